/*
 * Stand-in for the IDL native barcode library, which can't be had. It does the library's work
 * with zxing core's readers: QR codes and the one-dimensional kinds that BarcodeResult.codeType
 * numbers.
 */
package com.baidu.idl.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class Barcode {

    /**
     * Reads a code from a gray image, one byte a pixel.
     *
     * @param formats the native library's format mask; the stand-in reads every kind it knows
     * @param maxSize the native library's size limit; the stand-in reads the whole image
     * @return the codes found, or null when there is none
     */
    public static BarcodeResult[] readBarcode(byte[] gray, int width, int height, int formats,
                                              int maxSize) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_E, BarcodeFormat.UPC_A,
                BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_128));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(gray, width, height,
                0, 0, width, height, false);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    hints);
        } catch (NotFoundException e) {
            return null;
        }
        BarcodeResult barcodeResult = new BarcodeResult();
        barcodeResult.code = result.getText().getBytes(StandardCharsets.UTF_8);
        barcodeResult.encoding = StandardCharsets.UTF_8.name();
        barcodeResult.codeType = codeType(result);
        return new BarcodeResult[] {barcodeResult};
    }

    private static int codeType(Result result) {
        switch (result.getBarcodeFormat()) {
            case EAN_8:
                return 1;
            case UPC_E:
                return 2;
            case UPC_A:
                return 4;
            case EAN_13:
                // Bookland EAN-13 (prefix 978 or 979) is an ISBN-13.
                return result.getText().startsWith("978") || result.getText().startsWith("979")
                        ? 6 : 5;
            case ITF:
                return 7;
            case CODE_39:
                return 8;
            case CODE_128:
                return 9;
            default:
                return 10;
        }
    }
}

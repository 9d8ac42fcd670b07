/*
 * Draws test bitmaps in code rather than loading files: a QR code from the client's encoder, an
 * EAN-13 barcode enlarged from zxing's module matrix, plain white canvases, and a larger picture
 * with another bitmap centred in it. ean13 and photo both build on blank, so their backgrounds are
 * opaque white, and save writes any result as a PNG.
 */
package com.baidu.hi.qr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.QRCodeEncoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures for the tests, drawn here rather than shipped. */
final class TestPictures {

    static Bitmap qr(String text) throws WriterException {
        return QRCodeEncoder.encodeAsBitmap(text, BarcodeFormat.QR_CODE, 400, null, 0.8f);
    }

    /** An EAN-13 barcode, three pixels a module, with a white margin. */
    static Bitmap ean13(String digits) throws WriterException {
        // Zero width and height ask for the smallest matrix, so each column is one module and row
        // 0 holds the whole pattern.
        BitMatrix matrix = new EAN13Writer().encode(digits, BarcodeFormat.EAN_13, 0, 0);
        // Three pixels a module plus a 30-pixel margin on each side: a 100-column matrix gives a
        // 360-pixel-wide bitmap.
        Bitmap bitmap = blank(matrix.getWidth() * 3 + 60, 200);
        for (int x = 0; x < matrix.getWidth() * 3; x++) {
            for (int y = 20; y < 180; y++) {
                // x / 3 maps three pixel columns to one module, so x = 5 reads module 1; bars fill
                // rows 20 to 179, leaving 20 white rows above and below.
                if (matrix.get(x / 3, 0)) {
                    bitmap.setPixel(x + 30, y, Color.BLACK);
                }
            }
        }
        return bitmap;
    }

    static Bitmap blank(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    /** A photo-sized picture with the given one scaled into its middle. */
    static Bitmap photo(Bitmap inside, int width, int height) {
        Bitmap photo = blank(width, height);
        // Two thirds of the shorter edge: 640 by 480 gives 320 and the square (160, 80) to (480,
        // 400); the null source rectangle stretches all of inside into it.
        int side = Math.min(width, height) * 2 / 3;
        new Canvas(photo).drawBitmap(inside, null, new Rect((width - side) / 2,
                (height - side) / 2, (width + side) / 2, (height + side) / 2), null);
        return photo;
    }

    /** Writes a picture to a PNG file. */
    static String save(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is returned so a caller can save and pass it on in one expression.
        return path;
    }

    private TestPictures() {
    }
}

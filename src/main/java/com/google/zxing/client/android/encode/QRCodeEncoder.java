package com.google.zxing.client.android.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a code as a square bitmap.
 */
public final class QRCodeEncoder {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private QRCodeEncoder() {
    }

    /**
     * @param contents  the text to encode
     * @param format    the code format
     * @param dimension the side of the square bitmap in pixels
     * @param charset   the character set of the contents; null means UTF-8 unless the text is
     *                  plain ASCII
     * @param ratio     the share of the side that the code covers; the rest is a white margin
     * @return the code, black on white
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int dimension,
                                        String charset, float ratio) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // No margin from the writer; the margin comes from ratio below.
        hints.put(EncodeHintType.MARGIN, 0);
        if (charset != null) {
            hints.put(EncodeHintType.CHARACTER_SET, charset);
        } else if (!StandardCharsets.US_ASCII.newEncoder().canEncode(contents)) {
            hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
        }
        // Size 0 gives one matrix cell a module; the modules are then scaled by a whole number.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, 0, 0, hints);
        int modules = Math.max(matrix.getWidth(), matrix.getHeight());
        // The module size is a whole number, at least 1. With 400 px, ratio 0.8 and 29 modules,
        // that is 320/29 = 11 px, so the code is 319 px wide.
        int moduleSize = Math.max(1, (int) (dimension * ratio) / modules);
        // Centres the code: (400 - 319) / 2 = 40. When the code is wider than dimension this goes
        // negative and the edges are cut off.
        int left = (dimension - matrix.getWidth() * moduleSize) / 2;
        int top = (dimension - matrix.getHeight() * moduleSize) / 2;
        int[] pixels = new int[dimension * dimension];
        for (int y = 0; y < dimension; y++) {
            for (int x = 0; x < dimension; x++) {
                // floorDiv rather than /, so x - left = -1 maps to module -1 and stays white
                // instead of joining module 0.
                int mx = Math.floorDiv(x - left, moduleSize);
                int my = Math.floorDiv(y - top, moduleSize);
                boolean inside = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight();
                pixels[y * dimension + x] = inside && matrix.get(mx, my) ? BLACK : WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, dimension, dimension, Bitmap.Config.ARGB_8888);
    }
}

/*
 * Holds two fixed sets of integer type codes, filled once by the static block when the class
 * loads. One set holds the single QR code type and the other holds the nine one-dimensional
 * barcode types, so callers can classify a decoded type with contains on either set. Both sets are
 * public and mutable, so an addition made anywhere changes what every caller sees.
 */
package com.baidu.hi.qr.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * 条码格式
 *
 */

public class BarcodeDecodeFormatManager {

    public static final Set<Integer> QRCODE_FORMATS_SET = new HashSet<>();
    public static final Set<Integer> BARCODE_FORMATS_SET = new HashSet<>();

    /**
     * The sets below are built only from the TYPE_ constants, not from these two values.
     */
    public static final int QRCODE_FORMATS = 34;
    public static final int BARCODE_FORMATS = 221;
    public static final int MAX_SIZE = 600;
    public static final int TYPE_QRCODE = 10;
    private static final int TYPE_EAN8 = 1;
    private static final int TYPE_UPCE = 2;
    private static final int TYPE_ISBN10 = 3;
    private static final int TYPE_UPCA = 4;
    private static final int TYPE_EAN13 = 5;
    private static final int TYPE_ISBN13 = 6;
    private static final int TYPE_I25 = 7;
    private static final int TYPE_CODE39 = 8;
    private static final int TYPE_CODE128 = 9;


    static {
        // Type 10 is kept apart from types 1 to 9, so one contains check tells a QR result from a
        // barcode result.
        QRCODE_FORMATS_SET.add(TYPE_QRCODE);

        //条形码
        BARCODE_FORMATS_SET.add(TYPE_EAN8);
        BARCODE_FORMATS_SET.add(TYPE_UPCE);
        BARCODE_FORMATS_SET.add(TYPE_ISBN10);
        BARCODE_FORMATS_SET.add(TYPE_UPCA);
        BARCODE_FORMATS_SET.add(TYPE_EAN13);
        BARCODE_FORMATS_SET.add(TYPE_ISBN13);
        BARCODE_FORMATS_SET.add(TYPE_I25);
        BARCODE_FORMATS_SET.add(TYPE_CODE39);
        BARCODE_FORMATS_SET.add(TYPE_CODE128);
    }
}

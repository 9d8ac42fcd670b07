/*
 * Stand-in for the IDL native barcode library, which can't be had: one code that
 * Barcode.readBarcode found.
 */
package com.baidu.idl.barcode;

public class BarcodeResult {
    /** The code's content. */
    public byte[] code;
    /** The character set of {@link #code}. */
    public String encoding;
    /** The kind of code: 10 QR, 1 to 9 the one-dimensional kinds. */
    public int codeType;
}

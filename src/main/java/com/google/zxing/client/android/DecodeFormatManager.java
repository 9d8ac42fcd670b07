package com.google.zxing.client.android;

import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The barcode formats that the plug-in asks zxing to decode.
 */
public final class DecodeFormatManager {

    /**
     * Only QR codes. The set is unmodifiable, so every caller can share it.
     */
    public static final Set<BarcodeFormat> QR_CODE_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));

    private DecodeFormatManager() {
    }
}

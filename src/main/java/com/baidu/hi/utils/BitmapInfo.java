/*
 * Returned by ImageUtil.getCompressBitmap; CaptureActivity decodes only its bitmap field.
 */
package com.baidu.hi.utils;

import android.graphics.Bitmap;

/**
 * 图片信息：解码后的位图及其宽高
 */
public class BitmapInfo {
    public Bitmap bitmap;
    public int image_width;
    public int image_height;
}

/*
 * Static image helpers with no shared state. They load an image file as a bitmap whose longest
 * side is brought down to a given size, make an opaque gray copy of a bitmap, and convert between
 * a bitmap and PNG bytes carried as Base64 text. getCompressBitmap reads the file twice, first for
 * its bounds and then for the pixels, so the file must stay readable between the two reads.
 */
package com.baidu.hi.qr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.hi.utils.BitmapInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类
 */
public class ImageUtil {
    /**
     * 按尺寸压缩图片
     *
     * @param filepath 图片路径
     * @param width 最长边的目标尺寸
     * @param config 解码使用的位图配置
     * @return 图片信息，参数无效或解码失败时为 null
     */
    public static BitmapInfo getCompressBitmap(String filepath, int width, Bitmap.Config config) {
        // The result starts as an empty BitmapInfo, and an empty path, a directory, a width of 0
        // or less, or any caught failure replaces it with null; a path that does not exist skips
        // all work and returns this empty object with no bitmap.
        BitmapInfo mbitmap_info = new BitmapInfo();
        File file = new File(filepath);
        if (TextUtils.isEmpty(filepath)) {
            mbitmap_info = null;
        } else if (file.isDirectory())
            mbitmap_info = null;
        else if (width <= 0) {
            mbitmap_info = null;
        } else {
            Bitmap bitmap = null;
            int destWidth;
            int destHeight;
            if (file.exists()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels;
                    // it consumes the stream, which is why the file is closed and opened again
                    // before the real decode.
                    opts.inJustDecodeBounds = true;
                    bitmap = BitmapFactory.decodeStream(is, null, opts);
                    is.close();
                    mbitmap_info.image_width = opts.outWidth;
                    mbitmap_info.image_height = opts.outHeight;
                    is = new FileInputStream(file);
                    long allPixel = mbitmap_info.image_width * mbitmap_info.image_height;
                    if (Math.max(mbitmap_info.image_width, mbitmap_info.image_height) > width) {
                        // The loop finds the smallest whole n with pixels / n² ≤ width². For
                        // 4000x3000 and width 600, 12,000,000 / 25 = 480,000 is still above
                        // 360,000, but 12,000,000 / 36 = 333,333 is not, so the loop stops at 6.
                        int sampleSize = 1;
                        while (true) {
                            if ((allPixel * (1f / Math.pow(sampleSize, 2))) <= width * width) {
                                break;
                            }
                            sampleSize++;
                        }

                        // Stepping back one keeps the sampled area above width², so the longest
                        // side stays above width and the scaling below only shrinks; for example 6
                        // becomes 5, which gives a nominal 800x600 decode. If the loop stopped at
                        // 1, as for a 1000x100 image whose area of 100,000 already fits, the file
                        // is decoded at full size and without the config.
                        if (sampleSize > 1) {
                            --sampleSize;
                            opts.inJustDecodeBounds = false;
                            opts.inPreferredConfig = config;
                            opts.inPurgeable = true;
                            opts.inInputShareable = true;
                            opts.inSampleSize = sampleSize;
                            bitmap = BitmapFactory.decodeStream(is, null, opts);
                        } else {
                            bitmap = BitmapFactory.decodeStream(is);
                        }
                        // Sizes are taken from the decoded bitmap rather than from the bounds,
                        // since sampling has changed them.
                        mbitmap_info.image_width = bitmap.getWidth();
                        mbitmap_info.image_height = bitmap.getHeight();

                        double scale_ratio;
                        // The longer side becomes width and the other keeps the ratio, truncated
                        // to an int: 800x600 gives scale 0.75 and 600x450, and 1000x100 gives
                        // 600x60; equal sides take the else branch.
                        if (mbitmap_info.image_height > mbitmap_info.image_width) {
                            scale_ratio = (double) width / (double) mbitmap_info.image_height;
                            destHeight = width;
                            destWidth = (int) (scale_ratio * mbitmap_info.image_width);
                        } else {
                            scale_ratio = (double) width / (double) mbitmap_info.image_width;
                            destWidth = width;
                            destHeight = (int) (mbitmap_info.image_height * scale_ratio);
                        }
                        Bitmap tmp = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
                        bitmap.recycle();
                        bitmap = tmp;
                    } else {
                        // An image whose longest side is already at most width is decoded as is,
                        // with the default config.
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                    is.close();
                    mbitmap_info.bitmap = bitmap;
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    mbitmap_info = null;
                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                    mbitmap_info = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    mbitmap_info = null;
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mbitmap_info;
    }

    /**
     * 将彩色图转换为灰度图
     *
     * @param img 位图
     * @return 返回转换好的位图
     */
    public static Bitmap convertToGrayImg(Bitmap img) {
        int width = img.getWidth();         //获取位图的宽
        int height = img.getHeight();       //获取位图的高
        int[] pixels = new int[width * height]; //通过位图的大小创建像素点数组

        // Pixels come back as packed ARGB ints laid out row after row, so index width*i + j is row
        // i, column j.
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                // Gray is the plain mean of the three channels: red 200, green 100 and blue 30
                // give 110, stored as 0xFF6E6E6E with full alpha whatever the source alpha was.
                grey = (red + green + blue) / 3;
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // RGB_565 has no alpha channel and keeps only 5 or 6 bits per channel, so the gray levels
        // come out coarser than the 8-bit values computed above.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 将bitmap转换成base64字符串
     *
     * @param bitmap 位图
     * @return base64 字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality of 100 does not change the bytes.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                baos.flush();
                baos.close();

                // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
                // after close; Base64.DEFAULT breaks the output text into lines.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将base64转换成bitmap图片
     *
     * @param string base64字符串
     * @return bitmap
     */
    public static Bitmap base64ToBitmap(String string) {
        byte[] bitmapArray;
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not an image it can read.
        bitmapArray = Base64.decode(string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

}

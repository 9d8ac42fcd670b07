/*
 * Routes named calls from a plugin host to QR scanning, QR encoding, image decoding and AR entry
 * points, answering through the caller's InvokeCallback. invoke switches on the method name and
 * parses JSON params where it needs them. For most methods it sends a data code (1000 or 1001)
 * with a payload and then status 0 with the method name; an unknown name gets -1. Decoding goes
 * through getResultFromBitmap, which tries two ZXing binarizers and then the IDL Barcode reader,
 * and the covertToQrScanResult overloads map either kind of result to a QrScanResult. Static
 * fields are shared across calls: the animation settings are rewritten by each capture start, and
 * mInvokeCallback holds a for-result caller until sendQrScanResultCallBack answers it once and
 * clears it.
 */
package com.baidu.hi.qr;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.baidu.hi.ar.ArManager;
import com.baidu.hi.qr.utils.BarcodeDecodeFormatManager;
import com.baidu.hi.qr.utils.ImageUtil;
import com.baidu.hi.utils.BitmapInfo;
import com.baidu.hi.utils.LogUtil;
import com.baidu.idl.barcode.Barcode;
import com.baidu.idl.barcode.BarcodeResult;
import com.baidu.megapp.ma.MAApplication;
import com.baidu.searchbox.plugin.api.IPluginInvoker;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.DecodeFormatManager;
import com.google.zxing.client.android.encode.QRCodeEncoder;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInvoker implements IPluginInvoker {
    private static final String TAG = "PluginInvoker";
    public static final String INTENT_EXTRA_IMG_PATH = "photoPath";

    private static final String QR_SCAN_PACKAGE_NAME = "com.baidu.hi.qr";

    /**
     * Holds the callback from the latest startCaptureActivityForResult call. A second such call
     * before a result arrives replaces it, so only the latest caller is answered;
     * sendQrScanResultCallBack sets it back to null.
     */
    private static InvokeCallback mInvokeCallback;

    private static final String START_CAPTURE_ACTIVITY = "startCaptureActivity";
    private static final String START_CAPTURE_ACTIVITY_FOR_RESULT = "startCaptureActivityForResult";
    private static final String ENCODE_AS_BITMAP = "encodeAsBitmap";
    private static final String GET_QR_SCAN_RESULT = "getQrScanResult";
    private static final String GET_QR_SCAN_BY_PATH = "getQrScanByPath";
    private static final String SHOW_AR = "showAR";
    private static final String LOCAL_IMG_REC = "localImgRec";
    private static final String CLOUD_IMG_REC = "cloudImgRec";

    /**
     * Codes passed as the first onResult argument when a payload is delivered; 0 marks completion
     * and -1 marks an unknown method name.
     */
    private static final int RESULT_FOR_ENCODE_TO_BITMAP = 1000;
    private static final int RESULT_FOR_DECODE_BITMAP = 1001;
    private static final int RESULT_FOR_WAITING_RESULT = 1002;

    public static final String FROM_FLAG = "from_flag";
    public static final String FROM_FLAG_FOR_RESULT = "for_result";

    public static final int QR_RESULT_TEXT_DISPLAY = 0;
    public static final int QR_RESULT_WEB = 1;
    public static final int QR_RESULT_PHONE = 2;

    /**
     * Static and rewritten on every capture start. If a key is missing, getInt or getBoolean
     * throws partway through, and the fields after that key keep their earlier values. For
     * example, a params object without "exitAnim" updates enterAnim but leaves exitAnim,
     * enterAnimFinish, exitAnimFinish and isAutoFinish as the previous call set them.
     */
    public static int enterAnim = 0;
    public static int exitAnim = 0;
    public static int enterAnimFinish = 0;
    public static int exitAnimFinish = 0;
    public static Boolean isAutoFinish = false;


    public static final String EVENT_QR_SCAN_RESULT = "com.baidu.hi.qr.event.QR_SCAN_RESULT";
    public static final String EVENT_QR_SCAN_RESULT_CANCEL = "com.baidu.hi.qr.event.QR_SCAN_RESULT_CANCEL";
    public static final String EVENT_QR_ALBUM_PICKER = "com.baidu.hi.qr.event.QR_ALBUM_PICKER";
    public static final String EVENT_QR_ALBUM_PICKER_SUCCESS = "com.baidu.hi.qr.event.QR_ALBUM_PICKER_SUCCESS";
    public static final String EVENT_QR_ALBUM_PICKER_FAIL = "com.baidu.hi.qr.event.QR_ALBUM_PICKER_FAIL";

    // 二维码扫描结果类型key
    public static final String QR_SCAN_RESULT_TYPE = "type";
    public static final String QR_SCAN_RESULT_CODE_TYPE = "code_type";
    public static final String QR_SCAN_RESULT_DISPLAY_RESULT = "displayResult";


    @Override
    public void invoke(Context context, String packageName, final String method, final String params,
                       final InvokeCallback callback, final InvokeListener[] listeners) {
        LogUtil.d(TAG, "PluginInvoker ---> invoke::packageName: " + packageName
                + " methodName: " + method + " params: " + params + " context: " + context);
        // When running under MAApplication, the proxy application's resource configuration is
        // copied into this context's resources, so that plugin resources resolve with the host's
        // configuration.
        if (context instanceof MAApplication) {
            Resources resources = ((MAApplication) context).getApplicationProxy().getResources();
            Configuration configuration = resources.getConfiguration();
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }

        // The switch compares strings with equals, so a null method throws NullPointerException
        // here instead of reaching default.
        switch (method) {
            case START_CAPTURE_ACTIVITY:
                // 跳转到二维码扫描界面
                JSONObject jsonObject;
                // A parse failure is only logged, and the activity still starts with whatever
                // values the static animation fields currently hold.
                try {
                    jsonObject = new JSONObject(params);
                    enterAnim = jsonObject.getInt("enterAnim");
                    exitAnim = jsonObject.getInt("exitAnim");
                    enterAnimFinish = jsonObject.getInt("enterAnimFinish");
                    exitAnimFinish = jsonObject.getInt("exitAnimFinish");
                    isAutoFinish = jsonObject.getBoolean("isAutoFinish");
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "startCaptureActivity::JSONException");
                }
                Intent startIntent = new Intent();
                startIntent.setClass(context, CaptureActivity.class);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
                LogUtil.d(TAG, "PluginInvoker ---> invoke::startCaptureActivity");
                // Completion is reported as soon as the activity is started, so this path never
                // delivers a scan result through the callback.
                callback.onResult(0, method);
                break;
            case START_CAPTURE_ACTIVITY_FOR_RESULT:
                try {
                    jsonObject = new JSONObject(params);
                    enterAnim = jsonObject.getInt("enterAnim");
                    exitAnim = jsonObject.getInt("exitAnim");
                    enterAnimFinish = jsonObject.getInt("enterAnimFinish");
                    exitAnimFinish = jsonObject.getInt("exitAnimFinish");
                    isAutoFinish = jsonObject.getBoolean("isAutoFinish");
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "startCaptureActivityForResult::JSONException");
                }
                Intent startForResultIntent = new Intent();
                startForResultIntent.setClass(context, CaptureActivity.class);
                startForResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The FROM_FLAG extra marks for-result mode. Here the callback is stored instead
                // of being answered, and it completes later through sendQrScanResultCallBack.
                startForResultIntent.putExtra(FROM_FLAG, FROM_FLAG_FOR_RESULT);
                context.startActivity(startForResultIntent);
                mInvokeCallback = callback;
                LogUtil.d(TAG, "PluginInvoker ---> invoke::startCaptureActivityForResult");
                break;
            case ENCODE_AS_BITMAP:
                // Stays empty when encoding or parsing fails, so the caller then receives "" with
                // code 1000 rather than no data callback at all.
                String result = "";
                try {
                    jsonObject = new JSONObject(params);
                    String contents = jsonObject.getString("content");
                    // The JSONObject getString used here coerces numeric JSON values to text, so
                    // "dimension" and "scale" may be given either as numbers or as numeric
                    // strings.
                    int dimension = Integer.valueOf(jsonObject.getString("dimension"));
                    float ratio = Float.valueOf(jsonObject.getString("scale"));
                    LogUtil.d(TAG, "PluginInvoker ---> invoke::encodeAsBitmap: "
                            + contents + " | " + dimension + " | " + ratio);
                    Bitmap bitmap = QRCodeEncoder.encodeAsBitmap(contents, BarcodeFormat.QR_CODE, dimension, null, ratio);
                    result = ImageUtil.bitmapToBase64(bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "encodeAsBitmap::WriterException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "encodeAsBitmap::JSONException");
                }
                LogUtil.d(TAG, "encodeAsBitmap::base64Result: " + result);
                // Two callbacks in order: the Base64 image under 1000, then status 0 naming the
                // method.
                callback.onResult(RESULT_FOR_ENCODE_TO_BITMAP, result);
                callback.onResult(0, method);
                break;
            case GET_QR_SCAN_RESULT:
                LogUtil.d(TAG, "PluginInvoker ---> invoke::getQrScanResult");
                // Here params is the image itself, Base64-encoded, not JSON.
                Bitmap decodeBitmap = ImageUtil.base64ToBitmap(params);
                Object decodeResult = getResultFromBitmap(decodeBitmap);
                QrScanResult qrScanResult = null;
                if (decodeResult != null) {
                    if (decodeResult instanceof Result) {
                        ParsedResult parsedResult =  ResultParser.parseResult((Result) decodeResult);
                        qrScanResult = covertToQrScanResult(parsedResult);
                    } else if (decodeResult instanceof BarcodeResult) {
                        qrScanResult = covertToQrScanResult((BarcodeResult) decodeResult);
                    }
                    if (qrScanResult != null) {
                        String qrResult = "{\"displayResult\":" + JSONObject.quote(qrScanResult.displayResult) +
                                ",\"type\":\"" + qrScanResult.type + "\"}";
                        LogUtil.d(TAG, "getQrScanResult::QrScanResult: "
                                + qrScanResult.type + " | " + qrScanResult.displayResult);
                        callback.onResult(RESULT_FOR_DECODE_BITMAP, qrResult);
                    } else {
                        LogUtil.d(TAG, "getQrScanResult::1.fail");
                        // An empty payload under 1001 means that a result was decoded but matched
                        // neither result class.
                        callback.onResult(RESULT_FOR_DECODE_BITMAP, "");
                    }
                } else {
                    LogUtil.d(TAG, "getQrScanResult::2.fail");
                    callback.onResult(RESULT_FOR_DECODE_BITMAP, "");
                }
                LogUtil.d(TAG, "PluginInvoker ---> invoke::STATUS_CODE_SUCCESS");
                callback.onResult(0, method);
                break;
            case GET_QR_SCAN_BY_PATH:
                LogUtil.d(TAG, "PluginInvoker ---> invoke::getQrScanByPath");
                // Here params is a file path. If the compressed load returns null info, the bitmap
                // is null, getResultFromBitmap returns null, and the caller gets "" under 1001.
                BitmapInfo bitmapInfo = ImageUtil.getCompressBitmap(params, 1136,
                        Bitmap.Config.RGB_565);
                Bitmap finalBitmap = bitmapInfo == null ? null : bitmapInfo.bitmap;
                Object decodeFinalResult = getResultFromBitmap(finalBitmap);
                QrScanResult finalQrScanResult = null;
                if (decodeFinalResult != null) {
                    if (decodeFinalResult instanceof Result) {
                        ParsedResult parsedResult =  ResultParser.parseResult((Result) decodeFinalResult);
                        finalQrScanResult = covertToQrScanResult(parsedResult);
                    } else if (decodeFinalResult instanceof BarcodeResult) {
                        finalQrScanResult = covertToQrScanResult((BarcodeResult) decodeFinalResult);
                    }
                    if (finalQrScanResult != null) {
                        String qrFinalResult = "{\"displayResult\":" + JSONObject.quote(finalQrScanResult.displayResult) +
                                ",\"type\":\"" + finalQrScanResult.type + "\"}";
                        LogUtil.d(TAG, "getQrScanByPath::QrScanResult: "
                                + finalQrScanResult.type + " | " + finalQrScanResult.displayResult);
                        callback.onResult(RESULT_FOR_DECODE_BITMAP, qrFinalResult);
                    } else {
                        LogUtil.d(TAG, "getQrScanByPath::1.fail");
                        callback.onResult(RESULT_FOR_DECODE_BITMAP, "");
                    }
                } else {
                    LogUtil.d(TAG, "getQrScanByPath::2.fail");
                    callback.onResult(RESULT_FOR_DECODE_BITMAP, "");
                }
                callback.onResult(0, method);
                break;
            case SHOW_AR:
                // 跳转AR
                ArManager.getInstance().showAR(context, callback, params);
                break;
            case LOCAL_IMG_REC:
                // 跳转AR本地识图
                ArManager.getInstance().localImgRec(context, callback);
                break;
            case CLOUD_IMG_REC:
                // 跳转AR云端识图
                ArManager.getInstance().cloudImgRec(context, callback);
                break;
            default:
                // Any name outside the eight cases is answered with -1 and the name.
                callback.onResult(-1, method);
                break;
        }
    }

    /**
     * Plain holder. This class sets only displayResult, type and codeType; the other fields are
     * never written here.
     */
    public static class QrScanResult{
        public String displayResult;
        public int type;
        public String url;
        public long agentId;
        public long imid;
        public String name;
        public int codeType;
        public String randomCode;
    }

    /**
     * Answers the stored caller once: the result under 1002, then status 0 with the for-result
     * method name. The field is then cleared, so repeated calls do nothing until another
     * for-result start stores a new callback.
     */
    public static void sendQrScanResultCallBack(String result) {
        if (mInvokeCallback != null) {
            mInvokeCallback.onResult(RESULT_FOR_WAITING_RESULT, result);
            mInvokeCallback.onResult(0, START_CAPTURE_ACTIVITY_FOR_RESULT);
            mInvokeCallback = null;
        }
    }

    /**
     * Only ParsedResult and BarcodeResult are broadcast; anything else, including null, returns
     * without sending an event.
     */
    public static void sendQrScanResultEvent(Context context, Object result, int codeType) {
        LogUtil.d(TAG, "sendQrScanResultEvent");

        QrScanResult qrScanResult = null;
        if (result instanceof ParsedResult) {
            qrScanResult = covertToQrScanResult((ParsedResult) result);
        } else if (result instanceof BarcodeResult) {
            qrScanResult = covertToQrScanResult((BarcodeResult) result);
        } else {
            return;
        }

        // The converters leave codeType unset, so the caller's value is applied here.
        qrScanResult.codeType = codeType;

        Intent intent = new Intent();
        intent.setAction(EVENT_QR_SCAN_RESULT);
        intent.putExtra(QR_SCAN_RESULT_TYPE, qrScanResult.type);
        intent.putExtra(QR_SCAN_RESULT_CODE_TYPE, qrScanResult.codeType);
        intent.putExtra(QR_SCAN_RESULT_DISPLAY_RESULT, qrScanResult.displayResult);
        // setPackage limits delivery to receivers in the sending application's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Broadcasts the album-picker action to the same package, with no extras.
     */
    public static void sendAlbumPickerEvent(Context context) {
        LogUtil.d(TAG, "sendAlbumPickerEvent");
        Intent intent = new Intent();
        intent.setAction(EVENT_QR_ALBUM_PICKER);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static QrScanResult covertToQrScanResult(BarcodeResult result) {
        // The raw code bytes are decoded with the platform default charset.
        String qrResult = new String(result.code);
        QrScanResult qrScanResult = new QrScanResult();
        qrScanResult.displayResult = qrResult;
        if (qrResult.startsWith("HTTP://") || qrResult.startsWith("HTTPS://")
                || qrResult.startsWith("http://") || qrResult.startsWith("https://")) {
            qrScanResult.type = QR_RESULT_WEB;
        } else if (qrResult.startsWith("TEL:") || qrResult.startsWith("tel:")) {
            qrScanResult.displayResult = qrResult.substring(4, qrResult.length());
            qrScanResult.type = QR_RESULT_PHONE;
        } else {
            qrScanResult.type = QR_RESULT_TEXT_DISPLAY;
        }
        return qrScanResult;
    }

    private static QrScanResult covertToQrScanResult(ParsedResult result) {
        QrScanResult qrScanResult = new QrScanResult();
        // URI maps to web and TEL maps to phone; every other parsed type, such as plain text or
        // email, is shown as text.
        switch (result.getType()) {
            case URI:
                qrScanResult.type = QR_RESULT_WEB;
                qrScanResult.displayResult = result.getDisplayResult();
                break;
            case TEL:
                qrScanResult.type = QR_RESULT_PHONE;
                // ZXing's TEL display text may or may not carry the scheme, so the four-character
                // prefix is stripped only when it is present.
                if (result.getDisplayResult().startsWith("TEL:") || result.getDisplayResult().startsWith("tel:")) {
                    qrScanResult.displayResult = result.getDisplayResult().substring(4,
                            result.getDisplayResult().length());
                } else {
                    qrScanResult.displayResult = result.getDisplayResult();
                }
                break;
            default:
                qrScanResult.type = QR_RESULT_TEXT_DISPLAY;
                qrScanResult.displayResult = result.getDisplayResult();
                break;
        }
        return qrScanResult;
    }

    /**
     * Builds a new set on each call, holding the same eight names that the switch in invoke
     * handles.
     */
    @Override
    public Set<String> getMethodList() {
        // The method names that invoke serves.
        return new HashSet<>(Arrays.asList(START_CAPTURE_ACTIVITY, START_CAPTURE_ACTIVITY_FOR_RESULT,
                ENCODE_AS_BITMAP, GET_QR_SCAN_RESULT, GET_QR_SCAN_BY_PATH, SHOW_AR, LOCAL_IMG_REC,
                CLOUD_IMG_REC));
    }


    /**
     * 从bitmap中解析二维码
     * @param srcBitmap 需要解析的图片
     * @return zxing 和 idl 的解析结果都存放在Object中，需要再进行判断；没有图片时为 null
     */
    public static Object getResultFromBitmap(final Bitmap srcBitmap) {
        // A missing image returns null at once, before any pixel buffers are allocated.
        if (srcBitmap == null) {
            return null;
        }
        // Restricts ZXing to the formats in DecodeFormatManager.QR_CODE_FORMATS and decodes text
        // as UTF-8; the same hints are reused by both binarizer passes.
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        Vector<com.google.zxing.BarcodeFormat> vector = new Vector<>();
        vector.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, vector);
        // The decoders below read one byte per pixel, so the image is first turned into a
        // grayscale copy.
        Bitmap bitmap = ImageUtil.convertToGrayImg(srcBitmap);
        Result result = null;

        int lWidth = bitmap.getWidth();
        int lHeight = bitmap.getHeight();
        int[] lPixels = new int[lWidth * lHeight];
        bitmap.getPixels(lPixels, 0, lWidth, 0, 0, lWidth, lHeight);
        byte[] bitmapPixels = new byte[lWidth * lHeight];
        byte[] bitmapPixels2 = new byte[lWidth * lHeight];
        // Casting each ARGB int to a byte keeps its low 8 bits, the blue channel, which stands in
        // for luminance on the gray copy; 0xFF808080 becomes 0x80. Two copies are made because the
        // ZXing source below mirrors its array in place.
        for (int lIndex = 0; lIndex < lPixels.length; lIndex++) {
            bitmapPixels[lIndex] = (byte) lPixels[lIndex];
            bitmapPixels2[lIndex] = (byte) lPixels[lIndex];
        }
        // Pixels are copied out first because recycle releases the gray copy's memory.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        // reverseHorizontal true makes PlanarYUVLuminanceSource flip bitmapPixels horizontally in
        // place. The untouched bitmapPixels2 is therefore what the IDL reader receives.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bitmapPixels, lWidth,
                lHeight, 0, 0, lWidth, lHeight, true);
        // 1. 使用HybridBinarizer
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

        // HybridBinarizer runs first. GlobalHistogramBinarizer is tried on the same source only if
        // that pass finds nothing.
        result = getResultFromBinaryBitmap(hints, binaryBitmap);

        // 2. 使用GlobalHistogramBinarizer
        if (result == null) {
            LogUtil.e(TAG, "ZxingDecode::getResultFromBitmap HybridBinarizer result is null.");
            binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
            result = getResultFromBinaryBitmap(hints, binaryBitmap);
        }

        BarcodeResult resultIDL = null;
        // 3. IDL识别
        if (result == null) {
            LogUtil.e(TAG, "ZxingDecode::getResultFromBitmap GlobalHistogramBinarizer result is null.");
            // The IDL reader runs only after both ZXing passes fail, and only the first element of
            // its result array is used; an entry with a null code counts as no result.
            BarcodeResult[] arrayResult = Barcode.readBarcode(bitmapPixels2, lWidth,
                    lHeight, 0xff, BarcodeDecodeFormatManager.MAX_SIZE);
            if (arrayResult != null  && arrayResult[0] != null && arrayResult[0].code != null) {
                resultIDL = arrayResult[0];
                String displayResult = new String(resultIDL.code);
                LogUtil.w(TAG, "IDLDecode::getResultFromBitmap result: "
                        + displayResult + " encodeType: " + resultIDL.encoding + " codeType: " + resultIDL.codeType);
            } else {
                LogUtil.e(TAG, "IDLDecode::getResultFromBitmap result is null.");
            }
        } else {
            LogUtil.w(TAG, "ZxingDecode::getResultFromBitmap result: format:" +
                    result.getBarcodeFormat() + " text:" + result.getText());
        }

        // A ZXing Result takes precedence over an IDL result, so callers must check the returned
        // object with instanceof to know which one they got.
        Object obj = null;
        if (result == null && resultIDL == null) {
            return null;
        }
        if (result != null) {
            obj = result;
        } else if (resultIDL != null) {
            obj = resultIDL;
        }
        return obj;
    }

    /**
     * Returns a decoded Result or null and never throws. If MultiFormatReader finds nothing,
     * QRCodeReader is tried next.
     */
    private static Result getResultFromBinaryBitmap(Map<DecodeHintType, Object> hints, BinaryBitmap bitmap) {
        Result result = null;

        try {
            MultiFormatReader multiFormatReader = new MultiFormatReader();
            multiFormatReader.setHints(hints);
            result = multiFormatReader.decodeWithState(bitmap);
            // decodeWithState signals "not found" by throwing, so a failed first pass usually goes
            // through the catch instead of this check.
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            // Any exception is swallowed here, so a failure of MultiFormatReader always falls
            // through to the QRCodeReader attempt.
            e.printStackTrace();
            result = null;
        }

        // 添加zxing的QRCodeReader对ZXing的MultiFormatReader的解析失败的二维码进行解析
        try {
            com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
            // This second pass does not pass the hints.
            result = reader.decode(bitmap);
        } catch (Exception e) {
            // A failure here also returns null, which leads getResultFromBitmap to try the next
            // binarizer or the IDL reader.
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}

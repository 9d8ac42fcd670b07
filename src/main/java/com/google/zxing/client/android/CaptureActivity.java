/*
 * Scans codes from two sources: camera preview frames delivered to onPreviewFrame, and pictures
 * whose paths arrive by broadcast after the album button asks the host to pick one. Both sources
 * go through PluginInvoker.getResultFromBitmap. A non-null result goes to handleResult, which
 * broadcasts it, answers a waiting for-result caller and stops frame decoding. The camera opens
 * when a surface exists and no camera is open, so whichever of onResume and surfaceCreated comes
 * later opens it. It is released on pause or on surface loss, and the album receiver lives from
 * onCreate to onDestroy.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.baidu.hi.qr.PluginInvoker;
import com.baidu.hi.qr.R;
import com.baidu.hi.qr.utils.BarcodeDecodeFormatManager;
import com.baidu.hi.qr.utils.ImageUtil;
import com.baidu.hi.utils.BitmapInfo;
import com.baidu.hi.utils.LogUtil;
import com.baidu.idl.barcode.BarcodeResult;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;

/**
 * 二维码扫描界面：解码相机预览帧或相册图片
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Gates onPreviewFrame. It is set true on each resume and false by handleResult, so at most
     * one frame result is handled per resume.
     */
    private boolean mDecoding;
    /**
     * True when the launching intent's FROM_FLAG extra equals FROM_FLAG_FOR_RESULT; only then does
     * handleResult answer the waiting caller.
     */
    private boolean mForResult;

    private final BroadcastReceiver mAlbumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PluginInvoker.EVENT_QR_ALBUM_PICKER_SUCCESS.equals(intent.getAction())) {
                decodeAlbumPicture(intent.getStringExtra(PluginInvoker.INTENT_EXTRA_IMG_PATH));
            } else {
                Toast.makeText(CaptureActivity.this, R.string.plugin_qr_capture_unselect_image,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        // Uses the animation ids held in PluginInvoker's static fields; the tests set these from
        // the launch parameters' JSON (11 and 12).
        overridePendingTransition(PluginInvoker.enterAnim, PluginInvoker.exitAnim);
        mForResult = PluginInvoker.FROM_FLAG_FOR_RESULT.equals(
                getIntent().getStringExtra(PluginInvoker.FROM_FLAG));
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
        findViewById(R.id.back_btn).setOnClickListener(v -> cancel());
        findViewById(R.id.select_from_album).setOnClickListener(
                v -> PluginInvoker.sendAlbumPickerEvent(this));
        IntentFilter filter = new IntentFilter(PluginInvoker.EVENT_QR_ALBUM_PICKER_SUCCESS);
        filter.addAction(PluginInvoker.EVENT_QR_ALBUM_PICKER_FAIL);
        // The flag argument exists from API 33 on; a not-exported receiver takes no broadcasts
        // from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mAlbumReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mAlbumReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled on each resume, so after a read the screen decodes frames again only after a
        // pause and resume.
        mDecoding = true;
        startCamera();
    }

    @Override
    protected void onPause() {
        // Releasing the camera on each pause pairs with reopening it in onResume.
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(mAlbumReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so that the finish animation ids replace the closing
        // transition.
        overridePendingTransition(PluginInvoker.enterAnimFinish, PluginInvoker.exitAnimFinish);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before stopCamera so that startCamera cannot reopen the camera until a new
        // surface arrives.
        mSurfaceHolder = null;
        stopCamera();
    }

    /**
     * Decodes the luminance plane of an NV21 preview frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mDecoding) {
            return;
        }
        // An NV21 frame starts with width*height luminance bytes, one per pixel, and only those
        // are read. Each value y becomes an opaque gray pixel; for example y=0x80 gives
        // 0xff808080.
        int[] pixels = new int[mPreviewSize.width * mPreviewSize.height];
        for (int i = 0; i < pixels.length; i++) {
            // The mask turns the signed byte into 0..255; without it 0x80 would be -128 and set
            // the alpha and color bits wrongly.
            int y = data[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        Object result = PluginInvoker.getResultFromBitmap(
                Bitmap.createBitmap(pixels, mPreviewSize.width, mPreviewSize.height,
                        Bitmap.Config.ARGB_8888));
        if (result != null) {
            handleResult(result);
        }
    }

    private void startCamera() {
        // Returns early if a camera is already open or no surface exists yet, which keeps repeated
        // calls from opening a second camera.
        if (mCamera != null || mSurfaceHolder == null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // The size is read once here; onPreviewFrame assumes that each frame has this size.
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "startCamera::" + e);
        }
    }

    private void stopCamera() {
        if (mCamera != null) {
            // The callback is cleared first so that no frame arrives for a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void decodeAlbumPicture(String path) {
        // Read as getQrScanByPath reads a picture.
        BitmapInfo bitmapInfo = ImageUtil.getCompressBitmap(path, 1136, Bitmap.Config.RGB_565);
        // A null BitmapInfo, as for an unreadable path, counts as no code and shows the unprocess
        // toast.
        Object result = bitmapInfo == null ? null : PluginInvoker.getResultFromBitmap(bitmapInfo.bitmap);
        if (result != null) {
            handleResult(result);
        } else {
            Toast.makeText(this, R.string.plugin_qr_capture_unprocess_qr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Broadcasts the code read, answers a for-result caller, and stops decoding until the screen
     * is resumed, or finishes it when isAutoFinish is set.
     */
    private void handleResult(Object decoded) {
        // Cleared first so that frames arriving after this read are ignored.
        mDecoding = false;
        String text;
        // A zxing Result is sent as a QR code with its parsed content; anything else must be a
        // BarcodeResult. The tests see code type 10 for a QR code and 5 for an EAN-13 barcode.
        if (decoded instanceof Result) {
            text = ((Result) decoded).getText();
            PluginInvoker.sendQrScanResultEvent(this, ResultParser.parseResult((Result) decoded),
                    BarcodeDecodeFormatManager.TYPE_QRCODE);
        } else {
            // The code bytes become text with the platform default charset.
            BarcodeResult barcodeResult = (BarcodeResult) decoded;
            text = new String(barcodeResult.code);
            PluginInvoker.sendQrScanResultEvent(this, barcodeResult, barcodeResult.codeType);
        }
        LogUtil.d(TAG, "handleResult::" + text);
        // Only a for-result launch answers the caller, and it gets the plain text.
        if (mForResult) {
            PluginInvoker.sendQrScanResultCallBack(text);
        }
        // Otherwise the screen stays open, and mDecoding stays false until the next resume.
        if (PluginInvoker.isAutoFinish) {
            finish();
        }
    }

    private void cancel() {
        Intent intent = new Intent(PluginInvoker.EVENT_QR_SCAN_RESULT_CANCEL);
        // Limited to this package, so only receivers in this app get the cancel.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }
}

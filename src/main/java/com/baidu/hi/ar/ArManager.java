/*
 * Opens the AR screen in one of three modes. Each public entry passes its mode constant, and for
 * showAR the caller's params, to startArActivity. That method puts them into the intent extras,
 * starts ArActivity and then answers the callback with status 0 and the mode name. One shared
 * instance is created on first use.
 */
package com.baidu.hi.ar;

import android.content.Context;
import android.content.Intent;

import com.baidu.hi.utils.LogUtil;
import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * AR入口：在对应模式下打开AR界面
 */
public class ArManager {
    private static final String TAG = "ArManager";

    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_PARAMS = "params";

    public static final String MODE_SHOW_AR = "showAR";
    public static final String MODE_LOCAL_IMG_REC = "localImgRec";
    public static final String MODE_CLOUD_IMG_REC = "cloudImgRec";

    private static ArManager sInstance;

    private ArManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ArManager getInstance() {
        if (sInstance == null) {
            sInstance = new ArManager();
        }
        return sInstance;
    }

    /**
     * Opens the AR content; params are handed to the AR screen unchanged.
     */
    public void showAR(Context context, InvokeCallback callback, String params) {
        startArActivity(context, MODE_SHOW_AR, params, callback);
    }

    /**
     * Opens local image recognition.
     */
    public void localImgRec(Context context, InvokeCallback callback) {
        startArActivity(context, MODE_LOCAL_IMG_REC, null, callback);
    }

    /**
     * Opens cloud image recognition.
     */
    public void cloudImgRec(Context context, InvokeCallback callback) {
        startArActivity(context, MODE_CLOUD_IMG_REC, null, callback);
    }

    private void startArActivity(Context context, String mode, String params, InvokeCallback callback) {
        LogUtil.d(TAG, "startArActivity::mode: " + mode + " params: " + params);
        Intent intent = new Intent(context, ArActivity.class);
        // A new task is needed because the context may be an application context rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_PARAMS, params);
        context.startActivity(intent);
        // Runs only after startActivity returns, so the callback is not answered if the start
        // throws; callback must not be null.
        callback.onResult(0, mode);
    }
}

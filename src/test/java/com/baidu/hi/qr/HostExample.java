/*
 * Lets a test, or a command line run, act as the host. Host gives the plug-in application
 * resources in a chosen locale and records every invoke answer and every broadcast sent to the
 * host. It can also launch the activity the plug-in started, feed it a camera frame or answer its
 * album request. run reads its inputs from system properties, invokes one method and prints what
 * came back, then drives a started scan screen. Main-looper work runs only when idle is called, so
 * each step idles before results are read.
 */
package com.baidu.hi.qr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.baidu.megapp.ma.MAApplication;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.google.zxing.client.android.CaptureActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host app's part: loads the plug-in, invokes one method and prints every answer and every
 * broadcast that the plug-in sends to the host.
 * <pre>
 * mvn -q test -Dtest=HostExample -Dmethod=… -Dparams=…
 *   -Dparams=@file   the base64 of a picture file (getQrScanResult)
 *   -Dout=file       writes encodeAsBitmap's picture to a PNG file
 *   -Dframe=file     feeds a picture to the scan screen as a camera frame
 *   -Dalbum=file     answers the scan screen's album request with a picture (fail: with _FAIL)
 *   -Dback=true      presses the scan screen's back button
 *   -Dlocale=zh-CN   the host's locale
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws IOException, ClassNotFoundException {
        String method = System.getProperty("method", "");
        String params = System.getProperty("params", "");
        // With @path, the file's bytes are sent as base64 text instead of the path itself.
        if (params.startsWith("@")) {
            params = Base64.encodeToString(Files.readAllBytes(Paths.get(params.substring(1))),
                    Base64.DEFAULT);
        }
        Host host = new Host(Locale.forLanguageTag(System.getProperty("locale", "zh-CN")));
        host.invoke(method, params);
        print(host);
        System.out.println("plug-in locale: "
                + host.plugin.getResources().getConfiguration().getLocales().get(0));
        // Code 1000 carries encodeAsBitmap's picture as base64; the first such answer is decoded
        // and written.
        if (System.getProperty("out") != null && host.codes.contains(1000)) {
            Files.write(Paths.get(System.getProperty("out")),
                    Base64.decode(host.values.get(host.codes.indexOf(1000)), Base64.DEFAULT));
        }
        // Null when the invoked method started no activity; run then ends.
        Activity activity = host.launchStartedActivity();
        if (activity == null) {
            return;
        }
        System.out.println("started " + activity.getClass().getName() + " flags 0x"
                + Integer.toHexString(activity.getIntent().getFlags()) + " extras "
                + activity.getIntent().getExtras());
        // The content view of any started screen other than the scan screen must be a TextView.
        if (!(activity instanceof CaptureActivity)) {
            System.out.println("shows: " + ((TextView) shadowOf(activity).getContentView()).getText());
            return;
        }
        if (System.getProperty("frame") != null) {
            host.feedFrame(activity, BitmapFactory.decodeFile(System.getProperty("frame")));
        }
        if (System.getProperty("album") != null) {
            host.pickFromAlbum(activity, System.getProperty("album"));
        }
        // Boolean.getBoolean is true only when the property text is true, ignoring case.
        if (Boolean.getBoolean("back")) {
            activity.findViewById(R.id.back_btn).performClick();
            // Lets the cancel broadcast reach the recording receiver before printing.
            idle();
        }
        print(host);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("finishing: " + activity.isFinishing() + ", transition "
                + shadowOf(activity).getPendingTransitionEnterAnimationResourceId() + "/"
                + shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    /**
     * Clearing the log after printing makes the second print show only what the screen steps
     * added.
     */
    private static void print(Host host) {
        for (String line : host.log) {
            System.out.println(line);
        }
        host.log.clear();
    }

    static void idle() {
        // Runs each task queued on the main looper, including broadcast deliveries to receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The host: the plug-in's application with the host's own attached, a callback that records
     * each answer, and a receiver that records each broadcast to the host.
     */
    static class Host implements InvokeCallback {
        /**
         * The cast requires the application that Robolectric builds to be an MAApplication.
         */
        final MAApplication plugin = (MAApplication) RuntimeEnvironment.getApplication();
        final List<Integer> codes = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        final List<Intent> broadcasts = new ArrayList<>();
        final List<String> log = new ArrayList<>();
        /**
         * Set by launchStartedActivity to the last launched screen; tests use it to pause and
         * resume.
         */
        ActivityController<? extends Activity> controller;

        Host(Locale locale) {
            // Starts from a copy of the plug-in's configuration so that only the locale differs.
            Configuration configuration = new Configuration(plugin.getResources().getConfiguration());
            configuration.setLocale(locale);
            Resources hostResources = plugin.createConfigurationContext(configuration).getResources();
            // The plug-in's own resources keep their locale until an invoke; PluginInvokerTest
            // shows that the host locale reaches them afterwards.
            plugin.setApplicationProxy(new Application() {
                @Override
                public Resources getResources() {
                    return hostResources;
                }
            });
            // Records only the scan result, the cancel and the album picker request. The picker
            // answers sent by pickFromAlbum are not recorded.
            IntentFilter filter = new IntentFilter();
            for (String action : new String[] {PluginInvoker.EVENT_QR_SCAN_RESULT,
                    PluginInvoker.EVENT_QR_SCAN_RESULT_CANCEL, PluginInvoker.EVENT_QR_ALBUM_PICKER}) {
                filter.addAction(action);
            }
            plugin.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    broadcasts.add(intent);
                    log.add("broadcast " + intent.getAction() + " " + intent.getExtras());
                }
            }, filter, Context.RECEIVER_NOT_EXPORTED);
        }

        void invoke(String method, String params) {
            // Listeners are null and the host itself is the callback. idle then delivers any
            // broadcast or posted answer before the caller checks.
            new PluginInvoker().invoke(plugin, plugin.getPackageName(), method, params, this, null);
            idle();
        }

        @Override
        public void onResult(int code, String value) {
            // Codes and values stay index-aligned, with one entry each per answer.
            codes.add(code);
            values.add(value);
            log.add("onResult(" + code + ", " + value + ")");
        }

        /** Launches the activity that the plug-in started, or answers null. */
        Activity launchStartedActivity() throws ClassNotFoundException {
            // Consumes the next started intent, so each call launches a different start.
            Intent intent = shadowOf(plugin).getNextStartedActivity();
            if (intent == null) {
                return null;
            }
            Class<? extends Activity> activityClass = Class.forName(
                    intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume, but the camera stays closed because no surface
            // exists yet.
            controller = Robolectric.buildActivity(activityClass, intent).setup();
            Activity activity = controller.get();
            if (activity instanceof CaptureActivity) {
                // The device creates the preview surface.
                ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(
                        (SurfaceView) activity.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
                // Iterates over a copy so that changes to the callback list during the calls do
                // not disturb the loop; surfaceCreated then opens the camera.
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
            return activity;
        }

        /** The camera delivers the picture, fitted into one preview frame, as NV21. */
        void feedFrame(Activity activity, Bitmap picture) {
            // Reads the private camera that surfaceCreated opened, so the surface must already
            // have been created.
            Camera camera = ReflectionHelpers.getField(activity, "mCamera");
            Camera.Size size = camera.getParameters().getPreviewSize();
            Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.WHITE);
            // Scales the picture to fit while keeping its aspect ratio, then centers it on white.
            // For example, a 400x400 picture in a 640x480 frame scales by min(1.6, 1.2) = 1.2 to
            // 480x480, at left 80 and top 0.
            float scale = Math.min((float) size.width / picture.getWidth(),
                    (float) size.height / picture.getHeight());
            int w = (int) (picture.getWidth() * scale);
            int h = (int) (picture.getHeight() * scale);
            int left = (size.width - w) / 2;
            int top = (size.height - h) / 2;
            canvas.drawBitmap(picture, null, new Rect(left, top, left + w, top + h), null);
            int[] pixels = new int[size.width * size.height];
            frame.getPixels(pixels, 0, size.width, 0, 0, size.width, size.height);
            // NV21 holds width*height luminance bytes, then half as many chroma bytes; the chroma
            // bytes are filled with 128, meaning no color.
            byte[] nv21 = new byte[pixels.length * 3 / 2];
            Arrays.fill(nv21, pixels.length, nv21.length, (byte) 128);
            for (int i = 0; i < pixels.length; i++) {
                // Luminance is the plain mean of red, green and blue, which CaptureActivity turns
                // back into gray; white gives 255, stored as byte -1.
                nv21[i] = (byte) ((Color.red(pixels[i]) + Color.green(pixels[i])
                        + Color.blue(pixels[i])) / 3);
            }
            // Calls the activity's preview callback as a real frame would.
            shadowOf(camera).invokePreviewCallback(nv21);
            idle();
        }

        /** Presses the album button and answers the request with a picture path, or "fail". */
        void pickFromAlbum(Activity activity, String path) {
            // The click sends the picker request, which the host's receiver records.
            activity.findViewById(R.id.select_from_album).performClick();
            idle();
            // Any path other than fail is sent as success, with the path as the image extra.
            Intent answer = new Intent("fail".equals(path) ? PluginInvoker.EVENT_QR_ALBUM_PICKER_FAIL
                    : PluginInvoker.EVENT_QR_ALBUM_PICKER_SUCCESS);
            answer.putExtra(PluginInvoker.INTENT_EXTRA_IMG_PATH, path);
            // Limited to the plug-in's package so that its not-exported receiver gets it.
            answer.setPackage(plugin.getPackageName());
            plugin.sendBroadcast(answer);
            idle();
        }
    }
}

/*
 * Drives the scan screen through HostExample.Host. The host invokes a start method and launches
 * the started activity with a fake preview surface. It then feeds camera frames, answers album
 * requests or presses back. The tests check the resulting broadcasts, callback answers, toasts,
 * finishing state and transition animations.
 */
package com.baidu.hi.qr;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * Launch parameters as JSON: four animation ids and whether a read finishes the screen.
     */
    private static final String AUTO_FINISH = "{\"enterAnim\":11,\"exitAnim\":12,"
            + "\"enterAnimFinish\":13,\"exitAnimFinish\":14,\"isAutoFinish\":true}";
    /**
     * The same parameters with isAutoFinish false; the replace changes only the word true.
     */
    private static final String STAY = AUTO_FINISH.replace("true", "false");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final HostExample.Host host = new HostExample.Host(Locale.CHINA);

    /**
     * Assumes that at least one broadcast has been recorded.
     */
    private Intent lastBroadcast() {
        return host.broadcasts.get(host.broadcasts.size() - 1);
    }

    @Test
    public void aCameraFrameIsReadAndTheScreenFinishes() throws Exception {
        host.invoke("startCaptureActivity", AUTO_FINISH);
        assertEquals(asList(0), host.codes);
        assertEquals(asList("startCaptureActivity"), host.values);
        // The plain start answers 0 at once, before the screen is even launched.
        Activity activity = host.launchStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, activity.getIntent().getFlags());
        assertEquals(11, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(12, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        host.feedFrame(activity, TestPictures.qr("https://example.com/c"));

        Intent event = lastBroadcast();
        assertEquals(PluginInvoker.EVENT_QR_SCAN_RESULT, event.getAction());
        // A link is reported as the web type, along with code type 10 for a QR code.
        assertEquals(PluginInvoker.QR_RESULT_WEB, event.getIntExtra(PluginInvoker.QR_SCAN_RESULT_TYPE, -1));
        assertEquals(10, event.getIntExtra(PluginInvoker.QR_SCAN_RESULT_CODE_TYPE, -1));
        assertEquals("https://example.com/c",
                event.getStringExtra(PluginInvoker.QR_SCAN_RESULT_DISPLAY_RESULT));
        assertTrue(activity.isFinishing());
        // The finish ids 13 and 14 replaced the opening transition.
        assertEquals(13, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(14, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void malformedParamsStillStartTheScreen() throws Exception {
        // A parameter text that is not JSON still starts the screen and answers 0.
        host.invoke("startCaptureActivity", "not json");

        assertEquals(asList(0), host.codes);
        assertTrue(host.launchStartedActivity() != null);
    }

    @Test
    public void forResultTheWaitingCallerIsAnsweredOnceAndDecodingResumesOnResume() throws Exception {
        host.invoke("startCaptureActivityForResult", STAY);
        // The for-result start does not answer at launch; its answer waits for a read.
        assertTrue(host.codes.isEmpty());
        Activity activity = host.launchStartedActivity();
        assertEquals(PluginInvoker.FROM_FLAG_FOR_RESULT,
                activity.getIntent().getStringExtra(PluginInvoker.FROM_FLAG));

        // Two frames give only one read, because decoding stops after the first. The answers come
        // as 1002 with the text, then 0 with the method name, together with a single result
        // broadcast.
        host.feedFrame(activity, TestPictures.qr("hello"));
        host.feedFrame(activity, TestPictures.qr("hello"));

        assertEquals(asList(1002, 0), host.codes);
        assertEquals(asList("hello", "startCaptureActivityForResult"), host.values);
        assertEquals(1, host.broadcasts.size());
        // isAutoFinish is false, so the screen stays open.
        assertFalse(activity.isFinishing());

        // Pause and resume turn decoding on again, so the third frame is read. It sends a second
        // broadcast, but codes keeps two entries, so the caller is answered only once.
        host.controller.pause().resume();
        host.feedFrame(activity, TestPictures.qr("hello"));

        assertEquals(2, host.broadcasts.size());
        assertEquals(2, host.codes.size());
    }

    @Test
    public void anAlbumPictureIsDecodedOrToldApart() throws Exception {
        host.invoke("startCaptureActivity", STAY);
        Activity activity = host.launchStartedActivity();
        // An EAN-13 picture; the other decoder reads it and reports code type 5.
        String barcode = TestPictures.save(TestPictures.ean13("6901234567892"),
                new File(folder.getRoot(), "barcode.png").getPath());
        String blank = TestPictures.save(TestPictures.blank(300, 200),
                new File(folder.getRoot(), "blank.png").getPath());

        host.pickFromAlbum(activity, barcode);

        // The album button first broadcasts the picker request to the host.
        assertEquals(PluginInvoker.EVENT_QR_ALBUM_PICKER, host.broadcasts.get(0).getAction());
        assertEquals(PluginInvoker.EVENT_QR_SCAN_RESULT, lastBroadcast().getAction());
        assertEquals("6901234567892",
                lastBroadcast().getStringExtra(PluginInvoker.QR_SCAN_RESULT_DISPLAY_RESULT));
        assertEquals(5, lastBroadcast().getIntExtra(PluginInvoker.QR_SCAN_RESULT_CODE_TYPE, -1));

        // A picture with no code shows the unprocess toast and sends no result.
        host.pickFromAlbum(activity, blank);
        assertEquals(activity.getString(R.string.plugin_qr_capture_unprocess_qr),
                ShadowToast.getTextOfLatestToast());

        // The fail action shows the unselect-image toast.
        host.pickFromAlbum(activity, "fail");
        assertEquals(activity.getString(R.string.plugin_qr_capture_unselect_image),
                ShadowToast.getTextOfLatestToast());
        // Four broadcasts: the picker request and the result for the barcode, then one picker
        // request each for the blank and the fail picks.
        assertEquals(4, host.broadcasts.size());
    }

    @Test
    public void backByButtonOrKeyCancels() throws Exception {
        host.invoke("startCaptureActivity", STAY);
        Activity byButton = host.launchStartedActivity();
        byButton.findViewById(R.id.back_btn).performClick();
        host.invoke("startCaptureActivity", STAY);
        Activity byKey = host.launchStartedActivity();
        byKey.onBackPressed();
        // Runs queued main-looper work so that both cancel broadcasts are delivered before they
        // are counted.
        HostExample.idle();

        // Each back path sends exactly one cancel, and both screens finish.
        assertEquals(2, host.broadcasts.size());
        for (Intent cancel : host.broadcasts) {
            assertEquals(PluginInvoker.EVENT_QR_SCAN_RESULT_CANCEL, cancel.getAction());
        }
        assertTrue(byButton.isFinishing());
        assertTrue(byKey.isFinishing());
    }
}

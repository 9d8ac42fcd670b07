/*
 * Checks that each AR method invoked through the host starts ArActivity in a new task, with the
 * mode and params as extras. It also checks that the host then receives status 0 with the mode
 * name once per call, in call order.
 */
package com.baidu.hi.qr;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.hi.ar.ArActivity;
import com.baidu.hi.ar.ArManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArManagerTest {

    @Test
    public void eachArMethodOpensTheArScreenInItsMode() {
        HostExample.Host host = new HostExample.Host(Locale.CHINA);
        String[][] cases = {{"showAR", "{\"key\":\"ar-1\"}"}, {"localImgRec", null}, {"cloudImgRec", null}};
        for (String[] c : cases) {
            host.invoke(c[0], c[1]);

            // Each invoke starts one activity, so the next started intent belongs to the current
            // case.
            Intent started = shadowOf(host.plugin).getNextStartedActivity();
            assertEquals(ArActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
            assertEquals(c[0], started.getStringExtra(ArManager.EXTRA_MODE));
            // The two recognition modes pass null params, which come back as a null extra.
            assertEquals(c[1], started.getStringExtra(ArManager.EXTRA_PARAMS));
        }
        assertEquals(asList(0, 0, 0), host.codes);
        assertEquals(asList("showAR", "localImgRec", "cloudImgRec"), host.values);
    }
}

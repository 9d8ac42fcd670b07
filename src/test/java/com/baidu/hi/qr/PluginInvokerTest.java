/*
 * Checks PluginInvoker's answers through the host. Each tested method with a result answers its
 * result code and value first, then 0 with the method name, while an unknown name gets only -1
 * with the name. The tests cover drawing a code and its margin, reading codes from base64 pictures
 * and from file paths, a one-dimensional barcode, the host locale and the list of served names.
 */
package com.baidu.hi.qr;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.hi.qr.utils.ImageUtil;
import com.google.zxing.Result;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginInvokerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final HostExample.Host host = new HostExample.Host(Locale.CHINA);

    @Test
    public void encodeAsBitmapAnswersAPngOfTheCodeWithAMargin() {
        // The content is non-ASCII, and dimension and scale are given as strings.
        host.invoke("encodeAsBitmap", "{\"content\":\"你好 hello\",\"dimension\":\"400\",\"scale\":\"0.8\"}");

        assertEquals(asList(1000, 0), host.codes);
        assertEquals("encodeAsBitmap", host.values.get(1));
        // Value 0 is a base64 PNG; decoding it again must give back the same text.
        Bitmap png = ImageUtil.base64ToBitmap(host.values.get(0));
        assertEquals(400, png.getWidth());
        assertEquals(400, png.getHeight());
        assertEquals("你好 hello", ((Result) PluginInvoker.getResultFromBitmap(png)).getText());
        // The code covers at most 80% of the side; the rest is white margin.
        int left = 0;
        // Walks right along row 200 to the first non-white pixel, which lies at or right of the
        // code's left edge. With 400 and 0.8, the code spans at most 320 pixels, so that edge is
        // at least 40 pixels in.
        while (png.getPixel(left, 200) == Color.WHITE) {
            left++;
        }
        assertTrue("left margin " + left, left >= 40 && left < 80);
    }

    @Test
    public void encodeAsBitmapWithoutContentAnswersEmpty() {
        // Missing content still answers 1000, with an empty value.
        host.invoke("encodeAsBitmap", "{\"dimension\":\"400\",\"scale\":\"0.8\"}");

        assertEquals(asList(1000, 0), host.codes);
        assertEquals(asList("", "encodeAsBitmap"), host.values);
    }

    @Test
    public void getQrScanResultTellsWebPhoneTextAndNoCode() throws Exception {
        // Each pair is the encoded text and the expected JSON, with slashes escaped. A web link is
        // type 1, a phone number is type 2 with the tel: prefix dropped, and other text is type 0.
        String[][] cases = {
                {"https://example.com/a", "{\"displayResult\":\"https:\\/\\/example.com\\/a\",\"type\":\"1\"}"},
                {"tel:13800138000", "{\"displayResult\":\"13800138000\",\"type\":\"2\"}"},
                {"hello", "{\"displayResult\":\"hello\",\"type\":\"0\"}"}};
        for (String[] c : cases) {
            host.invoke("getQrScanResult", ImageUtil.bitmapToBase64(TestPictures.qr(c[0])));
        }
        // A blank picture, and a base64 text from which no code is read, both answer 1001 with an
        // empty value.
        host.invoke("getQrScanResult", ImageUtil.bitmapToBase64(TestPictures.blank(200, 200)));
        host.invoke("getQrScanResult", "bm90IGEgcGljdHVyZQ==");

        assertEquals(asList(1001, 0, 1001, 0, 1001, 0, 1001, 0, 1001, 0), host.codes);
        assertEquals(asList(cases[0][1], "getQrScanResult", cases[1][1], "getQrScanResult",
                cases[2][1], "getQrScanResult", "", "getQrScanResult", "", "getQrScanResult"), host.values);
    }

    @Test
    public void getQrScanByPathScalesALargePhotoFirst() throws Exception {
        // A 3000 by 2000 photo with the code placed inside it, saved as a PNG file.
        String photo = TestPictures.save(TestPictures.photo(TestPictures.qr("https://example.com/b"),
                3000, 2000), new File(folder.getRoot(), "photo.png").getPath());
        String blank = TestPictures.save(TestPictures.blank(300, 200),
                new File(folder.getRoot(), "blank.png").getPath());

        host.invoke("getQrScanByPath", photo);
        host.invoke("getQrScanByPath", blank);
        // A missing file and a directory path also answer 1001 with an empty value, not an error
        // code.
        host.invoke("getQrScanByPath", new File(folder.getRoot(), "missing.png").getPath());
        host.invoke("getQrScanByPath", folder.getRoot().getPath());

        assertEquals(asList(1001, 0, 1001, 0, 1001, 0, 1001, 0), host.codes);
        assertEquals(asList("{\"displayResult\":\"https:\\/\\/example.com\\/b\",\"type\":\"1\"}",
                "getQrScanByPath", "", "getQrScanByPath", "", "getQrScanByPath", "", "getQrScanByPath"),
                host.values);
    }

    @Test
    public void aOneDimensionalBarcodeIsReadByTheIdlStep() throws Exception {
        // The EAN-13 digits come back with type 0, as plain text.
        host.invoke("getQrScanResult", ImageUtil.bitmapToBase64(TestPictures.ean13("9787115275790")));

        assertEquals(asList(1001, 0), host.codes);
        assertEquals("{\"displayResult\":\"9787115275790\",\"type\":\"0\"}", host.values.get(0));
    }

    @Test
    public void anUnknownMethodAnswersMinusOne() {
        host.invoke("noSuchMethod", "");

        assertEquals(asList(-1), host.codes);
        assertEquals(asList("noSuchMethod"), host.values);
    }

    @Test
    public void theHostLocaleReachesThePluginResources() {
        // A second host in another locale; the plug-in's resources keep the old locale until the
        // first invoke.
        HostExample.Host japaneseHost = new HostExample.Host(Locale.JAPAN);
        assertNotEquals(Locale.JAPAN,
                japaneseHost.plugin.getResources().getConfiguration().getLocales().get(0));

        japaneseHost.invoke("noSuchMethod", "");

        assertEquals(Locale.JAPAN,
                japaneseHost.plugin.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void getMethodListAnswersTheMethodsThatInvokeServes() {
        // Eight names, compared as a set, so their order does not matter.
        assertEquals(new HashSet<>(asList("startCaptureActivity", "startCaptureActivityForResult",
                        "encodeAsBitmap", "getQrScanResult", "getQrScanByPath", "showAR",
                        "localImgRec", "cloudImgRec")),
                new PluginInvoker().getMethodList());
    }
}

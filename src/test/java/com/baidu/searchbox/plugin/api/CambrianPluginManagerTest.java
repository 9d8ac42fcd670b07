/*
 * Checks that PluginPaInfo and PluginChatMsg survive a parcel round trip byte for byte. The test
 * writes the fields by hand in writeToParcel's order, has each class's CREATOR read them, writes
 * the object to a fresh parcel and compares the two marshalled arrays.
 */
package com.baidu.searchbox.plugin.api;

import static org.junit.Assert.assertArrayEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies a working Parcel on the JVM, which the test needs to marshall and read back
 * data.
 */
@RunWith(RobolectricTestRunner.class)
public class CambrianPluginManagerTest {

    /** Reads the parcel through the creator and writes the object again. */
    private static byte[] roundTrip(Parcel written, Parcelable.Creator<? extends Parcelable> creator) {
        // Writing leaves the position at the end, so it must be rewound or the creator would read
        // past the data.
        written.setDataPosition(0);
        Parcel again = Parcel.obtain();
        // A field skipped, read twice or read into the wrong member changes or shifts the bytes
        // written again, so the comparison fails.
        creator.createFromParcel(written).writeToParcel(again, 0);
        return again.marshall();
    }

    @Test
    public void pluginPaInfoAndChatMsgSurviveAParcelRoundTrip() {
        // writeToParcel's order: distinct values, each field told apart from its neighbours.
        Parcel info = Parcel.obtain();
        info.writeLong(1L);
        info.writeString("name");
        info.writeString("1.2");
        info.writeInt(1);
        info.writeString("https://example.com/p.apk");
        info.writeString("com.example.p");
        info.writeLong(2048L);
        info.writeString("md5");
        info.writeString("https://example.com/i.png");
        info.writeLong(3L);
        info.writeInt(4);
        info.writeInt(5);
        info.writeInt(6);
        info.writeString("description");
        info.writeString("author");
        info.writeInt(7);
        info.writeString("category");
        // marshall() runs before roundTrip rewinds the parcel, and it returns the whole written
        // content, so both arrays cover the same fields.
        assertArrayEquals(info.marshall(), roundTrip(info, CambrianPluginManager.PluginPaInfo.CREATOR));

        Parcel msg = Parcel.obtain();
        msg.writeLong(11L);
        msg.writeLong(12L);
        msg.writeLong(13L);
        msg.writeInt(14);
        msg.writeInt(15);
        msg.writeInt(16);
        msg.writeInt(17);
        msg.writeString("url");
        msg.writeString("thumbUrl");
        msg.writeLong(18L);
        msg.writeInt(19);
        msg.writeInt(14);
        msg.writeLong(20L);
        msg.writeInt(21);
        msg.writeInt(22);
        msg.writeString("content");
        msg.writeInt(1);
        msg.writeInt(0);
        msg.writeLong(23L);
        msg.writeString("title");
        msg.writeInt(24);
        msg.writeInt(25);
        msg.writeString("pluginPackage");
        msg.writeString("summary");
        msg.writeString("subtitle");
        msg.writeString("actionUrl");
        msg.writeLong(26L);
        msg.writeString("sourceTag");
        assertArrayEquals(msg.marshall(), roundTrip(msg, CambrianPluginManager.PluginChatMsg.CREATOR));
    }
}

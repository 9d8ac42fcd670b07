/*
 * A Parcelable with no fields whose writeToParcel writes nothing. Its CREATOR gives null for every
 * read and gives a null-filled array from newArray.
 */
package com.baidu.searchbox.aps.invoker.holder;

import android.os.Parcel;
import android.os.Parcelable;

public class SerializableHolder implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
    public static final Creator<SerializableHolder> CREATOR = new Creator<SerializableHolder>() {
        @Override
        public SerializableHolder createFromParcel(Parcel parcel) {
            // A new instance is never built here, so unparcelling a SerializableHolder always
            // gives null.
            return null;
        }

        @Override
        public SerializableHolder[] newArray(int i) {
            return new SerializableHolder[i];
        }
    };
}

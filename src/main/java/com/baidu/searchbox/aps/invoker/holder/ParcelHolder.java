/*
 * A Parcelable with no fields and nothing written. Reading one back through CREATOR yields null
 * rather than an instance.
 */
package com.baidu.searchbox.aps.invoker.holder;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelHolder implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
    public static final Creator<ParcelHolder> CREATOR = new Creator<ParcelHolder>() {
        @Override
        public ParcelHolder createFromParcel(Parcel parcel) {
            // A new instance is never built here, so unparcelling a ParcelHolder always gives
            // null.
            return null;
        }

        @Override
        public ParcelHolder[] newArray(int i) {
            return new ParcelHolder[i];
        }
    };
}

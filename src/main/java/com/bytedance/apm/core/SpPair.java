/*
 * A string key paired with an arbitrary value that can be written to and rebuilt from an Android
 * Parcel.
 */
package com.bytedance.apm.core;

import android.os.Parcel;
import android.os.Parcelable;

public class SpPair implements Parcelable {
    public String mKey;
    public Object mValue;

    /**
     * Reads in the same order writeToParcel writes, key then value; changing one order without the
     * other misreads the parcel.
     */
    protected SpPair(Parcel in) {
        mKey = in.readString();
        mValue = in.readValue(getClass().getClassLoader());
    }

    public static final Creator<SpPair> CREATOR = new Creator<SpPair>() {
        @Override
        public SpPair createFromParcel(Parcel in) {
            return new SpPair(in);
        }

        @Override
        public SpPair[] newArray(int size) {
            return new SpPair[size];
        }
    };

    public SpPair(String k, Object v) {
        mKey = k;
        mValue = v;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        // writeValue accepts only types Parcel knows, such as strings, boxed primitives,
        // Parcelables and Serializables; other values throw at runtime.
        dest.writeValue(mValue);
    }
}

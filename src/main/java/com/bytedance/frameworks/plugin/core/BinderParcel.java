/*
 * Wraps an IBinder so it can travel wherever a Parcelable is accepted. writeToParcel writes the
 * binder as a strong binder, and CREATOR rebuilds it through the parcel constructor, which reads
 * it back with readStrongBinder.
 */
package com.bytedance.frameworks.plugin.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

class BinderParcel implements Parcelable {

    private final IBinder mBinder;

    BinderParcel(IBinder binder) {
        mBinder = binder;
    }

    IBinder getBinder() {
        return mBinder;
    }

    BinderParcel(Parcel in) {
        // This read must mirror writeStrongBinder in writeToParcel, or the parcel data would be
        // misread.
        mBinder = in.readStrongBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStrongBinder(mBinder);
    }

    public static final Parcelable.Creator<BinderParcel> CREATOR =
            new Parcelable.Creator<BinderParcel>() {
        @Override
        public BinderParcel createFromParcel(Parcel in) {
            return new BinderParcel(in);
        }

        @Override
        public BinderParcel[] newArray(int size) {
            return new BinderParcel[size];
        }
    };
}

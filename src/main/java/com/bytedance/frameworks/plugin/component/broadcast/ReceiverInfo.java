package com.bytedance.frameworks.plugin.component.broadcast;

import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a broadcast receiver's name and its IntentFilter list across a Parcel. The parcel
 * constructor must read the fields in the same order that writeToParcel writes them: name first,
 * then the list.
 */
public class ReceiverInfo implements Parcelable {

    public static final Parcelable.Creator<ReceiverInfo> CREATOR = new Parcelable.Creator<ReceiverInfo>() {

        @Override
        public ReceiverInfo createFromParcel(final Parcel in) {
            return new ReceiverInfo(in);
        }

        @Override
        public ReceiverInfo[] newArray(final int size) {
            return new ReceiverInfo[size];
        }
    };

    public String name = "";

    public List<IntentFilter> intentFilters = new ArrayList<>();

    public ReceiverInfo(final Parcel in) {
        name = in.readString();
        // readList appends into the list that the field initializer already created, so
        // intentFilters is non-null here.
        in.readList(intentFilters, IntentFilter.class.getClassLoader());
    }

    public ReceiverInfo(final String name, final List<IntentFilter> intentFilters) {
        // An empty or null name keeps the default "".
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
        }

        // A non-empty list is stored by reference, not copied. A null or empty argument keeps the
        // fresh empty list.
        if (intentFilters != null && intentFilters.size() > 0) {
            this.intentFilters = intentFilters;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeString(name);
        out.writeList(intentFilters);
    }
}

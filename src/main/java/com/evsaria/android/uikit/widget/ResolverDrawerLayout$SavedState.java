/*
 * Saved view state that adds a single open flag to the parent's state. It writes the flag to a
 * Parcel as an int, 1 for true and 0 for false, and reads it back the same way.
 */
package com.evsaria.android.uikit.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class ResolverDrawerLayout$SavedState extends View.BaseSavedState {
    boolean open;

    ResolverDrawerLayout$SavedState(Parcelable superState) {
        super(superState);
    }

    private ResolverDrawerLayout$SavedState(Parcel in) {
        super(in);
        // This must be read after super(in) and in the same order writeToParcel wrote it; any
        // non-zero int restores as true.
        open = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(open ? 1 : 0);
    }

    /**
     * Parcelable needs this public static CREATOR so the framework can rebuild the state from a
     * Parcel.
     */
    public static final Parcelable.Creator<ResolverDrawerLayout$SavedState> CREATOR
            = new Parcelable.Creator<ResolverDrawerLayout$SavedState>() {
        @Override
        public ResolverDrawerLayout$SavedState createFromParcel(Parcel in) {
            return new ResolverDrawerLayout$SavedState(in);
        }

        @Override
        public ResolverDrawerLayout$SavedState[] newArray(int size) {
            return new ResolverDrawerLayout$SavedState[size];
        }
    };
}

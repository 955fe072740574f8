/*
 * Carries a pid, a foreground flag and a timestamp, and makes them Parcelable so the value can be
 * written to a Parcel and rebuilt from one.
 */
package com.bytedance.timonbase.scene.lifecycle

import android.os.Parcel
import android.os.Parcelable

data class ForegroundState(val pid: Int, val foreground: Boolean, val time: Long) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, with the flag as one
     * byte, so any change to one side must be made to the other.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pid)
        parcel.writeByte(if (foreground) 1 else 0)
        parcel.writeLong(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForegroundState> {
        override fun createFromParcel(parcel: Parcel): ForegroundState {
            return ForegroundState(parcel)
        }

        override fun newArray(size: Int): Array<ForegroundState?> {
            return arrayOfNulls(size)
        }
    }
}

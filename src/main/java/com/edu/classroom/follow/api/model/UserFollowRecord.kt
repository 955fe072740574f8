/*
 * Holds a user's last and best follow levels and last follow id, and moves them across a Parcel as
 * three strings, with the levels stored by enum name.
 */
package com.edu.classroom.follow.api.model

import android.os.Parcel
import android.os.Parcelable
import com.edu.classroom.base.network.BaseResponse
import edu.drariza.follow.FollowLevel

data class UserFollowRecord(
        val lastLevel: FollowLevel,
        val lastFollowId: String,
        val bestLevel: FollowLevel
) : BaseResponse(), Parcelable {

    /**
     * The write order must match the read order in createFromParcel, because Parcel fields carry
     * no names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lastLevel.name)
        parcel.writeString(lastFollowId)
        parcel.writeString(bestLevel.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserFollowRecord> {
        override fun createFromParcel(parcel: Parcel): UserFollowRecord {
            // Reads fields in write order; valueOf throws if a stored name matches no FollowLevel
            // constant, and !! throws on a null string.
            return UserFollowRecord(
                    FollowLevel.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    FollowLevel.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<UserFollowRecord?> {
            return arrayOfNulls(size)
        }
    }

}

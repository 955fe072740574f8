/*
 * Returns the "classroom" private SharedPreferences, or the sharedPreference field instead
 * whenever it is non-null.
 */
package com.edu.classroom.base.utils

import android.content.Context
import android.content.SharedPreferences

object ClassroomPrefs {
    var sharedPreference: SharedPreferences? = null

    fun getSharedPreferences(ctx: Context): SharedPreferences {
        return sharedPreference ?: ctx.getSharedPreferences("classroom", Context.MODE_PRIVATE)
    }
}

package com.edu.classroom.base.utils

import android.content.SharedPreferences
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the preferences field of one SharedPref instance; the name and signature
 * strings must match its getter.
 */
internal class SharedPreferenceReference(sharedPref: SharedPref) : MutablePropertyReference0Impl(sharedPref, SharedPref::class.java, "sharedPreference", "getSharedPreference()Landroid/content/SharedPreferences;", 0) {
    override fun get(): Any? {
        return (this.receiver as SharedPref).sharedPreference
    }

    /**
     * Null or another type fails the cast, so the field keeps its current preferences.
     */
    override fun set(value: Any?) {
        (this.receiver as SharedPref).sharedPreference = value as SharedPreferences
    }
}

package com.edu.classroom.base.utils

import android.content.SharedPreferences
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the preferences field of one ClassroomPrefs instance; the name and signature
 * strings must match its getter.
 */
internal class SharedPreferenceReference(sharedPref: ClassroomPrefs) : MutablePropertyReference0Impl(sharedPref, ClassroomPrefs::class.java, "sharedPreference", "getSharedPreference()Landroid/content/SharedPreferences;", 0) {
    override fun get(): Any? {
        return (this.receiver as ClassroomPrefs).sharedPreference
    }

    /**
     * Null or another type fails the cast, so the field keeps its current preferences.
     */
    override fun set(value: Any?) {
        (this.receiver as ClassroomPrefs).sharedPreference = value as SharedPreferences
    }
}

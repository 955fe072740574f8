/*
 * Opens the classroom's private SharedPreferences file by one fixed name; editor returns a new
 * Editor on each call, whose changes persist only after apply or commit.
 */
package com.drariza.scene.base.preference

import android.content.Context
import android.content.SharedPreferences

/**
 * The scene classroom's own preferences file.
 */
object PreferenceHelper {

    private const val NAME = "scene_classroom_preferences"

    fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun editor(context: Context): SharedPreferences.Editor = preferences(context).edit()
}

/*
 * Two-step engine contract: init receives an Android Context, then start runs; AsrSession
 * implements it.
 */
package com.edu.classroom.asr

import android.content.Context

interface AsrEventHandler {
    fun init(context: Context)
    fun start()
}

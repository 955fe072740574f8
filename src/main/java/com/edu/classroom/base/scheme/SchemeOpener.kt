package com.edu.classroom.base.scheme

import android.content.Context
import android.content.Intent
import android.net.Uri

object SchemeOpener {
    /**
     * The extra map is not used, and the result is false when no activity could be
     * opened.
     */
    fun openUrl(context: Context, url: String, extra: Map<String, String?>?): Boolean {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(url)
            // A failed start, for example when no app handles the URL, is caught and reported as false.
            context.startActivity(intent)
        } catch (e: Exception) {
            return false
        }
        return true
    }
}

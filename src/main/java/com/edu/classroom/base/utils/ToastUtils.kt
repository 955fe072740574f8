/*
 * Shows a short toast only when the app property debuggable is true; otherwise the call does
 * nothing.
 */
package com.edu.classroom.base.utils

import android.content.Context
import android.widget.Toast
import com.edu.classroom.base.config.ClassroomConfig2

object ToastUtils {
    fun showDebugToast(context: Context, message: String) {
        if (ClassroomConfig2.instance.appProperty.debuggable) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}

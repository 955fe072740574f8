package com.edu.classroom.base.utils

import android.content.Context
import android.widget.Toast
import com.edu.classroom.base.config.ClassroomConfig

object ToastUtils {
    fun showDebugToast(context: Context, message: String) {
        if (ClassroomConfig.instance.appProperty.isDebug) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}

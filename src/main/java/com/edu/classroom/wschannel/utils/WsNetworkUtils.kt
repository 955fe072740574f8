package com.edu.classroom.wschannel.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * The process checks of the long-lived channel: it runs in the app's main process only.
 */
object WsNetworkUtils {
    /** The name of the process this runs in. */
    fun processName(application: Application): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
            ?: application.packageName
    }

    /** Whether the process is the app's main process (named as its package). */
    fun checkProcess(application: Application, processName: String): Boolean =
        processName == application.packageName
}

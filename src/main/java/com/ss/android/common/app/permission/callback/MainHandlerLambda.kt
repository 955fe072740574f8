/*
 * Created on first access; work posted to it runs on the main thread.
 */
package com.ss.android.common.app.permission.callback

import android.os.Handler
import android.os.Looper

private val mainHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
}

package com.bytedance.bd.permission.wapper

import android.os.Handler
import android.os.Looper

/**
 * A main-thread handler that hands its messages to the given callback (none: to handleMessage).
 */
class HandlerWrapper(callback: Handler.Callback?) : Handler(Looper.getMainLooper(), callback)

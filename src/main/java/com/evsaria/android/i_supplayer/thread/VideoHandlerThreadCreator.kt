/*
 * First access starts a single HandlerThread; later uses share its Handler, so posted tasks run
 * one at a time.
 */
package com.evsaria.android.i_supplayer.thread

import android.os.Handler
import android.os.HandlerThread

object VideoHandlerThreadCreator {
    //播放器异步任务使用的线程 Handler
    val threadHandler: Handler by lazy {
        val thread = HandlerThread("PLAYER_ASYNC_THREAD")
        thread.start()
        Handler(thread.looper)
    }
}

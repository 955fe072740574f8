/*
 * Sets up the push SDK in suitable processes and keeps it in step with the app log's device id.
 * init reads the current process name, and for the main process or a push process it starts
 * PushService with PushImpl and a PushEnvironment. It then registers a listener that tells the
 * service when the device id is acquired.
 */
package com.bytedance.ep.ebase.push

import android.content.Context
import android.text.TextUtils
import com.evsaria.android.social.base.applog.AppLog2
import com.evsaria.android.social.base.applog.listener.DidAcquiredListener
import com.evsaria.android.social.base.push.service.PushService
import com.evsaria.android.social.base.push_impl_cn.core.PushImpl
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.log.Logger
import framework.launch.boot.task.core.process.ProcessUtils

object PushInitializer {

    internal val TAG = PushInitializer::class.java.simpleName
    /**
     * A single shared logger, handed to the SDK through PushEnvironment.getLogger.
     */
    internal val logger = PushLogger()

    fun init(context: Context) {
        ProcessUtils.getProcessName(context).apply {
            if (!TextUtils.isEmpty(this)) {
                // Push is only set up in the main process and the push processes
                if (this == context.packageName || contains(":push") || contains(":pushservice")) {
                    Logger.log(TAG, "init push in process: $this")
                    PushService.getInstance().init(PushImpl(), PushEnvironment(context))
                    AppLog2.getInstance()?.registerDidAcquiredListener(object : DidAcquiredListener {
                        override fun onDidAcquired() {
                            // The notification is posted to the main thread, and any throwable
                            // from it is logged there instead of propagating.
                            AppUtils.runOnMainThread {
                                try {
                                    PushService.getInstance().notifyAppLogUpdated()
                                } catch (t: Throwable) {
                                    t.printStackTrace()
                                    Logger.logError(TAG, "PushService notifyAppLogUpdated failed", t)
                                }
                            }
                        }
                    })
                }
            }
        }
    }

}

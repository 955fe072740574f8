/*
 * Binds ByteCastForegroundService and asks it to go foreground once the binder arrives.
 * bindService queues the startForeground2 call, because no binder exists before the connection
 * callback. onServiceConnected stores the binder and runs the queued tasks. unbindService removes
 * the notification, unbinds and stops the service. A disconnect drops the binder and any queued
 * tasks.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log.ByteCastLogger
import com.bytedance.ep.shell.lancet.ws.WsChannelServiceRedirector
import com.bytedance.ep.utils.DeviceUtils2
import java.lang.ref.WeakReference

class ByteCastServiceConnection(ctx: WeakReference<Context>) : ByteCastConnectionController {

    private var binder: ByteCastForegroundService.ServiceBinder? = null

    override val context: Context? = ctx.get()

    /**
     * Tasks waiting for a binder; runOrQueue adds to them, and a connect or disconnect empties
     * them.
     */
    private val pendingTasks = mutableListOf<Runnable>()

    /**
     * True once a bind call has succeeded and until unbindService runs, covering the gap before
     * onServiceConnected.
     */
    private var bindRequested = false

    private val connection = object : ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
            pendingTasks.clear()
            ByteCastLogger.logger.info("ByteCastServiceConnection#onServiceDisconnected: Service DisConnected!")
        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder that is not the in-process ServiceBinder falls back to the one the service
            // published in onBind.
            this@ByteCastServiceConnection.binder = (binder as? ByteCastForegroundService.ServiceBinder) ?: ByteCastForegroundService.getBoundBinder()
            pendingTasks.forEach { r ->
                r.run()
            }
            pendingTasks.clear()
            ByteCastLogger.logger.info("ByteCastServiceConnection#onServiceConnected: Service Connected!")
        }
    }

    private fun isBound() = binder != null

    override fun bindService() {
        try {
            // On the first bind there is no binder yet, so startForeground2 is queued and runs on
            // connect; when a binder is already held it runs at once.
            runOrQueue { startForegroundService() }
            val intent = Intent(context, ByteCastForegroundService::class.java)
            // A null context counts as a failed bind.
            val bindResult = context?.bindServiceCompat(intent, connection, Context.BIND_AUTO_CREATE) ?: false
            bindRequested = bindResult
            ByteCastLogger.logger.info("ByteCastServiceConnection#bindService: bind service ${if (bindResult) "success" else "failed" }!")
        } catch (t: Throwable) {
            ByteCastLogger.logger.error("ByteCastServiceConnection#bindService: bind service failed with error!", t)
        }
    }

    private fun startForegroundService() {
        binder?.startForeground2()
    }

    override fun unbindService() {
        // A bind still pending before connect is cancelled as well, and its queued tasks dropped.
        if (!isBound() && !bindRequested) {
            ByteCastLogger.logger.warn("ByteCastServiceConnection#unbindService: Service not bind, didn't need unbind!")
            return
        }
        try {
            // Dropping queued tasks keeps a still-pending startForeground2 from running later.
            pendingTasks.clear()
            binder?.stopForegroundNotification()
            context?.unbindService(connection)
            bindRequested = false
            // A null context makes the logged result false.
            val stopResult = context?.stopService(Intent(context, ByteCastForegroundService::class.java))?: false
            ByteCastLogger.logger.warn("ByteCastServiceConnection#unbindService: unbind service ${if (stopResult) "success" else "failed"}!")
        } catch (t: Throwable) {
            ByteCastLogger.logger.error("ByteCastServiceConnection#unbindService: unbind service failed with error!", t)
        }
    }

    fun runOrQueue(runnable: Runnable) {
        // Runs immediately only when a binder is held; otherwise the task waits for
        // onServiceConnected.
        if (isBound()) {
            runnable.run()
        } else {
            pendingTasks.add(runnable)
        }
    }

    companion object {
        // Binds the service, first passing the intent to the ws channel redirector when service hooks are enabled.
        @JvmStatic
        fun Context.bindServiceCompat(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
            if (DeviceUtils2.isServiceHookEnabled()) {
                WsChannelServiceRedirector.redirectIfWsChannelService(this, intent)
            }
            return bindService(intent, connection, flags)
        }
    }
}

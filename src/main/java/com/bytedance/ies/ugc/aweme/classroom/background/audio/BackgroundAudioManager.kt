/*
 * Client side of the background audio service: it binds to BackgroundAudioService, keeps the
 * ServiceBinder it gets back, and holds at most one action to run once the connection arrives.
 * runWhenBound runs an action at once when bound and otherwise stores it, replacing any earlier
 * one; onServiceConnected then runs and clears it. unbind takes the service out of the foreground,
 * drops the binder and the pending action, then unbinds and stops the service. Binding goes
 * through bindServiceSafely, which lets a patch proxy answer first.
 */
package com.bytedance.ies.ugc.aweme.classroom.background.audio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.bytedance.ep.shell.lancet.RedirectHolderI
import com.bytedance.ep.shell.lancet.ws.WsChannelServiceRedirector
import com.bytedance.ep.utils.DeviceUtils2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

class BackgroundAudioManager constructor(private val context: Context) {
    /**
     * A disconnect also clears the pending action, so an action queued before the service died
     * does not run on reconnect.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceDisconnected(componentName: ComponentName?) {
            binder = null
            pendingAction = null
            Log.e("BackgroundAudioManager", "service onServiceDisconnected")
        }

        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            // Uses the service's static currentBinder when the IBinder received is not a
            // ServiceBinder.
            binder = iBinder as? BackgroundAudioService.ServiceBinder ?: BackgroundAudioService.currentBinder
            pendingAction?.run()
            pendingAction = null
            Log.e("BackgroundAudioManager", "service onServiceConnected")
        }
    }

    /**
     * Only the latest action is kept, so a second runWhenBound before the connection arrives
     * replaces the first.
     */
    private var pendingAction: Runnable? = null

    var binder: BackgroundAudioService.ServiceBinder? = null
        private set

    fun bind() {
        try {
            Log.v("BackgroundAudioManager", "binding service")
            // BIND_AUTO_CREATE creates the service when needed; a bind failure is only logged,
            // leaving binder null and any pending action waiting.
            context.bindServiceSafely(
                Intent(
                    context,
                    BackgroundAudioService::class.java
                ),
                connection,
                android.content.Context.BIND_AUTO_CREATE
            )
        } catch (e: Throwable) {
            Log.e("BackgroundAudioManager", "error binding service", e)
        }
    }

    fun unbind() {
        try {
            Log.v("BackgroundAudioManager", "unbinding service")
            // stopForeground is reached through the binder, so it must run before binder is
            // cleared; all steps share one try, so an exception skips the remaining steps and is
            // logged.
            pendingAction = null
            binder?.stopForeground()
            binder = null
            context.unbindService(connection)
            context.stopService(Intent(context, BackgroundAudioService::class.java))
        } catch (e: Throwable) {
            Log.e("BackgroundAudioManager", "error unbinding service", e)
        }
    }

    val isBound: Boolean
        get() = binder != null

    /**
     * Passing null cancels the queued action without running anything.
     */
    fun runWhenBound(action: Runnable?) {
        if (action == null) {
            pendingAction = null
        } else if (isBound) {
            action.run()
        } else {
            pendingAction = action
        }
    }

    companion object {
        // Hotfix entry point for bindService; Google devices pass the intent to the redirector first
        @JvmStatic
        fun Context.bindServiceSafely(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
            // When the proxy result reports isSupported, its value is returned and the normal bind
            // is skipped.
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(service, conn, flags),
                this,
                RedirectHolderI.patchRedirect,
                false,
                29188
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
            // On devices that DeviceUtils2 flags, the intent is first passed to
            // WsChannelServiceRedirector before binding.
            if (DeviceUtils2.isGoogleDevice) {
                WsChannelServiceRedirector.redirectIfWsChannelService(this, service)
            }
            return this.bindService(service, conn, flags)
        }
    }
}

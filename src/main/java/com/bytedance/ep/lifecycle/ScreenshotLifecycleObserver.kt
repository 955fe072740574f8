/*
 * Watches the external images MediaStore URI, including descendants, from ON_CREATE to ON_DESTROY
 * of a lifecycle owner. ON_CREATE builds a ScreenshotContentObserver that is given this Handler
 * and the value 0, and registers it with the application's ContentResolver. handleMessage forwards
 * String payloads of messages whose what is 0 to the listeners added through addListener.
 * ON_DESTROY unregisters the observer and drops the statically shared listener list. All of this
 * happens only on Lollipop and above.
 */
package com.bytedance.ep.lifecycle

import android.content.ContentResolver
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.ep.screenshot.ScreenshotContentObserver
import com.bytedance.ep.utils.AppUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Built with the no-argument Handler constructor, so it binds to the constructing thread's Looper
 * and handleMessage runs on that thread.
 */
class ScreenshotLifecycleObserver : Handler(), LifecycleObserver {
    private var contentObserver: ScreenshotContentObserver? = null
    private var resolver: ContentResolver? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregisterObserver() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4116).isSupported) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentObserver?.let {
                resolver?.unregisterContentObserver(it)
            }
            contentObserver = null
            resolver = null
            // The list is shared by every instance, so destroying any one of them removes the
            // listeners for all.
            listeners?.clear()
            listeners = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun registerObserver() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4117).isSupported) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentObserver = ScreenshotContentObserver(AppUtils.getApplication(), this, 0)
            resolver = AppUtils.getApplication().contentResolver
            contentObserver?.let {
                resolver?.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, it)
            }
        }
    }

    override fun handleMessage(msg: Message?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 4115).isSupported) {
            return
        }
        // Listeners are called in the order they were added. A non-String obj is skipped for every
        // listener, and a null list sends nothing.
        if (msg?.what == 0) {
            listeners?.forEach {
                (msg.obj as? String)?.let { path ->
                    it.onScreenshot(path)
                }
            }
        }
    }

    interface ScreenshotListener {
        fun onScreenshot(path: String)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Shared across all instances and null until the first addListener, so handleMessage does
         * nothing until then.
         */
        private var listeners: MutableList<ScreenshotListener>? = null

        /**
         * The list is created lazily on first use. Duplicates are kept, so adding the same
         * listener twice makes it get each path twice.
         */
        @JvmStatic
        fun addListener(listener: ScreenshotListener) {
            (listeners ?: mutableListOf<ScreenshotListener>().also { listeners = it }).add(listener)
        }
    }
}

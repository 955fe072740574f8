/*
 * Delivers screenshot paths to registered callbacks. On ON_CREATE, on API 21 and above, it builds
 * a ScreenshotContentObserver with this Handler and registers it for the external images URI,
 * including descendant URIs. handleMessage then passes each String path to every listener. The
 * listeners live in a companion list that every instance shares. On ON_DESTROY the observer is
 * unregistered and that shared list is dropped, so callbacks added before must be added again
 * after the next create.
 */
package com.evsaria.android.lifecycle

import android.content.ContentResolver
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.MediaStore

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.evsaria.android.utils.ContextHolder

import feature.screenshot.media.observer.ScreenshotContentObserver

class ScreenshotLifecycleObserver : Handler(), LifecycleObserver {
    private var mScreenshotObserver: ScreenshotContentObserver? = null
    private var mContentResolver: ContentResolver? = null

    interface ScreenshotCallback {
        fun onScreenshot(path: String)
    }

    companion object {
        /**
         * Null until the first addListener and reset to null on destroy, so each read goes through
         * a null check.
         */
        private var listeners: MutableList<ScreenshotCallback>? = null

        @JvmStatic
        fun addListener(listener: ScreenshotCallback) {
            (listeners ?: mutableListOf<ScreenshotCallback>().also { listeners = it }).add(listener)
        }
    }

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            0 -> {
                listeners?.let { listeners ->
                    (msg?.obj as? String)?.let {
                        listeners.forEach { listener ->
                            listener.onScreenshot(it)
                        }
                    }
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun registerObserver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScreenshotObserver = ScreenshotContentObserver(ContextHolder.instance.getContext(), this, 0)
            mContentResolver = ContextHolder.instance.getContext().contentResolver

            mScreenshotObserver?.let {
                mContentResolver?.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, it)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregisterObserver() {
        if (Build.VERSION.SDK_INT >= 21) {
            mScreenshotObserver?.let { screenshotObserver ->
                mContentResolver?.unregisterContentObserver(screenshotObserver)
            }

            mScreenshotObserver = null
            mContentResolver = null
            // This removes the listeners added through any instance, not just those tied to this
            // lifecycle.
            listeners?.clear()
            listeners = null
        }
    }
}

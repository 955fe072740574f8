/*
 * Creates one Handler bound to the main Looper the first time it is asked for, and returns that
 * same instance to every later caller.
 */
package com.bytedance.ep.m_video_lesson.video.layer.util;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class MainThreadHandler {

    public static ChangeQuickRedirect redirect;
    private static Handler mainHandler;

    public static Handler getMainHandler() {

        // This is a static call, so PatchProxy gets a null target. If its result is supported, its
        // Handler is returned instead.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, 22697);
        if (proxyResult.isSupported) {
            return (Handler) proxyResult.result;
        }
        // The lock is taken only while the handler is still null. The inner check stops two
        // threads that both saw null from each creating a handler.
        if (mainHandler == null) {
            synchronized (MainThreadHandler.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}

package com.ss.video.rtc.oner.rtcvendor.Zego.render;

import android.content.Context;

import com.ss.video.rtc.oner.video.render.EglBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the view sinks of the Zego engine on one shared EGL context and keeps one per user, so a
 * user's sink is released when it is replaced, when the user leaves and when the engine goes.
 */
public class ZegoVideoRender {
    private final Context mContext;
    private EglBase mEglBase;
    private final Map<String, ZegoVideoSink> mRenderers = new ConcurrentHashMap<>();

    public ZegoVideoRender(Context context) {
        mContext = context;
    }

    public void init() {
        if (mEglBase == null) {
            mEglBase = EglBase.create();
        }
    }

    public void unInit() {
        removeAllView();
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
    }

    public ZegoVideoSink genRenderer() {
        return new ZegoVideoSink(mEglBase == null ? null : mEglBase.getEglBaseContext());
    }

    public void addRenderer(String uid, ZegoVideoSink renderer) {
        if (uid == null || renderer == null) {
            return;
        }
        ZegoVideoSink old = mRenderers.put(uid, renderer);
        if (old != null && old != renderer) {
            release(old);
        }
    }

    public void removeView(String uid) {
        if (uid == null) {
            return;
        }
        ZegoVideoSink renderer = mRenderers.remove(uid);
        if (renderer != null) {
            release(renderer);
        }
    }

    public void removeAllView() {
        for (String uid : mRenderers.keySet()) {
            removeView(uid);
        }
    }

    private static void release(ZegoVideoSink renderer) {
        renderer.onStop();
        renderer.onDispose();
    }
}

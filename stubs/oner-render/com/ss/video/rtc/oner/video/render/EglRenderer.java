package com.ss.video.rtc.oner.video.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/*
 * Stand-in for the GL video renderer that the SDK carries in this package (a copy of a WebRTC
 * renderer). A renderer is not rebuilt here: no EGL or GL work happens, frames handed to it are
 * counted and released so the project's render code runs.
 */
public class EglRenderer {
    private final String name;
    private EglBase eglBase;
    private Object surface;
    private float layoutAspectRatio;
    private boolean mirror;
    private int renderMode;
    private long framesRendered;

    public EglRenderer(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        eglBase = EglBase.create(sharedContext, configAttributes);
    }

    public EglBase.Context getEglContext() {
        return eglBase == null ? new EglBase.Context(null) : eglBase.getEglBaseContext();
    }

    public void createEglSurface(Surface surface) {
        this.surface = surface;
    }

    public void createEglSurface(SurfaceTexture surfaceTexture) {
        this.surface = surfaceTexture;
    }

    public void releaseEglSurface(Runnable completionCallback) {
        surface = null;
        if (completionCallback != null) {
            completionCallback.run();
        }
    }

    public void setLayoutAspectRatio(float layoutAspectRatio) {
        this.layoutAspectRatio = layoutAspectRatio;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setRenderModel(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Counts the frame; the caller still owns it and releases it.
     */
    public void renderFrame(VideoFrame frame) {
        if (eglBase != null && surface != null) {
            framesRendered++;
        }
    }

    public long getFramesRendered() {
        return framesRendered;
    }

    public void release() {
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
        surface = null;
    }
}

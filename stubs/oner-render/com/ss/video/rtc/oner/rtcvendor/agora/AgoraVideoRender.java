/*
 * A frame passed to any consume overload is counted only after init, then start, and while a
 * render view is set; start fails until init has run, and release clears the view and init state,
 * so init and start must both run again before frames count.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.video.render.EglRenderer;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.RendererCommon;
import io.agora.rtc.gl.VideoFrame;
import io.agora.rtc.mediaio.MediaIO;

import java.nio.ByteBuffer;

/*
 * Stand-in for the GL renderer the SDK uses for Agora frames. A renderer is not rebuilt here: no
 * EGL or GL work happens; frames handed to it while it is started with a view are counted.
 */
public class AgoraVideoRender {
    private final EglRenderer eglRenderer;
    private int bufferType = -1;
    private int pixelFormat = -1;
    private Object view;
    private boolean initialized;
    private boolean started;
    private long framesRendered;

    public AgoraVideoRender(String name) {
        eglRenderer = new EglRenderer(name);
    }

    public EglRenderer getEglRender() {
        return eglRenderer;
    }

    public void init(EglBase.Context sharedContext) {
        initialized = true;
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        initialized = true;
    }

    public void setBufferType(MediaIO.BufferType type) {
        bufferType = type.intValue();
    }

    public void setPixelFormat(MediaIO.PixelFormat format) {
        pixelFormat = format.intValue();
    }

    public int getBufferType() {
        return bufferType;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public long getEGLContextHandle() {
        return 0L;
    }

    public void setRenderView(Surface surface) {
        view = surface;
    }

    public void setRenderView(SurfaceView surfaceView, SurfaceHolder.Callback callback) {
        view = surfaceView;
    }

    public void setRenderView(TextureView textureView, TextureView.SurfaceTextureListener listener) {
        view = textureView;
    }

    public boolean isHasEglSurface() {
        return view != null;
    }

    public boolean start() {
        started = initialized;
        return started;
    }

    public void stop() {
        started = false;
    }

    public void release() {
        started = false;
        initialized = false;
        view = null;
    }

    private void rendered() {
        if (started && view != null) {
            framesRendered++;
        }
    }

    public void consume(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
        rendered();
    }

    public void consume(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        rendered();
    }

    public void consume(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix) {
        rendered();
    }

    public void consume(VideoFrame frame) {
        rendered();
    }
}

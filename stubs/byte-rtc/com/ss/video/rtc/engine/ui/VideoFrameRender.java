package com.ss.video.rtc.engine.ui;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import org.webrtc.EglBase;

import java.nio.ByteBuffer;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public class VideoFrameRender {
    private final String name;
    private Object view;
    private boolean mirror;
    private boolean started;
    private long framesRendered;

    public VideoFrameRender(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext) {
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

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean onStart() {
        started = true;
        return true;
    }

    public void onStop() {
        started = false;
    }

    public void onDispose() {
        started = false;
        view = null;
    }

    private void rendered() {
        if (started && view != null) {
            framesRendered++;
        }
    }

    public void consumeByteBufferFrame(ByteBuffer y, ByteBuffer u, int format, int width, int height, int rotation, long timestamp) {
        rendered();
    }

    public void consumeByteArrayFrame(byte[] bytes, ByteBuffer byteBuffer, int format, int width, int height, int rotation, long timestamp) {
        rendered();
    }

    public void consumeTextureFrame(int textureId, ByteBuffer textureType, int width, int height, int rotation, int format, long timestamp, float[] matrix) {
        rendered();
    }

    public void consumeYUVByteArrayFrame(byte[] yArray, byte[] uArray, byte[] vArray, int yStride, int uStride, int vStride, int width, int height, int format, long timestamp, ByteBuffer byteBuffer) {
        rendered();
    }
}

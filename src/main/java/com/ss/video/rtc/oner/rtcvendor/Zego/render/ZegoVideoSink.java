/*
 * Connects the sink interface the Zego engine calls to a VideoRenderTool that draws frames into a
 * SurfaceView or TextureView. The setters only store the view, mirror, buffer type, pixel format,
 * render mode, room, uid and callback. onInitialize builds the tool from those values and
 * translates the Zego buffer and pixel constants into MediaIO ones, so the setters must run before
 * it. After that, only setMirrorMode reaches the live tool. onStart, onStop, onDispose and the
 * consume methods forward to the tool and do nothing while it is null.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.render;

import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.IZegoVideoSink;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.oner.video.render.MediaIO;
import com.ss.video.rtc.oner.video.render.VideoRenderTool;

import java.nio.ByteBuffer;

/**
 * Shows the frames the Zego engine hands it in a view, through a VideoRenderTool made when the
 * engine initializes the sink.
 */
public class ZegoVideoSink implements IZegoVideoSink {
    private final EglBase.Context mEglContext;
    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    /**
     * Default 2 means not mirrored, because only 1 is read as mirrored.
     */
    private int mMirrorMode = 2;
    private int mBufferType = com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.BufferType.BYTE_BUFFER;
    private int mPixelFormat = com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.PixelFormat.I420;
    /**
     * Default 1 fills the view, and onInitialize maps it to RENDER_MODE_HIDDEN.
     */
    private int mRenderMode = 1;
    private String mRoomId = "";
    private String mUid = "";
    private RtcVendor.RenderCallback mRenderCallback;
    private VideoRenderTool mRenderTool;

    public ZegoVideoSink(EglBase.Context eglContext) {
        mEglContext = eglContext;
    }

    /**
     * Setting one kind of view clears the other, so onInitialize always builds the tool on the
     * view set last.
     */
    public void setView(SurfaceView view) {
        mSurfaceView = view;
        mTextureView = null;
    }

    public void setView(TextureView view) {
        mTextureView = view;
        mSurfaceView = null;
    }

    /**
     * 1 mirrors the picture, 2 leaves it as it is.
     */
    public void setMirrorMode(int mode) {
        mMirrorMode = mode;
        if (mRenderTool != null) {
            mRenderTool.setMirror(mode == 1);
        }
    }

    /**
     * Like the pixel format, render mode and room id, this is read only in onInitialize, so a
     * later change does not reach a tool that already exists.
     */
    public void setBufferType(int bufferType) {
        mBufferType = bufferType;
    }

    public void setPixelFormat(int pixelFormat) {
        mPixelFormat = pixelFormat;
    }

    /**
     * 0 fits the whole picture in the view, 1 fills the view.
     */
    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public void setRenderCallback(String uid, RtcVendor.RenderCallback callback) {
        mUid = uid;
        mRenderCallback = callback;
    }

    @Override
    public int getPixelFormat() {
        return mPixelFormat;
    }

    @Override
    public int getBufferType() {
        return mBufferType;
    }

    @Override
    public Object getEGLContext() {
        return mEglContext;
    }

    @Override
    public boolean onInitialize() {
        // With no view there is nothing to draw on, so initialization fails and no tool is built.
        if (mSurfaceView == null && mTextureView == null) {
            return false;
        }
        mRenderTool = mSurfaceView != null
                ? new VideoRenderTool(mSurfaceView, mRoomId, mUid, mRenderCallback)
                : new VideoRenderTool(mTextureView, mRoomId, mUid, mRenderCallback);
        mRenderTool.init(mEglContext);
        // Any buffer type other than TEXTURE or BYTE_ARRAY, including unknown values, maps to
        // BYTE_BUFFER.
        mRenderTool.setBufferType(mBufferType == com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.BufferType.TEXTURE ? MediaIO.BufferType.TEXTURE
                : mBufferType == com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.BufferType.BYTE_ARRAY ? MediaIO.BufferType.BYTE_ARRAY : MediaIO.BufferType.BYTE_BUFFER);
        // In the same way, any pixel format other than the three texture and RGBA cases falls back
        // to I420.
        mRenderTool.setPixelFormat(mPixelFormat == com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.PixelFormat.RGBA ? MediaIO.PixelFormat.RGBA
                : mPixelFormat == com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.PixelFormat.TEXTURE_2D ? MediaIO.PixelFormat.TEXTURE_2D
                : mPixelFormat == com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.PixelFormat.TEXTURE_OSE ? MediaIO.PixelFormat.TEXTURE_OES : MediaIO.PixelFormat.I420);
        mRenderTool.setMirror(mMirrorMode == 1);
        // Only 0 maps to fit; every other value, not just 1, fills the view.
        mRenderTool.setRenderMode(mRenderMode == 0 ? OnerDefines.RenderMode.RENDER_MODE_FIT
                : OnerDefines.RenderMode.RENDER_MODE_HIDDEN);
        return mRenderTool.onInitialize();
    }

    @Override
    public boolean onStart() {
        // Returns false when onInitialize has not built a tool or has failed before building one.
        return mRenderTool != null && mRenderTool.onStart();
    }

    @Override
    public void onStop() {
        if (mRenderTool != null) {
            mRenderTool.onStop();
        }
    }

    @Override
    public void onDispose() {
        if (mRenderTool != null) {
            mRenderTool.onDispose();
            // Once the tool is cleared, later frames and onStart do nothing until onInitialize
            // builds a new tool.
            mRenderTool = null;
        }
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer byteBuffer, int pixelFormat, int width, int height, int flipMode, long referenceTimeNano) {
        if (mRenderTool != null && byteBuffer != null) {
            // The engine's flipMode is not forwarded: 0 is passed in its place, and null fills the
            // tool's second argument.
            mRenderTool.consumeByteBufferFrame(byteBuffer, null, pixelFormat, width, height, 0, referenceTimeNano);
        }
    }

    @Override
    public void consumeByteArrayFrame(byte[] byteArray, int pixelFormat, int width, int height, int flipMode, long referenceTimeNano) {
        if (mRenderTool != null && byteArray != null) {
            mRenderTool.consumeByteArrayFrame(byteArray, null, pixelFormat, width, height, 0, referenceTimeNano);
        }
    }

    @Override
    public void consumeTextureFrame(int textureID, int pixelFormat, int width, int height, int flipMode, long referenceTimeNano, float[] transformMatrix) {
        if (mRenderTool != null) {
            // Unlike the buffer paths, there is no check on the texture id here; only a missing
            // tool stops the call.
            mRenderTool.consumeTextureFrame(textureID, null, pixelFormat, width, height, 0, referenceTimeNano, transformMatrix);
        }
    }
}

/*
 * Integer codes for pixel formats, buffer types and render types, shared by the video sinks,
 * sources and renderer managers.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

/**
 * 媒体IO相关的本地常量定义。
 */
public final class MediaIO {

    /**
     * 像素类型
     */
    public static final class PixelFormat {
        public static final int I420 = 1;
        public static final int NV21 = 3;
        public static final int RGBA = 4;
        public static final int TEXTURE_2D = 10;
        public static final int TEXTURE_OSE = 11;
    }

    /**
     * 视频帧数据的类型，目前支持 内存和Texture，暂未支持PixelBuffer
     */
    public static final class BufferType {
        /**
         * The memory manager compares a sink's getBufferType with these codes to choose between a
         * byte buffer and a byte array. TEXTURE matches neither branch, so such a sink gets no
         * frames from it.
         */
        public static final int BYTE_BUFFER = 1;
        public static final int BYTE_ARRAY = 2;
        public static final int TEXTURE = 3;
    }

    /**
     * 视频渲染类型
     */
    public final static class VideoSinkRenderType {
        public final static int VIDEO_RENDER_TYPE_RGB = 1;
        public final static int VIDEO_RENDER_TYPE_YUV = 2;
        public final static int VIDEO_RENDER_TYPE_TEXTURE = PixelFormat.TEXTURE_2D;
    }
}

package com.ss.video.rtc.oner.video.render;

/*
 * Stand-in for the GL video renderer that the SDK carries in this package (a copy of a WebRTC
 * renderer). A renderer is not rebuilt here: no EGL or GL work happens, frames handed to it are
 * counted and released so the project's render code runs.
 */
public class MediaIO {
    public enum BufferType {
        BYTE_BUFFER(1),
        BYTE_ARRAY(2),
        TEXTURE(3);

        private final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum PixelFormat {
        I420(1),
        NV21(3),
        RGBA(4),
        TEXTURE_2D(10),
        TEXTURE_OES(11);

        private final int value;

        PixelFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}

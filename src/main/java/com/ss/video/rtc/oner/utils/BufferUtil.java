package com.ss.video.rtc.oner.utils;

import java.nio.ByteBuffer;

public class BufferUtil {
    /**
     * The remaining bytes in a direct buffer native code can read; a direct buffer is passed as
     * it is, and no data gives null.
     */
    public static ByteBuffer getDirectBuffer(ByteBuffer data) {
        if (data == null || data.isDirect()) {
            return data;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.remaining());
        buffer.put(data.duplicate());
        buffer.flip();
        return buffer;
    }
}

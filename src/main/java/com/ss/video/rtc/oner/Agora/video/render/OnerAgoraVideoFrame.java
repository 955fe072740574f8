/*
 * Converts an OnerVideoFrame into a new AgoraVideoFrame by copying its fields one by one. The
 * timestamp is the only value that is transformed.
 */
package com.ss.video.rtc.oner.Agora.video.render;

import com.ss.video.rtc.oner.video.OnerVideoFrame;

import io.agora.rtc.video.AgoraVideoFrame;

import java.util.concurrent.TimeUnit;

public class OnerAgoraVideoFrame {

    /**
     * A new frame is built on each call. TimeUnit truncates the timestamp, so 1,999,999 ns becomes
     * 1 ms.
     */
    public static AgoraVideoFrame getAgoraVideoFrame(OnerVideoFrame oFrame) {
        AgoraVideoFrame frame = new AgoraVideoFrame();
        frame.format = oFrame.format;
        //NOTE: input Nano, but agora need Mili !
        frame.timeStamp = TimeUnit.NANOSECONDS.toMillis(oFrame.timeStamp);
        frame.stride = frame.stride = oFrame.stride;
        frame.height = frame.height = oFrame.height;
        frame.textureID = oFrame.textureID;
        frame.syncMode = oFrame.syncMode;
        frame.transform = oFrame.transform;
        frame.eglContext11 = oFrame.eglContext11;
        frame.eglContext14 = oFrame.eglContext14;
        // The same array reference is assigned, so both frames see any later writes to the buffer.
        frame.buf = oFrame.buf;
        frame.cropLeft = oFrame.cropLeft;
        frame.cropTop = oFrame.cropTop;
        frame.cropRight = oFrame.cropRight;
        frame.cropBottom = oFrame.cropBottom;
        frame.rotation = oFrame.rotation;
        return frame;
    }
}

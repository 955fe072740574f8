package com.ss.bytertc.engine.utils;

import android.graphics.Matrix;

import com.ss.bytertc.engine.mediaio.RTCVideoFrame;

import org.webrtc.JavaI420Buffer;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public class VideoFrameConverter {

    /**
     * A pushed frame as a WebRTC frame: textures keep their id and transform, byte frames are
     * split into I420 planes (a buffer too small for its size gives null).
     */
    public VideoFrame convert2VideoFrame(RTCVideoFrame frame) {
        if (frame == null) {
            return null;
        }
        long timestampNs = TimeUnit.MILLISECONDS.toNanos(frame.timeStamp);
        Runnable release = frame.releaseCallback;
        if (frame.isTexture()) {
            Matrix matrix = new Matrix();
            if (frame.transform != null && frame.transform.length == 16) {
                float[] m = frame.transform;
                matrix.setValues(new float[]{m[0], m[4], m[12], m[1], m[5], m[13], m[3], m[7], m[15]});
            }
            VideoFrame.TextureBuffer.Type type = frame.format == 11
                    ? VideoFrame.TextureBuffer.Type.OES : VideoFrame.TextureBuffer.Type.RGB;
            return new VideoFrame(new TextureBufferImpl(frame.width, frame.height, type, frame.textureID,
                    matrix, null, null, release), frame.rotation, timestampNs);
        }
        ByteBuffer data = frame.buffer;
        int chromaWidth = (frame.width + 1) / 2;
        int chromaHeight = (frame.height + 1) / 2;
        int sizeY = frame.width * frame.height;
        int sizeUV = chromaWidth * chromaHeight;
        if (data == null || data.capacity() < sizeY + 2 * sizeUV) {
            return null;
        }
        ByteBuffer y = plane(data, 0, sizeY);
        ByteBuffer u = plane(data, sizeY, sizeUV);
        ByteBuffer v = plane(data, sizeY + sizeUV, sizeUV);
        return new VideoFrame(JavaI420Buffer.wrap(frame.width, frame.height, y, frame.width, u, chromaWidth,
                v, chromaWidth, release), frame.rotation, timestampNs);
    }

    private static ByteBuffer plane(ByteBuffer data, int offset, int length) {
        ByteBuffer plane = ByteBuffer.allocateDirect(length);
        ByteBuffer source = data.duplicate();
        source.position(offset);
        source.limit(offset + length);
        plane.put(source);
        plane.flip();
        return plane;
    }
}

/*
 * Delivers decoded video from CPU memory to sinks. The engine's render callback supplies a frame
 * and a stream ID, the data source maps that ID to a user, and that user's item repacks the frame
 * for its sink. I420 and NV21 planes arrive as separate strided buffers and are copied into one
 * reused contiguous direct buffer, while RGBA is passed through unchanged. The sink's buffer type
 * then decides whether it gets a duplicate of that buffer or a fresh byte array copy.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.log.ZLog;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity.ZegoUser;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class ZegoLiveRoomVideoMemoryRendererManager extends ZegoLiveRoomVideoRendererManager implements IZegoVideoRenderCallback {

    private final static String TAG = ZegoLiveRoomVideoMemoryRendererManager.class.getSimpleName();

    private ZegoLiveRoomVideoMemoryRendererManager() {

    }

    private static class ZegoLiveRoomVideoMemoryRendererManagerHolder {
        private static final ZegoLiveRoomVideoMemoryRendererManager sRndManager = new ZegoLiveRoomVideoMemoryRendererManager();
    }

    public static ZegoLiveRoomVideoMemoryRendererManager getInstance() {
        return ZegoLiveRoomVideoMemoryRendererManagerHolder.sRndManager;
    }

    @Override
    protected ZegoLiveRoomVideoRenderItem genVideoRenderItem(IZegoVideoSink sink) {
        return new ZegoLiveRoomVideoMemoryRenderItem(sink);
    }

    @Override
    public void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat pixelFormat, String streamID) {
        // mDataSource must be set before frames arrive. A null user selects the local item, and a
        // user with no registered item drops the frame.
        ZegoUser user = mDataSource.userForStreamID(streamID);
        ZegoLiveRoomVideoMemoryRenderItem memoryRenderItem = (ZegoLiveRoomVideoMemoryRenderItem) renderItemWithUser(user);
        if (memoryRenderItem == null) {
            return;
        }
        memoryRenderItem.onVideoRenderCallback(videoFrame, pixelFormat);
    }

    /**
     * Rotation and flip requests are ignored here, and frames are always sent with flip mode 0.
     */
    @Override
    public void setRotation(String streamID, int rotation) {
    }

    @Override
    public void setFlipMode(String streamID, int mode) {
    }

    private static class ZegoLiveRoomVideoMemoryRenderItem extends ZegoLiveRoomVideoRenderItem {

        /**
         * Reallocated only when a frame needs more bytes than its current capacity.
         */
        private ByteBuffer mReuseByteBuffer;
        private int mFrameWidth, mFrameHeight;
        /**
         * Views into mReuseByteBuffer, one per plane (three for I420, two for NV21), so copying
         * into them fills the shared buffer.
         */
        private ByteBuffer[] mSliceByteBuffers = new ByteBuffer[3];

        private ZegoLiveRoomVideoMemoryRenderItem(IZegoVideoSink renderer) {
            super(renderer);
        }

        private void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat pixelFormat) {
            // Any other format is logged and dropped before anything is copied.
            if (pixelFormat != VideoPixelFormat.PIXEL_FORMAT_I420
                    && pixelFormat != VideoPixelFormat.PIXEL_FORMAT_NV21
                    && pixelFormat != VideoPixelFormat.PIXEL_FORMAT_RGBA32) {
                ZLog.d(TAG, "onVideoRenderCallback not support pixel format");
                return;
            }
            int bufferType = mRenderer.getBufferType();
            ByteBuffer byteBuffer = getByteBuffer(videoFrame, pixelFormat);
            if (byteBuffer == null) {

                ZLog.d(TAG, "onVideoRenderCallback byteBuffer == null?");
                return;
            }
            ((Buffer) byteBuffer).rewind();
            // The duplicate shares the bytes but has its own position and limit, so a sink reading
            // it leaves the shared buffer alone. For YUV frames the limit is w*h*3/2, as left by
            // slicing.
            ByteBuffer s = byteBuffer.duplicate();
            int format = getRtcPixelFormat(pixelFormat);
            if (bufferType == MediaIO.BufferType.BYTE_BUFFER) {
                // Wall-clock milliseconds times 1,000,000 gives nanoseconds; for example, 1,500 ms
                // becomes 1,500,000,000 ns.
                mRenderer.consumeByteBufferFrame(s, format, videoFrame.width, videoFrame.height, 0,
                        System.currentTimeMillis() * TimeUnit.MILLISECONDS.toNanos(1));
            } else if (bufferType == MediaIO.BufferType.BYTE_ARRAY) {

                // A new array is made for every frame; a 640x480 YUV frame copies 460,800 bytes.
                byte[] bytes = new byte[s.limit()];
                s.get(bytes);
                mRenderer.consumeByteArrayFrame(bytes, format, videoFrame.width, videoFrame.height, 0,
                        System.currentTimeMillis() * TimeUnit.MILLISECONDS.toNanos(1));
            } else {
                ZLog.d(TAG, "queueInputBuffer not support buffer type");
            }
        }

        /**
         * Formats outside the three handled ones map to 0. The format check in
         * onVideoRenderCallback keeps that case from arising.
         */
        private static int getRtcPixelFormat(VideoPixelFormat pixelFormat) {
            int format = 0;
            switch (pixelFormat) {
                case PIXEL_FORMAT_I420:
                    format = MediaIO.PixelFormat.I420;
                    break;
                case PIXEL_FORMAT_NV21:
                    format = MediaIO.PixelFormat.NV21;
                    break;
                case PIXEL_FORMAT_RGBA32:
                    format = MediaIO.PixelFormat.RGBA;
                    break;
            }
            return format;
        }


        /**
         * Returns the engine's own RGBA buffer, the reused buffer filled plane by plane for I420
         * or NV21, or null.
         */
        private ByteBuffer getByteBuffer(VideoFrame videoFrame, VideoPixelFormat pixelFormat) {
            if (pixelFormat == VideoPixelFormat.PIXEL_FORMAT_RGBA32) {

                return videoFrame.byteBuffers[0];
            }

            ByteBuffer allocByteBuf;
            // A 4:2:0 frame holds full-size luma plus half as many chroma bytes; 640x480 gives
            // 307,200 + 153,600 = 460,800.
            int byteBufferLen = videoFrame.width * videoFrame.height + videoFrame.width * videoFrame.height / 2;
            if (mReuseByteBuffer == null || mReuseByteBuffer.capacity() < byteBufferLen) {
                mReuseByteBuffer = ByteBuffer.allocateDirect(byteBufferLen);
            }
            allocByteBuf = mReuseByteBuffer;

            // Slices are rebuilt only when the frame size changes. A reallocation above always
            // comes with a size change, so the new slices then point into the new buffer.
            boolean createSliceBuffer = (mFrameWidth != videoFrame.width) || (mFrameHeight != videoFrame.height);
            mFrameWidth = videoFrame.width;
            mFrameHeight = videoFrame.height;

            switch (pixelFormat) {
                case PIXEL_FORMAT_I420:
                    int[] widths = {videoFrame.width, videoFrame.width / 2, videoFrame.width / 2};
                    int[] heights = {videoFrame.height, videoFrame.height / 2, videoFrame.height / 2};

                    // For 640x480, Y spans bytes 0 to 307,200, U spans 307,200 to 384,000
                    // (w*h*5/4) and V spans 384,000 to 460,800 (w*h*3/2). Chroma planes are
                    // 320x240.
                    if (createSliceBuffer) {
                        ((Buffer) allocByteBuf).position(0);
                        ((Buffer) allocByteBuf).limit(videoFrame.width * videoFrame.height);
                        mSliceByteBuffers[0] = allocByteBuf.slice();

                        ((Buffer) allocByteBuf).position(videoFrame.width * videoFrame.height);
                        ((Buffer) allocByteBuf).limit(videoFrame.width * videoFrame.height * 5 / 4);
                        mSliceByteBuffers[1] = allocByteBuf.slice();

                        ((Buffer) allocByteBuf).position(videoFrame.width * videoFrame.height * 5 / 4);
                        ((Buffer) allocByteBuf).limit(videoFrame.width * videoFrame.height * 3 / 2);
                        mSliceByteBuffers[2] = allocByteBuf.slice();
                    }

                    for (int i = 0; i < 3; i++) {
                        // Each plane is copied from the engine buffer, together with its row
                        // stride, into the matching slice, using the plane width as the row
                        // length.
                        copyPlane(videoFrame.byteBuffers[i], videoFrame.strides[i], mSliceByteBuffers[i], widths[i], widths[i], heights[i]);
                    }
                    return allocByteBuf;

                case PIXEL_FORMAT_NV21:
                    // NV21 has a Y plane followed by one interleaved VU plane of full width and
                    // half height. For 640x480, Y spans bytes 0 to 307,200 and VU spans 307,200 to
                    // 460,800.
                    int[] nv21Widths = {videoFrame.width, videoFrame.width};
                    int[] nv21Heights = {videoFrame.height, videoFrame.height / 2};

                    if (createSliceBuffer) {
                        ((Buffer) allocByteBuf).position(0);
                        ((Buffer) allocByteBuf).limit(videoFrame.width * videoFrame.height);
                        mSliceByteBuffers[0] = allocByteBuf.slice();

                        ((Buffer) allocByteBuf).position(videoFrame.width * videoFrame.height);
                        ((Buffer) allocByteBuf).limit(videoFrame.width * videoFrame.height * 3 / 2);
                        mSliceByteBuffers[1] = allocByteBuf.slice();
                    }

                    for (int i = 0; i < 2; i++) {
                        copyPlane(videoFrame.byteBuffers[i], videoFrame.strides[i], mSliceByteBuffers[i], nv21Widths[i], nv21Widths[i], nv21Heights[i]);
                    }

                    return allocByteBuf;
            }
            return null;
        }
    }

    /**
     * This is a native method, so its library must be loaded before the first YUV frame arrives.
     */
    public static native void copyPlane(ByteBuffer src, int srcStride, ByteBuffer dst, int bytesPerRow, int planeWidth, int planeHeight);
}

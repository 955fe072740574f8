/*
 * Tests ZegoAttributeConvertUtils, which turns an OnerLiveTranscoding into a ZegoLiveTranscoding
 * and an OnerVideoFrame into a ZegoLiveRoomVideoFrame. The checks cover unit changes: gop from
 * frames to seconds, user regions from fractions of the canvas to pixels, plane strides derived
 * from the frame format, and timestamps divided by a million.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.live.ZegoLiveTranscoding;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video.ZegoLiveRoomVideoFrame;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

import org.junit.Test;

/**
 * How oner frames and transcoding settings are turned into the Zego engine's.
 */
public class ZegoAttributeConvertUtilsTest {

    @Test
    public void transcodingGopIsInSecondsAndRegionsInPixels() {
        OnerLiveTranscoding oner = new OnerLiveTranscoding();
        oner.videoConfig.width = 720;
        oner.videoConfig.height = 1280;
        oner.videoConfig.fps = 30;
        oner.videoConfig.gop = 60;
        OnerLiveTranscoding.TranscodingUser user = new OnerLiveTranscoding.TranscodingUser();
        user.uid = "alice";
        user.x = 0.5;
        user.y = 0.25;
        user.width = 0.5;
        user.height = 0.5;
        user.audioChannel = false;
        oner.addUser(user);

        ZegoLiveTranscoding zego = ZegoAttributeConvertUtils.convertOnerLiveTranscoding(oner);
        // A gop of 60 frames at 30 fps gives 60 / 30 = 2.
        assertEquals(2, zego.videoGop);
        ZegoLiveTranscoding.TranscodingUser region = zego.getUsers().get(0);
        // Each fraction is scaled by the canvas side it belongs to: x is 0.5 × 720 = 360, y is
        // 0.25 × 1280 = 320, width is 0.5 × 720 = 360 and height is 0.5 × 1280 = 640.
        assertEquals(360, region.x);
        assertEquals(320, region.y);
        assertEquals(360, region.width);
        assertEquals(640, region.height);
        // audioChannel false becomes the integer 0.
        assertEquals(0, region.audioChannel);

        // Without a frame rate the gop is counted at 15 fps, while the rate itself stays 0.
        oner.videoConfig.fps = 0;
        zego = ZegoAttributeConvertUtils.convertOnerLiveTranscoding(oner);
        // 60 / 15 = 4.
        assertEquals(4, zego.videoGop);
        assertEquals(0, zego.videoFramerate);
    }

    @Test
    public void i420FramesGetHalfStrideChromaAndMillisecondTimes() {
        OnerVideoFrame frame = new OnerVideoFrame();
        frame.format = OnerVideoFrame.FORMAT_I420;
        frame.stride = 640;
        frame.height = 360;
        frame.timeStamp = 33_000_000L;

        ZegoLiveRoomVideoFrame zego = ZegoAttributeConvertUtils.convertVideoFrame(frame);
        // I420 gets one full-stride luma plane and two chroma planes at half stride, 640 / 2 =
        // 320; the fourth slot stays 0.
        assertArrayEquals(new int[]{640, 320, 320, 0}, zego.strides);
        // width is never set on the input frame, yet it comes out as 640, the stride.
        assertEquals(640, zego.width);
        // 33,000,000 divided by 1,000,000 gives 33.
        assertEquals(33, zego.timeStamp);

        frame.format = 3;
        // Format 3 yields two planes at the full stride of 640 and leaves the other two slots at
        // 0.
        assertArrayEquals(new int[]{640, 640, 0, 0}, ZegoAttributeConvertUtils.convertVideoFrame(frame).strides);
    }
}

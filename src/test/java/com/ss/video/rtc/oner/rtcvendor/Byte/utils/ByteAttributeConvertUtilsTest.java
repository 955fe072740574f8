/*
 * Tests the static converters in ByteAttributeConvertUtils that map between the vendor engine's
 * values and the oner ones: error codes, local audio and video stats, network quality, pixel and
 * buffer formats, and the live transcoding configuration. Each test feeds fixed inputs and checks
 * the converted fields, including the fallbacks taken for values with no mapping.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte.utils;

import static org.junit.Assert.assertEquals;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;

import org.junit.Test;

/**
 * How the vendor's codes, stats and transcoding settings are turned into the oner ones.
 */
public class ByteAttributeConvertUtilsTest {

    @Test
    public void errorCodesMapToOnerCodesAndUnknownOnesGetTheVendorOffset() {
        // Two different vendor codes, -1022 and 1023, both map to the oner code 1002, so the
        // mapping is many to one.
        assertEquals(1002, ByteAttributeConvertUtils.convertErrorCode(-1022));
        assertEquals(1002, ByteAttributeConvertUtils.convertErrorCode(1023));
        assertEquals(1201, ByteAttributeConvertUtils.convertErrorCode(-1000));
        // A code with no mapping keeps its sign and moves 10000 further from zero: 7 becomes 10007
        // and -7 becomes -10007.
        assertEquals(10007, ByteAttributeConvertUtils.convertErrorCode(7));
        assertEquals(-10007, ByteAttributeConvertUtils.convertErrorCode(-7));
    }

    @Test
    public void statsKeepTheirValuesUnderTheOnerNames() {
        IRtcEngineEventHandler.LocalAudioStats audio = new IRtcEngineEventHandler.LocalAudioStats();
        // sendKBitrate on the vendor side lands in sentKBitrate on the oner side; the float delta
        // of 0 below requires the exact value.
        audio.sendKBitrate = 31.5f;
        audio.statsInterval = 2000;
        LocalAudioStats localAudio = ByteAttributeConvertUtils.convertLocalAudioStats(audio);
        assertEquals(31.5f, localAudio.sentKBitrate, 0f);
        assertEquals(2000, localAudio.statsInterval);

        IRtcEngineEventHandler.LocalVideoStats video = new IRtcEngineEventHandler.LocalVideoStats();
        video.videoLossRate = 12.7f;
        video.sentFrameRate = 15;
        LocalVideoStats localVideo = ByteAttributeConvertUtils.convertLocalVideoStats(video);
        // The loss rate 12.7 comes back as 12, so the fraction is dropped rather than rounded.
        assertEquals(12f, localVideo.videoLostRatio, 0f);
        assertEquals(15, localVideo.sentFrameRate);

        assertEquals(4, ByteAttributeConvertUtils.convertToOnerNetworkQuality(4));
        // Quality 4 passes through unchanged, while 6 comes back as 5.
        assertEquals(5, ByteAttributeConvertUtils.convertToOnerNetworkQuality(6));
    }

    @Test
    public void pixelFormatsTranslateBothWays() {
        // Oner formats 1 and 3 become 0 and 2, and 10 also gives 0. In the other direction, vendor
        // format 1 becomes oner 10, and buffer type 10 becomes 1.
        assertEquals(0, ByteAttributeConvertUtils.convertToBytePixelFormat(1));
        assertEquals(2, ByteAttributeConvertUtils.convertToBytePixelFormat(3));
        assertEquals(0, ByteAttributeConvertUtils.convertToBytePixelFormat(10));
        assertEquals(10, ByteAttributeConvertUtils.convertTOnerPixelFormat(1));
        assertEquals(1, ByteAttributeConvertUtils.convertToByteBufferType(10));
    }

    @Test
    public void transcodingCarriesProfileCodecColourAndRegions() {
        OnerLiveTranscoding oner = new OnerLiveTranscoding();
        oner.url = "rtmp://localhost/live";
        oner.audioConfig.aacProfile = "HEv1";
        oner.videoConfig.codec = OnerLiveTranscoding.CodecType.ByteVC1;
        oner.backgroundColor = 0x00ff00;
        OnerLiveTranscoding.TranscodingUser user = new OnerLiveTranscoding.TranscodingUser();
        user.uid = "alice";
        user.audioChannel = true;
        oner.addUser(user);

        LiveTranscoding byteTranscoding = ByteAttributeConvertUtils.convertOnerLiveTranscoding(oner);
        assertEquals("rtmp://localhost/live", byteTranscoding.getUrl());
        assertEquals(LiveTranscoding.AACProfile.HEV1, byteTranscoding.getAudio().aacProfile);
        assertEquals("ByteVC1", byteTranscoding.getVideo().codec);
        // The integer colour 0x00ff00 is written as # followed by six lowercase hex digits,
        // keeping the leading zeros.
        assertEquals("#00ff00", byteTranscoding.getLayout().backgroundColor);
        assertEquals("alice", byteTranscoding.getLayout().regions.get(0).uid);
        // audioChannel true on the user is carried as contentControl 2 on the region.
        assertEquals(2, byteTranscoding.getLayout().regions.get(0).contentControl);

        // An aacProfile string that matches no known profile falls back to LC instead of failing.
        oner.audioConfig.aacProfile = "unknown";
        assertEquals(LiveTranscoding.AACProfile.LC,
                ByteAttributeConvertUtils.convertOnerLiveTranscoding(oner).getAudio().aacProfile);
    }
}

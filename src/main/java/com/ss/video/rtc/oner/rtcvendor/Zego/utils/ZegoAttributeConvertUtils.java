/*
 * Stateless static translations between the app-level OnerDefines, stats and video types and the
 * Zego layer's types and integer codes, in both directions. Enum and integer codes are mapped
 * through switch tables that have a fallback for unknown input. Stats and transcoding configs are
 * copied field by field into new objects. Video frames get per-plane strides and a millisecond
 * timestamp derived from the source frame. No method keeps state, so the calls can be made in any
 * order.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.utils;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.rtcvendor.ErrorCodeUtils;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.engine.IZegoLiveRoomEngineEventHandler;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.live.ZegoLiveTranscoding;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video.ZegoLiveRoomVideoFrame;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

public class ZegoAttributeConvertUtils {

    public static int convertMirrorMode(OnerDefines.MirrorMode mode) {
        // Only VIDEO_MIRROR_MODE_DISABLED maps to 2; every other mode, including null, maps to 1.
        return mode == OnerDefines.MirrorMode.VIDEO_MIRROR_MODE_DISABLED ? 2 : 1;
    }

    /**
     * Four specific codes map to fixed values (3→1204, 10→1206, 17→1305, 110→1201); every other
     * code, including zero and negatives, is passed with 3 to ErrorCodeUtils.getDefaultCode.
     */
    public static int convertErrorCode(int error) {
        switch (error) {
            case 3:
                return 1204;
            case 10:
                return 1206;
            case 17:
                return 1305;
            case 110:
                return 1201;
            default:
                return ErrorCodeUtils.getDefaultCode(error, 3);
        }
    }

    /**
     * Builds a new frame from a non-null OnerVideoFrame whose fields are read directly; fields
     * such as buf, transform and the EGL contexts are assigned as-is rather than cloned.
     */
    public static ZegoLiveRoomVideoFrame convertVideoFrame(OnerVideoFrame videoFrame) {
        ZegoLiveRoomVideoFrame zegoVideoFrame = new ZegoLiveRoomVideoFrame();

        // both frame types share the same format codes
        if (videoFrame.format == 10) {
            zegoVideoFrame.format = 10;
        } else if (videoFrame.format == 11) {
            zegoVideoFrame.format = 11;
        } else if (videoFrame.format == 1) {
            // The first plane uses the full stride and the next two use half of it, rounded down:
            // stride 720 gives 720, 360, 360, 0, and stride 721 gives 721, 360, 360, 0.
            zegoVideoFrame.format = 1;
            zegoVideoFrame.strides[0] = videoFrame.stride;
            zegoVideoFrame.strides[1] = videoFrame.stride/2;
            zegoVideoFrame.strides[2] = videoFrame.stride/2;
            zegoVideoFrame.strides[3] = 0;
        } else if (videoFrame.format == 3) {
            // The first two planes use the full stride and the rest use 0. Formats 10 and 11 leave
            // the strides array as the new frame created it, and any other format also leaves
            // format itself unset by this method.
            zegoVideoFrame.format = 3;
            zegoVideoFrame.strides[0] = videoFrame.stride;
            zegoVideoFrame.strides[1] = videoFrame.stride;
            zegoVideoFrame.strides[2] = 0;
            zegoVideoFrame.strides[3] = 0;
        }
        zegoVideoFrame.height = videoFrame.height;
        zegoVideoFrame.width = videoFrame.stride;
        zegoVideoFrame.textureID = videoFrame.textureID;
        zegoVideoFrame.buf = videoFrame.buf;
        zegoVideoFrame.rotation = videoFrame.rotation;
        zegoVideoFrame.eglContext11 = videoFrame.eglContext11;
        zegoVideoFrame.eglContext14 = videoFrame.eglContext14;
        zegoVideoFrame.transform = videoFrame.transform;
        // The source timestamp is treated as nanoseconds and truncated to whole milliseconds, so
        // 33,999,999 ns becomes 33 ms.
        zegoVideoFrame.timeStamp = TimeUnit.NANOSECONDS.toMillis(videoFrame.timeStamp);
        return zegoVideoFrame;
    }

    /**
     * Copies the bitrate and the sent and encoder frame rates; the renderer output rate and both
     * target values are set to 0 whatever the input holds.
     */
    public static LocalVideoStats convertLocalVideoStats(IZegoLiveRoomEngineEventHandler.ZegoLiveRoomLocalVideoStats zegoLocalVideoStats) {
        LocalVideoStats localVideoStats = new LocalVideoStats();
        localVideoStats.sentKBitrate = zegoLocalVideoStats.sentBitrate;
        localVideoStats.sentFrameRate = zegoLocalVideoStats.sentFrameRate;
        localVideoStats.encoderOutputFrameRate = zegoLocalVideoStats.encoderOutputFrameRate;
        localVideoStats.rendererOutputFrameRate = 0;
        localVideoStats.targetKBitrate = 0;
        localVideoStats.targetFrameRate = 0;
        return localVideoStats;
    }

    /**
     * Copied field for field into a new object; packetLossRate is stored as videoLossRate, and the
     * received bitrate is stored without rescaling.
     */
    public static RemoteVideoStats convertRemoteVideoStats(IZegoLiveRoomEngineEventHandler.ZegoLiveRoomRemoteVideoStats zegoRemoteVideoStats) {
        RemoteVideoStats remoteVideoStats = new RemoteVideoStats();
        remoteVideoStats.uid = zegoRemoteVideoStats.uid;
        remoteVideoStats.width = zegoRemoteVideoStats.width;
        remoteVideoStats.height = zegoRemoteVideoStats.height;
        remoteVideoStats.receivedKBitrate = zegoRemoteVideoStats.receivedBitrate;
        remoteVideoStats.decoderOutputFrameRate = zegoRemoteVideoStats.decoderOutputFrameRate;
        remoteVideoStats.rendererOutputFrameRate = zegoRemoteVideoStats.rendererOutputFrameRate;
        remoteVideoStats.videoLossRate = zegoRemoteVideoStats.packetLossRate;
        return remoteVideoStats;
    }

    /**
     * The input and its audioConfig, videoConfig, watermark and backgroundImage must be non-null,
     * and getTranscodingUsers() must return a non-null map, because each is dereferenced without a
     * check.
     */
    public static ZegoLiveTranscoding convertOnerLiveTranscoding(OnerLiveTranscoding onerLiveTranscoding) {
        ZegoLiveTranscoding zegoLiveTranscoding = new ZegoLiveTranscoding();

        // assign audio config to zego live transcoding.
        zegoLiveTranscoding.audioChannels = onerLiveTranscoding.audioConfig.channels;
        zegoLiveTranscoding.audioBitrate = onerLiveTranscoding.audioConfig.kBitRate;
        // assign video config to zego live transcoding.
        zegoLiveTranscoding.height = onerLiveTranscoding.videoConfig.height;
        zegoLiveTranscoding.width = onerLiveTranscoding.videoConfig.width;
        zegoLiveTranscoding.videoBitrate = onerLiveTranscoding.videoConfig.kBitRate;
        zegoLiveTranscoding.videoFramerate = onerLiveTranscoding.videoConfig.fps;
        // The GOP is divided by fps using integer division: gop 30 at fps 15 gives 2, and gop 20
        // gives 1. An fps of 0 is replaced by 15 only for this division, which avoids dividing by
        // zero, while videoFramerate above still receives 0.
        int videoFps = onerLiveTranscoding.videoConfig.fps == 0 ? 15 : onerLiveTranscoding.videoConfig.fps;
        zegoLiveTranscoding.videoGop = onerLiveTranscoding.videoConfig.gop / videoFps;
        zegoLiveTranscoding.videoCodecType = onerLiveTranscoding.videoConfig.codec;

        // assign watermark & background image to zego live transcoding.

        zegoLiveTranscoding.watermark.url = onerLiveTranscoding.watermark.url;
        zegoLiveTranscoding.watermark.height = onerLiveTranscoding.watermark.height;
        zegoLiveTranscoding.watermark.width = onerLiveTranscoding.watermark.width;
        zegoLiveTranscoding.watermark.x = onerLiveTranscoding.watermark.x;
        zegoLiveTranscoding.watermark.y = onerLiveTranscoding.watermark.y;

        zegoLiveTranscoding.backgroundImage.url = onerLiveTranscoding.backgroundImage.url;
        zegoLiveTranscoding.backgroundImage.height = onerLiveTranscoding.backgroundImage.height;
        zegoLiveTranscoding.backgroundImage.width = onerLiveTranscoding.backgroundImage.width;
        zegoLiveTranscoding.backgroundImage.x = onerLiveTranscoding.backgroundImage.x;
        zegoLiveTranscoding.backgroundImage.y = onerLiveTranscoding.backgroundImage.y;

        zegoLiveTranscoding.backgroundColor = onerLiveTranscoding.backgroundColor;
        zegoLiveTranscoding.userConfigExtraInfo = onerLiveTranscoding.userConfigExtraInfo;
        zegoLiveTranscoding.updateLayout = onerLiveTranscoding.updateLayout;

        // Each user's x, y, width and height are treated as fractions of the output canvas, scaled
        // by its size and truncated: x 0.25 on width 720 gives 180, and width 0.333 gives 239.
        // Users are added in the iteration order of the map's values.
        Collection<OnerLiveTranscoding.TranscodingUser> transcodingUsers = onerLiveTranscoding.getTranscodingUsers().values();
        for (OnerLiveTranscoding.TranscodingUser transcodingUser : transcodingUsers) {
            ZegoLiveTranscoding.TranscodingUser zegoTranscodingUser = new ZegoLiveTranscoding.TranscodingUser();
            zegoTranscodingUser.uid = transcodingUser.uid;
            zegoTranscodingUser.x = (int) (transcodingUser.x * zegoLiveTranscoding.width);
            zegoTranscodingUser.y = (int) (transcodingUser.y * zegoLiveTranscoding.height);
            zegoTranscodingUser.width = (int) (transcodingUser.width * zegoLiveTranscoding.width);
            zegoTranscodingUser.height = (int) (transcodingUser.height * zegoLiveTranscoding.height);
            zegoTranscodingUser.zOrder = transcodingUser.zOrder;
            // A true audioChannel becomes 2 and a false one becomes 0.
            zegoTranscodingUser.audioChannel = transcodingUser.audioChannel ? 2 : 0;
            zegoLiveTranscoding.addUser(zegoTranscodingUser);
        }

        return zegoLiveTranscoding;
    }

    /**
     * Route codes 0–4 map to the app's codes (0→3, 1→0, 2→5, 3→1, 4→4); any unknown code falls
     * back to 3, the same result as 0.
     */
    public static int convertToOnerAudioRoutingCode(int routeCode) {
        switch (routeCode) {
            case 0:
                return 3;
            case 1:
                return 0;
            case 2:
                return 5;
            case 3:
                return 1;
            case 4:
                return 4;
            default:
                return 3;
        }
    }

    /**
     * Codes 0–3 are shifted up by one to 1–4; anything else, including negatives, yields 0.
     */
    public static int convertToOnerNetworkQuality(int quality) {
        switch (quality) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Codes 1, 2 and 3 pass through unchanged; any other value, including 0, defaults to 1.
     */
    public static int convertToZegoBufferType(int bufferType) {
        switch (bufferType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Pixel formats 1, 3, 4 and 10 pass through unchanged; anything else defaults to 1, including
     * 11, which convertVideoFrame does accept.
     */
    public static int convertToZegoPixelFormat(int pixelFormat) {
        switch (pixelFormat) {
            case 1:
                return 1;
            case 3:
                return 3;
            case 10:
                return 10;
            case 4:
                return 4;
            default:
                return 1;
        }
    }
}

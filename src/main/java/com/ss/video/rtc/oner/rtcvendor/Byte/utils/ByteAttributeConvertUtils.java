/*
 * Translates values between the Oner layer's types and the vendor RTC engine's types, with one
 * static method per kind of value. Most methods copy fields one by one into a fresh object, and
 * the class has no fields, so calls share no state and need no order. Error codes, log levels,
 * pixel formats, network quality and fallback reasons go through switch tables, and unlisted input
 * gets a fixed fallback. The two live-transcoding methods build the engine's push configuration
 * and its region layout from one OnerLiveTranscoding.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte.utils;

import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.engine.utils.ExtVideoFrame;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.rtcvendor.ErrorCodeUtils;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

import java.util.Collection;
import java.util.Map;

/**
 * Holds no fields; every member is a static conversion, so no instance is ever needed.
 */
public class ByteAttributeConvertUtils {

    // Maps vendor error codes to Oner error codes; unknown codes fall back to the default mapping.
    public static int convertErrorCode(int byteErrorCode) {
        switch (byteErrorCode) {
            case -1071:
                return 1204;
            case -1060:
                return 1601;

            case -1041:
                return 1502;

            case -1040:
                return 1003;

            case -1050:
                return 1001;
            case -1030:
                return 1205;

            // Two inputs share one target here: the negative -1022 and the positive 1023 both
            // return 1002.
            case -1022:
            case 1023:
                return 1002;
            case -1021:
                return 1503;
            case -1020:
                return 1401;

            case -1006:
                return 1210;

            case -1004:
                return 1304;
            case -1003:
                return 1303;
            case -1002:
                return 1302;
            case -1001:
                return 1305;
            case -1000:
                return 1201;

            // Any code not listed, for example -9999, is passed to ErrorCodeUtils.getDefaultCode
            // with 1 as the second argument, and that result is returned as is.
            default:
                return ErrorCodeUtils.getDefaultCode(byteErrorCode, 1);
        }
    }


    /**
     * Builds a new RtcStats by copying each call-wide counter unchanged; the argument must not be
     * null, since its fields are read at once.
     */
    public static RtcStats convertRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        RtcStats ret = new RtcStats();
        ret.users = rtcStats.users;
        ret.totalDuration = rtcStats.totalDuration;
        ret.txBytes = rtcStats.txBytes;
        ret.rxBytes = rtcStats.rxBytes;

        ret.txKBitRate = rtcStats.txKBitRate;

        ret.rxKBitRate = rtcStats.rxKBitRate;

        ret.txAudioKBitRate = rtcStats.txAudioKBitRate;

        ret.rxAudioKBitRate = rtcStats.rxAudioKBitRate;

        ret.txVideoKBitRate = rtcStats.txVideoKBitRate;

        ret.rxVideoKBitRate = rtcStats.rxVideoKBitRate;

        ret.cpuTotalUsage = rtcStats.cpuTotalUsage;

        ret.cpuAppUsage = rtcStats.cpuAppUsage;

        return ret;
    }

    /**
     * The engine names the send rate sendKBitrate, and it is stored under the Oner name
     * sentKBitrate.
     */
    public static LocalAudioStats convertLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats localAudioStats) {
        LocalAudioStats ret = new LocalAudioStats();
        ret.audioLossRate = localAudioStats.audioLossRate;
        ret.sentKBitrate = localAudioStats.sendKBitrate;
        ret.statsInterval = localAudioStats.statsInterval;
        return ret;
    }

    public static RemoteAudioStats convertRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
        RemoteAudioStats ret = new RemoteAudioStats();
        ret.uid = remoteAudioStats.uid;
        ret.audioLossRate = remoteAudioStats.audioLossRate;
        ret.receivedKBitrate = remoteAudioStats.receivedKBitrate;
        ret.stallCount = remoteAudioStats.stallCount;
        ret.stallDuration = remoteAudioStats.stallDuration;
        ret.e2eDelay = remoteAudioStats.e2eDelay;
        ret.statsInterval = remoteAudioStats.statsInterval;
        return ret;
    }

    public static LocalVideoStats convertLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats localVideoStats) {
        LocalVideoStats ret = new LocalVideoStats();
        ret.sentKBitrate = localVideoStats.sentKBitrate;
        ret.sentFrameRate = localVideoStats.sentFrameRate;
        ret.encoderOutputFrameRate = localVideoStats.encoderOutputFrameRate;
        ret.rendererOutputFrameRate = localVideoStats.rendererOutputFrameRate;
        ret.targetKBitrate = localVideoStats.targetKBitrate;
        ret.targetFrameRate = localVideoStats.targetFrameRate;
        ret.statsInterval = localVideoStats.statsInterval;
        // The cast to int drops any fractional part, so a loss rate of 0.75 is stored as 0 and
        // 12.9 as 12.
        ret.videoLostRatio = (int) localVideoStats.videoLossRate;
        return ret;
    }

    public static RemoteVideoStats convertRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
        RemoteVideoStats ret = new RemoteVideoStats();
        ret.uid = remoteVideoStats.uid;
        ret.width = remoteVideoStats.width;
        ret.height = remoteVideoStats.height;
        ret.videoLossRate = remoteVideoStats.videoLossRate;
        ret.receivedKBitrate = remoteVideoStats.receivedKBitrate;
        ret.decoderOutputFrameRate = remoteVideoStats.decoderOutputFrameRate;
        ret.rendererOutputFrameRate = remoteVideoStats.rendererOutputFrameRate;
        ret.stallCount = remoteVideoStats.stallCount;
        ret.stallDuration = remoteVideoStats.stallDuration;
        ret.statsInterval = remoteVideoStats.statsInterval;
        ret.e2eDelay = remoteVideoStats.e2eDelay;
        ret.isScreen = remoteVideoStats.isScreen;
        // The engine's videoIndex is stored as rxStreamType, so callers read the received stream
        // type from that field.
        ret.rxStreamType = remoteVideoStats.videoIndex;
        return ret;
    }


    /**
     * Runs in the opposite direction to the stats methods, from an Oner frame to the engine's
     * frame type. Every field is a plain assignment, so any object-valued field, such as a buffer
     * or an EGL context, refers to the same object as in the source frame.
     */
    public static ExtVideoFrame convertVideoFrame(OnerVideoFrame onerVideoFrame) {
        ExtVideoFrame frame = new ExtVideoFrame();
        frame.format = onerVideoFrame.format;
        frame.timeStamp = onerVideoFrame.timeStamp;
        frame.width = onerVideoFrame.width;
        frame.height = onerVideoFrame.height;
        frame.stride = onerVideoFrame.stride;
        frame.textureID = onerVideoFrame.textureID;
        frame.syncMode = onerVideoFrame.syncMode;
        frame.transform = onerVideoFrame.transform;
        frame.eglContext11 = onerVideoFrame.eglContext11;
        frame.eglContext14 = onerVideoFrame.eglContext14;
        frame.buf = onerVideoFrame.buf;
        frame.cropLeft = onerVideoFrame.cropLeft;
        frame.cropTop = onerVideoFrame.cropTop;
        frame.cropRight = onerVideoFrame.cropRight;
        frame.cropBottom = onerVideoFrame.cropBottom;
        frame.rotation = onerVideoFrame.rotation;
        frame.videoFrameExtendedData = onerVideoFrame.videoFrameExtendedData;
        frame.videoFrameSupplementaryInfo = onerVideoFrame.videoFrameSupplementaryInfo;

        return frame;

    }


    /**
     * A null level throws NullPointerException, because a switch on an enum dereferences it; any
     * constant not listed falls back to INFO.
     */
    public static IRtcEngineEventHandler.RtcLogLevel convertByteLogLevel(OnerDefines.OnerRtcLogLevel logLevel) {
        switch (logLevel) {
            case RTC_LOG_LEVEL_TRACE:
                return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_TRACE;

            case RTC_LOG_LEVEL_DEBUG:
                return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_DEBUG;

            case RTC_LOG_LEVEL_INFO:
                return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_INFO;
            case RTC_LOG_LEVEL_WARNING:
                return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_WARNING;

            case RTC_LOG_LEVEL_ERROR:
                return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_ERROR;

            default:
                return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_INFO;
        }
    }

    /**
     * This is the inverse table of convertByteLogLevel, and it has the same INFO fallback and the
     * same NullPointerException on null.
     */
    public static OnerDefines.OnerRtcLogLevel convertOnerLogLevel(IRtcEngineEventHandler.RtcLogLevel logLevel) {
        switch (logLevel) {

            case RTC_LOG_LEVEL_TRACE:
                return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_TRACE;
            case RTC_LOG_LEVEL_DEBUG:
                return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_DEBUG;
            case RTC_LOG_LEVEL_INFO:
                return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO;

            case RTC_LOG_LEVEL_WARNING:
                return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_WARNING;

            case RTC_LOG_LEVEL_ERROR:
                return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_ERROR;

            default:
                return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO;
        }
    }


    public static LiveTranscoding convertOnerLiveTranscoding(OnerLiveTranscoding onerLiveTranscoding) {
        // Starts from the engine's default configuration, so any setting not assigned below keeps
        // its default value.
        LiveTranscoding config = LiveTranscoding.getDefualtLiveTranscode();


        config.setUrl(onerLiveTranscoding.getUrl());
        // The profile name is turned into an index first and then into the engine enum. The string
        // match is case-sensitive, so "main" stays -1 and ends up as LC. A null aacProfile throws
        // NullPointerException in the string switch.
        int profileInt = -1;
        String aacProfile = onerLiveTranscoding.audioConfig.aacProfile;
        switch (aacProfile) {
            case "MAIN":
                profileInt = 0;
                break;
            case "HEv1":
                profileInt = 1;
                break;
            case "HEv2":
                profileInt = 2;
                break;
            case "LC":
                profileInt = 3;
                break;
        }
        // LC has no case of its own: index 3, index -1 and every unknown name all fall to the
        // default and set LC.
        switch (profileInt) {
            case 0:
                config.getAudio().setAacProfile(LiveTranscoding.AACProfile.MAIN);
                break;
            case 1:
                config.getAudio().setAacProfile(LiveTranscoding.AACProfile.HEV1);
                break;
            case 2:
                config.getAudio().setAacProfile(LiveTranscoding.AACProfile.HEV2);
                break;
            default:
                config.getAudio().setAacProfile(LiveTranscoding.AACProfile.LC);
                break;

        }
        // Audio codec, bitrate, channels and sample rate are passed through unchanged, through
        // chained setters on the same audio config object.
        config.getAudio()
                .setCodec(onerLiveTranscoding.audioConfig.codec)
                .setKBitRate(onerLiveTranscoding.audioConfig.kBitRate)
                .setChannels(onerLiveTranscoding.audioConfig.channels)
                .setSampleRate(onerLiveTranscoding.audioConfig.sampleRate);

        // Video settings are copied unchanged, except the codec: H264 becomes the string "H264",
        // and every other codec type is sent as the alternative codec name.
        config.getVideo()
                .setKBitRate(onerLiveTranscoding.videoConfig.kBitRate)
                .setFps(onerLiveTranscoding.videoConfig.fps)
                .setGop(onerLiveTranscoding.videoConfig.gop)
                .setLowLatency(onerLiveTranscoding.videoConfig.lowLatency)
                .setHeight(onerLiveTranscoding.videoConfig.height)
                .setWidth(onerLiveTranscoding.videoConfig.width)
                .setCodec(onerLiveTranscoding.videoConfig.codec == OnerLiveTranscoding.CodecType.H264 ? "H264" : "ByteVC1");

        // Each transcoding user becomes one layout region with its uid, z-order, alpha, position
        // and size. Here no render mode is set, unlike in convertOnerLiveTranscodingLayout.
        LiveTranscoding.Layout.Builder builder = new LiveTranscoding.Layout.Builder();
        Map<String, OnerLiveTranscoding.TranscodingUser> userMap = onerLiveTranscoding.getTranscodingUsers();
        // A null or empty user map adds no regions, but the layout is still built with its app
        // data and background.
        if (userMap != null && userMap.size() > 0) {
            Collection<OnerLiveTranscoding.TranscodingUser> users = userMap.values();
            // Only the map's values are used, so the keys have no effect. Regions are added in the
            // map's iteration order.
            for (OnerLiveTranscoding.TranscodingUser user : users) {
                LiveTranscoding.Layout.Region region = new LiveTranscoding.Layout.Region();
                // content control: 2 = video and audio, 0 = video only
                region.uid(user.uid).zorder(user.zOrder).alpha(user.alpha).position(user.x, user.y).size(user.width, user.height).contentControl(user.audioChannel ? 2 : 0);
                builder.addRegoin(region);
            }
        }
        // In this method the layout's app data comes from metadata. The layout-only method uses
        // userConfigExtraInfo instead.
        builder.appData(onerLiveTranscoding.metadata);
        LiveTranscoding.Layout layout = builder.builder();
        // The color is printed as lowercase hex padded to six digits, for example 0xFF8800 gives
        // "#ff8800" and 0xFF gives "#0000ff". A value above 0xFFFFFF prints more than six digits.
        layout.setBackgroundColor(String.format("#%06x", onerLiveTranscoding.backgroundColor));
        config.setLayout(layout);

        return config;
    }

    /**
     * Builds only the region layout, without audio, video or URL settings. Each region also
     * carries the user's render mode, and the app data comes from userConfigExtraInfo.
     */
    public static LiveTranscoding.Layout convertOnerLiveTranscodingLayout(OnerLiveTranscoding onerLiveTranscoding) {

        LiveTranscoding.Layout.Builder builder = new LiveTranscoding.Layout.Builder();
        Map<String, OnerLiveTranscoding.TranscodingUser> userMap = onerLiveTranscoding.getTranscodingUsers();
        if (userMap != null && userMap.size() > 0) {
            Collection<OnerLiveTranscoding.TranscodingUser> users = userMap.values();
            for (OnerLiveTranscoding.TranscodingUser user : users) {
                LiveTranscoding.Layout.Region region = new LiveTranscoding.Layout.Region();
                // Every user must have a non-null renderMode, because getValue is called on it.
                region.uid(user.uid)
                        .zorder(user.zOrder)
                        .alpha(user.alpha)
                        .position(user.x, user.y)
                        .size(user.width, user.height)
                        .renderMode(user.renderMode.getValue())
                        .contentControl(user.audioChannel ? 2 : 0);
                builder.addRegoin(region);
            }
        }
        // This app data differs from the one in convertOnerLiveTranscoding, so the two methods can
        // give different layouts for the same input.
        builder.appData(onerLiveTranscoding.userConfigExtraInfo);
        LiveTranscoding.Layout layout = builder.builder();
        // This uses the same six-digit lowercase hex format as the full transcoding conversion,
        // for example 0x00FF00 gives "#00ff00".
        layout.setBackgroundColor(String.format("#%06x", onerLiveTranscoding.backgroundColor));
        return layout;
    }

    /**
     * Copies the source's requested width, height and frame rate into a new SourceWantedData, with
     * no scaling or checks.
     */
    public static SourceWantedData convertSourceWantedData(IRtcEngineEventHandler.SourceWantedData sourceWantedData) {
        SourceWantedData data = new SourceWantedData();
        data.width = sourceWantedData.width;
        data.height = sourceWantedData.height;
        data.frameRate = sourceWantedData.frameRate;
        return data;
    }

    /**
     * Keeps length and order: element i of the result comes from byteStreams[i], and an empty
     * input gives an empty array. A null array or a null element throws NullPointerException.
     */
    public static OnerStreamInfo[] convertOnerStreamInfo(ByteStream[] byteStreams) {
        OnerStreamInfo[] ret = new OnerStreamInfo[byteStreams.length];
        for (int i = 0; i < byteStreams.length; i++) {
            ret[i] = new OnerStreamInfo(
                    byteStreams[i].streamId,
                    byteStreams[i].userId,
                    byteStreams[i].isScreen,
                    byteStreams[i].hasVideo,
                    byteStreams[i].hasAudio
            );
        }

        return ret;
    }

    /**
     * Begins at Unknown, so any engine reason without a matching case returns Unknown. A null
     * reason throws NullPointerException in the enum switch.
     */
    private static OnerDefines.OnerFallbackOrRecoverReason getFallbackRecoverReason(IRtcEngineEventHandler.FallbackOrRecoverReason reason) {
        OnerDefines.OnerFallbackOrRecoverReason oReason = OnerDefines.OnerFallbackOrRecoverReason.Unknown;
        switch (reason) {
            case SubscribeFallbackByBandwidth:
                oReason = OnerDefines.OnerFallbackOrRecoverReason.SubscribeFallbackByBandwidth;
                break;
            case SubscribeFallbackByPerformance:
                oReason = OnerDefines.OnerFallbackOrRecoverReason.SubscribeFallbackByPerformance;
                break;
            case SubscribeRecoverByBandwidth:
                oReason = OnerDefines.OnerFallbackOrRecoverReason.SubscribeRecoverByBandwidth;
                break;
            case SubscribeRecoverByPerformance:
                oReason = OnerDefines.OnerFallbackOrRecoverReason.SubscribeRecoverByPerformance;
                break;
            case PublishFallbackByBandwidth:
                oReason = OnerDefines.OnerFallbackOrRecoverReason.PublishFallbackByBandwidth;
                break;
            case PublishFallbackByPerformance:
                oReason = OnerDefines.OnerFallbackOrRecoverReason.PublishFallbackByPerformance;
                break;
            case PublishRecoverByBandwidth:
                oReason = OnerDefines.OnerFallbackOrRecoverReason.PublishRecoverByBandwidth;
                break;
            case PublishRecoverByPerformance:
                oReason = OnerDefines.OnerFallbackOrRecoverReason.PublishRecoverByPerformance;
                break;
            default:
                break;
        }
        return oReason;
    }

    /**
     * Copies the before and after video index and enable flags of a stream switch. The engine's
     * snake_case fields go into camelCase ones, and the reason is mapped through
     * getFallbackRecoverReason.
     */
    public static OnerRemoteStreamSwitch convertOnerRemoteStreamSwitch(IRtcEngineEventHandler.RemoteStreamSwitch remoteStreamSwitch) {
        OnerRemoteStreamSwitch refBytedanceRSS = new OnerRemoteStreamSwitch();
        refBytedanceRSS.userId = remoteStreamSwitch.uid;
        refBytedanceRSS.streamId = remoteStreamSwitch.stream_id;
        refBytedanceRSS.beforeVideoIndex = remoteStreamSwitch.before_video_index;
        refBytedanceRSS.afterVideoIndex = remoteStreamSwitch.after_video_index;
        refBytedanceRSS.beforeVideoEnable = remoteStreamSwitch.before_enable;
        refBytedanceRSS.afterVideoEnable = remoteStreamSwitch.after_enable;
        refBytedanceRSS.reason = getFallbackRecoverReason(remoteStreamSwitch.reason);
        return refBytedanceRSS;
    }

    // vendor format 1 maps to Oner format 10; everything else to 1
    public static int convertTOnerPixelFormat(int bytePixelFormat) {
        // The initial value 1 is also the result for every unlisted input, so 0, 5 and -1 all
        // return 1, while only 1 returns 10.
        int onerPixelFormat = 1;
        switch (bytePixelFormat) {
            case 0:
                onerPixelFormat = 1;
                break;
            case 1:
                onerPixelFormat = 10;
                break;
            default:
                break;
        }
        return onerPixelFormat;
    }

    // Oner format 10 maps to vendor buffer type 1; everything else to 0
    public static int convertToByteBufferType(int onerPixelFormat) {
        // Here the value 10 selects buffer type 1, and format 1 or anything else keeps 0.
        int byteBufferTypeType = 0;
        switch (onerPixelFormat) {
            case 10:
                byteBufferTypeType = 1;
                break;
            case 1:
                byteBufferTypeType = 0;
                break;
            default:
                break;
        }
        return byteBufferTypeType;
    }

    /**
     * Oner formats 1, 2 and 3 map to engine formats 0, 1 and 2, and any other value keeps the
     * initial 0. For example, 3 gives 2 and 10 gives 0. This table is separate from
     * convertTOnerPixelFormat, so a round trip does not always return the starting value: engine 1
     * becomes Oner 10, and 10 comes back here as 0.
     */
    public static int convertToBytePixelFormat(int onerPixelFormat) {
        int byteFormat = 0;
        switch (onerPixelFormat) {
            case 1:
                byteFormat = 0;
                break;
            case 2:
                byteFormat = 1;
                break;
            case 3:
                byteFormat = 2;
                break;
        }
        return byteFormat;
    }


    // qualities 0..4 map one to one; anything else becomes 5
    public static int convertToOnerNetworkQuality(int byteNetworkQuality) {
        int networkQuality = 5;
        switch (byteNetworkQuality) {
            case 0:
                networkQuality = 0;
                break;
            case 1:
                networkQuality = 1;
                break;
            case 2:
                networkQuality = 2;
                break;
            case 3:
                networkQuality = 3;
                break;
            case 4:
                networkQuality = 4;
                break;
            default:
                break;
        }
        return networkQuality;
    }

}

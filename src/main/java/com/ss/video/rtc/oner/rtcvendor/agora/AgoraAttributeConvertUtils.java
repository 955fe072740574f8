/*
 * Converts between the Oner layer's own types and the Agora SDK's. JSON text or objects from
 * callers are parsed into Agora configuration objects. Oner enums and integer codes are mapped to
 * Agora constants, and Agora statistics callbacks are copied into Oner stats objects. Every method
 * is static and keeps no state, so calls need no particular order. Most JSON parsers return null
 * on malformed text or a missing key, while convertAgoraLiveTranscoding returns whatever it filled
 * before the failure. Video frames travel from OnerVideoFrame to InternalAgoraVideoFrame and then
 * to AgoraVideoFrame, where texture rotation is folded into the transform matrix.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import android.graphics.Matrix;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.render.RendererCommon;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.internal.LastmileProbeConfig;
import io.agora.rtc.live.LiveInjectStreamConfig;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.AgoraImage;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgoraAttributeConvertUtils {

    private static final String TAG = "AgoraAttributeConvertUtils";

    /**
     * Expects JSON text with all four keys. getBoolean and getInt throw on a missing key or wrong
     * type, and the catch turns that, like malformed text, into a null return rather than a
     * half-filled config.
     */
    public static LastmileProbeConfig convertToLastmileProbeConfig(String config) {
        LastmileProbeConfig lastmileProbeConfig = new LastmileProbeConfig();
        try {
            JSONObject object = new JSONObject(config);
            lastmileProbeConfig.probeUplink = object.getBoolean("probeUplink");
            lastmileProbeConfig.probeDownlink = object.getBoolean("probeDownlink");
            lastmileProbeConfig.expectedUplinkBitrate = object.getInt(
                    "expectedUplinkBitrate");
            lastmileProbeConfig.expectedDownlinkBitrate = object.getInt(
                    "expectedDownlinkBitrate");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return lastmileProbeConfig;
    }

    /**
     * Every key is required. audioSampleRate goes through convertToAgoraAudioSampleRate, so an
     * unsupported rate such as 16000 becomes TYPE_44100 instead of failing the parse.
     */
    public static LiveInjectStreamConfig convertToAgoraLiveInjectStreamConfig(String json) {
        LiveInjectStreamConfig agoraLiveInjectStreamConfig = new LiveInjectStreamConfig();
        try {
            JSONObject object = new JSONObject(json);
            agoraLiveInjectStreamConfig.width = object.getInt("width");
            agoraLiveInjectStreamConfig.height = object.getInt("height");
            agoraLiveInjectStreamConfig.videoGop = object.getInt("videoGop");
            agoraLiveInjectStreamConfig.videoFramerate = object.getInt("videoFramerate");
            agoraLiveInjectStreamConfig.videoBitrate = object.getInt("videoBitrate");
            agoraLiveInjectStreamConfig.audioSampleRate =
                    convertToAgoraAudioSampleRate(
                            object.getInt("audioSampleRate"));
            agoraLiveInjectStreamConfig.audioBitrate = object.getInt("audioBitrate");
            agoraLiveInjectStreamConfig.audioChannels = object.getInt("audioChannels");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return agoraLiveInjectStreamConfig;
    }

    /**
     * Takes an already parsed object and reads keys in the order shown. The first missing or
     * mistyped key throws, stopping at that point, so later fields keep the defaults of a fresh
     * LiveTranscoding.
     */
    public static LiveTranscoding convertAgoraLiveTranscoding(JSONObject liveTranscodingConfig) {
        LiveTranscoding liveTranscoding = new LiveTranscoding();
        try {
            // Each scalar here is required; getInt, getBoolean and getString throw when the key is
            // absent.
            liveTranscoding.audioChannels = liveTranscodingConfig.getInt("audioChannels");
            liveTranscoding.audioBitrate = liveTranscodingConfig.getInt("audioBitrate");
            liveTranscoding.height = liveTranscodingConfig.getInt("height");
            liveTranscoding.width = liveTranscodingConfig.getInt("width");
            liveTranscoding.lowLatency = liveTranscodingConfig.getBoolean("lowLatency");
            liveTranscoding.videoBitrate = liveTranscodingConfig.getInt("videoBitrate");
            liveTranscoding.videoFramerate = liveTranscodingConfig.getInt("videoFramerate");
            liveTranscoding.videoGop = liveTranscodingConfig.getInt("videoGop");
            liveTranscoding.metadata = liveTranscodingConfig.getString("metadata");
            liveTranscoding.userConfigExtraInfo = liveTranscodingConfig.getString(
                    "transcodingExtraInfo");
            // The watermark key must exist. An empty string means no watermark; any other value
            // must itself be JSON text carrying url, height, width, x and y.
            String watermark = liveTranscodingConfig.getString("watermark");
            if (!watermark.isEmpty()) {
                JSONObject object = new JSONObject(watermark);
                liveTranscoding.watermark.url = object.getString("url");
                liveTranscoding.watermark.height = object.getInt("height");
                liveTranscoding.watermark.width = object.getInt("width");
                liveTranscoding.watermark.x = object.getInt("x");
                liveTranscoding.watermark.y = object.getInt("y");
            }
            // Same convention as the watermark: an empty string skips it, otherwise nested JSON
            // text with all five keys is required.
            String backgroundImage = liveTranscodingConfig.getString("backgroundImage");
            if (!backgroundImage.isEmpty()) {
                JSONObject object = new JSONObject(backgroundImage);
                liveTranscoding.backgroundImage.url = object.getString("url");
                liveTranscoding.backgroundImage.height = object.getInt("height");
                liveTranscoding.backgroundImage.width = object.getInt("width");
                liveTranscoding.backgroundImage.x = object.getInt("x");
                liveTranscoding.backgroundImage.y = object.getInt("y");
            }
            // Background color is read with or without a background image; without the key it
            // keeps its default.
            liveTranscoding.backgroundColor = liveTranscodingConfig.optInt("backgroundColor",
                    liveTranscoding.backgroundColor);
            // Only 32000, 44100 and 48000 are mapped. Any other rate is logged and the field keeps
            // the value LiveTranscoding started with.
            int sampleRate = liveTranscodingConfig.getInt("audioSampleRate");
            switch (sampleRate) {
                case 32000:
                    liveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_32000;
                    break;
                case 44100:
                    liveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
                    break;
                case 48000:
                    liveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
                    break;
                default:
                    OnerLogUtil.i(TAG, "agora set audio sample rate error type:" + sampleRate);
                    break;
            }
            // Codes 66, 77 and 100 select baseline, main and high. Other codes are only logged,
            // leaving the profile unchanged.
            int videoCodecProfile = liveTranscodingConfig.getInt("videoCodecProfile");
            switch (videoCodecProfile) {
                case 66:
                    liveTranscoding.videoCodecProfile =
                            LiveTranscoding.VideoCodecProfileType.BASELINE;
                    break;
                case 77:
                    liveTranscoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.MAIN;
                    break;
                case 100:
                    liveTranscoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH;
                    break;
                default:
                    OnerLogUtil.i(TAG,
                            "agora set video codec profile error type:" + videoCodecProfile);
                    break;
            }
            // Unlike the two switches above, an unknown audio codec code is explicitly set to
            // LC_AAC as well as logged. For example, 7 yields LC_AAC.
            int audioCodecProfile = liveTranscodingConfig.getInt("audioCodecProfile");
            switch (audioCodecProfile) {
                case 0:
                    liveTranscoding.audioCodecProfile =
                            LiveTranscoding.AudioCodecProfileType.LC_AAC;
                    break;
                case 1:
                    liveTranscoding.audioCodecProfile =
                            LiveTranscoding.AudioCodecProfileType.HE_AAC;
                    break;
                default:
                    liveTranscoding.audioCodecProfile =
                            LiveTranscoding.AudioCodecProfileType.LC_AAC;
                    OnerLogUtil.i(TAG,
                            "agora set audio codec profile error type:" + audioCodecProfile);
                    break;
            }
            // 1 selects H264 and 2 selects H265. Anything else, e.g. 0, also yields H264 plus a
            // log line.
            int videoCodecType = liveTranscodingConfig.getInt("videoCodecType");
            switch (videoCodecType) {
                case 1:
                    liveTranscoding.videoCodecType = LiveTranscoding.VideoCodecType.H264;
                    break;
                case 2:
                    liveTranscoding.videoCodecType = LiveTranscoding.VideoCodecType.H265;
                    break;
                default:
                    liveTranscoding.videoCodecType = LiveTranscoding.VideoCodecType.H264;
                    OnerLogUtil.i(TAG, "agora set video codec profile error type:" + videoCodecType);
                    break;
            }
            // transcodingUsers is a string holding a JSON array, not an array value. Each element
            // needs all eight keys, and users are added in array order. An empty array adds no
            // users, while a bad element stops the loop and keeps the users already added.
            String users = liveTranscodingConfig.getString("transcodingUsers");
            JSONArray arr = new JSONArray(users);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject user = arr.getJSONObject(i);
                LiveTranscoding.TranscodingUser transcodingUser =
                        new LiveTranscoding.TranscodingUser();
                transcodingUser.uid = user.getInt("uid");
                transcodingUser.x = user.getInt("x");
                transcodingUser.y = user.getInt("y");
                transcodingUser.width = user.getInt("width");
                transcodingUser.height = user.getInt("height");
                transcodingUser.alpha = user.getInt("alpha");
                transcodingUser.zOrder = user.getInt("zOrder");
                transcodingUser.audioChannel = user.getInt("audioChannel");
                liveTranscoding.addUser(transcodingUser);
            }
        } catch (Exception e) {
            // Failures are only printed; the caller still receives the partly filled object and
            // never null.
            e.printStackTrace();
        }
        return liveTranscoding;
    }

    /**
     * Copies Agora's local video stats field by field; only the packet loss value is rescaled.
     */
    public static LocalVideoStats convertLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats source) {
        LocalVideoStats target = new LocalVideoStats();
        target.sentKBitrate = source.sentBitrate;
        target.sentFrameRate = source.sentFrameRate;
        target.encoderOutputFrameRate = source.encoderOutputFrameRate;
        target.rendererOutputFrameRate = source.rendererOutputFrameRate;
        target.videoCaptureFrame = source.captureFrameRate;
        target.targetKBitrate = source.targetBitrate;
        target.targetFrameRate = source.targetFrameRate;
        // Treated as a percentage: a txPacketLossRate of 7 becomes 0.07f.
        target.videoLostRatio = source.txPacketLossRate / 100.0f;
        target.width = source.encodedFrameWidth;
        target.height = source.encodedFrameHeight;
        return target;
    }

    /**
     * uidStr comes from the caller because Oner stats hold the uid as a string; any uid inside
     * source is not read here.
     */
    public static RemoteVideoStats convertRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats source,
            String uidStr) {
        RemoteVideoStats target = new RemoteVideoStats();
        target.uid = uidStr;
        target.width = source.width;
        target.height = source.height;
        // Same percent-to-fraction scaling as the local stats, e.g. 25 becomes 0.25f.
        target.videoLossRate = source.packetLossRate / 100.0f;
        target.receivedKBitrate = source.receivedBitrate;
        target.decoderOutputFrameRate = source.decoderOutputFrameRate;
        target.rendererOutputFrameRate = source.rendererOutputFrameRate;
        target.rxStreamType = source.rxStreamType;
        return target;
    }

    /**
     * The constructor takes uid first, so the arguments are reordered relative to this method's
     * parameters.
     */
    public static AudioVolumeInfo convertAudioVolumeInfo(String channelId, int totalVolume,
            String uid) {
        return new AudioVolumeInfo(uid, channelId, totalVolume);
    }

    /**
     * Returns Agora's integer scenario codes; any constant not listed maps to 0. A null argument
     * throws NullPointerException, as any switch on an enum does.
     */
    public static int getAgoraScenario(OnerDefines.OnerAudioScenario audioScenario) {

        switch (audioScenario) {
            case CHATROOM_ENTERTAINMENT:
                return 1;

            case EDUCATION:
                return 2;

            case GAME_STREAMING:
                return 3;

            case SHOWROOM:
                return 4;

            case CHATROOM_GAMING:
                return 5;

            default:
                return 0;
        }
    }

    /**
     * Same pattern as the scenario mapping: listed profiles map to 1 through 5, any other constant
     * maps to 0, and null throws.
     */
    public static int getAgoraProfile(OnerDefines.OnerAudioProfile audioProfile) {
        switch (audioProfile) {
            case SPEECH_STANDARD:
                return 1;

            case MUSIC_STANDARD:
                return 2;

            case MUSIC_STANDARD_STEREO:
                return 3;

            case MUSIC_HIGH_QUALITY:
                return 4;

            case MUSIC_HIGH_QUALITY_STEREO:
                return 5;

            default:
                return 0;
        }
    }

    // Maps to Agora log filter bit masks.
    public static int convertAgoraLogLevel(OnerDefines.OnerRtcLogLevel level) {
        // TRACE and DEBUG share one mask, and any level not listed gets 15.
        switch (level) {
            case RTC_LOG_LEVEL_TRACE:
            case RTC_LOG_LEVEL_DEBUG:
                return 2063;
            case RTC_LOG_LEVEL_WARNING:
                return 14;
            case RTC_LOG_LEVEL_ERROR:
                return 12;
            default:
                return 15;
        }
    }

    /**
     * Enabled maps to 1 and disabled to 2; every other mode, including any added later, maps to 0.
     */
    public static int convertToAgoraMirrorMode(OnerDefines.MirrorMode mode) {
        switch (mode) {
            case VIDEO_MIRROR_MODE_ENABLED:
                return 1;
            case VIDEO_MIRROR_MODE_DISABLED:
                return 2;
            default:
                return 0;
        }
    }

    public static LocalAudioStats convertLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats source) {
        LocalAudioStats target = new LocalAudioStats();
        target.sentKBitrate = source.sentBitrate;
        // Loss is scaled from percent to fraction here as well, so 3 becomes 0.03f.
        target.audioLossRate = source.txPacketLossRate / 100.0f;
        target.recordSampleRate = source.sentSampleRate;
        return target;
    }

    public static RemoteAudioStats convertRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats source,
            String uidStr) {
        RemoteAudioStats target = new RemoteAudioStats();
        target.uid = uidStr;
        // The same scaling applies, so 12 becomes 0.12f.
        target.audioLossRate = source.audioLossRate / 100.0f;
        target.receivedKBitrate = source.receivedBitrate;
        // Both delay fields are filled from networkTransportDelay.
        target.e2eDelay = source.networkTransportDelay;
        target.networkTransportDelay = source.networkTransportDelay;
        target.playSampleRate = source.receivedSampleRate;
        return target;
    }

    /**
     * Copies session-wide stats one to one. The packet loss rates are passed through without the
     * division by 100 used in the per-stream converters.
     */
    public static RtcStats convertRtcStats(IRtcEngineEventHandler.RtcStats source) {
        RtcStats target = new RtcStats();
        target.users = source.users;
        target.totalDuration = source.totalDuration;
        target.txBytes = source.txBytes;
        target.rxBytes = source.rxBytes;
        target.txKBitRate = source.txKBitRate;
        target.rxKBitRate = source.rxKBitRate;
        target.txAudioKBitRate = source.txAudioKBitRate;
        target.rxAudioKBitRate = source.rxAudioKBitRate;
        target.txVideoKBitRate = source.txVideoKBitRate;
        target.rxVideoKBitRate = source.rxVideoKBitRate;
        target.cpuTotalUsageRatio = source.cpuTotalUsage;
        target.cpuAppUsageRatio = source.cpuAppUsage;
        target.txPacketLossRate = source.txPacketLossRate;
        target.rxPacketLossRate = source.rxPacketLossRate;
        // These reassign the CPU ratios set a few lines above, so the final values are multiplied
        // by 100: a cpuTotalUsage of 0.42 ends as 42.0.
        target.cpuTotalUsageRatio = source.cpuTotalUsage * 100.0;
        target.cpuAppUsageRatio = source.cpuAppUsage * 100.0;
        target.memoryAppUsageRatio = source.memoryAppUsageRatio;
        target.memoryTotalUsageRatio = source.memoryTotalUsageRatio;
        target.memoryAppUsage = source.memoryAppUsageInKbytes;
        return target;
    }

    /**
     * Matches the rate against each enum constant's own getValue. Only TYPE_32000 and TYPE_48000
     * are tested, so 44100 and every unrecognised rate, including 0 or negative values, end up as
     * TYPE_44100.
     */
    public static LiveInjectStreamConfig.AudioSampleRateType convertToAgoraAudioSampleRate(int rate) {
        LiveInjectStreamConfig.AudioSampleRateType rateType;

        if (rate == LiveInjectStreamConfig.AudioSampleRateType.getValue(
                LiveInjectStreamConfig.AudioSampleRateType.TYPE_32000)) {
            rateType = LiveInjectStreamConfig.AudioSampleRateType.TYPE_32000;
        } else if (rate == LiveInjectStreamConfig.AudioSampleRateType.getValue(
                LiveInjectStreamConfig.AudioSampleRateType.TYPE_48000)) {
            rateType = LiveInjectStreamConfig.AudioSampleRateType.TYPE_48000;
        } else {
            rateType = LiveInjectStreamConfig.AudioSampleRateType.TYPE_44100;
        }

        return rateType;
    }

    /**
     * Accepts integer codes 1, 3, 4, 10 and 11, and any other code falls back to I420. Codes 10
     * and 11 are the two texture formats, the same values convertVideoFrame checks.
     */
    public static MediaIO.PixelFormat convertToAgoraPixelFormat(int format) {
        MediaIO.PixelFormat agoraFormat;
        switch (format) {
            case 1:
                agoraFormat = MediaIO.PixelFormat.I420;
                break;
            case 3:
                agoraFormat = MediaIO.PixelFormat.NV21;
                break;
            case 4:
                agoraFormat = MediaIO.PixelFormat.RGBA;
                break;
            case 10:
                agoraFormat = MediaIO.PixelFormat.TEXTURE_2D;
                break;
            case 11:
                agoraFormat = MediaIO.PixelFormat.TEXTURE_OES;
                break;
            default:
                agoraFormat = MediaIO.PixelFormat.I420;
        }
        return agoraFormat;
    }

    /**
     * Codes 1 to 3 select byte buffer, byte array and texture; anything else, including 0, falls
     * back to BYTE_BUFFER.
     */
    public static MediaIO.BufferType convertToAgoraBufferType(int type) {
        MediaIO.BufferType pixelBufferType;
        switch (type) {
            case 1:
                pixelBufferType = MediaIO.BufferType.BYTE_BUFFER;
                break;
            case 2:
                pixelBufferType = MediaIO.BufferType.BYTE_ARRAY;
                break;
            case 3:
                pixelBufferType = MediaIO.BufferType.TEXTURE;
                break;
            default:
                pixelBufferType = MediaIO.BufferType.BYTE_BUFFER;
        }
        return pixelBufferType;
    }

    /**
     * Compares against each preference's own getValue, so the accepted codes follow Agora's enum;
     * any code matching neither performance nor preview gives AUTO.
     */
    public static CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE convertToAgoraCameraCapturePreference(
            int pref) {
        if (pref == CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE.getValue()) {
            return CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE;
        } else if (pref == CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_PREVIEW.getValue()) {
            return CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_PREVIEW;
        } else {
            return CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO;
        }
    }

    /**
     * channelName, token and uid are all required. A missing key throws JSONException to the
     * caller instead of returning null, so callers must catch it.
     */
    public static ChannelMediaInfo convertToAgoraChannelMediaInfo(JSONObject object)
            throws JSONException {
        String channelName = object.getString("channelName");
        String token = object.getString("token");
        int uid = object.getInt("uid");
        return new ChannelMediaInfo(channelName, token, uid);
    }

    /**
     * srcInfo and destInfos are optional, so an empty JSON object yields an empty configuration.
     * Malformed text or a bad destination returns null, discarding any destinations already set.
     */
    public static ChannelMediaRelayConfiguration convertToAgoraChannelMediaRelayConfiguration(
            String config) {
        ChannelMediaRelayConfiguration mediaRelayConfiguration = new ChannelMediaRelayConfiguration();

        try {
            JSONObject object = new JSONObject(config);

            if (object.has("srcInfo")) {
                mediaRelayConfiguration.setSrcChannelInfo(
                        convertToAgoraChannelMediaInfo(object.getJSONObject("srcInfo")));
            }
            if (object.has("destInfos")) {
                JSONArray destInfos = object.getJSONArray("destInfos");
                for (int i = 0; i < destInfos.length(); i++) {
                    JSONObject info = destInfos.getJSONObject(i);
                    // Each destination is keyed by its own channelName. The same object is then
                    // reread as a ChannelMediaInfo, so every entry also needs token and uid.
                    mediaRelayConfiguration.setDestChannelInfo(info.getString("channelName"),
                            convertToAgoraChannelMediaInfo(info));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return mediaRelayConfiguration;
    }

    /**
     * Codes 1 to 4 pass through unchanged, and 5 and 6 both collapse to 5. Anything else, e.g. 0,
     * 7 or a negative value, becomes 0.
     */
    public static int convertToOnerNetworkQuality(int txQuality) {
        int netQuality;
        switch (txQuality) {
            case 1:
                netQuality = 1;
                break;

            case 2:
                netQuality = 2;
                break;

            case 3:
                netQuality = 3;
                break;

            case 4:
                netQuality = 4;
                break;

            case 5:
            case 6:
                netQuality = 5;
                break;

            default:
                netQuality = 0;
        }
        return netQuality;
    }

    /**
     * lighteningContrastLevel is read as an int, while the other three levels are read as doubles
     * and narrowed to float, e.g. 0.7 becomes 0.7f. Any missing key returns null.
     */
    public static BeautyOptions convertToBeatyOptions(String value) {
        BeautyOptions options = new BeautyOptions();
        try {
            JSONObject object = new JSONObject(value);
            options.lighteningContrastLevel = object.getInt("lighteningContrastLevel");
            options.lighteningLevel = (float) object.getDouble("lighteningLevel");
            options.smoothnessLevel = (float) object.getDouble("smoothnessLevel");
            options.rednessLevel = (float) object.getDouble("rednessLevel");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return options;
    }

    /**
     * The argument is JSON text, not a bare address: url, height, width, x and y are all required,
     * otherwise null is returned.
     */
    public static AgoraImage convertToAgoraImage(String url) {
        AgoraImage image = new AgoraImage();
        try {
            JSONObject object = new JSONObject(url);
            image.url = object.getString("url");
            image.height = object.getInt("height");
            image.width = object.getInt("width");
            image.x = object.getInt("x");
            image.y = object.getInt("y");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return image;
    }

    /**
     * A plain field-for-field copy with no value conversion. The internal frame it produces is
     * what convertVideoFrame later turns into an AgoraVideoFrame.
     */
    public static InternalAgoraVideoFrame convertOnerToInternalAgoraVideoFrame(OnerVideoFrame source) {
        InternalAgoraVideoFrame target = new InternalAgoraVideoFrame();
        target.format = source.format;
        target.timeStamp = source.timeStamp;
        target.stride = source.stride;
        target.height = source.height;
        target.stride = source.stride;
        target.textureID = source.textureID;
        target.syncMode = source.syncMode;
        target.transform = source.transform;
        target.eglContext11 = source.eglContext11;
        target.eglContext14 = source.eglContext14;
        target.buf = source.buf;
        target.cropLeft = source.cropLeft;
        target.cropTop = source.cropTop;
        target.cropRight = source.cropRight;
        target.cropBottom = source.cropBottom;
        target.rotation = source.rotation;
        return target;
    }

    /**
     * Builds the SDK frame. The source timestamp is not used; the current wall-clock time in
     * milliseconds at conversion is stamped instead.
     */
    public static AgoraVideoFrame convertVideoFrame(InternalAgoraVideoFrame source) {
        AgoraVideoFrame target = new AgoraVideoFrame();
        target.format = source.format;
        target.timeStamp = System.currentTimeMillis();
        target.stride = source.stride;
        target.height = source.height;
        target.textureID = source.textureID;
        target.syncMode = source.syncMode;
        target.eglContext11 = source.eglContext11;
        target.eglContext14 = source.eglContext14;
        target.buf = source.buf;
        target.cropLeft = source.cropLeft;
        target.cropTop = source.cropTop;
        target.cropRight = source.cropRight;
        target.cropBottom = source.cropBottom;
        target.rotation = source.rotation;
        target.transform = source.transform;

        // Texture frames carry their rotation in the transform matrix instead.
        if (source.format == 10 || source.format == 11) {

            // A rotation of 0 keeps the incoming transform, so only a real rotation replaces it.
            if (source.rotation != 0) {

                // Quarter turns swap the two dimensions: stride 720 and height 1280 at 90 degrees
                // become stride 1280 and height 720. A 180-degree turn keeps them as they are.
                if (source.rotation == 90 || source.rotation == 270) {
                    target.stride = source.height;
                    target.height = source.stride;
                }
                // Built from the rotation alone, so any transform the source frame carried is
                // dropped for rotated textures.
                target.transform = getMatrix(source.rotation);
            }
            // Cleared for every texture frame, rotated or not; non-texture frames keep both
            // rotation and transform exactly as given.
            target.rotation = 0;
        }

        return target;
    }

    /**
     * Builds a texture-coordinate transform for a rotation in degrees. Because each call
     * pre-concatenates, a point is first shifted so the centre (0.5, 0.5) sits at the origin, then
     * rotated, then flipped vertically, then shifted back. The centre therefore always maps to
     * itself. RendererCommon flattens the result to the float[] used as the frame transform.
     */
    private static float[] getMatrix(int rotation) {
        Matrix matrix = new Matrix();
        matrix.preTranslate(0.5f, 0.5f);
        matrix.preScale(1f, -1f);
        matrix.preRotate(rotation);
        matrix.preTranslate(-0.5f, -0.5f);
        return RendererCommon.convertMatrixFromAndroidGraphicsMatrix(matrix);
    }
}

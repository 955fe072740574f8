/*
 * Defines the shared constants of the RTC layer: enums for log levels, audio profiles, fallback
 * reasons, render and mirror modes and client roles, holder classes of int codes for errors,
 * warnings and modes, and top-level int constants for remote video state and link quality. Several
 * enums pair each constant with an int code. Of these, the two audio enums and
 * OnerRtcStreamRemoveReason can turn an int back into a constant by scanning values(), and the
 * scan returns null when no constant matches. The static members here are final and set when the
 * class loads, so no call order is needed to use them.
 */
package com.ss.video.rtc.oner;

import com.ss.video.rtc.oner.video.OnerVideoPreset;

public class OnerDefines {
    /**
     * Has no explicit codes, so its only number is ordinal(), which runs from 0 for TRACE to 4 for
     * ERROR in declaration order; reordering the constants changes those numbers.
     */
    public enum OnerRtcLogLevel {
        RTC_LOG_LEVEL_TRACE,
        RTC_LOG_LEVEL_DEBUG,
        RTC_LOG_LEVEL_INFO,
        RTC_LOG_LEVEL_WARNING,
        RTC_LOG_LEVEL_ERROR;
    }

    /**
     * Apart from PROBLEM_NONE, each code is a distinct power of two, so several problems fit in
     * one int without overlap: PROBLEM_AUDIO_LAGGING | PROBLEM_VIDEO_LAGGING is 16 | 32 = 48, and
     * each bit can be tested on its own with &.
     */
    public enum OnerProblemFeedback {
        PROBLEM_NONE(0),
        PROBLEM_OTHER_MSG(1),
        PROBLEM_AUDIO_NOT_CLEAR(2),
        PROBLEM_VIDEO_NOT_CLEAR(4),
        PROBLEM_SYNC(8),
        PROBLEM_AUDIO_LAGGING(16),
        PROBLEM_VIDEO_LAGGING(32),
        PROBLEM_CONNECT_FAILED(64),
        PROBLEM_AUDIO_DELAY(128),
        PROBLEM_VIDEO_DELAY(256),
        PROBLEM_DISCONNECT(512),
        PROBLEM_NO_AUDIO(1024),
        PROBLEM_NO_VIDEO(2048),
        PROBLEM_AUDIO_STRENGTH(4096),
        PROBLEM_ECHO(8192);

        /**
         * Read directly as a field, because this enum has no getter; it holds the code given in
         * the constant's declaration, e.g. PROBLEM_ECHO.value is 8192.
         */
        public int value;

        private OnerProblemFeedback(int value) {
            this.value = value;
        }
    }

    public enum OnerAudioProfile {
        DEFAULT(0),
        SPEECH_STANDARD(1),
        MUSIC_STANDARD(2),
        MUSIC_STANDARD_STEREO(3),
        MUSIC_HIGH_QUALITY(4),
        MUSIC_HIGH_QUALITY_STEREO(5);

        private int value = 0;

        private OnerAudioProfile(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans every constant in declaration order and returns the first whose code equals the
         * argument; codes run from 0 to 5, so an input such as 6 or -1 returns null and callers
         * must handle that.
         */
        public static OnerAudioProfile getAudioFileByValue(int audioProfile) {
            for (OnerAudioProfile audioProfileIndex : OnerAudioProfile.values()) {
                if (audioProfileIndex.value == audioProfile) {
                    return audioProfileIndex;
                }
            }
            return null;
        }
    }

    public enum OnerAudioScenario {
        DEFAULT(0),
        CHATROOM_ENTERTAINMENT(1),
        EDUCATION(2),
        GAME_STREAMING(3),
        SHOWROOM(4),
        CHATROOM_GAMING(5);

        private int value = 0;

        private OnerAudioScenario(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Works like the audio profile lookup: a linear scan over values() that returns null for
         * any int outside 0 to 5, e.g. 7.
         */
        public static OnerAudioScenario getAudioScenarioByValue(int audioScenario) {
            for (OnerAudioScenario audioScenarioIndex : OnerAudioScenario.values()) {
                if (audioScenarioIndex.value == audioScenario) {
                    return audioScenarioIndex;
                }
            }
            return null;
        }
    }

    public enum OnerRtcStreamRemoveReason {
        OnerRtcStreamRemoveReasonUnknown(-1), // -1
        OnerRtcStreamRemoveReasonUnpublish(0), // 0
        OnerRtcStreamRemoveReasonPublishFailed(1), // 1
        OnerRtcStreamRemoveReasonKeepLiveFailed(2), //2
        OnerRtcStreamRemoveReasonClientDisconnected(3), // 3
        OnerRtcStreamRemoveReasonRepublish(4); // 4

        int value = -1;

        private OnerRtcStreamRemoveReason(int value) {
           this.value = value;
        }


        public int value () {
           return value;
        }

        /**
         * A miss returns null, not OnerRtcStreamRemoveReasonUnknown: fromInt(-1) gives the Unknown
         * constant, but fromInt(5) gives null.
         */
        public static OnerRtcStreamRemoveReason fromInt(int value) {
            for(OnerRtcStreamRemoveReason item : OnerRtcStreamRemoveReason.values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }

    }

    /**
     * Codes run from -1 to 7, but this enum has no int-to-constant lookup, so only the
     * constant-to-int direction via value() exists here.
     */
    public enum OnerFallbackOrRecoverReason {
        Unknown(-1), // -1
        SubscribeFallbackByBandwidth(0), // 0
        SubscribeFallbackByPerformance(1), // 1
        SubscribeRecoverByBandwidth(2), //2
        SubscribeRecoverByPerformance(3), // 3
        PublishFallbackByBandwidth(4), // 4
        PublishFallbackByPerformance(5), // 5
        PublishRecoverByBandwidth(6), //6
        PublishRecoverByPerformance(7); // 7

        int value = -1;

        private OnerFallbackOrRecoverReason(int value) {
            this.value = value;
        }


        public int value () {
            return value;
        }

    }


    /**
     * Codes are grouped by hundreds: 1000 is the generic failure, 1001 to 1003 are local
     * permission errors, 1201 to 1215 engine errors, 1301 to 1305 user errors, 1401 and 1501 to
     * 1504 start-up errors, and 1601 the network error. The groups are not declared in numeric
     * order, so a new code should be checked against every group for clashes.
     */
    public class RtcErrorCode {
        public final static int ERROR_FAILED = 1000;

        // local
        public final static int ERROR_NO_NET_PERMISSION = 1001;
        public final static int ERROR_NO_AUDIO_PERMISSION = 1002;
        public final static int ERROR_NO_CAM_PERMISSION = 1003;

        // engine
        public final static int ERROR_INVALID_TOKEN = 1201;
        public final static int ERROR_INVALID_APPID = 1202;
        public final static int ERROR_INVALID_CHANNEL = 1203;
        public final static int ERROR_NOT_REDAY = 1204;
        public final static int ERROR_VIEW_RENDER = 1205;
        public final static int ERROR_TIMEOUT = 1206;
        public final static int ERROR_NOT_SUPPORTED_SDK_PROVIDER = 1207;
        public final static int ERROR_CAMERA_FAILED = 1209;
        public final static int ERROR_USER_CHANNEL_ID = 1210;
        public final static int ERROR_INVALID_CONFIG_PARAMETERS = 1211;
        public final static int ERROR_INVALID_BUSINESS_ID = 1212;
        public final static int ERROR_INVALID_OPERATION = 1213;
        public final static int ERROR_INVALID_EXTERNAL_INFO_PARAMETERS = 1214;
        public final static int ERROR_UNKONWN_SDK_PROVIDER = 1215;

        // init
        public final static int ERROR_INIT_AUDIO = 1401;
        public final static int ERROR_START_AUDIO = 1501;
        public final static int ERROR_START_CAM = 1502;
        public final static int ERROR_START_CALL = 1503;
        public final static int ERROR_INIT_ENGINE = 1504;


        // net
        public final static int ERROR_NET_CONN = 1601;

        // user
        public final static int ERROR_USER_BANNED = 1301;
        public final static int ERROR_USER_NO_PUBLISH_PERMISSION = 1302;
        public final static int ERROR_USER_NO_SUBSCRIBE_PERMISSION = 1303;
        public final static int ERROR_USER_DUPLICATE_LOGIN = 1304;
        public final static int ERROR_USER_JOIN_CHANNEL = 1305;

        RtcErrorCode() {}
    }

    public final static class NativeEncodePreference {
        public final static int EncodePreferenceFramerate = 1; // IPub_EncodePreferenceFramerate
        public final static int EncodePreferenceQuality = 2; // IPub_EncodePreferenceQuality
    }

    public enum OnerDegradationPrefer {
        MAINTAIN_QUALITY,
        MAINTAIN_FRAMERATE
    }

    public static class RtcWarnCode {
        /**
         * 获取配置超时
         */
        public final static int ORWARN_GET_CONFIG_TIMEOUT = -3000;

        /**
         * 请求房间接口失败，错误码不等于 200
         */
        public final static int ORWARN_GET_ROOM_FAILED = -2000;
        /**
         * 加入房间失败
         */
        public final static int ORWARN_JOIN_ROOM_FAILED = -2001;
        /**
         * 推流失败
         */
        public final static int ORWARN_PUBLISH_STREAM_FAILED = -2002;
        /**
         * 服务器返回404拉流失败，可能是目标stream_id 已经不存在
         */
        public final static int ORWARN_SUBSCRIBE_STREAM_FAILED_404 = -2003;
        /**
         * 服务器返回5xx代码，拉流失败
         */
        public final static int ORWARN_SUBSCRIBE_STREAM_FAILED_5xx = -2004;
        /**
         * sendCustomMessage，OK，目前只返回ok。具体结果需要从回调函数功能获取
         */
        public final static int ORWARN_SEND_CUSTOM_MESSAGE = -2005;
        // 有人拉自己的流，但是拉流限制阻止了它
        public final static int ORWARN_SUBSCRIBE_STREAM_FORBIDEN = -2006;

        /**
         * The permission warnings below are offsets from this private base, so camera is -5000 - 1
         * = -5001 and microphone is -5000 - 2 = -5002; changing the base moves both public codes.
         */
        private final static int ORWARN_PERMISSION_BASE = -5000;
        /**
         * 没有开启 Camera 权限
         */
        public final static int ORWARN_PERMISSION_CAMERA = ORWARN_PERMISSION_BASE - 1;
        /**
         * 没有开启 Microphone 权限
         */
        public final static int ORWARN_PERMISSION_MICROPHONE = ORWARN_PERMISSION_BASE - 2;
    }

    /**
     * Each preset is a single shared static instance built when the class loads, so every caller
     * that reads a field gets the same object.
     */
    public static class LiveVideoPreset {
        // pixel resolution should be 4 multiples
        public final static OnerVideoPreset DEFAULT_LIVE_VIDEO_PRESET = new OnerVideoPreset(368, 640, 15, 800);
        /**
         * Built with exactly the same four arguments as DEFAULT_LIVE_VIDEO_PRESET, 368, 640, 15
         * and 800, so the two presets are equal in content but are separate objects.
         */
        public final static OnerVideoPreset HD_LIVE_VIDEO_PRESET = new OnerVideoPreset(368, 640, 15, 800);
        /**
         * 272 = 4 × 68 and 480 = 4 × 120, so like 368 = 4 × 92 and 640 = 4 × 160 in the presets
         * above, these values keep the multiple-of-4 rule.
         */
        public final static OnerVideoPreset SD_LIVE_VIDEO_PRESET = new OnerVideoPreset(272, 480, 15, 500);
    }

    /* Global API混流服务器类型 */
    public class GlobalApiState {
        public static final int DEFAULT = 0;  // 默认混流服务器
        public static final int DOMESTIC = 1; // 国内混流服务器
        public static final int OVERSEA = 2;  // 国外混流服务器
    }

    /* Camera id */
    public class CameraId {
        public static final int BACK_CAMERA = 0;
        public static final int FRONT_CAMERA = 1;
    }

    /**
     * Has no explicit codes, so AUTO, ENABLED and DISABLED have ordinals 0, 1 and 2 in declaration
     * order.
     */
    public enum MirrorMode {
        /**
         * 渲染镜像，和采集镜像保持一致
         */
        VIDEO_MIRROR_MODE_AUTO,
        /**
         * 渲染镜像，镜像打开
         */
        VIDEO_MIRROR_MODE_ENABLED,
        /**
         * 渲染镜像，镜像关闭
         */
        VIDEO_MIRROR_MODE_DISABLED
    }

    public enum RenderMode {
        RENDER_MODE_HIDDEN,     //渲染的区域不超过设置的view大小，需要截断，渲染居中等比缩放
        RENDER_MODE_FIT,        //渲染的区域全部显示，保持原始比例，上下或者左右会有black bar
        RENDER_MODE_ADAPTIVE,   //渲染的区域，填充满view,渲染居中等比缩放
    }

    /**
     * The six constants carry only ordinals, from 0 for LOG_FILTER_OFF to 5 for
     * LOG_FILTE_RCRITICAL, and they are a separate type from OnerRtcLogLevel, with no conversion
     * between the two here.
     */
    public enum LogFilter {
        LOG_FILTER_OFF,
        LOG_FILTER_DEBUG,
        LOG_FILTER_INFO,
        LOG_FILTER_WARNING,
        LOG_FILTER_ERROR,
        LOG_FILTE_RCRITICAL,
    }

    public enum ClientRole {
        CLIENT_ROLE_BROADCASTER,
        CLIENT_ROLE_AUDIENCE_SILENT,
        CLIENT_ROLE_AUDIENCE,
    }

    /**
     * The code is kept private and leaves the enum only as text, through getStringNum; no int
     * getter is declared.
     */
    public enum ChannelProfile {
        CHANNEL_PROFILE_COMMUNICATION(0),
        CHANNEL_PROFILE_LIVE_BROADCASTING(1),
        CHANNEL_PROFILE_GAME(2),
        CHANNEL_PROFILE_CLOUD_GAME(3);

        private int channelProfileNumber;
        /**
         * Converts the stored code to decimal text with Integer.toString, e.g.
         * CHANNEL_PROFILE_GAME gives "2" and CHANNEL_PROFILE_CLOUD_GAME gives "3".
         */
        public String getStringNum() {
            return Integer.toString(channelProfileNumber);
        }
        ChannelProfile(int num) {
            this.channelProfileNumber = num;
        }
    }

    /**
     * Like the other holder classes here, these are plain int constants rather than an enum, so
     * any int is accepted where a mode is expected, and nothing checks that it lies in the range 0
     * to 3.
     */
    public class OnerLiveVideoMode {
        public final static int DEFAULT_LIVE_VIDEO_MODE = 0;
        public final static int SERVER_LIVE_VIDEO_MODE = 1;
        public final static int DUAL_STREAM_LIVE_VIDEO_MODE = 2;
        public final static int ONE_TO_ONE_lIVE_VIDEO_MODE = 3;
    }

    public class AutoDualStreamMode {
        public final static int DISABLE_AUTO_DUAL_STREAM_MODE = 0;
        public final static int ENABLE_AUTO_DUAL_STREAM_MODE = 1;
    }

    public class DualStreamRemoteStreamType {
        public final static int HIGH_DEFINITION = 0;
        public final static int STANDARD_DEFINITION = 1;
    }

    public class LiveMixStreamMode {
        public final static int SERVER_MIX_STREAM = 0;
        public final static int CLIENT_MIX_STREAM = 1;
        public final static int AUTO_MIX_STREAM = 2;
        public final static int DISABLE_MIX_STREAM = 3;
    }

    public class AudioDeviceState {
        public final static int STOP = 0;
        public final static int START = 1;
    }

    public class VideoEffectState {
        public final static int INIT = 0;
        public final static int SET_PATH = 1;
        public final static int ADD_PATH = 2;
        public final static int REMOVE_PATH = 3;
        public final static int UPDATE = 4;
    }

    public enum ResultType {
        SEND_RESULT,
        AI_RESULT
    }

    // Remote video state
    public final static int REMOTE_VIDEO_STATE_STOPPED    = 0;
    /**
     * The remote video states are numbered 0 to 4 in declaration order, and the reasons that
     * follow are numbered 0 to 9. Both sets are plain ints, so a state and a reason can share a
     * number, such as 0, without being related.
     */
    public final static int REMOTE_VIDEO_STATE_STARTING   = 1;
    public final static int REMOTE_VIDEO_STATE_DECODING   = 2;
    public final static int REMOTE_VIDEO_STATE_FROZEN     = 3;
    public final static int REMOTE_VIDEO_STATE_FAILED     = 4;

    // Remote video state reason
    public final static int REMOTE_VIDEO_STATE_REASON_INTERNAL                  = 0;
    public final static int REMOTE_VIDEO_STATE_REASON_NETWORK_CONGESTION        = 1;
    public final static int REMOTE_VIDEO_STATE_REASON_NETWORK_RECOVERY          = 2;
    public final static int REMOTE_VIDEO_STATE_REASON_LOCAL_MUTED               = 3;
    public final static int REMOTE_VIDEO_STATE_REASON_LOCAL_UNMUTED             = 4;
    public final static int REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED              = 5;
    public final static int REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED            = 6;
    public final static int REMOTE_VIDEO_STATE_REASON_REMOTE_OFFLINE            = 7;
    public final static int REMOTE_VIDEO_STATE_REASON_AUDIO_FALLBACK            = 8;
    public final static int REMOTE_VIDEO_STATE_REASON_AUDIO_FALLBACK_RECOVERY   = 9;

    /**
     * Link quality codes go from 0, unknown, then up from 1 for the best quality to 5 for down, so
     * for known qualities a larger number means a worse link.
     */
    public final static int QUALITY_UNKNOWN   = 0;
    public final static int QUALITY_EXCELLENT = 1;
    public final static int QUALITY_GOOD      = 2;
    public final static int QUALITY_POOR      = 3;
    public final static int QUALITY_BAD       = 4;
    public final static int QUALITY_DOWN      = 5;

    public final static int MAX_TRANSCODING_CB_INTERVAL_SECOND = 5;
    /**
     * The generic status pair: 0 for success and -1 for failure.
     */
    public final static int S_FAIL = -1;
    public final static int S_OK = 0;

    /**
     * Declared out of numeric order, with PRODUCT as 1, BOE as 2 and TEST as 3; 0 is not assigned
     * to any environment.
     */
    public class EnvironmentMode {
        public final static int BOE = 2;
        public final static int PRODUCT = 1;    //上线
        public final static int TEST = 3;

    }

    public class OnerVideoStreamType {
        public final static int HIGH = 0;              //大流，分辨率大 质量好 码率高
        public final static int LOW = 1;               //小流，分辨率小 质量差 码率低
    }

    public class ServiceLevel {
        public final static int IMPORTANT = 0;          //重要的通信
        public final static int COMMON = 1;             //普通的通信
        public final static int UNIMPORTANT = 2;        //不重要的通信
        public final static int UNDEFINED = -1;         //未定义
    }

    /**
     * Not static, so creating an instance needs an enclosing OnerDefines object, and its
     * constructor is package-private. The three static constants can be read without any instance,
     * and they use the same numbers, 0 to 2, as OnerSubscribeFallbackOptions.
     */
    public class FallbackOption {
        int value = 0;

        FallbackOption(int value) {
            this.value = value;
        }

        public int value () {
            return value;
        }

        public final static int STREAM_FALLBACK_OPTION_DISABLED = 0;
        public final static int  STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW = 1;
        public final static int STREAM_FALLBACK_OPTION_AUDIO_ONLY = 2;
    }

    /**
     * The codes match the FallbackOption constants one for one, e.g.
     * SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY.value() is 2, the same as
     * STREAM_FALLBACK_OPTION_AUDIO_ONLY. There is no reverse lookup from int.
     */
    public enum OnerSubscribeFallbackOptions {
        SUBSCRIBE_FALLBACK_OPTIONS_DISABLED(0),
        SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW(1),
        SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY(2);

        private int value = 0;
        private OnerSubscribeFallbackOptions(int value) {
          this.value = value;
        }

        public int value () {
          return value;
        }
    }

    /**
     * Priorities are spaced 100 apart, so LOW is 0, MEDIUM is 100 and HIGH is 200, and value()
     * returns that stored number.
     */
    public enum OnerRemoteUserPriority {
        REMOTE_USER_PRIORITY_LOW(0),
        REMOTE_USER_PRIORITY_MEDIUM(100),
        REMOTE_USER_PRIORITY_HIGH(200);
      
        private int value = 0;
        private OnerRemoteUserPriority(int value) {
            this.value = value;
        }

        public int value () {
            return value;
        }
    }

}

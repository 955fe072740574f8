/*
 * Runs a single live co-hosting engine on top of the multi-vendor base engine. createLiveRTCEngine
 * builds it once, and configureEngine parses a JSON extension string into static fields:
 * credentials, server hosts, video presets, dual-stream and mix settings. configureEngine then
 * applies those fields and hands them to the base engine, and destroyLiveRTCEngine tears the
 * engine down and clears them. All of this state is static, so every call reads what the last
 * parse left behind. As a LiveEventObserver it tracks remote users and, when auto switch is
 * enabled, moves all remote streams between types 0 and 1 as the user count crosses a threshold.
 */
package com.ss.video.rtc.oner.scene.cohost;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.Base64;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.configure.ConfigParameters;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.live.LiveInfo;
import com.ss.video.rtc.oner.onerengineimpl.GetRtcServiceResponse;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.utils.ExceptionUtils;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoPreset;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRtcEngine extends OnerEngineImpl implements LiveEventObserver {

    private static final String TAG = "LiveRtcEngine";

    /**
     * rtc sdk v+app_id
     **/
    private static String sAppID = null;
    /**
     * Token, vendor code, signature, channel, user and trace id are all set by parseRTCExtInfo and
     * cleared by destroyLiveRTCEngine.
     */
    private static String sToken = null;
    /**
     * Numeric vendor code that getVendor maps to a vendor string; 0, the value after destroy or
     * when the key is missing, maps to "byte".
     */
    private static int sVendor;
    private static byte[] sAppSignature = null;
    private static String sChannelId = null;
    private static String sUserId = null;
    private static String sTraceId = null;
    /**
     * Set to false when rtc_user_id_mode is 0 and to true when it is 1; any other mode value keeps
     * the previous setting.
     */
    private static boolean sEnableInteractIdIntMode = false;
    /**
     * Host arrays are replaced only when the JSON carries a non-empty list, so a config without
     * hosts reuses earlier ones; only the first signaling host reaches the builder.
     */
    private static String[] sApiServerHost = null;
    private static String[] sSignalServerHost = null;
    private static boolean sForceGlobalApiServer = false;

    /**
     * Process-wide instance; guarded by the synchronized create and destroy methods.
     */
    private static LiveRtcEngine sInstance = null;

    /**
     * Video mode from live_rtc_video_param: 0 default preset, 1 server-defined preset, 2 HD main
     * stream plus SD low stream, 3 preset picked by mix type; any other value is logged and
     * reported.
     */
    private static int sLiveVideoMode = 0;
    private static boolean sDualStreamMode = false;
    private static int sRemoteDefaultStreamType = 0;
    private static int sEnableAutoSwitchDualStreamMode = 0;
    /**
     * Number of tracked remote users at which auto switch moves every remote stream to type 1;
     * falling below it moves them back to 0.
     */
    private static int sSwitchDualStreamModeThreshold = 2;
    private static int sMixStreamType = 0;    // 0: 1v1 server mix  1:client integratedTranscod

    private static OnerVideoPreset sLiveVideoPreset = OnerDefines.LiveVideoPreset.DEFAULT_LIVE_VIDEO_PRESET;
    private static OnerVideoPreset sHDLiveVideoPreset = OnerDefines.LiveVideoPreset.HD_LIVE_VIDEO_PRESET;
    private static OnerVideoPreset sSDLiveVideoPreset = OnerDefines.LiveVideoPreset.SD_LIVE_VIDEO_PRESET;

    /**
     * A concurrent sorted set, so a repeated join for the same uid counts once, and a null uid is
     * rejected with NullPointerException.
     */
    private static Set<String> sRemoteUserSet = new ConcurrentSkipListSet<>();

    /**
     * 0 means no server bitrate, and the transcoding overrides then leave the caller's bitrate
     * unchanged.
     */
    private static int sMixVideoBitrate = 0;

    /**
     * Only the first call constructs the engine, after starting the shared thread pool; later
     * calls ignore their arguments and return the existing instance until destroyLiveRTCEngine
     * runs.
     */
    public static synchronized LiveRtcEngine createLiveRTCEngine(Context context, OnerEngineHandler handler, EGLContext shared_context) {
        if (sInstance == null) {
            OnerThreadpool.startup();
            sInstance = new LiveRtcEngine(context, handler, shared_context);
        }

        return sInstance;
    }

    private LiveRtcEngine(Context context, OnerEngineHandler handler) {
        super(context, "", handler);
    }

    private LiveRtcEngine(Context context, OnerEngineHandler handler, EGLContext shared_context) {
        super(context, handler, shared_context);
    }

    /**
     * Order matters: parsing fills the statics that the builder and configVideoParam read, and
     * vendor settings and video settings are applied before the provider configuration is passed
     * on. Always returns 0, and liveInfo must be non-null.
     */
    public int configureEngine(String rtcExtInfo, LiveInfo liveInfo, OnerEngineHandler handler) {
        // The mix type is set first, so mode 3 parsing sees liveInfo.mixType.
        sMixStreamType = liveInfo.mixType;
        parseRTCExtInfo(rtcExtInfo);
        // If parsing failed or lacked the engine config block, these fields carry values from an
        // earlier config or null.
        ConfigParameters provideParameters = new ConfigParameters.Builder().setProviderAppId(sAppID)
                .setProviderToken(sToken)
                .setProviderChannel(sChannelId).setProviderSign(sAppSignature)
                .setProviderUserId(sUserId)
                .setSubSdk(getVendor(sVendor))
                .setTraceId(sTraceId)
                .setEnableInteractIdMode(sEnableInteractIdIntMode)
                .setApiHost(sApiServerHost)
                .setSignalHost(sSignalServerHost == null ? null : sSignalServerHost[0])
                .setUseGlobalServer(sForceGlobalApiServer)
                .build();

        // The && short-circuit means sAppID is parsed as a long only for vendor code 2; a
        // non-numeric id would then throw NumberFormatException out of configureEngine.
        if (getVendor(sVendor).equals("zego") && Long.parseLong(sAppID) == 4019304094L) {
            provideParameters.useTestEnvironment = true;
        }

        // For vendor code 1 only, a vendor-specific parameter string is passed and fallback is
        // disabled for both local publishing and remote subscribing.
        if (getVendor(sVendor).equals("agora")) {
            String agoraParam = "{\"agora\": [{\"che.video.moreFecSchemeEnable\":true}, {\"che.video.keyFrameInterval\": 1}]}";
            setParameters(agoraParam);
            setLocalPublishFallbackOption(OnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED.value());
            setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED);
        }
        // Reads sLiveVideoMode and the presets set during parsing, so it must follow
        // parseRTCExtInfo.
        configVideoParam();
        configureEngineWithProviderSDKParameters(provideParameters, handler, this);

        return 0;
    }

    /**
     * Destroys and forgets the instance so the next createLiveRTCEngine builds a fresh one, then
     * clears the static configuration shared with that next instance.
     */
    public static synchronized void destroyLiveRTCEngine() {
        if (sInstance != null) {
            sInstance.doDestroy();
            sInstance = null;
        }
        // Credentials and the global-server flag are cleared, but the host lists keep their last
        // parsed values.
        sForceGlobalApiServer = false;
        sAppID = null;
        sToken = null;
        sVendor = 0;
        sAppSignature = null;
        sChannelId = null;
        sUserId = null;
        sTraceId = null;
        sEnableInteractIdIntMode = false;
        // Also resets the remote user set and every video, dual-stream and mix setting to its
        // initial value.
        resetLiveRtcParam();
    }

    /**
     * Looks up the named vendor SDK class by reflection and calls its static version method; the
     * receiver passed to invoke is ignored for a static method. Returns "" when the class or
     * method is absent, the call fails, or the vendor string is unknown; errors are logged, never
     * thrown.
     */
    public static String getSubProviderVersion(String subVendor) {
        String result = "";
        switch (subVendor) {
            case "byte":
                try {
                    Class<?> rtcEngine = Class.forName("com.ss.video.rtc.engine.RtcEngine");
                    Method getSdkVersionMethod = rtcEngine.getMethod("getSdkVersion"); // 获取方法
                    result = (String) getSdkVersionMethod.invoke(rtcEngine);
                } catch (Exception e) {
                    OnerLogUtil.e(TAG, "getSubProviderVersion happen exception" + ExceptionUtils.stackTrace(e));
                }
                break;
            case "agora":
                try {
                    Class<?> rtcEngine = Class.forName("io.agora.rtc.RtcEngine");
                    Method method = rtcEngine.getMethod("getSdkVersion");
                    result = (String) method.invoke(rtcEngine);
                } catch (Exception e) {
                    OnerLogUtil.e(TAG, "getSubProviderVersion happen exception" + ExceptionUtils.stackTrace(e));
                }
                break;
            case "zego":
                try {
                    Class<?> rtcEngine = Class.forName("com.zego.zegoliveroom.ZegoLiveRoom");
                    Method method = rtcEngine.getMethod("version");
                    result = (String) method.invoke(rtcEngine);
                } catch (Exception e) {
                    OnerLogUtil.e(TAG, "getSubProviderVersion happen exception" + ExceptionUtils.stackTrace(e));
                }
                break;
            default:
                OnerLogUtil.e(TAG, "getSubProviderVersion provider type error :" + subVendor);
                break;
        }

        return result;
    }

    /**
     * Only mode 2 reports the HD preset; every other mode reports the single live preset, which
     * can be null after a mode 3 config without a matching preset.
     */
    public OnerVideoPreset getRtcVideoResolution() {
        return sLiveVideoMode == 2 ? sHDLiveVideoPreset : sLiveVideoPreset;
    }

    public boolean isDualStream() {
        return sDualStreamMode;
    }

    /**
     * Applies the parsed mode to the engine. Mode 2 needs both HD and SD presets, and if either is
     * null nothing is set and sDualStreamMode stays false. Modes 0, 1 and 3 share the single
     * preset.
     */
    private void configVideoParam() {
        switch (sLiveVideoMode) {
            case 2:
                if (sHDLiveVideoPreset != null && sSDLiveVideoPreset != null) {
                    setVideoResolution(sHDLiveVideoPreset.getWidth(), sHDLiveVideoPreset.getHeight(),
                            sHDLiveVideoPreset.getFps(), sHDLiveVideoPreset.getBandwidth(), null);
                    enableSendDualStream(true);
                    setVideoLowStreamResolution(sSDLiveVideoPreset.getWidth(), sSDLiveVideoPreset.getHeight(),
                            sSDLiveVideoPreset.getFps(), sSDLiveVideoPreset.getBandwidth());
                    enableRecvDualStream(true);
                    // isDualStream reads this flag; only this branch sets it true, and
                    // resetLiveRtcParam clears it.
                    sDualStreamMode = true;
                    setRemoteDefaultVideoStreamType(sRemoteDefaultStreamType);
                }
                break;
            case 3:
            case 1:
            case 0:
                if (sLiveVideoPreset != null) {
                    setVideoResolution(sLiveVideoPreset.getWidth(), sLiveVideoPreset.getHeight(),
                            sLiveVideoPreset.getFps(), sLiveVideoPreset.getBandwidth(), null);
                }

                break;
            // An unknown mode is logged and reported, then the single live preset is applied as in
            // modes 0 to 3.
            default:
                OnerLogUtil.e(TAG, "live vieo mode is error, live mode: " + sLiveVideoMode);
                OnerReport.error(-1, "live vieo mode is error, live mode: " + sLiveVideoMode, sChannelId, sUserId);
                setVideoResolution(sLiveVideoPreset.getWidth(), sLiveVideoPreset.getHeight(),
                        sLiveVideoPreset.getFps(), sLiveVideoPreset.getBandwidth(), null);
                break;
        }
    }

    /**
     * Fills the static configuration from the extension JSON. Without a live_rtc_engine_config
     * block the credential and host fields keep their previous values. A JSONException is logged
     * and swallowed, so configureEngine continues with whatever the statics hold.
     */
    private void parseRTCExtInfo(String rtcExtInfo) {
        OnerLogUtil.i(TAG, "parseRTCExtInfo");
        try {
            JSONObject jsonObject = new JSONObject(rtcExtInfo);
            JSONObject rtcEngineData = jsonObject.optJSONObject("live_rtc_engine_config");
            if (rtcEngineData != null) {
                sAppID = rtcEngineData.optString("rtc_app_id");
                sToken = rtcEngineData.optString("rtc_token");

                // A missing key reads as 0, which getVendor maps to "byte".
                sVendor = rtcEngineData.optInt("rtc_vendor");

                String appSign = rtcEngineData.optString("rtc_app_sign") == null ? null : rtcEngineData.optString("rtc_app_sign");
                sAppSignature = Base64.decode(appSign, Base64.DEFAULT);

                sChannelId = rtcEngineData.optString("rtc_channel_id");
                sUserId = rtcEngineData.optString("rtc_user_id");
                if (rtcEngineData.optInt("rtc_user_id_mode") == 0) {
                    sEnableInteractIdIntMode = false;
                } else if (rtcEngineData.optInt("rtc_user_id_mode") == 1) {
                    sEnableInteractIdIntMode = true;
                }

                // parse sApiServerHost and sSignalServerHost
                if (rtcEngineData.optJSONObject("rtc_host") != null) {
                    // Only the "bytertc" entry under rtc_host is read; hostList is reused for both
                    // arrays and cleared after each copy.
                    JSONObject byteRtcServerHosts = rtcEngineData.optJSONObject("rtc_host").optJSONObject("bytertc");
                    List<String> hostList = new ArrayList<>();
                    if (byteRtcServerHosts != null) {
                        JSONArray apiServerHostsList = byteRtcServerHosts.optJSONArray("api_hosts");
                        if (apiServerHostsList != null && apiServerHostsList.length() > 0) {
                            for (int i = 0; i < apiServerHostsList.length(); ++i) {
                                hostList.add(apiServerHostsList.optString(i));
                            }
                            // For example, api_hosts ["h1","h2"] becomes a two-element array in
                            // that order.
                            sApiServerHost =  hostList.toArray(new String[hostList.size()]);
                            hostList.clear();
                        }
                        JSONArray apiSignalHostsList = byteRtcServerHosts.optJSONArray("signaling_hosts");
                        if (apiSignalHostsList != null && apiSignalHostsList.length() > 0) {
                            for (int i = 0; i < apiSignalHostsList.length(); ++i) {
                                hostList.add(apiSignalHostsList.optString(i));
                            }
                            sSignalServerHost =  hostList.toArray(new String[hostList.size()]);
                            hostList.clear();
                        }
                    }
                }

                // Each config sets this flag from its own value.
                sForceGlobalApiServer = rtcEngineData.optInt("force_global_api_server") == 1;
                // The trace id comes from the user_id key, not from rtc_user_id.
                sTraceId = rtcEngineData.optString("user_id");
            }

            // The audio config is parsed from the top-level object whether or not the engine
            // config block was present.
            OnerEngineData.instance().mByteAudioConfig = GetRtcServiceResponse.parseByteAudioConfig(jsonObject);

            // Runs after configureEngine has set sMixStreamType, which mode 3 depends on.
            parseLiveRtcVideoParam(jsonObject.optJSONObject("live_rtc_video_param"));
        } catch (JSONException e) {
            OnerLogUtil.w(TAG, "parseRTCExtInfo happen exception" + e.getStackTrace().toString());
        }

        OnerLogUtil.i(TAG, "rtcExtInfo parsed, sAppID:" + sAppID
                + " rtc_vendor" + sVendor
                + " rtc_app_sign:" + sAppSignature + " mChannelId:" + sChannelId + " mUserId"
                + sUserId + " mEnableInteractIdIntMode" + sEnableInteractIdIntMode + " mTraceId"
                + sTraceId);
    }

    /**
     * Without a live_rtc_video_param object every video static keeps its current value. Mode 1
     * without a server-defined object also keeps the current preset.
     */
    private void parseLiveRtcVideoParam(JSONObject rtcMediaParam) {
        if (rtcMediaParam != null) {
            // A missing key reads as 0. Mode 0 restores the default preset.
            sLiveVideoMode = rtcMediaParam.optInt("rtc_video_param_mode");
            switch (sLiveVideoMode) {
                case 0:
                    sLiveVideoPreset = OnerDefines.LiveVideoPreset.DEFAULT_LIVE_VIDEO_PRESET;
                    break;
                case 1:
                    JSONObject rtcVideoParam = rtcMediaParam.optJSONObject("rtc_video_param_server_define");
                    if (rtcVideoParam != null) {
                        sLiveVideoPreset = parseVideoPreset(rtcVideoParam);
                    }
                    break;
                // With a mix type other than 0 or 1, videoParam stays null, parseVideoPreset
                // returns null, and configVideoParam then sets no resolution.
                case 3:
                    JSONObject videoParam = null;
                    // mixstream type 0: server 1: client
                    if (sMixStreamType == 1) {
                        videoParam = rtcMediaParam.optJSONObject("rtc_video_param_1v1_client");
                    } else if (sMixStreamType == 0) {
                        videoParam = rtcMediaParam.optJSONObject("rtc_video_param_1v1_server");
                    }

                    sLiveVideoPreset = parseVideoPreset(videoParam);
                    break;
                case 2:
                    JSONObject rtcDualStreamParam = rtcMediaParam.optJSONObject("rtc_dual_stream_param");
                    if (rtcDualStreamParam != null) {
                        parseRtcDualStreamParam(rtcDualStreamParam);
                    }
                    break;
                default:
                    OnerLogUtil.e(TAG, "sLiveVideoMode type error, sLiveVideoMode:" + sLiveVideoMode);
                    OnerReport.error(-1, "sLiveVideoMode type error, sLiveVideoMode:" + sLiveVideoMode, sChannelId, sUserId);
                    sLiveVideoPreset = OnerDefines.LiveVideoPreset.DEFAULT_LIVE_VIDEO_PRESET;
                    break;
            }

            // The mix bitrate is read in every mode, including unknown ones.
            parseRtcMixParam(rtcMediaParam.optJSONObject("rtc_mix_param"));
        }
    }

    /**
     * A missing remote_default_stream_type reads as 0, and auto switch is on only when
     * is_auto_switch is exactly 1. The HD and SD presets fall back to the built-in ones when their
     * objects are absent.
     */
    private void parseRtcDualStreamParam(JSONObject rtcDualStreamParam) {
        if (rtcDualStreamParam != null) {
            sRemoteDefaultStreamType = rtcDualStreamParam.optInt("remote_default_stream_type");
            sEnableAutoSwitchDualStreamMode = rtcDualStreamParam.optInt("is_auto_switch");
            // A missing key keeps the default threshold of 2.
            sSwitchDualStreamModeThreshold = rtcDualStreamParam.optInt("auto_switch_user_num", 2);
            sHDLiveVideoPreset = parseVideoPreset(rtcDualStreamParam.optJSONObject("hd_video_param")) != null ? parseVideoPreset(rtcDualStreamParam.optJSONObject("hd_video_param")) : OnerDefines.LiveVideoPreset.HD_LIVE_VIDEO_PRESET;
            sSDLiveVideoPreset = parseVideoPreset(rtcDualStreamParam.optJSONObject("sd_video_param")) != null ? parseVideoPreset(rtcDualStreamParam.optJSONObject("sd_video_param")) : OnerDefines.LiveVideoPreset.SD_LIVE_VIDEO_PRESET;
        }
    }

    private void parseRtcMixParam(JSONObject rtcMixParam) {
        if (rtcMixParam != null) {
            sMixVideoBitrate = rtcMixParam.optInt("video_bitrate_kbps");
        }
    }

    /**
     * Only mode 0 accepts a caller-chosen resolution; in other modes the parsed presets govern and
     * the call is ignored. Returns 0 either way.
     */
    public int setLiveVideoResolution(int width, int height, int frameRate, int bitrate) {
        if(sLiveVideoMode == 0) {
            setVideoResolution(width, height,frameRate, bitrate, null);
        }
        return 0;
    }

    /**
     * Null input gives null, and missing fields read as 0. For example,
     * {"width":720,"height":1280,"fps":15,"bitrate_kbps":1200} yields a preset of 720x1280 at 15
     * fps and 1200 kbps.
     */
    private OnerVideoPreset parseVideoPreset(JSONObject rtcVideoParam) {
        return rtcVideoParam != null ? new OnerVideoPreset(rtcVideoParam.optInt("width")
                , rtcVideoParam.optInt("height")
                , rtcVideoParam.optInt("fps")
                , rtcVideoParam.optInt("bitrate_kbps")) : null;
    }

    /**
     * Writes into the caller's transcoding object before delegating. For example, with a server
     * bitrate of 1500, any kBitRate set by the caller becomes 1500.
     */
    @Override
    public void enableLiveTranscoding(OnerLiveTranscoding transcoding) {
        // 使用server下发的视频码率，否则config类内部有text可设置的值
        if (sMixVideoBitrate > 0 && transcoding != null && transcoding.videoConfig != null) {
            transcoding.videoConfig.kBitRate = sMixVideoBitrate;
        }
        super.enableLiveTranscoding(transcoding);
    }

    @Override
    public void setVideoCompositingLayout(OnerLiveTranscoding transcoding) {
        // 使用server下发的视频码率，否则config类内部有text可设置的值
        if (sMixVideoBitrate > 0 && transcoding != null && transcoding.videoConfig != null) {
            transcoding.videoConfig.kBitRate = sMixVideoBitrate;
        }
        super.setVideoCompositingLayout(transcoding);
    }

    /**
     * Example with threshold 2 and auto switch on: the first join leaves size 1 and does nothing.
     * The second join reaches 2, so the default type becomes 1 and both tracked users are set to
     * 1. Every later join reapplies type 1 to all users.
     */
    @Override
    public void onUserJoined(String uid) {
        sRemoteUserSet.add(uid);
        if (sRemoteUserSet.size() >= sSwitchDualStreamModeThreshold && sEnableAutoSwitchDualStreamMode == 1) {
            setRemoteDefaultVideoStreamType(1);
            for (String remoteUid : sRemoteUserSet) {
                setRemoteVideoStream(remoteUid, 1);
            }
        }
    }

    /**
     * Removing an unknown uid still runs the check. With threshold 2, going from 2 users to 1 sets
     * the default and the remaining user back to 0, and going from 1 to 0 sets the default again
     * with nothing to loop over.
     */
    @Override
    public void onUserOffline(String uid) {
        sRemoteUserSet.remove(uid);
        if (sRemoteUserSet.size() < sSwitchDualStreamModeThreshold && sEnableAutoSwitchDualStreamMode == 1) {
            setRemoteDefaultVideoStreamType(0);
            for (String remoteUid : sRemoteUserSet) {
                setRemoteVideoStream(remoteUid, 0);
            }
        }
    }

    /**
     * Resets only the video and tracking state, so credentials survive until destroy, while the
     * next configureEngine reparses video settings from defaults.
     */
    @Override
    public void onLeaveChannel() {
        resetLiveRtcParam();
    }

    /**
     * Static so destroyLiveRTCEngine can call it without an instance; the values mirror the field
     * initializers.
     */
    private static void resetLiveRtcParam() {
        sRemoteUserSet.clear();
        sLiveVideoMode = 0;
        sDualStreamMode = false;
        sRemoteDefaultStreamType = 0;
        sEnableAutoSwitchDualStreamMode = 0;
        sSwitchDualStreamModeThreshold = 2;
        sMixStreamType = 0;
        sLiveVideoPreset = OnerDefines.LiveVideoPreset.DEFAULT_LIVE_VIDEO_PRESET;
        sHDLiveVideoPreset = OnerDefines.LiveVideoPreset.HD_LIVE_VIDEO_PRESET;
        sSDLiveVideoPreset = OnerDefines.LiveVideoPreset.SD_LIVE_VIDEO_PRESET;
        sMixVideoBitrate = 0;
    }

    /**
     * Overrides the canvas channel id with the configured channel whenever one is set, mutating
     * the caller's canvas; otherwise the canvas keeps its own id.
     */
    @Override
    public int setupLocalVideo(OnerVideoCanvas local) {
        if (sChannelId != null && !sChannelId.equals("")) {
            local.channelId = sChannelId;
        }
        return super.setupLocalVideo(local);
    }

    /**
     * Applies the same channel id override to remote canvases as setupLocalVideo does for local
     * ones.
     */
    @Override
    public int setupRemoteVideo(OnerVideoCanvas remote) {
        if (sChannelId != null && !sChannelId.equals("")) {
            remote.channelId = sChannelId;
        }
        return super.setupRemoteVideo(remote);
    }

    /**
     * Codes 1 and 2 map to their named vendors; any other code, including 0, defaults to "byte".
     */
    private String getVendor(int vendor) {
        String vendorStr = "byte";
        switch (vendor) {
            case 1:
                vendorStr = "agora";
                break;
            case 2:
                vendorStr = "zego";
                break;
            default:
                break;
        }
        return vendorStr;
    }
}

/*
 * Builds one JSON monitoring record per RTC session event and posts it to OnerEventDispatcher as a
 * LogReportEvent. The events include API calls and callbacks, signaling, websocket, join, publish
 * and subscribe progress, errors and periodic stream statistics. Session context such as app ids,
 * provider, session id and several start timestamps lives in static fields that callers fill
 * through the setters before reporting. Each public reporter puts its event-specific keys, usually
 * adds the ids through buildUidWithRoomId, and hands the object to the private report methods,
 * which stamp the shared fields and a rising report_id. Elapse values for signaling, websocket and
 * join callbacks are measured from the stored start marks, so the matching setter must run before
 * the report for a non-zero elapse. A JSONException while building is logged and that event is
 * dropped.
 */
package com.ss.video.rtc.oner.report;

import android.os.Build;
import android.text.TextUtils;

import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.event.LogReportEvent;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.utils.OnerLogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnerReport {
    /**
     * Returned by getMD5 in place of a hash when the runtime has no MD5 algorithm.
     */
    private static final String MD5_ALGORITHM_FAIL = "00000000000000000000000000000001";

    private static final String TAG = "OnerReport";
    /**
     * Sent as report_version in every record stamped by report(String, JSONObject).
     */
    private static final int REPORT_VERSION = 1;

    /**
     * Log type given to every LogReportEvent this class posts.
     */
    private static final String LOG_TYPE = "live_webrtc_monitor_log";

    private static final String PRODUCT_LINE = "oner_rtc";
    private static final String PROJECT_KEY = "RtcEngine";

    public final static int ONER_SUCCESS = 0;
    public final static int ONER_FAILED = -1;
    public final static int ONER_EXCEPTION = -2;

    /**
     * Returned by getMD5 for null content, so error() still fills error_hashcode when it gets no
     * message.
     */
    private static final String NULL_STR_MD5_Value = "00000000000000000000000000000000";

    public static List<String> firstVideoUserList = new ArrayList<String>();
    public static List<String> firstAudioUserList = new ArrayList<String >();

    /**
     * Event kinds. toString lower-cases the constant name and that text becomes event_key, e.g.
     * ONER_JOIN_ROOM_SUCCESS is sent as oner_join_room_success.
     */
    public enum EVENT {
        /**
         * Oner interface call log
         */
        ONER_SDK_API_CALL,

        /**
         * Oner interface callback log
         */
        ONER_SDK_API_CALLBACK,

        /**
         * Rtc call interface call log
         */
        RTC_SDK_API_CALL,

        /**
         * Rtc call interface callback log
         */
        RTC_SDK_API_CALLBACK,

        /**
         * Handshake log before entering the room
         */
        ONER_SIGNALING,

        /**
         * Get configuration interface log
         */
        ONER_GET_CONFIG,

        /**
         * Websocket connection status log
         */
        ONER_WEBSOCKET,

        /**
         * sdk report error
         */
        ONER_ERROR,

        /**
         * Selecting SDK provider
         */
        ONER_UPDATE_RTC_PROVIDER,

        /**
         * The first picture is displayed after entering the room
         */
        ONER_FIRST_REMOTE_VIDEO_RENDER,

        /**
         * Listen for the first remote audio frame to decode successfully
         */
        ONER_FIRST_REMOTE_AUDIO_RENDER,

        /**
         * Tran_info extended field
         */
        RTC_TRANSPORT_EXT,

        ONER_DEVICE_INDEX,

        ONER_RTC_STATS,

        /**
         * Periodic stream statistics
         */
        ONER_STREAM_STATISTICS,

        ONER_STALL_INDEX,

        /**
         * Call the joinroom interface to try to join the room
         */
        ONER_JOIN_ROOM,

        /**
         * Callback after successful entry
         */
        ONER_JOIN_ROOM_SUCCESS,

        /**
         * A remote user joins the channel.
         */
        ONER_USER_JOIN,

        /**
         * A remote user leaves the channel.
         */
        ONER_USER_LEAVE,

        /**
         * The first video frame of a stream was sent or received.
         */
        ONER_FIRST_VIDEO_FRAME,

        /**
         * The first audio frame of a stream was sent or received.
         */
        ONER_FIRST_AUDIO_FRAME,

        BEGIN_PUBLISH_VIDEO,

        PUBLISH_VIDEO_SUCCESS,

        BEGIN_PUBLISH_AUDIO,

        PUBLISH_AUDIO_SUCCESS,

        BEGIN_SUBSCRIBE_VIDEO,

        SUBSCRIBE_VIDEO_SUCCESS,

        BEGIN_SUBSCRIBE_AUDIO,

        SUBSCRIBE_AUDIO_SUCCESS;

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }

    /**
     * Context set by the setters below with no checks. Of these, report() adds the rtc app id, rtc
     * business id, oner app id and provider to each record, replacing null with an empty string,
     * while the signaling server goes only into signaling and websocket records.
     */
    private static String sRoomId = "";
    private static String sUserId = "";
    private static String sRtcAppId = "";
    private static String sRtcBusinessId = "";
    /**
     * Starts as unset so records sent before setOnerProvider still carry a provider value.
     */
    private static String sOnerProvider = "unset";
    private static String sOnerAppId = "";
    private static String sOnerRoomId = "";
    private static String sOnerUserId = "";
    private static String sSignalingServer = "";
    private static String sMediaServer = "";

    /**
     * Counter behind report_id; incrementAndGet in report() gives the first record 1, the next 2
     * and so on, and init() does not reset it.
     */
    private static AtomicLong sReportId = new AtomicLong(0);
    private static String sOnerSdkVersion = "";
    /**
     * Empty until setSessionId sets it or getSessionId fills it lazily; its value is sent as
     * engine_id.
     */
    private static String sSessionId = "";

    /**
     * Sent in the message key of join room records rather than under its own key.
     */
    private static long sVid = 0;
    private static String sAppStats = "unset";
    private static String sOnerProviderSdkVersion = "";

    /**
     * Epoch-millisecond start marks for elapse values. Zero means not set, and onerSignalingReport
     * and onerWebsocketReport then send elapse 0.
     */
    private static long sCallJoinRoomApiTime = 0;
    private static long sSignalingJoinRoomStartTime = 0;
    private static long sSignalingLeaveRoomStartTime = 0;
    private static long sSignalingHttpGetRTCServiceStartTime = 0;
    private static long sSignalingGetRtcServiceStartTime = 0;
    private static long sWebSocketConnectStartTime = 0;

    /**
     * Resets every start mark to zero and sets the version string sent as oner_sdk_version. Room,
     * user and session fields and the report counter keep their values, so report_id keeps
     * counting across calls.
     */
    public static void init(){
        int report_id = sReportId.intValue();
        sOnerSdkVersion = "3.14.1300";
        sSignalingJoinRoomStartTime = 0;
        sSignalingLeaveRoomStartTime = 0;
        sSignalingGetRtcServiceStartTime = 0;
        sWebSocketConnectStartTime = 0;
        sCallJoinRoomApiTime = 0;
        sSignalingHttpGetRTCServiceStartTime = 0;
    }

    public static void setRoomId(String roomId){
        sRoomId = roomId;
    }

    public static void setUserId(String userId){
        sUserId = userId;
    }

    public static void setRtcAppId(String rtcAppId){
        sRtcAppId = rtcAppId;
    }

    public static void setRtcBusinessId(String rtcBusinessId){
        sRtcBusinessId = rtcBusinessId;
    }

    public static void setOnerProvider(String onerProvider){
        sOnerProvider = onerProvider;
    }

    public static void setOnerAppId(String onerAppId){
        sOnerAppId = onerAppId;
    }

    public static void setOnerRoomId(String onerRoomId){
        sOnerRoomId = onerRoomId;
    }

    public static void setOnerUserId(String onerUserId){
        sOnerUserId = onerUserId;
    }

    public static void setMediaServer(String mediaServer){
        sMediaServer = mediaServer;
    }

    public static String getMediaServer() {
        return sMediaServer;
    }

    public static void setSignalingServer(String signalingServer){
        sSignalingServer = signalingServer;
    }


    public static void setSessionId(String sessionId){
        sSessionId = sessionId;
    }

    public static void setVid(long vid){
        sVid = vid;
    }

    public static void setAppStatus(String appStats){
        sAppStats = appStats;
    }

    public static void setOnerProviderSdkVersion(String onerProviderSdkVersion){
        sOnerProviderSdkVersion = onerProviderSdkVersion;
    }

    /**
     * Stores a start mark for one of four names, matched exactly: joinRoom, leaveRoom,
     * getRTCService and httpGetRTCService. Any other name is ignored, and a null name throws
     * NullPointerException. onerSignalingReport matches the same names to pick the mark for
     * elapse.
     */
    public static void setSignalingStartTime(String name, long startTime) {
        if (name.equals("joinRoom")) {
            sSignalingJoinRoomStartTime = startTime;
        }
        else if (name.equals("leaveRoom")) {
            sSignalingLeaveRoomStartTime = startTime;
        }
        else if (name.equals("getRTCService")) {
            sSignalingGetRtcServiceStartTime = startTime;
        }
        else if (name.equals("httpGetRTCService")) {
            sSignalingHttpGetRTCServiceStartTime = startTime;
        }
    }

    /**
     * Returns the session id. When it is null or empty, a random UUID is created and stored, so
     * every later report carries the same engine_id until setSessionId changes it.
     */
    public static String getSessionId() {
        String sessionId = sSessionId;
        if (TextUtils.isEmpty(sSessionId)) {
            sessionId = UUID.randomUUID().toString();
            sSessionId = sessionId;
        }
        return sessionId;
    }

    /**
     * Shared start mark for websocket connect and reconnect elapse and for the transport ext
     * elapse.
     */
    public static void setWebSocketConnectStartTime(long start_time){
        sWebSocketConnectStartTime = start_time;
    }

    /**
     * Marks when the join room call was made; sdkRtcAPICallback measures the onJoinChannelSuccess
     * elapse from it.
     */
    public static void setJoinRoomStartTime(long start_time){
        sCallJoinRoomApiTime = start_time;
    }

    /**
     * Records one Oner API call with its result code; a null message is sent as an empty string.
     * Like the other reporters it catches only JSONException, logging it and dropping the event.
     */
    public static void sdkOnerAPICall(int error_code, String message, String sdk_api_name, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("message", message == null ? "" : message);
            json.put("sdk_api_name", sdk_api_name);
            buildUidWithRoomId(json, room_id, user_id);

            report(EVENT.ONER_SDK_API_CALL, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG, "build oner api call error", e);
        }
    }

    //json：error_code、message、sdk_callback_name
    public static void sdkOnerAPICallback(int error_code, String message, String sdk_callback_name, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("message", message == null ? "" : message);
            json.put("sdk_callback_name", sdk_callback_name);
            buildUidWithRoomId(json, room_id, user_id);

            report(EVENT.ONER_SDK_API_CALLBACK, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build oner api callback error", e);
        }
    }


    /**
     * Signaling record with the signaling server and an elapse measured here rather than passed
     * in. A null signaling_event throws NullPointerException, which is not caught.
     */
    public static void onerSignalingReport(String signaling_event, int error_code, String message, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("signaling_event", signaling_event);
            json.put("error_code", error_code);
            json.put("message", message == null ? "" : message);
            buildUidWithRoomId(json, room_id, user_id);
            json.put("signaling_server", sSignalingServer);

            // Example: a joinRoom mark of 1000 ms and a report at 1250 ms give elapse 250. An
            // unknown event name, or a mark still at zero, leaves elapse 0.
            long elapse = 0;
            // The mark is not cleared after use, so a second joinRoom report measures from the
            // same mark unless setSignalingStartTime or init changes it.
            if (signaling_event.equals("joinRoom") && sSignalingJoinRoomStartTime > 0) {
                elapse = System.currentTimeMillis() - sSignalingJoinRoomStartTime;
            }
            else if (signaling_event.equals("leaveRoom") && sSignalingLeaveRoomStartTime > 0) {
                elapse = System.currentTimeMillis() - sSignalingLeaveRoomStartTime;
            }
            else if(signaling_event.equals("getRTCService") && sSignalingGetRtcServiceStartTime > 0) {
                elapse = System.currentTimeMillis() - sSignalingGetRtcServiceStartTime;
            }
            else if(signaling_event.equals("httpGetRTCService") && sSignalingHttpGetRTCServiceStartTime > 0) {
                elapse = System.currentTimeMillis() - sSignalingHttpGetRTCServiceStartTime;
            }
            json.put("elapse", elapse);

            report(EVENT.ONER_SIGNALING, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build signaling json error", e);
        }
    }

    //json：error_code、message、websocket_event
    public static void onerWebsocketReport(String websocket_event, int error_code, String message, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("websocket_event", websocket_event);
            json.put("error_code", error_code);
            json.put("message", message == null ? "" : message);
            json.put("signaling_server", sSignalingServer);
            buildUidWithRoomId(json, room_id, user_id);

            long elapse = 0;
            // connect and reconnect share one mark from setWebSocketConnectStartTime; every other
            // websocket event sends elapse 0.
            if((websocket_event.equals("connect") || websocket_event.equals("reconnect")) && sWebSocketConnectStartTime > 0) {
                elapse = System.currentTimeMillis() - sWebSocketConnectStartTime;
            }
            json.put("elapse", elapse);

            report(EVENT.ONER_WEBSOCKET, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build websocket json error", e);
        }
    }


    public static void onerTransportExt(int error_code, String message, String transport_ext_event, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("message", message == null ? "" : message);
            json.put("transport_ext_event", transport_ext_event);
            // elapse counts from the websocket connect mark set by setWebSocketConnectStartTime.
            json.put("elapse", System.currentTimeMillis() - sWebSocketConnectStartTime);
            buildUidWithRoomId(json, room_id, user_id);

            report(EVENT.RTC_TRANSPORT_EXT, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build oner transport ext json error", e);
        }
    }

    /**
     * Provider selection record with only the result code, message and ids.
     */
    public static void onerUpdateRtcProviderReport(int error_code, String message, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("message", message == null ? "" : message);
            buildUidWithRoomId(json, room_id, user_id);

            report(EVENT.ONER_UPDATE_RTC_PROVIDER, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build update rtc provider json error", e);
        }
    }

    /**
     * elapse is supplied by the caller, not measured here; the same holds for
     * onerFirstRemoteVideoReport.
     */
    public static void onerFirstRemoteAudioReport(String remote_user_id, long elapse, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("remote_user_id", remote_user_id);
            json.put("elapse", elapse);
            buildUidWithRoomId(json, room_id, user_id);

            report(EVENT.ONER_FIRST_REMOTE_AUDIO_RENDER, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build first remote audio render json error", e);
        }
    }

    public static void onerFirstRemoteVideoReport(String remote_user_id, long elapse, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("remote_user_id", remote_user_id);
            json.put("elapse", elapse);
            buildUidWithRoomId(json, room_id, user_id);

            report(EVENT.ONER_FIRST_REMOTE_VIDEO_RENDER, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build first remote video render json error", e);
        }
    }


    /**
     * Sends the configuration request outcome under ONER_GET_CONFIG, the same event key
     * configure() uses. code_elapse is sent as given and the token is included as passed.
     */
    public static void requsetConfigFormDesicion(int error_code, String message, String token, int code_elapse, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("message", message == null ? "" : message);
            json.put("token", token);
            json.put("elapse", code_elapse);
            buildUidWithRoomId(json, room_id, user_id);


            report(EVENT.ONER_GET_CONFIG, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build configure json error", e);
        }
    }

    // json: error_code、message、sdk_api_name
    public static void sdkRtcAPICall(int error_code, String message, String sdk_api_name, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("message", message == null ? "" : message);
            json.put("sdk_api_name", sdk_api_name);
            buildUidWithRoomId(json, room_id, user_id);


            report(EVENT.RTC_SDK_API_CALL, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build rtc api call json error", e);
        }
    }

    //json：error_code、message、sdk_callback_name
    public static void sdkRtcAPICallback(int error_code, String message, String sdk_callback_name, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("message", message == null ? "" : message);
            json.put("sdk_callback_name", sdk_callback_name);
            // Only onJoinChannelSuccess carries a measured elapse, taken from setJoinRoomStartTime
            // and cast to int; e.g. a mark of 5000 ms and a callback at 5800 ms give 800. Every
            // other callback name sends 0, and a null sdk_callback_name throws
            // NullPointerException here.
            if(sdk_callback_name.equals("onJoinChannelSuccess")){
                json.put("elapse", (int)(System.currentTimeMillis()-sCallJoinRoomApiTime));
            }else{
                json.put("elapse", 0);
            }
            buildUidWithRoomId(json, room_id, user_id);

            report(EVENT.RTC_SDK_API_CALLBACK, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build rtc api callback json error", e);
        }
    }


    /**
     * Builds the periodic statistics record: totals from rtcStats, device load from
     * deviceOtherInfo, one object per StreamInfo in streams_info and the audio maps in
     * audios_info. streamInfoList, rtcStats and deviceOtherInfo must be non-null because a
     * NullPointerException is not caught; audioStats may be null and then gives an empty array.
     */
    public static void streamStatistics(int error_code, List<StreamInfo> streamInfoList, RtcStats rtcStats, DeviceOtherInfo deviceOtherInfo, List<Map<String, Object>> audioStats, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);

            json.put("duration", rtcStats.totalDuration);
            json.put("txBytes", rtcStats.txBytes);
            json.put("rxBytes", rtcStats.rxBytes);
            json.put("txAudioKBitrate", rtcStats.txAudioKBitRate);
            json.put("rxAudioKBitrate", rtcStats.rxAudioKBitRate);
            json.put("txVideoKBitrate", rtcStats.txVideoKBitRate);
            json.put("rxVideoKBitrate", rtcStats.rxVideoKBitRate);

            // device other info
            json.put("memory", deviceOtherInfo.memory);

            // userCount comes from OnerStreamStasticsReport.userList, not from streamInfoList, so
            // it can differ from the number of entries in streams_info.
            json.put("userCount", OnerStreamStasticsReport.userList.size());

            json.put("cpu_app_usage", deviceOtherInfo.cpuAppUsage);
            json.put("cpu_total_usage", deviceOtherInfo.cpuTotalUsage);
            json.put("total_volume", deviceOtherInfo.totalVolume);

            // stream info
            JSONArray jsonArray = new JSONArray();
            // Each stream becomes its own object. The snake_case keys do not always match the
            // StreamInfo field names, e.g. targetKBitrate is sent as video_targetKbitrate and
            // rendererOutputFrameRate as video_render_frame.
            for (int i = 0; i < streamInfoList.size(); ++i) {
                JSONObject oneJsonStreamInfo = new JSONObject();
                StreamInfo stream = streamInfoList.get(i);
                oneJsonStreamInfo.put("stream_user_id", stream.streamUserId);
                oneJsonStreamInfo.put("audio_kbitrate", stream.audioKBitrate);
                oneJsonStreamInfo.put("audio_lost", stream.audioLost);
                oneJsonStreamInfo.put("audio_network_elapse", stream.audioNetworkElapse);
                oneJsonStreamInfo.put("audio_stall_count", stream.audioStallCount);
                oneJsonStreamInfo.put("audio_stall_duration", stream.audioStallDuration);
                oneJsonStreamInfo.put("height", stream.height);
                oneJsonStreamInfo.put("stats_interval", stream.statsInterval);
                oneJsonStreamInfo.put("video_frame", stream.videoFrame);
                oneJsonStreamInfo.put("video_kbitrate", stream.videoKBitrate);
                oneJsonStreamInfo.put("video_lost", stream.videoLost);
                oneJsonStreamInfo.put("video_network_elapse", stream.videoNetworkElapse);
                oneJsonStreamInfo.put("video_stall_count", stream.videoStallCount);
                oneJsonStreamInfo.put("video_stall_duration", stream.videoStallDuration);
                oneJsonStreamInfo.put("video_stall_count_200", stream.videoStallCount200);
                oneJsonStreamInfo.put("video_stall_duration_200", stream.videoStallDuration200);
                oneJsonStreamInfo.put("width", stream.width);
                oneJsonStreamInfo.put("direction", stream.direction);
                oneJsonStreamInfo.put("volume", stream.volume);
                oneJsonStreamInfo.put("video_targetKbitrate", stream.targetKBitrate);
                oneJsonStreamInfo.put("video_render_frame", stream.rendererOutputFrameRate);
                oneJsonStreamInfo.put("video_stop_code", stream.videoStopCode);
                oneJsonStreamInfo.put("stream_type", stream.streamType);
                jsonArray.put(oneJsonStreamInfo);
            }
            json.put("streams_info", jsonArray);
            // Null or empty maps inside audioStats are left out of the array rather than sent as
            // empty objects.
            json.put("audios_info",listToJSONArray(audioStats));
            // Uses the room_id and user_id parameters.
            buildUidWithRoomId(json, room_id, user_id);
            report(EVENT.ONER_STREAM_STATISTICS, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG, "build rtc stream statistics json error", e);
        }
    }

    /**
     * Sends a publish-start record under whatever event the caller passes, such as
     * BEGIN_PUBLISH_VIDEO or BEGIN_PUBLISH_AUDIO, with only the room and user ids. A null event
     * makes report() return without sending.
     */
    public static void beginPublishMedia(EVENT publishEvent, String room_id, String user_id) {
        try {
            JSONObject json = new JSONObject();
            buildUidWithRoomId(json, room_id, user_id);
            report(publishEvent, json);
        } catch (JSONException e) {
            OnerLogUtil.w(TAG, String.format("build %s json error", publishEvent), e);
        }
    }

    /**
     * Pairs with beginPublishMedia and carries the elapse the caller measured; the event constant
     * decides whether it is logged as video or audio.
     */
    public static void publishMediaSuccess(EVENT publishEvent, long elapse, String room_id, String user_id) {
        try {
            JSONObject json = new JSONObject();
            json.put("elapse", elapse);
            buildUidWithRoomId(json, room_id, user_id);
            report(publishEvent, json);
        } catch (JSONException e) {
            OnerLogUtil.w(TAG, "build publish media success json error", e);
        }
    }

    /**
     * Subscribe-start record for the remote stream named by streamUserId; the event constant
     * chooses video or audio.
     */
    public static void beginSubscribeMedia(EVENT consumeEvent, String streamUserId, String room_id, String user_id) {
        try {
            JSONObject json = new JSONObject();
            json.put("stream_user_id", streamUserId);
            buildUidWithRoomId(json, room_id, user_id);
            report(consumeEvent, json);
        } catch (JSONException e) {
            OnerLogUtil.w(TAG, String.format("build %s json error", consumeEvent), e);
        }
    }

    /**
     * Subscribe success record with the caller's elapse for that remote stream.
     */
    public static void subscribeMediaSuccess(EVENT consumeEvent, String streamUserId, long elapse, String room_id, String user_id) {
        try {
            JSONObject json = new JSONObject();
            json.put("stream_user_id", streamUserId);
            json.put("elapse", elapse);
            buildUidWithRoomId(json, room_id, user_id);
            report(consumeEvent, json);
        } catch (JSONException e) {
            OnerLogUtil.w(TAG, String.format("build %s json error", consumeEvent), e);
        }
    }


    /**
     * Remote user join record; elapse is an int supplied by the caller.
     */
    public static void userJoin(int error_code, String remote_user_id, int elapse, String room_id, String user_id) {// json: error_code、remote_user_id、elapse
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("remote_user_id", remote_user_id);
            json.put("elapse", elapse);
            buildUidWithRoomId(json, room_id, user_id);


            report(EVENT.ONER_USER_JOIN, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build rtc user join json error", e);
        }
    }


    /**
     * reason is the caller's leave reason code, sent as is.
     */
    public static void userLeave(int error_code, String remote_user_id, int reason, String room_id, String user_id) {// json: error_code、remote_user_id、reason
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("remote_user_id", remote_user_id);
            json.put("reason", reason);
            buildUidWithRoomId(json, room_id, user_id);

            report(EVENT.ONER_USER_LEAVE, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build rtc user leave json error", e);
        }
    }

    /**
     * Join attempt record. The message key carries the number set by setVid, which is 0 until set,
     * not a text message.
     */
    public static void joinRoom(int error_code, String room_id, String user_id) {// json: message、error_code
        try {
            JSONObject json = new JSONObject();
            json.put("message", sVid);
            json.put("error_code", error_code);
            buildUidWithRoomId(json, room_id, user_id);



            report(EVENT.ONER_JOIN_ROOM, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build rtc join room json error", e);
        }
    }

    /**
     * Join success record with the caller's elapse; message again carries the setVid number.
     */
    public static void joinRoomSuccess(int error_code, long elapse, String room_id, String user_id) {// json: error_code、elapse、message
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("elapse", elapse);
            json.put("message", sVid);
            buildUidWithRoomId(json, room_id, user_id);

            report(EVENT.ONER_JOIN_ROOM_SUCCESS, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build rtc join room success json error", e);
        }
    }

    public static void firstVideoFrame(int error_code, String stream_user_id, long elapse, String room_id, String user_id) {
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("elapse", elapse);
            json.put("stream_user_id", stream_user_id);
            buildUidWithRoomId(json, room_id, user_id);


            report(EVENT.ONER_FIRST_VIDEO_FRAME, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build rtc first video frame json error", e);
        }
    }


    /**
     * Builds the record from the error code, elapse and stream user only, then goes straight to
     * report() with no room or user ids added.
     */
    public static void firstAudioFrame(int error_code, String stream_user_id, long elapse) {
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("elapse", elapse);
            json.put("stream_user_id", stream_user_id);

            report(EVENT.ONER_FIRST_AUDIO_FRAME, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build rtc first audio frame json error", e);
        }
    }



    /**
     * error_hashcode is the MD5 hex of the raw message, so identical messages give identical
     * hashes. The message is wrapped as {description:...}, e.g. timeout becomes
     * {description:timeout}; a null message becomes {description:} with a leading space and gets
     * the fixed null hash.
     */
    public static void error(int error_code, String message, String room_id, String user_id) {// json: error_code、error_hashcode、message
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error_code);
            json.put("error_hashcode", getMD5(message));
            json.put("message", message == null ? " {description:}" : ("{description:" + message + "}"));
            buildUidWithRoomId(json,room_id,user_id);


            report(EVENT.ONER_ERROR, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build error json", e);
        }
    }

    /**
     * Configuration fetch record under ONER_GET_CONFIG with the host contacted and the caller's
     * elapse.
     */
    public static void configure(String type, String message, String host, int elapse, String room_id, String user_id) {// json: type、message、elapse、host
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("message", message == null ? "" : message);
            json.put("elapse", elapse);
            json.put("host", host);
            buildUidWithRoomId(json,room_id,user_id);

            report(EVENT.ONER_GET_CONFIG, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build permission error", e);
        }
    }

    /**
     * Builds the event key from free text instead of the EVENT enum: event audio and sub_event
     * mute give oner_audio_mute. The resulting name is neither checked nor lower-cased.
     */
    public static void reportState(String event, String sub_event, String message, String room_id, String user_id){
        try {
            JSONObject json = new JSONObject();
            json.put("message", message == null? "" : message);
            buildUidWithRoomId(json,room_id,user_id);

            report("oner_"+event+"_"+sub_event, json);
        }catch (JSONException e){
            OnerLogUtil.w(TAG,"build permission error", e);
        }
    }

    /**
     * Converts the enum to its lower-case key and delegates; a null event or options object drops
     * the report silently.
     */
    private static void report(EVENT event, JSONObject options) {
        if (event == null || options == null) {
            return;
        }
        report(event.toString().toLowerCase(), options);
    }

    /**
     * Adds the shared fields to the record, logs the full record at info level, then posts it. If
     * any put throws, the error is logged and nothing is posted; a failure after report_id is
     * taken leaves a gap in the numbering.
     */
    private static void report(String eventName, JSONObject options) {
        if (eventName == null || options == null) {
            return;
        }
        try {
            options.put("event_key", eventName);
            options.put("rtc_app_id", sRtcAppId == null ? "":sRtcAppId);
            options.put("rtc_business_id", sRtcBusinessId == null ? "":sRtcBusinessId);
            options.put("oner_app_id", sOnerAppId == null? "":sOnerAppId);
            options.put("oner_provider", sOnerProvider == null? "":sOnerProvider);
            // getSessionId may create and store a session id here, so the first report of a
            // session fixes engine_id.
            options.put("engine_id", getSessionId());
            options.put("app_state", sAppStats);
            options.put("report_version", REPORT_VERSION);
            options.put("project_key", PROJECT_KEY);
            options.put("product_line", PRODUCT_LINE);
            options.put("report_id", sReportId.incrementAndGet());
            options.put("oner_sdk_version", sOnerSdkVersion);
            options.put("rtc_sdk_git_commit", "539640bb5ee7f57e3b576b6d77e8ca4048e20152");
            // time and timestamp read the clock separately and can differ by a millisecond.
            options.put("time", System.currentTimeMillis());
            options.put("timestamp", System.currentTimeMillis());
            options.put("oner_provider_sdk_version", sOnerProviderSdkVersion != null ? sOnerProviderSdkVersion : "");
        } catch (JSONException e) {
            OnerLogUtil.e(TAG, "unable to report statistics", e);
            return;
        }
        OnerLogUtil.i(TAG, String.format("Event:%s report:%s", eventName, options));
        OnerEventDispatcher.post(new LogReportEvent(LOG_TYPE, options));
    }

    /**
     * Builds a device and app header for the caller; report() does not add it to records. os and
     * device_platform are fixed for Android, channel is a fixed value, and sdk_int is the running
     * API level. JSONException goes to the caller.
     */
    public static JSONObject buildReportHeader(String deviceId, String aid,  String versionName) throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("aid", aid);
        ret.put("os", "Android");
        ret.put("device_id", deviceId);
        ret.put("device_platform", "android");
        ret.put("app_version", versionName);
        ret.put("channel", "local_test");
        ret.put("sdk_int", android.os.Build.VERSION.SDK_INT);
        return ret;
    }

    /**
     * Returns a lower-case hex MD5 of content encoded with the platform default charset. A null
     * content gives NULL_STR_MD5_Value and a missing MD5 algorithm gives MD5_ALGORITHM_FAIL, so
     * callers always get a non-null string.
     */
    private static String getMD5(String content) {
        if (content == null) {
            return NULL_STR_MD5_Value;
        }
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] md5bytes = digest.digest(content.getBytes());
            StringBuilder hexValue = new StringBuilder();
            for (byte md5byte : md5bytes) {
                // Masking stops negative bytes from sign-extending: -1 becomes 255 and prints as
                // ff, where without the mask it would print as ffffffff.
                int val = md5byte & 0xff;
                String value = Integer.toHexString(val);
                // Values below 16 have one hex digit, so a zero is added first: 0x0A gives 0a
                // rather than a, keeping two digits per byte and the later digits in place.
                if (val < 16) {
                    hexValue.append('0');
                }
                hexValue.append(value);
            }
            return hexValue.toString();

        } catch (NoSuchAlgorithmException e) {
            OnerLogUtil.w(TAG,"getMD5 no such algorithm exception", e);
        }
        return MD5_ALGORITHM_FAIL;
    }

    /**
     * Converts each map to an object and skips null or empty maps; a null or empty list gives an
     * empty array, never null.
     */
    private static JSONArray listToJSONArray(List<Map<String, Object>> list){
        JSONArray jsonArray = new JSONArray();
        if (list != null && list.size() > 0) {
            for (Map<String, Object> map_data : list) {
                JSONObject jsonObject = mapToJSONObject(map_data);
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
        }
        return jsonArray;
    }

    /**
     * Copies the map into a new HashMap and iterates the copy's keys, casting each to String; a
     * non-String key throws ClassCastException, which is not caught. A put that throws
     * JSONException is logged and only that key is skipped. Returns null for a null or empty map,
     * which listToJSONArray then leaves out.
     */
    private static JSONObject mapToJSONObject(Map<String, Object> map){
        if (map != null && map.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            Map<String, Object> temp = new HashMap<String, Object>(map);
            Set<String> key = temp.keySet();
            JSONObject jsonObject1 = new JSONObject();
            for (Iterator it = key.iterator(); it.hasNext(); ) {
                String mapKey = (String) it.next();
                try {
                    jsonObject.put(mapKey, temp.get(mapKey));
                } catch (JSONException e) {
                    OnerLogUtil.w(TAG,"mapToJSONObject exception", e);
                }
            }
            return jsonObject;
        } else {
            return null;
        }
    }

    /**
     * Adds the room and user ids, with null sent as an empty string. In multi-room mode with a
     * non-empty room id it also adds room_session_id from OnerEngineContext. JSONException goes
     * back to the reporter, which logs it and drops the event.
     */
    private static void buildUidWithRoomId(JSONObject json, String room_id, String user_id)throws JSONException{
        json.put("oner_room_id", room_id == null ? "" : room_id);
        json.put("oner_user_id", user_id == null ? "" : user_id);
        if(OnerEngineContext.instance().isMultiRoom()){
            if(!TextUtils.isEmpty(room_id)){
                String room_session_id = OnerEngineContext.instance().getRoomSessionFromId(room_id);
                if(room_session_id==null){
                    // Returning early only leaves out room_session_id when no session is known for
                    // the room; the ids put above stay in the record.
                    return;
                }
                json.put("room_session_id", room_session_id);
            }
        }
    }
}

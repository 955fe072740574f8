/*
 * Turns room creation into an asynchronous signaling exchange. createRtcRoom returns an
 * OnerRtcRoom at once, registers it by room ID on the worker and sends a getRTCService request. A
 * 200 answer picks the provider, creates the underlying engine once from the stored settings and
 * attaches a real room to the registered object. 4xx and 7xx answers become SDK error events and
 * 5xx answers are retried. Engine-wide mute switches are stored in the engine data and pushed to
 * every registered room.
 */
package com.ss.video.rtc.oner.eduengine;

import android.content.Context;
import android.os.Build;

import com.ss.video.rtc.oner.RtcRoom;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.engine.RtcEngineFactory;
import com.ss.video.rtc.oner.engine.StateEnum;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.event.SdkErrorEvent;
import com.ss.video.rtc.oner.event.SignalingRequest;
import com.ss.video.rtc.oner.event.WebSocketEvent;
import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandlerProxy;
import com.ss.video.rtc.oner.onerengineimpl.GetRtcServiceResponse;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.onerengineimpl.Provider;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.utils.TokenUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EduRtcEngine is used to create rtc rooms
 */
public class EduRtcEngine extends OnerEngineImpl {

    private static final String TAG = "EduRtcEngine";
    /**
     * Maps room IDs to OnerRtcRoom objects. The same instance is registered with
     * OnerEngineContext, so rooms added here are visible there.
     */
    private RtcRoomManager mRtcRoomManager = new RtcRoomManager();
    /**
     * One proxy is handed to every room in processGetRtcServiceResponse, and
     * setOnerRtcRoomEventHandler forwards the user handler into it.
     */
    private OnerRtcRoomEventHandlerProxy mHandlerProxy;

    public EduRtcEngine(Context context, String appId, OnerEngineHandler handler) {
        super(context, appId, handler);
        OnerEngineContext.instance().setRoomManager(mRtcRoomManager);

        // Assigned only when this worker task runs, so mHandlerProxy is null until then.
        OnerThreadpool.postToWorker(() -> {
            mHandlerProxy = new OnerRtcRoomEventHandlerProxy(EduRtcEngine.this);
        });
    }

    @Override
    public String getEngineName() {
        // Empty until an underlying engine exists. Otherwise the engine name gets Edu appended, so
        // a name Foo yields FooEdu.
        if (mRtcEngine!= null) {
            return mRtcEngine.getName() + "Edu";
        }
        return  "";
    }

    @Override
    public void doDestroy() {
        // Rooms are cleared and the stored settings reset before the superclass destroy, so a
        // later engine starts without old rooms or settings.
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "doDestroy");
            mRtcRoomManager.clearAll();
            mOnerEngineData.reset();
            super.doDestroy();
        });
    }

    /**
     * Runs on the worker, so the handler takes effect when that task executes, not when this call
     * returns.
     */
    public void setOnerRtcRoomEventHandler(OnerRtcRoomEventHandler handler) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "setOnerRtcRoomEventHandler");
            mHandlerProxy.setOnerRtcRoomEventHandler(handler);
        });
    }

    /**
     * create a rtc room
     * @param token token
     * @param roomID room id
     * @param userID current user id
     */
    public RtcRoom createRtcRoom(String token, String roomID, String userID) {
        return createRtcRoom(token, roomID, userID, null);
    }

    /**
     * Returns the room object at once. Registration, the service request and the uid update happen
     * later on the worker, so the returned room has no real room until a 200 response attaches
     * one.
     */
    public RtcRoom createRtcRoom(String token, String roomID, String userID, String subSDK) {

        OnerRtcRoom rtcRoom = new OnerRtcRoom(roomID);

        OnerThreadpool.postToWorker(() -> {
            int code = 0;


            OnerReport.sdkOnerAPICall(code,
                    String.format(
                            Locale.getDefault(),
                            "{token:%s, channel:%s, uid:%s, subSDK:%s}",
                            token == null ? "" : token,
                            roomID,
                            userID,
                            subSDK == null ? "" : subSDK),
                    "createRtcRoom",
                    roomID,
                    userID);
            OnerLogUtil.i(TAG, "createRtcRoom : " + (token != null ? "***" : "")
                    + " , " + roomID + " , " + userID);

            OnerLogUtil.i(TAG, "createRtcRoom create new " );
            // Registered before the request goes out, because processGetRtcServiceResponse finds
            // the room by the roomID in the response and only logs when it is missing.
            mRtcRoomManager.add(roomID, rtcRoom);
            // Engine state is CONFIGURE while the service lookup is pending.
            mState = StateEnum.CONFIGURE;
            getRtcService(token, roomID, userID, subSDK);

            mOnerEngineHandlerProxy.setUid(userID);
        });
        return rtcRoom;
    }

    private void getRtcService(String token, String roomID, String userID, String subSDK) {
        // A JSONException while filling the request logs a warning and sends nothing, with no
        // error event.
        OnerThreadpool.postToWorker(() -> {
            JSONObject obj = new JSONObject();
            // The raw token is passed to TokenUtils.buildToken with the app ID, room and user, and
            // that result is what gets sent.
            String webTokenBiz = TokenUtils.buildToken(token, mAppId, roomID, userID);
            try {
                obj.put("token",webTokenBiz);
                obj.put("provider", subSDK == null ? "" : subSDK);
                obj.put("deviceType", "android");
                obj.put("deviceApi", String.valueOf(Build.VERSION.SDK_INT));
                obj.put("businessID", mBusinessId);
                // deviceId is included only when set, while every other field is always sent.
                if(OnerEngineData.instance().deviceId != null) {
                    obj.put("deviceId", OnerEngineData.instance().deviceId);
                }
                obj.put("cpuType", Build.CPU_ABI);
                obj.put("deviceModel", Build.MODEL);
                obj.put("sdkVersion", "3.14.1300");
                obj.put("deviceManufacturer", Build.MANUFACTURER);
                obj.put("channelProfile", OnerEngineData.instance().channelProfile.getStringNum());
                obj.put("enablePolicy", true);
            } catch (JSONException e) {
                OnerLogUtil.w(TAG, "failed to build get rtc service");
                return;
            }

            OnerLogUtil.d(TAG, "getRtcService : " + roomID + " , " + userID);

            sendGetRtcService(obj, roomID, userID, 0);
        });
    }

    private void sendGetRtcService(JSONObject obj, String roomID, String userID, int retryCount) {
        OnerEventDispatcher.post(
                SignalingRequest.builder()
                .setSignaling("getRTCService")
                .setMessage(obj)
                .setAck(args -> {
                    // A response without a JSONObject as its first argument is dropped after a
                    // warning, with no error event and no retry.
                    if (args == null || args[0] instanceof JSONObject == false) {
                        OnerLogUtil.w(TAG, "bad get rtc service response");
                        return;
                    }

                    // Parsing and handling move onto the worker that also runs room creation and
                    // destroy.
                    OnerThreadpool.postToWorker(() -> {
                        GetRtcServiceResponse response = GetRtcServiceResponse.fromSignaling((JSONObject)args[0]);
                        OnerLogUtil.i(TAG, "GetRtcServiceResponse : " + response.toString());
                        // Codes outside 200, 400 to 599 and 700 to 799, for example 302 or 650,
                        // get only the log line above.
                        if (response.code == 200) {
                            // 200 : success
                            processGetRtcServiceResponse(response);
                        } else if (response.code >= 400 && response.code < 500) {
                            // 400 ~ 499 : configure error
                            OnerReport.error(1044,
                                    "getRtcService Fail : configure error. Message : " + response.toString(),
                                    roomID, userID);
                            // Configuration errors are reported and posted as error 1044, with no
                            // retry.
                            OnerEventDispatcher.post(new SdkErrorEvent(0, 1044, "configure error"));
                        } else if (response.code >= 500 && response.code < 600) {
                            // 500 ~ 599 : server error, retry get rtc service
                            if (retryCount <= 10) {
                                // Each retry waits one second. retryCount goes 0, 1, 2 and so on,
                                // and a retry is scheduled while it is at most 10, so up to 11
                                // retries follow the first request.
                                OnerThreadpool.postToWorkDelayed(()->{
                                    sendGetRtcService(obj, roomID, userID, retryCount + 1);
                                },
                                1, TimeUnit.SECONDS);
                            } else {
                                OnerLogUtil.w(TAG, "retry get rtc service expire max times:" + retryCount);
                            }

                        } else if (response.code >= 700 && response.code < 800) {
                            // 700 ~ 799 : token rejected
                            OnerLogUtil.w(TAG, "get rtc service with bad token");
                            // Any 7xx code reports 1049 and posts an SdkErrorEvent before the
                            // code-specific event below.
                            OnerReport.error(1049,
                                    "getRtcService Fail : bad token. Message : " + response.toString(),
                                    roomID, userID);
                            OnerEventDispatcher.post(new SdkErrorEvent(0, 1049, "bad token"));

                            // differentiate a wrong channel id from an invalid token
                            switch (response.code) {
                                // Code 702 adds a 1210 wrong channel id event, and any other 7xx
                                // code posts another 1049 event.
                                case 702:
                                    OnerEventDispatcher.post(new SdkErrorEvent(0, 1210, "wrong channel id"));
                                    break;
                                default:
                                    OnerEventDispatcher.post(new SdkErrorEvent(0, 1049, "bad token"));
                                    break;
                            }
                        }

                    });
                })
                .build()
        );
    }

    private void processGetRtcServiceResponse(GetRtcServiceResponse response) {
        OnerLogUtil.i(TAG, "processGetRtcServiceResponse");
        // get provider
        mProvider = Provider.from(response);
        OnerReport.setOnerProvider(mProvider.name);
        // create engine
        if (mRtcEngine == null) {
            // The engine is created and configured from the stored settings only on the first
            // successful response, and later responses reuse it.
            OnerLogUtil.i(TAG, "createEngine");
            createEngine();

            // apply the last engine configures
            OnerLogUtil.i(TAG, "setEngineBeforeJoinChannel");
            RtcEngineFactory.setEngineBeforeJoinChannel(mRtcEngine, mOnerEngineData);
        }
        // create real room engine
        String token = response.token;
        String roomID = response.roomID;
        String userID = response.userID;
        // The lookup uses the roomID echoed in the response, so a room no longer in the manager
        // ends at the log below.
        OnerRtcRoom rtcRoom = mRtcRoomManager.get(roomID);
        if (rtcRoom != null) {
            // Mute switches are copied first, so settings made before the response reach the room.
            setRoomDate(rtcRoom);
            rtcRoom.setToken(token);
            rtcRoom.setUid(userID);
            rtcRoom.setHandler(mHandlerProxy);

            // A real room is created only for a room not yet ready and only when an engine exists,
            // and updateState runs either way.
            if (!rtcRoom.getIsReady()) {
                if(mRtcEngine!= null) {
                    OnerLogUtil.i(TAG, "set real room ");
                    rtcRoom.setRtcRoom(mRtcEngine.createRoom(roomID));
                }
            }
            rtcRoom.updateState();
        }else {
            OnerLogUtil.i(TAG, "room is null !!!!!");
        }
    }

    /**
     * Copies only the four mute flags, leaving clientRole, defaultVideoStreamType and isPub in the
     * room data untouched.
     */
    private void setRoomDate(OnerRtcRoom rtcRoom) {
        rtcRoom.mRoomData.muteAllRemoteAudio = mOnerEngineData.muteAllRemoteAudio;
        rtcRoom.mRoomData.muteAllRemoteVideo = mOnerEngineData.muteAllRemoteVideo;
        rtcRoom.mRoomData.defaultMuteAllRemoteAudio = mOnerEngineData.defaultMuteAllRemoteAudio;
        rtcRoom.mRoomData.defaultMuteAllRemoteVideo = mOnerEngineData.defaultMuteAllRemoteVideo;
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean mute) {
        // Stored on the engine data and applied to each registered room, so a room bound later
        // picks it up through setRoomDate.
        mOnerEngineData.muteAllRemoteAudio = mute;

        for (String key : mRtcRoomManager.keySet()) {
            OnerRtcRoom room = mRtcRoomManager.get(key);
            if (room != null) {
                room.muteAllRemoteAudioStreams(mute);
            }
        }
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        mOnerEngineData.muteAllRemoteVideo = mute;

        for (String key : mRtcRoomManager.keySet()) {
            OnerRtcRoom room = mRtcRoomManager.get(key);
            if (room != null) {
                room.muteAllRemoteVideoStreams(mute);
            }
        }

        // Always 0, and the results of the per-room calls are not checked.
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        // Follows the same pattern as the other mute switches: it is recorded for rooms bound
        // later, then applied to current ones.
        mOnerEngineData.defaultMuteAllRemoteVideo = mute;

        for (String key : mRtcRoomManager.keySet()) {
            OnerRtcRoom room = mRtcRoomManager.get(key);
            if (room != null) {
                room.setDefaultMuteAllRemoteVideoStreams(mute);
            }
        }

        return 0;
    }

    @Override
    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        mOnerEngineData.defaultMuteAllRemoteAudio = mute;

        for (String key : mRtcRoomManager.keySet()) {
            OnerRtcRoom room = mRtcRoomManager.get(key);
            if (room != null) {
                room.setDefaultMuteAllRemoteAudioStreams(mute);
            }
        }
    }

    @Override
    public int joinChannel(String channelName) {
        // Always -1, because this engine reaches rooms through createRtcRoom, not by channel name.
        return -1;
    }

    /**
     * Replaces the inherited reaction, so a socket reconnect changes nothing in this engine.
     */
    @Override
    @Subscribe
    public void onWebSocketReconnected(WebSocketEvent event) {
        // Do Nothing
    }
}

/*
 * Drives a remote player over a JSON command channel. Each command builds an envelope holding a
 * version, a random uuid, a messageType and a body whose cmd names the action. It hands that
 * envelope to SendMessage with the cast context, runs it synchronously and reads the reply's
 * body.code, where 0 means success. play stores the target device and player info in fields that
 * pause, resume, seekTo, the volume steps, stop, getStatusInfo and the speed, danmaku and
 * resolution commands reuse, while setVolume, sendMessage and getDeviceInfo take their device
 * explicitly. play reports failures to the player listener and to tracking, the other commands
 * only log, and the query methods return null on failure.
 */
package com.zaltatro.dlna.source.impl;

import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.api.IGetDeviceInfoListener;
import com.zaltatro.cast.common.api.ISendResultListener;
import com.zaltatro.cast.common.bean.DanmakuSetting;
import com.zaltatro.cast.common.bean.DeviceInfo;
import com.zaltatro.cast.common.bean.Resolution;
import com.zaltatro.cast.common.bean.Speed;
import com.zaltatro.cast.common.utils.DLNAOptionUtils;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.dlna.source.action.SendMessage;
import com.zaltatro.dlna.source.api.DLNAPlayerInfo;
import com.zaltatro.dlna.source.api.DLNAServiceInfo;
import com.zaltatro.dlna.source.api.IDLNAPlayerListener;
import com.zaltatro.dlna.source.bean.DLNAMediaAssetBean;
import com.zaltatro.dlna.source.bean.GetStatusInfo;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state of one cast session: a later play that passes its null check
 * replaces mDevice and mPlayerInfo, so the field-based commands then address the newly played
 * device.
 */
public class SourceCustomizedService {
    /**
     * Every request built in this class carries this messageType, and each reply is read from the
     * return value of execute() in the same call.
     */
    private static final String MESSAGE_TYPE_SYNC = "sync";
    /**
     * Sent as the version field of every envelope; it is separate from the version the sink
     * advertises, which isSupportCustomizedService requires to be at least 1.
     */
    private static final String PROTOCOL_VERSION = "1";
    private final static String TAG = "SourceCustomizedService";
    /**
     * Passed into every SendMessage and used to look up the monitor, logger, event tracker and the
     * feature option.
     */
    private ContextManager.CastContext mCastContext;
    private CastMonitor mMonitor;
    /**
     * Only used to resolve a DLNAServiceInfo into a Device, in getDeviceInfo(serviceInfo,
     * listener) and sendMessage.
     */
    private DLNASourceImpl mDLNASourceImpl;
    private CastLogger mLogger;
    /**
     * Null until setPlayerListener is called; while it is null, both notifyError helpers drop
     * errors without effect.
     */
    private IDLNAPlayerListener mListener;
    /**
     * Checked for null in trackPlaySuccessEvent before the indicator event is sent.
     */
    private TeaEventTrack mTeaEventTrack;

    //set by play and used by the later commands
    private Device mDevice;
    /**
     * Kept from the last play that passed its null check; its map is merged into the success
     * event, and its device supplies device fields when mDevice is null.
     */
    private DLNAPlayerInfo mPlayerInfo;

    /**
     * The monitor, logger and event tracker are resolved once here from the cast context, so they
     * stay fixed for the object's life.
     */
    public SourceCustomizedService(ContextManager.CastContext castContext, DLNASourceImpl dlnaSourceImpl) {
        mCastContext = castContext;
        mMonitor = ContextManager.getMonitor(mCastContext);
        mLogger = ContextManager.getLogger(mCastContext);
        mTeaEventTrack = ContextManager.getTeaEventTrack(mCastContext);
        mDLNASourceImpl = dlnaSourceImpl;
    }


    /**
     * Resolves the service to a Device through DLNASourceImpl and delegates to
     * getDeviceInfo(Device). A null device, an unsupported sink and any failed exchange all end in
     * onFail with 569999, because the overload reports every failure as null. Exactly one of
     * onSuccess or onFail is called, on the calling thread, since the exchange is synchronous.
     */
    public void getDeviceInfo(DLNAServiceInfo serviceInfo, IGetDeviceInfoListener iGetDeviceInfoListener) {
        Device device = mDLNASourceImpl.getDevice(serviceInfo);
        DeviceInfo deviceInfo = device == null ? null : getDeviceInfo(device);
        if (deviceInfo != null) {
            iGetDeviceInfoListener.onSuccess(deviceInfo);
        } else {
            iGetDeviceInfoListener.onFail(569999, "device is null");
        }
    }

    /**
     * Sends the Pause command to mDevice; the outcome is only logged, so callers get no success
     * signal. The same envelope, send and reply-parsing steps repeat in every command below.
     */
    public void pause() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Envelope fields shared by every command; only body.cmd and its extra keys differ
            // between methods.
            jsonObject.put("version", PROTOCOL_VERSION);
            // A new random UUID for each request, so every sent message carries its own
            // identifier.
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "Pause");
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " pause JSONException is " + e.getLocalizedMessage());
            return;
        }

        SendMessage sendPauseMsg = new SendMessage(mDevice, mCastContext, jsonObject.toString(), "Pause");
        // Blocks until execute() returns; the result is cast to String, and a null or empty value
        // means there is no usable reply.
        String response = (String) sendPauseMsg.execute();

        // TextUtils.isEmpty treats both null and "" as no reply, so no parsing runs on a missing
        // response.
        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " pause response is null");
            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            // optJSONObject yields null when body is absent or is not an object, so that case
            // takes this branch instead of throwing.
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " pause body is null");
                return;
            }
            // A missing or non-numeric code reads as -1, so only an explicit 0 counts as success;
            // for example {"body":{}} logs error code -1 with an empty message.
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " pause success");
            } else {
                mLogger.i(TAG, " pause error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " pause response JSONException is " + e.getLocalizedMessage());
        }
    }

    /**
     * Same exchange as pause with cmd Resume. play also calls it right after a Play reply with
     * code 0, so an accepted Play is followed by a second request to the same device.
     */
    public void resume() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "Resume");
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " resume JSONException is " + e.getLocalizedMessage());
            return;
        }

        SendMessage sendResumeMsg = new SendMessage(mDevice, mCastContext, jsonObject.toString(), "Resume");
        String response = (String) sendResumeMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " resume response is null");
            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " resume body is null");
                return;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " resume success");
            } else {
                mLogger.i(TAG, " resume error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " resume response JSONException is " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns early without sending when no play has set mDevice. seconds goes out unchanged as
     * body.position, and tag as body.tag.
     */
    public void seekTo(long seconds, final int tag) {
        if (mDevice == null) {
            mLogger.e(TAG, " seekTo device is null");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "Seek");
            // Sent as a JSON number with no range check here, so negative or past-the-end
            // positions reach the sink exactly as given.
            body.put("position", seconds);
            body.put("tag", tag);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " seekTo JSONException is " + e.getLocalizedMessage());
            return;
        }

        SendMessage sendSeekToMsg = new SendMessage(mDevice, mCastContext, jsonObject.toString(), "Seek");
        String response = (String) sendSeekToMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " seekTo response is null");
            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " seekTo body is null");
                return;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " seek success");
            } else {
                mLogger.i(TAG, " seekTo error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " seekTo response JSONException is " + e.getLocalizedMessage());
        }
    }


    /**
     * Step-up request with no amount in the body, so the size of the step is left to the sink; it
     * needs a prior play to have set mDevice.
     */
    public void addVolume() {
        if (mDevice == null) {
            mLogger.i(TAG, " addVolume device is null");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "AddVolume");
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " addVolume JSONException is " + e.getLocalizedMessage());
            return;
        }

        SendMessage sendAddVolumeMsg = new SendMessage(mDevice, mCastContext, jsonObject.toString(), "AddVolume");
        String response = (String) sendAddVolumeMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " addVolume response is null");
            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " addVolume body is null");
                return;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " addVolume success");
            } else {
                mLogger.i(TAG, " addVolume error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " addVolume response JSONException is " + e.getLocalizedMessage());
        }
    }

    /**
     * Mirror of addVolume with cmd SubVolume, with the same prior-play requirement and a log-only
     * outcome.
     */
    public void subVolume() {
        if (mDevice == null) {
            mLogger.i(TAG, " subVolume device is null");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "SubVolume");
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " subVolume JSONException is " + e.getLocalizedMessage());
            return;
        }

        SendMessage sendSubVolumeMsg = new SendMessage(mDevice, mCastContext, jsonObject.toString(), "SubVolume");
        String response = (String) sendSubVolumeMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " subVolume response is null");
            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " subVolume body is null");
                return;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " subVolume success");
            } else {
                mLogger.i(TAG, " subVolume error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " subVolume response JSONException is " + e.getLocalizedMessage());
        }
    }

    /**
     * Targets the device passed in rather than mDevice, so it works without a prior play. value
     * goes out unchanged as body.volume with no clamping; for example 150 is sent as 150.
     */
    public void setVolume(Device device, int value) {
        if (device == null) {
            mLogger.i(TAG, " setVolume device is null");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "SetVolume");
            body.put("volume", value);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " setVolume JSONException is " + e.getLocalizedMessage());
            return;
        }

        SendMessage sendVolumeMsg = new SendMessage(device, mCastContext, jsonObject.toString(), "SetVolume");
        String response = (String) sendVolumeMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " setVolume response is null");
            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " setVolume body is null");
                return;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " setVolume success");
            } else {
                mLogger.i(TAG, " setVolume error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " setVolume response JSONException is " + e.getLocalizedMessage());
        }
    }

    /**
     * Sends Stop but leaves mDevice and mPlayerInfo set, so later commands still address the same
     * device until another play replaces them.
     */
    public void stop() {
        if (mDevice == null) {
            mLogger.i(TAG, " stop device is null");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "Stop");
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " stop JSONException is " + e.getLocalizedMessage());
            return;
        }

        SendMessage sendStopMsg = new SendMessage(mDevice, mCastContext, jsonObject.toString(), "Stop");
        String response = (String) sendStopMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " stop response is null");
            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " stop body is null");
                return;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " stop success");
            } else {
                mLogger.i(TAG, " stop error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " stop response JSONException is " + e.getLocalizedMessage());
        }
    }

    /**
     * Polls the sink's playback state and returns a new GetStatusInfo only when body.code is 0.
     * Every other path, including a missing device, a build failure or a bad reply, returns null,
     * so callers must check for null.
     */
    public GetStatusInfo getStatusInfo() {
        if (mDevice == null) {
            mLogger.i(TAG, " getStatusInfo device is null");
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "GetStatusInfo");
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " getStatusInfo JSONException is " + e.getLocalizedMessage());
            return null;
        }

        SendMessage sendGetStatusInfoMsg = new SendMessage(mDevice, mCastContext, jsonObject.toString(), "GetStatusInfo");
        String response = (String) sendGetStatusInfoMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " getStatusInfo response is null");
            return null;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " getStatusInfo body is null");
                return null;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                GetStatusInfo statusInfo = new GetStatusInfo();
                // Missing fields fall back to defaults, so {"body":{"code":0}} yields status "",
                // position 0 and duration 0 rather than null.
                statusInfo.setStatus(jsonBody.optString("status", ""));
                statusInfo.setPosition(jsonBody.optLong("position", 0));
                statusInfo.setDuration(jsonBody.optLong("duration", 0));
                return statusInfo;
            } else {
                mLogger.i(TAG, " getStatusInfo error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " getStatusInfo response JSONException is " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Starts playback of playerInfo on device and stores both for later commands; connectId is
     * sent in the body and attached to each tracked success or failure. Each failure path sends
     * two listener errors, a numeric pair under 2200000 and a code with a message, and then tracks
     * a failure event.
     */
    public void play(Device device, DLNAPlayerInfo playerInfo, String connectId) {
        // Rejected before any state changes, so a bad call leaves the previous mDevice and
        // mPlayerInfo in place. The tracked code separates the two cases: 560000 when device is
        // null (even if playerInfo is null too) and 560001 when only playerInfo is null, though
        // both carry the same message.
        if (playerInfo == null || device == null) {
            mLogger.i(TAG, " play playerInfo is null, " + (playerInfo == null) + " device is null, " + (device == null));
            notifyError(2200000, 2210001);
            notifyError(560000, "device is null");
            if (device == null) {
                trackPlayFailureEvent(560000, "device is null", connectId, null);
            } else {
                trackPlayFailureEvent(560001, "device is null", connectId, null);
            }

            return;
        }

        // Stored before the request is built or sent, so even a Play that later fails leaves these
        // fields pointing at the new device for pause, seekTo and the other commands.
        this.mDevice = device;
        this.mPlayerInfo = playerInfo;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "Play");
            body.put("mimeType", playerInfo.getType());
            body.put("url", playerInfo.getUrl());
            body.put("localPath", playerInfo.getLocalPath());
            body.put("startPosition", playerInfo.getStartPosition());
            body.put("loopMode", playerInfo.getLoopMode());
            // With JSONObject.put, a null value removes the mapping, so any getter here that
            // returns null leaves its key out of the body instead of sending null.
            body.put("aesKey", playerInfo.getAesKey());
            body.put("aesIV", playerInfo.getAesIV());
            body.put("speed", playerInfo.getSpeed());
            body.put("danmaku", playerInfo.getDanmaku());
            body.put("header", playerInfo.getHeader());
            body.put("extra", playerInfo.getExtra());
            body.put("connectId", connectId);

            //media metadata, when available
            DLNAMediaAssetBean dlnaMediaAssetBean = playerInfo.getDlnaMediaAssetBean();
            // Without an asset bean, all four media keys are left out of the body.
            if (dlnaMediaAssetBean != null) {
                body.put("mediaTitle", dlnaMediaAssetBean.getTitle());
                body.put("mediaArtist", dlnaMediaAssetBean.getArtist());
                body.put("mediaAlbum", dlnaMediaAssetBean.getAlbum());
                body.put("mediaAlbumUrl", dlnaMediaAssetBean.getAlbumArtURI());
            }

            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " play JSONException is " + e.getLocalizedMessage());
            notifyError(2200000, 2210002);
            notifyError(560002, "play json exception");
            trackPlayFailureEvent(560002, "play json exception", connectId, null);

            return;
        }

        SendMessage sendPlayMsg = new SendMessage(device, mCastContext, jsonObject.toString(), "Play");
        String response = (String) sendPlayMsg.execute();

        // An empty reply maps to sub-code 2210005 and code 560003.
        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " play response is null");
            notifyError(2200000, 2210005);
            notifyError(560003, "play response is null");
            trackPlayFailureEvent(560003, "play response is null", connectId, null);

            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            // An absent body uses sub-code 2210003 but the same 560003 as an empty reply, so only
            // the message tells the two apart in tracking.
            if (jsonBody == null) {
                notifyError(2200000, 2210003);
                notifyError(560003, "play body is null");
                trackPlayFailureEvent(560003, "play body is null", connectId, null);
                return;
            }
            int code = jsonBody.optInt("code", -1);
            // Success is tracked before resume() runs, so the event records the Play
            // acknowledgement even if the following Resume gets no reply.
            if (code == 0) {
                trackPlaySuccessEvent(connectId);
                resume();
            } else {
                notifyError(2200000, 2210004);
                // The sink's code is offset by 560000 for both the listener and tracking; for
                // example code 7 becomes 560007, and a missing code (-1) becomes 559999.
                int errorCode = 560000 + code;
                notifyError(errorCode, "play sink error");
                // The sink's errorDesc, or "" when absent, becomes the tracked failure message,
                // while the listener only gets the fixed text.
                String errorDesc = jsonBody.optString("errorDesc", "");
                mLogger.i(TAG, "play error code is " + code + " error message is " + errorDesc);
                trackPlayFailureEvent(errorCode, errorDesc, connectId, null);
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " play response JSONException is " + e.getLocalizedMessage());
            notifyError(2200000, 2210002);
            notifyError(560004, "play body json exception");
            trackPlayFailureEvent(560004, "play body json exception", connectId, null);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off error notifications from play.
     */
    public void setPlayerListener(IDLNAPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Numeric-pair variant. Both overloads do nothing without a listener, so play errors raised
     * before setPlayerListener are only tracked.
     */
    private void notifyError(int mainCode, int subCode) {
        if (mListener != null) {
            mListener.onError(mainCode, subCode);
        }
    }

    private void notifyError(int mainCode, String errorMsg) {
        if (mListener != null) {
            mListener.onError(mainCode, errorMsg);
        }
    }


    /**
     * Sends the same failure record to both the monitor and the event tracker. otherParams is
     * passed through as given, and every call in this class passes null.
     */
    private void trackPlayFailureEvent(int errorCode, String errorMessage, String connectId, HashMap<String, String> otherParams) {
        mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(errorCode, errorMessage, connectId, otherParams);
        mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(errorCode, errorMessage, connectId, otherParams);
    }

    /**
     * Reports success as a generic source event to the monitor and, when an event tracker exists,
     * as an indicator event whose map is built at call time.
     */
    private void trackPlaySuccessEvent(final String connectId) {
        mMonitor.sendSourceEvent("BDDLNA_Play_Cmd_Success", "", connectId);
        if (mTeaEventTrack != null) {
            // The anonymous HashMap subclass fills itself in its initializer, reading mDevice and
            // mPlayerInfo as they are at this moment. Each later putAll overwrites earlier keys,
            // so player-info entries win over device entries, and either can replace state or
            // connect_id if it holds the same key.
            mTeaEventTrack.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_BDDLNA_PLAY, new HashMap<String, String>() {
                {
                    put("state", "success");
                    put("connect_id", connectId);
                    // Device fields come from mDevice, and from the device held by mPlayerInfo
                    // only when mDevice is null.
                    if (mDevice != null) {
                        putAll(mDevice.getDeviceMap());
                    } else if (mPlayerInfo != null && mPlayerInfo.getDevice() != null) {
                        putAll(mPlayerInfo.getDevice().getDeviceMap());
                    }
                    if (mPlayerInfo != null) {
                        putAll(mPlayerInfo.getPlayerInfoMap());
                    }
                }
            });
        }
    }

    /**
     * Requires both the option switch and a sink that advertises a customized service version of
     * at least 1. For example "2" gives true and "0" gives false. "abc" throws
     * NumberFormatException, which is logged and leaves version at 0, so the result is false; a
     * device with no SSDP packet also leaves version at 0 and returns false.
     */
    public boolean isSupportCustomizedService(Device device) {
        // Checked first, so when the option is off, no device field is read.
        boolean enableCustomizedService = DLNAOptionUtils.isEnableDlnaSourceCustomizedService(mCastContext);
        if (!enableCustomizedService) {
            mLogger.d(TAG, " isSupportCustomizedService is false");
            return false;
        }

        int version = 0;
        try {
            if (device.getSSDPPacket() != null) {
                String versionStr = device.getSSDPPacket().getCustomizedService();
                if (TextUtils.isEmpty(versionStr)) {
                    mLogger.d(TAG, " isSupportCustomizedService version is null");
                    // An advertised but empty value returns false at once; only a missing SSDP
                    // packet skips this branch.
                    return false;
                }
                version = Integer.parseInt(versionStr);
            }
        } catch (NumberFormatException e) {
            mLogger.e(TAG, " isSupportCustomizedService ", e);
        }

        if (version >= 1) {
            return true;
        }

        return false;
    }

    /**
     * Sends a caller-supplied string as body.message to the resolved device and reports through
     * resultListener. Every failure uses 568000, and the message text tells the causes apart. It
     * needs no prior play, and sink support is checked before anything is built.
     */
    public void sendMessage(DLNAServiceInfo serviceInfo, String message, ISendResultListener resultListener) {
        Device device = mDLNASourceImpl.getDevice(serviceInfo);
        if (device == null) {
            mLogger.i(TAG, " sendMessage device is null");
            resultListener.onFailure(568000, "device is null");
            return;
        }

        if (!isSupportCustomizedService(device)) {
            mLogger.i(TAG, " sendMessage is not support customized service");
            resultListener.onFailure(568000, "device is not support customized service");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "Message");
            body.put("message", message);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " sendMessage JSONException is " + e.getLocalizedMessage());
            resultListener.onFailure(568000, "json exception");
            return;
        }

        SendMessage sendDanmakuSettingMsg = new SendMessage(device, mCastContext, jsonObject.toString(), "Message");
        String response = (String) sendDanmakuSettingMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " sendMessage response is null");
            resultListener.onFailure(568000, "response is null");
            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " sendMessage body is null");
                resultListener.onFailure(568000, "body is null");
                return;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " sendMessage success");
                // On code 0 the listener gets onSuccess first and then onReceive with the sink's
                // body.message, or "" when it is absent.
                resultListener.onSuccess();
                resultListener.onReceive(jsonBody.optString("message", ""));
            } else {
                // The sink's own code and errorDesc are only logged; the listener sees only the
                // fixed 568000 and "sink error".
                resultListener.onFailure(568000, "sink error");
                mLogger.i(TAG, " sendMessage error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " sendMessage response JSONException is " + e.getLocalizedMessage());
            resultListener.onFailure(568000, "response json exception");
        }
    }

    /**
     * Sends speed.getSpeed() and speed.getExtra() to mDevice under cmd Speed; like the other
     * setters, it needs a prior play and only logs the outcome.
     */
    public void changeSpeed(Speed speed) {
        if (mDevice == null) {
            mLogger.i(TAG, " changeSpeed device is null");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "Speed");
            body.put("speed", speed.getSpeed());
            body.put("extra", speed.getExtra());
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " changeSpeed JSONException is " + e.getLocalizedMessage());
            return;
        }

        SendMessage sendSpeedMsg = new SendMessage(mDevice, mCastContext, jsonObject.toString(), "Speed");
        String response = (String) sendSpeedMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " changeSpeed response is null");
            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " changeSpeed body is null");
                return;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " changeSpeed success");
            } else {
                mLogger.i(TAG, " changeSpeed error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " changeSpeed response JSONException is " + e.getLocalizedMessage());
        }
    }

    /**
     * Forwards all five setting fields as they are; nothing is validated here, so the ranges for
     * area, fontSize and alpha are left to the sink.
     */
    public void changeDanmukuSetting(DanmakuSetting danmakuSetting) {
        if (mDevice == null) {
            mLogger.i(TAG, " changeDanmukuSetting device is null");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "DanmakuSetting");
            body.put("switchState", danmakuSetting.getSwitchState());
            body.put("area", danmakuSetting.getArea());
            body.put("fontSize", danmakuSetting.getFontSize());
            body.put("alpha", danmakuSetting.getAlpha());
            body.put("extra", danmakuSetting.getExtra());
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " changeDanmukuSetting JSONException is " + e.getLocalizedMessage());
            return;
        }

        SendMessage sendDanmakuSettingMsg = new SendMessage(mDevice, mCastContext, jsonObject.toString(), "DanmakuSetting");
        String response = (String) sendDanmakuSettingMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " changeDanmukuSetting response is null");
            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " changeDanmukuSetting body is null");
                return;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " changeDanmukuSetting success");
            } else {
                mLogger.i(TAG, " changeDanmukuSetting error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " changeDanmukuSetting response JSONException is " + e.getLocalizedMessage());
        }
    }

    /**
     * Sends the resolution value together with its url and extra under cmd Resolution; only the
     * log shows whether the sink accepted it.
     */
    public void changeResolution(Resolution resolution) {
        if (mDevice == null) {
            mLogger.i(TAG, " changeResolution device is null");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "Resolution");
            body.put("resolution", resolution.getResolution());
            body.put("url", resolution.getUrl());
            body.put("extra", resolution.getExtra());
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " changeResolution JSONException is " + e.getLocalizedMessage());
            return;
        }

        SendMessage sendResolutionMsg = new SendMessage(mDevice, mCastContext, jsonObject.toString(), "Resolution");
        String response = (String) sendResolutionMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " changeResolution response is null");
            return;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " changeResolution body is null");
                return;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " changeResolution success");
            } else {
                mLogger.i(TAG, " changeResolution error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " changeResolution response JSONException is " + e.getLocalizedMessage());
        }
    }

    /**
     * Queries the given device directly, with no prior play needed. The support check runs first,
     * so an unsupported sink costs no request. On code 0, sinkVersion and extra fill version and
     * data, each defaulting to an empty string.
     */
    public DeviceInfo getDeviceInfo(Device device) {
        if (!isSupportCustomizedService(device)) {
            mLogger.i(TAG, " getDeviceInfo is not support customized service");
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", PROTOCOL_VERSION);
            jsonObject.put("uuid", UUID.randomUUID());
            jsonObject.put("messageType", MESSAGE_TYPE_SYNC);
            JSONObject body = new JSONObject();
            body.put("cmd", "GetDeviceInfo");
            jsonObject.put("body", body);
        } catch (JSONException e) {
            mLogger.e(TAG, " getDeviceInfo JSONException is " + e.getLocalizedMessage());
            return null;
        }

        SendMessage sendGetDeviceInfoMsg = new SendMessage(device, mCastContext, jsonObject.toString(), "GetDeviceInfo");
        String response = (String) sendGetDeviceInfoMsg.execute();

        if (TextUtils.isEmpty(response)) {
            mLogger.i(TAG, " getDeviceInfo response is null");
            return null;
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonBody = jsonResponse.optJSONObject("body");
            if (jsonBody == null) {
                mLogger.i(TAG, " getDeviceInfo body is null");
                return null;
            }
            int code = jsonBody.optInt("code", -1);
            if (code == 0) {
                mLogger.d(TAG, " getDeviceInfo success");
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.version = jsonBody.optString("sinkVersion", "");
                deviceInfo.data = jsonBody.optString("extra", "");
                return deviceInfo;
            } else {
                mLogger.i(TAG, " getDeviceInfo error code is " + code + " error message is " + jsonBody.optString("errorDesc", ""));
            }
        } catch (JSONException e) {
            mLogger.e(TAG, " getDeviceInfo response JSONException is " + e.getLocalizedMessage());
        }
        return null;
    }
}

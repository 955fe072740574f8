/*
 * Pushes media to a DLNA renderer, or resumes it, as one Runnable. With player info, run sets the
 * transport URI, sends Play, and then seeks to the start position if one is set; each step gates
 * the next. Without player info it sends a resume Play. Failures at each step go to the listener
 * through notifyError and are also recorded by the CastMonitor. Optional TeaEventTrack events mark
 * the before_push and success stages, and device data for reports comes from the Device when
 * given, else from the device inside the player info.
 */
package com.zaltatro.dlna.source.runnable;

import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.CommandExecuteStatus;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.Utils;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.dlna.source.action.Play;
import com.zaltatro.dlna.source.action.Seek;
import com.zaltatro.dlna.source.action.SetAVTransportURI;
import com.zaltatro.dlna.source.api.DLNAPlayerInfo;
import com.zaltatro.dlna.source.api.IDLNAPlayerListener;
import com.zaltatro.dlna.source.bean.SetAvTransportURIInfo;

import java.util.HashMap;

public class PlayRunnable implements Runnable {
    private static final String TAG = "PlayRunnable";
    private Device device;
    private DLNAPlayerInfo playerInfo;
    private String mConnectId;
    private IDLNAPlayerListener listener;
    private String speed;
    private CastMonitor mMonitor;
    private ContextManager.CastContext mCastContext;
    private CastLogger mLogger;
    private TeaEventTrack teaEventTrack;

    /**
     * Builds the diagnostic text attached to monitor events. With no player info the url label is
     * left empty and only the device is appended.
     */
    private String getContent() {

        if (playerInfo != null) {
            return "playInfo:" + playerInfo + ", device:" + device;
        }
        return "url:" + ", device:" + device;
    }

    /**
     * Merges device attributes, taken from the Device if set and otherwise from the player info's
     * device, with the player info map. The player map is added last, so on a shared key its value
     * wins.
     */
    private HashMap<String, String> getDeviceInfoAndPlayerInfo() {
        HashMap<String, String> result = new HashMap<>();
        if (device != null) {
            result.putAll(device.getDeviceMap());
        } else {
            if (playerInfo != null && playerInfo.getDevice() != null) {
                result.putAll(playerInfo.getDevice().getDeviceMap());
            }
        }
        if (playerInfo != null) {
            result.putAll(playerInfo.getPlayerInfoMap());
        }
        return result;
    }

    /**
     * Reports the empty-URL case with code 500003 to the monitor. When TeaEventTrack is available
     * it is also told, and it gets the fuller merged device and player map.
     */
    private void trackUrlIsNull() {
        mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(500003, "url is null.", mConnectId, getCurrentDeviceInfo());
        if (teaEventTrack != null) {
            teaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(500003, "url is null.", mConnectId, getDeviceInfoAndPlayerInfo());
        }
    }

    /**
     * Always holds an empty url entry. Location is included only when a Device is set, since the
     * player info's device supplies just manufacturer and name.
     */
    private HashMap<String, String> getCurrentDeviceInfo() {
        HashMap<String, String> result = new HashMap<>();
        result.put("url", "");
        if (device == null) {
            if (playerInfo != null && playerInfo.getDevice() != null) {
                result.put("manufacture", playerInfo.getDevice().manufacture);
                result.put("friendlyName", playerInfo.getDevice().name);
            }
        } else {
            result.put("manufacture", device.getManufacture());
            result.put("friendlyName", device.getFriendlyName());
            result.put("location", device.getLocation());
        }
        return result;
    }

    @Override
    public void run() {
        // A missing device is only reported here; execution continues and the action objects
        // receive the null device.
        if (device == null) {
            mMonitor.sendSourceEvent("BDDLNA_Play_Failure_Info", "PlayRunnable device == null " + getContent(), mConnectId);
        }
        // Player info means a fresh push. The constructor taking speed leaves it null, so that
        // path is handled as a resume of the current media.
        if (playerInfo != null) {
            playPlayerInfo();
        } else {
            mLogger.i(TAG, "resume");
            // The true flag marks this Play as a resume; playerInfo is null on this path.
            Play playAction = new Play(mCastContext, device, playerInfo, mConnectId, true);
            boolean resumeResult = (boolean) playAction.execute();
            mLogger.i(TAG, "resume result " + resumeResult);
            if (resumeResult) {
                mLogger.d(TAG, "onStart");
            } else {
                notifyError(210040, 210012);
            }
        }
    }

    /**
     * Runs URI setup, Play and the optional Seek in order. Play is sent only after the URI was
     * accepted, and Seek only after Play succeeded with a nonzero start position.
     */
    private void playPlayerInfo() {
        trackDlnaPlay("before_push");
        final SetAvTransportURIInfo setAvTransportURIInfo = setAVTransportURI(playerInfo);
        // A null result, which setAVTransportURI returns when the URL is empty, counts as failure.
        final boolean setUriResult = null != setAvTransportURIInfo ? setAvTransportURIInfo.isSuccess() : false;
        mLogger.i(TAG, "_DLNA_START_PLAY setAVTransportURI result " + setUriResult);
        if (setUriResult) {
            if (null != listener) {
                // onLoading fires once the URI was accepted, before Play is sent.
                listener.onLoading();
            }
            //监控上报
            mMonitor.sendSourceEvent("BDDLNA_Play_Cmd_Success", getContent(), mConnectId);
            trackDlnaPlay("success");
            Play playAction = new Play(mCastContext, device, playerInfo, mConnectId, false);
            boolean playResult = (boolean) playAction.execute();
            mLogger.i(TAG, "_DLNA_START_PLAY play result " + playResult);
            if (playResult) {
                mLogger.d(TAG, "onStart");
            } else {
                mLogger.d(TAG, "Play failure");
                notifyError(210010, 210012);
                // The device's root node is added to the report when available, for a fuller
                // device description.
                if (device != null && device.getRootNode() != null) {
                    String info = "Play failure " + getContent() + ",deviceNode: " + device.getRootNode().toString();
                    mMonitor.getSourceMonitor().trackBDDLNAPlayFailureEvent(info, playerInfo.getUrl(), mConnectId);
                } else {
                    String info = "Play failure " + getContent() + ",device:" + device;
                    mMonitor.getSourceMonitor().trackBDDLNAPlayFailureEvent(info, playerInfo.getUrl(), mConnectId);
                }
            }
            // start play the media of an offset
            if (playResult && playerInfo.getStartPosition() != 0) {
                Seek seekAction = new Seek(device, Utils.changeToTime(playerInfo.getStartPosition()), true);
                boolean seekResult = (boolean) seekAction.execute();
                if (!seekResult) {
                    mLogger.w(TAG, "_DLNA_START_PLAY seek failure");
                    notifyError(210090, 210012);
                    if (device != null && device.getRootNode() != null) {
                        String info = "Seek failure " + getContent() + ",deviceNode: " + device.getRootNode().toString();
                        mMonitor.getSourceMonitor().trackBDDLNAPlayFailureEvent(info, playerInfo.getUrl(), mConnectId);
                    } else {
                        String info = "Seek failure " + getContent() + ",device:" + device;
                        mMonitor.getSourceMonitor().trackBDDLNAPlayFailureEvent(info, playerInfo.getUrl(), mConnectId);
                    }
                }
            }
        } else {
            mLogger.w(TAG, "_DLNA_START_PLAY setAVTransportURI failure: " + setAvTransportURIInfo);
            // On URI failure the listener gets two onError calls: this generic code pair first,
            // then a detailed code below.
            notifyError(210010, 210013);
            String info = "SetAVTransportURI failure ," + setAvTransportURIInfo + "," + getContent();
            mMonitor.getSourceMonitor().trackBDDLNAPlayFailureEvent(info, playerInfo.getUrl(), mConnectId);
            if (setAvTransportURIInfo == null) {
                notifyError(2000001, "info is null");
            } else {
                CommandExecuteStatus status = setAvTransportURIInfo.getCommandExecuteStatus();
                if (status == null) {
                    notifyError(2000002, "status is null");
                } else {
                    // Status play error codes are shifted by 2000000, so a status code of 5
                    // becomes 2000005. The codes 2000001 and 2000002 above cover a missing result
                    // and a missing status.
                    notifyError(status.getPlayErrorCode() + 2000000, status.getDescription());
                }
            }
        }
    }

    /**
     * Sends a BDDLNA play indicator with the given stage, the connect id and the merged device and
     * player data. Nothing is sent when TeaEventTrack is unavailable.
     */
    private void trackDlnaPlay(String state) {
        if (teaEventTrack != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("state", state);
            map.put("connect_id", mConnectId);
            map.put("cast_protocol", "BDDLNA");
            map.putAll(getDeviceInfoAndPlayerInfo());
            teaEventTrack.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_BDDLNA_PLAY, map);
        }
    }

    private SetAvTransportURIInfo setAVTransportURI(DLNAPlayerInfo playerInfo) {
        // TextUtils.isEmpty treats both a null and an empty URL as missing. In that case no action
        // is built, and null is returned after tracking.
        if (!TextUtils.isEmpty(playerInfo.getUrl())) {
            String name = "";
            if (device != null) {
                name = device.getFriendlyName();
            }
            mLogger.i(TAG, "_DLNA_START_PLAY setAVTransportURI device:" + name);
            SetAVTransportURI setAVTransportURIAction = new SetAVTransportURI(mCastContext, device, playerInfo, mConnectId);
            return (SetAvTransportURIInfo) setAVTransportURIAction.execute();
        }
        trackUrlIsNull();
        return null;
    }

    /**
     * Both overloads drop the error silently when no listener was given.
     */
    private void notifyError(int errorCode, int metaCode) {
        if (listener != null) {
            listener.onError(errorCode, metaCode);
        }
    }

    private void notifyError(int errorCode, String info) {
        if (listener != null) {
            listener.onError(errorCode, info);
        }
    }

    /**
     * Leaves playerInfo and mConnectId null, so run takes the resume path and monitor events carry
     * a null connect id.
     */
    public PlayRunnable(ContextManager.CastContext castContext, Device device, String speed, IDLNAPlayerListener listener) {
        this.device = device;
        this.speed = speed;
        this.listener = listener;
        mCastContext = castContext;
        mMonitor = ContextManager.getMonitor(castContext);
        teaEventTrack = ContextManager.getTeaEventTrack(mCastContext);
        mLogger = ContextManager.getLogger(mCastContext);
    }

    /**
     * Used for a fresh push; the connect id tags every monitor and tracking event for this
     * playback.
     */
    public PlayRunnable(ContextManager.CastContext castContext, Device device, DLNAPlayerInfo playerInfo, String mConnectId, IDLNAPlayerListener listener) {
        this.device = device;
        this.playerInfo = playerInfo;
        this.mConnectId = mConnectId;
        this.listener = listener;
        this.mCastContext = castContext;
        mMonitor = ContextManager.getMonitor(castContext);
        mLogger = ContextManager.getLogger(mCastContext);
        teaEventTrack = ContextManager.getTeaEventTrack(mCastContext);
    }
}

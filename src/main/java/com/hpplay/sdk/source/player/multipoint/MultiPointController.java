/*
 * Drives a UPnP media renderer through its AVTransport and RenderingControl services for the
 * PlaybackControl interface. Each control method follows one path: look up the service on the
 * given Device, fetch the named Action, fill its arguments (InstanceID 0, plus Channel Master for
 * volume and mute), post it with localIp, and read output arguments back from the same Action.
 * Most methods turn a missing service or action, or a failed post, into null, false or -1. Event
 * listeners and subscriptions are delegated to the ControlPointManager singleton, so all
 * controller instances share one control point.
 */
package com.hpplay.sdk.source.player.multipoint;

import android.text.TextUtils;
import android.util.Log;

import com.hpplay.cybergarage.upnp.Action;
import com.hpplay.cybergarage.upnp.Device;
import com.hpplay.cybergarage.upnp.Service;
import com.hpplay.cybergarage.upnp.event.EventListener;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.log.SdkLogger;

import java.util.HashMap;

public class MultiPointController implements PlaybackControl {
    /**
     * Keys of the map returned by getPositionInfo; the values come from
     * HapplayUtils.formatToMillis.
     */
    public static final String DURATION = "duration";
    private static final String TAG = "MultiPointController";
    public static final String POSITION = "position";
    /**
     * Placeholder a renderer may report for AbsTime or RelTime; getPositionInfo treats it like an
     * empty value.
     */
    private static final String UNSUPPORTED_VALUE = "NOT_IMPLEMENTED";
    /**
     * Passed to every postControlAction call this controller makes.
     */
    private String localIp;

    public MultiPointController(String ip) {
        this.localIp = ip;
    }

    @Override
    public void removeEventListener(EventListener listener) {
        ControlPointManager.getInstance().removeEventListener(listener);
    }

    @Override
    public void addEventListener(EventListener listener) {
        ControlPointManager.getInstance().addEventListener(listener);
    }

    @Override
    public boolean subscribe(Device device) {
        return ControlPointManager.getInstance().subscribe(device);
    }

    @Override
    public void unsubscribe() {
        ControlPointManager.getInstance().unsubscribe();
    }

    @Override
    public int getMinVolume(Device current) {
        // Sends its own GetVolumeDBRange request; a missing service, missing action or failed post
        // yields null here and so 0. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        String minStr = getVolumeDBRangeValue(current, "MinValue");
        return TextUtils.isEmpty(minStr) ? 0 : Integer.parseInt(minStr);
    }

    @Override
    public int getMaxVolume(Device current) {
        String maxString = getVolumeDBRangeValue(current, "MaxValue");
        // Same lookup for MaxValue, falling back to 100 when nothing usable comes back, so
        // querying the full range costs two requests.
        return TextUtils.isEmpty(maxString) ? 100 : Integer.parseInt(maxString);

    }

    @Override
    public boolean pause(Device current) {
        Service avService = current.getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avService == null) {
            return false;
        }
        Action pauseAction = avService.getAction("Pause");
        if (pauseAction == null) {
            return false;
        }
        // InstanceID 0 addresses the renderer's default transport instance.
        pauseAction.setArgumentValue("InstanceID", 0);

        return pauseAction.postControlAction(localIp);
    }


    @Override
    public String getTransportState(Device current) {
        Service avService = current.getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avService == null) {
            return null;
        }
        Action getTState = avService.getAction("GetTransportInfo");
        if (getTState == null) {
            return null;
        }
        getTState.setArgumentValue("InstanceID", "0");
        if (!getTState.postControlAction(localIp)) {
            return null;
        }
        // Returns the renderer's raw state string, such as PLAYING or STOPPED under the
        // AVTransport standard; null means the query could not be made.
        return getTState.getArgumentValue("CurrentTransportState");
    }


    @Override
    public String getMediaDuration(Device current) {
        String MediaDuration = null;
        Service avService = current.getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avService == null) {
            return null;
        }
        Action gPositionInfo = avService.getAction("GetMediaInfo");
        if (gPositionInfo == null) {
            return null;
        }
        gPositionInfo.setArgumentValue("InstanceID", "0");
        if (!gPositionInfo.postControlAction(localIp)) {
            return null;
        }
        // MediaDuration comes from GetMediaInfo and is returned as the raw string, unlike
        // getPositionInfo, which converts with formatToMillis.
        MediaDuration = gPositionInfo.getArgumentValue("MediaDuration");
        return MediaDuration;
    }

    @Override
    public String getMute(Device current) {
        Service rControl = current.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rControl == null) {
            return null;
        }
        Action getMute = rControl.getAction("GetMute");
        if (getMute == null) {
            return null;
        }
        getMute.setArgumentValue("InstanceID", "0");
        getMute.setArgumentValue("Channel", "Master");
        getMute.postControlAction(localIp);
        return getMute.getArgumentValue("CurrentMute");
    }

    @Override
    public int getVolume(Device current) {
        Service rControl = current.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rControl == null) {
            return -1;
        }
        Action getVolume = rControl.getAction("GetVolume");
        if (getVolume == null) {
            return -1;
        }
        getVolume.setArgumentValue("InstanceID", "0");
        getVolume.setArgumentValue("Channel", "Master");
        if (!getVolume.postControlAction(localIp)) {
            return -1;
        }
        // -1 signals failure, so callers must check for it before treating the value as a volume
        // level.
        return getVolume.getArgumentIntegerValue("CurrentVolume");
    }

    @Override
    public boolean stop(Device current) {
        Service avService = current.getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avService == null) {
            return false;
        }
        Action stopAction = avService.getAction("Stop");
        if (stopAction == null) {
            return false;
        }
        stopAction.setArgumentValue("InstanceID", 0);
        boolean isSuccessful = stopAction.postControlAction(localIp);
        SdkLogger.e(TAG, "===========>>>stop  " + isSuccessful);
        return isSuccessful;
    }

    @Override
    public boolean play(Device current) {
        Service avService = current.getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avService == null) {
            return false;
        }
        Log.i(TAG, "actionList-->" + avService.getActionList().toString());
        Action playAction = avService.getAction("Play");
        if (playAction == null) {
            return false;
        }
        playAction.setArgumentValue("InstanceID", 0);
        // Speed 1 requests normal-rate playback.
        playAction.setArgumentValue("Speed", "1");
        return playAction.postControlAction(localIp);
    }

    @Override
    public HashMap<String, Long> getPositionInfo(Device current) {

        Service avService = current.getService("urn:schemas-upnp-org:service:AVTransport:1");
        SdkLogger.e(TAG, " start get positionInfo " + (avService == null));
        if (avService == null) {
            return null;
        }
        Action gPositionInfo = avService.getAction("GetPositionInfo");
        SdkLogger.e(TAG, "action is null " + (gPositionInfo == null));
        if (gPositionInfo == null) {
            return null;
        }

        gPositionInfo.setArgumentValue("InstanceID", "0");
        boolean isSuccessful = gPositionInfo.postControlAction(localIp);

        SdkLogger.e(TAG, "uis get successful " + (isSuccessful));

        if (isSuccessful) {
            HashMap<String, Long> map = new HashMap<>();
            long position = 0, duration = 0;
            // Position is chosen from AbsTime and RelTime in three cases. If AbsTime is empty or
            // NOT_IMPLEMENTED, RelTime is converted directly. If both are usable, AbsTime wins
            // unless it converts to zero or less or is the same string as TrackDuration; then
            // RelTime is used if it converts above zero. If only AbsTime is usable, it is taken
            // under that same test. In every case that picks nothing, position stays 0.
            String absTime = gPositionInfo.getArgumentValue("AbsTime");

            String relTime = gPositionInfo.getArgumentValue("RelTime");
            String trackDuration = gPositionInfo.getArgumentValue("TrackDuration");
            SdkLogger.e(TAG, " position is  " + absTime + " relTime " + relTime);

            if (TextUtils.isEmpty(absTime) || TextUtils.equals(absTime, UNSUPPORTED_VALUE)) {
                position = HapplayUtils.formatToMillis(relTime);
                SdkLogger.e(TAG, "use reltime " + position);
            } else if (!TextUtils.isEmpty(relTime) && !TextUtils.equals(relTime, UNSUPPORTED_VALUE)) {

                long relTimeMillis = HapplayUtils.formatToMillis(relTime);
                long absTimeMillis = HapplayUtils.formatToMillis(absTime);
                // An AbsTime equal to TrackDuration would report the end of the track, so it is
                // not taken as the current position.
                if (absTimeMillis <= 0 || TextUtils.equals(absTime, trackDuration)) {
                    if (relTimeMillis > 0) {
                        position = relTimeMillis;
                    }
                } else {
                    position = absTimeMillis;
                }
            } else {
                long absTimeMillis = HapplayUtils.formatToMillis(absTime);
                if (absTimeMillis > 0 && !TextUtils.equals(absTime, trackDuration)) {
                    position = absTimeMillis;
                }
            }
            SdkLogger.e(TAG, "dlna call back time : position :   " + position + " TrackDuration:  " + trackDuration);

            duration = HapplayUtils.formatToMillis(trackDuration);
            // The smaller value is stored as POSITION and the larger as DURATION: with position
            // 130000 and duration 120000 the map gets POSITION 120000 and DURATION 130000, so
            // POSITION never exceeds DURATION.
            map.put(POSITION, position > duration ? duration : position);
            map.put(DURATION, position <= duration ? duration : position);

            return map;
        }
        // Null only when the service, the action or the post failed; a successful post still
        // yields a map even if the renderer left the time fields empty.
        return null;
    }

    @Override
    public boolean setVolume(Device current, int i) {
        Service rControl = current.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rControl == null) {
            return false;
        }
        Action sVolume = rControl.getAction("SetVolume");
        if (sVolume == null) {
            return false;
        }
        sVolume.setArgumentValue("InstanceID", "0");
        sVolume.setArgumentValue("Channel", "Master");
        // The value is sent as given without clamping; callers can bound it with getMinVolume and
        // getMaxVolume.
        sVolume.setArgumentValue("DesiredVolume", i);
        return sVolume.postControlAction(localIp);
    }

    /**
     * Posts GetVolumeDBRange for the Master channel and returns one named output argument, for
     * example MinValue or MaxValue; each call sends a fresh request.
     */
    public String getVolumeDBRangeValue(Device current, String argName) {
        Service rControl = current.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rControl == null) {
            return null;
        }
        Action getVolumeDBRange = rControl.getAction("GetVolumeDBRange");
        if (getVolumeDBRange == null) {
            return null;
        }
        getVolumeDBRange.setArgumentValue("InstanceID", "0");
        getVolumeDBRange.setArgumentValue("Channel", "Master");
        if (!getVolumeDBRange.postControlAction(localIp)) {
            return null;
        }
        return getVolumeDBRange.getArgumentValue(argName);
    }

    @Override
    public boolean setMute(Device current, String mute) {
        Service rControl = current.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rControl == null) {
            return false;
        }
        Action sMute = rControl.getAction("SetMute");
        if (sMute == null) {
            return false;
        }
        sMute.setArgumentValue("InstanceID", "0");
        sMute.setArgumentValue("Channel", "Master");
        // The mute string is passed through verbatim, so callers supply the form the renderer
        // expects.
        sMute.setArgumentValue("DesiredMute", mute);
        return sMute.postControlAction(localIp);
    }

    @Override
    public boolean seek(Device current, String time) {
        Service avService = current.getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avService == null) {
            return false;
        }
        Action seekAction = avService.getAction("Seek");
        if (seekAction == null) {
            return false;
        }
        seekAction.setArgumentValue("InstanceID", "0");
        // REL_TIME is tried first; if that post fails, the same target is retried once with
        // ABS_TIME and the second result is returned. The target string is forwarded without
        // reformatting.
        seekAction.setArgumentValue("Unit", "REL_TIME");
        seekAction.setArgumentValue("Target", time);
        boolean isSeek = seekAction.postControlAction(localIp);
        if (!isSeek) {
            seekAction.setArgumentValue("Unit", "ABS_TIME");
            seekAction.setArgumentValue("Target", time);
            return seekAction.postControlAction(localIp);
        }
        return isSeek;
    }

    @Override
    public boolean setUriAndPlay(Device current, String videoUrl, String meta) {
        Service avService = current.getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avService == null) {
            return false;
        }
        SdkLogger.e(TAG, "actionList-->" + avService.getActionList().toString());
        Action setUriAction = avService.getAction("SetAVTransportURI");
        if (setUriAction == null) {
            return false;
        }
        Action playAction = avService.getAction("Play");
        if (playAction == null) {
            return false;
        }
        // All lookups and the URL check happen before any request, so nothing is sent when Play is
        // missing or the URL is empty.
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        setUriAction.setArgumentValue("InstanceID", 0);
        setUriAction.setArgumentValue("CurrentURI", videoUrl);
        setUriAction.setArgumentValue("CurrentURIMetaData", meta);

        // The callbacks only log the posted request and the response body.
        setUriAction.setResponseCallbackLisener(new Action.ResponseCallbackLisener() {
            @Override
            public void onCallback(String postStr, String response) {
                SdkLogger.e("resonCallback", "requestHeader >>>>>>" + postStr + ">>>>>>>>>response >>>>>  " + response);
            }
        });
        // If SetAVTransportURI fails, Play is never sent.
        if (!setUriAction.postControlAction(localIp)) {
            return false;
        }
        playAction.setArgumentValue("InstanceID", 0);
        playAction.setArgumentValue("Speed", "1");
        playAction.setResponseCallbackLisener(new Action.ResponseCallbackLisener() {
            @Override
            public void onCallback(String postStr, String response) {
                SdkLogger.e("resonCallback", "requestHeader >>>>>>" + postStr + ">>>>>>>>>response >>>>>  " + response);
            }
        });
        // The Play result is ignored, so true means the URI was accepted, not that playback began.
        playAction.postControlAction(localIp);
        return true;
    }
}

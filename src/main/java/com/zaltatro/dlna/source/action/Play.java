/*
 * Sends the AVTransport Play command to a renderer, either as a plain resume or as a first start
 * whose failures are reported in detail. Both paths set InstanceID and Speed and return the
 * boolean result of postControlAction. The start path sorts each failure (no device, no service,
 * no Play action, rejected request) into a numeric code. It reports that code twice: to the
 * CastMonitor source monitor with a small device map, and to the TeaEventTrack monitor with the
 * device's full map plus player info. On the resume path, a missing service or action only sends a
 * generic source event.
 */
package com.zaltatro.dlna.source.action;

import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.CommandExecuteStatus;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Action;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ActionList;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.DeviceList;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Service;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ServiceList;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.UPnPStatus;
import com.zaltatro.dlna.source.api.DLNAPlayerInfo;

import java.util.HashMap;

public class Play extends AVTransportAction {

    /**
     * Playback speed from the player info, or "1" when no player info is given; it is sent as the
     * Speed argument.
     */
    private final String speed;
    /**
     * True selects executeResume, false selects executeStart.
     */
    private final boolean isResume;
    private String mConnectId;
    private CastMonitor mMonitor;
    private CastLogger mLogger;
    private ContextManager.CastContext mCastContext;
    private TeaEventTrack mTeaEventTrack;
    /**
     * Supplies the speed, the player entries of the Tea report, and a fallback device map when
     * device is null.
     */
    private DLNAPlayerInfo mPlayerInfo;

    public Play(ContextManager.CastContext castContext, Device device, DLNAPlayerInfo dlnaPlayerInfo, String connectId, boolean isResume) {
        super(device);
        speed = dlnaPlayerInfo != null ? dlnaPlayerInfo.getSpeed() : "1";
        this.mConnectId = connectId;
        this.isResume = isResume;
        mCastContext = castContext;
        mPlayerInfo = dlnaPlayerInfo;
        mMonitor = ContextManager.getMonitor(mCastContext);
        mLogger = ContextManager.getLogger(mCastContext);
        mTeaEventTrack = ContextManager.getTeaEventTrack(mCastContext);
    }

    /**
     * The service argument is the same field BaseAction resolved, so both helpers read the field
     * directly.
     */
    @Override
    protected Boolean execute(Service service) {
        if (isResume) {
            return executeResume();
        } else {
            return executeStart();
        }
    }

    /**
     * A missing service or action only sends a generic source event, and a rejected request is
     * returned as false without being classified.
     */
    private Boolean executeResume() {
        if (service == null) {
            mMonitor.sendSourceEvent("BDDLNA_Play_Failure_Info", "play service is null ", mConnectId);
            return false;
        }
        Action action = service.getAction("Play");
        if (action == null) {
            mMonitor.sendSourceEvent("BDDLNA_Play_Failure_Info", "play action is null ", mConnectId);
            return false;
        }

        action.setArgumentValue("InstanceID", INSTANCE_ID);
        action.setArgumentValue("Speed", speed);
        return action.postControlAction();
    }

    /**
     * Checks device, service and Play action in that order and reports only the first one missing,
     * with code 500002, a 510xxx code or a 520xxx code; a rejected request goes to
     * trackRequestFail.
     */
    private Boolean executeStart() {
        if (this.device == null) {
            mMonitor.getSourceMonitor().trackBDDLNACmdPlayFailureInfo(500002,"device is null.", mConnectId, getCurrentDeviceInfo());
            // The Tea report passes an empty exception string, and it can still carry device data
            // from the player info even though device is null.
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdPlayFailureInfo(500002,"device is null.", mConnectId, getDeviceInfoAndPlayerInfo(""));
            return false;
        }

        if (service == null) {
            mMonitor.sendSourceEvent("BDDLNA_Play_Failure_Info", "play service is null ", mConnectId);
            trackServiceIsNull();
            return false;
        }

        Action action = service.getAction("Play");
        if (action == null) {
            mMonitor.sendSourceEvent("BDDLNA_Play_Failure_Info", "play action is null ", mConnectId);
            trackActionIsNull();
            return false;
        }

        action.setArgumentValue("InstanceID", INSTANCE_ID);
        action.setArgumentValue("Speed", speed);
        boolean postControlAction = action.postControlAction();
        if (!postControlAction) {
            trackRequestFail(action);
        }
        return postControlAction;
    }

    /**
     * Small map of manufacturer, friendly name and location for the CastMonitor reports; it is
     * null when there is no device.
     */
    private HashMap<String, String> getCurrentDeviceInfo() {
        if (device == null) {
            return null;
        }

        HashMap<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("manufacture", device.getManufacture());
        deviceInfo.put("friendlyName", device.getFriendlyName());
        deviceInfo.put("location", device.getLocation());

        return deviceInfo;
    }

    /**
     * Builds the Tea report map: the device's map, or the player info device's map when device is
     * null, then the player info entries, which overwrite equal keys, then err_exception.
     */
    private HashMap<String, String> getDeviceInfoAndPlayerInfo(String exceptionInfo) {
        HashMap<String, String> deviceInfo = new HashMap<>();
        if (device != null) {
            deviceInfo.putAll(device.getDeviceMap());
        } else {
            if (null != mPlayerInfo && null != mPlayerInfo.getDevice()) {
                deviceInfo.putAll(mPlayerInfo.getDevice().getDeviceMap());
            }
        }
        if (null != mPlayerInfo) {
            deviceInfo.putAll(mPlayerInfo.getPlayerInfoMap());
        }
        // err_exception is always set, as an empty string when the caller has no detail.
        deviceInfo.put("err_exception", exceptionInfo);

        return deviceInfo;
    }

    /**
     * Chooses a 520xxx code by why Play is missing: 520000 when the service has no SCPD node,
     * 520001 when its action list is empty, otherwise 520003 with the names of the actions the
     * service does offer.
     */
    private void trackActionIsNull() {
        if (service == null) {
            return;
        }

        ActionList actionList = service.getActionList();

        if (service.getSCPDNode() == null) {
            mMonitor.getSourceMonitor().trackBDDLNACmdPlayFailureInfo(520000,"scpd is null.", mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdPlayFailureInfo(520000, "scpd is null.", mConnectId, getDeviceInfoAndPlayerInfo(""));
        } else if (actionList.isEmpty()) {
            mMonitor.getSourceMonitor().trackBDDLNACmdPlayFailureInfo(520001,"action list is null.", mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdPlayFailureInfo(520001,"action list is null.", mConnectId, getDeviceInfoAndPlayerInfo(""));
        } else {
            // Example: a service offering Stop and Pause gives "ActionList:[Stop,Pause,]", keeping
            // the trailing comma.
            StringBuilder actionInfo = new StringBuilder();
            actionInfo.append("ActionList:[");
            for (int i=0; i<actionList.size(); i++) {
                Action action = actionList.getAction(i);
                if (action != null) {
                    actionInfo.append(action.getName());
                    actionInfo.append(",");
                }
            }
            actionInfo.append("]");

            // The CastMonitor report appends the action list to its message, while the Tea report
            // carries it in err_exception.
            mMonitor.getSourceMonitor().trackBDDLNACmdPlayFailureInfo(520003,"Play action is null." + actionInfo, mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdPlayFailureInfo(520003,"Play action is null.", mConnectId, getDeviceInfoAndPlayerInfo(actionInfo.toString()));
        }
    }

    /**
     * Chooses a 510xxx code by which of the device's service list and embedded device list are
     * non-empty: both gives 510003, only services 510001, only devices 510002, neither 510000.
     */
    private void trackServiceIsNull() {
        if (device == null) {
            return;
        }

        // The device's service types and ids, attached as detail in every case below.
        String serviceInfo = device.getServiceTypeAndId();
        ServiceList serviceList = device.getServiceList();
        DeviceList deviceList = device.getDeviceList();

        if (!serviceList.isEmpty() && !deviceList.isEmpty()) {
            mMonitor.getSourceMonitor().trackBDDLNACmdPlayFailureInfo(510003,"AVTransport service is not in service and device list." + serviceInfo, mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdPlayFailureInfo(510003,"AVTransport service is not in service and device list.", mConnectId, getDeviceInfoAndPlayerInfo(serviceInfo));
        } else if (!serviceList.isEmpty()) {
            mMonitor.getSourceMonitor().trackBDDLNACmdPlayFailureInfo(510001,"AVTransport service not in service list." + serviceInfo, mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdPlayFailureInfo(510001,"AVTransport service not in service list.", mConnectId, getDeviceInfoAndPlayerInfo(serviceInfo));
        } else if (!deviceList.isEmpty()) {
            mMonitor.getSourceMonitor().trackBDDLNACmdPlayFailureInfo(510002,"AVTransport service is not in device list." + serviceInfo, mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdPlayFailureInfo(510002,"AVTransport service is not in device list.", mConnectId, getDeviceInfoAndPlayerInfo(serviceInfo));
        } else {
            mMonitor.getSourceMonitor().trackBDDLNACmdPlayFailureInfo(510000,"AVTransport service is null." + serviceInfo, mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdPlayFailureInfo(510000,"AVTransport service is null.", mConnectId, getDeviceInfoAndPlayerInfo(serviceInfo));
        }
    }

    /**
     * Reports a rejected Play from the first usable source: the command execute status with its
     * own error code, else the control status (code + 550000), else the plain status (code +
     * 540000).
     */
    private void trackRequestFail(Action action) {
        if (action == null) {
            return;
        }

        CommandExecuteStatus executeStatus = action.getCommandExecuteStatus();
        // Used only when both a non-zero error code and exception text exist; the Tea report sends
        // the description as its message and the exception as err_exception.
        if (executeStatus != null && executeStatus.getPlayErrorCode() != 0 && !TextUtils.isEmpty(executeStatus.getException())) {
            mMonitor.getSourceMonitor().trackBDDLNACmdPlayFailureInfo(executeStatus.getPlayErrorCode(), executeStatus.getException(), mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdPlayFailureInfo(executeStatus.getPlayErrorCode(), executeStatus.getDescription(), mConnectId, getDeviceInfoAndPlayerInfo(executeStatus.getException()));
            return;
        }

        UPnPStatus controlStatus = action.getControlStatus();
        if (controlStatus != null && controlStatus.getCode() != 0 && !TextUtils.isEmpty(controlStatus.getDescription())) {
            // Example: a control status code of 501 is reported as 550501.
            mMonitor.getSourceMonitor().trackBDDLNACmdPlayFailureInfo(controlStatus.getCode() + 550000, controlStatus.getDescription(), mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdPlayFailureInfo(controlStatus.getCode() + 550000, controlStatus.getDescription(), mConnectId, getDeviceInfoAndPlayerInfo(controlStatus.getDescription()));
            return;
        }

        UPnPStatus status = action.getStatus();
        // This last fallback needs neither a non-zero code nor a description, so a status with
        // code 0 is reported as 540000.
        if (status != null) {
            mMonitor.getSourceMonitor().trackBDDLNACmdPlayFailureInfo(status.getCode() + 540000, status.getDescription(), mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdPlayFailureInfo(status.getCode() + 540000, status.getDescription(), mConnectId, getDeviceInfoAndPlayerInfo(status.getDescription()));
        }
    }
}

/*
 * Keeps the UPnP devices reported by a ControlPoint, split by their device type string: media
 * renderers go in one list and other typed devices in an invalid list. Each list change is pushed
 * to a weakly held browse listener. The ControlPoint calls deviceAdded and deviceRemoved, which
 * update the lists. Each update rebuilds DLNAServiceInfo snapshots through getServiceInfos or
 * getInvaildServiceInfos and reports browse events to the monitor and event tracker.
 * setBrowseListener must be called before devices arrive; otherwise renderers are not kept and a
 * 900005 error is tracked. setKeys picks which extra description values are copied into each
 * renderer's service info.
 */
package com.zaltatro.dlna.source.impl;

import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.bean.DeviceInfo;
import com.zaltatro.cast.common.utils.DLNAOptionUtils;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ControlPoint;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.UPnP;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.device.DeviceChangeListener;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.device.NotifyListener;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.device.SearchResponseListener;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ssdp.SSDPPacket;
import com.zaltatro.dlna.source.api.DLNAServiceInfo;
import com.zaltatro.dlna.source.api.IDLNABrowseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered for notify, search response and device change events, but the notify and search
 * response callbacks have empty bodies. Only device change events alter state here.
 */
public class DeviceManager implements DeviceChangeListener, NotifyListener, SearchResponseListener {

    private static final String TAG = "DeviceManager";

    /**
     * ROOT_ELEM_NAME and ELEM_NAME are the path prefixes that setKeys accepts, in the forms
     * "root.key" and "root.device.key".
     */
    public static final String ROOT_ELEM_NAME       = "root";
    public static final String ELEM_NAME            = "device";

    // 设备列表
    private List<Device> deviceList = new CopyOnWriteArrayList<>();
    // 异常设备列表
    public List<Device> invalidDeviceList = new CopyOnWriteArrayList<>();
    public List<Device> invalidDeviceListForAnalyze = new CopyOnWriteArrayList<>();
    private ControlPoint controlPoint;
    // 搜索列表回调
    private WeakReference<IDLNABrowseListener> listenerWeakReference;

    /**
     * Both key lists stay null until setKeys receives non-empty input; getServiceInfos skips a
     * list while it is null or empty.
     */
    private List<String> rootKeys;
    private List<String> deviceKeys;

    private ContextManager.CastContext mCastContext;
    private CastMonitor mMonitor;
    private CastLogger mLogger;
    private TeaEventTrack mTeaEventTrack;
    private SourceCustomizedService mCustomizedService;

    /**
     * Registration happens before the monitor, logger and tracker fields are assigned, so a
     * callback fired during construction would see null fields. mTeaEventTrack may be null, which
     * is why the tracking methods check it.
     */
    public DeviceManager(ContextManager.CastContext castContext, ControlPoint controlPoint, SourceCustomizedService service) {
        UPnP.setEnable(9);
        this.controlPoint = controlPoint;
        controlPoint.addNotifyListener(this);
        controlPoint.addSearchResponseListener(this);
        controlPoint.addDeviceChangeListener(this);
        mCastContext = castContext;
        mMonitor = ContextManager.getMonitor(mCastContext);
        mLogger = ContextManager.getLogger(mCastContext);
        mTeaEventTrack = ContextManager.getTeaEventTrack(castContext);
        mCustomizedService = service;
    }

    /**
     * Only the renderer and invalid lists are cleared, and no listener is told; the next onBrowse
     * call reflects the emptied list.
     */
    public void clearBrowseResult() {
        mLogger.d(TAG, " clearBrowseResult clear device");
        if (deviceList != null) {
            deviceList.clear();
        }
        if (invalidDeviceList != null) {
            invalidDeviceList.clear();
        }
    }

    /**
     * 通知设备增加
     * @param device 设备
     */
    @Override
    public void deviceAdded(Device device) {
        if (device == null) {
            mLogger.d(TAG, "_DLNA_SEARCH Add device is null");
            return;
        }
        // The address:port string is used only for logging.
        String ip = device.getRemoteAddress() + ":" + device.getRemotePort();
        String displayDeviceType = device.getDeviceType();
        mLogger.d(TAG, "_DLNA_SEARCH Add device " + device.getFriendlyName() + ", address:" + ip + " device type: " + displayDeviceType);
        // The match is a substring test, so a type with any version suffix after "MediaRenderer"
        // counts as a renderer.
        if (!TextUtils.isEmpty(displayDeviceType) && displayDeviceType.contains("urn:schemas-upnp-org:device:MediaRenderer")) {
            // This is computed before hasDevice because a moved device also matches by UDN, so
            // hasDevice alone would skip it. The OR lets the device be re-added.
            boolean isIpChanged = isDeviceIpChange(device, deviceList);
            // 设备不在列表中，加入并通知
            if (!hasDevice(device, deviceList) || isIpChanged) {
                // The listener is checked before any list change. With no listener the device is
                // not stored, so a later deviceAdded for the same device is handled as new again.
                IDLNABrowseListener listener = listenerWeakReference == null ? null : listenerWeakReference.get();
                if (listener == null) {
                    mLogger.w(TAG, "_DLNA_SEARCH deviceAdded listener is null");
                    trackDlnaBrowseError(device, 900005, " deviceAdded listener is null", "");
                    return;
                }
                // Drops the stale entry with the same identity so the list holds one entry per
                // device. Iterating a CopyOnWriteArrayList reads a snapshot, so removing inside
                // the loop does not throw ConcurrentModificationException.
                if (isIpChanged) {
                    for (Device device2 : deviceList) {
                        if (isSameDevice(device2, device)) {
                            deviceList.remove(device2);
                            break;
                        }
                    }
                }
                // 将device数据附加到data中传给app
                if (isSupportCustomizedService(device)) {
                    DeviceInfo info = mCustomizedService.getDeviceInfo(device);
                    if (info != null) {
                        device.setData(info.data);
                    }
                }
                deviceList.add(device);
                // The listener always receives the whole current renderer list, not just the added
                // device.
                listener.onBrowse(1, getServiceInfos());
                trackDlnaBrowseAllResult();
                trackDlnaBrowse(device, "success", "add", true, null);
            }
        } else {
            // A device with an empty type is ignored entirely; only non-empty, non-renderer types
            // reach the invalid list.
            String deviceType = device.getDeviceType();
            if (!TextUtils.isEmpty(deviceType) && !deviceType.contains("urn:schemas-upnp-org:device:MediaRenderer")) {
                // 将非接收端放入非法List
                if (!hasDevice(device, invalidDeviceList)) {
                    // Unlike the renderer branch, a missing listener here is only logged: no error
                    // is tracked and the device is not stored.
                    IDLNABrowseListener listener = listenerWeakReference == null ? null : listenerWeakReference.get();
                    if (listener == null) {
                        mLogger.d(TAG, "_DLNA_SEARCH deviceAdded invalid listener is null");
                    } else {
                        invalidDeviceList.add(device);
                        listener.onBrowseInvalidDevice(1, getInvaildServiceInfos());
                        trackDlnaBrowseAllResult();
                        trackDlnaBrowse(device, "success", "add", false, null);
                    }
                }
                // A 900006 error describing the type and friendly name is reported whenever the
                // device is absent from invalidDeviceListForAnalyze, whether or not a listener
                // exists.
                if (!hasDevice(device, invalidDeviceListForAnalyze)) {
                    String desc = "device type is : " + device.getDeviceType() + " friendlyName is : " + device.getFriendlyName();
                    mLogger.d(TAG, "_DLNA_SEARCH" + desc);
                    trackDlnaBrowseError(device, 900006, desc, "");
                }
            }
        }
    }

    /**
     * Does a linear scan using isSameDevice; a null or empty list gives false without logging.
     */
    private boolean hasDevice(Device device, List<Device> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (Device deviceItem : list) {
            if (isSameDevice(deviceItem, device)) {
                return true;
            }
        }
        mLogger.d(TAG, "_DLNA_SEARCH hasDevice return false ");
        return false;
    }

    /**
     * Finds the first entry sharing a non-empty UDN and reports whether its remote address string
     * differs. Example: a stored UDN at address A and an incoming one at address B gives true.
     * Ports are not compared, and devices without a UDN never count as moved.
     */
    private boolean isDeviceIpChange(Device device, List<Device> list) {
        if (list == null || list.isEmpty() || device == null) {
            return false;
        }

        for (Device deviceItem : list) {
            if (deviceItem == null) {
                continue;
            }

            if (!TextUtils.isEmpty(device.getUDN()) && !TextUtils.isEmpty(deviceItem.getUDN())
                    && TextUtils.equals(device.getUDN(), deviceItem.getUDN())) {
                return !TextUtils.equals(device.getRemoteAddress(), deviceItem.getRemoteAddress());
            }
        }

        return false;
    }



    /**
     * Compares by reference first, then by UDN when both devices have one. Otherwise, including
     * when only one has a UDN, it requires equal friendly name and remote address.
     */
    private boolean isSameDevice(Device device1, Device device2) {
        if (device1 == device2) {
            return true;
        }
        if (device1 == null || device2 == null) {
            return false;
        }
        // not null
        if (!TextUtils.isEmpty(device1.getUDN()) && !TextUtils.isEmpty(device2.getUDN())) {
            return TextUtils.equals(device1.getUDN(), device2.getUDN());
        } else {
            return TextUtils.equals(device1.getFriendlyName(), device2.getFriendlyName())
                    && TextUtils.equals(device1.getRemoteAddress(), device2.getRemoteAddress());
        }
    }
    /**
     * remove device
     * @param device 设备
     */
    @Override
    public void deviceRemoved(Device device, boolean isAbnormal) {
        if (device == null) {
            mLogger.d(TAG, "_DLNA_SEARCH Remove device is null");
            return;
        }
        String displayDeviceType = device.getDeviceType();
        String ip = device.getRemoteAddress() + ":" + device.getRemotePort();
        mLogger.d(TAG, "_DLNA_SEARCH Remove device " + device.getFriendlyName() + ", address:" + ip + " device type: " + displayDeviceType);
        // device type
        if (TextUtils.isEmpty(displayDeviceType) || !displayDeviceType.contains("urn:schemas-upnp-org:device:MediaRenderer")) {
            return;
        }
        // 遍历设备列表
        for (Device localDevice : deviceList) {
            if (isSameDevice(device, localDevice)) {
                deviceList.remove(localDevice) ;
                mMonitor.getSourceMonitor().trackNormalOrAbnormalRemoveDevice("BDDLNA", isAbnormal);
                // 通知注销
                trackDlnaBrowse(device, "failure", "remove", true, isAbnormal);
                // The list is updated even when the listener is gone; only the notification is
                // skipped.
                IDLNABrowseListener listener = listenerWeakReference == null ? null : listenerWeakReference.get();
                if (listener != null) {
                    listener.onBrowse(1, getServiceInfos());
                }
                return;
            }
        }
    }

    /**
     * Received Device Data notify
     * @param deviceNotifyPacket notify packet
     */
    @Override
    public void deviceNotifyReceived(SSDPPacket deviceNotifyPacket) {

    }

    /**
     * Received Device Data search response
     * @param deviceSearchResponse notify packet
     */
    @Override
    public void deviceSearchResponseReceived(SSDPPacket deviceSearchResponse) {

    }

    /**
     * Re-sends the cached renderer list to the current listener, for example after a new listener
     * is set. An empty list sends nothing.
     */
    public void onBrowseAlreadyExistDeviceList() {
        if (deviceList != null && !deviceList.isEmpty()) {
            IDLNABrowseListener listener = listenerWeakReference == null ? null : listenerWeakReference.get();
            if (listener != null) {
                listener.onBrowse(1, getServiceInfos());
                trackDlnaBrowseAllResult();
                mLogger.d(TAG, "_DLNA_SEARCH onBrowseAlreadyExistDeviceList onBrowse success");
            } else {
                mLogger.w(TAG, "_DLNA_SEARCH onBrowseAlreadyExistDeviceList listener is null");
                // The device is null here, so trackDlnaBrowseError sends a null detail map to the
                // monitor.
                trackDlnaBrowseError(null, 900005, " onBrowseAlreadyExistDeviceList listener is null", "");
            }
        } else {
            mLogger.d(TAG, "_DLNA_SEARCH onBrowseAlreadyExistDeviceList deviceList is empty");
        }
    }

    /**
     * Builds fresh objects on each call. Unlike getServiceInfos, it adds deviceType but carries no
     * SSDP fields, UDN, data or configured keys.
     */
    private List<DLNAServiceInfo> getInvaildServiceInfos() {
        List<DLNAServiceInfo> serviceInfos = new ArrayList<>();
        for (Device device : invalidDeviceList) {
            mLogger.d(TAG, "_DLNA_SEARCH device name: " + device.getFriendlyName() + ", getModelName:" + device.getModelName() + ", getModelNumber : " + device.getModelNumber());
            DLNAServiceInfo serviceInfo = new DLNAServiceInfo();
            serviceInfo.name = device.getFriendlyName();
            serviceInfo.ip = device.getRemoteAddress();
            serviceInfo.port = device.getRemotePort();
            serviceInfo.manufacture = device.getManufacture();

            serviceInfo.updateDeviceParams("modelName", device.getModelName());
            serviceInfo.updateDeviceParams("modelNumber", device.getModelNumber());
            serviceInfo.updateDeviceParams("manufacturerURL", device.getManufactureURL());
            serviceInfo.updateDeviceParams("modelURL", device.getModelURL());
            serviceInfo.updateDeviceParams("deviceType", device.getDeviceType());
            if (!TextUtils.isEmpty(device.getDLNAVersion())) {
                serviceInfo.updateDeviceParams("com.ss.cast:sink-bddlna", device.getDLNAVersion());
            }
            serviceInfos.add(serviceInfo);
        }
        return serviceInfos;
    }

    /**
     * Returns new DLNAServiceInfo objects on each call, so listeners get a snapshot that later
     * list changes do not touch.
     */
    private List<DLNAServiceInfo> getServiceInfos() {
        List<DLNAServiceInfo> serviceInfos = new ArrayList<>();
        for (Device device : deviceList) {
            mLogger.d(TAG, "_DLNA_SEARCH device name: " + device.getFriendlyName() + ", getModelName:" + device.getModelName() + ", getModelNumber : " + device.getModelNumber());
            DLNAServiceInfo serviceInfo = new DLNAServiceInfo();
            serviceInfo.name = device.getFriendlyName();
            serviceInfo.ip = device.getRemoteAddress();
            serviceInfo.port = device.getRemotePort();
            // The Server header and customized-service version are only available when the device
            // kept its SSDP packet.
            if (device.getSSDPPacket() != null) {
                serviceInfo.updateDeviceParams("Server", device.getSSDPPacket().getServer());
                String version = device.getSSDPPacket().getCustomizedService();
                if (!TextUtils.isEmpty(version)) {
                    serviceInfo.updateDeviceParams("customizedServiceVersion", version);
                }
            }
            serviceInfo.manufacture = device.getManufacture();
            serviceInfo.data = device.getData();

            serviceInfo.updateDeviceParams("modelName", device.getModelName());
            serviceInfo.updateDeviceParams("modelNumber", device.getModelNumber());
            serviceInfo.updateDeviceParams("manufacturerURL", device.getManufactureURL());
            serviceInfo.updateDeviceParams("modelURL", device.getModelURL());
            serviceInfo.updateDeviceParams("UDN", device.getUDN());
            if (!TextUtils.isEmpty(device.getDLNAVersion())) {
                serviceInfo.updateDeviceParams("com.ss.cast:sink-bddlna", device.getDLNAVersion());
            }
            // root key
            if (rootKeys != null && !rootKeys.isEmpty()) {
                for (String key : rootKeys) {
                    String value = device.getRootValue(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    serviceInfo.updateDeviceParams(key, value);
                }
            }
            // device key
            if (deviceKeys != null && !deviceKeys.isEmpty()) {
                for (String key : deviceKeys) {
                    String value = device.getDeviceValue(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    serviceInfo.updateDeviceParams(key, value);
                }
            }
            serviceInfos.add(serviceInfo);
        }
        return serviceInfos;
    }

    /**
     * Only a weak reference is kept, so the caller must hold the listener strongly. Once it is
     * collected, renderers stop being stored and errors are tracked instead.
     */
    public void setBrowseListener(IDLNABrowseListener listener) {
        this.listenerWeakReference = new WeakReference<>(listener);
    }

    /**
     * The monitor always gets the error, with a detail map only when a device is given. The tea
     * event merges the device map with err_code, err_msg and err_exception under state "failure".
     */
    public void trackDlnaBrowseError(Device device, int code, String message, String err_exception) {
        HashMap<String, String> map = null;
        if (device != null) {
            map = new HashMap<>();
            map.put("manufacture", device.getManufacture());
            map.put("friendlyName", device.getFriendlyName());
            map.put("location", device.getLocation());
            map.put("urlBase", device.getURLBase());
            map.put("modelName", device.getModelName());
            map.put("err_exception", err_exception);
        }
        mMonitor.getSourceMonitor().sendDlnaBrowseError(code, message, map);
        if (mTeaEventTrack != null) {
            HashMap<String, String> params = new HashMap<>();
            if (device != null) {
                params.putAll(device.getDeviceMap());
            }
            params.put("err_code", String.valueOf(code));
            params.put("err_msg", message);
            params.put("err_exception", err_exception);
            mTeaEventTrack.trackDlnaBrowse("failure", params);
        }
    }

    /**
     * remove is a Boolean: add events pass null, which String.valueOf records as the text "null".
     */
    public void trackDlnaBrowse(Device device, String state, String type, boolean support_play, Boolean remove) {
        if (mTeaEventTrack != null) {
            HashMap<String, String> params = new HashMap<>();
            if (device != null) {
                params.putAll(device.getDeviceMap());
            }
            params.put("support_play", String.valueOf(support_play));
            params.put("dlna_browse_type", type);
            params.put("dlna_remove_type", String.valueOf(remove));
            mTeaEventTrack.trackDlnaBrowse(state, params);
        }
    }

    /**
     * Example: 3 renderers and 2 invalid devices give total 5 and support 3. Building the tags
     * rebuilds both info lists, which logs one line per device.
     */
    private void trackDlnaBrowseAllResult() {
        int total = deviceList.size() + invalidDeviceList.size();
        int support = deviceList.size();
        String tags = getServiceInfos().toString() + getInvaildServiceInfos();
        mMonitor.getSourceMonitor().trackDlnaBrowseAllResultEvent(tags, total, support);
    }

    /**
     * Works in two passes: name and address first, then name alone. Among same-named devices, the
     * one at serviceInfo.ip wins. serviceInfo must not be null, since its fields are read
     * directly.
     */
    public Device getDevice(DLNAServiceInfo serviceInfo) {
        // match deviceName and ip first
        for (Device localDevice : deviceList) {
            if (TextUtils.equals(localDevice.getFriendlyName(), serviceInfo.name)
                    && TextUtils.equals(localDevice.getRemoteAddress(), serviceInfo.ip)) {
                return localDevice;
            }
        }

        // fall back to deviceName only
        for (Device device : deviceList) {
            if (TextUtils.equals(device.getFriendlyName(), serviceInfo.name)) {
                return device;
            }
        }
        mLogger.d(TAG, "getDevice return device null");
        return null;
    }

    /**
     * The option must be enabled. Without an SSDP packet the version stays 0, giving false. A
     * non-numeric string is logged and also leaves 0. "2" gives true.
     */
    public boolean isSupportCustomizedService(Device device) {
        if (device == null) {
            mLogger.d(TAG, " isSupportCustomizedService device is null");
            return false;
        }

        if (!DLNAOptionUtils.isEnableDlnaSourceCustomizedService(mCastContext)) {
            mLogger.d(TAG, " isSupportCustomizedService not open dlna customize");
            return false;
        }

        int version = 0;
        if (device.getSSDPPacket() != null) {
            String versionStr = device.getSSDPPacket().getCustomizedService();
            if (TextUtils.isEmpty(versionStr)) {
                mLogger.d(TAG, " isSupportCustomizedService version is null");
                return false;
            }
            try {
                version = Integer.parseInt(versionStr);
            } catch (NumberFormatException e) {
                mLogger.e(TAG, " isSupportCustomizedService ", e);
            }
        }

        return version >= 1;
    }

    /**
     * Example: "root.a,root.device.b,foo" gives rootKeys [a] and deviceKeys [b], and "foo" is
     * ignored. Empty input returns before clearing, so earlier keys remain. Input of only commas
     * splits to length 0 and also keeps them.
     */
    public void setKeys(String keys) {
        mLogger.d(TAG, " setKeys keys is : " + keys);
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        String[] pairs = keys.split(",");
        if (pairs.length == 0) {
            return;
        }
        if (rootKeys == null) {
            rootKeys = new CopyOnWriteArrayList<>();
        } else {
            rootKeys.clear();
        }

        if (deviceKeys == null) {
            deviceKeys = new CopyOnWriteArrayList<>();
        } else {
            deviceKeys.clear();
        }
        for (int i = 0; i < pairs.length; i++) {
            String pair = pairs[i];
            // The dot is escaped because String.split takes a regular expression; an unescaped "."
            // would match every character.
            String[] keyPairs = pair.split("\\.");
            if (keyPairs.length == 3) {
                if (ROOT_ELEM_NAME.equals(keyPairs[0]) && ELEM_NAME.equals(keyPairs[1])) {
                    deviceKeys.add(keyPairs[2]);
                }
            } else if (keyPairs.length == 2) {
                if (ROOT_ELEM_NAME.equals(keyPairs[0])) {
                    rootKeys.add(keyPairs[1]);
                }
            }
        }

    }
}

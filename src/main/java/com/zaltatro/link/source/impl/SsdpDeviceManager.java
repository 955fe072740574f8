/*
 * Keeps the list of sinks found over SSDP and reports changes to a browse listener. Entries come
 * from the control point's deviceAdded callback and from disk-cache hits, and leave through
 * deviceRemoved or ensureDeviceRemoved. Each change is logged to the monitor, then the whole list
 * is passed to onSsdpBrowse with code 8. A sink is identified by its ip and port, so a repeated
 * report of the same pair is ignored. Both add paths store nothing while no browse listener is
 * reachable, and hand new entries to the write-cache listener.
 */
package com.zaltatro.link.source.impl;

import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.api.IWriteCacheListener;
import com.zaltatro.cast.common.bean.DeviceInfo;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.cast.linkcommon.cybergarage.cast.CastControlPoint;
import com.zaltatro.cast.linkcommon.cybergarage.cast.CastDevice;
import com.zaltatro.cast.linkcommon.cybergarage.cast.CastDeviceChangeListener;
import com.zaltatro.link.source.api.IBrowseListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SsdpDeviceManager implements CastDeviceChangeListener {
    private static final String TAG = "SsdpDeviceManager";
    /**
     * CopyOnWriteArrayList lets the for-each scans in hasDevice and deviceRemoved run while other
     * threads add or remove entries, without a ConcurrentModificationException.
     */
    private final List<ServiceInfo> mSsdpDeviceList = new CopyOnWriteArrayList<>();
    /**
     * Held weakly so this manager does not keep the listener alive; every use calls get() and
     * treats a cleared reference like no listener.
     */
    private WeakReference<IBrowseListener> mBrowseListener;
    private final CastControlPoint mControlPoint;
    private CastLogger mLogger;
    private CastMonitor mMonitor;
    /**
     * Used by deviceAdded to ask the sink for its DeviceInfo before an entry is built.
     */
    private final BDLinkSourceImpl mBDLinkSourceImpl;

    private WeakReference<IWriteCacheListener> mSsdpWriteCacheListener;

    /**
     * Returns the live list itself, the same object passed to onSsdpBrowse, so callers see later
     * changes.
     */
    public List<ServiceInfo> getServiceInfoList() {
        return mSsdpDeviceList;
    }

    /**
     * Empties both the local list and the control point's list without notifying the browse
     * listener.
     */
    public void clearBrowseResult() {
        mLogger.d(TAG, " clearBrowseResult clear device");
        mSsdpDeviceList.clear();
        if (mControlPoint != null) {
            mControlPoint.clearDeviceList();
        }
    }

    /**
     * Sends the list already held to the browse listener, tagged "exist" in the monitor event; an
     * empty list or a missing listener sends nothing.
     */
    public void onBrowseAlreadyExistDeviceList() {
        if (mSsdpDeviceList.isEmpty()) {
            mLogger.d(TAG, " onBrowseAlreadyExistDeviceList deviceList is empty");
            return;
        }

        IBrowseListener listener = mBrowseListener != null ? mBrowseListener.get() : null;
        if (listener != null) {
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("ssdp_type", "exist");
            mMonitor.getSourceMonitor().trackSsdpBrowseEvent("ssdp_start_browse_success", eventMap);
            listener.onSsdpBrowse(8, mSsdpDeviceList);
        } else {
            mLogger.d(TAG, " onBrowseAlreadyExistDeviceList listener is null");
        }
    }

    public void setBrowseListener(IBrowseListener listener) {
        mBrowseListener = new WeakReference<>(listener);
    }

    public void setSsdpWriteCacheListener(IWriteCacheListener listener) {
        mSsdpWriteCacheListener = new WeakReference<>(listener);
    }

    /**
     * Presence is checked by ip and port, but removal goes through List.remove, which relies on
     * ServiceInfo.equals to find the stored entry; the listener is notified after the removal.
     */
    public void ensureDeviceRemoved(ServiceInfo serviceInfo) {
        if (serviceInfo == null || !hasDevice(serviceInfo.ip, serviceInfo.port)) {
            return;
        }
        mLogger.d(TAG, "ensureDeviceRemoved: serviceInfo: " + serviceInfo);
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("serviceInfo", serviceInfo != null ? serviceInfo.toString() : "");
        eventMap.put("ssdp_type", "remove");
        mMonitor.getSourceMonitor().trackSsdpBrowseEvent("ssdp_start_browse_success", eventMap);
        mSsdpDeviceList.remove(serviceInfo);
        IBrowseListener listener = mBrowseListener != null ? mBrowseListener.get() : null;
        if (listener != null) {
            listener.onSsdpBrowse(8, mSsdpDeviceList);
        } else {
            mLogger.d(TAG, " deviceRemoved listener is null");
        }
    }

    /**
     * Unlike deviceAdded, no DeviceInfo is queried and the cached ServiceInfo is stored as given;
     * without a live browse listener the entry is dropped rather than kept for later.
     */
    public void onDiskCacheFoundService(ServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            return;
        }
        mLogger.d(TAG, "onDiskCacheFoundService: serviceInfo: " + serviceInfo);
        if (hasDevice(serviceInfo.ip, serviceInfo.port)) {
            return;
        }
        IBrowseListener listener = mBrowseListener != null ? mBrowseListener.get() : null;
        if (listener != null) {
            mSsdpDeviceList.add(serviceInfo);
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("serviceInfo", serviceInfo.toString());
            eventMap.put("ssdp_type", "diskcache");
            mMonitor.getSourceMonitor().trackSsdpBrowseEvent("ssdp_start_browse_success", eventMap);
            listener.onSsdpBrowse(8, mSsdpDeviceList);
            IWriteCacheListener writeCacheListener = mSsdpWriteCacheListener != null ? mSsdpWriteCacheListener.get() : null;
            if (writeCacheListener != null) {
                writeCacheListener.writeCache(serviceInfo);
            }
        }
    }

    @Override
    public void deviceAdded(CastDevice castDevice) {
        if (castDevice == null) {
            mLogger.d(TAG, " deviceAdded device is null ");
            return;
        }
        mLogger.d(TAG, " deviceAdded device is : " + castDevice);
        String ip = castDevice.getIp();
        int port = castDevice.getPort();
        // Because the key is only ip and port, a sink that later reports a different name or
        // version keeps its first entry.
        if (hasDevice(ip, port)) {
            mLogger.d(TAG, " deviceAdded has add device no need update");
            return;
        }

        IBrowseListener listener = mBrowseListener != null ? mBrowseListener.get() : null;
        if (listener != null) {
            if (mBDLinkSourceImpl != null) {
                DeviceInfo deviceInfo = mBDLinkSourceImpl.getSinkDeviceInfo(ip, port);
                ServiceInfo serviceInfo = generateServiceInfo(castDevice, deviceInfo);
                mSsdpDeviceList.add(serviceInfo);
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("serviceInfo", serviceInfo.toString());
                eventMap.put("ssdp_type", "add");
                mMonitor.getSourceMonitor().trackSsdpBrowseEvent("ssdp_start_browse_success", eventMap);
                listener.onSsdpBrowse(8, mSsdpDeviceList);
                IWriteCacheListener writeCacheListener = mSsdpWriteCacheListener != null ? mSsdpWriteCacheListener.get() : null;
                if (writeCacheListener != null) {
                    writeCacheListener.writeCache(serviceInfo);
                }
            }
        } else {
            mLogger.d(TAG, " deviceAdded listener is null");
        }
    }

    @Override
    public void deviceRemoved(CastDevice castDevice) {
        if (castDevice == null) {
            mLogger.d(TAG, " deviceRemoved device is null ");
            return;
        }
        mLogger.d(TAG, " deviceRemoved device is : " + castDevice);
        String ip = castDevice.getIp();
        int port = castDevice.getPort();
        if (!hasDevice(ip, port)) {
            mLogger.d(TAG, " deviceRemoved has device has remove");
            return;
        }
        ServiceInfo matchedServiceInfo = null;
        // The scan continues after a match, so the last entry with this ip and port is the one
        // removed; removing this exact object avoids depending on ServiceInfo.equals.
        for (ServiceInfo serviceInfo : mSsdpDeviceList) {
            if (serviceInfo.ip.equals(ip) && serviceInfo.port == port) {
                matchedServiceInfo = serviceInfo;
            }
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("serviceInfo", matchedServiceInfo != null ? matchedServiceInfo.toString() : "");
        eventMap.put("ssdp_type", "remove");
        mMonitor.getSourceMonitor().trackSsdpBrowseEvent("ssdp_start_browse_success", eventMap);
        mSsdpDeviceList.remove(matchedServiceInfo);
        IBrowseListener listener = mBrowseListener != null ? mBrowseListener.get() : null;
        if (listener != null) {
            listener.onSsdpBrowse(8, mSsdpDeviceList);
        } else {
            mLogger.d(TAG, " deviceRemoved listener is null");
        }
    }

    /**
     * A null or empty ip returns false, so such a device counts as new in deviceAdded and as
     * absent in both remove paths.
     */
    private boolean hasDevice(String ip, int port) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        for (ServiceInfo serviceInfo : mSsdpDeviceList) {
            if (serviceInfo.ip.equals(ip) && serviceInfo.port == port) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts from the SSDP device's ip, port, name and service type and enriches the entry when
     * DeviceInfo is present: data comes from it, and for protocols containing "BDLink" its name
     * replaces the SSDP name. With deviceInfo null the entry gets data "", the SSDP name,
     * "source_bdlink_has_device_info" set to "false", and both detect and ping support off.
     */
    private ServiceInfo generateServiceInfo(CastDevice device, DeviceInfo deviceInfo) {
        String sinkVersion = device.getSinkVersion();
        String sinkDeviceName = device.getMyName();
        String data = "";
        if (deviceInfo != null) {
            mLogger.i(TAG, "generateServiceInfo deviceInfo: " + deviceInfo);
            data = deviceInfo.data;
            if (device.getProtocol().contains("BDLink")) {
                sinkDeviceName = deviceInfo.name;
            }
        }
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.ip = device.getIp();
        serviceInfo.port = device.getPort();
        serviceInfo.name = sinkDeviceName;
        serviceInfo.data = data;
        serviceInfo.deviceParams.put("source_bdlink_has_device_info", String.valueOf(deviceInfo != null));
        // The sink version key is written only when the device reported a non-empty version.
        if (!TextUtils.isEmpty(sinkVersion)) {
            serviceInfo.deviceParams.put("com.ss.cast:sink-bdlink", sinkVersion);
        }
        serviceInfo.setSupportDetect(deviceInfo != null);
        serviceInfo.setSupportPing(deviceInfo != null && deviceInfo.supportPing());
        serviceInfo.setPrivateChannel(device.getServiceType());
        return serviceInfo;
    }

    /**
     * Registers with the control point at once, so controlPoint must be non-null; devices reported
     * before setBrowseListener is called are not stored, since no listener is reachable yet.
     */
    public SsdpDeviceManager(ContextManager.CastContext castContext, BDLinkSourceImpl bdLinkSourceImpl, CastControlPoint controlPoint) {
        this.mLogger = ContextManager.getLogger(castContext);
        this.mMonitor = ContextManager.getMonitor(castContext);
        this.mBDLinkSourceImpl = bdLinkSourceImpl;
        this.mControlPoint = controlPoint;
        this.mControlPoint.addDeviceChangeListener(this);
    }
}

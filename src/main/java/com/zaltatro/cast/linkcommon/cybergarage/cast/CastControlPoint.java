/*
 * Discovers cast devices over a custom SSDP exchange. start opens a notify socket list and a
 * search-response socket list, hands both this object, and sends a search, which repeats on a
 * schedule when cycle search is enabled. The sockets call back notifyReceived for alive or byebye
 * notices and searchResponseReceived for replies. Both paths end in addDevice or removeDevice,
 * which accept a packet only if its protocol and service equal the values set with setProtocol and
 * setSearchTarget. Accepted devices are kept in a map keyed by device id, and each change is
 * reported to the registered listeners under a write lock.
 */
package com.zaltatro.cast.linkcommon.cybergarage.cast;

import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Dispatcher;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.cast.common.utils.DLNAOptionUtils;
import com.zaltatro.cast.linkcommon.cybergarage.util.ListenerList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CastControlPoint {
    // Constants -----------------------------------------------
    private static final String TAG = CastControlPoint.class.getSimpleName();
    /**
     * Sent as the protocol version header of every search request.
     */
    private static final String PROTOCOL_VERSION = "1";

    private boolean mIsStart = false;
    /**
     * Listeners are called from addDevice and removeDevice while devLock's write lock is held.
     */
    private ListenerList deviceChangeListenerList = new ListenerList();

    private static final int QUICK_SEARCH_INTERVAL_SECONDS = 1;
    // quick search 15 times, then slow search
    private static final int MAX_QUICK_SEARCH_COUNT = 15;
    private static final int SLOW_SEARCH_INTERVAL_SECONDS = 3;
    /**
     * With these values cycle search posts 15 times at the quick interval, then 15 more at
     * 3-second intervals, and stops once searchCount reaches 30.
     */
    private static final int MAX_SEARCH_COUNT = 30;

    private String mProtocol;
    private String mSearchTarget;
    private String mSourceVersion;

    private CastSSDPNotifySocketList mSsdpNotifySocketList;
    private CastSSDPSearchResponseSocketList mSsdpSearchResponseSocketList;

    /**
     * Makes a listener callback and its map update one step, so notifications and map writes for
     * two packets cannot interleave.
     */
    private final ReentrantReadWriteLock devLock = new ReentrantReadWriteLock();
    /**
     * Keyed by device id; a later alive packet for the same id replaces the stored device.
     */
    private final ConcurrentHashMap<String, CastDevice> mDeviceMap = new ConcurrentHashMap<>();
    /**
     * Only changed by the scheduled search task; each search call resets it to zero.
     */
    private int searchCount = 0;
    private ContextManager.CastContext mCastContext;
    private CastLogger mLogger;
    private CastMonitor mMonitor;

    private CastSSDPNotifySocketList getSSDPNotifySocketList() {
        return mSsdpNotifySocketList;
    }

    private CastSSDPSearchResponseSocketList getSSDPSearchResponseSocketList() {
        return mSsdpSearchResponseSocketList;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getSearchTarget() {
        return mSearchTarget;
    }

    public String getSourceVersion() {
        return mSourceVersion;
    }

    public boolean isStart() {
        return mIsStart;
    }

    public void clearDeviceList() {
        mDeviceMap.clear();
    }

    ////////////////////////////////////////////////
    //	Start/Stop
    ////////////////////////////////////////////////

    public boolean stop() {
        // Tears down both socket lists in stop, close, clear order and always returns true. start
        // calls it first, so it also runs on lists that have not been opened yet.
        mLogger.i(TAG, " stop begin");
        CastSSDPNotifySocketList ssdpSockList = getSSDPNotifySocketList();
        ssdpSockList.stop();
        ssdpSockList.close();
        ssdpSockList.clear();
        CastSSDPSearchResponseSocketList searchRes = getSSDPSearchResponseSocketList();
        searchRes.stop();
        searchRes.close();
        searchRes.clear();
        mIsStart = false;
        mLogger.i(TAG, " stop end");
        return true;
    }

    // ssdp cycle search support
    public void search() {
        // The request is built once and reused by every scheduled post, so later changes to
        // protocol or search target do not reach a cycle that is already running.
        final CastSSDPSearchRequest msReq = new CastSSDPSearchRequest(mCastContext);
        msReq.setProtocol(getProtocol());
        msReq.setSearchTarget(getSearchTarget());
        msReq.setSourceVersion(getSourceVersion());
        msReq.setProtocolVersion(PROTOCOL_VERSION);
        final CastSSDPSearchResponseSocketList ssdpSearchResponseSocketList = getSSDPSearchResponseSocketList();
        if (DLNAOptionUtils.isEnableSsdpCycleSearch(mCastContext)) {
            // Resetting the count and cancelling any earlier bdlink_browse task makes a new search
            // restart the quick phase instead of running two cycles.
            searchCount = 0;
            Dispatcher.getInstance().shutdownScheduleService("bdlink_browse");
            Dispatcher.getInstance().schedule("bdlink_browse", new Runnable() {
                @Override
                public void run() {
                    // Ends the cycle once the list holds no sockets, for example after stop has
                    // cleared it.
                    if (ssdpSearchResponseSocketList == null || ssdpSearchResponseSocketList.isEmpty()) {
                        Dispatcher.getInstance().shutdownScheduleService("bdlink_browse");
                        mLogger.d(TAG, "no available socket, stop cyclic search");
                        return;
                    }
                    ssdpSearchResponseSocketList.post(msReq, DLNAOptionUtils.isEnableSourceBDLinkSSDPBroadcast(mCastContext));
                    searchCount++;
                    mLogger.d(TAG, "searchCount is " + searchCount);
                    // quick search mode, check to reduce the search rate.
                    if (searchCount == MAX_QUICK_SEARCH_COUNT) {
                        Dispatcher.getInstance().shutdownScheduleService("bdlink_browse");
                        // Rescheduling this same runnable keeps searchCount and msReq, so counting
                        // continues from 15 at the slower rate.
                        Dispatcher.getInstance().schedule("bdlink_browse", this, SLOW_SEARCH_INTERVAL_SECONDS, SLOW_SEARCH_INTERVAL_SECONDS);
                        mLogger.d(TAG, "change to slow search");
                    }

                    // reach max search count, stop cyclic search
                    if (searchCount >= MAX_SEARCH_COUNT) {
                        // After 15 quick posts and 15 slow ones, the 30th post lands here and ends
                        // the cycle.
                        Dispatcher.getInstance().shutdownScheduleService("bdlink_browse");
                        mLogger.d(TAG, "reach max search count, stop cyclic search");
                    }
                }
            }, QUICK_SEARCH_INTERVAL_SECONDS, 0);
        } else {
            // Without cycle search a single request is posted.
            ssdpSearchResponseSocketList.post(msReq, DLNAOptionUtils.isEnableSourceBDLinkSSDPBroadcast(mCastContext));
        }
    }

    public boolean start() {
        mLogger.d(TAG, " start begin");
        // Clears any previous run so the sockets are not opened twice.
        stop();

        CastSSDPNotifySocketList ssdpSockList = getSSDPNotifySocketList();
        // The notify list opens first. If it fails nothing else is open yet, so the method returns
        // without another stop.
        if (ssdpSockList.open(DLNAOptionUtils.isEnableSourceBDLinkSSDPBroadcast(mCastContext)) == false) {
            mLogger.w(TAG, " ssdp notify socket open failed");
            mMonitor.getSourceMonitor().trackSsdpErrorEvent("ssdp_start_browse_failed", 1001, "ssdp notify socket open failed");
            return false;
        }
        ssdpSockList.setControlPoint(this);
        ssdpSockList.start();

        CastSSDPSearchResponseSocketList ssdpSearchResponseSocketList = getSSDPSearchResponseSocketList();
        // By this point the notify list is already running, so a failure here calls stop to close
        // it before returning false.
        if (ssdpSearchResponseSocketList.open(0) == false) {
            mLogger.i(TAG, " ssdp search response socket open failed");
            mMonitor.getSourceMonitor().trackSsdpErrorEvent("ssdp_start_browse_failed", 1002, "ssdp search response socket open failed");
            stop();
            return false;
        }
        ssdpSearchResponseSocketList.setControlPoint(this);
        ssdpSearchResponseSocketList.start();
        // The first search goes out before mIsStart turns true, so isStart reports true only after
        // both lists have opened.
        search();
        mIsStart = true;
        mLogger.i(TAG, " start end");
        return true;
    }

    /**
     * Search replies take the same path as alive notices.
     */
    public void searchResponseReceived(CastSSDPPacket packet) {
        addDevice(packet);
    }

    ////////////////////////////////////////////////
    //	Constroctor
    ////////////////////////////////////////////////
    public CastControlPoint(ContextManager.CastContext context) {
        mCastContext = context;
        mLogger = ContextManager.getLogger(context);
        mMonitor = ContextManager.getMonitor(context);
        mSsdpNotifySocketList = new CastSSDPNotifySocketList(context, null);
        mSsdpSearchResponseSocketList = new CastSSDPSearchResponseSocketList(context, null);
    }

    ////////////////////////////////////////////////
    //	Protocol
    ////////////////////////////////////////////////
    public void setProtocol(String protocol) {
        mProtocol = protocol;
    }

    ////////////////////////////////////////////////
    //	SearchTarget
    ////////////////////////////////////////////////
    public void setSearchTarget(String stype) {
        mSearchTarget = stype;
    }

    ////////////////////////////////////////////////
    //	SourceVersion
    ////////////////////////////////////////////////
    public void setSourceVersion(String sourceVersion) {
        mSourceVersion = sourceVersion;
    }

    ////////////////////////////////////////////////
    //	addDeviceChangeListener
    ////////////////////////////////////////////////
    public void addDeviceChangeListener(CastDeviceChangeListener listener) {
        deviceChangeListenerList.add(listener);
    }

    ////////////////////////////////////////////////
    //	removeDeviceChangeListener
    ////////////////////////////////////////////////
    public void removeDeviceChangeListener(CastDeviceChangeListener listener) {
        deviceChangeListenerList.remove(listener);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //	SSDP Action
    //////////////////////////////////////////////////////////////////////////////////////
    public void notifyReceived(CastSSDPPacket ssdpPacket) {
        // Packets that are neither alive nor byebye are ignored.
        if (ssdpPacket.isAlive()) {
            addDevice(ssdpPacket);
        } else if (ssdpPacket.isByeBye()) {
            removeDevice(ssdpPacket);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //	Device Change Action
    //////////////////////////////////////////////////////////////////////////////////////

    public void performAddDeviceListener(CastDevice dev) {
        // Listeners are read by index, up to a count taken once before the loop.
        int nListener = deviceChangeListenerList.size();
        for (int i = 0; i < nListener; i++) {
            CastDeviceChangeListener listener = (CastDeviceChangeListener) deviceChangeListenerList.get(i);
            listener.deviceAdded(dev);
        }
    }

    public void performRemoveDeviceListener(CastDevice dev) {
        int nListener = deviceChangeListenerList.size();
        for (int i = 0; i < nListener; i++) {
            CastDeviceChangeListener listener = (CastDeviceChangeListener) deviceChangeListenerList.get(i);
            listener.deviceRemoved(dev);
        }
    }

    /**
     * Listeners hear deviceAdded before the map holds the device. A repeated alive packet for a
     * known id fires deviceAdded again.
     */
    private void addDevice(CastDevice dev) {
        if (dev == null) {
            return;
        }
        devLock.writeLock().lock();
        try {
            performAddDeviceListener(dev);
            mDeviceMap.put(dev.getDeviceId(), dev);
        } finally {
            devLock.writeLock().unlock();
        }
    }

    private void removeDevice(CastDevice dev) {
        // Listeners are told even when the id is not in the map; the packet-based removeDevice
        // checks for the id first.
        devLock.writeLock().lock();
        try {
            performRemoveDeviceListener(dev);
            mDeviceMap.remove(dev.getDeviceId());
        } finally {
            devLock.writeLock().unlock();
        }
    }

    public void onDeviceOffline(ServiceInfo offlineDevice) {
        if (offlineDevice == null) {
            return;
        }
        // Matches by ip and port rather than by id. The concurrent map's iterator tolerates
        // removal during the loop, so every matching entry is removed.
        for (Map.Entry entry : mDeviceMap.entrySet()) {
            CastDevice castDevice = (CastDevice) entry.getValue();
            if (offlineDevice.ip.equals(castDevice.getIp()) && offlineDevice.port == castDevice.getPort()) {
                removeDevice(castDevice);
            }
        }

    }

    ////////////////////////////////////////////////
    //	add/remove
    ////////////////////////////////////////////////
    private void addDevice(CastSSDPPacket ssdpPacket) {
        mLogger.d(TAG, " addDevice ssdpPacket is " + ssdpPacket);
        if (ssdpPacket == null) {
            mLogger.d(TAG, " addDevice ssdpPacket is null");
            return;
        }

        // Exact match against the configured protocol: an empty value, or one that differs in any
        // character, drops the packet.
        String protocol = ssdpPacket.getProtocol();
        if (TextUtils.isEmpty(protocol) || !protocol.equals(getProtocol())) {
            mLogger.d(TAG, " addDevice protocol error");
            return;
        }
        String st = ssdpPacket.getService();
        if (TextUtils.isEmpty(st) || !st.equals(getSearchTarget())) {
            mLogger.d(TAG, " addDevice service error");
            return;
        }
        int port;
        try {
            // A port header of "8080" gives 8080. A missing or non-numeric one throws
            // NumberFormatException, and the packet is dropped.
            port = Integer.parseInt(ssdpPacket.getPort());
        } catch (NumberFormatException e) {
            mLogger.d(TAG, " addDevice port error");
            return;
        }

        Map<String, String> infos = new HashMap<String, String>();
        infos.put("ssdp_packet", ssdpPacket.toString());
        infos.put("ssdp_type", "alive");
        // Tracked only after the protocol, service and port checks have all passed.
        mMonitor.getSourceMonitor().trackSsdpBrowseEvent("ssdp_receive_success", infos);

        // Lease time is not set here, so devices found this way keep the int default of 0.
        CastDevice device = new CastDevice(mCastContext);
        device.setDeviceId(ssdpPacket.getDeviceId());
        device.setServiceType(ssdpPacket.getService());
        device.setProtocol(ssdpPacket.getProtocol());
        device.setIp(ssdpPacket.getIp());
        device.setPort(port);
        device.setMyName(ssdpPacket.getMyName());
        device.setSinkVersion(ssdpPacket.getSinkVersion());
        addDevice(device);
    }

    private void removeDevice(CastSSDPPacket ssdpPacket) {
        mLogger.d(TAG, " removeDevice ssdpPacket is " + ssdpPacket);
        if (ssdpPacket == null) {
            mLogger.d(TAG, " removeDevice ssdpPacket is null");
            return;
        }
        // Byebye packets pass the same protocol and service checks, but no port check.
        String protocol = ssdpPacket.getProtocol();
        if (TextUtils.isEmpty(protocol) || !protocol.equals(getProtocol())) {
            mLogger.d(TAG, " removeDevice protocol error");
            return;
        }
        String st = ssdpPacket.getService();
        if (TextUtils.isEmpty(st) || !st.equals(getSearchTarget())) {
            mLogger.d(TAG, " removeDevice service error");
            return;
        }

        Map<String, String> infos = new HashMap<String, String>();
        infos.put("ssdp_packet", ssdpPacket.toString());
        infos.put("ssdp_type", "byebye");
        mMonitor.getSourceMonitor().trackSsdpBrowseEvent("ssdp_receive_success", infos);

        String devId = ssdpPacket.getDeviceId();
        devLock.writeLock().lock();
        try {
            // Only ids already in the map notify listeners, and the listeners receive the stored
            // device rather than one built from the byebye.
            if (mDeviceMap.containsKey(devId)) {
                performRemoveDeviceListener(mDeviceMap.get(devId));
                mDeviceMap.remove(devId);
            }
        } finally {
            devLock.writeLock().unlock();
        }
    }
}

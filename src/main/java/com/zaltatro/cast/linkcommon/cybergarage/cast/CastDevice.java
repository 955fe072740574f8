/*
 * Represents one advertised cast device. When started, it sends byebye notices, opens a search
 * socket list on port 1900, answers matching searches, and announces itself once at start and then
 * periodically through a CastAdvertiser. CastControlPoint also builds instances from received
 * packets and only sets and reads their fields. Announcements and search responses copy id,
 * service type, protocol, ip, port, name and sink version into the headers of a new request. Each
 * request is sent on a fresh socket, with an extra broadcast copy when the sink broadcast option
 * is on.
 */
package com.zaltatro.cast.linkcommon.cybergarage.cast;

import android.text.TextUtils;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Logger;
import com.zaltatro.cast.common.utils.DLNAOptionUtils;
import com.zaltatro.cast.linkcommon.cybergarage.net.HostInterface;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.device.SearchListener;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ssdp.SSDP;

import java.util.ArrayList;

public class CastDevice implements SearchListener {
    private static final String TAG = CastDevice.class.getSimpleName();

    /**
     * Created by start and set to null by stop, so each start gets a new advertiser thread.
     */
    private CastAdvertiser mAdvertiser;
    private CastSSDPSearchSocketList mSsdpSearchSockList;

    private final static String PROTOCOL_VERSION = "1";

    private String mDeviceId;
    private String mIp;
    private int mPort;
    private String mProtocol;
    private String mSinkVersion;
    private String mMyName;
    private String mServiceType;

    //	Duration
    private int mLeaseTime;

    /**
     * Snapshot of local addresses taken by start. announce uses this list, while byebye asks
     * HostInterface again each time.
     */
    ArrayList<String> hostAddresses = new ArrayList<String>();

    private ContextManager.CastContext mCastContext;

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getIp() {
        return mIp;
    }

    public int getLeaseTime() {
        return mLeaseTime;
    }

    public String getMyName() {
        return mMyName;
    }

    public int getPort() {
        return mPort;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getServiceType() {
        return mServiceType;
    }

    public String getSinkVersion() {
        return mSinkVersion;
    }

    ////////////////////////////////////////////////
    // Constroctor
    ////////////////////////////////////////////////
    public CastDevice() {
        // Chains to the context constructor with a null context, which every request and socket
        // built by this device then receives.
        this(null);
    }

    ////////////////////////////////////////////////
    //	Start/Stop
    ////////////////////////////////////////////////

    public boolean stop() {
        return stop(true);
    }

    /**
     * byebye goes out first. It uses its own new sockets, so it does not depend on the search list
     * being open.
     */
    private boolean stop(boolean doByeBye) {
        if (doByeBye)
            byebye();

        if (mSsdpSearchSockList != null) {
            mSsdpSearchSockList.stop();
            mSsdpSearchSockList.close();
            mSsdpSearchSockList.clear();
        }

        if (mAdvertiser != null) {
            mAdvertiser.stop();
            // Cleared so the next start creates a new thread instead of reusing a stopped one.
            mAdvertiser = null;
        }

        return true;
    }

    public void announce() {
        // Empty entries are skipped; if start found no addresses, nothing is sent.
        for (String tmpAddress : hostAddresses) {
            if (TextUtils.isEmpty(tmpAddress))
                continue;
            announce(tmpAddress);
        }
    }

    public void byebye() {
        // Queried fresh, so a byebye also covers addresses that appeared after start; null or
        // empty entries are skipped.
        int localAddNums = HostInterface.getNHostAddresses();
        String[] localAddresses = new String[localAddNums];
        for (int i = 0; i < localAddNums; i++)
            localAddresses[i] = HostInterface.getHostAddress(i);
        for (int i = 0; i < localAddNums; i++) {
            if (localAddresses[i] != null && localAddresses[i].length() > 0)
                byebye(localAddresses[i]);
        }
    }

    public boolean start() {
        // Sends byebye and closes the old sockets first, so a restart announces from a clean
        // state.
        stop(true);
        hostAddresses = HostInterface.getHostAddresses();
        // Listens for searches on port 1900 of the given multicast group, plus the IPv6 address
        // from SSDP.
        mSsdpSearchSockList = new CastSSDPSearchSocketList(mCastContext, null, 1900, "239.250.250.250", SSDP.getIPv6Address());
        // On failure, neither announce nor the advertiser is started, and the unopened list stays
        // assigned for the next stop to clear.
        if (mSsdpSearchSockList.open() == false) {
            return false;
        }
        mSsdpSearchSockList.addSearchListener(this);
        mSsdpSearchSockList.start();
        announce();
        // The advertiser sleeps 1000 * leaseTime / 2 ms before each repeat; a lease of 1800 gives
        // 900000 ms, or 15 minutes.
        mAdvertiser = new CastAdvertiser(this);
        mAdvertiser.start();
        return true;
    }

    public String toString() {
        return "Device{" +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mServiceType='" + mServiceType + '\'' +
                ", mIp='" + mIp + '\'' +
                ", mPort='" + mPort + '\'' +
                ", mProtocol='" + mProtocol + '\'' +
                ", mLeaseTime='" + mLeaseTime + '\'' +
                ", mSinkVersion='" + mSinkVersion + '\'' +
                ", mMyName='" + mMyName + '\'' +
                '}';
    }

    /**
     * SearchListener callback from the search sockets; the filtering happens in
     * deviceSearchResponse.
     */
    public void bdlinkDeviceSearchReceived(CastSSDPPacket ssdpPacket) {
        deviceSearchResponse(ssdpPacket);
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public void setLeaseTime(int leaseTime) {
        mLeaseTime = leaseTime;
    }

    public void setMyName(String myName) {
        mMyName = myName;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public void setProtocol(String protocol) {
        mProtocol = protocol;
    }

    public void setServiceType(String serviceType) {
        mServiceType = serviceType;
    }

    public void setSinkVersion(String sinkVersion) {
        mSinkVersion = sinkVersion;
    }

    public CastDevice(ContextManager.CastContext context) {
        mCastContext = context;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //	Action
    //////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////
    // announce
    ////////////////////////////////////////////////

    public void byebye(String bindAddr) {
        // A byebye carries only id, service, protocol and protocol version, with no ip, port or
        // name.
        CastSSDPNotifyRequest ssdpReq = new CastSSDPNotifyRequest(mCastContext);
        ssdpReq.setNTS("ssdp:byebye");
        ssdpReq.setDeviceId(getDeviceId());
        ssdpReq.setService(getServiceType());
        ssdpReq.setProtocol(getProtocol());
        ssdpReq.setProtocolVersion(PROTOCOL_VERSION);

        Logger.d(TAG, " byebye ssdpReq is : " + ssdpReq + " bindAddr is: " + bindAddr);
        CastSSDPNotifySocket missocket = new CastSSDPNotifySocket(mCastContext, false);
        missocket.post(ssdpReq, bindAddr, 0);
        // With the option on, a second socket also sends the same request by broadcast.
        if (DLNAOptionUtils.isEnableSinkBDLinkSSDPBroadcast(mCastContext)) {
            missocket = new CastSSDPNotifySocket(mCastContext, false);
            missocket.postWithBroadcast(ssdpReq, bindAddr, 0);
        }
    }

    public boolean postSearchResponse(CastSSDPPacket reqPacket) {
        CastSSDPSearchResponse ssdpRes = new CastSSDPSearchResponse(mCastContext);
        ssdpRes.setDeviceId(getDeviceId());
        ssdpRes.setService(getServiceType());
        ssdpRes.setProtocol(getProtocol());
        ssdpRes.setProtocolVersion(PROTOCOL_VERSION);
        ssdpRes.setIp(getIp());
        ssdpRes.setPort(String.valueOf(getPort()));
        ssdpRes.setMyName(getMyName());
        ssdpRes.setSinkVersion(getSinkVersion());

        // The response is unicast back to the address and port the search came from. The method
        // returns true whatever the post does.
        String remoteAddr = reqPacket.getRemoteAddress();
        int remorePort = reqPacket.getRemotePort();

        CastSSDPSearchResponseSocket sendSocket = new CastSSDPSearchResponseSocket(mCastContext);
        Logger.d(TAG, " postSearchResponse ssdpRes is : " + ssdpRes + " remoteAddr is: " + remoteAddr);
        sendSocket.post(remoteAddr, remorePort, ssdpRes);
        return true;
    }

    public void announce(String bindAddr) {
        CastSSDPNotifyRequest ssdpReq = new CastSSDPNotifyRequest(mCastContext);
        ssdpReq.setNTS("ssdp:alive");
        ssdpReq.setDeviceId(getDeviceId());
        ssdpReq.setService(getServiceType());
        ssdpReq.setProtocol(getProtocol());
        ssdpReq.setProtocolVersion(PROTOCOL_VERSION);
        ssdpReq.setIp(getIp());
        ssdpReq.setPort(String.valueOf(getPort()));
        ssdpReq.setMyName(getMyName());
        ssdpReq.setSinkVersion(getSinkVersion());

        Logger.d(TAG, " announce ssdpReq is : " + ssdpReq + " bindAddr is: " + bindAddr);
        CastSSDPNotifySocket missocket = new CastSSDPNotifySocket(mCastContext, false);
        missocket.post(ssdpReq, bindAddr, 0);
        if (DLNAOptionUtils.isEnableSinkBDLinkSSDPBroadcast(mCastContext)) {
            missocket = new CastSSDPNotifySocket(mCastContext, false);
            missocket.postWithBroadcast(ssdpReq, bindAddr, 0);
        }
    }

    public void deviceSearchResponse(CastSSDPPacket ssdpPacket) {
        Logger.d(TAG, "deviceSearchResponse, ssdpPacket:" + ssdpPacket);
        String ssdpReqSearchResponse = ssdpPacket.getSearchTarget();
        String ssdpProtocol = ssdpPacket.getProtocol();

        // Uses contains rather than equals, so any search target that includes this device's
        // service type matches. An empty target, or an empty service type on this device, drops
        // the search.
        if (TextUtils.isEmpty(ssdpReqSearchResponse) || TextUtils.isEmpty(getServiceType()) || !ssdpReqSearchResponse.contains(getServiceType())) {
            Logger.d(TAG, "deviceSearchResponse, searchTarget:" + ssdpReqSearchResponse + " getServiceType " + getServiceType());
            return;
        }

        // The protocol is matched the same way, by substring.
        if (TextUtils.isEmpty(ssdpProtocol) || TextUtils.isEmpty(getProtocol()) || !ssdpProtocol.contains(getProtocol())) {
            Logger.d(TAG, "deviceSearchResponse, protocol:" + ssdpProtocol + " getProtocol() " + getProtocol());
            return;
        }

        postSearchResponse(ssdpPacket);
    }

}

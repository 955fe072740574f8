/*
 * Manages a set of HTTPServer instances, one per local address, all opened on the port held in the
 * port field and sharing one server type. Each open variant takes its addresses from the
 * constructor or, if none were given, from HostInterface. It creates and opens a server for each
 * address and keeps only those that bind; start, stop, close and addRequestListener then apply to
 * every server currently in the list. openBDLink and openUseRandomPort also count IPv4 and IPv6
 * results and send a summary event, while open reports per-address failures through
 * trackStartServerInfo.
 */
package com.zaltatro.cast.linkcommon.cybergarage.http;

import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Logger;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.Utils;
import com.zaltatro.cast.linkcommon.cybergarage.net.HostInterface;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class HTTPServerList extends Vector {
    private static final String TAG = "BDDLNA.HTTPServerList";
    /**
     * Addresses given to the four-argument constructor; when null, each open call discovers
     * addresses afresh and does not store them here.
     */
    private InetAddress binds[] = null;
    /**
     * Port used for every server opened; open(int), openBDLink(int) and openUseRandomPort
     * overwrite it, and the new value persists for later calls.
     */
    private int port = 4004;

    private final CastLogger mLogger;
    private final CastMonitor mMonitor;
    private final ContextManager.CastContext mCastContext;
    private final HTTPServerType httpServerType;
    /**
     * Null when built with the four-argument constructor, which makes trackDlnaBrowseError skip
     * its tracker step.
     */
    private TeaEventTrack mTeaEventTrack;


    /**
     * close, start and stop act only on servers already in the list; close does not remove them,
     * so the Vector keeps closed servers.
     */
    public void close() {
        int nServers = size();
        for (int n = 0; n < nServers; n++) {
            HTTPServer server = getHTTPServer(n);
            if (server != null) {
                server.close();
            }
        }
    }

    public void start() {
        int nServers = size();
        for (int n = 0; n < nServers; n++) {
            HTTPServer server = getHTTPServer(n);
            if (server != null) {
                server.start();
            }
        }
    }

    public void stop() {
        int nServers = size();
        for (int n = 0; n < nServers; n++) {
            HTTPServer server = getHTTPServer(n);
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * Returns the bind address text of the first server whose getBindAddress string matches
     * Utils.IPV4_PATTERN, or null when none matches, including when the list is empty.
     */
    public String getFirstIPv4Address() {
        int nServers = size();
        for (int index = 0; index < nServers; index++) {
            HTTPServer httpServer = getHTTPServer(index);
            if (httpServer != null && Utils.IPV4_PATTERN.matcher(httpServer.getBindAddress()).matches())
                return httpServer.getBindAddress();
        }
        return null;
    }

    /**
     * Opens one server per usable address on the current port and returns how many opened; servers
     * from earlier calls stay in the list and new ones are appended.
     */
    public int openBDLink() {
        // This local copy hides the field, so discovered addresses are used only for this call.
        InetAddress[] binds = this.binds;
        int successNum = 0;
        int successIPv4Num = 0;
        int successIPv6Num = 0;
        if (binds == null) {
            ArrayList<InetAddress> inetAddressList = HostInterface.getInetAddress();
            // With no addresses the summary is still sent with every count at 0, and nothing is
            // added.
            if (inetAddressList.isEmpty()) {
                mLogger.d(TAG, "BDLink http server inetAddressList is empty");
                mMonitor.sendSinkEvent("BDLink_Start_Server_Info", "BDLink http server inetAddressList is empty");
                trackBDLinkStartServerResult(0, 0, 0, 0, 0, 0, "", port);
                return 0;
            }
            int inetAddressSize = inetAddressList.size();
            binds = new InetAddress[inetAddressSize];
            for (int index = 0; index < binds.length; index++) {
                binds[index] = inetAddressList.get(index);
            }
        }
        for (int i = 0; i < binds.length; i++) {
            HTTPServer httpServer = new HTTPServer(mCastContext, httpServerType);
            InetAddress bindAddress = binds[i];
            // An address is usable only if it is non-null and has a non-empty host address; the
            // literal host address string is what open resolves and binds.
            if (bindAddress != null && !TextUtils.isEmpty(bindAddress.getHostAddress())
                    && httpServer.open(bindAddress.getHostAddress(), port)) {
                add(httpServer);
                successNum++;
                // Only successful binds are counted here; the family counts below cover every
                // usable address, so the summary can compare the two.
                if (bindAddress instanceof Inet4Address) {
                    successIPv4Num++;
                } else if (bindAddress instanceof Inet6Address) {
                    successIPv6Num++;
                }
            } else {
                if (bindAddress != null && !TextUtils.isEmpty(bindAddress.getHostAddress())) {
                    mMonitor.sendSinkEvent("BDLink_Start_Server_Info", "BDLink Http server bindAddresses open failure i:" + i + ",add:" + bindAddress.getHostAddress() + ",port:" + port);
                } else {
                    mMonitor.sendSinkEvent("BDLink_Start_Server_Info", "BDLink Http server bindAddresses null i:" + i);
                }
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        int ipNum = 0;
        int ipv4Num = 0;
        int ipv6Num = 0;
        for (InetAddress bindAddress : binds) {
            if (bindAddress != null
                    && !TextUtils.isEmpty(bindAddress.getHostAddress())) {
                ipNum++;
                stringBuilder.append(bindAddress.getHostAddress()).append(",");
                if (bindAddress instanceof Inet4Address) {
                    ipv4Num++;
                } else if (bindAddress instanceof Inet6Address) {
                    ipv6Num++;
                }
            }
        }
        // A failure is reported only when no address bound; partial success shows up only in the
        // counts passed below.
        if (successNum == 0) {
            Logger.d(TAG, "BDLink Http server list open failure. binds:" + stringBuilder + ",port:" + port);
            mMonitor.sendSinkEvent("BDLink_Start_Server_Info", "BDLink Http server list open failure. bindAddresses:" + stringBuilder + ",port:" + port);
        }
        trackBDLinkStartServerResult(ipNum, ipv4Num, ipv6Num, successNum, successIPv4Num, successIPv6Num, stringBuilder.toString(), port);
        return successNum;
    }


    /**
     * Unlike openBDLink this returns the port, not the count, and 0 when no server opened.
     */
    public int openUseRandomPort() {
        int successNum = 0;
        // Resetting the field to 0 makes the first successful open take a system-chosen port,
        // which then overwrites the field, so later addresses try the same one; for example, the
        // first address binds 41000 and the second is opened on 41000 and fails if that port is
        // taken there.
        port = 0;
        InetAddress[] binds = this.binds;
        int successIPv4Num = 0;
        int successIPv6Num = 0;
        if (binds == null) {
            ArrayList<InetAddress> inetAddressList = HostInterface.getInetAddress();
            if (inetAddressList.isEmpty()) {
                Logger.d(TAG, "BDLink http server inetAddressList is empty");
                mMonitor.sendSinkEvent("BDLink_Start_Server_Info", "BDLink http server inetAddressList is empty");
                trackBDLinkStartServerResult(0, 0, 0, 0, 0, 0, "", port);
                return 0;
            }
            int inetAddressSize = inetAddressList.size();
            binds = new InetAddress[inetAddressSize];
            for (int index = 0; index < binds.length; index++) {
                binds[index] = inetAddressList.get(index);
            }
        }
        for (int i = 0; i < binds.length; i++) {
            HTTPServer httpServer = new HTTPServer(mCastContext, httpServerType);
            InetAddress bindAddress = binds[i];
            if (bindAddress != null && !TextUtils.isEmpty(bindAddress.getHostAddress())
                    && httpServer.open(bindAddress.getHostAddress(), port)) {
                add(httpServer);
                successNum++;
                // Only the first success sets the port; after that port is non-zero.
                if (port == 0)
                    port = httpServer.getBindPort();
                if (bindAddress instanceof Inet4Address) {
                    successIPv4Num++;
                } else if (bindAddress instanceof Inet6Address) {
                    successIPv6Num++;
                }
            } else {
                if (bindAddress != null && !TextUtils.isEmpty(bindAddress.getHostAddress())) {
                    // For a failure before any success, this message shows port 0.
                    mMonitor.sendSinkEvent("BDLink_Start_Server_Info", "BDLink Http server bindAddresses open failure i:" + i + ",add:" + bindAddress.getHostAddress() + ",port:" + port);
                } else {
                    mMonitor.sendSinkEvent("BDLink_Start_Server_Info", "BDLink Http server bindAddresses null i:" + i);
                }
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        int ipNum = 0;
        int ipv4Num = 0;
        int ipv6Num = 0;
        for (InetAddress bindAddress : binds) {
            if (bindAddress != null
                    && !TextUtils.isEmpty(bindAddress.getHostAddress())) {
                ipNum++;
                stringBuilder.append(bindAddress.getHostAddress()).append(",");
                if (bindAddress instanceof Inet4Address) {
                    ipv4Num++;
                } else if (bindAddress instanceof Inet6Address) {
                    ipv6Num++;
                }
            }
        }
        if (successNum == 0) {
            Logger.d(TAG, "BDLink Http server list open failure. binds:" + stringBuilder + ",port:" + port);
            mMonitor.sendSinkEvent("BDLink_Start_Server_Info", "BDLink Http server list open failure. bindAddresses:" + stringBuilder + ",port:" + port);
        }
        trackBDLinkStartServerResult(ipNum, ipv4Num, ipv6Num, successNum, successIPv4Num, successIPv6Num, stringBuilder.toString(), port);
        // The field keeps the chosen port, so a later open() uses it too.
        return port;
    }

    /**
     * Unlike the BDLink variants, it works with plain address strings, does not count address
     * families and reports through trackStartServerInfo for any server type.
     */
    public int open() {
        String bindAddresses[] = null;

        if (binds != null) {
            bindAddresses = new String[binds.length];
            for (int i = 0; i < binds.length; i++)
                bindAddresses[i] = binds[i].getHostAddress();
        } else {
            // An empty address list is reported, but execution continues with a zero-length array,
            // which leads to the failure branch below.
            ArrayList<String> hostAddrList = HostInterface.getHostAddresses();
            int nHostAddrs = hostAddrList.size();
            if (nHostAddrs < 1)
                trackStartServerInfo(httpServerType + " Http server list nHostAddrs < 1");
            bindAddresses = new String[nHostAddrs];
            for (int i = 0; i < nHostAddrs; i++)
                bindAddresses[i] = hostAddrList.get(i);
        }

        int successNum = 0;

        for (int i = 0; i < bindAddresses.length; i++) {
            HTTPServer httpServer = new HTTPServer(mCastContext, httpServerType);
            // A null entry skips open and goes to the failure report, which then names the index
            // instead of the address.
            if (bindAddresses[i] != null && httpServer.open(bindAddresses[i], port)) {
                add(httpServer);
                successNum++;
            } else {
                trackStartServerInfo(bindAddresses[i] == null ? httpServerType + " Http server bindAddresses null i:" + i :
                        httpServerType + " Http server bindAddresses open failure i:" + i + ",add:" + bindAddresses[i] + ",port:" + port);
            }
        }

        if (successNum == 0) {
            // Arrays.toString prints "null" here when the addresses were discovered rather than
            // supplied.
            trackStartServerInfo(httpServerType + " Http server list open failure. binds:" + Arrays.toString(binds) + ",port:" + port);
            // Source-side DLNA servers also get a browse error with no device, since
            // trackStartServerInfo sends no monitor event for that type.
            if (HTTPServerType.DLNA_SOURCE == httpServerType) {
                mLogger.d(TAG, "_DLNA_SEARCH Http server list open failure. binds:" + binds + ",port:" + port);
                trackDlnaBrowseError(null, 900008, "BDDLNA Http server list open failure.", "");
            }
        }

        mLogger.d(TAG, "open server number = " + successNum);
        return successNum;
    }

    /**
     * Vector.get throws ArrayIndexOutOfBoundsException for a bad index; that case becomes null,
     * which is why the loops above check for null.
     */
    public HTTPServer getHTTPServer(int n) {
        try {
            return (HTTPServer) get(n);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return null;
    }

    /**
     * Sets the port field, which persists, then reports whether at least one server opened.
     */
    public boolean open(int port) {
        this.port = port;
        return open() == 0 ? false : true;
    }

    public boolean openBDLink(int port) {
        this.port = port;
        return openBDLink() == 0 ? false : true;
    }

    /**
     * Only servers present now receive the listener, so call this after open; servers added by a
     * later open call do not get it.
     */
    public void addRequestListener(HTTPRequestListener listener) {
        int nServers = size();
        for (int n = 0; n < nServers; n++) {
            HTTPServer server = getHTTPServer(n);
            if (server != null)
                server.addRequestListener(listener);
        }
    }

    /**
     * Every type is logged; the three types tested here also send a monitor event, while
     * DLNA_SOURCE and any other type are only logged.
     */
    private void trackStartServerInfo(String msg) {
        mLogger.d(TAG, msg);
        if (HTTPServerType.DLNA_SINK == httpServerType) {
            mMonitor.sendSinkEvent("BDDLNA_Start_Server_Info", msg);
        } else if (HTTPServerType.BDLINK_SINK == httpServerType)
            mMonitor.sendSinkEvent("BDLink_Start_Server_Info", msg);
        else if (HTTPServerType.BDLINK_SOURCE == httpServerType)
            mMonitor.sendSourceEvent("BDLink_Start_Server_Info", msg);
    }

    /**
     * Leaves binds null, so addresses are discovered on each open, and keeps port at 4004 until it
     * is changed.
     */
    public HTTPServerList(ContextManager.CastContext context, HTTPServerType type) {
        this.mCastContext = context;
        mLogger = ContextManager.getLogger(context);
        mMonitor = ContextManager.getMonitor(context);
        mTeaEventTrack = ContextManager.getTeaEventTrack(context);
        httpServerType = type;
    }

    /**
     * Does not fetch the event tracker, unlike the two-argument constructor.
     */
    public HTTPServerList(ContextManager.CastContext context, InetAddress binds[], int port, HTTPServerType type) {
        this.binds = binds;
        this.port = port;
        this.httpServerType = type;
        this.mCastContext = context;
        mLogger = ContextManager.getLogger(context);
        mMonitor = ContextManager.getMonitor(context);
    }


    /**
     * The monitor always receives the error; extraParams describes the device and is null when no
     * device is given.
     */
    public void trackDlnaBrowseError(Device device, int errCode, String errMsg, String throwable) {
        HashMap<String, String> extraParams = null;
        if (device != null) {
            extraParams = new HashMap<String, String>();
            extraParams.put("manufacture", device.getManufacture());
            extraParams.put("friendlyName", device.getFriendlyName());
            extraParams.put("location", device.getLocation());
            extraParams.put("urlBase", device.getURLBase());
            extraParams.put("modelName", device.getModelName());
            extraParams.put("err_exception", throwable);
        }
        mMonitor.getSourceMonitor().sendDlnaBrowseError(errCode, errMsg, extraParams);

        // 埋点上报
        if (mTeaEventTrack != null) {
            HashMap<String, String> param = new HashMap<>();
            if (device != null) {
                // Device entries go in first, so the err_code, err_msg and err_exception values
                // written next replace any entries with the same names.
                param.putAll(device.getDeviceMap());
            }
            param.put("err_code", String.valueOf(errCode));
            param.put("err_msg", errMsg);
            param.put("err_exception", throwable);
            mTeaEventTrack.trackDlnaBrowse("failure", param);
        }
    }

    /**
     * Counts are sent as strings, and each result flag is "success" when its count is above 0; for
     * example, one IPv4 bind out of two addresses gives result and ipv4_result success and
     * ipv6_result failure. The address list goes in a separate extra map.
     */
    private void trackBDLinkStartServerResult(int ipNum, int IPv4Num, int IPv6Num, int successNum, int successIPv4Num, int successIPv6Num, String address, int port) {
        Map<String, String> eventParam = new HashMap<>();
        eventParam.put("ip_count", String.valueOf(ipNum));
        eventParam.put("ipv4_count", String.valueOf(IPv4Num));
        eventParam.put("ipv6_count", String.valueOf(IPv6Num));
        eventParam.put("success_count", String.valueOf(successNum));
        eventParam.put("ipv4_success_count", String.valueOf(successIPv4Num));
        eventParam.put("ipv6_success_count", String.valueOf(successIPv6Num));
        eventParam.put("result", successNum > 0 ? "success" : "failure");
        eventParam.put("ipv4_result", successIPv4Num > 0 ? "success" : "failure");
        eventParam.put("ipv6_result", successIPv6Num > 0 ? "success" : "failure");
        eventParam.put("port", String.valueOf(port));
        Map<String, String> extraParam = new HashMap<>();
        extraParam.put("address", address);
        mMonitor.sendSinkEvent("bdlink_start_server_result", eventParam, extraParam);
    }
}

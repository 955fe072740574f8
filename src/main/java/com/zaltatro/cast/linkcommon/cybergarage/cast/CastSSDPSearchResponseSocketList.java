/*
 * Vector of CastSSDPSearchResponseSocket, one per local address, that opens, starts, stops, closes
 * and posts through all of them together. Addresses come from the bind addresses given to the
 * constructor or, when those are null, from HostInterface.getHostAddresses(). start(), stop() and
 * post() act only on the current elements, so they do nothing before a successful open.
 */
package com.zaltatro.cast.linkcommon.cybergarage.cast;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.linkcommon.cybergarage.net.HostInterface;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Vector;

public class CastSSDPSearchResponseSocketList extends Vector {

    private static final String TAG = "CastSSDPSearchResponseSocketList";
    /**
     * When null, open(int) binds to every host address; an empty array instead makes open fail.
     */
    private InetAddress[] binds;
    private ContextManager.CastContext mCastContext;

    public boolean open() {
        return open(1900);
    }

    public void close() {
        int size = size();
        for (int i = 0; i < size; i++) {
            getSSDPSearchResponseSocket(i).close();
        }
        clear();
    }

    public void start() {
        int size = size();
        for (int i = 0; i < size; i++) {
            getSSDPSearchResponseSocket(i).start();
        }
    }

    public void stop() {
        int size = size();
        for (int i = 0; i < size; i++) {
            getSSDPSearchResponseSocket(i).stop();
        }
    }

    public CastSSDPSearchResponseSocket getSSDPSearchResponseSocket(int i) {
        return (CastSSDPSearchResponseSocket) get(i);
    }

    public void setControlPoint(CastControlPoint castControlPoint) {
        int size = size();
        for (int i = 0; i < size; i++) {
            getSSDPSearchResponseSocket(i).setControlPoint(castControlPoint);
        }
    }

    /**
     * Binds one socket per address on port i. If any constructor throws, for example a
     * BindException on the second of three addresses, the sockets already added are stopped and
     * closed, the list is emptied and false is returned. No addresses also returns false.
     */
    public boolean open(int i) {
        String[] addresses;
        InetAddress[] bindAddresses = this.binds;
        if (bindAddresses != null) {
            addresses = new String[bindAddresses.length];
            for (int j = 0; j < this.binds.length; j++) {
                addresses[j] = this.binds[j].getHostAddress();
            }
        } else {
            ArrayList<String> hostAddresses = HostInterface.getHostAddresses();
            int size = hostAddresses.size();
            addresses = new String[size];
            for (int j = 0; j < size; j++) {
                addresses[j] = hostAddresses.get(j);
            }
        }
        if (addresses.length == 0) {
            return false;
        }
        try {
            for (String address : addresses) {
                add(new CastSSDPSearchResponseSocket(mCastContext, address, i));
            }
            return true;
        } catch (Exception e) {
            stop();
            close();
            clear();
            return false;
        }
    }

    public CastSSDPSearchResponseSocketList(ContextManager.CastContext castContext, InetAddress[] bindAddresses) {
        mCastContext = castContext;
        binds = bindAddresses;
    }

    public boolean post(CastSSDPSearchRequest castSSDPSearchRequest, boolean withBroadcast) {
        int size = size();
        boolean allPosted = true;
        for (int i = 0; i < size; i++) {
            // Re-checks the live size in case the list shrank after size was captured; skipped
            // indices leave allPosted unchanged.
            if (i < size()) {
                CastSSDPSearchResponseSocket socket = getSSDPSearchResponseSocket(i);
                String localAddress = socket.getLocalAddress();
                castSSDPSearchRequest.setLocalAddress(localAddress);
                if (!HostInterface.isIPv6Address(localAddress)) {
                    if (!socket.post("239.250.250.250", 1900, castSSDPSearchRequest)) {
                        allPosted = false;
                    }
                    if (withBroadcast) {
                        if (!socket.post("255.255.255.255", 1900, castSSDPSearchRequest)) {
                            allPosted = false;
                        }
                    }
                }
            }
        }
        return allPosted;
    }
}

package com.zaltatro.cast.linkcommon.cybergarage.cast;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Logger;
import com.zaltatro.cast.linkcommon.cybergarage.http.HTTPRequest;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ssdp.HTTPMUSocket;

import java.io.IOException;
import java.net.InetAddress;

public class CastSSDPNotifySocket extends HTTPMUSocket implements Runnable {

    private static final String TAG = "CastSSDPNotifySocket";
    private CastControlPoint mControlPoint = null;
    private final boolean receiveBroadcastMessage;

    public CastControlPoint getControlPoint() {
        return this.mControlPoint;
    }

    /**
     * Identity of the one thread allowed to keep looping in run(); volatile because stop() and
     * start() run on other threads, and setting it to null or to a new thread makes an older loop
     * exit at its next check.
     */
    private volatile Thread deviceNotifyThread = null;

    @Override
    public boolean close() {
        return super.close();
    }

    public void stop() {
        Logger.d(TAG, " stop");
        this.deviceNotifyThread = null;
    }

    @Override // java.lang.Runnable
    public void run() {
        Thread currentThread = Thread.currentThread();
        while (deviceNotifyThread == currentThread) {
            Thread.yield();
            CastSSDPPacket packet;
            try {
                packet = receiveBDLink();
            } catch (IOException e) {
                Logger.d(TAG, " receive notify exception " + e.getMessage());
                return;
            }
            if (packet != null) {
                InetAddress multicastInetAddress = getMulticastInetAddress();
                InetAddress hostAddress = packet.getHostInetAddress();
                if (!multicastInetAddress.equals(hostAddress)) {
                    if (!this.receiveBroadcastMessage || !"255.255.255.255".equals(hostAddress.getHostAddress())) {
                        Logger.d(TAG, " Invalidate Multicast Received from IP " + multicastInetAddress + " on " + hostAddress);
                        continue;
                    }
                }
                // Read the field once so the null check and the call use the same control point
                // even if setControlPoint runs concurrently.
                CastControlPoint castControlPoint = this.mControlPoint;
                if (castControlPoint != null) {
                    castControlPoint.notifyReceived(packet);
                }
            }
        }
    }

    /**
     * There is no check for a running thread, so a second call replaces the reference and the
     * earlier thread leaves its loop after its next receive.
     */
    public void start() {
        StringBuffer stringBuffer = new StringBuffer("BDLinkSSDPNotifySocket/");
        String localAddress = getLocalAddress();
        if (localAddress != null && localAddress.length() > 0) {
            stringBuffer.append(getLocalAddress());
            stringBuffer.append(':');
            stringBuffer.append(getLocalPort());
            stringBuffer.append(" -> ");
            stringBuffer.append(getMulticastAddress());
            stringBuffer.append(':');
            stringBuffer.append(getMulticastPort());
            stringBuffer.append(TAG);
        }
        Logger.d(TAG, " start:" + stringBuffer);
        this.deviceNotifyThread = new Thread(this, stringBuffer.toString());
        this.deviceNotifyThread.start();
    }

    public void setControlPoint(CastControlPoint castControlPoint) {
        this.mControlPoint = castControlPoint;
    }

    public CastSSDPNotifySocket(ContextManager.CastContext castContext, boolean receiveBroadcastMessage) {
        super(castContext);
        this.receiveBroadcastMessage = receiveBroadcastMessage;
    }

    public boolean open(String str) {
        setMulticastInetAddress("239.250.250.250", 1900);
        return super.open("239.250.250.250", 1900, str);
    }

    public boolean post(CastSSDPNotifyRequest castSSDPNotifyRequest) {
        castSSDPNotifyRequest.setHost("239.250.250.250", 1900);
        setMulticastInetAddress("239.250.250.250", 1900);
        return post((HTTPRequest) castSSDPNotifyRequest);
    }

    /**
     * Points the stored multicast address at the broadcast address too, so until a later post or
     * open resets it, run() compares incoming hosts against 255.255.255.255.
     */
    public boolean postWithBroadcast(CastSSDPNotifyRequest castSSDPNotifyRequest, String str, int i) {
        castSSDPNotifyRequest.setHost("255.255.255.255", 1900);
        setMulticastInetAddress("255.255.255.255", 1900);
        return postWithBroadcast((HTTPRequest) castSSDPNotifyRequest, str, i);
    }

    public boolean post(CastSSDPNotifyRequest castSSDPNotifyRequest, String str, int i) {
        castSSDPNotifyRequest.setHost("239.250.250.250", 1900);
        setMulticastInetAddress("239.250.250.250", 1900);
        return post((HTTPRequest) castSSDPNotifyRequest, str, i);
    }
}

/*
 * UDP socket, optionally bound to a given local address and port, that sends search requests and
 * responses and receives replies on its own thread, passing each packet to a CastControlPoint.
 * start() launches at most one thread, which loops while deviceSearchResponseThread refers to it;
 * stop() or a null receive ends the loop.
 */
package com.zaltatro.cast.linkcommon.cybergarage.cast;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Logger;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ssdp.HTTPUSocket;

import java.net.BindException;
import java.net.DatagramSocket;

public class CastSSDPSearchResponseSocket extends HTTPUSocket implements Runnable {

    private static final String TAG = "CastSSDPSearchResponseSocket";
    private CastControlPoint mControlPoint = null;
    private volatile Thread  deviceSearchResponseThread = null;

    public CastControlPoint getControlPoint() {
        return mControlPoint;
    }

    public void stop() {
        Logger.d(TAG, " stop");
        deviceSearchResponseThread = null;
    }

    @Override
    public void run() {
        Thread currentThread = Thread.currentThread();
        // The control point is read once when the thread begins, so a setControlPoint call made
        // after start() does not reach this loop.
        CastControlPoint controlPoint = getControlPoint();
        while (deviceSearchResponseThread == currentThread) {
            Thread.yield();
            CastSSDPPacket packet = receiveBDlink();
            if (packet != null) {

                Logger.d(TAG, " receive search package " + packet.toString());

                if (controlPoint != null) {
                    controlPoint.searchResponseReceived(packet);
                }
            } else {
                // Clear the reference only if it still names this thread, so a replacement started
                // meanwhile keeps running; clearing it lets a later start() launch a new thread.
                if (deviceSearchResponseThread == currentThread) {
                    deviceSearchResponseThread = null;
                }
                return;
            }
        }
    }

    public void start() {
        StringBuffer stringBuffer = new StringBuffer("CastSSDPSearchResponseSocket/");
        DatagramSocket datagramSocket = getDatagramSocket();
        if (datagramSocket.getLocalAddress() != null) {
            stringBuffer.append(datagramSocket.getLocalAddress());
            stringBuffer.append(':');
            stringBuffer.append(datagramSocket.getLocalPort());
        }
        // Returns while a thread reference is held, so repeated start() calls do not spawn extra
        // threads.
        if (deviceSearchResponseThread != null) {
            return;
        }
        Logger.d(TAG, " start:" + stringBuffer);
        deviceSearchResponseThread = new Thread(this, stringBuffer.toString());
        deviceSearchResponseThread.start();
    }

    public void setControlPoint(CastControlPoint castControlPoint) {
        mControlPoint = castControlPoint;
    }

    public CastSSDPSearchResponseSocket(ContextManager.CastContext castContext) {
        super(castContext);
        setControlPoint(null);
    }

    /**
     * Sends the serialized header text, which already ends with a blank line, with an empty body.
     */
    public boolean post(String str, int i, CastSSDPSearchResponse castSSDPSearchResponse) {
        return post(str, i, castSSDPSearchResponse.getHeader(), "", false);
    }

    public CastSSDPSearchResponseSocket(ContextManager.CastContext castContext, String str, int i) throws BindException {
        super(castContext, str, i);
        setControlPoint(null);
    }

    public boolean post(String str, int i, CastSSDPSearchRequest castSSDPSearchRequest) {

        Logger.d(TAG, " post search request addr:" + str + ", port:" + i + ", req:" + castSSDPSearchRequest.toString());

        return post(str, i, castSSDPSearchRequest.toString(), "", false);
    }
}

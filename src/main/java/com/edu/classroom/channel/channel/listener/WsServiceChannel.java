/*
 * Receives the agent's callbacks for channel 2206 and passes them to one MessageListener. The
 * constructor initialises the agent through WsChannelHelper. startWsChannel registers this object
 * and opens the connection using the frontier URL from ChannelConfig, and closeWsChannel
 * unregisters it and disconnects. Each incoming payload is decoded into a ClassroomMessage, tagged
 * as a frontier message and forwarded. Connection state changes are forwarded as status values and
 * also reported to monitoring, and repeated connect failures are reported at most once per minute.
 */
package com.edu.classroom.channel.channel.listener;

import android.app.Application;
import android.os.SystemClock;

import com.bytedance.common.utility.p;
import com.edu.classroom.base.monitor.MonitorReporter;
import com.edu.classroom.base.ntp.NtpClock;
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger;
import com.edu.classroom.channel.ChannelLogs;
import com.edu.classroom.channel.util.ConnectionTimer;
import com.edu.classroom.channel.channel.ChannelConfig;
import com.edu.classroom.channel.message2.ClassroomMessage;
import com.edu.classroom.wschannel.api.WsChannelListener;
import com.edu.classroom.wschannel.event.ConnectionStateEvent;
import com.edu.classroom.wschannel.model.WsChannelMsg;

import edu.drariza.channel.ChannelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WsServiceChannel implements WsChannelListener {
    private static final String TAG = "c";
    private MessageListener messageListener;
    /**
     * Uptime in milliseconds, from SystemClock.elapsedRealtime, of the last connect failure that
     * was reported. It starts at -1 and is only read by the CONNECT_FAILED branch.
     */
    private long lastFailTime = -1L;
    private int retryCount = 0;
    private int closeCount = 0;
    private int errorCount = 0;
    private List<Object> pendingMessages = new ArrayList<>();

    public void reconnect() {
        // Reads the frontier URL from ChannelConfig on every call, so a URL changed after start is
        // the one used to reconnect.
        WsChannelHelper.getInstance().reconnectWsChannel(ChannelConfig.INSTANCE.getFrontierUrl());
    }

    public void closeWsChannel() {
        ChannelLogs.INSTANCE.debug("WsServiceChannel.closeWsChannel");
        // The listener is removed before the disconnect is issued.
        WsChannelHelper.getInstance().unregisterListener(this);
        WsChannelHelper.getInstance().closeWsChannel();
    }

    public void startWsChannel() {
        // If the check on the frontier URL holds, the method returns before registering, so
        // onMessage and onEvent receive nothing from this instance.
        if (p.a(ChannelConfig.INSTANCE.getFrontierUrl())) {
            return;
        }
        ChannelLogs.INSTANCE.debug("WsServiceChannel.startWsChannel");
        // The listener is registered before the connect call, so connection events from this
        // attempt can reach onEvent.
        WsChannelHelper.getInstance().registerListener(this);
        WsChannelHelper.getInstance().openWsChannel(ChannelConfig.INSTANCE.getFrontierUrl());
        ConnectionTimer.getInstance().markWsStart();
        // The WebSocket start and connect-at marks are set after the connect request has been
        // handed to the agent.
        ConnectionTimer.getInstance().markWsConnectAt();
    }

    private ClassroomMessage parseMessage(byte[] payload) {
        return ChannelConfig.INSTANCE.getDecoder().decode(payload);
    }

    /**
     * Tags every frontier message the same way: priority 4 and the frontier channel kind. It
     * stamps the NTP time of arrival and asks for an ack only while the NTP clock is not synced.
     * Without a listener the message is dropped after logging.
     */
    private void dispatchMessage(ClassroomMessage classroomMessage) {
        classroomMessage.setChannelType("channel_type_frontier");
        classroomMessage.setPriority(4);
        classroomMessage.setChannelKind(ChannelType.ChannelTypeFrontier);
        classroomMessage.setEnterTime(NtpClock.now());
        classroomMessage.setNeedAck(!NtpClock.isSynced());

        ChannelLogs.INSTANCE.debug("WsServiceChannel.onMessageReceived classroomMsg=" + classroomMessage);
        if (messageListener != null)
            messageListener.onMessage(classroomMessage);
    }

    @Override
    public void onMessage(final WsChannelMsg msg) {
        // Messages for any channel id other than 2206 are ignored.
        if (msg.getChannelId() != 2206)
            return;
        ChannelLogs.INSTANCE.debug(">>>WsServiceChannel.onReceiveMessage Msg=" + msg);
        ClassroomMessage classroomMsg = this.parseMessage(msg.getPayload());
        // A payload the decoder turns into null is dropped. The sequence id is copied only onto
        // messages that decoded.
        if (classroomMsg == null)
            return;
        classroomMsg.setSeqId(msg.getSeqId());
        dispatchMessage(classroomMsg);
    }


    public WsServiceChannel(Application application, MessageListener listener) {
        this.messageListener = listener;
        WsChannelHelper.getInstance().initWsChannel(application);
    }


    @Override
    public void onEvent(final ConnectionStateEvent connetEvent, JSONObject connectJson) {
        if (connetEvent == null)
            return;
        if (connetEvent.channelId != 2206)
            return;
        ChannelLogs.INSTANCE.debug("WsServiceChannel.onReceiveConnectEvent connetEvent=" + connetEvent.state);

        // The state value is forwarded for every event on channel 2206, including states that the
        // switch below does nothing with.
        if (messageListener != null)
            messageListener.onStatus(connetEvent.state.getTypeValue());


        switch (connetEvent.state) {
            case CONNECTED: {
                SdkMonitorLogger.INSTANCE.reportService("channel_type", 0, null);
                ConnectionTimer.getInstance().reportWsConnectElapsed();
                break;
            }
            case CONNECT_FAILED: {
                // The connect-at mark is reset on every failure, including failures whose report
                // is suppressed below.
                ConnectionTimer.getInstance().markWsConnectAt();
                // This suppresses reports within 60 seconds of the last one sent. For example,
                // failures at uptime 100000, 130000 and 170000 ms give 0 (sent), 30000 ≤ 60000
                // (skipped) and 70000 (sent), because only a sent report updates lastFailTime.
                if (SystemClock.elapsedRealtime() - lastFailTime <= 60_000)
                    break;
                final Map<Object, Object> attrs = new HashMap<>();
                attrs.put("connect_json", connectJson);
                MonitorReporter.reportServiceStatus("wschannel_connect_failed", 1, attrs);
                lastFailTime = SystemClock.elapsedRealtime();
                break;
            }
            case CONNECT_CLOSED: {
                final Map<Object, Object> attrs = new HashMap<>();
                attrs.put("connect_json", connectJson);
                // A close is reported every time, under the same event name as a failure but with
                // status 2 instead of 1, and with no rate limit.
                MonitorReporter.reportServiceStatus("wschannel_connect_failed", 2, attrs);
                break;
            }
            default:
                break;
        }

    }

}

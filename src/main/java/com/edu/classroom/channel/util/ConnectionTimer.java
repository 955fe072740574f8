/*
 * Times the websocket and polling phases and reports their durations as channel_monitor_duration
 * events through one shared instance. Start marks are static wall-clock times set by the mark
 * methods. The report methods check the dispatcher's alive flags and clear them, so each phase is
 * reported once per alive period. setDispatcher must run before any report.
 */
package com.edu.classroom.channel.util;

import android.os.SystemClock;

import com.edu.classroom.base.monitor.MonitorReporter;
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger;
import com.edu.classroom.channel.channel.ChannelDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionTimer {
    private static final String tag = "a";
    /**
     * Start marks default to class-load time, so a report made before any mark measures from then.
     */
    private static long pollStart = TimeUtil.now();
    private static long wsStart = TimeUtil.now();
    private static long connectStart = TimeUtil.now();
    private static ConnectionTimer instance = new ConnectionTimer();
    private ChannelDispatcher dispatcher;
    private static String roomId;
    static long wsConnectAt = -1;

    public static ConnectionTimer getInstance() {
        return ConnectionTimer.instance;
    }

    public static void markConnectStart() {
        ConnectionTimer.connectStart = TimeUtil.now();
    }

    public void markPollStart() {
        ConnectionTimer.pollStart = TimeUtil.now();
    }

    public void markWsStart() {
        ConnectionTimer.wsStart = TimeUtil.now();
    }

    public void markWsConnectAt()
    {
        // Stored in a static field; uses the elapsed-since-boot clock, unlike the other marks.
        this.wsConnectAt = SystemClock.elapsedRealtime();
    }

    public void reportWsConnectElapsed()
    {
        long duration =  SystemClock.elapsedRealtime() - wsConnectAt;
        // Durations above 10 seconds are dropped.
        if (duration > 10000)
        {
            return;
        }
        MonitorReporter.reportLaunchTime("wschannel_connect_duration", duration);
    }

    public void reportPollDuration() {
        // Skipped when polling is not marked alive; clearing the flag after reporting means a
        // second call with no polled message in between reports nothing.
        if (!dispatcher.isPollAlive()) {
            return;
        }
        long duration = TimeUtil.now() - ConnectionTimer.pollStart;
        ChannelLog.log(tag, ConnectionTimer.pollStart + "logPoll duration : " + duration);
        reportDuration("channel_poll_duration", duration);
        dispatcher.setPollAlive(false);
    }

    public void reportWsDuration() {
        if (!dispatcher.isWsAlive()) {
            return;
        }
        long duration = TimeUtil.now() - wsStart;
        ChannelLog.log(tag, wsStart + "wschannel duration: " + duration);
        reportDuration("channel_wschannel_duration", duration);
        dispatcher.setWsAlive(false);
    }

    public boolean reportConnectDuration() {
        long duration = TimeUtil.now() - connectStart;
        // Only a positive elapsed time counts; ChannelDispatcher keeps checking until this returns
        // true.
        boolean success = duration > 0;
        ChannelLog.log(tag, connectStart + "wschannel connect duration: " + duration);
        if (success) {
            reportDuration("channel_wschannel_connect_duration", duration);
        }
        return success;
    }

    public void setDispatcher(ChannelDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setRoomId(String roomId) {
        ConnectionTimer.roomId = roomId;
        ChannelLog.log(tag, "roomId : " + ConnectionTimer.roomId);
    }

    private void reportDuration(String event, long duration) {
        // A JSONException is only printed, and the event is still logged with whatever fields were
        // put.
        JSONObject volumeInfo = new JSONObject();
        try {
            volumeInfo.put("event", event);
            volumeInfo.put("room_id", ConnectionTimer.roomId);
            volumeInfo.put("duration", duration);
            volumeInfo.put("local_time", TimeUtil.now());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        SdkMonitorLogger.INSTANCE.logEvent("channel_monitor_duration", volumeInfo);
    }
}

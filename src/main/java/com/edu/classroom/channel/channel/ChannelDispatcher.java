/*
 * Watches the websocket for liveness and falls back to polling. Each websocket message restarts a
 * timeout on a main-thread Handler. If the timeout lapses, the listener is told to start priority
 * polling. While polling, a websocket reconnect is requested every three minutes until a websocket
 * message arrives again, and that message stops polling. The wsAlive and pollAlive flags are
 * shared with ConnectionTimer, which reads them to decide whether a duration is due and clears
 * them after reporting.
 */
package com.edu.classroom.channel.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.settings.CoreSettingsManager;
import com.edu.classroom.base.utils.ToastUtils;
import com.edu.classroom.channel.util.ChannelLog;
import com.edu.classroom.channel.util.ConnectionTimer;

public class ChannelDispatcher {
    private ChannelEventListener eventListener;
    /**
     * True from the SWITCH_POLL fallback until STOP_PRIO_POLL runs or reset clears it.
     */
    private volatile boolean priorityPolling;
    /**
     * While true, a live message that finds the socket already alive tries to report the connect
     * duration; it is cleared after a successful report and set again by reset.
     */
    private boolean needsCheck = true;
    private boolean wsAlive = false;
    private boolean pollAlive = false;
    private boolean destroyed = false;

    ChannelDispatcher(ChannelEventListener eventListener) {
        this.eventListener = eventListener;
    }

    void destroy() {
        destroyed = true;
        // Clearing every pending message keeps a queued timeout or reconnect retry from firing
        // after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    void switchToPoll() {
        wsAlive = false;
        pollAlive = true;
    }

    public boolean isWsAlive() {
        return wsAlive;
    }

    public boolean isPollAlive() {
        return pollAlive;
    }

    boolean isPriorityPolling() {
        return priorityPolling;
    }

    /**
     * reset
     */
    void reset() {
        needsCheck = true;
        priorityPolling = false;
        wsAlive = false;
        pollAlive = false;
    }

    private void markWsUsable() {
        // Runs before onWsBounceAlive sets wsAlive, so it acts only when an earlier bounce already
        // marked the socket alive; after reset, the first message finds wsAlive false and the
        // second one reports.
        if (wsAlive && needsCheck && ConnectionTimer.getInstance().reportConnectDuration()) {
            needsCheck = false;
        }
    }

    void onWsBounceAlive() {
        markWsUsable();
        wsAlive = true;
        ChannelLog.log("ChannelDispatcher", "onWsChannelBounceAlive");
        handler.sendEmptyMessage(SCHEDULE_NEXT_COUNT_DOWN);
    }

    private static final int SCHEDULE_NEXT_COUNT_DOWN = 100;
    private static final int SWITCH_POLL = 800;// 存活超时

    private static final int SWITCH_WS_CHANNEL = 400;
    private static final int STOP_PRIO_POLL = 1600;

    /**
     * All timer logic runs here on the main looper, while messages may be posted from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what)
            {
                case SCHEDULE_NEXT_COUNT_DOWN:
                    handler.removeMessages(SWITCH_WS_CHANNEL);
                    scheduleNextCountDown();
                    updateStatusIfNecessary();
                    break;

                case SWITCH_POLL:
                    ConnectionTimer.getInstance().markPollStart();
                    ConnectionTimer.getInstance().reportWsDuration();
                    ToastUtils.INSTANCE.showDebugToast(ClassroomConfig2.getInstance().getContext(), "使用短轮询");
                    eventListener.onChannelSwitch(ChannelDispatchEvent.SwitchPriorityPoll);
                    priorityPolling = true;
                    // 3 分钟后再尝试长连接
                    handler.sendEmptyMessageDelayed(SWITCH_WS_CHANNEL, 3 * 60 * 1000L);
                    break;
                case SWITCH_WS_CHANNEL:
                    // This retry repeats every three minutes until a websocket message removes it
                    // in SCHEDULE_NEXT_COUNT_DOWN.
                    eventListener.onChannelSwitch(ChannelDispatchEvent.SwitchWsChannel);
                    handler.removeMessages(SWITCH_WS_CHANNEL);
                    handler.sendEmptyMessageDelayed(SWITCH_WS_CHANNEL, 3 * 60 * 1000L);
                    break;
                case STOP_PRIO_POLL:
                    // Ends the poll phase and starts timing the websocket phase again before the
                    // listener stops polling.
                    ConnectionTimer.getInstance().reportPollDuration();
                    ConnectionTimer.getInstance().markWsStart();
                    ConnectionTimer.getInstance().markWsConnectAt();
                    priorityPolling = false;
                    ToastUtils.INSTANCE.showDebugToast(ClassroomConfig2.getInstance().getContext(), "使用长连接");
                    eventListener.onChannelSwitch(ChannelDispatchEvent.StopPriorityPoll);
                    break;
            }


        }
    };

    /**
     * Called after each websocket bounce: if the poll fallback is active, the live socket means
     * polling can stop.
     */
    private void updateStatusIfNecessary()
    {
        ChannelLog.log("ChannelDispatcher","updateStatusIfNecessary " + priorityPolling);
        // 尝试从轮询恢复到长连接
        if (priorityPolling)
            handler.sendEmptyMessage(STOP_PRIO_POLL);
    }


    void scheduleNextCountDown()
    {
        ChannelLog.log("ChannelDispatcher","scheduleNextCountDown");
        handler.removeMessages(SWITCH_POLL);
        // Replaces any pending timeout, so SWITCH_POLL fires only after a full getWsChannelTimeout
        // milliseconds pass with no websocket message.
        handler.sendEmptyMessageDelayed(SWITCH_POLL, CoreSettingsManager.INSTANCE.getClassroomCoreSettings().channelSettings().getWsChannelTimeout());
    }

    public void setWsAlive(boolean wsAlive) {
        this.wsAlive = wsAlive;
    }

    public void setPollAlive(boolean pollAlive) {
        this.pollAlive = pollAlive;
    }

}

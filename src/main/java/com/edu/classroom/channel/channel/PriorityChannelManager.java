/*
 * Fronts the priority channel: it starts the websocket when it can be used and otherwise polls. It
 * receives websocket messages, polled messages and switch events from ChannelDispatcher through
 * its three listener interfaces. Messages from both paths pass one synchronized de-duplication by
 * message id before reaching the ChannelStateListener. Dispatcher events start, stop or reconnect
 * the channels here and are then forwarded to the outer ChannelEventListener. Urls live in
 * ChannelConfig, and the shared ConnectionTimer is pointed at this manager's dispatcher at
 * construction.
 */
package com.edu.classroom.channel.channel;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.p;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.channel.ChannelLogs;
import com.edu.classroom.channel.util.ConnectionTimer;
import com.edu.classroom.channel.channel.listener.MessageListener;
import com.edu.classroom.channel.channel.listener.WsServiceChannel;
import com.edu.classroom.channel.channel.poll.MessageSink;
import com.edu.classroom.channel.channel.poll.PriorityPollChannel;
import com.edu.classroom.channel.message2.ClassroomMessage;

import java.util.Comparator;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 使用 PriorityPollChannel 时，PriorityPollChannel 直接调用本类的回调
 */
public class PriorityChannelManager implements MessageSink, MessageListener, ChannelEventListener {

    //最近消息 id 的比较器(comparator)
    public static class TimestampComparator implements Comparator {
        /**
         * Raw Comparator: entries are cast to Long, so only Long ids may go into the set.
         */
        @Override
        public int compare(Object o1, Object o2) {
            return compareTimestamps((Long) o1, (Long) o2);
        }

        public int compareTimestamps(Long a, Long b) {
            // Orders by value and returns 0 for equal ids, so the set stores each id once; for
            // example a=5, b=3 gives 1.
            return (a.equals(b)) ? 0 : (a - b) > 0 ? 1 : -1;
        }
    }
    //max size: 200
    private ConcurrentSkipListSet<Long> recentMessageIds = new ConcurrentSkipListSet(new TimestampComparator());

    private ChannelStateListener listener;
    private ChannelEventListener dispatchListener;
    private WsServiceChannel wsChannel;
    private PriorityPollChannel pollService;
    private ChannelDispatcher dispatcher;

    public PriorityChannelManager(Application application, ChannelEventListener eventListener, ChannelStateListener stateListener) {
        listener = stateListener;
        dispatchListener = eventListener;
        dispatcher = new ChannelDispatcher(this);
        wsChannel = new WsServiceChannel(application, this);
        // ConnectionTimer reads this dispatcher's flags without a null check, so it must get the
        // dispatcher before any duration report.
        ConnectionTimer.getInstance().setDispatcher(dispatcher);
    }

    private void clearStatus() {
        ChannelLogs.INSTANCE.d("PriorityChannelManager.clearStatus");
        dispatcher.reset();
    }

    public void stopPriorityChannel() {
        ChannelLogs.INSTANCE.i("PriorityChannelManager.stopPriorityChannel", null);
        stopWsChannelService();
        stopPriorPollService();
    }

    private void stopPriorPollService() {
        if (pollService == null) {
            return;
        }
        ChannelLogs.INSTANCE.i("PriorityChannelManager.stopPriorPollService", null);
        // The service is kept, so later calls reach the same instance.
        pollService.stopPriorityPoll();
    }

    /**
     * Takes the room id as everything after the first '=' of the priority url, so x?room=42 gives
     * 42. With no '=', indexOf is -1 and the whole url is returned. When p.a(url) holds, the
     * result is "undefined".
     */
    private String extractRoomId() {
        String url = ChannelConfig.INSTANCE.getPriorityUrl();
        if (p.a(url)) {
            return "undefined";
        }

        return url.substring(url.indexOf("=") + 1);
    }

    //重连websocket
    public void reconnectWsChannel() {
        // Only logs whenever isWsChannelAvailable is false, including on each three-minute retry
        // from the dispatcher.
        if (!isWsChannelAvailable()) {
            ChannelLogs.INSTANCE.i("PriorityChannelManager.reconnectWschannel() unavailable", null);
            return;
        }
        wsChannel.reconnect();
    }

    private void startWsChannelService() {
        Bundle bundle = new Bundle();
        bundle.putString("frontierUrl", ChannelConfig.INSTANCE.getFrontierUrl());
        ChannelLogs.INSTANCE.i("PriorityChannelManager.startWsChannelService", bundle);
        wsChannel.startWsChannel();
        // Starts the liveness timeout at once, so the poll fallback kicks in if no message arrives
        // in time; clearStatus afterwards resets the flags but leaves this countdown pending.
        dispatcher.scheduleNextCountDown();
        clearStatus();
    }

    //外部判断是否使用websocket
    private boolean isWsChannelAvailable() {
        // Needs a non-empty frontier url and the websocket switch to be on.
        return !p.a(ChannelConfig.INSTANCE.getFrontierUrl()) &&
                ClassroomConfig2.getInstance().getSettings().isWsChannelEnabled().invoke();
    }

    private void stopWsChannelService() {
        ChannelLogs.INSTANCE.i("PriorityChannelManager.stopWsChannelService", null);
        // Destroying the dispatcher first stops any queued switch from restarting a channel during
        // teardown.
        dispatcher.destroy();
        // Reports the duration of whichever mode is active; ConnectionTimer skips the report if
        // that mode's alive flag is already clear.
        if (dispatcher.isPriorityPolling()) {
            ConnectionTimer.getInstance().reportPollDuration();
        } else {
            ConnectionTimer.getInstance().reportWsDuration();
        }
        if (ClassroomConfig2.getInstance().getSettings().isWsChannelEnabled().invoke()) {
            //整体的的开关
            wsChannel.closeWsChannel();
        }

        clearStatus();
    }

    private void recordMessageId(ClassroomMessage message) {
        if (message == null) {
            return;
        }
        //max size: 200
        if (recentMessageIds.size() >= 200) {
            recentMessageIds.pollFirst();
        }
        recentMessageIds.add(message.getMsgId());
    }

    @Override
    public void onStatus(int state) {
        ChannelLogs.INSTANCE.d("PriorityChannelManager.onWsChannelConnectStateReceive state=" + state);
        if (listener != null) {
            listener.onConnectState(state);
        }
    }

    private boolean isDuplicateMessage(ClassroomMessage message) {
        for (Long id : recentMessageIds) {
            if (id == message.getMsgId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized so that a websocket message and a polled message with the same id cannot both
     * pass between the check and the record.
     */
    private synchronized boolean checkAndRecordMessage(ClassroomMessage message) {
        if (isDuplicateMessage(message)) {
            return true;
        }
        recordMessageId(message);
        return false;
    }

    //websocket成功收到消息来调用
    @Override
    public void onMessage(ClassroomMessage message) {
        ChannelLogs.INSTANCE.d("PriorityChannelManager.onWsChannelMessageReceived");
        // Counted as a bounce before de-duplication, so even a repeated message restarts the
        // liveness timeout.
        dispatcher.onWsBounceAlive();
        if (checkAndRecordMessage(message)) {
            ChannelLogs.INSTANCE.d("PriorityChannelManager.onWsChannelMessageReceived sameMessage");
            return;
        }
        if (listener != null) {
            listener.onPriorityMessage(message);
        }
    }

    //PriorityPollChannel 拉取到消息时调用
    @Override
    public void accept(ClassroomMessage message) {
        ChannelLogs.INSTANCE.d("PriorityChannelManager.onPriorityPollMessageReceived");
        // Marks polling alive for every polled message, duplicates included, so the poll duration
        // gets reported later.
        dispatcher.switchToPoll();
        if (checkAndRecordMessage(message)) {
            ChannelLogs.INSTANCE.d("PriorityChannelManager.onPriorityPollMessageReceived sameMessage");
            return;
        }
        if (listener != null) {
            listener.onPriorityMessage(message);
        }
    }


    private void startPollService(boolean shouldClearStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("shouldClearStatus", String.valueOf(shouldClearStatus));
        bundle.putString("pollUrl", ChannelConfig.INSTANCE.getPriorityUrl());
        ChannelLogs.INSTANCE.i("PriorityChannelManager.startPollService", bundle);
        // An existing poller is stopped and dropped so that only one polls at a time.
        if (pollService != null) {
            pollService.stopPriorityPoll();
            pollService = null;
        }
        // With no priority url nothing polls, and pollService stays null.
        if (TextUtils.isEmpty(ChannelConfig.INSTANCE.getPriorityUrl())) {
            ChannelLogs.INSTANCE.i("PriorityChannelManager.startPollService() null", null);
            return;
        }
        pollService = new PriorityPollChannel(this);
        pollService.startPriorityPoll();
        ConnectionTimer.getInstance().markPollStart();
    }

    @Override
    public void onChannelSwitch(ChannelDispatchEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("dispatchEvent", event.toString());
        ChannelLogs.INSTANCE.i("PriorityChannelManager.onChannelDispatchEvent", bundle);
        switch (event) {
            case SwitchPriorityPoll:
                startPollService(false);
                break;
            case StopPriorityPoll:
                stopPriorPollService();
                break;
            case SwitchWsChannel:
                reconnectWsChannel();
                break;
        }
        // Forwarded after the local action, so the outer listener sees the channel already
        // switched.
        if (dispatchListener != null) {
            dispatchListener.onChannelSwitch(event);
        }
    }

    public void startPriorityService(String frontierUrl, String priorityUrl) {
        ChannelLogs.INSTANCE.d("PriorityChannelManager.startPriorService");
        //frontierUrl webscoket地址；priorityUrl 短轮询地址
        ChannelConfig.INSTANCE.setFrontierUrl(frontierUrl);
        ChannelConfig.INSTANCE.setPriorityUrl(priorityUrl);
        // Both urls are stored in the shared ChannelConfig first, since extractRoomId reads the
        // priority url from there.
        ConnectionTimer.getInstance().setRoomId(extractRoomId());

        if (isWsChannelAvailable()) {
            startWsChannelService();
        } else {
            startPollService(true);
        }
    }

}

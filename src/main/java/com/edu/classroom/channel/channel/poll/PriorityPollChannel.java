/*
 * Polls the emergent message endpoint at the priority URL held in ChannelConfig, and passes each
 * message to a MessageSink at priority 4 with the channel type "channel_type_poll". Starting and
 * stopping both do nothing when that configured URL is empty. Messages get the high-priority
 * channel kind, the NTP arrival time and an ack flag before dispatch. Unlike the general channels,
 * its request sends no extra headers.
 */
package com.edu.classroom.channel.channel.poll;

import android.text.TextUtils;

import com.bytedance.retrofit2.d.h;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.ntp.NtpClock;
import com.edu.classroom.channel.ChannelLogs;
import com.edu.classroom.channel.util.TimeUtil;
import com.edu.classroom.channel.channel.ChannelConfig;
import com.edu.classroom.channel.message2.ClassroomMessage;
import com.edu.classroom.channel.net.PollApiService;
import com.edu.classroom.channel.net.poll.PollSchedule;

import edu.drariza.channel.ChannelType;

import io.reactivex.Single;

public class PriorityPollChannel extends BasePollChannel {
    private MessageSink listener;
    private int retryCount = 0;
    private int errorCount = 0;
    private int emptyCount = 0;
    private PollApiService pollApi;

    public PriorityPollChannel(MessageSink listener) {
        this.listener = listener;
        this.pollApi = ClassroomConfig2.getInstance().getNetworkService().create(PollApiService.class);
    }

    public void startPriorityPoll() {
        // The URL is read from ChannelConfig at start, and a later URL change from a poll response
        // replaces it only inside the base class.
        if (TextUtils.isEmpty(ChannelConfig.INSTANCE.getPriorityUrl()))
            return;
        ChannelLogs.INSTANCE.debug("PriorityPollChannel.startPriorityPoll()");

        this.pollUrl = ChannelConfig.INSTANCE.getPriorityUrl();
        this.startPollService();
    }

    @Override
    protected void onLatestMessage(ClassroomMessage msg) {

    }

    @Override
    protected void prepareMessage(ClassroomMessage msg) {
        if (msg == null)
            return;
        msg.setChannelKind(ChannelType.ChannelTypeHighHotsoon);
        msg.setEnterTime(NtpClock.now());
        msg.setNeedAck(!NtpClock.isSynced());
    }

    public void stopPriorityPoll() {
        // The stop check looks at the configured URL, not at whether polling was started, so an
        // empty configured URL leaves a running poll thread running.
        if (TextUtils.isEmpty(ChannelConfig.INSTANCE.getPriorityUrl()))
            return;
        ChannelLogs.INSTANCE.debug("PriorityPollChannel.stopPriorityPoll()");
        stopPollService();
    }

    @Override
    public Single<h> requestChannel(PollSchedule pollConfig) {
        // The same state-carrying parameters as the general poll are sent, but without headers or
        // the constant 1.
        return this.pollApi.pollEmergentMessages(pollUrl,
                pollConfig.getCursor(),
                lastMessageIds,
                TimeUtil.now(),
                "audience",
                lastPollDuration,
                pollCursor,
                ChannelConfig.INSTANCE.getDecoder().getFormat());
    }

    @Override
    public void dispatch(ClassroomMessage msg) {
        // Priority 4 matches the priority given to frontier WebSocket messages.
        msg.setPriority(4);
        msg.setChannelType("channel_type_poll");
        ChannelLogs.INSTANCE.debug(">>>PriorityPollChannel.onMessageReceived()");
        this.listener.accept(msg);
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}

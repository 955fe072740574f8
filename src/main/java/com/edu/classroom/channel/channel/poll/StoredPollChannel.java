/*
 * Polls the general message endpoint like GeneralPollChannel and delivers messages to a
 * MessageListener at priority 1. It also stores the start URL as the general URL in ChannelConfig.
 * stopStoredPoll checks that shared configured URL, so whether it stops depends on what
 * ChannelConfig holds at the time of the call. Messages get the low-priority channel kind, the NTP
 * arrival time and an ack flag. The channel always reports itself connected.
 */
package com.edu.classroom.channel.channel.poll;

import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.e;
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

import java.util.HashMap;

public class StoredPollChannel extends BasePollChannel {
    private MessageListener listener;
    private int pollCount = 0;
    private int errorCount = 0;
    private int emptyCount = 0;
    private PollApiService pollApi;

    public StoredPollChannel(MessageListener listener) {
        this.listener = listener;

        this.pollApi = ClassroomConfig2.getInstance().getNetworkService().create(PollApiService.class);
    }

    public void startStoredPoll(String url) {
        if (TextUtils.isEmpty(url))
            return;
        ChannelLogs.INSTANCE.info("GeneralPollChannel.startGeneralPoll()", null);

        // The URL is written to shared configuration, so stopStoredPoll and any other reader of
        // the general URL see it.
        ChannelConfig.INSTANCE.setGeneralUrl(url);
        this.pollUrl = url;
        startPollService();
    }

    public void stopStoredPoll() {
        // The stop check depends on ChannelConfig, not on a field of this instance, so another
        // writer of the general URL affects whether this call stops polling.
        if (TextUtils.isEmpty(ChannelConfig.INSTANCE.getGeneralUrl()))
            return;
        ChannelLogs.INSTANCE.info("GeneralPollChannel.stopGeneralPoll()", null);
        stopPollService();
    }

    @Override
    protected void onLatestMessage(ClassroomMessage msg) {

    }

    @Override
    protected void prepareMessage(ClassroomMessage msg) {
        if (msg == null)
            return;
        msg.setChannelKind(ChannelType.ChannelTypeLowHotsoon);
        msg.setEnterTime(NtpClock.now());
        msg.setNeedAck(!NtpClock.isSynced());
    }

    @Override
    public Single<h> requestChannel(PollSchedule pollConfig) {

        HashMap<String, String> headers = new HashMap<>();
        e.a(headers, true);

        // The request is built exactly as in GeneralPollChannel, with headers, the constant 1 and
        // the decoder's format.
        return this.pollApi.pollGeneralMessages(pollUrl,
                pollConfig.getCursor(),
                lastMessageIds,
                TimeUtil.now(),
                "audience",
                lastPollDuration,
                pollCursor,
                headers,
                1
                , ChannelConfig.INSTANCE.getDecoder().getFormat());
    }

    @Override
    public void dispatch(ClassroomMessage msg) {
        // Stored messages reach the listener at priority 1, the same as general poll messages.
        msg.setPriority(1);
        ChannelLogs.INSTANCE.debug("GeneralPollChannel.onMessageReceived()");
        this.listener.onMessage(msg);
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}

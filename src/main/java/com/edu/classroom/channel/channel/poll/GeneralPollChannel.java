/*
 * Polls the general message endpoint at a URL given by the caller, and passes each message to a
 * MessageListener at priority 1. startGeneralPoll records the URL, points the base class at it and
 * starts the poll thread. stopGeneralPoll stops polling only if a non-empty URL was recorded.
 * Messages are tagged with the low-priority channel kind, the NTP arrival time and an ack flag
 * before the base class dispatches them. The channel always reports itself connected, so the base
 * skip rule depends only on message type and cursor.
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

public class GeneralPollChannel extends BasePollChannel {
    private MessageListener listener;
    /**
     * The URL from the last startGeneralPoll call. stopGeneralPoll uses it only to decide whether
     * polling was ever started, and the field is not cleared on stop.
     */
    private String url = "";
    private PollApiService pollApi;

    public GeneralPollChannel(MessageListener listener) {
        this.listener = listener;

        this.pollApi = ClassroomConfig2.getInstance().getNetworkService().create(PollApiService.class);

    }

    @Override
    protected void onLatestMessage(ClassroomMessage msg) {

    }

    public void startGeneralPoll(String url) {
        if (TextUtils.isEmpty(url))
            return;
        ChannelLogs.INSTANCE.info("GeneralPollChannel.startGeneralPoll()", null);

        this.url = url;
        this.pollUrl = url;
        startPollService();
    }

    public void stopGeneralPoll() {
        if (TextUtils.isEmpty(this.url))
            return;
        ChannelLogs.INSTANCE.info("GeneralPollChannel.stopGeneralPoll()", null);
        stopPollService();
    }

    @Override
    protected void prepareMessage(ClassroomMessage msg) {
        if (msg == null)
            return;
        msg.setChannelKind(ChannelType.ChannelTypeLowHotsoon);
        msg.setEnterTime(NtpClock.now());
        // An ack is requested only while the NTP clock is not synced.
        msg.setNeedAck(!NtpClock.isSynced());
    }

    @Override
    public Single<h> requestChannel(PollSchedule pollConfig) {
        HashMap<String, String> headers = new HashMap<>();
        e.a(headers, true);

        // The request carries the current cursor, the ids, duration and cursor saved in the base
        // class, the current time and the role "audience", along with the headers, the constant 1
        // and the decoder's format.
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
        msg.setPriority(1);
        ChannelLogs.INSTANCE.debug("GeneralPollChannel.onMessageReceived()");
        this.listener.onMessage(msg);
    }

    @Override
    public boolean isConnected() {
        // Always true, so shouldSkipMessage can skip non-chat messages whenever the cursor is "1".
        return true;
    }
}

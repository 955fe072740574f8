/*
 * Runs a polling loop on its own HandlerThread, which subclasses set up by supplying the HTTP
 * request, a message dispatcher and a connected flag. startPollService creates the thread and
 * handler and queues the first poll. Each poll decodes the response, then both the success and the
 * error path queue the next poll after the current schedule's fetch interval, so one chain of
 * polls runs until stopPollService. Received messages are prepared, then posted back to the
 * handler, so dispatch always runs on the poll thread. Between polls the class keeps the last
 * message ids, the last round-trip time and a server cursor, and subclasses send these back with
 * the next request.
 */
package com.edu.classroom.channel.channel.poll;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.b_2;
import com.bytedance.retrofit2.d.h;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.utils.ToastUtils;
import com.edu.classroom.channel.ChannelLogs;
import com.edu.classroom.channel.util.SdkVersion;
import com.edu.classroom.channel.channel.ChannelConfig;
import com.edu.classroom.channel.message2.ClassroomMessage;
import com.edu.classroom.channel.net.poll.EventExtra;
import com.edu.classroom.channel.net.poll.PollSchedule;
import com.edu.classroom.channel.net.poll.VigoPollResponse;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;

public abstract class BasePollChannel implements ChannelConnection {
    /**
     * The runtime subclass name. It appears in the debug toast shown when a poll fails.
     */
    protected final String tag = getClass().getSimpleName();
    protected String pollUrl;
    private Disposable pollDisposable;
    private PollSchedule pollConfig = new PollSchedule();
    private Handler pollHandler;
    private HandlerThread pollThread;
    /**
     * The ids from the last successful response, each followed by a comma. It is reset to "" after
     * a failed poll.
     */
    String lastMessageIds;
    /**
     * The round-trip time of the last poll in milliseconds, or -1 after a failed poll.
     */
    long lastPollDuration;
    /**
     * The server's internal extension value from the last decoded response, or null after a failed
     * poll.
     */
    String pollCursor;

    private void schedulePoll() {
        // Message code 0x400 means "poll now". The delay comes from the current schedule, which a
        // response can replace.
        pollHandler.sendEmptyMessageDelayed(0x400, pollConfig.getFetchInterval());
    }

    private void doPoll() {
        final long start_time = System.currentTimeMillis();
        // The disposable is kept so stopPollService can cancel a request that is still running.
        // The raw response is decoded by the configured decoder before either callback runs.
        this.pollDisposable = requestChannel(this.pollConfig)
                .map(BasePollChannel::executePoll)
                .subscribe(rsp -> {
                    onPollResponse(start_time, rsp);
                }, err -> {
                    onPollError(err);
                });
    }

    public void stopPollService() {
        ChannelLogs.INSTANCE.debug("BaseChannelImpl.stopPollService");
        if (this.pollDisposable != null)
            this.pollDisposable.dispose();
        // The schedule is reset so that a later start begins from a default PollSchedule and not
        // from the last server-supplied one.
        this.pollConfig = new PollSchedule();

        if (pollThread == null)
            return;
        // quitSafely still delivers messages already due, such as message dispatches, before the
        // thread stops. Older platforms only have quit, which drops everything pending.
        if (SdkVersion.isJellyBeanMr2OrLater()) {
            pollThread.quitSafely();
        } else {
            pollThread.quit();
        }
    }

    public void startPollService() {
        ChannelLogs.INSTANCE.debug("BaseChannelImpl.startPollService");
        pollThread = new HandlerThread(BasePollChannel.class.getSimpleName());
        pollThread.start();
        pollHandler = new Handler(pollThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0x400) {
                    // Any other pending poll triggers are removed first, so only one poll chain
                    // stays active even if schedulePoll was queued more than once.
                    pollHandler.removeMessages(0x400);
                    doPoll();
                } else if (msg.what == 0x7fe) {
                    final ClassroomMessage classroomMessage = (ClassroomMessage) msg.obj;
                    dispatch(classroomMessage);
                }
            }
        };
        schedulePoll();
    }

    /**
     * This hook receives the last message of each successful non-empty batch, before any message
     * is dispatched. The default does nothing.
     */
    protected void onLatestMessage(ClassroomMessage msg) {
        return;
    }

    /**
     * This hook runs on each non-null message that is not skipped, just before the message is
     * posted for dispatch.
     */
    protected void prepareMessage(ClassroomMessage msg) {
        return;
    }

    private static VigoPollResponse executePoll(h request) throws Exception {
        return ChannelConfig.INSTANCE.getDecoder().decode(request);
    }

    /**
     * The ids are joined with a trailing comma: messages with ids 7 and 9 give "7,9,".
     */
    private String buildMessageIds(List<ClassroomMessage> latestMessages) {
        if (b_2.a(latestMessages)) {
            return "";
        }
        StringBuilder messageIds = new StringBuilder();
        for (ClassroomMessage msg : latestMessages) {
            messageIds.append(msg.getMsgId())
                    .append(",");
        }

        return messageIds.toString();
    }

    /**
     * A message is skipped only when it is not of type "chat", the channel reports itself
     * connected, and the schedule cursor is exactly "1". Chat messages are never skipped.
     */
    private Boolean shouldSkipMessage(ClassroomMessage msg) {

        if (this.pollConfig == null)
            return false;

        if ("chat".equals(msg.getMsgType()))
            return false;
        if (!isConnected())
            return false;
        return "1".equals(this.pollConfig.getCursor());
    }

    /**
     * The next poll is still scheduled after an error, using the unchanged schedule. The saved
     * duration, cursor and ids are reset, so the next request reports -1, null and "".
     */
    private void onPollError(Throwable err) throws Exception {
        Bundle extra = new Bundle();
        extra.putString("pollUrl", pollUrl);

        ChannelLogs.INSTANCE.error("BaseChannelImpl.pollMessage failed", err, extra);
        ToastUtils.INSTANCE.showDebugToast(ClassroomConfig2.getInstance().getContext(), "轮询通道接口请求失败[" + tag + "]");
        schedulePoll();
        //polling error
        this.lastPollDuration = -1L;
        this.pollCursor = null;
        this.lastMessageIds = "";
    }

    private void onPollResponse(long start_time, VigoPollResponse vigoPollRsp) throws Exception {
        if (vigoPollRsp.getEvExtra() != null) {
            EventExtra evExtra = vigoPollRsp.getEvExtra();
            if (evExtra != null)
                if (evExtra.getEvStatusCode() == 1 && !TextUtils.isEmpty(evExtra.getNewUrl())) {
                    this.pollUrl = evExtra.getNewUrl();
                }
        }

        // A response that parses but is not a success keeps the current schedule and polls again
        // after its fetch interval.
        if (vigoPollRsp.isSuccess()) {
            final List<ClassroomMessage> latestMessages = vigoPollRsp.getMessages();
            // Messages are processed in list order. Null entries and skipped entries are left out
            // of dispatch, but they stay in the list used for lastMessageIds below.
            if (!b_2.a(latestMessages)) {
                if (latestMessages.size() > 0) {
                    onLatestMessage(latestMessages.get(latestMessages.size() - 1));
                }

                Iterator<ClassroomMessage> iterator = latestMessages.iterator();

                while (iterator.hasNext()) {
                    ClassroomMessage msg = iterator.next();
                    if (msg != null) {
                        if (!shouldSkipMessage(msg)) {
                            prepareMessage(msg);
                            pollHandler.sendMessage(Message.obtain(pollHandler, 0x7fe, msg));
                        }
                    }
                }
            }

            // The id string and the schedule change only on success. A schedule of null in the
            // response keeps the current one.
            lastMessageIds = buildMessageIds(latestMessages);
            if (vigoPollRsp.getPollSchedule() != null)
                pollConfig = vigoPollRsp.getPollSchedule();
        }
        schedulePoll();

        // The round-trip time is measured from the request start to response handling. For
        // example, a start at 1000 ms and handling at 1250 ms store 250.
        this.lastPollDuration = System.currentTimeMillis() - start_time;
        this.pollCursor = vigoPollRsp.getInternalExt();
    }
}

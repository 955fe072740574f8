/*
 * Fetches messages of a broadcast conversation over HTTP and delivers them as one MessagePageData.
 * pull records its arguments in fields and sends a request, and handleResponse converts the
 * returned bodies while dropping disabled ones. A reverse pull reports its single page at once. A
 * forward pull keeps calling pull with each next_cursor while has_more is set, collects every page
 * in mMessages, and reports them together once no more remain. Because those fields carry the
 * paging state between responses, each handler instance serves one pull sequence at a time.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.IMEnum;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.MessageUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessagePageData;
import com.bytedance.im.core.proto.BroadcastRecvMessageRequestBody;
import com.bytedance.im.core.proto.BroadcastRecvMessageResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BroadcastRecvMsgHandler extends IMBaseHandler<MessagePageData> {

    private boolean mReverse;
    /**
     * Holds the messages gathered across forward pages and is reset to null after the final page
     * is reported.
     */
    private List<Message> mMessages;

    /**
     * Holds the arguments of the latest pull, which are reused when a forward pull asks for the
     * next page.
     */
    private int mInboxType;
    private long mConversationShortId;
    private long mLimit;



    BroadcastRecvMsgHandler(IRequestListener<MessagePageData> listener) {
        super(IMCMD.BROADCAST_RECV_MESSAGE.getValue(), listener);
    }

    /**
     * Returns null for a null list; otherwise keeps only bodies MessageUtils accepts, taking the
     * client message id from the body's ext map when that key is present.
     */
    private List<Message> convert(List<MessageBody> list) {
        if (list == null) {
            return null;
        }
        List<Message> result = new ArrayList<>();
        for (MessageBody body : list) {
            if (!MessageUtils.isMsgEnable(body)) {
                continue;
            }

            Map<String, String> extMap = body.ext;
            String clientMsgId = null;
            if (extMap != null && extMap.containsKey("s:client_message_id")) {
                clientMsgId = body.ext.get("s:client_message_id");
            }
            Message message = ConvertUtils.convert(clientMsgId, null, body, false, true);
            result.add(message);
        }
        return result;
    }

    private long getCursor(Message message) {
        return message == null ? 0 : message.getIndex();
    }

    /**
     * Builds the page cursors from the server cursor and the message indexes. In reverse, backward
     * is the server cursor and forward is the last message's index, e.g. next_cursor 500 with
     * indexes 410..320 gives (500, 320). Going forward, backward is the first message's index and
     * forward is the server cursor, e.g. indexes 100..180 with next_cursor 800 gives (100, 800). A
     * null or empty list makes the index-based cursor 0.
     */
    private void handleResult(List<Message> messages, long cursor, boolean reverse) {
        long originCursor = cursor;
        long backwardCursor = cursor;
        if (reverse) {
            cursor = messages == null || messages.isEmpty() ? 0 : getCursor(messages.get(messages.size() - 1));
        } else {
            backwardCursor = messages == null || messages.isEmpty() ? 0 : getCursor(messages.get(0));
            cursor = originCursor;
        }

        MessagePageData data = new MessagePageData(messages, backwardCursor, cursor);
        callbackResult(data);
    }

    @Override protected boolean forceHttp() {
        return true;
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return (item.getResponse().body != null && item.getResponse().body.broadcast_recv_message_body != null);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable dispatchCallbackRunnable) {
        // item.isSuccess() is evaluated first, so isSuccess, which reads the response body without
        // null checks, runs only for items already marked successful.
        boolean isSuccess = item.isSuccess() && isSuccess(item);
        if (isSuccess) {
            BroadcastRecvMessageResponseBody body = item.getResponse().body.broadcast_recv_message_body;

            List<Message> messages = convert(body.messages);
            if (mReverse) {
                handleResult(messages, body.next_cursor, true);
            } else {
                if (mMessages == null) {
                    mMessages = new ArrayList<>();
                }
                if (messages != null) {
                    mMessages.addAll(messages);
                }
                if (body.has_more) {
                    // Requests the next page with the stored arguments, and its response comes
                    // back through this same handler.
                    pull(mInboxType, mConversationShortId, body.next_cursor, mLimit, false);
                } else {
                    handleResult(mMessages, body.next_cursor, false);
                    mMessages = null;
                }
            }
            // Monitoring runs once per response, so a multi-page forward pull logs each page.
            IMMonitor.wrapMonitor(item, true).monitor();
        } else {
            callbackError(item);
            IMMonitor.wrapMonitor(item, false).monitor();
        }

    }

    public void pull(int inboxType, long conversationShortId, long cursor, long limit, boolean reverse) {
        mInboxType = inboxType;
        mReverse = reverse;
        mConversationShortId = conversationShortId;
        mLimit = limit;

        BroadcastRecvMessageRequestBody body = new BroadcastRecvMessageRequestBody.Builder()
                .conversation_id(String.valueOf(conversationShortId))
                .conversation_short_id(conversationShortId)
                .conversation_type(IMEnum.ConversationType.BROADCAST_CHAT)
                .cursor(cursor)
                .limit(limit)
                .reverse(reverse)
                .build();
        sendRequest(inboxType, new RequestBody.Builder().broadcast_recv_message_body(body).build(), null);
    }

    /**
     * Same as the full pull with a limit of 50.
     */
    public void pull(int inboxType, long conversationShortId, long cursor, boolean reverse) {
        pull(inboxType, conversationShortId, cursor, 50, reverse);
    }
}

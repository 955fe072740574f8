/*
 * Pulls a conversation's messages from the server page by page, moving toward older messages from
 * an anchor index, and saves each page locally. pull stores the conversation parameters in fields
 * and sends the request. handleResponse then either requests the next page or marks the chain
 * finished, and saves the current page in a background Task. Counters and flags in fields are
 * shared by every page of one chain, so one handler instance serves one chain. When reporting is
 * enabled, messages that were not stored locally and fall within a given index range are counted,
 * and the totals are reported after the last page is processed.
 */
package com.bytedance.im.core.repair.handler;

import android.text.TextUtils;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.link.handler.NewMsgNotifyHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.SaveMsgResult;
import com.bytedance.im.core.proto.ClientMetricType;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessageDirection;
import com.bytedance.im.core.proto.MessagesInConversationRequestBody;
import com.bytedance.im.core.proto.MessagesInConversationResponseBody;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.report.IMPerfMonitor;
import com.bytedance.im.core.report.ReportManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拉取会话消息(即拉取消息)
 */
public class PullConversationMsgHandler extends IMBaseHandler<MessageBody> {

    /**
     * Conversation parameters from the latest pull call, reused when handleResponse requests the
     * next page.
     */
    private String mConversationId;
    private long mConversationShortId;
    private int mConversationType;
    private int mInbox;

    //拉取数量
    private int mTotalCount;

    //拉取的条数
    private int mCurrentCount;

    /**
     * When true, newly stored messages whose index lies in [mCheckMinIndex, mCheckMaxIndex] are
     * counted, and the final page sends the repair and check reports.
     */
    private boolean mReportNewMsg;
    /**
     * 补偿的新消息总数量
     */
    private int mNewMsgCount;
    private boolean mHasRepairedByV2;
    /**
     * 检查的消息泄漏总数量
     */
    private int mPreCheckLeakCount;
    /**
     * Start time in milliseconds; the final check report subtracts it from the current time to get
     * the elapsed duration.
     */
    private long mCheckLeakStartTime;
    /**
     * Inclusive index bounds; only new messages whose index falls between them count toward
     * mNewMsgCount.
     */
    private long mCheckMinIndex;
    private long mCheckMaxIndex;
    private boolean mIsDupCheck;

    /**
     * Set on the first non-empty page. The first finished save task that sees it true passes a
     * message to the listener and clears it, so the listener is called back once per chain.
     */
    private boolean isCallBack = false;

    /**
     * Message ids of counted messages, created lazily and capped at 50 entries while mNewMsgCount
     * keeps growing.
     */
    private List<Long> mNewMsgIds;

    public static int FROM_SRTANGER = 1000;
    /**
     * Compared with FROM_SRTANGER; when they match, every saved message is collected whatever the
     * reporting conditions.
     */
    private int from = -1;

    @Override
    protected boolean forceHttp() {
        return true;
    }

    /**
     * Uses inbox -1 and the defaults of the next constructor.
     */
    public PullConversationMsgHandler(IRequestListener<MessageBody> listener) {
        this(-1, listener);
    }

    /**
     * Defaults leave mTotalCount at zero, so mCurrentCount < mTotalCount is false and only a
     * single page is pulled, with no reporting.
     */
    public PullConversationMsgHandler(int inbox, IRequestListener<MessageBody> listener) {
        this(inbox,false, 0, 0, 0, 0, 0,
                false, false, listener);
    }

    public PullConversationMsgHandler(boolean hasRepairedByV2, int needCheckCount, int mPreCheckLeakCount,
                                      long mCheckMinIndex, long mCheckMaxIndex, long mCheckLeakStartTime, boolean reportNewMsg, boolean isDupCheck, IRequestListener<MessageBody> listener) {
        this(-1, hasRepairedByV2, needCheckCount, mPreCheckLeakCount, mCheckMinIndex, mCheckMaxIndex, mCheckLeakStartTime, reportNewMsg, isDupCheck, listener);
    }

    /**
     * needCheckCount becomes mTotalCount, the message count after which paging stops even if the
     * server reports more.
     */
    public PullConversationMsgHandler(int inbox, boolean hasRepairedByV2, int needCheckCount, int mPreCheckLeakCount,
                                      long mCheckMinIndex, long mCheckMaxIndex, long mCheckLeakStartTime, boolean reportNewMsg, boolean isDupCheck, IRequestListener<MessageBody> listener) {
        super(IMCMD.GET_MESSAGES_BY_CONVERSATION.getValue(), listener);
        this.mHasRepairedByV2 = hasRepairedByV2;
        this.mTotalCount = needCheckCount;
        this.mReportNewMsg = reportNewMsg;
        this.mPreCheckLeakCount = mPreCheckLeakCount;
        this.mCheckMinIndex = mCheckMinIndex;
        this.mCheckMaxIndex = mCheckMaxIndex;
        this.mCheckLeakStartTime = mCheckLeakStartTime;
        this.mIsDupCheck = isDupCheck;
    }

    /**
     * A null conversation fails with error -1015 built by RequestItem; otherwise the call
     * delegates with the conversation's inbox, ids and type.
     */
    public void pull(Conversation conversation, long anchorIndex) {
        if(conversation == null) {
            callbackError(IMError.from(RequestItem.buildError(-1015)));
            return;
        }
        pull(conversation.getInboxType(), conversation.getConversationId(),
                conversation.getConversationShortId(), conversation.getConversationType(), anchorIndex);
    }

    /**
     * @param anchorIndex 锚点index，小于0时按0处理
     */
    public void pull(int inbox, String conversationId, long conversationShortId, int conversationType, long anchorIndex) {
        if (TextUtils.isEmpty(conversationId)) {
            callbackError(IMError.from(RequestItem.buildError(-1015)));
            return;
        }
        // Negative anchors are clamped, so an anchor of -5 is sent as 0.
        if (anchorIndex < 0) {
            anchorIndex = 0;
        }
        // Stored before sending so that handleResponse can request follow-up pages for the same
        // conversation.
        mConversationId = conversationId;
        mConversationShortId = conversationShortId;
        mConversationType = conversationType;
        mInbox = inbox;

        // Each request asks for messages older than the anchor index.
        MessagesInConversationRequestBody body = new MessagesInConversationRequestBody.Builder()
                .conversation_id(mConversationId)
                .conversation_short_id(mConversationShortId)
                .conversation_type(mConversationType)
                .direction(MessageDirection.OLDER)
                .anchor_index(anchorIndex)
                .build();
        RequestBody requestBody = new RequestBody.Builder()
                .messages_in_conversation_body(body)
                .build();

        // The reply comes back through the base handler into handleResponse.
        sendRequest(inbox, requestBody, null);
    }


    @Override
    protected boolean isSuccess(RequestItem requestItem) {
        // A response counts as successful only when both the body and its
        // messages_in_conversation_body are present.
        return requestItem.getResponse().body != null && requestItem.getResponse().body.messages_in_conversation_body != null;
    }

    @Override
    protected void handleResponse(RequestItem requestItem, Runnable busRunnable) {
        if (requestItem.isSuccess() && isSuccess(requestItem)) {
            final MessagesInConversationResponseBody responseBody = requestItem.getResponse().body.messages_in_conversation_body;
            // A null message list is treated as an empty page.
            final List<MessageBody> messages = responseBody.messages != null ? responseBody.messages : new ArrayList<MessageBody>();
            // An empty or missing first page ends the chain immediately with a null result. An
            // empty later page ends the chain and still sends the final reports.
            if (messages.isEmpty() && mCurrentCount == 0) {
                //这是最后一批消息，来做处理
                callbackResult(null);
                return;
            }
            // mCurrentCount is still zero only while the first page is handled.
            if(mCurrentCount == 0) {
                isCallBack = true;
            }
            // Example: with mTotalCount 100, a first page of 50 with has_more true gives 50 < 100,
            // so another page is pulled. A second page of 50 brings the count to 100, which ends
            // the chain.
            mCurrentCount = mCurrentCount + messages.size();
            boolean hasMore = responseBody.has_more;
            boolean finished = true;
            if (!messages.isEmpty() && mCurrentCount < mTotalCount && hasMore) {
                //需要继续拉取
                pull(mInbox, mConversationId, mConversationShortId, mConversationType, messages.get(0).index_in_conversation);
                finished = false;
            }

            // Copy of finished that the Runnable can read as an effectively final local.
            boolean finishedFinal = finished;

            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    StringBuilder repairedIdsJson = new StringBuilder();
                    List<Message> missedMessages = new ArrayList<>();
                    for (MessageBody body : messages) {
                        // Null entries and entries with status 1 are neither saved nor counted.
                        if (body == null || body.status != null && body.status == 1) {
                            continue;
                        }
                        // Read before saving, so mapMsg == null means the message was not stored
                        // locally before this pull.
                        Message mapMsg = IMMsgDao.getMsg(body.server_message_id);
                        SaveMsgResult msgResult = NewMsgNotifyHandler.saveMessage(body, true,1);
                        if(mReportNewMsg && msgResult != null && msgResult.message != null && mapMsg == null &&
                                msgResult.message.getIndex() >= mCheckMinIndex && msgResult.message.getIndex() <= mCheckMaxIndex) {
                            IMLog.e("PullConversationMsgHandler miss msg body =" + body + " result = " + msgResult.message);
                            mNewMsgCount = mNewMsgCount + 1;
                            // Example: 60 counted messages leave mNewMsgCount at 60 but only 50
                            // ids in the list.
                            if(mNewMsgIds == null) {
                                mNewMsgIds = new ArrayList<>();
                            }
                            //最多记录50个id
                            if(mNewMsgCount <= 50) {
                                mNewMsgIds.add(msgResult.message.getMsgId());
                            }
                            missedMessages.add(msgResult.message);
                        } else if (from == FROM_SRTANGER && msgResult != null && msgResult.message != null) {
                            missedMessages.add(msgResult.message);
                        }
                    }
                    // The JSON holds every id gathered so far in the chain, not only the ids from
                    // this page.
                    if (mNewMsgIds != null && mNewMsgCount > 0) {
                        try {
                            repairedIdsJson.append(GsonUtil.GSON.toJson(mNewMsgIds));
                        } catch (Throwable e) {
                            IMLog.e("report repaired_msg_count", e);
                        }
                    }

                    // The counter metric is sent only on the final page, and only if at least one
                    // message was counted.
                    if (finishedFinal && mReportNewMsg && mNewMsgCount > 0) {
                        //补偿到有消息的埋点
                        Map<String, String> extra = new HashMap<>();
                        extra.put("conversation_id", mConversationId);
                        extra.put("repaired_msg_count", String.valueOf(mNewMsgCount));
                        if (mNewMsgIds != null) {
                            try {
                                extra.put("repaired_msg_ids", repairedIdsJson.toString());
                            } catch (Throwable e) {
                                IMLog.e("report repaired_msg_count", e);
                            }
                        }
                        ReportManager.inst().report(ClientMetricType.COUNTER, "msg_repair_performed", 1, extra);
                    }

                    if (finishedFinal && mReportNewMsg) {
                        // Checks the in-memory conversation list first and falls back to the
                        // database. If neither has the conversation, the check report is skipped.
                        Conversation conversation = ConversationListModel.inst().getConversation(mConversationId);
                        if (conversation == null) {
                            conversation = IMConversationDao.getConversation(mConversationId);
                        }
                        if(conversation != null) {
                            //上报本次消息补偿的检查结果
                            IMPerfMonitor.monitorPullerCheckMsg(mConversationId, conversation.getConversationType(), repairedIdsJson.toString(),
                                    mPreCheckLeakCount, mNewMsgCount, mHasRepairedByV2,
                                    System.currentTimeMillis() - mCheckLeakStartTime, mIsDupCheck);
                        }
                    }
                }
            };
            // Saving and reporting run in onRun. The listener callback runs in onCallback after
            // onRun returns.
            Task.execute(new ITaskRunnable<Object>() {
                @Override
                public Object onRun() {
                    r.run();
                    return null;
                }
            }, new ITaskCallback<Object>() {
                @Override
                public void onCallback(Object data) {
                    // An empty page never triggers the callback. The result passed on is the last
                    // element of this page's list.
                    if(isCallBack && !messages.isEmpty()) {
                        isCallBack = false;
                        callbackResult(messages.get(messages.size() - 1));
                    }
                }
            });
        } else {
            // A failed request or a response without the messages body is passed to the listener
            // as an error.
            callbackError(requestItem);
        }
    }


}

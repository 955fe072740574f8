/*
 * Sends a set-setting-info request for one cached conversation, and each public call changes
 * exactly one of stick-on-top, mute or favorite. The private change merges the requested value
 * with the conversation's current ConversationSettingInfo, so the request always carries all three
 * flags. A reply counts as a success only when it carries the set-setting-info body, and it then
 * goes through GetConversationInfoHandler's shared conversation handling with the value 7.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.ConversationSettingInfo;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SetConversationSettingInfoRequestBody;

/**
 * Changes this user's settings of a conversation (stick on top, mute, favorite) on the server;
 * the settings not changed are sent as they are.
 */
final class SetConversationSettingHandler extends IMBaseHandler<Conversation> {

    SetConversationSettingHandler() {
        super(IMCMD.SET_CONVERSATION_SETTING_INFO.getValue());
    }

    SetConversationSettingHandler(IRequestListener<Conversation> listener) {
        super(IMCMD.SET_CONVERSATION_SETTING_INFO.getValue(), listener);
    }

    /**
     * Passing null for the other two flags tells change to copy them from the stored settings.
     */
    long changeStickTop(String conversationId, boolean stickTop, RequestCallback callback) {
        return change(conversationId, stickTop, null, null, callback);
    }

    long changeMute(String conversationId, boolean mute, RequestCallback callback) {
        return change(conversationId, null, mute, null, callback);
    }

    /**
     * Sends with no per-call callback.
     */
    long changeFavorite(String conversationId, boolean favorite) {
        return change(conversationId, null, null, favorite, null);
    }

    /**
     * The boxed Booleans let null mean keep the current value. Example: changeMute(id, true, cb)
     * on a conversation that is stuck on top and not favorited sends stick_on_top true, mute true
     * and favorite false.
     */
    private long change(String conversationId, Boolean stickTop, Boolean mute, Boolean favorite, RequestCallback callback) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        // An uncached conversation reports error -1017 and returns -1, and nothing is sent.
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return -1;
        }
        // A conversation with no setting info falls back to a new ConversationSettingInfo, so the
        // unchanged flags take whatever values that class starts with.
        ConversationSettingInfo setting = conversation.getSettingInfo() != null ? conversation.getSettingInfo() : new ConversationSettingInfo();
        SetConversationSettingInfoRequestBody body = new SetConversationSettingInfoRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .stick_on_top(stickTop != null ? stickTop : setting.isStickTop())
                .mute(mute != null ? mute : setting.isMute())
                .favorite(favorite != null ? favorite : setting.isFavor())
                .build();
        return sendRequest(conversation.getInboxType(), new RequestBody.Builder().set_conversation_setting_info_body(body).build(), callback);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // The null checks run in order, so a partial response yields false instead of throwing.
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.set_conversation_setting_info_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        // This is the same value that both ext upsert handlers pass.
        GetConversationInfoHandler.handleConversationResponse(this, item, doneCall, 7);
    }
}

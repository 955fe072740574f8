/*
 * Holds a user action: a type, a conversation id and string extras. The fields can only be set
 * through the nested Builder, which either hands the object out with build or passes it to
 * IMHandlerCenter.sendUserAction2 with a null second argument. The SerializedName annotations give
 * Gson the snake_case keys.
 */
package com.bytedance.im.core.model;

import android.text.TextUtils;

import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.proto.UserActionType;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public final class UserAction2 {

    @SerializedName("action_type")
    private UserActionType actionType;

    @SerializedName("conversation_id")
    private String conversationId;

    @SerializedName("extra")
    private Map<String, String> extra;

    private UserAction2() {

    }

    public UserActionType getActionType() {
        return actionType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public Map<String, String> getExtra() {
        // When extras were never set, a new empty map is returned each time, so entries put into
        // it are not kept.
        if (extra == null) {
            return new HashMap<>();
        }
        return extra;
    }

    /**
     * Only the conversation id is checked, for null or empty; the action type and extras are not.
     */
    public boolean isLegal() {
        return !TextUtils.isEmpty(conversationId);
    }

    public static final class Builder {
        /**
         * There is one instance per Builder, so build returns that same object every time, and
         * later setter calls change actions already built.
         */
        private final UserAction2 action;
        public Builder() {
            action = new UserAction2();
        }
        public UserAction2 build() {
            return action;
        }

        /**
         * The action is sent without an isLegal check.
         */
        public void send() {
            IMHandlerCenter.inst().sendUserAction2(action, null);
        }

        public Builder actionType(UserActionType actionType) {
            action.actionType = actionType;
            return this;
        }

        public Builder conversation(String cid) {
            action.conversationId = cid;
            return this;
        }

        public Builder extra(Map<String, String> extra) {
            action.extra = extra;
            return this;
        }

        public Builder conversation(Conversation conversation) {
            // A null conversation gives an empty id, which isLegal rejects.
            action.conversationId = (conversation == null ? "" : conversation.getConversationId());
            return this;
        }
    }
}

/*
 * Describes a user action on a conversation for Gson serialization under the annotated field
 * names; it is built through the nested Builder, which fills one shared instance.
 */
package com.bytedance.im.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class UserAction {
    @SerializedName("action_type")
    private int actionType;
    @SerializedName("conversation_id")
    private String conversationId;
    @SerializedName("conversation_type")
    private int conversationType;
    @SerializedName("inbox_type")
    private int inboxType;
    @SerializedName("command_type")
    private int cmdType = 12;

    public int getActionType() {
        return actionType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public Serializable getExtra() {
        return extra;
    }

    @SerializedName("extra")
    private Serializable extra;

    private UserAction() {
    }

    /**
     * True only when conversation(...) supplied a non-null, non-empty conversation id.
     */
    public boolean isLegal() {
        return !TextUtils.isEmpty(conversationId);
    }

    public static final class Builder {

        public Builder() {
        }

        /**
         * build returns this same object each time, so builder calls made after build also change
         * actions already returned.
         */
        private final UserAction action = new UserAction();

        public UserAction build() {
            return action;
        }

        public Builder actionType(int actionType) {
            action.actionType = actionType;
            return this;
        }

        public Builder extra(Serializable extra) {
            action.extra = extra;
            return this;
        }

        /**
         * Copies the id, conversation type and inbox type; the conversation argument must be
         * non-null.
         */
        public Builder conversation(Conversation conversation) {
            action.conversationId = conversation.getConversationId();
            action.conversationType = conversation.getConversationType();
            action.inboxType = conversation.getInboxType();
            return this;
        }
    }

}

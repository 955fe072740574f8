// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class MarkMessageRequestBody extends Message<MarkMessageRequestBody, MarkMessageRequestBody.Builder> {
    public static final ProtoAdapter<MarkMessageRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(MarkMessageRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 4)
    public final List<Long> server_message_ids;

    @WireField(adapter = "com.bytedance.im.core.proto.ActionType#ADAPTER", tag = 5)
    public final ActionType action_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 6)
    public final Long operate_time;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 7)
    public final Boolean unmark;

    public MarkMessageRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.server_message_ids = Internal.immutableCopyOf("server_message_ids", builder.server_message_ids);
        this.action_type = builder.action_type;
        this.operate_time = builder.operate_time;
        this.unmark = builder.unmark;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.server_message_ids = Internal.copyOf(server_message_ids);
        builder.action_type = action_type;
        builder.operate_time = operate_time;
        builder.unmark = unmark;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MarkMessageRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public List<Long> server_message_ids = Internal.newMutableList();
        public ActionType action_type;
        public Long operate_time;
        public Boolean unmark;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        public Builder server_message_ids(List<Long> server_message_ids) {
            Internal.checkElementsNotNull(server_message_ids);
            this.server_message_ids = server_message_ids;
            return this;
        }

        public Builder action_type(ActionType action_type) {
            this.action_type = action_type;
            return this;
        }

        public Builder operate_time(Long operate_time) {
            this.operate_time = operate_time;
            return this;
        }

        public Builder unmark(Boolean unmark) {
            this.unmark = unmark;
            return this;
        }

        @Override
        public MarkMessageRequestBody build() {
            return new MarkMessageRequestBody(this, buildUnknownFields());
        }
    }
}

// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class BatchUnmarkMessageRequestBody extends Message<BatchUnmarkMessageRequestBody, BatchUnmarkMessageRequestBody.Builder> {
    public static final ProtoAdapter<BatchUnmarkMessageRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(BatchUnmarkMessageRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * All four fields may be null when not set or not present in decoded bytes, so reading
     * operate_time into a long without a null check can throw.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 2)
    public final List<Long> mark_ids;

    /**
     * action_type is written as the number of its ActionType constant through ActionType.ADAPTER,
     * for example 2 for REPLY.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ActionType#ADAPTER", tag = 3)
    public final ActionType action_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long operate_time;

    public BatchUnmarkMessageRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        // mark_ids is frozen into an unmodifiable list; a null list or a null id fails the build.
        this.mark_ids = Internal.immutableCopyOf("mark_ids", builder.mark_ids);
        this.action_type = builder.action_type;
        this.operate_time = builder.operate_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // newBuilder copies every field and the unknown fields back, so changing one setter and
        // calling build gives a new request with the rest unchanged.
        builder.conversation_id = conversation_id;
        builder.mark_ids = Internal.copyOf(mark_ids);
        builder.action_type = action_type;
        builder.operate_time = operate_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<BatchUnmarkMessageRequestBody, Builder> {
        public String conversation_id;
        public List<Long> mark_ids = Internal.newMutableList();
        public ActionType action_type;
        public Long operate_time;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder mark_ids(List<Long> mark_ids) {
            // Null ids are rejected at once; the list itself is kept, not copied, until build
            // freezes it.
            Internal.checkElementsNotNull(mark_ids);
            this.mark_ids = mark_ids;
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

        @Override
        public BatchUnmarkMessageRequestBody build() {
            // build may be called again after more setter calls, each time making a separate
            // message.
            return new BatchUnmarkMessageRequestBody(this, buildUnknownFields());
        }
    }
}

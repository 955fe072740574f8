// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Request body that acknowledges a batch of server message ids; every scalar field is a boxed type
 * left null when unset, and Wire leaves null fields out of the encoded bytes.
 */
public final class BatchClientAckRequestBody extends Message<BatchClientAckRequestBody, BatchClientAckRequestBody.Builder> {
    public static final ProtoAdapter<BatchClientAckRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(BatchClientAckRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Tag 1 is repeated: each id becomes one INT64 entry, and the order of the list is kept on the
     * wire.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 1)
    public final List<Long> server_message_ids;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer cmd;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long start_time_stamp;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String log_id;

    @WireField(adapter = "com.bytedance.im.core.proto.MsgReportType#ADAPTER", tag = 5)
    public final MsgReportType report_type;

    public BatchClientAckRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The builder's list is copied into an unmodifiable list, so editing the builder after
        // build does not reach this message; a null list or a null entry fails here.
        this.server_message_ids = Internal.immutableCopyOf("server_message_ids", builder.server_message_ids);
        this.cmd = builder.cmd;
        this.start_time_stamp = builder.start_time_stamp;
        this.log_id = builder.log_id;
        this.report_type = builder.report_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.server_message_ids = Internal.copyOf(server_message_ids);
        builder.cmd = cmd;
        builder.start_time_stamp = start_time_stamp;
        builder.log_id = log_id;
        builder.report_type = report_type;
        // Copying the unknown fields into the new builder keeps them when the message is built
        // again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<BatchClientAckRequestBody, Builder> {
        public List<Long> server_message_ids = Internal.newMutableList();
        public Integer cmd;
        public Long start_time_stamp;
        public String log_id;
        public MsgReportType report_type;

        /**
         * The setter rejects null elements at once but keeps the caller's list itself, so changes
         * to that list before build still show up in what build produces.
         */
        public Builder server_message_ids(List<Long> server_message_ids) {
            Internal.checkElementsNotNull(server_message_ids);
            this.server_message_ids = server_message_ids;
            return this;
        }

        public Builder cmd(Integer cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder start_time_stamp(Long start_time_stamp) {
            this.start_time_stamp = start_time_stamp;
            return this;
        }

        public Builder log_id(String log_id) {
            this.log_id = log_id;
            return this;
        }

        public Builder report_type(MsgReportType report_type) {
            this.report_type = report_type;
            return this;
        }

        @Override
        public BatchClientAckRequestBody build() {
            // buildUnknownFields hands over fields whose tags this schema does not know, so they
            // survive a decode and a re-encode.
            return new BatchClientAckRequestBody(this, buildUnknownFields());
        }
    }
}

// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Acknowledges a message as an immutable Wire message with four nullable fields: a conversation
 * id, a server message id, an integer command and a log id string. A Builder collects them and
 * build() copies them into final fields. ADAPTER encodes them by tag, and newBuilder() copies them
 * back for edits.
 */
public final class ClientAckRequestBody extends Message<ClientAckRequestBody, ClientAckRequestBody.Builder> {
    public static final ProtoAdapter<ClientAckRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(ClientAckRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long server_message_id;

    /**
     * cmd is a plain Integer, not an enum, so any number is accepted and encoded as given; no set
     * of valid values is checked here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer cmd;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String log_id;

    public ClientAckRequestBody(Builder builder, ByteString unknownFields) {
        // Unknown tags are kept through the superclass, so an acknowledgement decoded with extra
        // tags encodes back with them.
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.server_message_id = builder.server_message_id;
        this.cmd = builder.cmd;
        this.log_id = builder.log_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.server_message_id = server_message_id;
        builder.cmd = cmd;
        builder.log_id = log_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Every setter accepts null, which leaves that field out of the encoding; build() enforces
     * nothing, so an acknowledgement with no fields set is still produced.
     */
    public static final class Builder extends Message.Builder<ClientAckRequestBody, Builder> {
        public String conversation_id;
        public Long server_message_id;
        public Integer cmd;
        public String log_id;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder server_message_id(Long server_message_id) {
            this.server_message_id = server_message_id;
            return this;
        }

        public Builder cmd(Integer cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder log_id(String log_id) {
            this.log_id = log_id;
            return this;
        }

        @Override
        public ClientAckRequestBody build() {
            return new ClientAckRequestBody(this, buildUnknownFields());
        }
    }
}

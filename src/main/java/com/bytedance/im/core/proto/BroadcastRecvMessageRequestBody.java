// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Holds the parameters of a broadcast receive request as an immutable Wire protobuf message: a
 * conversation given by id, short id and type, plus a cursor, a limit and a reverse flag. Callers
 * fill a Builder and call build(), and the constructor copies each builder value into a final
 * field. ADAPTER encodes and decodes the message from the WireField tags. newBuilder() goes the
 * other way, so a message can be copied, edited and rebuilt while the original stays unchanged.
 */
public final class BroadcastRecvMessageRequestBody extends Message<BroadcastRecvMessageRequestBody, BroadcastRecvMessageRequestBody.Builder> {
    /**
     * ADAPTER reads the WireField annotations below by reflection, so each tag number fixes the
     * field's identity on the wire and must stay the same for peers that exchange this message.
     */
    public static final ProtoAdapter<BroadcastRecvMessageRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(BroadcastRecvMessageRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Every field is a boxed type and may be null, which means unset; an unset field is left out
     * of the encoding rather than sent as a default value.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long cursor;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long limit;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 6)
    public final Boolean reverse;

    public BroadcastRecvMessageRequestBody(Builder builder, ByteString unknownFields) {
        // Passing unknownFields to the superclass keeps tags this schema does not declare, so a
        // decoded message that is encoded again still carries them.
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.cursor = builder.cursor;
        this.limit = builder.limit;
        this.reverse = builder.reverse;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.cursor = cursor;
        builder.limit = limit;
        builder.reverse = reverse;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Setters return the builder for chaining and accept null, which leaves the field unset; no
     * value is checked here, so any range for cursor or limit is not enforced by this class.
     */
    public static final class Builder extends Message.Builder<BroadcastRecvMessageRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public Long cursor;
        public Long limit;
        public Boolean reverse;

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

        public Builder cursor(Long cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder limit(Long limit) {
            this.limit = limit;
            return this;
        }

        public Builder reverse(Boolean reverse) {
            this.reverse = reverse;
            return this;
        }

        @Override
        public BroadcastRecvMessageRequestBody build() {
            // buildUnknownFields() gathers the unknown fields added to the builder, such as those
            // copied in by newBuilder(), so they reach the new message.
            return new BroadcastRecvMessageRequestBody(this, buildUnknownFields());
        }
    }
}

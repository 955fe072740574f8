// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import java.util.Map;
import okio.ByteString;

public final class MessageBody extends Message<MessageBody, MessageBody.Builder> {
    public static final ProtoAdapter<MessageBody> ADAPTER = ProtoAdapter.newMessageAdapter(MessageBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long server_message_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long index_in_conversation;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 6)
    public final Long index_in_conversation_v2;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 7)
    public final Long order_in_conversation;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 8)
    public final Long create_time;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 9)
    public final Integer message_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 10)
    public final Long sender;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final String sec_sender;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 12)
    public final String content;

    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 13)
    public final Map<String, String> ext;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 14)
    public final Integer status;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 15)
    public final Long version;

    @WireField(adapter = "com.bytedance.im.core.proto.Profile#ADAPTER", tag = 16)
    public final Profile user_profile;

    @WireField(adapter = "com.bytedance.im.core.proto.MessageProperty#ADAPTER", label = WireField.Label.REPEATED, tag = 17)
    public final List<MessageProperty> properties;

    public MessageBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_type = builder.conversation_type;
        this.conversation_short_id = builder.conversation_short_id;
        this.server_message_id = builder.server_message_id;
        this.index_in_conversation = builder.index_in_conversation;
        this.index_in_conversation_v2 = builder.index_in_conversation_v2;
        this.order_in_conversation = builder.order_in_conversation;
        this.create_time = builder.create_time;
        this.message_type = builder.message_type;
        this.sender = builder.sender;
        this.sec_sender = builder.sec_sender;
        this.content = builder.content;
        this.ext = Internal.immutableCopyOf("ext", builder.ext);
        this.status = builder.status;
        this.version = builder.version;
        this.user_profile = builder.user_profile;
        this.properties = Internal.immutableCopyOf("properties", builder.properties);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_type = conversation_type;
        builder.conversation_short_id = conversation_short_id;
        builder.server_message_id = server_message_id;
        builder.index_in_conversation = index_in_conversation;
        builder.index_in_conversation_v2 = index_in_conversation_v2;
        builder.order_in_conversation = order_in_conversation;
        builder.create_time = create_time;
        builder.message_type = message_type;
        builder.sender = sender;
        builder.sec_sender = sec_sender;
        builder.content = content;
        builder.ext = Internal.copyOf(ext);
        builder.status = status;
        builder.version = version;
        builder.user_profile = user_profile;
        builder.properties = Internal.copyOf(properties);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MessageBody, Builder> {
        public String conversation_id;
        public Integer conversation_type;
        public Long conversation_short_id;
        public Long server_message_id;
        public Long index_in_conversation;
        public Long index_in_conversation_v2;
        public Long order_in_conversation;
        public Long create_time;
        public Integer message_type;
        public Long sender;
        public String sec_sender;
        public String content;
        public Map<String, String> ext = Internal.newMutableMap();
        public Integer status;
        public Long version;
        public Profile user_profile;
        public List<MessageProperty> properties = Internal.newMutableList();

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public Builder server_message_id(Long server_message_id) {
            this.server_message_id = server_message_id;
            return this;
        }

        public Builder index_in_conversation(Long index_in_conversation) {
            this.index_in_conversation = index_in_conversation;
            return this;
        }

        public Builder index_in_conversation_v2(Long index_in_conversation_v2) {
            this.index_in_conversation_v2 = index_in_conversation_v2;
            return this;
        }

        public Builder order_in_conversation(Long order_in_conversation) {
            this.order_in_conversation = order_in_conversation;
            return this;
        }

        public Builder create_time(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        public Builder message_type(Integer message_type) {
            this.message_type = message_type;
            return this;
        }

        public Builder sender(Long sender) {
            this.sender = sender;
            return this;
        }

        public Builder sec_sender(String sec_sender) {
            this.sec_sender = sec_sender;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder ext(Map<String, String> ext) {
            Internal.checkElementsNotNull(ext);
            this.ext = ext;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder version(Long version) {
            this.version = version;
            return this;
        }

        public Builder user_profile(Profile user_profile) {
            this.user_profile = user_profile;
            return this;
        }

        public Builder properties(List<MessageProperty> properties) {
            Internal.checkElementsNotNull(properties);
            this.properties = properties;
            return this;
        }

        @Override
        public MessageBody build() {
            return new MessageBody(this, buildUnknownFields());
        }
    }
}

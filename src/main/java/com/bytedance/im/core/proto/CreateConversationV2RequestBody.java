// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import java.util.Map;
import okio.ByteString;

public final class CreateConversationV2RequestBody extends Message<CreateConversationV2RequestBody, CreateConversationV2RequestBody.Builder> {
    public static final ProtoAdapter<CreateConversationV2RequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(CreateConversationV2RequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 2)
    public final List<Long> participants;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String name;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String avatar_url;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String description;

    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final Map<String, String> biz_ext;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String idempotent_id;

    public CreateConversationV2RequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_type = builder.conversation_type;
        this.participants = Internal.immutableCopyOf("participants", builder.participants);
        this.name = builder.name;
        this.avatar_url = builder.avatar_url;
        this.description = builder.description;
        this.biz_ext = Internal.immutableCopyOf("biz_ext", builder.biz_ext);
        this.idempotent_id = builder.idempotent_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_type = conversation_type;
        builder.participants = Internal.copyOf(participants);
        builder.name = name;
        builder.avatar_url = avatar_url;
        builder.description = description;
        builder.biz_ext = Internal.copyOf(biz_ext);
        builder.idempotent_id = idempotent_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CreateConversationV2RequestBody, Builder> {
        public Integer conversation_type;
        public List<Long> participants = Internal.newMutableList();
        public String name;
        public String avatar_url;
        public String description;
        public Map<String, String> biz_ext = Internal.newMutableMap();
        public String idempotent_id;

        public Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        public Builder participants(List<Long> participants) {
            Internal.checkElementsNotNull(participants);
            this.participants = participants;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder biz_ext(Map<String, String> biz_ext) {
            Internal.checkElementsNotNull(biz_ext);
            this.biz_ext = biz_ext;
            return this;
        }

        public Builder idempotent_id(String idempotent_id) {
            this.idempotent_id = idempotent_id;
            return this;
        }

        @Override
        public CreateConversationV2RequestBody build() {
            return new CreateConversationV2RequestBody(this, buildUnknownFields());
        }
    }
}

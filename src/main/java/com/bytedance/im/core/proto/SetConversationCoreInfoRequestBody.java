// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.Map;
import okio.ByteString;

/**
 * Request that names one conversation by id, short id and type, plus four strings and a string
 * map. Every scalar is a boxed type whose null means unset, and the constructor passes nulls
 * through unchecked. Which fields must be present is therefore up to the reader of the message,
 * not this class.
 */
public final class SetConversationCoreInfoRequestBody extends Message<SetConversationCoreInfoRequestBody, SetConversationCoreInfoRequestBody.Builder> {
    public static final ProtoAdapter<SetConversationCoreInfoRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(SetConversationCoreInfoRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String name;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String desc;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String icon;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String notice;

    /**
     * Map field whose keyAdapter and adapter are both STRING, so each entry is encoded under tag 8
     * as a key/value pair.
     */
    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
    public final Map<String, String> biz_ext;

    public SetConversationCoreInfoRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.name = builder.name;
        this.desc = builder.desc;
        this.icon = builder.icon;
        this.notice = builder.notice;
        // Unlike the scalars, the map is copied into an unmodifiable form. A null map, or a null
        // key or value, throws here, so build() fails instead of producing a message with a broken
        // map.
        this.biz_ext = Internal.immutableCopyOf("biz_ext", builder.biz_ext);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.name = name;
        builder.desc = desc;
        builder.icon = icon;
        builder.notice = notice;
        // Only the map needs a fresh copy. The strings and boxed numbers are immutable, so the
        // message and the builder can share them.
        builder.biz_ext = Internal.copyOf(biz_ext);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SetConversationCoreInfoRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public String name;
        public String desc;
        public String icon;
        public String notice;
        /**
         * Starts as an empty mutable map, so callers can put entries straight into the field
         * without calling biz_ext(...) first.
         */
        public Map<String, String> biz_ext = Internal.newMutableMap();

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

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder notice(String notice) {
            this.notice = notice;
            return this;
        }

        public Builder biz_ext(Map<String, String> biz_ext) {
            // Rejects a null map or null keys and values when it is set. The map is then held by
            // reference until build() copies it.
            Internal.checkElementsNotNull(biz_ext);
            this.biz_ext = biz_ext;
            return this;
        }

        @Override
        public SetConversationCoreInfoRequestBody build() {
            // buildUnknownFields collects any unknown fields added to this builder, such as those
            // carried over by newBuilder(), so they are written again when the message is encoded.
            return new SetConversationCoreInfoRequestBody(this, buildUnknownFields());
        }
    }
}

// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.Map;
import okio.ByteString;

/**
 * Immutable protobuf message holding a conversation's core record: identifiers, type, a version,
 * text fields, a string-to-string ext map, owner ids, and silence and mode values. Values travel
 * from the Builder through build() to the constructor, which freezes ext into an unmodifiable
 * copy. newBuilder() reverses the trip: it copies ext back into a mutable map and carries any
 * unrecognized wire bytes along. ADAPTER serializes every field by its tag number, so the tags
 * here must stay in step with the peer's schema.
 */
public final class ConversationCoreInfo extends Message<ConversationCoreInfo, ConversationCoreInfo.Builder> {
    public static final ProtoAdapter<ConversationCoreInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationCoreInfo.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    /**
     * INT64 on the wire is a plain varint, so a negative short id costs ten bytes while small
     * positive ones take one or two.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long info_version;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String name;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String desc;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String icon;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
    public final String notice;

    /**
     * Map field: each entry is written as its own length-delimited record under tag 9 (key byte
     * 0x4A = (9 << 3) | 2), with the key at tag 1 and the value at tag 2 inside it. An empty map
     * writes nothing.
     */
    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9)
    public final Map<String, String> ext;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 10)
    public final Long owner;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final String sec_owner;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 12)
    public final Integer silent;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 13)
    public final Integer silent_normal_only;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 14)
    public final Integer mode;

    public ConversationCoreInfo(Builder builder, ByteString unknownFields) {
        // The base Message keeps the unknown-field bytes and returns them from unknownFields().
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.info_version = builder.info_version;
        this.name = builder.name;
        this.desc = builder.desc;
        this.icon = builder.icon;
        this.notice = builder.notice;
        // Copies the builder's map into an unmodifiable one, so later edits to the builder never
        // reach this message. A null map fails here with an exception naming "ext", and null keys
        // or values are rejected.
        this.ext = Internal.immutableCopyOf("ext", builder.ext);
        this.owner = builder.owner;
        this.sec_owner = builder.sec_owner;
        this.silent = builder.silent;
        this.silent_normal_only = builder.silent_normal_only;
        this.mode = builder.mode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.info_version = info_version;
        builder.name = name;
        builder.desc = desc;
        builder.icon = icon;
        builder.notice = notice;
        // ext is unmodifiable on the message, so the builder is given its own mutable copy to
        // edit.
        builder.ext = Internal.copyOf(ext);
        builder.owner = owner;
        builder.sec_owner = sec_owner;
        builder.silent = silent;
        builder.silent_normal_only = silent_normal_only;
        builder.mode = mode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConversationCoreInfo, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public Long info_version;
        public String name;
        public String desc;
        public String icon;
        public String notice;
        /**
         * Starts as an empty mutable map, so build() with no entries yields an empty ext rather
         * than failing on null.
         */
        public Map<String, String> ext = Internal.newMutableMap();
        public Long owner;
        public String sec_owner;
        public Integer silent;
        public Integer silent_normal_only;
        public Integer mode;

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

        public Builder info_version(Long info_version) {
            this.info_version = info_version;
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

        public Builder ext(Map<String, String> ext) {
            // Fails at once on a null map or on null keys or values instead of waiting for
            // build(). The map is stored by reference, so changes the caller makes to it before
            // build() still show up.
            Internal.checkElementsNotNull(ext);
            this.ext = ext;
            return this;
        }

        public Builder owner(Long owner) {
            this.owner = owner;
            return this;
        }

        public Builder sec_owner(String sec_owner) {
            this.sec_owner = sec_owner;
            return this;
        }

        public Builder silent(Integer silent) {
            this.silent = silent;
            return this;
        }

        public Builder silent_normal_only(Integer silent_normal_only) {
            this.silent_normal_only = silent_normal_only;
            return this;
        }

        public Builder mode(Integer mode) {
            this.mode = mode;
            return this;
        }

        @Override
        public ConversationCoreInfo build() {
            // Pairs the current field values with any unknown bytes gathered through
            // addUnknownFields. The constructor copies ext, so changing the builder afterwards
            // does not alter the built message.
            return new ConversationCoreInfo(this, buildUnknownFields());
        }
    }
}

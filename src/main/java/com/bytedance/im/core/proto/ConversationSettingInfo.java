// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.Map;
import okio.ByteString;

public final class ConversationSettingInfo extends Message<ConversationSettingInfo, ConversationSettingInfo.Builder> {
    public static final ProtoAdapter<ConversationSettingInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationSettingInfo.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long min_index;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long read_index;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 6)
    public final Long min_index_v2;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 7)
    public final Long read_index_v2;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 8)
    public final Integer read_badge_count;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 9)
    public final Boolean stick_on_top;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 10)
    public final Boolean mute;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 11)
    public final Boolean favorite;

    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 12)
    public final Map<String, String> ext;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 13)
    public final Long setting_version;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 14)
    public final Long set_top_time;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 15)
    public final Long set_favorite_time;

    public ConversationSettingInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.min_index = builder.min_index;
        this.read_index = builder.read_index;
        this.min_index_v2 = builder.min_index_v2;
        this.read_index_v2 = builder.read_index_v2;
        this.read_badge_count = builder.read_badge_count;
        this.stick_on_top = builder.stick_on_top;
        this.mute = builder.mute;
        this.favorite = builder.favorite;
        this.ext = Internal.immutableCopyOf("ext", builder.ext);
        this.setting_version = builder.setting_version;
        this.set_top_time = builder.set_top_time;
        this.set_favorite_time = builder.set_favorite_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.min_index = min_index;
        builder.read_index = read_index;
        builder.min_index_v2 = min_index_v2;
        builder.read_index_v2 = read_index_v2;
        builder.read_badge_count = read_badge_count;
        builder.stick_on_top = stick_on_top;
        builder.mute = mute;
        builder.favorite = favorite;
        builder.ext = Internal.copyOf(ext);
        builder.setting_version = setting_version;
        builder.set_top_time = set_top_time;
        builder.set_favorite_time = set_favorite_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConversationSettingInfo, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public Long min_index;
        public Long read_index;
        public Long min_index_v2;
        public Long read_index_v2;
        public Integer read_badge_count;
        public Boolean stick_on_top;
        public Boolean mute;
        public Boolean favorite;
        public Map<String, String> ext = Internal.newMutableMap();
        public Long setting_version;
        public Long set_top_time;
        public Long set_favorite_time;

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

        public Builder min_index(Long min_index) {
            this.min_index = min_index;
            return this;
        }

        public Builder read_index(Long read_index) {
            this.read_index = read_index;
            return this;
        }

        public Builder min_index_v2(Long min_index_v2) {
            this.min_index_v2 = min_index_v2;
            return this;
        }

        public Builder read_index_v2(Long read_index_v2) {
            this.read_index_v2 = read_index_v2;
            return this;
        }

        public Builder read_badge_count(Integer read_badge_count) {
            this.read_badge_count = read_badge_count;
            return this;
        }

        public Builder stick_on_top(Boolean stick_on_top) {
            this.stick_on_top = stick_on_top;
            return this;
        }

        public Builder mute(Boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder favorite(Boolean favorite) {
            this.favorite = favorite;
            return this;
        }

        public Builder ext(Map<String, String> ext) {
            Internal.checkElementsNotNull(ext);
            this.ext = ext;
            return this;
        }

        public Builder setting_version(Long setting_version) {
            this.setting_version = setting_version;
            return this;
        }

        public Builder set_top_time(Long set_top_time) {
            this.set_top_time = set_top_time;
            return this;
        }

        public Builder set_favorite_time(Long set_favorite_time) {
            this.set_favorite_time = set_favorite_time;
            return this;
        }

        @Override
        public ConversationSettingInfo build() {
            return new ConversationSettingInfo(this, buildUnknownFields());
        }
    }
}

// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Request that sets flags for one conversation. The three Boolean fields are nullable, and a null
 * flag is left out of the encoding rather than sent as false.
 */
public final class SetConversationSettingInfoRequestBody extends Message<SetConversationSettingInfoRequestBody, SetConversationSettingInfoRequestBody.Builder> {
    public static final ProtoAdapter<SetConversationSettingInfoRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(SetConversationSettingInfoRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    /**
     * BOOL fields under tags 4 to 6. A null value omits the tag, so a reader sees it as absent,
     * which is not the same as an explicit false.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 4)
    public final Boolean stick_on_top;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 5)
    public final Boolean mute;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 6)
    public final Boolean favorite;

    /**
     * Copies each field as given with no defaults filled in, so a builder field that was never set
     * reaches the message as null.
     */
    public SetConversationSettingInfoRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.stick_on_top = builder.stick_on_top;
        this.mute = builder.mute;
        this.favorite = builder.favorite;
    }

    @Override
    public Builder newBuilder() {
        // Copies the message field by field into a fresh builder. Every value is an immutable
        // boxed type or a string, so no deep copy is needed. Unknown fields are added so that
        // re-encoding a decoded message keeps tags outside this schema.
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.stick_on_top = stick_on_top;
        builder.mute = mute;
        builder.favorite = favorite;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SetConversationSettingInfoRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        /**
         * Boxed Boolean rather than boolean, so the builder can tell unset (null) apart from
         * false.
         */
        public Boolean stick_on_top;
        public Boolean mute;
        public Boolean favorite;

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

        @Override
        public SetConversationSettingInfoRequestBody build() {
            // The message holds its own final references, so setter calls made on the builder
            // after build() do not change messages already built.
            return new SetConversationSettingInfoRequestBody(this, buildUnknownFields());
        }
    }
}

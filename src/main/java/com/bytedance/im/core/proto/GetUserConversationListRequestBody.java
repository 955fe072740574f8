// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable protobuf payload of nine optional fields: an int32 conversation_type, int64 cursor and
 * limit, a SortType, two GroupRole values and three bools. Every field is a boxed or enum
 * reference with no declared default, so a request can leave any subset unset, and the encoder
 * skips the nulls. Callers fill the nested Builder and call build(); ADAPTER turns the result into
 * bytes by reflecting on tags 1 to 9.
 */
public final class GetUserConversationListRequestBody extends Message<GetUserConversationListRequestBody, GetUserConversationListRequestBody.Builder> {
    public static final ProtoAdapter<GetUserConversationListRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetUserConversationListRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * A plain int32 rather than an enum, so any number is accepted and round-trips unchanged.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long cursor;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long limit;

    /**
     * Enum fields are encoded as their getValue() number, not their ordinal, through the adapter
     * named in the annotation.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.SortType#ADAPTER", tag = 4)
    public final SortType sort_type;

    /**
     * role and owner_role share the GroupRole type but are separate tags 5 and 6; setting one
     * leaves the other null. GroupRole.ALL has value 0 yet is still written when set, because a
     * non-null field counts as present.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.GroupRole#ADAPTER", tag = 5)
    public final GroupRole role;

    @WireField(adapter = "com.bytedance.im.core.proto.GroupRole#ADAPTER", tag = 6)
    public final GroupRole owner_role;

    /**
     * The three bools are tri-state: null means unset, and decoding keeps that apart from an
     * explicit false.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 7)
    public final Boolean stick_on_top;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 8)
    public final Boolean favorite;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 9)
    public final Boolean include_content;

    /**
     * Copies references only; enums and boxed values are immutable, so nothing done to the builder
     * afterwards changes this message.
     */
    public GetUserConversationListRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_type = builder.conversation_type;
        this.cursor = builder.cursor;
        this.limit = builder.limit;
        this.sort_type = builder.sort_type;
        this.role = builder.role;
        this.owner_role = builder.owner_role;
        this.stick_on_top = builder.stick_on_top;
        this.favorite = builder.favorite;
        this.include_content = builder.include_content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_type = conversation_type;
        builder.cursor = cursor;
        builder.limit = limit;
        builder.sort_type = sort_type;
        builder.role = role;
        builder.owner_role = owner_role;
        builder.stick_on_top = stick_on_top;
        builder.favorite = favorite;
        builder.include_content = include_content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Field names here must match the message's, as the reflective adapter sets them by name while
     * decoding.
     */
    public static final class Builder extends Message.Builder<GetUserConversationListRequestBody, Builder> {
        public Integer conversation_type;
        public Long cursor;
        public Long limit;
        public SortType sort_type;
        public GroupRole role;
        public GroupRole owner_role;
        public Boolean stick_on_top;
        public Boolean favorite;
        public Boolean include_content;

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

        public Builder sort_type(SortType sort_type) {
            this.sort_type = sort_type;
            return this;
        }

        public Builder role(GroupRole role) {
            this.role = role;
            return this;
        }

        public Builder owner_role(GroupRole owner_role) {
            this.owner_role = owner_role;
            return this;
        }

        public Builder stick_on_top(Boolean stick_on_top) {
            this.stick_on_top = stick_on_top;
            return this;
        }

        public Builder favorite(Boolean favorite) {
            this.favorite = favorite;
            return this;
        }

        public Builder include_content(Boolean include_content) {
            this.include_content = include_content;
            return this;
        }

        @Override
        public GetUserConversationListRequestBody build() {
            return new GetUserConversationListRequestBody(this, buildUnknownFields());
        }
    }
}

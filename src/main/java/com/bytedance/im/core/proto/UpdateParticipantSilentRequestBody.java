// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import java.util.Map;
import okio.ByteString;

/**
 * Request that sets an int32 silent value for a list of SilentMember entries in one conversation,
 * with a string map alongside. The constructor turns both collections into unmodifiable copies,
 * while the scalars pass through unchecked.
 */
public final class UpdateParticipantSilentRequestBody extends Message<UpdateParticipantSilentRequestBody, UpdateParticipantSilentRequestBody.Builder> {
    public static final ProtoAdapter<UpdateParticipantSilentRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(UpdateParticipantSilentRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    /**
     * No range or meaning is enforced here; the int is encoded as given.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4)
    public final Integer silent;

    /**
     * Each SilentMember is written as its own tag-5 entry in list order. An empty list writes
     * nothing for this tag.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.SilentMember#ADAPTER", label = WireField.Label.REPEATED, tag = 5)
    public final List<SilentMember> members;

    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final Map<String, String> biz_ext;

    public UpdateParticipantSilentRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.silent = builder.silent;
        // The members list is copied before the map, so a null members list throws before the map
        // is examined. Either failure aborts build(), and no message is created.
        this.members = Internal.immutableCopyOf("members", builder.members);
        this.biz_ext = Internal.immutableCopyOf("biz_ext", builder.biz_ext);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.silent = silent;
        // Fresh mutable copies, so adding a member through the returned builder leaves this
        // message's list as it was.
        builder.members = Internal.copyOf(members);
        builder.biz_ext = Internal.copyOf(biz_ext);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<UpdateParticipantSilentRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public Integer silent;
        /**
         * Empty list by default, so members can be added straight to the field. Building without
         * adding any gives an empty, non-null list.
         */
        public List<SilentMember> members = Internal.newMutableList();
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

        public Builder silent(Integer silent) {
            this.silent = silent;
            return this;
        }

        public Builder members(List<SilentMember> members) {
            // A null list or null element throws here. The list is then kept by reference, so
            // elements added after this call but before build() are included; a list of two with a
            // third added later builds with three.
            Internal.checkElementsNotNull(members);
            this.members = members;
            return this;
        }

        public Builder biz_ext(Map<String, String> biz_ext) {
            Internal.checkElementsNotNull(biz_ext);
            this.biz_ext = biz_ext;
            return this;
        }

        @Override
        public UpdateParticipantSilentRequestBody build() {
            // buildUnknownFields packs the unknown fields carried over from newBuilder(), so they
            // survive re-encoding.
            return new UpdateParticipantSilentRequestBody(this, buildUnknownFields());
        }
    }
}

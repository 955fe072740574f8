// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Reports the result of adding participants as an immutable Wire message: a status, the ids that
 * failed, a list of SecUidPair entries and extra info text. The builder collects these values, and
 * build() freezes both lists in the constructor. ADAPTER encodes SecUidPair entries with that
 * type's own adapter. newBuilder() copies everything back for edits.
 */
public final class ConversationAddParticipantsResponseBody extends Message<ConversationAddParticipantsResponseBody, ConversationAddParticipantsResponseBody.Builder> {
    public static final ProtoAdapter<ConversationAddParticipantsResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationAddParticipantsResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * status is nullable, and a reply decoded without it leaves null, so check it before unboxing.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer status;

    /**
     * Both lists decode as empty, never null, when the reply has no entries for them, so callers
     * can read them without a null check.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 2)
    public final List<Long> failed_participants;

    /**
     * Each SecUidPair is a nested message written under tag 3 with the adapter named here.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.SecUidPair#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<SecUidPair> sec_success_participants;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String extra_info;

    public ConversationAddParticipantsResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = builder.status;
        // A null list or element in either builder list makes the constructor throw; the copies it
        // stores cannot be changed later.
        this.failed_participants = Internal.immutableCopyOf("failed_participants", builder.failed_participants);
        this.sec_success_participants = Internal.immutableCopyOf("sec_success_participants", builder.sec_success_participants);
        this.extra_info = builder.extra_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        builder.failed_participants = Internal.copyOf(failed_participants);
        builder.sec_success_participants = Internal.copyOf(sec_success_participants);
        builder.extra_info = extra_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConversationAddParticipantsResponseBody, Builder> {
        public Integer status;
        public List<Long> failed_participants = Internal.newMutableList();
        public List<SecUidPair> sec_success_participants = Internal.newMutableList();
        public String extra_info;

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder failed_participants(List<Long> failed_participants) {
            Internal.checkElementsNotNull(failed_participants);
            this.failed_participants = failed_participants;
            return this;
        }

        /**
         * The null check runs on the pairs themselves; the list is kept without a copy until
         * build().
         */
        public Builder sec_success_participants(List<SecUidPair> sec_success_participants) {
            Internal.checkElementsNotNull(sec_success_participants);
            this.sec_success_participants = sec_success_participants;
            return this;
        }

        public Builder extra_info(String extra_info) {
            this.extra_info = extra_info;
            return this;
        }

        @Override
        public ConversationAddParticipantsResponseBody build() {
            return new ConversationAddParticipantsResponseBody(this, buildUnknownFields());
        }
    }
}

// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * One page of Participant entries plus has_more and cursor; the code ties none of the three
 * together, so any of them may be null or empty independently of the others.
 */
public final class ParticipantsPage extends Message<ParticipantsPage, ParticipantsPage.Builder> {
    public static final ProtoAdapter<ParticipantsPage> ADAPTER = ProtoAdapter.newMessageAdapter(ParticipantsPage.class);
    private static final long serialVersionUID = 0L;

    /**
     * Each element is encoded and decoded through Participant's ADAPTER as a separate
     * length-delimited record, so the decoded list keeps the order it had on the wire.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.Participant#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<Participant> participants;

    /**
     * BOOL goes out as varint 0 or 1; null is not written at all, so an unset has_more stays
     * distinguishable from false.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
    public final Boolean has_more;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long cursor;

    public ParticipantsPage(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Copies into an unmodifiable list and throws on a null list or a null element, while
        // has_more and cursor are taken as they are.
        this.participants = Internal.immutableCopyOf("participants", builder.participants);
        this.has_more = builder.has_more;
        this.cursor = builder.cursor;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Only the list is copied into a mutable one; the two boxed scalars are immutable, so
        // sharing them is harmless.
        builder.participants = Internal.copyOf(participants);
        builder.has_more = has_more;
        builder.cursor = cursor;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ParticipantsPage, Builder> {
        public List<Participant> participants = Internal.newMutableList();
        public Boolean has_more;
        public Long cursor;

        /**
         * Throws at once on a null list or element, then keeps the caller's list object itself
         * rather than a copy.
         */
        public Builder participants(List<Participant> participants) {
            Internal.checkElementsNotNull(participants);
            this.participants = participants;
            return this;
        }

        public Builder has_more(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        public Builder cursor(Long cursor) {
            this.cursor = cursor;
            return this;
        }

        @Override
        public ParticipantsPage build() {
            return new ParticipantsPage(this, buildUnknownFields());
        }
    }
}

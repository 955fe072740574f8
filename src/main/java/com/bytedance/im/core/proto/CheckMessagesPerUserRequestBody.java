// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Carries two repeated fields as an immutable Wire message: a list of 32-bit inbox types and a
 * list of 64-bit cursors. The builder's lists are checked for null elements when set. The
 * constructor freezes them into read-only copies, and newBuilder() hands them back as fresh
 * copies.
 */
public final class CheckMessagesPerUserRequestBody extends Message<CheckMessagesPerUserRequestBody, CheckMessagesPerUserRequestBody.Builder> {
    public static final ProtoAdapter<CheckMessagesPerUserRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(CheckMessagesPerUserRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Nothing here ties the two lists together and their lengths are never compared, so any
     * pairing of an inbox type with a cursor by index is up to the code that fills them.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED, tag = 1)
    public final List<Integer> inbox_types;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 2)
    public final List<Long> cursors;

    public CheckMessagesPerUserRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A null list or null element reaching the constructor, for instance through direct
        // assignment to the public builder field, makes construction throw instead of producing a
        // message.
        this.inbox_types = Internal.immutableCopyOf("inbox_types", builder.inbox_types);
        this.cursors = Internal.immutableCopyOf("cursors", builder.cursors);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.inbox_types = Internal.copyOf(inbox_types);
        builder.cursors = Internal.copyOf(cursors);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckMessagesPerUserRequestBody, Builder> {
        public List<Integer> inbox_types = Internal.newMutableList();
        public List<Long> cursors = Internal.newMutableList();

        /**
         * The caller's list is stored itself after the null check, so later changes to it before
         * build() are still picked up.
         */
        public Builder inbox_types(List<Integer> inbox_types) {
            Internal.checkElementsNotNull(inbox_types);
            this.inbox_types = inbox_types;
            return this;
        }

        public Builder cursors(List<Long> cursors) {
            Internal.checkElementsNotNull(cursors);
            this.cursors = cursors;
            return this;
        }

        @Override
        public CheckMessagesPerUserRequestBody build() {
            return new CheckMessagesPerUserRequestBody(this, buildUnknownFields());
        }
    }
}

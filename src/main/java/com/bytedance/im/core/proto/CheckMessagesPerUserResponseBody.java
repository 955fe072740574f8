// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Returns a list of 32-bit inbox types as an immutable Wire message. The list is the only field
 * and passes through the builder, the constructor and newBuilder() as a checked, copied list.
 */
public final class CheckMessagesPerUserResponseBody extends Message<CheckMessagesPerUserResponseBody, CheckMessagesPerUserResponseBody.Builder> {
    public static final ProtoAdapter<CheckMessagesPerUserResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(CheckMessagesPerUserResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * A reply decoded without any tag-1 entries gives an empty list, never null, so callers can
     * iterate it directly.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED, tag = 1)
    public final List<Integer> inbox_types;

    public CheckMessagesPerUserResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.inbox_types = Internal.immutableCopyOf("inbox_types", builder.inbox_types);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A fresh copy goes to the builder, so edits there leave this reply's list intact.
        builder.inbox_types = Internal.copyOf(inbox_types);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckMessagesPerUserResponseBody, Builder> {
        public List<Integer> inbox_types = Internal.newMutableList();

        public Builder inbox_types(List<Integer> inbox_types) {
            // Throws on a null list or null element; the accepted list is kept as is until build()
            // copies it.
            Internal.checkElementsNotNull(inbox_types);
            this.inbox_types = inbox_types;
            return this;
        }

        @Override
        public CheckMessagesPerUserResponseBody build() {
            return new CheckMessagesPerUserResponseBody(this, buildUnknownFields());
        }
    }
}

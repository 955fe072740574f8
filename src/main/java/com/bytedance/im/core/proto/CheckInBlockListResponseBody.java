// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Wraps the reply to a block-list check, a single nullable Boolean under tag 1, as an immutable
 * Wire message made through its Builder.
 */
public final class CheckInBlockListResponseBody extends Message<CheckInBlockListResponseBody, CheckInBlockListResponseBody.Builder> {
    public static final ProtoAdapter<CheckInBlockListResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(CheckInBlockListResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * The flag has three states: true, false, or null when the tag was absent; unboxing it without
     * a null check throws NullPointerException in the third case.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 1)
    public final Boolean in_blocklist;

    public CheckInBlockListResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The constructor copies only the flag; unknown tags travel through the superclass and
        // come back in newBuilder().
        this.in_blocklist = builder.in_blocklist;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.in_blocklist = in_blocklist;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckInBlockListResponseBody, Builder> {
        public Boolean in_blocklist;

        public Builder in_blocklist(Boolean in_blocklist) {
            this.in_blocklist = in_blocklist;
            return this;
        }

        @Override
        public CheckInBlockListResponseBody build() {
            return new CheckInBlockListResponseBody(this, buildUnknownFields());
        }
    }
}

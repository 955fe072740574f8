// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class BatchUnmarkMessageResponseBody extends Message<BatchUnmarkMessageResponseBody, BatchUnmarkMessageResponseBody.Builder> {
    public static final ProtoAdapter<BatchUnmarkMessageResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(BatchUnmarkMessageResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Decoding collects every tag 1 INT64 entry into this list in the order read; if the bytes
     * hold none, the list is empty rather than null, because the builder starts with an empty
     * list.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 1)
    public final List<Long> failed_mark_ids;

    public BatchUnmarkMessageResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The constructor freezes the builder's list, so the list a decoded response exposes
        // cannot be modified by its readers.
        this.failed_mark_ids = Internal.immutableCopyOf("failed_mark_ids", builder.failed_mark_ids);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder receives a copy of the list together with the unknown fields, so a rebuilt
        // message keeps both.
        builder.failed_mark_ids = Internal.copyOf(failed_mark_ids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<BatchUnmarkMessageResponseBody, Builder> {
        public List<Long> failed_mark_ids = Internal.newMutableList();

        public Builder failed_mark_ids(List<Long> failed_mark_ids) {
            // A null id throws here, before build, since the list cannot carry nulls onto the
            // wire.
            Internal.checkElementsNotNull(failed_mark_ids);
            this.failed_mark_ids = failed_mark_ids;
            return this;
        }

        @Override
        public BatchUnmarkMessageResponseBody build() {
            return new BatchUnmarkMessageResponseBody(this, buildUnknownFields());
        }
    }
}

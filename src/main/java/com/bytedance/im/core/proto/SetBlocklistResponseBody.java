// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class SetBlocklistResponseBody extends Message<SetBlocklistResponseBody, SetBlocklistResponseBody.Builder> {
    public static final ProtoAdapter<SetBlocklistResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(SetBlocklistResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Each id is written under tag 1. Changing the tag stops this class from reading lists sent by
     * peers that still use tag 1.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 1)
    public final List<Long> failed_list;

    public SetBlocklistResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // immutableCopyOf gives the message an unmodifiable copy. It throws if the builder's list
        // is null or holds a null, so a built message never exposes a null list; an empty builder
        // list gives an empty one.
        this.failed_list = Internal.immutableCopyOf("failed_list", builder.failed_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A mutable copy, so edits made through the returned builder leave this message's list
        // untouched. Unknown fields are carried over so that decoding and then rebuilding keeps
        // tags this class does not declare.
        builder.failed_list = Internal.copyOf(failed_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SetBlocklistResponseBody, Builder> {
        public List<Long> failed_list = Internal.newMutableList();

        public Builder failed_list(List<Long> failed_list) {
            // Throws before storing if the list or any element is null. The list is then kept by
            // reference, so changing it before build() changes what build() copies.
            Internal.checkElementsNotNull(failed_list);
            this.failed_list = failed_list;
            return this;
        }

        @Override
        public SetBlocklistResponseBody build() {
            return new SetBlocklistResponseBody(this, buildUnknownFields());
        }
    }
}

// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * A repeated int64 list on tag 1 and one boolean on tag 2. After construction the list is an
 * unmodifiable copy, empty when nothing was set, and the boolean is null when absent.
 */
public final class SetBlocklistRequestBody extends Message<SetBlocklistRequestBody, SetBlocklistRequestBody.Builder> {
    public static final ProtoAdapter<SetBlocklistRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(SetBlocklistRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Each element is written in list order, and duplicates are kept, so [5L, 5L] encodes two
     * entries.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 1)
    public final List<Long> blocklist;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
    public final Boolean set_block_list;

    public SetBlocklistRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Throws if the builder's list was set to null or contains a null element. Otherwise it
        // stores a copy that the builder can no longer change.
        this.blocklist = Internal.immutableCopyOf("blocklist", builder.blocklist);
        this.set_block_list = builder.set_block_list;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder its own mutable copy, because the message's list is unmodifiable.
        builder.blocklist = Internal.copyOf(blocklist);
        builder.set_block_list = set_block_list;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SetBlocklistRequestBody, Builder> {
        /**
         * Starts empty, so builder.blocklist.add(id) works straight away.
         */
        public List<Long> blocklist = Internal.newMutableList();
        public Boolean set_block_list;

        public Builder blocklist(List<Long> blocklist) {
            // Rejects a null list or a null element at once. The caller's list itself is kept, so
            // the caller's changes before build() still count.
            Internal.checkElementsNotNull(blocklist);
            this.blocklist = blocklist;
            return this;
        }

        public Builder set_block_list(Boolean set_block_list) {
            this.set_block_list = set_block_list;
            return this;
        }

        @Override
        public SetBlocklistRequestBody build() {
            return new SetBlocklistRequestBody(this, buildUnknownFields());
        }
    }
}

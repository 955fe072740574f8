// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

public final class GetBlockListRequestBody extends Message<GetBlockListRequestBody, GetBlockListRequestBody.Builder> {
    public static final ProtoAdapter<GetBlockListRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetBlockListRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long cursor;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer limit;

    public GetBlockListRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cursor = builder.cursor;
        this.limit = builder.limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cursor = cursor;
        builder.limit = limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetBlockListRequestBody, Builder> {
        public Long cursor;
        public Integer limit;

        public Builder cursor(Long cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder limit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public GetBlockListRequestBody build() {
            return new GetBlockListRequestBody(this, buildUnknownFields());
        }
    }
}

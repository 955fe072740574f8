// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Carries a request with one optional 64-bit version under tag 1, built through its Builder and
 * copied back into one by newBuilder.
 */
public final class GetConfigsRequestBody extends Message<GetConfigsRequestBody, GetConfigsRequestBody.Builder> {
    public static final ProtoAdapter<GetConfigsRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetConfigsRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long version;

    public GetConfigsRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // An unset version stays null here, not 0, so code reading it has to handle null before
        // unboxing.
        this.version = builder.version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.version = version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetConfigsRequestBody, Builder> {
        /**
         * Public and mutable, so it can be assigned directly without the fluent setter; build()
         * reads whatever is here at that moment.
         */
        public Long version;

        public Builder version(Long version) {
            this.version = version;
            return this;
        }

        @Override
        public GetConfigsRequestBody build() {
            return new GetConfigsRequestBody(this, buildUnknownFields());
        }
    }
}

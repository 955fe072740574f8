// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Carries a reply holding at most one MessageBody under tag 1, written with MessageBody's ADAPTER,
 * and passes it between the Builder and the immutable message.
 */
public final class GetMessageByIdResponseBody extends Message<GetMessageByIdResponseBody, GetMessageByIdResponseBody.Builder> {
    public static final ProtoAdapter<GetMessageByIdResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetMessageByIdResponseBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", tag = 1)
    public final MessageBody msg;

    public GetMessageByIdResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The MessageBody is shared by reference, not copied. msg is null when the reply carried
        // none, so readers must check it.
        this.msg = builder.msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets the same MessageBody instance back; only the holder is new.
        builder.msg = msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetMessageByIdResponseBody, Builder> {
        public MessageBody msg;

        public Builder msg(MessageBody msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public GetMessageByIdResponseBody build() {
            return new GetMessageByIdResponseBody(this, buildUnknownFields());
        }
    }
}

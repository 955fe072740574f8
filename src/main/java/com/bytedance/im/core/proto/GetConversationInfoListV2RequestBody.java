// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Carries a request made of a repeated list of GetConversationInfoV2RequestBody messages under tag
 * 1, each encoded with that type's own ADAPTER as the annotation names. The Builder holds a
 * mutable list, the constructor freezes a copy, and newBuilder returns an editable copy. So the
 * list held by a built message never changes.
 */
public final class GetConversationInfoListV2RequestBody extends Message<GetConversationInfoListV2RequestBody, GetConversationInfoListV2RequestBody.Builder> {
    public static final ProtoAdapter<GetConversationInfoListV2RequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetConversationInfoListV2RequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.bytedance.im.core.proto.GetConversationInfoV2RequestBody#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<GetConversationInfoV2RequestBody> conversation_info_list;

    public GetConversationInfoListV2RequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A null list or a null entry makes this copy throw. An empty list is kept and encodes no
        // entries.
        this.conversation_info_list = Internal.immutableCopyOf("conversation_info_list", builder.conversation_info_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_info_list = Internal.copyOf(conversation_info_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetConversationInfoListV2RequestBody, Builder> {
        public List<GetConversationInfoV2RequestBody> conversation_info_list = Internal.newMutableList();

        public Builder conversation_info_list(List<GetConversationInfoV2RequestBody> conversation_info_list) {
            // Rejects null input here, so a bad entry fails at the setter rather than at build();
            // the list itself is not copied until then.
            Internal.checkElementsNotNull(conversation_info_list);
            this.conversation_info_list = conversation_info_list;
            return this;
        }

        @Override
        public GetConversationInfoListV2RequestBody build() {
            return new GetConversationInfoListV2RequestBody(this, buildUnknownFields());
        }
    }
}

/*
 * Defines an immutable protobuf response holding an error code, an error tip string and an ordered
 * list of follow-content messages, plus its Wire adapter and builder. Decoding fills a fresh
 * builder field by field, appending one list element for each tag-3 record, and build() hands
 * everything to the full constructor, which freezes the list into an immutable copy. An error code
 * the ErrNo adapter cannot map is not lost: it is stored as an unknown varint under tag 1 and
 * written back on encode, alongside any other unrecognised tags.
 */
package edu.drariza.follow;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GetRoomFollowListResponse extends AndroidMessage<GetRoomFollowListResponse, GetRoomFollowListResponse.Builder> {
    public static final ProtoAdapter<GetRoomFollowListResponse> ADAPTER = new ProtoAdapter_GetRoomFollowListResponse();

    public static final Parcelable.Creator<GetRoomFollowListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    @WireField(tag = 1, adapter = "edu.drariza.common.ErrNo#ADAPTER")
    public final ErrNo err_no;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_tips;

    @WireField(tag = 3, adapter = "edu.drariza.follow.FollowContent#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FollowContent> follow_content_list;

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        // A mutable copy, so adding or removing elements on the builder never touches this
        // message's immutable list.
        builder.follow_content_list = Internal.copyOf(follow_content_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetRoomFollowListResponse)) return false;
        GetRoomFollowListResponse o = (GetRoomFollowListResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips)
                && follow_content_list.equals(o.follow_content_list);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
            result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            // No null check is needed because the constructor always stores a list; element hashes
            // come from FollowContent in list order, so reordering usually changes the result.
            result = result * 37 + follow_content_list.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        // An empty list is left out of the text just as a null scalar is; an empty err_tips still
        // prints as "err_tips=" because only null is skipped.
        if (!follow_content_list.isEmpty()) builder.append(", follow_content_list=").append(follow_content_list);
        return builder.replace(0, 2, "GetRoomFollowListResponse{").append('}').toString();
    }

    public GetRoomFollowListResponse(ErrNo err_no, String err_tips, List<FollowContent> follow_content_list) {
        this(err_no, err_tips, follow_content_list, ByteString.EMPTY);
    }

    public GetRoomFollowListResponse(ErrNo err_no, String err_tips, List<FollowContent> follow_content_list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        // Wire's immutableCopyOf throws if the list is null and rejects null elements, and it
        // copies, so later edits to the caller's or builder's list do not reach the message.
        this.follow_content_list = Internal.immutableCopyOf("follow_content_list", follow_content_list);
    }

    private static final class ProtoAdapter_GetRoomFollowListResponse extends ProtoAdapter<GetRoomFollowListResponse> {
        public ProtoAdapter_GetRoomFollowListResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetRoomFollowListResponse.class);
        }

        @Override
        public int encodedSize(GetRoomFollowListResponse value) {
            // Each list element is sized as its own tag-3 record, so the total grows with the
            // element count, and an empty list adds nothing.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + FollowContent.ADAPTER.asRepeated().encodedSizeWithTag(3, value.follow_content_list)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetRoomFollowListResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            // Elements are written in list order as separate length-delimited tag-3 records, which
            // decode appends back in the same order.
            FollowContent.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.follow_content_list);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetRoomFollowListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Keeps the unmapped numeric error code as an unknown varint under tag
                            // 1, so err_no keeps its current value (SUCCESS if no earlier tag 1
                            // was read) and re-encoding still emits the raw number.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
                    // Appends rather than replaces, so repeated tag-3 records accumulate into the
                    // list in wire order.
                    case 3: builder.follow_content_list.add(FollowContent.ADAPTER.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public GetRoomFollowListResponse redact(GetRoomFollowListResponse value) {
            Builder builder = value.newBuilder();
            // Unlike the scalar fields, each nested follow content is run through its own
            // adapter's redact, so redaction reaches inside the list.
            Internal.redactElements(builder.follow_content_list, FollowContent.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetRoomFollowListResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public List<FollowContent> follow_content_list;

        public Builder() {
            err_no = ErrNo.SUCCESS;
            err_tips = "";
            // A fresh mutable list lets decode append to it directly without going through the
            // setter.
            follow_content_list = Internal.newMutableList();
        }

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        public Builder follow_content_list(List<FollowContent> follow_content_list) {
            // Rejects a null element at set time; the list itself is kept by reference, so the
            // caller's later edits still show up until build() copies it.
            Internal.checkElementsNotNull(follow_content_list);
            this.follow_content_list = follow_content_list;
            return this;
        }

        @Override
        public GetRoomFollowListResponse build() {
            return new GetRoomFollowListResponse(err_no, err_tips, follow_content_list, super.buildUnknownFields());
        }
    }
}

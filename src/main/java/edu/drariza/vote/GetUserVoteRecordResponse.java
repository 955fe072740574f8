/*
 * Represents the reply to a request for one user's vote record as an immutable Wire protobuf
 * message: an error code, an error text, a submitted flag and an optional nested UserVoteRecord.
 * Instances come from the Builder or from the nested adapter, which reads tags 1 to 4 into a
 * Builder and builds the result. Encoding writes the same tags in order, then any unknown bytes
 * kept from decoding. The adapter also backs Parcelable support through CREATOR.
 */
package edu.drariza.vote;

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

import okio.ByteString;

public final class GetUserVoteRecordResponse extends AndroidMessage<GetUserVoteRecordResponse, GetUserVoteRecordResponse.Builder> {
    /**
     * Shared codec for this message; it is declared before CREATOR because Java runs static
     * initializers in order, and CREATOR is built from it.
     */
    public static final ProtoAdapter<GetUserVoteRecordResponse> ADAPTER = new ProtoAdapter_GetUserVoteRecordResponse();
    public static final Parcelable.Creator<GetUserVoteRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    /**
     * These defaults are applied only by the Builder; the public constructors keep whatever is
     * passed, including null.
     */
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
    public static final String DEFAULT_ERR_TIPS = "";
    public static final Boolean DEFAULT_HAS_SUBMITTED = false;

    /**
     * A number with no matching ErrNo constant is not stored here; decode keeps it among the
     * unknown fields instead.
     */
    @WireField(adapter = "edu.drariza.common.ErrNo#ADAPTER", tag = 1)
    public final ErrNo err_no;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String err_tips;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 3)
    public final Boolean has_submitted;

    /**
     * No default exists, so this stays null unless set or present on the wire, and a null value is
     * left out of the encoding.
     */
    @WireField(adapter = "edu.drariza.vote.UserVoteRecord#ADAPTER", tag = 4)
    public final UserVoteRecord user_vote_record;

    public GetUserVoteRecordResponse(ErrNo errNo, String errTips, Boolean hasSubmitted, UserVoteRecord userVoteRecord) {
        this(errNo, errTips, hasSubmitted, userVoteRecord, ByteString.EMPTY);
    }

    /**
     * unknownFields holds bytes of tags this class does not know, so they survive a decode and
     * re-encode round trip; the shorter constructor passes ByteString.EMPTY.
     */
    public GetUserVoteRecordResponse(ErrNo errNo, String errTips, Boolean hasSubmitted, UserVoteRecord userVoteRecord, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = errNo;
        this.err_tips = errTips;
        this.has_submitted = hasSubmitted;
        this.user_vote_record = userVoteRecord;
    }

    /**
     * Copies every field and the unknown bytes, so building the result unchanged gives a message
     * equal to this one.
     */
    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = this.err_no;
        builder.err_tips = this.err_tips;
        builder.has_submitted = this.has_submitted;
        builder.user_vote_record = this.user_vote_record;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetUserVoteRecordResponse)) {
            return false;
        }
        GetUserVoteRecordResponse getUserVoteRecordResponse = (GetUserVoteRecordResponse) obj;
        // Unknown bytes are compared too, so messages with identical known fields still differ if
        // one carries extra unrecognized tags.
        if (!unknownFields().equals(getUserVoteRecordResponse.unknownFields()) || !Internal.equals(this.err_no, getUserVoteRecordResponse.err_no) || !Internal.equals(this.err_tips, getUserVoteRecordResponse.err_tips) || !Internal.equals(this.has_submitted, getUserVoteRecordResponse.has_submitted) || !Internal.equals(this.user_vote_record, getUserVoteRecordResponse.user_vote_record)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result with 0 meaning not yet computed, so a
        // message whose hash really is 0 recomputes it on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = (((((((unknownFields().hashCode() * 37) + (this.err_no != null ? this.err_no.hashCode() : 0)) * 37) + (this.err_tips != null ? this.err_tips.hashCode() : 0)) * 37) + (this.has_submitted != null ? this.has_submitted.hashCode() : 0)) * 37) + (this.user_vote_record != null ? this.user_vote_record.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.err_no != null) {
            sb.append(", err_no=");
            sb.append(this.err_no);
        }
        if (this.err_tips != null) {
            sb.append(", err_tips=");
            sb.append(this.err_tips);
        }
        if (this.has_submitted != null) {
            sb.append(", has_submitted=");
            sb.append(this.has_submitted);
        }
        if (this.user_vote_record != null) {
            sb.append(", user_vote_record=");
            sb.append(this.user_vote_record);
        }
        // Each present field was appended with a leading ", "; replacing the first two characters
        // with the class name turns that separator into the opening brace, and with every field
        // null the empty builder becomes GetUserVoteRecordResponse{}.
        StringBuilder replace = sb.replace(0, 2, "GetUserVoteRecordResponse{");
        replace.append('}');
        return replace.toString();
    }

    public static final class Builder extends Message.Builder<GetUserVoteRecordResponse, Builder> {
        public ErrNo err_no;
        public String err_tips;
        public Boolean has_submitted;
        public UserVoteRecord user_vote_record;

        /**
         * A decoded message missing tags 1 to 3 therefore reports SUCCESS, an empty string and
         * false rather than null.
         */
        public Builder() {
            this.err_no = GetUserVoteRecordResponse.DEFAULT_ERR_NO;
            this.err_tips = GetUserVoteRecordResponse.DEFAULT_ERR_TIPS;
            this.has_submitted = GetUserVoteRecordResponse.DEFAULT_HAS_SUBMITTED;
        }

        public Builder err_no(ErrNo errNo) {
            this.err_no = errNo;
            return this;
        }

        public Builder err_tips(String errTips) {
            this.err_tips = errTips;
            return this;
        }

        public Builder has_submitted(Boolean hasSubmitted) {
            this.has_submitted = hasSubmitted;
            return this;
        }

        public Builder user_vote_record(UserVoteRecord userVoteRecord) {
            this.user_vote_record = userVoteRecord;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public GetUserVoteRecordResponse build() {
            return new GetUserVoteRecordResponse(this.err_no, this.err_tips, this.has_submitted, this.user_vote_record, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetUserVoteRecordResponse extends ProtoAdapter<GetUserVoteRecordResponse> {
        public ProtoAdapter_GetUserVoteRecordResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserVoteRecordResponse.class);
        }

        /**
         * Must add up exactly what encode writes, since Wire sizes the length prefix from it. Only
         * null is skipped: has_submitted=false still costs 2 bytes, one key byte for tag 3 plus a
         * one-byte varint.
         */
        public int encodedSize(GetUserVoteRecordResponse getUserVoteRecordResponse) {
            return ErrNo.ADAPTER.encodedSizeWithTag(1, getUserVoteRecordResponse.err_no) + ProtoAdapter.STRING.encodedSizeWithTag(2, getUserVoteRecordResponse.err_tips) + ProtoAdapter.BOOL.encodedSizeWithTag(3, getUserVoteRecordResponse.has_submitted) + UserVoteRecord.ADAPTER.encodedSizeWithTag(4, getUserVoteRecordResponse.user_vote_record) + getUserVoteRecordResponse.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, GetUserVoteRecordResponse getUserVoteRecordResponse) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(protoWriter, 1, getUserVoteRecordResponse.err_no);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, getUserVoteRecordResponse.err_tips);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 3, getUserVoteRecordResponse.has_submitted);
            UserVoteRecord.ADAPTER.encodeWithTag(protoWriter, 4, getUserVoteRecordResponse.user_vote_record);
            protoWriter.writeBytes(getUserVoteRecordResponse.unknownFields());
        }

        public GetUserVoteRecordResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessageAndGetUnknownFields after
            // the loop to close the message and get back the unknown bytes.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    try {
                        builder.err_no(ErrNo.ADAPTER.decode(protoReader));
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                    }
                } else if (nextTag == 2) {
                    builder.err_tips(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 3) {
                    builder.has_submitted(ProtoAdapter.BOOL.decode(protoReader));
                } else if (nextTag != 4) {
                    protoReader.readUnknownField(nextTag);
                } else {
                    builder.user_vote_record(UserVoteRecord.ADAPTER.decode(protoReader));
                }
            }
            builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
            return builder.build();
        }

        /**
         * Returns a copy in which the nested record passes through its own adapter's redact and
         * unknown fields are cleared; the other three fields are copied unchanged.
         */
        public GetUserVoteRecordResponse redact(GetUserVoteRecordResponse getUserVoteRecordResponse) {
            Builder newBuilder = getUserVoteRecordResponse.newBuilder();
            if (newBuilder.user_vote_record != null) {
                newBuilder.user_vote_record = UserVoteRecord.ADAPTER.redact(newBuilder.user_vote_record);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}

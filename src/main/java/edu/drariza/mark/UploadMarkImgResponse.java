/*
 * Carries the server's reply to an image upload under tags 1 to 4: an error code, an error text,
 * the mark id and a thumbnail image URL. Its nested adapter writes those fields in tag order
 * followed by unknown fields. It reads them in any order into a Builder whose build call yields
 * the immutable message. Decoding keeps unrecognized tags as unknown fields, including an error
 * code number the ErrNo enum does not list, so they survive a re-encode. newBuilder copies every
 * field and unknown field into a Builder, so changes are made by building a new response from it.
 */
package edu.drariza.mark;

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

public final class UploadMarkImgResponse extends AndroidMessage<UploadMarkImgResponse, UploadMarkImgResponse.Builder> {
    public static final ProtoAdapter<UploadMarkImgResponse> ADAPTER = new ProtoAdapter_UploadMarkImgResponse();
    /**
     * Lets the response cross a Parcel by encoding it with ADAPTER and decoding it back.
     */
    public static final Parcelable.Creator<UploadMarkImgResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * Matches the Builder's starting err_no, so a reply that omits tag 1 reads as SUCCESS.
     */
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
    public static final String DEFAULT_ERR_TIPS = "";
    public static final String DEFAULT_MARK_ID = "";
    public static final String DEFAULT_THUMBNAIL_IMG_URL = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "edu.drariza.common.ErrNo#ADAPTER", tag = 1)

    /**
     * 错误码
     */
    public final ErrNo err_no;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)

    /**
     * 错误消息
     */
    public final String err_tips;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String mark_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String thumbnail_img_url;

    public UploadMarkImgResponse(ErrNo err_no, String err_tips, String mark_id, String thumbnail_img_url) {
        // Starts with no unknown fields, as for a response built in code rather than decoded.
        this(err_no, err_tips, mark_id, thumbnail_img_url, ByteString.EMPTY);
    }

    public UploadMarkImgResponse(ErrNo err_no, String err_tips, String mark_id, String thumbnail_img_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        this.mark_id = mark_id;
        this.thumbnail_img_url = thumbnail_img_url;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = this.err_no;
        builder.err_tips = this.err_tips;
        builder.mark_id = this.mark_id;
        builder.thumbnail_img_url = this.thumbnail_img_url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadMarkImgResponse)) {
            return false;
        }
        UploadMarkImgResponse o = (UploadMarkImgResponse) other;
        // Unknown fields take part in equality, so two replies with the same four fields but
        // different unrecognized bytes are unequal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.err_no, o.err_no) && Internal.equals(this.err_tips, o.err_tips) && Internal.equals(this.mark_id, o.mark_id) && Internal.equals(this.thumbnail_img_url, o.thumbnail_img_url);
    }

    public int hashCode() {
        // Returns the cached hash when it is nonzero; a hash that works out to 0 is recomputed on
        // every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = unknownFields().hashCode();
        // Combines in tag order with multiplier 37: for unknown-field hash u and field hashes e,
        // t, m, h, the result is (((u*37 + e)*37 + t)*37 + m)*37 + h, and a null field adds 0.
        int hashCode = (result * 37) + (this.err_no != null ? this.err_no.hashCode() : 0);
        hashCode = ((hashCode * 37) + (this.err_tips != null ? this.err_tips.hashCode() : 0)) * 37;
        i = this.mark_id == null ? 0 : this.mark_id.hashCode();
        int hashCode2 = (hashCode + i) * 37;
        i = this.thumbnail_img_url == null ? 0 : this.thumbnail_img_url.hashCode();
        hashCode2 += i;
        this.hashCode = hashCode2;
        return hashCode2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.err_no != null) {
            builder.append(", err_no=");
            builder.append(this.err_no);
        }
        if (this.err_tips != null) {
            builder.append(", err_tips=");
            builder.append(this.err_tips);
        }
        if (this.mark_id != null) {
            builder.append(", mark_id=");
            builder.append(this.mark_id);
        }
        if (this.thumbnail_img_url != null) {
            builder.append(", thumbnail_img_url=");
            builder.append(this.thumbnail_img_url);
        }
        // Each part begins with ", ", which the replace swaps for the header; if all four fields
        // are null the result is UploadMarkImgResponse{}.
        return builder.replace(0, 2, "UploadMarkImgResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_UploadMarkImgResponse extends ProtoAdapter<UploadMarkImgResponse> {
        public ProtoAdapter_UploadMarkImgResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, UploadMarkImgResponse.class);
        }

        public int encodedSize(UploadMarkImgResponse value) {
            // Must agree with encode, including the trailing unknown bytes.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + STRING.encodedSizeWithTag(2, value.err_tips)
                    + STRING.encodedSizeWithTag(3, value.mark_id)
                    + STRING.encodedSizeWithTag(4, value.thumbnail_img_url)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UploadMarkImgResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            STRING.encodeWithTag(writer, 2, value.err_tips);
            STRING.encodeWithTag(writer, 3, value.mark_id);
            STRING.encodeWithTag(writer, 4, value.thumbnail_img_url);
            writer.writeBytes(value.unknownFields());
        }

        public UploadMarkImgResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 from nextTag marks the end of this message's fields.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                            break;
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 2:
                        builder.err_tips(STRING.decode(reader));
                        break;
                    case 3:
                        builder.mark_id(STRING.decode(reader));
                        break;
                    case 4:
                        builder.thumbnail_img_url(STRING.decode(reader));
                        break;
                    default:
                        // Skipped tags are gathered by the reader and attached at
                        // endMessageAndGetUnknownFields, so they are not lost.
                        reader.readUnknownField(nextTag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        public UploadMarkImgResponse redact(UploadMarkImgResponse value) {
            // No declared field is cleared here; only unknown fields are dropped, so the error
            // text and URL stay in the redacted copy.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UploadMarkImgResponse, Builder> {
        /**
         * Starting values apply to any tag missing from decoded input; setters accept null and the
         * message stores it as given.
         */
        public ErrNo err_no = ErrNo.SUCCESS;
        public String err_tips = "";
        public String mark_id = "";
        public String thumbnail_img_url = "";

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        public Builder mark_id(String mark_id) {
            this.mark_id = mark_id;
            return this;
        }

        public Builder thumbnail_img_url(String thumbnail_img_url) {
            this.thumbnail_img_url = thumbnail_img_url;
            return this;
        }

        public UploadMarkImgResponse build() {
            // Builds a fresh immutable response on each call, attaching whatever unknown fields
            // were added through addUnknownField or addUnknownFields.
            return new UploadMarkImgResponse(this.err_no, this.err_tips, this.mark_id, this.thumbnail_img_url, super.buildUnknownFields());
        }
    }
}

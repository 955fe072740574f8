/*
 * Defines the reply message: an ErrNo code, an error text and an optional Stage, with the same
 * Wire structure as the request class. The Builder starts from SUCCESS and an empty text and
 * leaves stage_info null, so a reply built without a stage writes no tag 3. Decode fills a Builder
 * one tag at a time, and build() produces the immutable message. Unknown tags and unrecognised
 * ErrNo numbers survive decode as unknown fields and are written back out by encode.
 */
package edu.drariza.stage;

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

public final class StageOperateResponse extends AndroidMessage<StageOperateResponse, StageOperateResponse.Builder> {
    /**
     * Single shared codec for encode, decode, redact and parcel creation.
     */
    public static final ProtoAdapter<StageOperateResponse> ADAPTER = new ProtoAdapter_StageOperateResponse();

    /**
     * Parcels are produced and read through ADAPTER, so they hold the protobuf bytes of the
     * response.
     */
    public static final Parcelable.Creator<StageOperateResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    /**
     * 错误码
     */
    @WireField(
            tag = 1,
            adapter = "edu.drariza.common.ErrNo#ADAPTER"
    )
    public final ErrNo err_no;

    /**
     * 错误信息
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String err_tips;

    /**
     * stage 信息
     */
    @WireField(
            tag = 3,
            adapter = "edu.drariza.stage.Stage#ADAPTER"
    )
    public final Stage stage_info;

    /**
     * Convenience constructor for replies built without any preserved unknown fields.
     */
    public StageOperateResponse(ErrNo err_no, String err_tips, Stage stage_info) {
        this(err_no, err_tips, stage_info, ByteString.EMPTY);
    }

    public StageOperateResponse(ErrNo err_no, String err_tips, Stage stage_info,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        this.stage_info = stage_info;
    }

    @Override
    public Builder newBuilder() {
        // Copies the current values into a new Builder, sharing the same Stage reference, so edits
        // rebuild a new reply without changing this one.
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        builder.stage_info = stage_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StageOperateResponse)) return false;
        StageOperateResponse o = (StageOperateResponse) other;
        // Includes unknown fields in the comparison, so replies that differ only in unrecognised
        // tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips)
                && Internal.equals(stage_info, o.stage_info);
    }

    @Override
    public int hashCode() {
        // Computed once and cached in the inherited hashCode field, where 0 means not yet
        // computed; each field folds in as running value times 37 plus its hash, with null
        // counting as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
            result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            result = result * 37 + (stage_info != null ? stage_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        if (stage_info != null) builder.append(", stage_info=").append(stage_info);
        // The leading ", " of the first present field is replaced by the class prefix, giving for
        // example "StageOperateResponse{err_no=SUCCESS}".
        return builder.replace(0, 2, "StageOperateResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_StageOperateResponse extends ProtoAdapter<StageOperateResponse> {
        public ProtoAdapter_StageOperateResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, StageOperateResponse.class);
        }

        @Override
        public int encodedSize(StageOperateResponse value) {
            // Has to match exactly what encode writes, so the raw unknown-field bytes are counted
            // too.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + Stage.ADAPTER.encodedSizeWithTag(3, value.stage_info)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StageOperateResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            Stage.ADAPTER.encodeWithTag(writer, 3, value.stage_info);
            // Unknown fields go out after the known tags, so unrecognised data from the sender is
            // passed through.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StageOperateResponse decode(ProtoReader reader) throws IOException {
            // Unset tags keep the Builder defaults of SUCCESS and an empty string, while
            // stage_info stays null when tag 3 is absent.
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An error number that ErrNo does not define is not lost: it is kept
                            // as a varint unknown field under tag 1 and re-emitted on encode.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.stage_info(Stage.ADAPTER.decode(reader)); break;
                    // Skips any tag not defined for this message, and the reader collects it for
                    // endMessageAndGetUnknownFields.
                    default: reader.readUnknownField(tag); break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public StageOperateResponse redact(StageOperateResponse value) {
            Builder builder = value.newBuilder();
            // Only the nested Stage is passed through its adapter's redaction; err_no and err_tips
            // are kept as they are.
            if (builder.stage_info != null) builder.stage_info = Stage.ADAPTER.redact(builder.stage_info);
            // Unknown fields are removed from the redacted copy, because their contents cannot be
            // checked.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<StageOperateResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public Stage stage_info;

        /**
         * stage_info is not given a default here, so it stays null unless set or decoded.
         */
        public Builder() {
            err_no = DEFAULT_ERR_NO;
            err_tips = DEFAULT_ERR_TIPS;
        }

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        public Builder stage_info(Stage stage_info) {
            this.stage_info = stage_info;
            return this;
        }

        @Override
        public StageOperateResponse build() {
            // Combines the staged values with the unknown fields gathered through addUnknownField
            // or addUnknownFields.
            return new StageOperateResponse(err_no, err_tips, stage_info, super.buildUnknownFields());
        }
    }
}

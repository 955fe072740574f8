/*
 * Names the survey that a page shows through a single string id at tag 1, and keeps any fields it
 * does not recognise. The nested adapter encodes this id and the kept bytes, and on decode reads
 * the id into a Builder, whose default is "" when tag 1 is absent. newBuilder and build move the
 * id and the unknown bytes between the immutable message and the Builder.
 */
package edu.drariza.page;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SurveyPageInfo extends AndroidMessage<SurveyPageInfo, SurveyPageInfo.Builder> {
    /**
     * It is declared before CREATOR because the creator is built from it.
     */
    public static final ProtoAdapter<SurveyPageInfo> ADAPTER = new ProtoAdapter_SurveyPageInfo();

    public static final Parcelable.Creator<SurveyPageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_SURVEY_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String survey_id;

    public SurveyPageInfo(String survey_id) {
        this(survey_id, ByteString.EMPTY);
    }

    /**
     * The unknown bytes given here are what encode appends after the id and what equals compares.
     */
    public SurveyPageInfo(String survey_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.survey_id = survey_id;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.survey_id = survey_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SurveyPageInfo)) return false;
        SurveyPageInfo o = (SurveyPageInfo) other;
        // Unknown bytes take part in equality, so equal ids alone do not make two instances equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(survey_id, o.survey_id);
    }

    @Override
    public int hashCode() {
        // The cached value uses 0 as "not yet computed", so it is the unknown bytes' hash times 37
        // plus the id's hash, with null counting as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (survey_id != null ? survey_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (survey_id != null) builder.append(", survey_id=").append(survey_id);
        // With survey_id "s1" the output is "SurveyPageInfo{survey_id=s1}". With a null id the
        // buffer is empty, and replacing its first two characters just yields "SurveyPageInfo{}".
        return builder.replace(0, 2, "SurveyPageInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_SurveyPageInfo extends ProtoAdapter<SurveyPageInfo> {
        public ProtoAdapter_SurveyPageInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, SurveyPageInfo.class);
        }

        @Override
        public int encodedSize(SurveyPageInfo value) {
            // This must match encode: the tagged id plus the raw unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.survey_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SurveyPageInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.survey_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SurveyPageInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is needed later to close the message and collect what
            // was skipped.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.survey_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Tags other than 1 are skipped while the reader keeps their bytes for
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SurveyPageInfo redact(SurveyPageInfo value) {
            Builder builder = value.newBuilder();
            // The id is not treated as sensitive, so redaction only drops the unknown bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SurveyPageInfo, Builder> {
        public String survey_id;

        public Builder() {
            // This matches DEFAULT_SURVEY_ID, so a decoded message without tag 1 has "" instead of
            // null.
            survey_id = "";
        }

        public Builder survey_id(String survey_id) {
            this.survey_id = survey_id;
            return this;
        }

        @Override
        public SurveyPageInfo build() {
            return new SurveyPageInfo(survey_id, super.buildUnknownFields());
        }
    }
}

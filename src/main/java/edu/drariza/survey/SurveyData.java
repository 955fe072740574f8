/*
 * Defines a Protocol Buffers record that pairs a survey id with its SurveyType, read and written
 * with the Wire library. Instances are immutable. newBuilder copies both fields and the
 * unknown-field bytes into a Builder whose build() makes a new record. The nested adapter sizes,
 * writes and reads the encoded form, starting decode from Builder defaults. Here survey_type is
 * tag 2, while in SubmitSurveyRequest it is tag 3, so the two encodings are not interchangeable.
 */
package edu.drariza.survey;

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

public final class SurveyData extends AndroidMessage<SurveyData, SurveyData.Builder> {
  /**
   * Must stay above CREATOR, which uses it while static fields initialise in text order.
   */
  public static final ProtoAdapter<SurveyData> ADAPTER = new ProtoAdapter_SurveyData();

  public static final Parcelable.Creator<SurveyData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SURVEY_ID = "";

  /**
   * decode falls back to this value when tag 2 is absent or carries a number SurveyType does not
   * define.
   */
  public static final SurveyType DEFAULT_SURVEY_TYPE = SurveyType.SurveyType_Unknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String survey_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.survey.SurveyType#ADAPTER"
  )
  public final SurveyType survey_type;

  public SurveyData(String survey_id, SurveyType survey_type) {
    this(survey_id, survey_type, ByteString.EMPTY);
  }

  /**
   * Stores both values as given, null included; unknownFields holds bytes of undeclared tags and
   * is compared, hashed and re-encoded with the rest.
   */
  public SurveyData(String survey_id, SurveyType survey_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.survey_id = survey_id;
    this.survey_type = survey_type;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown bytes, so an unchanged builder rebuilds an equal record.
    Builder builder = new Builder();
    builder.survey_id = survey_id;
    builder.survey_type = survey_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SurveyData)) return false;
    SurveyData o = (SurveyData) other;
    // Two records with the same id and type but different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(survey_id, o.survey_id)
        && Internal.equals(survey_type, o.survey_type);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not yet computed, so a hash that works out to 0 is recomputed
    // every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // For unknown-field hash u and field hashes i and t the result is (u*37+i)*37+t, with nulls
      // counting as 0.
      result = result * 37 + (survey_id != null ? survey_id.hashCode() : 0);
      result = result * 37 + (survey_type != null ? survey_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The first ", " is swapped for the class name, so a record with only survey_id "s1" prints as
    // SurveyData{survey_id=s1}, and one with neither field set prints as SurveyData{}.
    if (survey_id != null) builder.append(", survey_id=").append(survey_id);
    if (survey_type != null) builder.append(", survey_type=").append(survey_type);
    return builder.replace(0, 2, "SurveyData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SurveyData, Builder> {
    public String survey_id;

    public SurveyType survey_type;

    /**
     * Defaults here are what keep decoded fields from being null.
     */
    public Builder() {
      survey_id = DEFAULT_SURVEY_ID;
      survey_type = DEFAULT_SURVEY_TYPE;
    }

    public Builder survey_id(String survey_id) {
      this.survey_id = survey_id;
      return this;
    }

    public Builder survey_type(SurveyType survey_type) {
      this.survey_type = survey_type;
      return this;
    }

    @Override
    public SurveyData build() {
      return new SurveyData(survey_id, survey_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SurveyData extends ProtoAdapter<SurveyData> {
    public ProtoAdapter_SurveyData() {
      // LENGTH_DELIMITED makes the record nest inside other messages as a length prefix plus its
      // bytes.
      super(FieldEncoding.LENGTH_DELIMITED, SurveyData.class);
    }

    @Override
    public int encodedSize(SurveyData value) {
      // Must match encode term for term, because the nested length prefix is taken from this sum.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.survey_id)
          + SurveyType.ADAPTER.encodedSizeWithTag(2, value.survey_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SurveyData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.survey_id);
      SurveyType.ADAPTER.encodeWithTag(writer, 2, value.survey_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SurveyData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the record, and the token from beginMessage closes it
      // after the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last one read wins.
          case 1: builder.survey_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.survey_type(SurveyType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An undefined SurveyType number is saved as an unknown varint under tag 2 so it
              // survives re-encoding, and survey_type keeps its previous value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SurveyData redact(SurveyData value) {
      // No field is marked for redaction, so only unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

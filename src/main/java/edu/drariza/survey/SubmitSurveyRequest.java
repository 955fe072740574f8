/*
 * Defines the Protocol Buffers message for a survey submission, read and written with the Wire
 * library. It holds a room id, a survey id, a SurveyType and an integer option. Instances are
 * immutable. Edits go through newBuilder, which copies every field and any unknown-field bytes
 * into a mutable Builder, and build() then makes a new message. The nested adapter sizes, writes
 * and reads the encoded form. Its decode fills a fresh Builder, so fields missing from the input
 * keep the Builder defaults. Bytes under tags this class does not declare are kept as
 * unknownFields and written back on encode, so they survive a read-then-write round trip.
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

public final class SubmitSurveyRequest extends AndroidMessage<SubmitSurveyRequest, SubmitSurveyRequest.Builder> {
  /**
   * Must stay above CREATOR: static fields initialise in text order and CREATOR reads ADAPTER, so
   * moving this line below it would pass newCreator a null adapter.
   */
  public static final ProtoAdapter<SubmitSurveyRequest> ADAPTER = new ProtoAdapter_SubmitSurveyRequest();

  /**
   * Lets the message cross an Android Parcel by way of ADAPTER.
   */
  public static final Parcelable.Creator<SubmitSurveyRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults reach a message only through the Builder; the public constructors store
   * whatever they are given, null included.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_SURVEY_ID = "";

  public static final SurveyType DEFAULT_SURVEY_TYPE = SurveyType.SurveyType_Unknown;

  public static final Integer DEFAULT_SURVEY_OPTION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String survey_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.survey.SurveyType#ADAPTER"
  )
  public final SurveyType survey_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer survey_option;

  public SubmitSurveyRequest(String room_id, String survey_id, SurveyType survey_type,
      Integer survey_option) {
    this(room_id, survey_id, survey_type, survey_option, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw encoded bytes of fields not declared here, and it takes part in
   * equals, hashCode and encode like any declared field.
   */
  public SubmitSurveyRequest(String room_id, String survey_id, SurveyType survey_type,
      Integer survey_option, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.survey_id = survey_id;
    this.survey_type = survey_type;
    this.survey_option = survey_option;
  }

  @Override
  public Builder newBuilder() {
    // Copies all four fields and the unknown bytes, so calling build() on the result without
    // changes gives a message equal to this one.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.survey_id = survey_id;
    builder.survey_type = survey_type;
    builder.survey_option = survey_option;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitSurveyRequest)) return false;
    SubmitSurveyRequest o = (SubmitSurveyRequest) other;
    // Unknown-field bytes are compared too, so two requests with the same four values but
    // different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(survey_id, o.survey_id)
        && Internal.equals(survey_type, o.survey_type)
        && Internal.equals(survey_option, o.survey_option);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from the base message class, and 0 means not yet
    // computed, so a hash that happens to come out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next hash, with null counting as 0: for
      // unknown-field hash u and field hashes a, b, c, d the result is
      // ((((u*37+a)*37+b)*37+c)*37+d), wrapping on int overflow.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (survey_id != null ? survey_id.hashCode() : 0);
      result = result * 37 + (survey_type != null ? survey_type.hashCode() : 0);
      result = result * 37 + (survey_option != null ? survey_option.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every non-null field gets a leading ", ", and the replace below swaps the first one for the
    // class name. Example: with only room_id "r1" set the result is
    // SubmitSurveyRequest{room_id=r1}. With all fields null the empty buffer becomes
    // SubmitSurveyRequest{}.
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (survey_id != null) builder.append(", survey_id=").append(survey_id);
    if (survey_type != null) builder.append(", survey_type=").append(survey_type);
    if (survey_option != null) builder.append(", survey_option=").append(survey_option);
    return builder.replace(0, 2, "SubmitSurveyRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitSurveyRequest, Builder> {
    public String room_id;

    public String survey_id;

    public SurveyType survey_type;

    public Integer survey_option;

    /**
     * Every field starts at its DEFAULT_ value, so decode never leaves an absent field null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      survey_id = DEFAULT_SURVEY_ID;
      survey_type = DEFAULT_SURVEY_TYPE;
      survey_option = DEFAULT_SURVEY_OPTION;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder survey_id(String survey_id) {
      this.survey_id = survey_id;
      return this;
    }

    public Builder survey_type(SurveyType survey_type) {
      this.survey_type = survey_type;
      return this;
    }

    public Builder survey_option(Integer survey_option) {
      this.survey_option = survey_option;
      return this;
    }

    @Override
    public SubmitSurveyRequest build() {
      // Unknown fields placed on the builder, from newBuilder or decode, are carried into the new
      // message.
      return new SubmitSurveyRequest(room_id, survey_id, survey_type, survey_option, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitSurveyRequest extends ProtoAdapter<SubmitSurveyRequest> {
    public ProtoAdapter_SubmitSurveyRequest() {
      // LENGTH_DELIMITED means that when this message sits inside another one it is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, SubmitSurveyRequest.class);
    }

    @Override
    public int encodedSize(SubmitSurveyRequest value) {
      // Must add up to exactly what encode writes, term for term, because the length prefix of a
      // nested message comes from this sum; a field added to encode needs a matching term here.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.survey_id)
          + SurveyType.ADAPTER.encodedSizeWithTag(3, value.survey_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.survey_option)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitSurveyRequest value) throws IOException {
      // Declared fields go out in tag order, then the saved unknown bytes are appended unchanged.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.survey_id);
      SurveyType.ADAPTER.encodeWithTag(writer, 3, value.survey_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.survey_option);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitSurveyRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields after the loop; nextTag
      // returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, each setter call overwrites the earlier value, so the last
          // occurrence wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.survey_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.survey_type(SurveyType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that SurveyType does not define is kept as an unknown varint under
              // tag 3, so encoding the result again reproduces it. survey_type keeps its previous
              // value, which is the default if no valid tag 3 came first.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.survey_option(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skips a tag this class does not declare; the reader keeps its bytes for the call
            // after the loop.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitSurveyRequest redact(SubmitSurveyRequest value) {
      // No field is marked for redaction, so this only drops unknown fields and keeps all four
      // declared values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

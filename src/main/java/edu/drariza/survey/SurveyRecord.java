/*
 * Holds one survey's state for a user as an immutable Wire protocol buffer message: its id, its
 * SurveyType, whether it was launched, whether this user answered, and the chosen option. The
 * nested Builder collects values starting from defaults, and build() passes them to the
 * constructor; newBuilder() copies a message back into a Builder. The private adapter encodes
 * fields under tags 1 to 5 and decodes them into a Builder. Unknown tags and unrecognised
 * SurveyType numbers are kept as raw bytes, so re-encoding reproduces them.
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

public final class SurveyRecord extends AndroidMessage<SurveyRecord, SurveyRecord.Builder> {
  public static final ProtoAdapter<SurveyRecord> ADAPTER = new ProtoAdapter_SurveyRecord();

  public static final Parcelable.Creator<SurveyRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SURVEY_ID = "";

  public static final SurveyType DEFAULT_SURVEY_TYPE = SurveyType.SurveyType_Unknown;

  /**
   * The defaults are boxed because the fields are nullable objects; a null field is simply not
   * written when encoding.
   */
  public static final Boolean DEFAULT_LAUNCHED = false;

  public static final Boolean DEFAULT_SURVEYED = false;

  public static final Integer DEFAULT_SURVEY_OPTION = 0;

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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean launched;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean surveyed;

  /**
   * Encoded as a protobuf int32, so a negative option takes ten bytes on the wire.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer survey_option;

  public SurveyRecord(String survey_id, SurveyType survey_type, Boolean launched, Boolean surveyed,
      Integer survey_option) {
    this(survey_id, survey_type, launched, surveyed, survey_option, ByteString.EMPTY);
  }

  public SurveyRecord(String survey_id, SurveyType survey_type, Boolean launched, Boolean surveyed,
      Integer survey_option, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.survey_id = survey_id;
    this.survey_type = survey_type;
    this.launched = launched;
    this.surveyed = surveyed;
    // Fields are stored as given, with no null check; every one is a String, enum or boxed value,
    // none of which can change afterwards.
    this.survey_option = survey_option;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.survey_id = survey_id;
    builder.survey_type = survey_type;
    builder.launched = launched;
    builder.surveyed = surveyed;
    builder.survey_option = survey_option;
    // Carries the unknown bytes over, so a message edited through its builder still re-encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SurveyRecord)) return false;
    SurveyRecord o = (SurveyRecord) other;
    // All five fields and the unknown bytes must match; Internal.equals counts two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(survey_id, o.survey_id)
        && Internal.equals(survey_type, o.survey_type)
        && Internal.equals(launched, o.launched)
        && Internal.equals(surveyed, o.surveyed)
        && Internal.equals(survey_option, o.survey_option);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (survey_id != null ? survey_id.hashCode() : 0);
      result = result * 37 + (survey_type != null ? survey_type.hashCode() : 0);
      result = result * 37 + (launched != null ? launched.hashCode() : 0);
      result = result * 37 + (surveyed != null ? surveyed.hashCode() : 0);
      // Each step multiplies by 37 and adds the next field's hash, so field order affects the
      // result and int overflow simply wraps.
      result = result * 37 + (survey_option != null ? survey_option.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (survey_id != null) builder.append(", survey_id=").append(survey_id);
    if (survey_type != null) builder.append(", survey_type=").append(survey_type);
    if (launched != null) builder.append(", launched=").append(launched);
    if (surveyed != null) builder.append(", surveyed=").append(surveyed);
    if (survey_option != null) builder.append(", survey_option=").append(survey_option);
    // Null fields are left out; a record with every field null prints as SurveyRecord{} because
    // replace on the empty buffer clamps to its length.
    return builder.replace(0, 2, "SurveyRecord{").append('}').toString();
  }

  private static final class ProtoAdapter_SurveyRecord extends ProtoAdapter<SurveyRecord> {
    ProtoAdapter_SurveyRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, SurveyRecord.class);
    }

    @Override
    public int encodedSize(SurveyRecord value) {
      // For a record built from Builder defaults, each of the five non-null fields costs one tag
      // byte plus one byte (the zero length of "" or a zero varint), so the total is 10 bytes plus
      // any unknown fields.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.survey_id)
          + SurveyType.ADAPTER.encodedSizeWithTag(2, value.survey_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.launched)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.surveyed)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.survey_option)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SurveyRecord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.survey_id);
      SurveyType.ADAPTER.encodeWithTag(writer, 2, value.survey_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.launched);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.surveyed);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.survey_option);
      // Unknown fields are appended after tags 1 to 5, so their bytes are kept even if the input
      // placed them elsewhere.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SurveyRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence of a field wins.
          case 1: builder.survey_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            // A survey_type number with no SurveyType constant, such as 3, makes
            // SurveyType.fromValue return null and the enum adapter throw. The raw number is then
            // kept as a varint unknown field under tag 2, and survey_type stays at its default.
            try {
              builder.survey_type(SurveyType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.launched(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.surveyed(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.survey_option(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The bytes of an unknown tag are collected by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SurveyRecord redact(SurveyRecord value) {
      // Only the unknown fields are removed; every known field keeps its value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SurveyRecord, Builder> {
    public String survey_id;

    public SurveyType survey_type;

    public Boolean launched;

    public Boolean surveyed;

    public Integer survey_option;

    /**
     * These starting values match the DEFAULT_ constants, so build() on a fresh Builder yields "",
     * SurveyType_Unknown, false, false and 0 instead of nulls.
     */
    public Builder() {
      survey_id = "";
      survey_type = SurveyType.SurveyType_Unknown;
      launched = false;
      surveyed = false;
      survey_option = 0;
    }

    /**
     * 问卷ID
     */
    public Builder survey_id(String survey_id) {
      // The setters accept null without a check; a null field is then omitted from encoding and
      // from toString.
      this.survey_id = survey_id;
      return this;
    }

    /**
     * 问卷类型
     */
    public Builder survey_type(SurveyType survey_type) {
      this.survey_type = survey_type;
      return this;
    }

    /**
     * 是否已发起问卷
     */
    public Builder launched(Boolean launched) {
      this.launched = launched;
      return this;
    }

    /**
     * 此用户是否填写问卷
     */
    public Builder surveyed(Boolean surveyed) {
      this.surveyed = surveyed;
      return this;
    }

    /**
     * 问卷调查中用户选择的选项
     */
    public Builder survey_option(Integer survey_option) {
      this.survey_option = survey_option;
      return this;
    }

    @Override
    public SurveyRecord build() {
      // Unknown fields gathered through addUnknownField or addUnknownFields are turned into bytes
      // here and fixed in the message.
      return new SurveyRecord(survey_id, survey_type, launched, surveyed, survey_option, super.buildUnknownFields());
    }
  }
}

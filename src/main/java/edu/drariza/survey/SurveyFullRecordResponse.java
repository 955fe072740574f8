/*
 * Carries one survey lookup result as an immutable Wire protocol buffer message: an error code, an
 * error tip string, and a map from string keys to SurveyRecord entries. The nested Builder gathers
 * values, and build() passes them to the constructor; newBuilder() copies them back out for edits.
 * The private adapter turns the message into bytes and back. It decodes each field into a Builder
 * and keeps unrecognised fields as raw bytes, so they are written back unchanged.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class SurveyFullRecordResponse extends AndroidMessage<SurveyFullRecordResponse, SurveyFullRecordResponse.Builder> {
  public static final ProtoAdapter<SurveyFullRecordResponse> ADAPTER = new ProtoAdapter_SurveyFullRecordResponse();

  /**
   * Parcels an instance as its protocol buffer encoding through ADAPTER, not field by field.
   */
  public static final Parcelable.Creator<SurveyFullRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * Map field under tag 3: on the wire each key and value pair is a separate tag-3 entry, with
   * keys encoded as strings and values by SurveyRecord's adapter.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.survey.SurveyRecord#ADAPTER"
  )
  public final Map<String, SurveyRecord> full_record;

  public SurveyFullRecordResponse(ErrNo err_no, String err_tips,
      Map<String, SurveyRecord> full_record) {
    this(err_no, err_tips, full_record, ByteString.EMPTY);
  }

  public SurveyFullRecordResponse(ErrNo err_no, String err_tips,
      Map<String, SurveyRecord> full_record, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Stores an unmodifiable copy, so later changes to the map passed in, such as a Builder's,
    // never reach this message.
    this.full_record = Internal.immutableCopyOf("full_record", full_record);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder gets its own mutable copy because the stored map cannot be modified.
    builder.full_record = Internal.copyOf(full_record);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SurveyFullRecordResponse)) return false;
    SurveyFullRecordResponse o = (SurveyFullRecordResponse) other;
    // Unknown field bytes take part in equality, so two messages with equal known fields but
    // different unparsed data are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && full_record.equals(o.full_record);
  }

  @Override
  public int hashCode() {
    // The value is cached in the inherited hashCode field, where zero means not yet computed; a
    // result that is itself zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + full_record.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!full_record.isEmpty()) builder.append(", full_record=").append(full_record);
    // Each field adds a leading ", ", and the first two characters are then replaced by the class
    // name. With both fields null and the map empty, the buffer is empty, replace clamps its end
    // to zero, and the result is SurveyFullRecordResponse{}.
    return builder.replace(0, 2, "SurveyFullRecordResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_SurveyFullRecordResponse extends ProtoAdapter<SurveyFullRecordResponse> {
    private final ProtoAdapter<Map<String, SurveyRecord>> full_record = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, SurveyRecord.ADAPTER);

    ProtoAdapter_SurveyFullRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SurveyFullRecordResponse.class);
    }

    @Override
    public int encodedSize(SurveyFullRecordResponse value) {
      // The sum of each field's tag-plus-value size must match what encode writes; a null field
      // adds nothing and is not written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + full_record.encodedSizeWithTag(3, value.full_record)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SurveyFullRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      full_record.encodeWithTag(writer, 3, value.full_record);
      // Unknown fields kept from decoding go after the known ones, so they survive a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SurveyFullRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An err_no number that ErrNo's adapter does not recognise raises
            // EnumConstantNotFoundException. Its raw value is kept as a varint unknown field under
            // tag 1 instead of being dropped, and err_no keeps its default.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            // Each tag-3 entry decodes to a one-pair map that is merged into the builder's map; a
            // key seen twice keeps the later value.
            builder.full_record.putAll(full_record.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SurveyFullRecordResponse redact(SurveyFullRecordResponse value) {
      Builder builder = value.newBuilder();
      // Replaces each map value with its redacted form from SurveyRecord's adapter, leaving the
      // keys as they are.
      Internal.redactElements(builder.full_record, SurveyRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SurveyFullRecordResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, SurveyRecord> full_record;

    /**
     * Because of these defaults, a decoded message that lacks a field gets SUCCESS, an empty
     * string or an empty map instead of null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      full_record = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder full_record(Map<String, SurveyRecord> full_record) {
      // Rejects a map holding null keys or values; the map itself is kept without a copy until
      // build makes the immutable one.
      Internal.checkElementsNotNull(full_record);
      this.full_record = full_record;
      return this;
    }

    @Override
    public SurveyFullRecordResponse build() {
      return new SurveyFullRecordResponse(err_no, err_tips, full_record, super.buildUnknownFields());
    }
  }
}

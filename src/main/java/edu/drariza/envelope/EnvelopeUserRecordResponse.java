/*
 * Holds an immutable response message with an error code, an error text, a received flag and an
 * optional nested EnvelopeReceiveInfo, and converts it to and from protobuf bytes through Wire.
 * The constructors keep values as given, nulls included, while Builder starts from the DEFAULT_
 * constants; decode fills a Builder tag by tag and then calls build(). Tags the code does not
 * know, including tag 3, which no field uses, are kept as raw unknownFields and written back after
 * the known fields on encode. redact() gives a copy with the nested message redacted and the
 * unknown fields removed.
 */
package edu.drariza.envelope;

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

public final class EnvelopeUserRecordResponse extends AndroidMessage<EnvelopeUserRecordResponse, EnvelopeUserRecordResponse.Builder> {
  /**
   * Single shared codec used by CREATOR, encode and decode. It is declared before CREATOR, so it
   * is already set when CREATOR is initialised from it.
   */
  public static final ProtoAdapter<EnvelopeUserRecordResponse> ADAPTER = new ProtoAdapter_EnvelopeUserRecordResponse();

  /**
   * Parcel support writes and reads the proto encoding produced by ADAPTER rather than going field
   * by field.
   */
  public static final Parcelable.Creator<EnvelopeUserRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The defaults are applied only by Builder, and therefore by decode; the public constructors
   * leave a missing value null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Boolean DEFAULT_HAS_RECEIVED = false;

  /**
   * @see .edu.drariza.common.ErrNo
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * Tag 4 follows tag 2 directly. A tag 3 found on the wire is not a field here and ends up in
   * unknownFields.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_received;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.envelope.EnvelopeReceiveInfo#ADAPTER"
  )
  public final EnvelopeReceiveInfo envelope_receive_info;

  /**
   * Convenience form with no unknown fields. Null arguments stay null and those fields are then
   * skipped when encoding.
   */
  public EnvelopeUserRecordResponse(ErrNo err_no, String err_tips, Boolean has_received, EnvelopeReceiveInfo envelope_receive_info) {
    this(err_no, err_tips, has_received, envelope_receive_info, ByteString.EMPTY);
  }

  public EnvelopeUserRecordResponse(ErrNo err_no, String err_tips, Boolean has_received, EnvelopeReceiveInfo envelope_receive_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.has_received = has_received;
    this.envelope_receive_info = envelope_receive_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.has_received = has_received;
    builder.envelope_receive_info = envelope_receive_info;
    // Unknown fields are carried over, so calling build() on an unchanged builder gives an equal
    // message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeUserRecordResponse)) return false;
    EnvelopeUserRecordResponse o = (EnvelopeUserRecordResponse) other;
    // Unknown bytes are part of equality: two responses with the same four fields but different
    // preserved unknown data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(has_received, o.has_received)
        && Internal.equals(envelope_receive_info, o.envelope_receive_info);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache inherited from the message base, where 0 means not yet computed; a hash
    // that really comes out as 0 is recomputed on every call. Each step multiplies by 37 and adds
    // the next field's hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (has_received != null ? has_received.hashCode() : 0);
      result = result * 37 + (envelope_receive_info != null ? envelope_receive_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (has_received != null) builder.append(", has_received=").append(has_received);
    if (envelope_receive_info != null) builder.append(", envelope_receive_info=").append(envelope_receive_info);
    // Each present field adds a leading ", ", and replacing the first two characters swaps that
    // separator for the class name. For example, only has_received=true gives
    // "EnvelopeUserRecordResponse{has_received=true}". With every field null the buffer is empty,
    // replace clamps its end, and the result is "EnvelopeUserRecordResponse{}".
    return builder.replace(0, 2, "EnvelopeUserRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeUserRecordResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Boolean has_received;

    public EnvelopeReceiveInfo envelope_receive_info;

    /**
     * envelope_receive_info has no default and stays null until it is set.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      has_received = DEFAULT_HAS_RECEIVED;
    }

    /**
     * @see .edu.drariza.common.ErrNo
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder has_received(Boolean has_received) {
      this.has_received = has_received;
      return this;
    }

    public Builder envelope_receive_info(EnvelopeReceiveInfo envelope_receive_info) {
      this.envelope_receive_info = envelope_receive_info;
      return this;
    }

    @Override
    public EnvelopeUserRecordResponse build() {
      // Unknown fields gathered through addUnknownField or addUnknownFields are attached to the
      // new message.
      return new EnvelopeUserRecordResponse(err_no, err_tips, has_received, envelope_receive_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeUserRecordResponse extends ProtoAdapter<EnvelopeUserRecordResponse> {
    public ProtoAdapter_EnvelopeUserRecordResponse() {
      // LENGTH_DELIMITED means that, when nested, this response is written as a byte length
      // followed by its encoded fields.
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeUserRecordResponse.class);
    }

    @Override
    public int encodedSize(EnvelopeUserRecordResponse value) {
      // Must agree byte for byte with encode(). The adapters count 0 for a null field, so only
      // present fields and the raw unknown bytes add up. For example, has_received = false alone
      // costs 2 bytes: one for the key of tag 4 and one for the value.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.has_received)
          + EnvelopeReceiveInfo.ADAPTER.encodedSizeWithTag(5, value.envelope_receive_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeUserRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.has_received);
      EnvelopeReceiveInfo.ADAPTER.encodeWithTag(writer, 5, value.envelope_receive_info);
      // Unknown fields go last, after the known ones, as the raw bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeUserRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is handed back to endMessageAndGetUnknownFields after nextTag
      // returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A numeric code that ErrNo has no constant for is not dropped. err_no keeps its
              // default SUCCESS, while the original number is stored as an unknown varint under
              // tag 1 and written back out on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.has_received(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.envelope_receive_info(EnvelopeReceiveInfo.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag, including 3, is read past here and recorded for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeUserRecordResponse redact(EnvelopeUserRecordResponse value) {
      Builder builder = value.newBuilder();
      // Redaction reaches into the nested message only; the scalar fields are kept as they are.
      if (builder.envelope_receive_info != null) builder.envelope_receive_info = EnvelopeReceiveInfo.ADAPTER.redact(builder.envelope_receive_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

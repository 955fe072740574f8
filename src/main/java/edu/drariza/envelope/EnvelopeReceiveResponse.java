/*
 * Carries the reply to a request to receive a red envelope as an immutable Wire protobuf message:
 * an error code, a tip text, the envelope's details and the user's receive result. Instances are
 * built either through the nested Builder or through the constructors. The Builder starts err_no
 * at SUCCESS and err_tips empty, while the constructors keep whatever they are given, nulls
 * included. The private adapter writes fields 1 to 4 in tag order, followed by any unknown bytes.
 * It reads them back into a Builder and strips unknown data when redacting.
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

public final class EnvelopeReceiveResponse extends AndroidMessage<EnvelopeReceiveResponse, EnvelopeReceiveResponse.Builder> {
  /**
   * The one adapter used for sizing, encoding, decoding and redacting; the constructor hands it to
   * the superclass and CREATOR wraps it, so Parcel transport uses the same protobuf bytes.
   */
  public static final ProtoAdapter<EnvelopeReceiveResponse> ADAPTER = new ProtoAdapter_EnvelopeReceiveResponse();

  public static final Parcelable.Creator<EnvelopeReceiveResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the value the Builder starts with, so a decoded response with no tag 1 on the wire
   * reports SUCCESS rather than null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 状态码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 提示信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 红包信息
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.envelope.Envelope#ADAPTER"
  )
  public final Envelope envelope_info;

  /**
   * 领取红包结果 + 所在红包信息
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.envelope.EnvelopeReceiveInfo#ADAPTER"
  )
  public final EnvelopeReceiveInfo user_envelope_receive_info;

  public EnvelopeReceiveResponse(ErrNo err_no, String err_tips, Envelope envelope_info,
      EnvelopeReceiveInfo user_envelope_receive_info) {
    this(err_no, err_tips, envelope_info, user_envelope_receive_info, ByteString.EMPTY);
  }

  /**
   * Stores the arguments as given with no defaulting, so a null err_no here stays null and is left
   * out when encoded, unlike a Builder-made instance.
   */
  public EnvelopeReceiveResponse(ErrNo err_no, String err_tips, Envelope envelope_info,
      EnvelopeReceiveInfo user_envelope_receive_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.envelope_info = envelope_info;
    this.user_envelope_receive_info = user_envelope_receive_info;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the retained unknown bytes, so calling build() on the untouched
    // builder yields an instance equal to this one.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.envelope_info = envelope_info;
    builder.user_envelope_receive_info = user_envelope_receive_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeReceiveResponse)) return false;
    EnvelopeReceiveResponse o = (EnvelopeReceiveResponse) other;
    // Unknown fields take part in equality, so two responses with the same four known fields but
    // different unrecognised data are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(envelope_info, o.envelope_info)
        && Internal.equals(user_envelope_receive_info, o.user_envelope_receive_info);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not yet computed, so the hash is built once from the unknown
    // fields and the four fields and then reused.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (envelope_info != null ? envelope_info.hashCode() : 0);
      result = result * 37 + (user_envelope_receive_info != null ? user_envelope_receive_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (envelope_info != null) builder.append(", envelope_info=").append(envelope_info);
    if (user_envelope_receive_info != null) builder.append(", user_envelope_receive_info=").append(user_envelope_receive_info);
    // Each present field is appended with a leading ", ", and replacing the first two characters
    // swaps that separator for the class name. With only err_tips = "ok" set, ", err_tips=ok"
    // becomes "EnvelopeReceiveResponse{err_tips=ok}"; with nothing set, the empty buffer becomes
    // "EnvelopeReceiveResponse{}".
    return builder.replace(0, 2, "EnvelopeReceiveResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeReceiveResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Envelope envelope_info;

    public EnvelopeReceiveInfo user_envelope_receive_info;

    /**
     * Decode starts from these values, so fields missing on the wire come out as SUCCESS and "",
     * while envelope_info and user_envelope_receive_info stay null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    /**
     * 状态码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 提示信息
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 红包信息
     */
    public Builder envelope_info(Envelope envelope_info) {
      this.envelope_info = envelope_info;
      return this;
    }

    /**
     * 领取红包结果 + 所在红包信息
     */
    public Builder user_envelope_receive_info(EnvelopeReceiveInfo user_envelope_receive_info) {
      this.user_envelope_receive_info = user_envelope_receive_info;
      return this;
    }

    @Override
    public EnvelopeReceiveResponse build() {
      return new EnvelopeReceiveResponse(err_no, err_tips, envelope_info, user_envelope_receive_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeReceiveResponse extends ProtoAdapter<EnvelopeReceiveResponse> {
    public ProtoAdapter_EnvelopeReceiveResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeReceiveResponse.class);
    }

    @Override
    public int encodedSize(EnvelopeReceiveResponse value) {
      // Must count exactly what encode writes: the same four tagged fields plus the raw unknown
      // bytes, with null fields adding nothing.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Envelope.ADAPTER.encodedSizeWithTag(3, value.envelope_info)
          + EnvelopeReceiveInfo.ADAPTER.encodedSizeWithTag(4, value.user_envelope_receive_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeReceiveResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Envelope.ADAPTER.encodeWithTag(writer, 3, value.envelope_info);
      EnvelopeReceiveInfo.ADAPTER.encodeWithTag(writer, 4, value.user_envelope_receive_info);
      // Unknown bytes are written back unchanged after the known fields, so data outside this
      // schema survives a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeReceiveResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields after the loop
      // to close this message and collect the skipped fields.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a repeated tag overwrites the
      // earlier value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An err_no number with no ErrNo constant is kept as a varint unknown field under
              // tag 1 instead of failing the decode, and err_no keeps the Builder default SUCCESS.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.envelope_info(Envelope.ADAPTER.decode(reader)); break;
          case 4: builder.user_envelope_receive_info(EnvelopeReceiveInfo.ADAPTER.decode(reader)); break;
          default: {
            // Other tags are skipped here and recorded by the reader, then added to the builder in
            // one step after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeReceiveResponse redact(EnvelopeReceiveResponse value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted through their own adapters, err_no and err_tips are copied
      // unchanged, and the unknown fields are then dropped.
      if (builder.envelope_info != null) builder.envelope_info = Envelope.ADAPTER.redact(builder.envelope_info);
      if (builder.user_envelope_receive_info != null) builder.user_envelope_receive_info = EnvelopeReceiveInfo.ADAPTER.redact(builder.user_envelope_receive_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

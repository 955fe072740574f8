/*
 * Holds a protobuf response made of an error enum and two strings, and converts it to and from
 * wire bytes with the Wire library. Instances are immutable: changes go through a Builder, which
 * starts from defaults or is copied from an instance by newBuilder, and build() makes a new
 * object. The nested adapter writes tags 1 to 3 and then any unrecognised bytes. On decoding it
 * fills a Builder, so tags that are missing keep the Builder defaults. The same adapter backs the
 * Parcelable CREATOR.
 */
package edu.drariza.feedback;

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

public final class SubmitFeedbackResponse extends AndroidMessage<SubmitFeedbackResponse, SubmitFeedbackResponse.Builder> {
  public static final ProtoAdapter<SubmitFeedbackResponse> ADAPTER = new ProtoAdapter_SubmitFeedbackResponse();

  /**
   * Parcelling goes through ADAPTER, so a parcel carries the same bytes that encode writes.
   */
  public static final Parcelable.Creator<SubmitFeedbackResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The no-argument Builder starts from this value, so a decoded message without tag 1 reports
   * SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_MESSAGE = "";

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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String message;

  public SubmitFeedbackResponse(ErrNo err_no, String err_tips, String message) {
    this(err_no, err_tips, message, ByteString.EMPTY);
  }

  /**
   * The raw unknown-field bytes are kept so that encoding this instance writes back tags this
   * class does not read.
   */
  public SubmitFeedbackResponse(ErrNo err_no, String err_tips, String message, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.message = message;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.message = message;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitFeedbackResponse)) return false;
    SubmitFeedbackResponse o = (SubmitFeedbackResponse) other;
    // Unknown bytes take part in equality, so two messages with equal fields but different
    // unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(message, o.message);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that works out to 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (message != null ? message.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (message != null) builder.append(", message=").append(message);
    // Each part begins with ", ", and replacing the first two characters turns ", err_no=SUCCESS"
    // into "SubmitFeedbackResponse{err_no=SUCCESS}"; if all fields are null the builder is empty,
    // replace clamps its end, and the result is "SubmitFeedbackResponse{}".
    return builder.replace(0, 2, "SubmitFeedbackResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitFeedbackResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String message;

    /**
     * Fields that are never set hold SUCCESS or the empty string, not null.
     */
    public Builder() {
      this.err_no = DEFAULT_ERR_NO;
      this.err_tips = DEFAULT_ERR_TIPS;
      this.message = DEFAULT_MESSAGE;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    @Override
    public SubmitFeedbackResponse build() {
      // buildUnknownFields gathers every byte added through addUnknownField or addUnknownFields,
      // including the bytes that newBuilder copies.
      return new SubmitFeedbackResponse(err_no, err_tips, message, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitFeedbackResponse extends ProtoAdapter<SubmitFeedbackResponse> {
    public ProtoAdapter_SubmitFeedbackResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitFeedbackResponse.class);
    }

    @Override
    public int encodedSize(SubmitFeedbackResponse value) {
      // This must add up exactly what encode writes, because Wire uses the size to length-prefix
      // this message when it is nested.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.message)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitFeedbackResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.message);
      // Unknown bytes already carry their own tags, so they are appended unchanged after the known
      // fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitFeedbackResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that ErrNo does not list is kept as an unknown varint under tag 1
              // instead of failing the decode, so a later re-encode still writes it; err_no keeps
              // its previous value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.message(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This must come after the loop: the token from beginMessage closes this message and returns
      // the unknown fields read inside it.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitFeedbackResponse redact(SubmitFeedbackResponse value) {
      // Only unknown fields are removed; none of the three fields is marked for redaction, so they
      // pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

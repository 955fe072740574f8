/*
 * Defines an immutable Wire protobuf message made of an ErrNo code under tag 1 and an error text
 * under tag 2. The Builder starts at SUCCESS and "", ADAPTER.decode fills a Builder from a
 * ProtoReader, and ADAPTER also handles encoding, sizing and redaction; CREATOR reuses ADAPTER for
 * Android parceling.
 */
package edu.drariza.gesture;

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

public final class SubmitGestureResponse extends AndroidMessage<SubmitGestureResponse, SubmitGestureResponse.Builder> {
  /**
   * Declared before CREATOR because CREATOR is built from it as static fields initialise in order.
   */
  public static final ProtoAdapter<SubmitGestureResponse> ADAPTER = new ProtoAdapter_SubmitGestureResponse();

  public static final Parcelable.Creator<SubmitGestureResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Equal to the Builder's starting values; the constructors do not apply them, so a directly
   * built message can hold null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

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

  public SubmitGestureResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public SubmitGestureResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    // The superclass keeps the adapter and the unrecognised bytes used later by encode and equals.
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Carrying unknown bytes over keeps fields this schema lacks through a builder round trip.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitGestureResponse)) return false;
    SubmitGestureResponse o = (SubmitGestureResponse) other;
    // Different unknown bytes make two messages unequal even with the same code and text.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not computed, so a true hash of 0
    // is recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each part starts with ", ", which replace swaps for the prefix; Builder defaults give
    // "SubmitGestureResponse{err_no=SUCCESS, err_tips=}", and two nulls give
    // "SubmitGestureResponse{}".
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    return builder.replace(0, 2, "SubmitGestureResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_SubmitGestureResponse extends ProtoAdapter<SubmitGestureResponse> {
    public ProtoAdapter_SubmitGestureResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitGestureResponse.class);
    }

    @Override
    public int encodedSize(SubmitGestureResponse value) {
      // Must equal what encode writes; a null field adds 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitGestureResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitGestureResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed back to endMessageAndGetUnknownFields to finish this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // A number with no ErrNo constant is stored as an unknown tag-1 varint so encode
              // writes it back, and err_no keeps its current builder value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader keeps skipped fields until endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitGestureResponse redact(SubmitGestureResponse value) {
      // Removes only unknown bytes; both known fields are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SubmitGestureResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    /**
     * A decoded message with no tag 1 or tag 2 therefore has SUCCESS and "" rather than null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public SubmitGestureResponse build() {
      // buildUnknownFields gathers bytes added while decoding or through addUnknownFields.
      return new SubmitGestureResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}

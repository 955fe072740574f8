/*
 * Immutable protobuf message carrying a result code and a text tip, with the Wire adapter that
 * converts it to and from wire bytes and a Builder that assembles it. Decoding fills a Builder
 * field by field and then calls build(), while newBuilder() goes the other way and copies a
 * message's fields and unknown bytes into a fresh Builder. Unknown tags and unrecognised enum
 * numbers are kept as unknown-field bytes, and encode() appends them after the known fields, so
 * they survive a decode and re-encode. The same ADAPTER also backs Parcelable support through
 * CREATOR.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

public final class UpdateInteractiveStatusResponse extends AndroidMessage<UpdateInteractiveStatusResponse, UpdateInteractiveStatusResponse.Builder> {
  /**
   * CREATOR is built from ADAPTER during static initialisation, so ADAPTER has to be declared
   * above it or CREATOR would receive null.
   */
  public static final ProtoAdapter<UpdateInteractiveStatusResponse> ADAPTER = new ProtoAdapter_UpdateInteractiveStatusResponse();

  public static final Parcelable.Creator<UpdateInteractiveStatusResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder() starts err_no from this same value, but the constructors store whatever they are
   * given, including null.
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

  public UpdateInteractiveStatusResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UpdateInteractiveStatusResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown-field bytes take part in the comparison, so two messages with equal fields but
   * different preserved unknown bytes are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateInteractiveStatusResponse)) return false;
    UpdateInteractiveStatusResponse o = (UpdateInteractiveStatusResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  /**
   * The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
   * message whose hash really is 0 is recomputed on every call; each field folds in as result * 37
   * + its hash, with null counting as 0.
   */
  @Override
  public int hashCode() {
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
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Every present field is appended with a leading ", ", and replacing the first two characters
    // with the class name fixes that prefix: err_tips "x" alone gives
    // "UpdateInteractiveStatusResponse{err_tips=x}", and with both fields null the result is
    // "UpdateInteractiveStatusResponse{}".
    return builder.replace(0, 2, "UpdateInteractiveStatusResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateInteractiveStatusResponse extends ProtoAdapter<UpdateInteractiveStatusResponse> {
    public ProtoAdapter_UpdateInteractiveStatusResponse() {
      // LENGTH_DELIMITED lets this message be embedded as a field inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, UpdateInteractiveStatusResponse.class);
    }

    @Override
    public int encodedSize(UpdateInteractiveStatusResponse value) {
      // This sum must agree with what encode() writes, because the size is what a length prefix is
      // built from when the message is nested.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateInteractiveStatusResponse value) throws IOException {
      // Fields are written in tag order, followed by the raw bytes of any preserved unknown
      // fields.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateInteractiveStatusResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields to close this message and
      // collect its unknown fields.
      long token = reader.beginMessage();
      // The loop runs until nextTag() returns -1; if a tag repeats, the later value overwrites the
      // earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that ErrNo does not know is kept as an unknown varint under tag 1
              // instead of failing the decode, so it is written back out unchanged.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here, and the reader keeps their bytes for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateInteractiveStatusResponse redact(UpdateInteractiveStatusResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateInteractiveStatusResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    /**
     * Because the Builder starts from the DEFAULT_* values, a decoded message with an absent field
     * gets SUCCESS or "" rather than null.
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
    public UpdateInteractiveStatusResponse build() {
      // Unknown fields added through addUnknownField or addUnknownFields become the new message's
      // unknownFields.
      return new UpdateInteractiveStatusResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}

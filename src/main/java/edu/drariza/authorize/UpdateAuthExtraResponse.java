/*
 * Holds a protobuf message made of an ErrNo code and an error text, and turns it into bytes and
 * back through the Wire library. The nested adapter writes and reads both fields by tag number.
 * The Builder gathers values while decoding or editing, and an immutable message comes only from
 * build() or the constructors. Tags the adapter does not recognise are kept as raw unknown-field
 * bytes, so decoding and then encoding passes them through unchanged.
 */
package edu.drariza.authorize;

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

public final class UpdateAuthExtraResponse extends AndroidMessage<UpdateAuthExtraResponse, UpdateAuthExtraResponse.Builder> {
  /**
   * Declared before CREATOR because CREATOR reads it during static initialisation.
   */
  public static final ProtoAdapter<UpdateAuthExtraResponse> ADAPTER = new ProtoAdapter_UpdateAuthExtraResponse();

  public static final Parcelable.Creator<UpdateAuthExtraResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the value the Builder constructor assigns to err_no; change both together.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      adapter = "edu.drariza.common.ErrNo#ADAPTER",
      tag = 1
  )
  public final ErrNo err_no;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String err_tips;

  public UpdateAuthExtraResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UpdateAuthExtraResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateAuthExtraResponse)) return false;
    UpdateAuthExtraResponse o = (UpdateAuthExtraResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, with 0 meaning not yet computed; a hash
    // that really is 0 is just recomputed on each call.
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
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps those two characters
    // for the class name and brace. With only err_tips "denied" set, ", err_tips=denied" becomes
    // "UpdateAuthExtraResponse{err_tips=denied}"; with nothing set, the empty builder gives
    // "UpdateAuthExtraResponse{}".
    return builder.replace(0, 2, "UpdateAuthExtraResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateAuthExtraResponse extends ProtoAdapter<UpdateAuthExtraResponse> {
    public ProtoAdapter_UpdateAuthExtraResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateAuthExtraResponse.class);
    }

    @Override
    public int encodedSize(UpdateAuthExtraResponse value) {
      // Has to count exactly what encode writes: tag 1, tag 2 and the raw unknown-field bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateAuthExtraResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateAuthExtraResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // When ErrNo's adapter has no constant for the number, it throws. The number is then
              // stored as a varint unknown field under tag 1, so re-encoding keeps it, while
              // err_no keeps its previous value: SUCCESS unless an earlier tag 1 set it.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateAuthExtraResponse redact(UpdateAuthExtraResponse value) {
      // Only the unknown-field bytes are dropped; both known fields are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateAuthExtraResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // Because the Builder starts from these defaults, a decoded message missing a tag gets
      // SUCCESS or an empty string, not null.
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
    public UpdateAuthExtraResponse build() {
      return new UpdateAuthExtraResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}

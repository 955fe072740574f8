/*
 * Immutable protobuf reply holding an ErrNo code and an error tip string, assembled by the nested
 * Builder and read from or written to bytes by the adapter in ADAPTER. Decoding fills a Builder
 * whose err_no starts at ErrNo.SUCCESS, so bytes with no tag 1 read back as SUCCESS; an ErrNo
 * number with no constant leaves err_no at whatever it already held. Bytes the adapter cannot
 * place are kept as unknown fields, compared in equals() and written back by encode().
 */
package edu.drariza.stage;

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

public final class UpdateOneStreamModeResponse extends AndroidMessage<UpdateOneStreamModeResponse, UpdateOneStreamModeResponse.Builder> {
  public static final ProtoAdapter<UpdateOneStreamModeResponse> ADAPTER = new ProtoAdapter_UpdateOneStreamModeResponse();

  /**
   * Parcel support goes through ADAPTER, so this field has to be initialised after it.
   */
  public static final Parcelable.Creator<UpdateOneStreamModeResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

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

  public UpdateOneStreamModeResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * A null err_no or err_tips is stored as is; SUCCESS and "" come only from the Builder.
   */
  public UpdateOneStreamModeResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    UpdateOneStreamModeResponse.Builder builder = new UpdateOneStreamModeResponse.Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Copying unknown fields lets an unedited copy rebuild into an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateOneStreamModeResponse)) return false;
    UpdateOneStreamModeResponse o = (UpdateOneStreamModeResponse) other;
    // Extra bytes kept from decoding make otherwise identical replies unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode cache uses 0 as "not computed", so a genuine hash of 0 is
    // recalculated on every call.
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
    // Each non-null field adds ", name=value" and replace(0, 2, ...) turns the first separator
    // into the class name and brace; with both fields null the result is
    // UpdateOneStreamModeResponse{}.
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    return builder.replace(0, 2, "UpdateOneStreamModeResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateOneStreamModeResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    /**
     * With these defaults, a reply decoded from empty bytes reports SUCCESS with an empty tip.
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
    public UpdateOneStreamModeResponse build() {
      return new UpdateOneStreamModeResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateOneStreamModeResponse extends ProtoAdapter<UpdateOneStreamModeResponse> {
    public ProtoAdapter_UpdateOneStreamModeResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateOneStreamModeResponse.class);
    }

    @Override
    public int encodedSize(UpdateOneStreamModeResponse value) {
      // Has to match encode() byte for byte, since enclosing messages use it for length prefixes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateOneStreamModeResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Unknown fields follow the two known tags whatever order they originally had.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateOneStreamModeResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Paired with endMessageAndGetUnknownFields below; the token marks where this message's
      // bytes end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmapped ErrNo number is stored as a tag 1 varint so it is not lost, while
              // err_no itself keeps its earlier value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader keeps skipped tags until the message ends, when they join the Builder's
            // unknown fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateOneStreamModeResponse redact(UpdateOneStreamModeResponse value) {
      // Only unknown fields are removed; err_no and err_tips are kept since neither is marked for
      // redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

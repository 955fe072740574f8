/*
 * Holds an ErrNo code under tag 1 and tip text under tag 2, built through Builder and read and
 * written by ProtoAdapter_UpdateUpMicStateResponse. CREATOR parcels through the same adapter.
 * Decoding starts from a Builder whose defaults are SUCCESS and "", so a field absent from the
 * bytes takes those values. Unknown tags and enum numbers ErrNo does not define are kept as
 * unknown fields, and encode writes them back. equals, hashCode and toString all look at both
 * fields, and the first two also look at the unknown bytes.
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

/**
 * The server's answer to an up-mic state update (UpdateUpMicStateRequest): an error code and tip
 * text, as the other link-mic responses carry.
 */
public final class UpdateUpMicStateResponse extends AndroidMessage<UpdateUpMicStateResponse, UpdateUpMicStateResponse.Builder> {
  /**
   * Single adapter instance used by the constructors (handed to super), by CREATOR and by callers
   * that encode or decode this type.
   */
  public static final ProtoAdapter<UpdateUpMicStateResponse> ADAPTER = new ProtoAdapter_UpdateUpMicStateResponse();

  /**
   * AndroidMessage.newCreator reads parcels through ADAPTER, so a parcel carries the protobuf
   * encoding rather than field-by-field writes.
   */
  public static final Parcelable.Creator<UpdateUpMicStateResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Same value the Builder constructor starts from; the constructors apply no default, so a null
   * passed in stays null.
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

  /**
   * Unknown fields start empty, so re-encoding writes only the two declared fields.
   */
  public UpdateUpMicStateResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UpdateUpMicStateResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Copying the unknown bytes lets a modified copy still re-encode tags this class does not
    // know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateUpMicStateResponse)) return false;
    UpdateUpMicStateResponse o = (UpdateUpMicStateResponse) other;
    // Unknown bytes take part in equality: two messages with equal fields but different preserved
    // unknown tags are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, where 0 means not yet computed, so a
    // message whose real hash is 0 recomputes it on each call.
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
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first separator for
    // the prefix; with both fields null the builder is empty and the prefix is just inserted,
    // giving "UpdateUpMicStateResponse{}".
    return builder.replace(0, 2, "UpdateUpMicStateResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateUpMicStateResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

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
    public UpdateUpMicStateResponse build() {
      return new UpdateUpMicStateResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateUpMicStateResponse extends ProtoAdapter<UpdateUpMicStateResponse> {
    public ProtoAdapter_UpdateUpMicStateResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateUpMicStateResponse.class);
    }

    @Override
    public int encodedSize(UpdateUpMicStateResponse value) {
      // Must match what encode writes: both tagged fields plus the raw unknown bytes; a null field
      // is skipped by encodeWithTag and sizes as 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateUpMicStateResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateUpMicStateResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields to close this message and
      // collect the fields skipped on the way.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number ErrNo does not define throws EnumConstantNotFoundException; it is stored
              // as a VARINT unknown field under tag 1 so re-encoding keeps it, while err_no keeps
              // SUCCESS or a value set by an earlier tag 1.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader records each skipped field, and endMessageAndGetUnknownFields returns
            // them below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateUpMicStateResponse redact(UpdateUpMicStateResponse value) {
      // Both fields are kept and only the unknown bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

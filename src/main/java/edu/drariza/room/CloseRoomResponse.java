/*
 * Reports the outcome of closing a room as an error number from the shared ErrNo enum plus a tip
 * string, serialized with Wire and parcelable on Android. Immutable instances are changed by
 * copying into a Builder through newBuilder and calling build(). The nested adapter encodes err_no
 * under tag 1 and err_tips under tag 2, followed by retained unknown bytes. Decoding starts from
 * Builder defaults, so input without tag 1 reads as ErrNo.SUCCESS and input without tag 2 reads as
 * an empty tip.
 */
package edu.drariza.room;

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

public final class CloseRoomResponse extends AndroidMessage<CloseRoomResponse, CloseRoomResponse.Builder> {
  public static final ProtoAdapter<CloseRoomResponse> ADAPTER = new ProtoAdapter_CloseRoomResponse();

  public static final Parcelable.Creator<CloseRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Decoding input that lacks tag 1 yields this value, so an empty message reads as a success.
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

  public CloseRoomResponse(ErrNo err_no, String err_tips) {
    // Directly constructed responses may hold nulls. A null err_no is left out of the encoding and
    // equals only another null.
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public CloseRoomResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    CloseRoomResponse.Builder builder = new CloseRoomResponse.Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CloseRoomResponse)) return false;
    CloseRoomResponse o = (CloseRoomResponse) other;
    // Unknown bytes are compared too, so the same error number and tip with different retained
    // unknown fields still counts as unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field after the first call. A result that happens to be 0 is
    // recomputed each time.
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
    // The replace call drops the leading ", " of the first present field, giving for example
    // "CloseRoomResponse{err_tips=closed}" when err_no is null and err_tips is "closed".
    return builder.replace(0, 2, "CloseRoomResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CloseRoomResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // A fresh Builder already reads as a success with an empty tip, and decode relies on this
      // for absent tags.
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
    public CloseRoomResponse build() {
      return new CloseRoomResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CloseRoomResponse extends ProtoAdapter<CloseRoomResponse> {
    public ProtoAdapter_CloseRoomResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, CloseRoomResponse.class);
    }

    @Override
    public int encodedSize(CloseRoomResponse value) {
      // These terms must mirror encode tag for tag. Null fields contribute 0, and unknown bytes
      // are counted raw.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CloseRoomResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CloseRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An err_no number that ErrNo does not know raises EnumConstantNotFoundException. The
            // raw number is then kept as an unknown varint under tag 1, so re-encoding writes it
            // back. err_no itself stays at its earlier value, which is SUCCESS unless a prior tag
            // 1 set it.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If tag 2 repeats, the last string wins.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      // Appends the reader's buffered unknown fields after any that were added for unrecognized
      // err_no numbers, so build() carries both.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CloseRoomResponse redact(CloseRoomResponse value) {
      Builder builder = value.newBuilder();
      // Keeps err_no and err_tips and drops only the unknown bytes, including any unrecognized
      // err_no number stored there.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

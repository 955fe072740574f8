/*
 * Holds the reply to an unregister request: an `ErrNo` result code under tag 1 and a tip string
 * under tag 2, encoded as protobuf with Wire. Decoding goes through a Builder whose defaults are
 * `ErrNo.SUCCESS` and an empty tip. If a tag-1 number has no `ErrNo` constant, it is not dropped:
 * it is stored as an unknown field and written back on re-encode. Parcelling, equality and copying
 * all go through the same adapter and include the unknown fields.
 */
package edu.drariza.scene.api;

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

public final class UnregisterAutoCloseRoomResponse extends AndroidMessage<UnregisterAutoCloseRoomResponse, UnregisterAutoCloseRoomResponse.Builder> {
  /**
   * Shared codec, passed to the base class and used to derive `CREATOR`.
   */
  public static final ProtoAdapter<UnregisterAutoCloseRoomResponse> ADAPTER = new ProtoAdapter_UnregisterAutoCloseRoomResponse();

  public static final Parcelable.Creator<UnregisterAutoCloseRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from these values. The constructors use no default, so a null passed to
   * them is kept.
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

  public UnregisterAutoCloseRoomResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UnregisterAutoCloseRoomResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  @SuppressWarnings("ReferenceEquality")
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = this.err_no;
    builder.err_tips = this.err_tips;
    // Carries the unknown fields over, including any unrecognised `ErrNo` number, so a rebuilt
    // response keeps it.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UnregisterAutoCloseRoomResponse)) return false;
    UnregisterAutoCloseRoomResponse o = (UnregisterAutoCloseRoomResponse) other;
    // Unknown fields are part of equality, so a response holding an unrecognised code differs from
    // one without it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited `hashCode` field, where 0 means not computed. A real hash of 0 is
    // recomputed on each call.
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
    // The first ", " is overwritten by the class name. For example, `err_no`=SUCCESS with a null
    // `err_tips` becomes "UnregisterAutoCloseRoomResponse{err_no=SUCCESS}", and with no fields it
    // becomes "UnregisterAutoCloseRoomResponse{}".
    return builder.replace(0, 2, "UnregisterAutoCloseRoomResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UnregisterAutoCloseRoomResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // A decoded response that lacks tag 1, or that has an unrecognised code, keeps SUCCESS here.
      err_no = DEFAULT_ERR_NO;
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
    public UnregisterAutoCloseRoomResponse build() {
      // Includes unknown fields added by `decode`, such as unrecognised `ErrNo` numbers.
      return new UnregisterAutoCloseRoomResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UnregisterAutoCloseRoomResponse extends ProtoAdapter<UnregisterAutoCloseRoomResponse> {
    public ProtoAdapter_UnregisterAutoCloseRoomResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UnregisterAutoCloseRoomResponse.class);
    }

    @Override
    public int encodedSize(UnregisterAutoCloseRoomResponse value) {
      // Adds the tagged enum, the tagged string and the raw unknown bytes. This total has to equal
      // the length `encode` produces.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UnregisterAutoCloseRoomResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Unknown fields, including any preserved `ErrNo` number, are appended after the known
      // fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UnregisterAutoCloseRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // If the number read has no `ErrNo` constant, the adapter throws with that number
              // instead of returning.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Stores the unmatched number as a varint under tag 1, so it survives re-encoding
              // while `err_no` keeps its prior value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a tag repeats, the last value replaces the earlier one.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Merges the skipped fields with any unmatched codes already added above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UnregisterAutoCloseRoomResponse redact(UnregisterAutoCloseRoomResponse value) {
      // Keeps `err_no` and `err_tips` and clears all unknown fields, which also discards any
      // unmatched `ErrNo` number.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Carries an error code (tag 1, an ErrNo enum) and an error tip string (tag 2) as an immutable
 * protobuf message that also keeps fields it did not recognise. Conversion runs through the nested
 * adapter: decode feeds each field into a Builder and build() creates the message. Encode writes
 * tag 1, then tag 2, then the kept unknown bytes unchanged. The Parcelable CREATOR is built from
 * the same adapter, so parcelling uses this wire format too.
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

public final class FinishAndCloseRoomResponse extends AndroidMessage<FinishAndCloseRoomResponse, FinishAndCloseRoomResponse.Builder> {
  public static final ProtoAdapter<FinishAndCloseRoomResponse> ADAPTER = new ProtoAdapter_FinishAndCloseRoomResponse();

  public static final Parcelable.Creator<FinishAndCloseRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  public FinishAndCloseRoomResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * Values are stored as given with no defaulting, so either field may be null; only the Builder
   * supplies SUCCESS and the empty string.
   */
  public FinishAndCloseRoomResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof FinishAndCloseRoomResponse)) return false;
    FinishAndCloseRoomResponse o = (FinishAndCloseRoomResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result and 0 means not yet computed, so a message
    // whose hash really is 0 recomputes it on every call.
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
    // Each present field was appended with a leading ", ", and replacing the first two characters
    // swaps that separator for the class name. For SUCCESS and "x", ", err_no=SUCCESS, err_tips=x"
    // becomes "FinishAndCloseRoomResponse{err_no=SUCCESS, err_tips=x}"; with both fields null the
    // empty buffer yields "FinishAndCloseRoomResponse{}".
    return builder.replace(0, 2, "FinishAndCloseRoomResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_FinishAndCloseRoomResponse extends ProtoAdapter<FinishAndCloseRoomResponse> {
    public ProtoAdapter_FinishAndCloseRoomResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, FinishAndCloseRoomResponse.class);
    }

    @Override
    public int encodedSize(FinishAndCloseRoomResponse value) {
      // Must agree with encode: the size of each tagged field plus the raw length of the kept
      // unknown fields.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FinishAndCloseRoomResponse value) throws IOException {
      // A null field writes nothing, so it is absent on the wire and decodes back to the Builder
      // default.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FinishAndCloseRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned here must be passed to endMessageAndGetUnknownFields after the loop to
      // close this message's bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A code this ErrNo does not know is kept as a raw varint under tag 1, so
              // re-encoding the message still carries it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered by the reader and come back with the token below
            // instead of being discarded.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FinishAndCloseRoomResponse redact(FinishAndCloseRoomResponse value) {
      // No field is marked redacted, so redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FinishAndCloseRoomResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // These defaults are what an absent field decodes to; when tag 1 or 2 repeats in the input,
      // the later value overwrites the earlier one.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public FinishAndCloseRoomResponse build() {
      return new FinishAndCloseRoomResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}

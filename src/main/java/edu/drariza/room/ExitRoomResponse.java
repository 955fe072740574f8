/*
 * Holds the reply to a leave-room request: an error number enum under tag 1 and an error tip
 * string under tag 2, encoded as protobuf through Wire and passable as an Android Parcelable. The
 * builder starts at SUCCESS and an empty tip, and the adapter's decoder fills such a builder. So a
 * reply that omits tag 1, or carries an error number ErrNo cannot map, decodes with err_no equal
 * to SUCCESS. Changes go through newBuilder and build, since the fields are final.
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

public final class ExitRoomResponse extends AndroidMessage<ExitRoomResponse, ExitRoomResponse.Builder> {
  public static final ProtoAdapter<ExitRoomResponse> ADAPTER = new ProtoAdapter_ExitRoomResponse();

  /**
   * Declared after ADAPTER because it captures ADAPTER's value during static initialisation.
   */
  public static final Parcelable.Creator<ExitRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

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

  /**
   * Null arguments are stored as given; only the builder supplies SUCCESS and an empty string.
   */
  public ExitRoomResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public ExitRoomResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof ExitRoomResponse)) return false;
    ExitRoomResponse o = (ExitRoomResponse) other;
    // Unknown fields are compared too, so two replies with equal err_no and err_tips but different
    // preserved unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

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
    // With err_no null and err_tips "", this yields "ExitRoomResponse{err_tips=}", since an empty
    // string is not null and is still printed.
    return builder.replace(0, 2, "ExitRoomResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ExitRoomResponse, Builder> {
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

    /**
     * 错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public ExitRoomResponse build() {
      return new ExitRoomResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ExitRoomResponse extends ProtoAdapter<ExitRoomResponse> {
    public ProtoAdapter_ExitRoomResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, ExitRoomResponse.class);
    }

    @Override
    public int encodedSize(ExitRoomResponse value) {
      // Must stay in step with encode: both cover tag 1, tag 2 and the unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ExitRoomResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ExitRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is kept as an unknown varint under tag 1 so it is written back on
              // re-encoding, but err_no itself keeps its SUCCESS default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      // Unknown fields gathered by the reader are attached last, after any unknown enum numbers
      // added in the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ExitRoomResponse redact(ExitRoomResponse value) {
      // Nothing is marked redacted, so the error number and tip remain and only unknown fields are
      // removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

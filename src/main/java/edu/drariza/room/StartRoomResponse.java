/*
 * Defines the reply to a start-room request as an immutable protobuf message holding an ErrNo
 * error code and an error text. Builder and the constructors create instances. The private adapter
 * encodes and decodes them, carrying unrecognised tags as unknown bytes so a decode followed by an
 * encode loses nothing. It also keeps an enum number that ErrNo does not know in those bytes
 * instead of failing.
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

public final class StartRoomResponse extends AndroidMessage<StartRoomResponse, StartRoomResponse.Builder> {
  public static final ProtoAdapter<StartRoomResponse> ADAPTER = new ProtoAdapter_StartRoomResponse();

  /**
   * ADAPTER is declared above this line, so it is already set when newCreator runs during static
   * initialisation.
   */
  public static final Parcelable.Creator<StartRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * The number 1 is how err_no is identified on the wire. Renumbering it breaks reading of
   * messages already encoded.
   */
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

  public StartRoomResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * The constructor stores err_no and err_tips as given, null included. Only Builder and decode
   * supply defaults.
   */
  public StartRoomResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    // The builder gets the current field values and unknown bytes, so a caller can change one
    // field and build a modified copy.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StartRoomResponse)) return false;
    StartRoomResponse o = (StartRoomResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The computed value is cached in the inherited hashCode field. Zero doubles as the "not
    // computed" marker, so a real hash of 0 is just recomputed on each call.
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
    // Absent fields are left out. For example, err_no SUCCESS with a null err_tips prints
    // "StartRoomResponse{err_no=SUCCESS}".
    return builder.replace(0, 2, "StartRoomResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StartRoomResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // These match DEFAULT_ERR_NO and DEFAULT_ERR_TIPS, so decoding bytes that lack a field
      // yields the default rather than null.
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
    public StartRoomResponse build() {
      return new StartRoomResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StartRoomResponse extends ProtoAdapter<StartRoomResponse> {
    public ProtoAdapter_StartRoomResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, StartRoomResponse.class);
    }

    @Override
    public int encodedSize(StartRoomResponse value) {
      // This sum has to agree with what encode writes, or framing of the surrounding data goes
      // wrong.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StartRoomResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Unknown bytes are written after the declared fields, in the order they were collected.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StartRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This closes the message opened by beginMessage and attaches the bytes of the tags skipped
      // in the default branch.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StartRoomResponse redact(StartRoomResponse value) {
      // Both declared fields pass through unchanged, and only the unknown bytes are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

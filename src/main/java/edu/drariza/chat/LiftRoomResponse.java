/*
 * An immutable protobuf message that holds an error code, an error text and a 64-bit timestamp. It
 * is built through the nested Builder and converted to and from bytes by the adapter in ADAPTER.
 * Decoding fills a Builder one tag at a time and then calls build. Encoding writes tags 1, 2 and
 * 3, then the unknown bytes kept from decoding, so fields this class does not know survive a round
 * trip. CREATOR reuses the same adapter for Android Parcelable transport.
 */
package edu.drariza.chat;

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

public final class LiftRoomResponse extends AndroidMessage<LiftRoomResponse, LiftRoomResponse.Builder> {
  public static final ProtoAdapter<LiftRoomResponse> ADAPTER = new ProtoAdapter_LiftRoomResponse();

  public static final Parcelable.Creator<LiftRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder applies these defaults, so a message built with nothing set reports SUCCESS,
   * empty tips and timestamp 0; the constructors take their arguments as given, null included.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Long DEFAULT_TIMESTAMP = 0L;

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误描述
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * Tag 3 travels as a signed 64-bit varint.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp;

  public LiftRoomResponse(ErrNo err_no, String err_tips, Long timestamp) {
    this(err_no, err_tips, timestamp, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class did not recognise; the superclass keeps
   * them so that encode can write them back.
   */
  public LiftRoomResponse(ErrNo err_no, String err_tips, Long timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.timestamp = timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.timestamp = timestamp;
    // Copying the unknown fields makes newBuilder().build() equal to this message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LiftRoomResponse)) return false;
    LiftRoomResponse o = (LiftRoomResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(timestamp, o.timestamp);
  }

  @Override
  public int hashCode() {
    // A cached 0 means the hash is not computed yet. A message whose real hash is 0 simply
    // recomputes it on each call, which gives the same answer because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    // Each present field is appended with a leading ", ", and replacing the first two characters
    // turns that separator into the prefix; with err_no=SUCCESS and timestamp=5 set and err_tips
    // null, this gives "LiftRoomResponse{err_no=SUCCESS, timestamp=5}", and with all fields null
    // it gives "LiftRoomResponse{}".
    return builder.replace(0, 2, "LiftRoomResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LiftRoomResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Long timestamp;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      timestamp = DEFAULT_TIMESTAMP;
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误描述
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public LiftRoomResponse build() {
      // buildUnknownFields joins every byte block passed to addUnknownField or addUnknownFields,
      // including those gathered during decode.
      return new LiftRoomResponse(err_no, err_tips, timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LiftRoomResponse extends ProtoAdapter<LiftRoomResponse> {
    public ProtoAdapter_LiftRoomResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, LiftRoomResponse.class);
    }

    @Override
    public int encodedSize(LiftRoomResponse value) {
      // This sum must match exactly what encode writes, because a length-delimited message is
      // prefixed with this size when it is nested or framed.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LiftRoomResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LiftRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields, and
      // nextTag returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that ErrNo does not define does not stop decoding. The number is
              // kept as a varint unknown field on tag 1, and err_no keeps its SUCCESS default, so
              // re-encoding still writes the number that was received.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.timestamp(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // The reader records the skipped field itself, and those bytes come back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LiftRoomResponse redact(LiftRoomResponse value) {
      Builder builder = value.newBuilder();
      // Redacting removes only the unknown fields; err_no, err_tips and timestamp are kept
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

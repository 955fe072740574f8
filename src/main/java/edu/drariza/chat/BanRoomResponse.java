/*
 * Carries the outcome of a room ban: an ErrNo status at tag 1, a tips string at tag 2 and a 64-bit
 * timestamp at tag 3. The adapter decodes into a Builder whose defaults are ErrNo.SUCCESS, "" and
 * 0, so a reply missing a tag reads as that default. An ErrNo number that matches no constant does
 * not fail the decode; it is kept as an unknown varint, and encode writes it back after the known
 * fields.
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

public final class BanRoomResponse extends AndroidMessage<BanRoomResponse, BanRoomResponse.Builder> {
  public static final ProtoAdapter<BanRoomResponse> ADAPTER = new ProtoAdapter_BanRoomResponse();

  public static final Parcelable.Creator<BanRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * The field is a boxed Long so it can be null; the Builder starts it at 0, which decoding keeps
   * when tag 3 is absent.
   */
  public static final Long DEFAULT_TIMESTAMP = 0L;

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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp;

  /**
   * No unknown bytes are attached; any argument may be null, and a null one is skipped by encode
   * and left out of toString.
   */
  public BanRoomResponse(ErrNo err_no, String err_tips, Long timestamp) {
    this(err_no, err_tips, timestamp, ByteString.EMPTY);
  }

  public BanRoomResponse(ErrNo err_no, String err_tips, Long timestamp, ByteString unknownFields) {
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
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BanRoomResponse)) return false;
    BanRoomResponse o = (BanRoomResponse) other;
    // Retained unknown bytes count toward equality, including an unrecognised err_no number that
    // decode preserved there.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(timestamp, o.timestamp);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Uses the same fold as the other fields: a prior result r becomes r*37 plus the field's
      // hash, or plus 0 for null.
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
    // With all three fields null the output is "BanRoomResponse{}"; with only err_tips set to "x"
    // it prints "BanRoomResponse{err_tips=x}".
    return builder.replace(0, 2, "BanRoomResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BanRoomResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Long timestamp;

    public Builder() {
      // Because of these defaults, a response built with no setters called reports SUCCESS with
      // empty tips and timestamp 0.
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      timestamp = DEFAULT_TIMESTAMP;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public BanRoomResponse build() {
      return new BanRoomResponse(err_no, err_tips, timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BanRoomResponse extends ProtoAdapter<BanRoomResponse> {
    public ProtoAdapter_BanRoomResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, BanRoomResponse.class);
    }

    @Override
    public int encodedSize(BanRoomResponse value) {
      // ErrNo is sized as a varint of its numeric value, and INT64 sizes the timestamp as a varint
      // too, so a negative timestamp takes ten bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BanRoomResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BanRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // ErrNo.ADAPTER throws EnumConstantNotFoundException when the number read maps to no
              // constant, and the exception carries that number.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is stored as an unknown VARINT field at tag 1, which leaves err_no
              // at its earlier value (SUCCESS if nothing set it) while keeping the number for
              // re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // INT64 reads a varint and returns a boxed Long, matching the field type.
          case 3: builder.timestamp(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      // Bytes buffered by readUnknownField are appended after any err_no number saved in the catch
      // above, and both reach build.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BanRoomResponse redact(BanRoomResponse value) {
      // Redaction drops all unknown bytes, including a preserved unrecognised err_no number;
      // err_no, err_tips and timestamp remain.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

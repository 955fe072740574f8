/*
 * Defines the reply to a room data upload as an immutable protobuf message with three fields: an
 * error code from ErrNo, an error text, and an integer interval. It can be encoded, decoded, and
 * passed between Android components through CREATOR. Messages are made either through the
 * constructors or through Builder. The private adapter reads and writes the wire form. Any tags it
 * does not recognise are carried along as unknown-field bytes, so re-encoding a decoded message
 * keeps them.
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

public final class RoomDataUploadResponse extends AndroidMessage<RoomDataUploadResponse, RoomDataUploadResponse.Builder> {
  public static final ProtoAdapter<RoomDataUploadResponse> ADAPTER = new ProtoAdapter_RoomDataUploadResponse();

  /**
   * CREATOR reads ADAPTER during static initialisation, and static fields initialise in textual
   * order, so ADAPTER must stay declared above it.
   */
  public static final Parcelable.Creator<RoomDataUploadResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Integer DEFAULT_INTERVAL = 0;

  /**
   * Tag numbers 1 to 3 identify the fields in the encoded bytes. Changing one makes this class
   * unable to read messages encoded with the old number.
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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer interval;

  public RoomDataUploadResponse(ErrNo err_no, String err_tips, Integer interval) {
    this(err_no, err_tips, interval, ByteString.EMPTY);
  }

  /**
   * The unknownFields bytes are kept verbatim so that encode can write them back after the
   * declared fields.
   */
  public RoomDataUploadResponse(ErrNo err_no, String err_tips, Integer interval,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.interval = interval;
  }

  /**
   * Copies every declared field and the unknown bytes, so calling build() on an untouched builder
   * returns a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.interval = interval;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomDataUploadResponse)) return false;
    RoomDataUploadResponse o = (RoomDataUploadResponse) other;
    // Unknown bytes take part in equality. Two replies with the same error code, text and interval
    // differ if one carried an extra unrecognised tag.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(interval, o.interval);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A hash
    // that really works out to 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (interval != null ? interval.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (interval != null) builder.append(", interval=").append(interval);
    // Each present field is prefixed with ", ", and replace swaps the first two characters for the
    // class name. For example, interval 5 alone gives ", interval=5" and then
    // "RoomDataUploadResponse{interval=5}". With all fields null the buffer is empty and the
    // result is "RoomDataUploadResponse{}".
    return builder.replace(0, 2, "RoomDataUploadResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RoomDataUploadResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Integer interval;

    /**
     * These defaults mean a decoded message with no fields present holds SUCCESS, "" and 0 rather
     * than nulls.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      interval = 0;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder interval(Integer interval) {
      this.interval = interval;
      return this;
    }

    @Override
    public RoomDataUploadResponse build() {
      return new RoomDataUploadResponse(err_no, err_tips, interval, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomDataUploadResponse extends ProtoAdapter<RoomDataUploadResponse> {
    public ProtoAdapter_RoomDataUploadResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomDataUploadResponse.class);
    }

    @Override
    public int encodedSize(RoomDataUploadResponse value) {
      // This must add up to exactly what encode writes: each tagged field's size plus the raw
      // length of the unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.interval)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomDataUploadResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.interval);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomDataUploadResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message starts and must be handed back to
      // endMessageAndGetUnknownFields once the loop finishes.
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
          case 3: {
            builder.interval(ProtoAdapter.INT32.decode(reader));
            break;
          }
          default: {
            // Unrecognised tags are skipped here. The reader collects their bytes, and they come
            // back from endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomDataUploadResponse redact(RoomDataUploadResponse value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are dropped. None of the declared fields is marked for redaction,
      // so all three stay as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

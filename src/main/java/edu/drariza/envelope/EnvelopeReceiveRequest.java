/*
 * An immutable protobuf message carrying room_id, envelope_id and batter_cnt. A nested adapter
 * converts it to and from wire bytes, and a nested Builder creates it. Decoding fills a Builder
 * that starts from the DEFAULT_ constants and then builds. Encoding writes tags 1 to 3 in order
 * and appends any preserved unknown bytes, which also count in equality and hashing. Android
 * parceling goes through the same adapter.
 */
package edu.drariza.envelope;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class EnvelopeReceiveRequest extends AndroidMessage<EnvelopeReceiveRequest, EnvelopeReceiveRequest.Builder> {
  /**
   * Must stay above CREATOR, which is initialised from it in declaration order.
   */
  public static final ProtoAdapter<EnvelopeReceiveRequest> ADAPTER = new ProtoAdapter_EnvelopeReceiveRequest();

  public static final Parcelable.Creator<EnvelopeReceiveRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Used only by the Builder constructor, so a decoded request missing a tag reads "" or 0; the
   * public constructors keep whatever is passed, null included.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_ENVELOPE_ID = "";

  public static final Integer DEFAULT_BATTER_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String envelope_id;

  /**
   * INT32 varint: a count of 3 costs one byte after the tag, while a negative count costs ten.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer batter_cnt;

  public EnvelopeReceiveRequest(String room_id, String envelope_id, Integer batter_cnt) {
    // For requests built in code, which carry no unknown bytes.
    this(room_id, envelope_id, batter_cnt, ByteString.EMPTY);
  }

  public EnvelopeReceiveRequest(String room_id, String envelope_id, Integer batter_cnt,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.envelope_id = envelope_id;
    this.batter_cnt = batter_cnt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.envelope_id = envelope_id;
    builder.batter_cnt = batter_cnt;
    // Carrying the unknown bytes over means rebuilding does not lose tags this class does not
    // know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeReceiveRequest)) return false;
    EnvelopeReceiveRequest o = (EnvelopeReceiveRequest) other;
    // Unknown bytes count too, so a decoded request with extra unrecognised tags differs from one
    // built from the same three values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(envelope_id, o.envelope_id)
        && Internal.equals(batter_cnt, o.batter_cnt);
  }

  @Override
  public int hashCode() {
    // Zero means not yet cached. The hash works out as ((u*37 + room)*37 + envelope)*37 + count,
    // where u is the unknown-bytes hash and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (envelope_id != null ? envelope_id.hashCode() : 0);
      result = result * 37 + (batter_cnt != null ? batter_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (envelope_id != null) builder.append(", envelope_id=").append(envelope_id);
    if (batter_cnt != null) builder.append(", batter_cnt=").append(batter_cnt);
    // With only room_id "r" set, ", room_id=r" becomes "EnvelopeReceiveRequest{room_id=r}"; with
    // every field null the result is "EnvelopeReceiveRequest{}".
    return builder.replace(0, 2, "EnvelopeReceiveRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_EnvelopeReceiveRequest extends ProtoAdapter<EnvelopeReceiveRequest> {
    public ProtoAdapter_EnvelopeReceiveRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeReceiveRequest.class);
    }

    @Override
    public int encodedSize(EnvelopeReceiveRequest value) {
      // Must equal what encode writes, since it becomes the length prefix when this message is
      // nested; null fields add 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.envelope_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.batter_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeReceiveRequest value) throws IOException {
      // Written in tag order; a null field emits nothing.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.envelope_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.batter_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeReceiveRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag returns -1; a repeated tag keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.envelope_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.batter_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skipped tags are collected by the reader and attached to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeReceiveRequest redact(EnvelopeReceiveRequest value) {
      // Nothing is marked redacted, so only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EnvelopeReceiveRequest, Builder> {
    public String room_id;

    public String envelope_id;

    public Integer batter_cnt;

    /**
     * Defaults mean a request decoded from an empty body has room_id "", envelope_id "" and
     * batter_cnt 0.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      envelope_id = DEFAULT_ENVELOPE_ID;
      batter_cnt = DEFAULT_BATTER_CNT;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder envelope_id(String envelope_id) {
      this.envelope_id = envelope_id;
      return this;
    }

    public Builder batter_cnt(Integer batter_cnt) {
      this.batter_cnt = batter_cnt;
      return this;
    }

    @Override
    public EnvelopeReceiveRequest build() {
      // Hands over unknown bytes gathered by addUnknownFields; null values set through the setters
      // pass through unchanged.
      return new EnvelopeReceiveRequest(room_id, envelope_id, batter_cnt, super.buildUnknownFields());
    }
  }
}

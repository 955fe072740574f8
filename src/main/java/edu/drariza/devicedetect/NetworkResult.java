/*
 * Carries a network check's measurements as an immutable protobuf message: a Quality at tag 1, an
 * int32 rtt at tag 2 and a float lost_rate at tag 3. Decoding fills a Builder that starts with
 * defaults, one tag at a time, turns an unrecognized Quality number into an unknown field instead
 * of an error, and then builds the message. Encoding writes the three tags in order and appends
 * the kept unknown bytes. Fields missing from the input therefore read as QualityUnknown, 0 and
 * 0.0f, the same values as the DEFAULT_ constants.
 */
package edu.drariza.devicedetect;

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

public final class NetworkResult extends AndroidMessage<NetworkResult, NetworkResult.Builder> {
  public static final ProtoAdapter<NetworkResult> ADAPTER = new ProtoAdapter_NetworkResult();

  public static final Parcelable.Creator<NetworkResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Quality DEFAULT_QUALITY = Quality.QualityUnknown;

  public static final Integer DEFAULT_RTT = 0;

  public static final Float DEFAULT_LOST_RATE = 0.0f;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.devicedetect.Quality#ADAPTER"
  )
  public final Quality quality;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rtt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float lost_rate;

  public NetworkResult(Quality quality, Integer rtt, Float lost_rate) {
    this(quality, rtt, lost_rate, ByteString.EMPTY);
  }

  public NetworkResult(Quality quality, Integer rtt, Float lost_rate, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quality = quality;
    this.rtt = rtt;
    this.lost_rate = lost_rate;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quality = quality;
    builder.rtt = rtt;
    builder.lost_rate = lost_rate;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkResult)) return false;
    NetworkResult o = (NetworkResult) other;
    // lost_rate is compared with Float.equals, so NaN equals NaN while 0.0f and -0.0f differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quality, o.quality)
        && Internal.equals(rtt, o.rtt)
        && Internal.equals(lost_rate, o.lost_rate);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quality != null ? quality.hashCode() : 0);
      result = result * 37 + (rtt != null ? rtt.hashCode() : 0);
      // Float.hashCode is taken from the float's bit pattern, which matches equals treating 0.0f
      // and -0.0f as different.
      result = result * 37 + (lost_rate != null ? lost_rate.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (quality != null) builder.append(", quality=").append(quality);
    if (rtt != null) builder.append(", rtt=").append(rtt);
    if (lost_rate != null) builder.append(", lost_rate=").append(lost_rate);
    // Null fields are left out; quality=null, rtt=40 and lost_rate=0.5f print as
    // "NetworkResult{rtt=40, lost_rate=0.5}".
    return builder.replace(0, 2, "NetworkResult{").append('}').toString();
  }

  private static final class ProtoAdapter_NetworkResult extends ProtoAdapter<NetworkResult> {
    public ProtoAdapter_NetworkResult() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkResult.class);
    }

    @Override
    public int encodedSize(NetworkResult value) {
      // INT32 is a varint, so rtt=40 costs one tag byte plus one value byte, while a negative rtt
      // is sign-extended to ten value bytes; FLOAT is fixed at four bytes plus the tag byte.
      return Quality.ADAPTER.encodedSizeWithTag(1, value.quality)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.rtt)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.lost_rate)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkResult value) throws IOException {
      Quality.ADAPTER.encodeWithTag(writer, 1, value.quality);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.rtt);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.lost_rate);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.quality(Quality.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown Quality number is kept as a VARINT unknown field under tag 1 so
              // re-encoding preserves it; quality keeps the Builder's current value, which starts
              // as QualityUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.rtt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.lost_rate(ProtoAdapter.FLOAT.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public NetworkResult redact(NetworkResult value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; quality, rtt and lost_rate pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<NetworkResult, Builder> {
    public Quality quality;

    public Integer rtt;

    public Float lost_rate;

    public Builder() {
      // These defaults match the DEFAULT_ constants, so values that never appear on the wire
      // decode to them instead of null.
      quality = Quality.QualityUnknown;
      rtt = 0;
      lost_rate = 0.0f;
    }

    @Override
    public NetworkResult build() {
      return new NetworkResult(quality, rtt, lost_rate, super.buildUnknownFields());
    }

    public Builder quality(Quality quality) {
      this.quality = quality;
      return this;
    }

    public Builder rtt(Integer rtt) {
      this.rtt = rtt;
      return this;
    }

    public Builder lost_rate(Float lost_rate) {
      this.lost_rate = lost_rate;
      return this;
    }
  }
}

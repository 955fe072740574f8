/*
 * Holds a pair of 32-bit offsets x and y under tags 1 and 2 and converts it to and from protobuf
 * bytes. Values come in through the constructors or the nested Builder, whose build() passes them
 * to the three-argument constructor along with any collected unknown fields. The nested adapter
 * writes x, y and then the unknown bytes. Decoding sets x and y on a fresh Builder whenever their
 * tags appear.
 */
package edu.drariza.board;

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

public final class Offset extends AndroidMessage<Offset, Offset.Builder> {
  public static final ProtoAdapter<Offset> ADAPTER = new ProtoAdapter_Offset();

  public static final Parcelable.Creator<Offset> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts both offsets at these zeros. The constructors take values as given, so a
   * null stays null and is handled by the null checks in equals, hashCode and toString.
   */
  public static final Integer DEFAULT_X = 0;

  public static final Integer DEFAULT_Y = 0;

  /**
   * 与原xy坐标的偏移
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer x;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer y;

  public Offset(Integer x, Integer y) {
    this(x, y, ByteString.EMPTY);
  }

  public Offset(Integer x, Integer y, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.x = x;
    // No copy is needed because Integer values are immutable.
    this.y = y;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.x = x;
    builder.y = y;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Offset)) return false;
    Offset o = (Offset) other;
    // Integers are compared by value through Internal.equals, so two Offset(1, 2) messages with
    // the same unknown fields are equal even when the Integer objects differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(x, o.x)
        && Internal.equals(y, o.y);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (x != null ? x.hashCode() : 0);
      result = result * 37 + (y != null ? y.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (x != null) builder.append(", x=").append(x);
    if (y != null) builder.append(", y=").append(y);
    // Offset(3, null) appends only ", x=3", which becomes "Offset{x=3}".
    return builder.replace(0, 2, "Offset{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Offset, Builder> {
    public Integer x;

    public Integer y;

    public Builder() {
      // Zero defaults mean a decoded Offset missing tag 1 or 2 reports 0, not null.
      x = 0;
      y = 0;
    }

    /**
     * 与原xy坐标的偏移
     */
    public Builder x(Integer x) {
      this.x = x;
      return this;
    }

    public Builder y(Integer y) {
      this.y = y;
      return this;
    }

    @Override
    public Offset build() {
      return new Offset(x, y, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Offset extends ProtoAdapter<Offset> {
    public ProtoAdapter_Offset() {
      super(FieldEncoding.LENGTH_DELIMITED, Offset.class);
    }

    @Override
    public int encodedSize(Offset value) {
      // INT32 is a plain varint: x = 5 costs one tag byte plus one value byte. A negative x such
      // as -1 is sign-extended to ten value bytes, so 11 in total.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Offset value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Offset decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last x or y read wins.
          case 1: builder.x(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Offset redact(Offset value) {
      Builder builder = value.newBuilder();
      // With no nested messages to redact, this only drops unknown fields and keeps x and y.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

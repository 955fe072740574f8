/*
 * Describes a rectangle by two Point corners, top_left and bottom_right under tags 1 and 2, plus a
 * full_screen flag under tag 3, and keeps unrecognized fields as raw bytes. Both corners go
 * through Point.ADAPTER, so each travels as a length-delimited message nested inside this one. The
 * adapter decodes by filling a Builder per tag and encodes the known fields in tag order, followed
 * by the kept unknown bytes. newBuilder copies an instance so that an altered copy can be built.
 * Redaction descends into both corners as well.
 */
package edu.drariza.common;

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

public final class Position extends AndroidMessage<Position, Position.Builder> {
  public static final ProtoAdapter<Position> ADAPTER = new ProtoAdapter_Position();

  public static final Parcelable.Creator<Position> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only full_screen has a default, and the corners start as null in Builder.
   */
  public static final Boolean DEFAULT_FULL_SCREEN = false;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.Point#ADAPTER"
  )
  public final Point top_left;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.Point#ADAPTER"
  )
  public final Point bottom_right;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean full_screen;

  public Position(Point top_left, Point bottom_right, Boolean full_screen) {
    this(top_left, bottom_right, full_screen, ByteString.EMPTY);
  }

  public Position(Point top_left, Point bottom_right, Boolean full_screen, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.top_left = top_left;
    this.bottom_right = bottom_right;
    this.full_screen = full_screen;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.top_left = top_left;
    builder.bottom_right = bottom_right;
    builder.full_screen = full_screen;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Position)) return false;
    Position o = (Position) other;
    // Corners are compared with Point.equals, so their own unknown bytes take part too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(top_left, o.top_left)
        && Internal.equals(bottom_right, o.bottom_right)
        && Internal.equals(full_screen, o.full_screen);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. Each
    // corner folds in its own cached Point hash, and null counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (top_left != null ? top_left.hashCode() : 0);
      result = result * 37 + (bottom_right != null ? bottom_right.hashCode() : 0);
      result = result * 37 + (full_screen != null ? full_screen.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (top_left != null) builder.append(", top_left=").append(top_left);
    if (bottom_right != null) builder.append(", bottom_right=").append(bottom_right);
    if (full_screen != null) builder.append(", full_screen=").append(full_screen);
    // The first ", " is swapped for the prefix. With only full_screen set to false, the result is
    // Position{full_screen=false}, and with no fields it is Position{}.
    return builder.replace(0, 2, "Position{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Position, Builder> {
    public Point top_left;

    public Point bottom_right;

    public Boolean full_screen;

    /**
     * A fresh Builder has full_screen false, and so has any decoded Position without tag 3, while
     * missing corners stay null.
     */
    public Builder() {
      full_screen = DEFAULT_FULL_SCREEN;
    }

    public Builder top_left(Point top_left) {
      this.top_left = top_left;
      return this;
    }

    public Builder bottom_right(Point bottom_right) {
      this.bottom_right = bottom_right;
      return this;
    }

    public Builder full_screen(Boolean full_screen) {
      this.full_screen = full_screen;
      return this;
    }

    @Override
    public Position build() {
      return new Position(top_left, bottom_right, full_screen, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Position extends ProtoAdapter<Position> {
    public ProtoAdapter_Position() {
      super(FieldEncoding.LENGTH_DELIMITED, Position.class);
    }

    @Override
    public int encodedSize(Position value) {
      // Each Point size includes that corner's tag and length prefix, and the total must equal
      // what encode writes, since a parent message may use it as a prefix.
      return Point.ADAPTER.encodedSizeWithTag(1, value.top_left)
          + Point.ADAPTER.encodedSizeWithTag(2, value.bottom_right)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.full_screen)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Position value) throws IOException {
      Point.ADAPTER.encodeWithTag(writer, 1, value.top_left);
      Point.ADAPTER.encodeWithTag(writer, 2, value.bottom_right);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.full_screen);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Position decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Point.ADAPTER.decode reads the corner within its own length bounds and returns a
          // finished Point. A second tag 1 replaces the first corner rather than merging with it.
          case 1: builder.top_left(Point.ADAPTER.decode(reader)); break;
          case 2: builder.bottom_right(Point.ADAPTER.decode(reader)); break;
          case 3: builder.full_screen(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // The reader keeps the skipped bytes, and they are attached to the builder after the
            // loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Position redact(Position value) {
      Builder builder = value.newBuilder();
      // The checks are needed because the corners are optional; each present corner is rebuilt
      // without its own unknown bytes.
      if (builder.top_left != null) builder.top_left = Point.ADAPTER.redact(builder.top_left);
      if (builder.bottom_right != null) builder.bottom_right = Point.ADAPTER.redact(builder.bottom_right);
      // Clearing acts on the copy from newBuilder, so the given value is untouched.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

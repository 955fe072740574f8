/*
 * Holds four nullable float fields (left, right, bottom, top) as an immutable protobuf message and
 * converts it to and from wire bytes through ADAPTER. Builder starts each field at 0.0f, and
 * decode fills a fresh Builder tag by tag before building it. Unknown tags are preserved and
 * re-emitted after the known ones. CREATOR parcels through the same ADAPTER.
 */
package edu.drariza.page;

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

public final class FileLayout extends AndroidMessage<FileLayout, FileLayout.Builder> {
  public static final ProtoAdapter<FileLayout> ADAPTER = new ProtoAdapter_FileLayout();

  private static final long serialVersionUID = 0L;

  public static final Float DEFAULT_LEFT = 0.0f;

  /**
   * The chained defaults all resolve to 0.0f.
   */
  public static final Float DEFAULT_RIGHT = DEFAULT_LEFT;

  public static final Float DEFAULT_BOTTOM = DEFAULT_RIGHT;

  public static final Float DEFAULT_TOP = DEFAULT_BOTTOM;

  /**
   * Must stay below ADAPTER, because static fields initialize in text order.
   */
  public static final Parcelable.Creator<FileLayout> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float left;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float right;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float bottom;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float top;

  public FileLayout(Float left, Float right, Float bottom, Float top) {
    this(left, right, bottom, top, ByteString.EMPTY);
  }

  /**
   * Stores values as given, so null stays null here, unlike the 0.0f a Builder would supply.
   */
  public FileLayout(Float left, Float right, Float bottom, Float top, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.left = left;
    this.right = right;
    this.bottom = bottom;
    this.top = top;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.left = left;
    builder.right = right;
    builder.bottom = bottom;
    builder.top = top;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FileLayout)) return false;
    FileLayout o = (FileLayout) other;
    // Float.equals compares bit patterns, so NaN equals NaN while 0.0f and -0.0f are unequal, and
    // equality follows that.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(left, o.left)
        && Internal.equals(right, o.right)
        && Internal.equals(bottom, o.bottom)
        && Internal.equals(top, o.top);
  }

  @Override
  public int hashCode() {
    // Same zero-means-uncached scheme as FileData: each field's Float hash is folded in with a
    // factor of 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (left != null ? left.hashCode() : 0);
      result = result * 37 + (right != null ? right.hashCode() : 0);
      result = result * 37 + (bottom != null ? bottom.hashCode() : 0);
      result = result * 37 + (top != null ? top.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (left != null) builder.append(", left=").append(left);
    if (right != null) builder.append(", right=").append(right);
    if (bottom != null) builder.append(", bottom=").append(bottom);
    if (top != null) builder.append(", top=").append(top);
    // left=1.0f alone yields ", left=1.0", and replacing the first two characters gives
    // "FileLayout{left=1.0}".
    return builder.replace(0, 2, "FileLayout{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FileLayout, Builder> {
    public Float left;

    public Float right;

    public Float bottom;

    public Float top;

    /**
     * Fresh builders, including the one decode uses, start with all four edges at 0.0f.
     */
    public Builder() {
      left = DEFAULT_LEFT;
      right = DEFAULT_RIGHT;
      bottom = DEFAULT_BOTTOM;
      top = DEFAULT_TOP;
    }

    public Builder left(Float left) {
      this.left = left;
      return this;
    }

    public Builder right(Float right) {
      this.right = right;
      return this;
    }

    public Builder bottom(Float bottom) {
      this.bottom = bottom;
      return this;
    }

    public Builder top(Float top) {
      this.top = top;
      return this;
    }

    @Override
    public FileLayout build() {
      return new FileLayout(left, right, bottom, top, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FileLayout extends ProtoAdapter<FileLayout> {
    public ProtoAdapter_FileLayout() {
      super(FieldEncoding.LENGTH_DELIMITED, FileLayout.class);
    }

    @Override
    public int encodedSize(FileLayout value) {
      // FLOAT is fixed 32-bit, so each non-null field costs one tag byte plus four value bytes.
      // All four set gives 20 bytes plus the unknown bytes. A 0.0f value is still counted, because
      // only null is skipped.
      return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.left)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.right)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.bottom)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.top)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FileLayout value) throws IOException {
      // Writes tags 1 to 4 in order, then appends the unknown bytes verbatim.
      ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.left);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.right);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.bottom);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.top);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FileLayout decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Runs until nextTag returns -1. A repeated tag keeps its last value, and a missing tag
      // leaves 0.0f.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.left(ProtoAdapter.FLOAT.decode(reader)); break;
          case 2: builder.right(ProtoAdapter.FLOAT.decode(reader)); break;
          case 3: builder.bottom(ProtoAdapter.FLOAT.decode(reader)); break;
          case 4: builder.top(ProtoAdapter.FLOAT.decode(reader)); break;
          default: {
            // Skipped fields are returned by endMessageAndGetUnknownFields and stored on the
            // builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FileLayout redact(FileLayout value) {
      // Clears only unknown fields; the four edges are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds one line of text and its width as a Wire protobuf message, used as the repeated element of
 * Text. Builder supplies the empty-string and 0 defaults. The nested adapter writes tags 1 and 2
 * and then any unrecognized bytes. It decodes through a Builder, so absent tags keep those
 * defaults.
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

public final class TextLine extends AndroidMessage<TextLine, TextLine.Builder> {
  public static final ProtoAdapter<TextLine> ADAPTER = new ProtoAdapter_TextLine();

  public static final Parcelable.Creator<TextLine> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TEXT = "";

  /**
   * Builder applies this default; the constructors store null as given.
   */
  public static final Integer DEFAULT_WIDTH = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  public TextLine(String text, Integer width) {
    this(text, width, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps tags this class does not model, so they survive decode and re-encode.
   */
  public TextLine(String text, Integer width, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.text = text;
    this.width = width;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.text = text;
    builder.width = width;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TextLine)) return false;
    TextLine o = (TextLine) other;
    // Unknown fields count, so two lines with the same text and width can still be unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(text, o.text)
        && Internal.equals(width, o.width);
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed, so a hash that works out to 0 is rebuilt on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (text != null) builder.append(", text=").append(text);
    if (width != null) builder.append(", width=").append(width);
    // replace swaps the leading ", " for the prefix; with both fields null the result is
    // "TextLine{}".
    return builder.replace(0, 2, "TextLine{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<TextLine, Builder> {
    public String text;

    public Integer width;

    public Builder() {
      text = "";
      width = DEFAULT_WIDTH;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    @Override
    public TextLine build() {
      return new TextLine(text, width, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TextLine extends ProtoAdapter<TextLine> {
    public ProtoAdapter_TextLine() {
      super(FieldEncoding.LENGTH_DELIMITED, TextLine.class);
    }

    @Override
    public int encodedSize(TextLine value) {
      // Must match encode exactly, since Text uses this size to write the length prefix before
      // each line.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TextLine value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TextLine decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Decoding ends when nextTag returns -1; a repeated tag overwrites, so for two tag-1 records
      // the second text is kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.text(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.width(ProtoAdapter.INT32.decode(reader));
            break;
          }
          default: {
            // The skipped field is buffered and returned by endMessageAndGetUnknownFields for the
            // token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TextLine redact(TextLine value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so only the unknown fields are removed; Text's redact calls
      // this for each line.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Describes a block of text on the board as a Wire protobuf message: repeated TextLine entries, a
 * color string, a size, a top-left Point, a width, a height and a TextAlign, plus unrecognized
 * wire fields kept as bytes. Builder holds the defaults and gathers values. The nested adapter
 * writes the fields in tag order and reads them back through a Builder. Redaction walks into the
 * nested TextLine and Point messages using their own adapters. Once built, the message is
 * immutable.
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
import java.util.List;

import okio.ByteString;

public final class Text extends AndroidMessage<Text, Text.Builder> {
  public static final ProtoAdapter<Text> ADAPTER = new ProtoAdapter_Text();

  public static final Parcelable.Creator<Text> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder uses the same empty string as a literal; the constructors apply no defaults.
   */
  public static final String DEFAULT_TEXT_COLOR = "";

  public static final Integer DEFAULT_TEXT_SIZE = 0;

  public static final Integer DEFAULT_WIDTH = 0;

  public static final Integer DEFAULT_HEIGHT = 0;

  /**
   * These defaults are applied only by Builder; top_left has none and stays null until set.
   */
  public static final TextAlign DEFAULT_TEXTALIGN = TextAlign.TextAlign_Unknown;

  /**
   * Each element is written as its own tag-1 record, one per line, in list order.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.TextLine#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TextLine> text_lines;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text_color;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer text_size;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Point#ADAPTER"
  )
  public final Point top_left;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer height;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.board.TextAlign#ADAPTER"
  )
  public final TextAlign textAlign;

  public Text(List<TextLine> text_lines, String text_color, Integer text_size, Point top_left, Integer width, Integer height, TextAlign textAlign) {
    this(text_lines, text_color, text_size, top_left, width, height, textAlign, ByteString.EMPTY);
  }

  public Text(List<TextLine> text_lines, String text_color, Integer text_size, Point top_left, Integer width, Integer height, TextAlign textAlign, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an immutable copy, so later changes to the caller's list or to a Builder's list do
    // not reach this message.
    this.text_lines = Internal.immutableCopyOf("text_lines", text_lines);
    this.text_color = text_color;
    this.text_size = text_size;
    this.top_left = top_left;
    this.width = width;
    this.height = height;
    this.textAlign = textAlign;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets its own mutable copy, so adding lines to it leaves this message unchanged.
    builder.text_lines = Internal.copyOf(text_lines);
    builder.text_color = text_color;
    builder.text_size = text_size;
    builder.top_left = top_left;
    builder.width = width;
    builder.height = height;
    builder.textAlign = textAlign;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Text)) return false;
    Text o = (Text) other;
    // Lines are compared in order, so the same lines in another order make the messages unequal;
    // unknown fields count too.
    return unknownFields().equals(o.unknownFields())
        && text_lines.equals(o.text_lines)
        && Internal.equals(text_color, o.text_color)
        && Internal.equals(text_size, o.text_size)
        && Internal.equals(top_left, o.top_left)
        && Internal.equals(width, o.width)
        && Internal.equals(height, o.height)
        && Internal.equals(textAlign, o.textAlign);
  }

  @Override
  public int hashCode() {
    // 0 marks a hash not yet computed; every field, the line list included, is folded in with a
    // multiplier of 37 per step.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + text_lines.hashCode();
      result = result * 37 + (text_color != null ? text_color.hashCode() : 0);
      result = result * 37 + (text_size != null ? text_size.hashCode() : 0);
      result = result * 37 + (top_left != null ? top_left.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (textAlign != null ? textAlign.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty line list is left out of the text just like a null field; if nothing is present the
    // result is "Text{}".
    if (!text_lines.isEmpty()) builder.append(", text_lines=").append(text_lines);
    if (text_color != null) builder.append(", text_color=").append(text_color);
    if (text_size != null) builder.append(", text_size=").append(text_size);
    if (top_left != null) builder.append(", top_left=").append(top_left);
    if (width != null) builder.append(", width=").append(width);
    if (height != null) builder.append(", height=").append(height);
    if (textAlign != null) builder.append(", textAlign=").append(textAlign);
    return builder.replace(0, 2, "Text{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Text, Builder> {
    public List<TextLine> text_lines;

    public String text_color;

    public Integer text_size;

    public Point top_left;

    public Integer width;

    public Integer height;

    public TextAlign textAlign;

    /**
     * top_left gets no default here, so it stays null and is not written unless set; text_lines
     * starts as a fresh mutable list because decode appends to it directly.
     */
    public Builder() {
      text_color = "";
      text_size = DEFAULT_TEXT_SIZE;
      width = DEFAULT_WIDTH;
      height = DEFAULT_HEIGHT;
      textAlign = TextAlign.TextAlign_Unknown;
      text_lines = Internal.newMutableList();
    }

    /**
     * checkElementsNotNull rejects a null element now rather than at build; the list itself is
     * kept as given until build copies it.
     */
    public Builder text_lines(List<TextLine> text_lines) {
      Internal.checkElementsNotNull(text_lines);
      this.text_lines = text_lines;
      return this;
    }

    public Builder text_color(String text_color) {
      this.text_color = text_color;
      return this;
    }

    public Builder text_size(Integer text_size) {
      this.text_size = text_size;
      return this;
    }

    public Builder top_left(Point top_left) {
      this.top_left = top_left;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder height(Integer height) {
      this.height = height;
      return this;
    }

    public Builder textAlign(TextAlign textAlign) {
      this.textAlign = textAlign;
      return this;
    }

    @Override
    public Text build() {
      return new Text(text_lines, text_color, text_size, top_left, width, height, textAlign, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Text extends ProtoAdapter<Text> {
    public ProtoAdapter_Text() {
      super(FieldEncoding.LENGTH_DELIMITED, Text.class);
    }

    @Override
    public int encodedSize(Text value) {
      // Sums the same tags as encode, so the length prefix for a nested Text matches the bytes
      // written; null fields and an empty line list add 0.
      return TextLine.ADAPTER.asRepeated().encodedSizeWithTag(1, value.text_lines)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text_color)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.text_size)
          + Point.ADAPTER.encodedSizeWithTag(4, value.top_left)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.width)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.height)
          + TextAlign.ADAPTER.encodedSizeWithTag(7, value.textAlign)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Text value) throws IOException {
      // Fields are written in tag order, 1 to 7, and unknown fields are appended after tag 7.
      TextLine.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.text_lines);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text_color);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.text_size);
      Point.ADAPTER.encodeWithTag(writer, 4, value.top_left);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.width);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.height);
      TextAlign.ADAPTER.encodeWithTag(writer, 7, value.textAlign);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Text decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // Each tag-1 record appends one line, so lines keep their wire order; the other tags
            // replace the current value, so the last occurrence wins.
            builder.text_lines.add(TextLine.ADAPTER.decode(reader));
            break;
          }
          case 2: {
            builder.text_color(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.text_size(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 4: {
            builder.top_left(Point.ADAPTER.decode(reader));
            break;
          }
          case 5: {
            builder.width(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 6: {
            builder.height(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 7: {
            try {
              builder.textAlign(TextAlign.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // For example, a tag-7 value of 9 has no TextAlign constant, so textAlign stays
              // TextAlign_Unknown and the 9 is saved as a raw varint under tag 7 for re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The skipped field is buffered and handed back by endMessageAndGetUnknownFields for
            // the same token.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Text redact(Text value) {
      Builder builder = value.newBuilder();
      // Each nested line goes through TextLine's redact, which drops its own unknown fields;
      // top_left is redacted only when it is set.
      Internal.redactElements(builder.text_lines, TextLine.ADAPTER);
      if (builder.top_left != null) builder.top_left = Point.ADAPTER.redact(builder.top_left);
      // The unknown fields of the Text itself are dropped last; no field here is marked redacted,
      // so all modelled values survive.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds one immutable protobuf message of eleven fields (two strings, three enums, one byte blob,
 * three 32-bit ints and two 64-bit ints) and converts it to and from wire bytes through the Wire
 * library. Instances come from the public constructors, from Builder.build, or from
 * ADAPTER.decode, which fills a fresh Builder tag by tag and then builds it. newBuilder goes the
 * other way, copying a message into a Builder for editing. ADAPTER also backs CREATOR, so Android
 * parceling uses the same byte encoding. Tags the adapter does not know are kept as unknown-field
 * bytes and written back out on encode.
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

public final class FileData extends AndroidMessage<FileData, FileData.Builder> {
  /**
   * Builder starts from these defaults, so a decoded message whose stream lacks a field reports
   * the default value, not null.
   */
  public static final String DEFAULT_COPY_FILE_ID = "";

  public static final String DEFAULT_FILE_ID = "";

  public static final ProtoAdapter<FileData> ADAPTER = new ProtoAdapter_FileData();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_INTERACTIVE_INDEX = 0;

  public static final FileType DEFAULT_FILE_TYPE = FileType.FileTypeUnknown;

  public static final FileSource DEFAULT_FILE_SOURCE = FileSource.SourceUnknown;

  public static final FileContent DEFAULT_FILE_CONTENT = FileContent.ContentUnknown;

  public static final ByteString DEFAULT_LAYOUT = ByteString.EMPTY;

  /**
   * The chained constants resolve to 0 for the index defaults and 0L for the sequence-id defaults.
   * They are applied only by Builder's constructor, never by the public constructors.
   */
  public static final Integer DEFAULT_FILE_INDEX = DEFAULT_INTERACTIVE_INDEX;

  public static final Long DEFAULT_INTERACTIVE_STATUS_SEQ_ID = 0L;

  public static final Integer DEFAULT_COCOS_INDEX = DEFAULT_FILE_INDEX;

  public static final Long DEFAULT_COCOS_STATUS_SEQ_ID = DEFAULT_INTERACTIVE_STATUS_SEQ_ID;

  /**
   * Must stay below ADAPTER: static fields initialize in text order, so ADAPTER has to be assigned
   * before newCreator receives it.
   */
  public static final Parcelable.Creator<FileData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Every field is nullable. The public constructors store whatever they receive, while Builder
   * and decode start from the DEFAULT_ values. Wire's encodeWithTag writes nothing for a null,
   * Internal.equals treats two nulls as equal, and toString omits null fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String file_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer interactive_index;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.FileType#ADAPTER"
  )
  public final FileType file_type;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.FileSource#ADAPTER"
  )
  public final FileSource file_source;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.FileContent#ADAPTER"
  )
  public final FileContent file_content;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String copy_file_id;

  /**
   * Opaque bytes carried as-is; nothing in this class parses them.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString layout;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer file_index;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long interactive_status_seq_id;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cocos_index;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cocos_status_seq_id;

  public FileData(String file_id, Integer interactive_index, FileType file_type,
      FileSource file_source, FileContent file_content, String copy_file_id, ByteString layout,
      Integer file_index, Long interactive_status_seq_id, Integer cocos_index,
      Long cocos_status_seq_id) {
    // Delegates with empty unknown fields, so a message created this way encodes only its known
    // tags.
    this(file_id, interactive_index, file_type, file_source, file_content, copy_file_id, layout, file_index, interactive_status_seq_id, cocos_index, cocos_status_seq_id, ByteString.EMPTY);
  }

  public FileData(String file_id, Integer interactive_index, FileType file_type,
      FileSource file_source, FileContent file_content, String copy_file_id, ByteString layout,
      Integer file_index, Long interactive_status_seq_id, Integer cocos_index,
      Long cocos_status_seq_id, ByteString unknownFields) {
    // super keeps ADAPTER and the unknown-field bytes, which unknownFields(), encode, equals and
    // hashCode read later.
    super(ADAPTER, unknownFields);
    this.file_id = file_id;
    this.interactive_index = interactive_index;
    this.file_type = file_type;
    this.file_source = file_source;
    this.file_content = file_content;
    this.copy_file_id = copy_file_id;
    this.layout = layout;
    this.file_index = file_index;
    this.interactive_status_seq_id = interactive_status_seq_id;
    this.cocos_index = cocos_index;
    this.cocos_status_seq_id = cocos_status_seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.file_id = file_id;
    builder.interactive_index = interactive_index;
    builder.file_type = file_type;
    builder.file_source = file_source;
    builder.file_content = file_content;
    builder.copy_file_id = copy_file_id;
    builder.layout = layout;
    builder.file_index = file_index;
    builder.interactive_status_seq_id = interactive_status_seq_id;
    builder.cocos_index = cocos_index;
    builder.cocos_status_seq_id = cocos_status_seq_id;
    // Copies the unknown bytes too, so build() on an unchanged builder yields a message equal to
    // this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FileData)) return false;
    FileData o = (FileData) other;
    // Unknown fields take part in equality: same known values but different preserved unknown
    // bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(file_id, o.file_id)
        && Internal.equals(interactive_index, o.interactive_index)
        && Internal.equals(file_type, o.file_type)
        && Internal.equals(file_source, o.file_source)
        && Internal.equals(file_content, o.file_content)
        && Internal.equals(copy_file_id, o.copy_file_id)
        && Internal.equals(layout, o.layout)
        && Internal.equals(file_index, o.file_index)
        && Internal.equals(interactive_status_seq_id, o.interactive_status_seq_id)
        && Internal.equals(cocos_index, o.cocos_index)
        && Internal.equals(cocos_status_seq_id, o.cocos_status_seq_id);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, and 0 means "not yet computed", so a
    // message whose real hash is 0 recomputes it on every call. Caching holds because every field
    // is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0. For
      // example, unknown hash 0 and file_id "a" (hash 97) give 0*37+97 = 97 before
      // interactive_index is folded in.
      result = result * 37 + (file_id != null ? file_id.hashCode() : 0);
      result = result * 37 + (interactive_index != null ? interactive_index.hashCode() : 0);
      result = result * 37 + (file_type != null ? file_type.hashCode() : 0);
      result = result * 37 + (file_source != null ? file_source.hashCode() : 0);
      result = result * 37 + (file_content != null ? file_content.hashCode() : 0);
      result = result * 37 + (copy_file_id != null ? copy_file_id.hashCode() : 0);
      result = result * 37 + (layout != null ? layout.hashCode() : 0);
      result = result * 37 + (file_index != null ? file_index.hashCode() : 0);
      result = result * 37 + (interactive_status_seq_id != null ? interactive_status_seq_id.hashCode() : 0);
      result = result * 37 + (cocos_index != null ? cocos_index.hashCode() : 0);
      result = result * 37 + (cocos_status_seq_id != null ? cocos_status_seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (file_id != null) builder.append(", file_id=").append(file_id);
    if (interactive_index != null) builder.append(", interactive_index=").append(interactive_index);
    if (file_type != null) builder.append(", file_type=").append(file_type);
    if (file_source != null) builder.append(", file_source=").append(file_source);
    if (file_content != null) builder.append(", file_content=").append(file_content);
    if (copy_file_id != null) builder.append(", copy_file_id=").append(copy_file_id);
    if (layout != null) builder.append(", layout=").append(layout);
    if (file_index != null) builder.append(", file_index=").append(file_index);
    if (interactive_status_seq_id != null) builder.append(", interactive_status_seq_id=").append(interactive_status_seq_id);
    if (cocos_index != null) builder.append(", cocos_index=").append(cocos_index);
    if (cocos_status_seq_id != null) builder.append(", cocos_status_seq_id=").append(cocos_status_seq_id);
    // Every present field was prefixed with ", ", and replace(0, 2, ...) swaps the first prefix
    // for "FileData{", so file_id="a" alone gives "FileData{file_id=a}". With every field null the
    // builder is empty, replace clamps its end to 0, and the result is "FileData{}".
    return builder.replace(0, 2, "FileData{").append('}').toString();
  }

  /**
   * Mutable counterpart used by decode and newBuilder. Setters return this for chaining and accept
   * null, which reaches the built message unchanged.
   */
  public static final class Builder extends Message.Builder<FileData, Builder> {
    public String file_id;

    public Integer interactive_index;

    public FileType file_type;

    public FileSource file_source;

    public FileContent file_content;

    public String copy_file_id;

    public ByteString layout;

    public Integer file_index;

    public Long interactive_status_seq_id;

    public Integer cocos_index;

    public Long cocos_status_seq_id;

    public Builder() {
      file_id = DEFAULT_FILE_ID;
      interactive_index = DEFAULT_INTERACTIVE_INDEX;
      file_type = DEFAULT_FILE_TYPE;
      file_source = DEFAULT_FILE_SOURCE;
      file_content = DEFAULT_FILE_CONTENT;
      copy_file_id = DEFAULT_COPY_FILE_ID;
      layout = DEFAULT_LAYOUT;
      file_index = DEFAULT_FILE_INDEX;
      interactive_status_seq_id = DEFAULT_INTERACTIVE_STATUS_SEQ_ID;
      cocos_index = DEFAULT_COCOS_INDEX;
      cocos_status_seq_id = DEFAULT_COCOS_STATUS_SEQ_ID;
    }

    public Builder file_id(String file_id) {
      this.file_id = file_id;
      return this;
    }

    public Builder interactive_index(Integer interactive_index) {
      this.interactive_index = interactive_index;
      return this;
    }

    public Builder file_type(FileType file_type) {
      this.file_type = file_type;
      return this;
    }

    public Builder file_source(FileSource file_source) {
      this.file_source = file_source;
      return this;
    }

    public Builder file_content(FileContent file_content) {
      this.file_content = file_content;
      return this;
    }

    public Builder copy_file_id(String copy_file_id) {
      this.copy_file_id = copy_file_id;
      return this;
    }

    public Builder layout(ByteString layout) {
      this.layout = layout;
      return this;
    }

    public Builder file_index(Integer file_index) {
      this.file_index = file_index;
      return this;
    }

    public Builder interactive_status_seq_id(Long interactive_status_seq_id) {
      this.interactive_status_seq_id = interactive_status_seq_id;
      return this;
    }

    public Builder cocos_index(Integer cocos_index) {
      this.cocos_index = cocos_index;
      return this;
    }

    public Builder cocos_status_seq_id(Long cocos_status_seq_id) {
      this.cocos_status_seq_id = cocos_status_seq_id;
      return this;
    }

    @Override
    public FileData build() {
      // buildUnknownFields hands over the bytes gathered through addUnknownField and
      // addUnknownFields.
      return new FileData(file_id, interactive_index, file_type, file_source, file_content, copy_file_id, layout, file_index, interactive_status_seq_id, cocos_index, cocos_status_seq_id, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED because a message nests inside others as a length-prefixed field.
   */
  private static final class ProtoAdapter_FileData extends ProtoAdapter<FileData> {
    public ProtoAdapter_FileData() {
      super(FieldEncoding.LENGTH_DELIMITED, FileData.class);
    }

    @Override
    public int encodedSize(FileData value) {
      // Must count exactly the bytes encode writes. Each term is zero for a null field, and
      // unknown bytes add their raw size because encode copies them verbatim.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.file_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.interactive_index)
          + FileType.ADAPTER.encodedSizeWithTag(3, value.file_type)
          + FileSource.ADAPTER.encodedSizeWithTag(4, value.file_source)
          + FileContent.ADAPTER.encodedSizeWithTag(5, value.file_content)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.copy_file_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(7, value.layout)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.file_index)
          + ProtoAdapter.INT64.encodedSizeWithTag(9, value.interactive_status_seq_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.cocos_index)
          + ProtoAdapter.INT64.encodedSizeWithTag(11, value.cocos_status_seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FileData value) throws IOException {
      // Writes known tags in ascending order 1 to 11, then appends preserved unknown bytes, so
      // unknown fields always follow the known ones.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.file_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.interactive_index);
      FileType.ADAPTER.encodeWithTag(writer, 3, value.file_type);
      FileSource.ADAPTER.encodeWithTag(writer, 4, value.file_source);
      FileContent.ADAPTER.encodeWithTag(writer, 5, value.file_content);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.copy_file_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.layout);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.file_index);
      ProtoAdapter.INT64.encodeWithTag(writer, 9, value.interactive_status_seq_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.cocos_index);
      ProtoAdapter.INT64.encodeWithTag(writer, 11, value.cocos_status_seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FileData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessageAndGetUnknownFields needs to close this
      // nesting level. nextTag returns -1 at the end of the message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins; a tag never
          // seen keeps its Builder default.
          case 1: builder.file_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.interactive_index(ProtoAdapter.INT32.decode(reader)); break;
          case 3: {
            try {
              builder.file_type(FileType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as a varint unknown field under
              // its own tag. file_type stays at its default, but the number is written back on
              // encode, after the known tags.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.file_source(FileSource.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.file_content(FileContent.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.copy_file_id(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.layout(ProtoAdapter.BYTES.decode(reader)); break;
          case 8: builder.file_index(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.interactive_status_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 10: builder.cocos_index(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.cocos_status_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // The reader records skipped fields itself and returns them from
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FileData redact(FileData value) {
      // Only unknown fields are dropped; none of the eleven known fields is cleared, so their
      // values pass through redaction unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

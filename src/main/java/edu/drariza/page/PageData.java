/*
 * PageData is an immutable protobuf message describing one page, with twelve tagged fields, and it
 * travels through Android Parcels using the same codec. Callers fill a Builder and call build(),
 * or call newBuilder() to copy an existing instance and change it. ProtoAdapter_PageData writes
 * the fields in tag order and reads tags back into a fresh Builder. Tags it does not recognise,
 * and enum numbers that the four enum codecs in this package cannot map, are kept as unknown
 * fields so that re-encoding does not lose them. equals, hashCode and toString all cover the same
 * twelve fields plus the unknown bytes.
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

import edu.drariza.board.BoardData;

import java.io.IOException;

import okio.ByteString;

public final class PageData extends AndroidMessage<PageData, PageData.Builder> {
  /**
   * The constructors, CREATOR and the nested adapter all share this one codec instance. It is
   * declared before CREATOR because static fields initialise in textual order, and CREATOR would
   * receive null if the two were swapped.
   */
  public static final ProtoAdapter<PageData> ADAPTER = new ProtoAdapter_PageData();

  /**
   * Parcel support serialises the message to protobuf bytes with ADAPTER, so anything the codec
   * keeps, including unknown fields, also survives a Parcel round trip.
   */
  public static final Parcelable.Creator<PageData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder constructor reads these defaults. file_data, board_data and widget_data have
   * no default, so they stay null unless a caller sets them.
   */
  public static final String DEFAULT_COURSEWARE_ID = "";

  public static final String DEFAULT_PAGE_ID = "";

  public static final PageType DEFAULT_PAGE_TYPE = PageType.PageTypeUnknown;

  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_PARENT_PAGE_ID = "";

  public static final PageSaveAttr DEFAULT_PAGE_ATTR = PageSaveAttr.PageAttrDefault;

  public static final PageDisplayAttr DEFAULT_DISPLAY_ATTR = PageDisplayAttr.PageDisplayAttrDefault;

  public static final PageScene DEFAULT_PAGE_SCENE = PageScene.PageSceneDefault;

  public static final ByteString DEFAULT_PAGE_LAYOUT = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.PageType#ADAPTER"
  )
  public final PageType page_type;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.FileData#ADAPTER"
  )
  public final FileData file_data;

  /**
   * The annotation names edu.drariza.page.BoardData, but the type and codec used below are
   * edu.drariza.board.BoardData; encode and decode go through the imported class's ADAPTER.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.BoardData#ADAPTER"
  )
  public final BoardData board_data;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.page.PageWidgetData#ADAPTER"
  )
  public final PageWidgetData widget_data;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String parent_page_id;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.page.PageSaveAttr#ADAPTER"
  )
  public final PageSaveAttr page_attr;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.page.PageDisplayAttr#ADAPTER"
  )
  public final PageDisplayAttr display_attr;

  @WireField(
      tag = 11,
      adapter = "edu.drariza.page.PageScene#ADAPTER"
  )
  public final PageScene page_scene;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString page_layout;

  /**
   * Convenience form for callers that have no unknown fields to carry; it passes ByteString.EMPTY.
   */
  public PageData(String courseware_id, String page_id, PageType page_type, FileData file_data,
      BoardData board_data, Integer version, PageWidgetData widget_data, String parent_page_id,
      PageSaveAttr page_attr, PageDisplayAttr display_attr, PageScene page_scene,
      ByteString page_layout) {
    this(courseware_id, page_id, page_type, file_data, board_data, version, widget_data, parent_page_id, page_attr, display_attr, page_scene, page_layout, ByteString.EMPTY);
  }

  /**
   * Stores every argument as given, with no null checks, so any field may be null. The Builder is
   * what supplies non-null defaults.
   */
  public PageData(String courseware_id, String page_id, PageType page_type, FileData file_data,
      BoardData board_data, Integer version, PageWidgetData widget_data, String parent_page_id,
      PageSaveAttr page_attr, PageDisplayAttr display_attr, PageScene page_scene,
      ByteString page_layout, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.courseware_id = courseware_id;
    this.page_id = page_id;
    this.page_type = page_type;
    this.file_data = file_data;
    this.board_data = board_data;
    this.version = version;
    this.widget_data = widget_data;
    this.parent_page_id = parent_page_id;
    this.page_attr = page_attr;
    this.display_attr = display_attr;
    this.page_scene = page_scene;
    this.page_layout = page_layout;
  }

  @Override
  public Builder newBuilder() {
    // Copies all twelve fields and the unknown bytes, so newBuilder().build() equals the original.
    // Nested messages are shared by reference, which is harmless because they are immutable
    // messages too.
    Builder builder = new Builder();
    builder.courseware_id = courseware_id;
    builder.page_id = page_id;
    builder.page_type = page_type;
    builder.file_data = file_data;
    builder.board_data = board_data;
    builder.version = version;
    builder.widget_data = widget_data;
    builder.parent_page_id = parent_page_id;
    builder.page_attr = page_attr;
    builder.display_attr = display_attr;
    builder.page_scene = page_scene;
    builder.page_layout = page_layout;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PageData)) return false;
    PageData o = (PageData) other;
    // Two messages with identical fields but different unknown bytes are not equal.
    // Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(page_type, o.page_type)
        && Internal.equals(file_data, o.file_data)
        && Internal.equals(board_data, o.board_data)
        && Internal.equals(version, o.version)
        && Internal.equals(widget_data, o.widget_data)
        && Internal.equals(parent_page_id, o.parent_page_id)
        && Internal.equals(page_attr, o.page_attr)
        && Internal.equals(display_attr, o.display_attr)
        && Internal.equals(page_scene, o.page_scene)
        && Internal.equals(page_layout, o.page_layout);
  }

  @Override
  public int hashCode() {
    // The result is cached in the base class's hashCode field, and 0 means "not yet computed". A
    // message whose hash truly comes out as 0 is recomputed on every call, which is harmless
    // because the fields never change. Each step multiplies by 37 and adds the next field's hash,
    // with 0 used for null.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (page_type != null ? page_type.hashCode() : 0);
      result = result * 37 + (file_data != null ? file_data.hashCode() : 0);
      result = result * 37 + (board_data != null ? board_data.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (widget_data != null ? widget_data.hashCode() : 0);
      result = result * 37 + (parent_page_id != null ? parent_page_id.hashCode() : 0);
      result = result * 37 + (page_attr != null ? page_attr.hashCode() : 0);
      result = result * 37 + (display_attr != null ? display_attr.hashCode() : 0);
      result = result * 37 + (page_scene != null ? page_scene.hashCode() : 0);
      result = result * 37 + (page_layout != null ? page_layout.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field is appended with a leading ", ", and the first two characters are then
    // replaced by "PageData{". For example, only page_id "p1" gives ", page_id=p1" and then
    // "PageData{page_id=p1}". With every field null the buffer is empty, replace clamps its end
    // index, and the result is "PageData{}".
    StringBuilder builder = new StringBuilder();
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (page_type != null) builder.append(", page_type=").append(page_type);
    if (file_data != null) builder.append(", file_data=").append(file_data);
    if (board_data != null) builder.append(", board_data=").append(board_data);
    if (version != null) builder.append(", version=").append(version);
    if (widget_data != null) builder.append(", widget_data=").append(widget_data);
    if (parent_page_id != null) builder.append(", parent_page_id=").append(parent_page_id);
    if (page_attr != null) builder.append(", page_attr=").append(page_attr);
    if (display_attr != null) builder.append(", display_attr=").append(display_attr);
    if (page_scene != null) builder.append(", page_scene=").append(page_scene);
    if (page_layout != null) builder.append(", page_layout=").append(page_layout);
    return builder.replace(0, 2, "PageData{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED is the encoding a message needs when it is nested inside another message as a
   * length-prefixed field.
   */
  private static final class ProtoAdapter_PageData extends ProtoAdapter<PageData> {
    ProtoAdapter_PageData() {
      super(FieldEncoding.LENGTH_DELIMITED, PageData.class);
    }

    @Override
    public int encodedSize(PageData value) {
      // This must agree field for field with encode(), because the size is used as the length
      // prefix when PageData is nested elsewhere. A null field adds nothing, and the unknown bytes
      // are counted at their raw size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.courseware_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.page_id)
          + PageType.ADAPTER.encodedSizeWithTag(3, value.page_type)
          + FileData.ADAPTER.encodedSizeWithTag(4, value.file_data)
          + BoardData.ADAPTER.encodedSizeWithTag(5, value.board_data)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.version)
          + PageWidgetData.ADAPTER.encodedSizeWithTag(7, value.widget_data)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.parent_page_id)
          + PageSaveAttr.ADAPTER.encodedSizeWithTag(9, value.page_attr)
          + PageDisplayAttr.ADAPTER.encodedSizeWithTag(10, value.display_attr)
          + PageScene.ADAPTER.encodedSizeWithTag(11, value.page_scene)
          + ProtoAdapter.BYTES.encodedSizeWithTag(12, value.page_layout)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PageData value) throws IOException {
      // Fields are written in ascending tag order, and a null field is skipped. Unknown fields
      // follow last as raw bytes, already in tag-and-value form.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.courseware_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.page_id);
      PageType.ADAPTER.encodeWithTag(writer, 3, value.page_type);
      FileData.ADAPTER.encodeWithTag(writer, 4, value.file_data);
      BoardData.ADAPTER.encodeWithTag(writer, 5, value.board_data);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.version);
      PageWidgetData.ADAPTER.encodeWithTag(writer, 7, value.widget_data);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.parent_page_id);
      PageSaveAttr.ADAPTER.encodeWithTag(writer, 9, value.page_attr);
      PageDisplayAttr.ADAPTER.encodeWithTag(writer, 10, value.display_attr);
      PageScene.ADAPTER.encodeWithTag(writer, 11, value.page_scene);
      ProtoAdapter.BYTES.encodeWithTag(writer, 12, value.page_layout);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PageData decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder means an absent tag yields the default, such as "" or
      // PageTypeUnknown, rather than null. The three nested messages are the exception and stay
      // null.
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields once
      // reading finishes, so the reader knows which message's unknown fields to return.
      long token = reader.beginMessage();
      // nextTag returns -1 when the message's bytes run out. A repeated tag simply calls the
      // setter again, so the last occurrence wins, even for the nested messages.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            // Enum values this version does not know are kept as unknown fields.
            try {
              builder.page_type(PageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // page_type keeps its earlier value, normally the default. For example, number 7 on
              // tag 3 matches no PageType, so it is stored as unknown field 3 with varint 7 and
              // written back out on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.file_data(FileData.ADAPTER.decode(reader)); break;
          case 5: builder.board_data(BoardData.ADAPTER.decode(reader)); break;
          case 6: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.widget_data(PageWidgetData.ADAPTER.decode(reader)); break;
          case 8: builder.parent_page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 9: {
            try {
              builder.page_attr(PageSaveAttr.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 10: {
            try {
              builder.display_attr(PageDisplayAttr.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 11: {
            try {
              builder.page_scene(PageScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 12: builder.page_layout(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // The skipped field is buffered by the reader and comes back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      // This is the only point where decode attaches the unknown fields, so it must run after the
      // loop has consumed every tag.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PageData redact(PageData value) {
      // Only the three nested messages are redacted recursively. Strings, enums, version and
      // page_layout are kept unchanged, while unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.file_data != null) builder.file_data = FileData.ADAPTER.redact(builder.file_data);
      if (builder.board_data != null) builder.board_data = BoardData.ADAPTER.redact(builder.board_data);
      if (builder.widget_data != null) builder.widget_data = PageWidgetData.ADAPTER.redact(builder.widget_data);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable staging area with public fields. Nothing is validated, and build() accepts null in
   * any field.
   */
  public static final class Builder extends Message.Builder<PageData, Builder> {
    public String courseware_id;

    public String page_id;

    public PageType page_type;

    public FileData file_data;

    public BoardData board_data;

    public Integer version;

    public PageWidgetData widget_data;

    public String parent_page_id;

    public PageSaveAttr page_attr;

    public PageDisplayAttr display_attr;

    public PageScene page_scene;

    public ByteString page_layout;

    /**
     * Fills every field that has a declared default, so a Builder that is built untouched produces
     * a message with "" ids, version 0 and each enum's zero constant.
     */
    public Builder() {
      courseware_id = DEFAULT_COURSEWARE_ID;
      page_id = DEFAULT_PAGE_ID;
      page_type = DEFAULT_PAGE_TYPE;
      version = DEFAULT_VERSION;
      parent_page_id = DEFAULT_PARENT_PAGE_ID;
      page_attr = DEFAULT_PAGE_ATTR;
      display_attr = DEFAULT_DISPLAY_ATTR;
      page_scene = DEFAULT_PAGE_SCENE;
      page_layout = DEFAULT_PAGE_LAYOUT;
    }

    /**
     * Each setter returns this so calls can be chained. Passing null is allowed, and that field is
     * then omitted from the encoding.
     */
    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public Builder page_type(PageType page_type) {
      this.page_type = page_type;
      return this;
    }

    public Builder file_data(FileData file_data) {
      this.file_data = file_data;
      return this;
    }

    public Builder board_data(BoardData board_data) {
      this.board_data = board_data;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder widget_data(PageWidgetData widget_data) {
      this.widget_data = widget_data;
      return this;
    }

    public Builder parent_page_id(String parent_page_id) {
      this.parent_page_id = parent_page_id;
      return this;
    }

    public Builder page_attr(PageSaveAttr page_attr) {
      this.page_attr = page_attr;
      return this;
    }

    public Builder display_attr(PageDisplayAttr display_attr) {
      this.display_attr = display_attr;
      return this;
    }

    public Builder page_scene(PageScene page_scene) {
      this.page_scene = page_scene;
      return this;
    }

    public Builder page_layout(ByteString page_layout) {
      this.page_layout = page_layout;
      return this;
    }

    @Override
    public PageData build() {
      // Collects whatever unknown fields were added through addUnknownField or addUnknownFields,
      // either during decoding or from newBuilder().
      return new PageData(courseware_id, page_id, page_type, file_data, board_data, version, widget_data, parent_page_id, page_attr, display_attr, page_scene, page_layout, super.buildUnknownFields());
    }
  }
}

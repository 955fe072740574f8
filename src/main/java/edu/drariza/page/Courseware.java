/*
 * Holds a courseware as an immutable Wire message: an id string, a repeated list of pages, an
 * int-keyed map of UrlInfo, and optional InteractiveInfo and CocosInfo sub-messages. The list and
 * map are never null in a built message; the constructor stores immutable copies of them, and
 * newBuilder hands mutable copies to a Builder for editing. ADAPTER encodes the fields in tag
 * order 1 to 5, followed by any unknown fields. Decoding and redaction delegate each nested
 * element to Page.ADAPTER, UrlInfo.ADAPTER, InteractiveInfo.ADAPTER and CocosInfo.ADAPTER.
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
import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * A courseware of the room: its id, its pages, the content URLs of each file content (keyed by
 * FileContent value), and its interactive and cocos resources.
 */
public final class Courseware extends AndroidMessage<Courseware, Courseware.Builder> {
  public static final ProtoAdapter<Courseware> ADAPTER = new ProtoAdapter_Courseware();

  public static final Parcelable.Creator<Courseware> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This is only the Builder's start value. The constructor accepts a null id, and a null id is
   * left out of the encoding.
   */
  public static final String DEFAULT_COURSEWARE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.Page#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Page> page_list;

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "edu.drariza.page.UrlInfo#ADAPTER"
  )
  public final Map<Integer, UrlInfo> content_urls;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.InteractiveInfo#ADAPTER"
  )
  public final InteractiveInfo interactive_info;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.CocosInfo#ADAPTER"
  )
  public final CocosInfo cocos_info;

  public Courseware(String courseware_id, List<Page> page_list, Map<Integer, UrlInfo> content_urls, InteractiveInfo interactive_info, CocosInfo cocos_info) {
    this(courseware_id, page_list, content_urls, interactive_info, cocos_info, ByteString.EMPTY);
  }

  /**
   * Wire's immutableCopyOf rejects a null list or map, naming the field in the exception. Callers
   * must therefore pass empty collections rather than null, and later changes to the caller's
   * collections do not reach this message.
   */
  public Courseware(String courseware_id, List<Page> page_list, Map<Integer, UrlInfo> content_urls, InteractiveInfo interactive_info, CocosInfo cocos_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.courseware_id = courseware_id;
    this.page_list = Internal.immutableCopyOf("page_list", page_list);
    this.content_urls = Internal.immutableCopyOf("content_urls", content_urls);
    this.interactive_info = interactive_info;
    this.cocos_info = cocos_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.courseware_id = courseware_id;
    // The Builder gets mutable copies, so adding pages or URLs through it never changes this
    // immutable message.
    builder.page_list = Internal.copyOf(page_list);
    builder.content_urls = Internal.copyOf(content_urls);
    builder.interactive_info = interactive_info;
    builder.cocos_info = cocos_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Courseware)) return false;
    Courseware o = (Courseware) other;
    // The page list and URL map are compared with plain equals because the constructor guarantees
    // neither is null. The id and sub-messages can be null, so they go through Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(courseware_id, o.courseware_id)
        && page_list.equals(o.page_list)
        && content_urls.equals(o.content_urls)
        && Internal.equals(interactive_info, o.interactive_info)
        && Internal.equals(cocos_info, o.cocos_info);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + page_list.hashCode();
      result = result * 37 + content_urls.hashCode();
      result = result * 37 + (interactive_info != null ? interactive_info.hashCode() : 0);
      result = result * 37 + (cocos_info != null ? cocos_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    // An empty list or map is skipped just like a null field. For id "c1" and one page this gives
    // Courseware{courseware_id=c1, page_list=[...]}.
    if (!page_list.isEmpty()) builder.append(", page_list=").append(page_list);
    if (!content_urls.isEmpty()) builder.append(", content_urls=").append(content_urls);
    if (interactive_info != null) builder.append(", interactive_info=").append(interactive_info);
    if (cocos_info != null) builder.append(", cocos_info=").append(cocos_info);
    return builder.replace(0, 2, "Courseware{").append('}').toString();
  }

  private static final class ProtoAdapter_Courseware extends ProtoAdapter<Courseware> {
    /**
     * One map adapter is built per adapter instance and reused. Each map entry is encoded as its
     * own tag-3 record, holding an int32 key and a UrlInfo value.
     */
    private final ProtoAdapter<Map<Integer, UrlInfo>> content_urls = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, UrlInfo.ADAPTER);

    ProtoAdapter_Courseware() {
      super(FieldEncoding.LENGTH_DELIMITED, Courseware.class);
    }

    @Override
    public int encodedSize(Courseware value) {
      // The repeated and map adapters add one tagged record per element, so an empty list or map
      // adds 0 bytes. The null sub-messages likewise add nothing, and this sum must stay in step
      // with encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.courseware_id)
          + Page.ADAPTER.asRepeated().encodedSizeWithTag(2, value.page_list)
          + content_urls.encodedSizeWithTag(3, value.content_urls)
          + InteractiveInfo.ADAPTER.encodedSizeWithTag(4, value.interactive_info)
          + CocosInfo.ADAPTER.encodedSizeWithTag(5, value.cocos_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Courseware value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.courseware_id);
      Page.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.page_list);
      content_urls.encodeWithTag(writer, 3, value.content_urls);
      InteractiveInfo.ADAPTER.encodeWithTag(writer, 4, value.interactive_info);
      CocosInfo.ADAPTER.encodeWithTag(writer, 5, value.cocos_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Courseware decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder gives an empty id, an empty list and an empty map whenever
      // those tags are missing from the input.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 2 appends one page, so the list keeps the order in which pages
          // were read.
          case 2: builder.page_list.add(Page.ADAPTER.decode(reader)); break;
          // Each tag-3 record decodes to a one-entry map that is merged in. A key seen twice
          // therefore keeps the UrlInfo read last.
          case 3: builder.content_urls.putAll(content_urls.decode(reader)); break;
          case 4: builder.interactive_info(InteractiveInfo.ADAPTER.decode(reader)); break;
          case 5: builder.cocos_info(CocosInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Courseware redact(Courseware value) {
      Builder builder = value.newBuilder();
      // These calls replace each page and each URL value with its redacted form inside the
      // Builder's own copies, leaving the original message untouched.
      Internal.redactElements(builder.page_list, Page.ADAPTER);
      Internal.redactElements(builder.content_urls, UrlInfo.ADAPTER);
      if (builder.interactive_info != null) builder.interactive_info = InteractiveInfo.ADAPTER.redact(builder.interactive_info);
      if (builder.cocos_info != null) builder.cocos_info = CocosInfo.ADAPTER.redact(builder.cocos_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Courseware, Builder> {
    public String courseware_id;

    public List<Page> page_list;

    public Map<Integer, UrlInfo> content_urls;

    public InteractiveInfo interactive_info;

    public CocosInfo cocos_info;

    public Builder() {
      courseware_id = DEFAULT_COURSEWARE_ID;
      // The list and map start empty and mutable, so decode can add entries one at a time.
      page_list = Internal.newMutableList();
      content_urls = Internal.newMutableMap();
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder page_list(List<Page> page_list) {
      // A list containing a null page is rejected here. The list is then stored as given, not
      // copied, so the copy happens only when build passes it to the constructor.
      Internal.checkElementsNotNull(page_list);
      this.page_list = page_list;
      return this;
    }

    public Builder content_urls(Map<Integer, UrlInfo> content_urls) {
      // Null keys or values are rejected. Since the map is kept by reference, a caller who changes
      // it before build will change what gets built.
      Internal.checkElementsNotNull(content_urls);
      this.content_urls = content_urls;
      return this;
    }

    public Builder interactive_info(InteractiveInfo interactive_info) {
      this.interactive_info = interactive_info;
      return this;
    }

    public Builder cocos_info(CocosInfo cocos_info) {
      this.cocos_info = cocos_info;
      return this;
    }

    @Override
    public Courseware build() {
      return new Courseware(courseware_id, page_list, content_urls, interactive_info, cocos_info, super.buildUnknownFields());
    }
  }
}

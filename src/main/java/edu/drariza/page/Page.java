/*
 * Describes one page as an immutable Protocol Buffers message on Wire: a string id, a PageType, a
 * board id and a tip string, plus optional nested File, VideoPageInfo, QuizPageInfo,
 * FollowPageInfo, TagInfo and PageWidget messages. ProtoAdapter_Page maps each field to a fixed
 * tag from 1 to 10. It writes them in that order, appends unknown fields, and on decode fills a
 * Builder, whose build calls the full constructor. newBuilder copies a message back into a
 * Builder, and redact uses that path to redact every nested message. CREATOR makes the message an
 * Android Parcelable through the same adapter.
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

public final class Page extends AndroidMessage<Page, Page.Builder> {
  public static final ProtoAdapter<Page> ADAPTER = new ProtoAdapter_Page();

  public static final Parcelable.Creator<Page> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_PAGE_ID = "";

  /**
   * These defaults equal what the Builder constructor assigns; PageTypeUnknown is the page_type a
   * decoded Page keeps when tag 2 is missing or unreadable.
   */
  public static final PageType DEFAULT_PAGE_TYPE = PageType.PageTypeUnknown;

  public static final String DEFAULT_BOARD_ID = "";

  public static final String DEFAULT_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.PageType#ADAPTER"
  )
  public final PageType page_type;

  /**
   * Nested message fields like this one have no default and stay null unless set.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.File#ADAPTER"
  )
  public final File file;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.page.VideoPageInfo#ADAPTER"
  )
  public final VideoPageInfo video;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.page.QuizPageInfo#ADAPTER"
  )
  public final QuizPageInfo quiz;

  @WireField(
      tag = 8,
      adapter = "edu.drariza.page.FollowPageInfo#ADAPTER"
  )
  public final FollowPageInfo follow;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.page.TagInfo#ADAPTER"
  )
  public final TagInfo tag_info;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.page.PageWidget#ADAPTER"
  )
  public final PageWidget widget;

  public Page(String page_id, PageType page_type, File file, String board_id, String tips,
      VideoPageInfo video, QuizPageInfo quiz, FollowPageInfo follow, TagInfo tag_info,
      PageWidget widget) {
    this(page_id, page_type, file, board_id, tips, video, quiz, follow, tag_info, widget, ByteString.EMPTY);
  }

  public Page(String page_id, PageType page_type, File file, String board_id, String tips,
      VideoPageInfo video, QuizPageInfo quiz, FollowPageInfo follow, TagInfo tag_info,
      PageWidget widget, ByteString unknownFields) {
    // Values are stored as given, with no defaults applied, so any field may be null; equals,
    // hashCode and toString each check for null.
    super(ADAPTER, unknownFields);
    this.page_id = page_id;
    this.page_type = page_type;
    this.file = file;
    this.board_id = board_id;
    this.tips = tips;
    this.video = video;
    this.quiz = quiz;
    this.follow = follow;
    this.tag_info = tag_info;
    this.widget = widget;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.page_id = page_id;
    builder.page_type = page_type;
    builder.file = file;
    builder.board_id = board_id;
    builder.tips = tips;
    builder.video = video;
    builder.quiz = quiz;
    builder.follow = follow;
    builder.tag_info = tag_info;
    builder.widget = widget;
    // Nested messages are passed by reference, and the unknown fields are carried over so that
    // building again returns an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Page)) return false;
    Page o = (Page) other;
    // Two pages are equal only if all ten fields and the preserved unknown bytes match;
    // Internal.equals treats two nulls as equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(page_type, o.page_type)
        && Internal.equals(file, o.file)
        && Internal.equals(board_id, o.board_id)
        && Internal.equals(tips, o.tips)
        && Internal.equals(video, o.video)
        && Internal.equals(quiz, o.quiz)
        && Internal.equals(follow, o.follow)
        && Internal.equals(tag_info, o.tag_info)
        && Internal.equals(widget, o.widget);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not computed. Each
    // field folds in as result * 37 plus its hash, a null adding 0, so field order changes the
    // value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (page_type != null ? page_type.hashCode() : 0);
      result = result * 37 + (file != null ? file.hashCode() : 0);
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      result = result * 37 + (video != null ? video.hashCode() : 0);
      result = result * 37 + (quiz != null ? quiz.hashCode() : 0);
      result = result * 37 + (follow != null ? follow.hashCode() : 0);
      result = result * 37 + (tag_info != null ? tag_info.hashCode() : 0);
      result = result * 37 + (widget != null ? widget.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (page_type != null) builder.append(", page_type=").append(page_type);
    if (file != null) builder.append(", file=").append(file);
    if (board_id != null) builder.append(", board_id=").append(board_id);
    if (tips != null) builder.append(", tips=").append(tips);
    if (video != null) builder.append(", video=").append(video);
    if (quiz != null) builder.append(", quiz=").append(quiz);
    if (follow != null) builder.append(", follow=").append(follow);
    if (tag_info != null) builder.append(", tag_info=").append(tag_info);
    if (widget != null) builder.append(", widget=").append(widget);
    // Null fields are skipped, but empty strings still print. A Page from a fresh Builder reads
    // "Page{page_id=, page_type=PageTypeUnknown, board_id=, tips=}".
    return builder.replace(0, 2, "Page{").append('}').toString();
  }

  private static final class ProtoAdapter_Page extends ProtoAdapter<Page> {
    public ProtoAdapter_Page() {
      super(FieldEncoding.LENGTH_DELIMITED, Page.class);
    }

    @Override
    public int encodedSize(Page value) {
      // Must sum to exactly what encode writes for the same tags; an enclosing message, such as a
      // page_map entry, relies on it for its length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.page_id)
          + PageType.ADAPTER.encodedSizeWithTag(2, value.page_type)
          + File.ADAPTER.encodedSizeWithTag(3, value.file)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.board_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.tips)
          + VideoPageInfo.ADAPTER.encodedSizeWithTag(6, value.video)
          + QuizPageInfo.ADAPTER.encodedSizeWithTag(7, value.quiz)
          + FollowPageInfo.ADAPTER.encodedSizeWithTag(8, value.follow)
          + TagInfo.ADAPTER.encodedSizeWithTag(9, value.tag_info)
          + PageWidget.ADAPTER.encodedSizeWithTag(10, value.widget)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Page value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.page_id);
      PageType.ADAPTER.encodeWithTag(writer, 2, value.page_type);
      File.ADAPTER.encodeWithTag(writer, 3, value.file);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.board_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.tips);
      VideoPageInfo.ADAPTER.encodeWithTag(writer, 6, value.video);
      QuizPageInfo.ADAPTER.encodeWithTag(writer, 7, value.quiz);
      FollowPageInfo.ADAPTER.encodeWithTag(writer, 8, value.follow);
      TagInfo.ADAPTER.encodeWithTag(writer, 9, value.tag_info);
      PageWidget.ADAPTER.encodeWithTag(writer, 10, value.widget);
      // Unknown fields go last, after tag 10, as the raw bytes kept from decoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Page decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage pairs with endMessageAndGetUnknownFields below; nextTag
      // returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.page_type(PageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A PageType number with no known constant is kept as a raw varint under tag 2 so it
              // survives re-encoding, while page_type keeps the Builder default PageTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a tag for a nested message appears twice, the setter replaces the earlier value, so
          // only the later one is kept.
          case 3: builder.file(File.ADAPTER.decode(reader)); break;
          case 4: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.video(VideoPageInfo.ADAPTER.decode(reader)); break;
          case 7: builder.quiz(QuizPageInfo.ADAPTER.decode(reader)); break;
          case 8: builder.follow(FollowPageInfo.ADAPTER.decode(reader)); break;
          case 9: builder.tag_info(TagInfo.ADAPTER.decode(reader)); break;
          case 10: builder.widget(PageWidget.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are read and buffered by the reader, then attached to the Builder
            // once the loop ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Page redact(Page value) {
      Builder builder = value.newBuilder();
      // Each nested message that is present goes through its own adapter's redact. The string
      // fields and page_type are left as they are.
      if (builder.file != null) builder.file = File.ADAPTER.redact(builder.file);
      if (builder.video != null) builder.video = VideoPageInfo.ADAPTER.redact(builder.video);
      if (builder.quiz != null) builder.quiz = QuizPageInfo.ADAPTER.redact(builder.quiz);
      if (builder.follow != null) builder.follow = FollowPageInfo.ADAPTER.redact(builder.follow);
      if (builder.tag_info != null) builder.tag_info = TagInfo.ADAPTER.redact(builder.tag_info);
      if (builder.widget != null) builder.widget = PageWidget.ADAPTER.redact(builder.widget);
      // Unknown fields are dropped, since their content cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Page, Builder> {
    public String page_id;

    public PageType page_type;

    public File file;

    public String board_id;

    public String tips;

    public VideoPageInfo video;

    public QuizPageInfo quiz;

    public FollowPageInfo follow;

    public TagInfo tag_info;

    public PageWidget widget;

    /**
     * Scalar fields start at their defaults and nested messages at null, so a decoded Page missing
     * tags 1, 2, 4 or 5 still has non-null values for them.
     */
    public Builder() {
      page_id = "";
      page_type = PageType.PageTypeUnknown;
      board_id = "";
      tips = "";
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public Builder page_type(PageType page_type) {
      this.page_type = page_type;
      return this;
    }

    public Builder file(File file) {
      this.file = file;
      return this;
    }

    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    public Builder tips(String tips) {
      this.tips = tips;
      return this;
    }

    public Builder video(VideoPageInfo video) {
      this.video = video;
      return this;
    }

    public Builder quiz(QuizPageInfo quiz) {
      this.quiz = quiz;
      return this;
    }

    public Builder follow(FollowPageInfo follow) {
      this.follow = follow;
      return this;
    }

    public Builder tag_info(TagInfo tag_info) {
      this.tag_info = tag_info;
      return this;
    }

    public Builder widget(PageWidget widget) {
      this.widget = widget;
      return this;
    }

    @Override
    public Page build() {
      // Unknown fields gathered by addUnknownField and addUnknownFields are packed into one
      // ByteString and passed to the full constructor.
      return new Page(page_id, page_type, file, board_id, tips, video, quiz, follow, tag_info, widget, super.buildUnknownFields());
    }
  }
}

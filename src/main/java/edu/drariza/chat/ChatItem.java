/*
 * Defines an immutable protobuf chat message for Android on the Wire runtime. It has a top-level
 * item with ids, text, a type enum, sender details, rich-text data and an extra-info message, plus
 * nested user, rich-text, honor and system-event messages and their enums. Each message pairs a
 * Builder, which starts from default values and is filled field by field, with a private
 * ProtoAdapter. The adapter reads tags into a fresh Builder and writes fields back in tag order.
 * Input the decoder cannot map, such as unknown tags or enum numbers, is kept as unknown-field
 * bytes and written out again on encode, so a decode and re-encode keeps it; every message is also
 * Parcelable through a creator built on its adapter.
 */
package edu.drariza.chat;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.UserRoomRole;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Fields are public and final, so a ChatItem is read directly. To change one, copy it with
 * newBuilder, edit the builder and call build.
 */
public final class ChatItem extends AndroidMessage<ChatItem, ChatItem.Builder> {
  /**
   * Static initialisation runs in text order, so ADAPTER must stay above CREATOR. newCreator
   * receives ADAPTER and would get null if the two lines were swapped.
   */
  public static final ProtoAdapter<ChatItem> ADAPTER = new ProtoAdapter_ChatItem();

  /**
   * A parcelled ChatItem is written and read as the bytes this adapter produces, unknown fields
   * included, rather than field by field.
   */
  public static final Parcelable.Creator<ChatItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Giving an explicit serialVersionUID keeps Java serialization identity fixed when methods are
   * added, instead of relying on a computed value.
   */
  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants mirror what Builder() assigns. The constructors do not apply them, so
   * a message built directly with nulls keeps those nulls.
   */
  public static final String DEFAULT_MSG_ID = "";

  public static final String DEFAULT_CONTENT = "";

  public static final ChatType DEFAULT_CHAT_TYPE = ChatType.ChatTypeUnknown;

  public static final String DEFAULT_CHAT_TIMESTAMP = "";

  public static final String DEFAULT_TITLE = "";

  /**
   * 消息id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_id;

  /**
   * 消息内容
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  /**
   * 消息类型
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.chat.ChatItem$ChatType#ADAPTER"
  )
  public final ChatType chat_type;

  /**
   * 用户信息
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.chat.ChatItem$ChatUserInfo#ADAPTER"
  )
  public final ChatUserInfo user_info;

  /**
   * 富文本消息
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.chat.ChatItem$RichTextInfo#ADAPTER"
  )
  public final RichTextInfo rich_text_info;

  /**
   * 额外信息
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.chat.ExtraInfo#ADAPTER"
  )
  public final ExtraInfo extra_info;

  /**
   * The tag number, not the field name, is what goes on the wire. If 7 were renumbered, items
   * encoded earlier would carry the timestamp under tag 7, and decode would keep it only as an
   * unknown field unless another field took that tag.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String chat_timestamp;

  /**
   * The adapter string names a class and one of its static fields as Class#FIELD. Code that reads
   * this annotation by reflection resolves it by name, so renaming an ADAPTER field or a nested
   * class must be matched in these strings.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  /**
   * Convenience constructor for callers with no unknown fields. It passes ByteString.EMPTY and
   * stores every argument exactly as given, nulls included.
   */
  public ChatItem(String msg_id, String content, ChatType chat_type, ChatUserInfo user_info,
      RichTextInfo rich_text_info, ExtraInfo extra_info, String chat_timestamp, String title) {
    this(msg_id, content, chat_type, user_info, rich_text_info, extra_info, chat_timestamp, title, ByteString.EMPTY);
  }

  public ChatItem(String msg_id, String content, ChatType chat_type, ChatUserInfo user_info,
      RichTextInfo rich_text_info, ExtraInfo extra_info, String chat_timestamp, String title, ByteString unknownFields) {
    // The base class keeps the adapter and the unknown-field bytes. unknownFields() later hands
    // them to equals, hashCode, newBuilder and the encoder.
    super(ADAPTER, unknownFields);
    this.msg_id = msg_id;
    this.content = content;
    this.chat_type = chat_type;
    this.user_info = user_info;
    this.rich_text_info = rich_text_info;
    this.extra_info = extra_info;
    this.chat_timestamp = chat_timestamp;
    this.title = title;
  }

  /**
   * Copies every field plus the unknown bytes into a fresh Builder, so build() on the unchanged
   * builder yields an equal message. The nested user_info, rich_text_info and extra_info objects
   * are shared by reference, not copied.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_id = msg_id;
    builder.content = content;
    builder.chat_type = chat_type;
    builder.user_info = user_info;
    builder.rich_text_info = rich_text_info;
    builder.extra_info = extra_info;
    builder.chat_timestamp = chat_timestamp;
    builder.title = title;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity short-cut. The instanceof test that follows also returns false for a null argument.
    if (other == this) return true;
    if (!(other instanceof ChatItem)) return false;
    ChatItem o = (ChatItem) other;
    // Unknown-field bytes take part in equality, so two items that differ only in tags this code
    // does not know are unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(content, o.content)
        && Internal.equals(chat_type, o.chat_type)
        && Internal.equals(user_info, o.user_info)
        && Internal.equals(rich_text_info, o.rich_text_info)
        && Internal.equals(extra_info, o.extra_info)
        && Internal.equals(chat_timestamp, o.chat_timestamp)
        && Internal.equals(title, o.title);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field from the Message base class, and 0 means not yet computed. A hash
    // that truly comes out as 0 is simply recomputed on every call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0; a running value of 5 followed by a null field gives 185. Field order
      // therefore matters, and any new field must join equals as well so that equal items keep
      // equal hashes.
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (chat_type != null ? chat_type.hashCode() : 0);
      result = result * 37 + (user_info != null ? user_info.hashCode() : 0);
      result = result * 37 + (rich_text_info != null ? rich_text_info.hashCode() : 0);
      result = result * 37 + (extra_info != null ? extra_info.hashCode() : 0);
      result = result * 37 + (chat_timestamp != null ? chat_timestamp.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields appear, each prefixed by a comma and a space. Empty strings are
    // non-null, so they still print.
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (content != null) builder.append(", content=").append(content);
    if (chat_type != null) builder.append(", chat_type=").append(chat_type);
    if (user_info != null) builder.append(", user_info=").append(user_info);
    if (rich_text_info != null) builder.append(", rich_text_info=").append(rich_text_info);
    if (extra_info != null) builder.append(", extra_info=").append(extra_info);
    if (chat_timestamp != null) builder.append(", chat_timestamp=").append(chat_timestamp);
    if (title != null) builder.append(", title=").append(title);
    // replace(0, 2, ...) swaps the leading comma and space for the class header: msg_id "a" and
    // title "t" give ", msg_id=a, title=t", then ChatItem{msg_id=a, title=t}. With every field
    // null the buffer is empty, replace just inserts the header, and the result is ChatItem{}.
    return builder.replace(0, 2, "ChatItem{").append('}').toString();
  }

  /**
   * Mutable holder used both by callers and by the decoder. Setters return this for chaining and
   * accept any value, null included.
   */
  public static final class Builder extends Message.Builder<ChatItem, Builder> {
    public String msg_id;

    public String content;

    public ChatType chat_type;

    public ChatUserInfo user_info;

    public RichTextInfo rich_text_info;

    public ExtraInfo extra_info;

    public String chat_timestamp;

    public String title;

    /**
     * Strings start empty and chat_type starts at ChatTypeUnknown, matching the DEFAULT_
     * constants. user_info, rich_text_info and extra_info stay null until set, and null fields are
     * left out when encoding.
     */
    public Builder() {
      msg_id = "";
      content = "";
      chat_type = ChatType.ChatTypeUnknown;
      chat_timestamp = "";
      title = "";
    }

    /**
     * 消息id
     */
    public Builder msg_id(String msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    /**
     * 消息内容
     */
    public Builder content(String content) {
      this.content = content;
      return this;
    }

    /**
     * 消息类型
     */
    public Builder chat_type(ChatType chat_type) {
      // Accepts null; a null chat_type is then skipped on encode and omitted from toString.
      this.chat_type = chat_type;
      return this;
    }

    /**
     * 用户信息
     */
    public Builder user_info(ChatUserInfo user_info) {
      this.user_info = user_info;
      return this;
    }

    /**
     * 富文本消息
     */
    public Builder rich_text_info(RichTextInfo rich_text_info) {
      this.rich_text_info = rich_text_info;
      return this;
    }

    /**
     * 额外信息
     */
    public Builder extra_info(ExtraInfo extra_info) {
      this.extra_info = extra_info;
      return this;
    }

    public Builder chat_timestamp(String chat_timestamp) {
      this.chat_timestamp = chat_timestamp;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    @Override
    public ChatItem build() {
      // buildUnknownFields gathers the bytes added through addUnknownField(s), whether they came
      // from newBuilder or from the decoder, and passes them to the constructor.
      return new ChatItem(msg_id, content, chat_type, user_info, rich_text_info, extra_info, chat_timestamp, title, super.buildUnknownFields());
    }
  }

  /**
   * The numbers in parentheses are what goes on the wire, not the declaration order. getValue and
   * fromValue must agree for every constant.
   */
  public enum ChatType implements WireEnum {
    /**
     * 非法类型
     */
    ChatTypeUnknown(0),

    /**
     * 用户消息
     */
    ChatTypeUser(1),

    /**
     * 系统消息
     */
    ChatTypeSystem(2);

    /**
     * Placed after the constants because Java requires enum constants first. The adapter writes
     * each constant as the varint from getValue.
     */
    public static final ProtoAdapter<ChatType> ADAPTER = new ProtoAdapter_ChatType();

    private final int value;

    ChatType(int value) {
      this.value = value;
    }

    /**
     * Maps a wire number back to a constant and returns null for anything outside 0 to 2. The
     * adapter turns that null into EnumConstantNotFoundException, which ChatItem's decode keeps as
     * an unknown field.
     */
    public static ChatType fromValue(int value) {
      switch (value) {
        case 0: return ChatTypeUnknown;
        case 1: return ChatTypeUser;
        case 2: return ChatTypeSystem;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Supplies only the number-to-constant lookup; encoding goes through getValue from the
     * WireEnum interface.
     */
    private static final class ProtoAdapter_ChatType extends EnumAdapter<ChatType> {
      ProtoAdapter_ChatType() {
        super(ChatType.class);
      }

      @Override
      protected ChatType fromValue(int value) {
        return ChatType.fromValue(value);
      }
    }
  }

  /**
   * Sender details, nested as tag 4 of ChatItem. Also the element type of SystemEventMsg's
   * repeated uid_list.
   */
  public static final class ChatUserInfo extends AndroidMessage<ChatUserInfo, ChatUserInfo.Builder> {
    public static final ProtoAdapter<ChatUserInfo> ADAPTER = new ProtoAdapter_ChatUserInfo();

    public static final Parcelable.Creator<ChatUserInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_USER_ID = "";

    public static final String DEFAULT_USER_NAME = "";

    /**
     * UserRoomRole comes from another package. An unrecognised role number on decode is kept as an
     * unknown field, the same way as ChatType.
     */
    public static final UserRoomRole DEFAULT_USER_ROLE = UserRoomRole.UserRoomRoleUnknown;

    public static final String DEFAULT_REMARK_NAME = "";

    public static final String DEFAULT_AVATAR_URL = "";

    /**
     * 用户id
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    /**
     * 用户名
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_name;

    /**
     * 用户角色
     */
    @WireField(
        tag = 3,
        adapter = "edu.drariza.common.UserRoomRole#ADAPTER"
    )
    public final UserRoomRole user_role;

    /**
     * 备注名
     */
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String remark_name;

    /**
     * Like the other string fields, avatar_url starts empty in the Builder. It is still written
     * when empty, because encodeWithTag skips only null.
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String avatar_url;

    public ChatUserInfo(String user_id, String user_name, UserRoomRole user_role,
        String remark_name, String avatar_url) {
      this(user_id, user_name, user_role, remark_name, avatar_url, ByteString.EMPTY);
    }

    public ChatUserInfo(String user_id, String user_name, UserRoomRole user_role,
        String remark_name, String avatar_url, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.user_id = user_id;
      this.user_name = user_name;
      this.user_role = user_role;
      this.remark_name = remark_name;
      this.avatar_url = avatar_url;
    }

    /**
     * Same copy-out as ChatItem.newBuilder. The unknown bytes come along, so a rebuilt copy still
     * encodes them.
     */
    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.user_id = user_id;
      builder.user_name = user_name;
      builder.user_role = user_role;
      builder.remark_name = remark_name;
      builder.avatar_url = avatar_url;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof ChatUserInfo)) return false;
      ChatUserInfo o = (ChatUserInfo) other;
      // Compares unknown bytes first, then the five fields with null-tolerant equality.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(user_id, o.user_id)
          && Internal.equals(user_name, o.user_name)
          && Internal.equals(user_role, o.user_role)
          && Internal.equals(remark_name, o.remark_name)
          && Internal.equals(avatar_url, o.avatar_url);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
        result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
        result = result * 37 + (user_role != null ? user_role.hashCode() : 0);
        result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
        result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (user_id != null) builder.append(", user_id=").append(user_id);
      if (user_name != null) builder.append(", user_name=").append(user_name);
      if (user_role != null) builder.append(", user_role=").append(user_role);
      if (remark_name != null) builder.append(", remark_name=").append(remark_name);
      if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
      return builder.replace(0, 2, "ChatUserInfo{").append('}').toString();
    }

    /**
     * Builder for ChatUserInfo; the decoder fills it through the same setters callers use.
     */
    public static final class Builder extends Message.Builder<ChatUserInfo, Builder> {
      public String user_id;

      public String user_name;

      public UserRoomRole user_role;

      public String remark_name;

      public String avatar_url;

      /**
       * Every field gets a non-null start value here, unlike ChatItem's Builder, which leaves its
       * message fields null.
       */
      public Builder() {
        user_id = "";
        user_name = "";
        user_role = UserRoomRole.UserRoomRoleUnknown;
        remark_name = "";
        avatar_url = "";
      }

      /**
       * 用户id
       */
      public Builder user_id(String user_id) {
        this.user_id = user_id;
        return this;
      }

      /**
       * 用户名
       */
      public Builder user_name(String user_name) {
        this.user_name = user_name;
        return this;
      }

      /**
       * 用户角色
       */
      public Builder user_role(UserRoomRole user_role) {
        this.user_role = user_role;
        return this;
      }

      /**
       * 备注名
       */
      public Builder remark_name(String remark_name) {
        this.remark_name = remark_name;
        return this;
      }

      public Builder avatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
        return this;
      }

      @Override
      public ChatUserInfo build() {
        return new ChatUserInfo(user_id, user_name, user_role, remark_name, avatar_url, super.buildUnknownFields());
      }
    }

    /**
     * Reads and writes ChatUserInfo as a length-delimited message. Whoever nests it writes the
     * size prefix, using encodedSize.
     */
    private static final class ProtoAdapter_ChatUserInfo extends ProtoAdapter<ChatUserInfo> {
      public ProtoAdapter_ChatUserInfo() {
        super(FieldEncoding.LENGTH_DELIMITED, ChatUserInfo.class);
      }

      /**
       * Must count exactly what encode writes: the tagged size of each field plus the raw unknown
       * bytes. An enclosing adapter uses this number as the length prefix, so a field added to
       * encode but not here would misframe every message that contains this one.
       */
      @Override
      public int encodedSize(ChatUserInfo value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
            + UserRoomRole.ADAPTER.encodedSizeWithTag(3, value.user_role)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.remark_name)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.avatar_url)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ChatUserInfo value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
        UserRoomRole.ADAPTER.encodeWithTag(writer, 3, value.user_role);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.remark_name);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.avatar_url);
        // Unknown bytes go out after the known tags. Decode collects them again wherever they
        // appear.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public ChatUserInfo decode(ProtoReader reader) throws IOException {
        // Decoding starts from Builder defaults, so a field missing from the input ends up with
        // its default, not null.
        Builder builder = new Builder();
        // The token from beginMessage must be passed to endMessageAndGetUnknownFields once nextTag
        // returns -1, which marks the end of this message's bytes.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // If the same tag appears twice, the setter simply runs again, so the last value read
            // wins.
            case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
            case 3: {
              try {
                builder.user_role(UserRoomRole.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                // An unrecognised role number is stored back as an unknown varint under tag 3, so
                // re-encoding emits it unchanged. user_role keeps its default or any earlier value
                // read.
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            case 4: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              // readUnknownField records the skipped field, and endMessageAndGetUnknownFields
              // returns it after the loop.
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public ChatUserInfo redact(ChatUserInfo value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Optional rich content for a ChatItem: an Honor, a list of PlaceHolder entries and a
   * SystemEventMsg, each present or absent independently.
   */
  public static final class RichTextInfo extends AndroidMessage<RichTextInfo, RichTextInfo.Builder> {
    public static final ProtoAdapter<RichTextInfo> ADAPTER = new ProtoAdapter_RichTextInfo();

    public static final Parcelable.Creator<RichTextInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * 牛卡
     */
    @WireField(
        tag = 1,
        adapter = "edu.drariza.chat.ChatItem$RichTextInfo$Honor#ADAPTER"
    )
    public final Honor honor;

    /**
     * Repeated field: each tag-2 entry in the input adds one element, and encode writes one tag-2
     * entry per element.
     */
    @WireField(
        tag = 2,
        adapter = "edu.drariza.chat.PlaceHolder#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PlaceHolder> placeholder_list;

    /**
     * 系统事件消息
     */
    @WireField(
        tag = 3,
        adapter = "edu.drariza.chat.ChatItem$RichTextInfo$SystemEventMsg#ADAPTER"
    )
    public final SystemEventMsg event_msg;

    public RichTextInfo(Honor honor, List<PlaceHolder> placeholder_list,
        SystemEventMsg event_msg) {
      this(honor, placeholder_list, event_msg, ByteString.EMPTY);
    }

    public RichTextInfo(Honor honor, List<PlaceHolder> placeholder_list,
        SystemEventMsg event_msg, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.honor = honor;
      // immutableCopyOf rejects a null list and stores an unmodifiable copy. Later edits to a
      // builder's list therefore never reach this message, and the field is never null.
      this.placeholder_list = Internal.immutableCopyOf("placeholder_list", placeholder_list);
      this.event_msg = event_msg;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.honor = honor;
      // copyOf gives the builder its own mutable list, so adding to builder.placeholder_list
      // leaves this message untouched.
      builder.placeholder_list = Internal.copyOf(placeholder_list);
      builder.event_msg = event_msg;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof RichTextInfo)) return false;
      RichTextInfo o = (RichTextInfo) other;
      // placeholder_list is compared with plain equals because the constructor guarantees it is
      // non-null. List equality checks elements one by one, in order.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(honor, o.honor)
          && placeholder_list.equals(o.placeholder_list)
          && Internal.equals(event_msg, o.event_msg);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (honor != null ? honor.hashCode() : 0);
        result = result * 37 + placeholder_list.hashCode();
        result = result * 37 + (event_msg != null ? event_msg.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (honor != null) builder.append(", honor=").append(honor);
      // An empty list is left out of toString, just like a null field.
      if (!placeholder_list.isEmpty()) builder.append(", placeholder_list=").append(placeholder_list);
      if (event_msg != null) builder.append(", event_msg=").append(event_msg);
      return builder.replace(0, 2, "RichTextInfo{").append('}').toString();
    }

    /**
     * Tag 1 of RichTextInfo; pairs an HonorType with a count.
     */
    public static final class Honor extends AndroidMessage<Honor, Honor.Builder> {
      public static final ProtoAdapter<Honor> ADAPTER = new ProtoAdapter_Honor();

      public static final Parcelable.Creator<Honor> CREATOR = AndroidMessage.newCreator(ADAPTER);

      private static final long serialVersionUID = 0L;

      public static final HonorType DEFAULT_HONOR_TYPE = HonorType.HonorTypeUnknown;

      /**
       * Integer rather than int, so a directly built Honor may hold a null count. The Builder
       * starts it at 0.
       */
      public static final Integer DEFAULT_CONTINUOUS_RIGHT_CNT = 0;

      /**
       * 牛卡类型
       */
      @WireField(
          tag = 1,
          adapter = "edu.drariza.chat.ChatItem$RichTextInfo$Honor$HonorType#ADAPTER"
      )
      public final HonorType honor_type;

      /**
       * 连胜场次
       */
      @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
      )
      public final Integer continuous_right_cnt;

      public Honor(HonorType honor_type, Integer continuous_right_cnt) {
        this(honor_type, continuous_right_cnt, ByteString.EMPTY);
      }

      public Honor(HonorType honor_type, Integer continuous_right_cnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.honor_type = honor_type;
        this.continuous_right_cnt = continuous_right_cnt;
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.honor_type = honor_type;
        builder.continuous_right_cnt = continuous_right_cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Honor)) return false;
        Honor o = (Honor) other;
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(honor_type, o.honor_type)
            && Internal.equals(continuous_right_cnt, o.continuous_right_cnt);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + (honor_type != null ? honor_type.hashCode() : 0);
          result = result * 37 + (continuous_right_cnt != null ? continuous_right_cnt.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (honor_type != null) builder.append(", honor_type=").append(honor_type);
        if (continuous_right_cnt != null) builder.append(", continuous_right_cnt=").append(continuous_right_cnt);
        return builder.replace(0, 2, "Honor{").append('}').toString();
      }

      /**
       * Only 0 and 1 are known. Any other number from the wire becomes an unknown field under
       * Honor's tag 1.
       */
      public enum HonorType implements WireEnum {
        /**
         * 未知
         */
        HonorTypeUnknown(0),

        /**
         * 连胜牛
         */
        HonorTypeContinuousRight(1);

        public static final ProtoAdapter<HonorType> ADAPTER = new ProtoAdapter_HonorType();

        private final int value;

        HonorType(int value) {
          this.value = value;
        }

        public static HonorType fromValue(int value) {
          switch (value) {
            case 0: return HonorTypeUnknown;
            case 1: return HonorTypeContinuousRight;
            default: return null;
          }
        }

        @Override
        public int getValue() {
          return value;
        }

        private static final class ProtoAdapter_HonorType extends EnumAdapter<HonorType> {
          ProtoAdapter_HonorType() {
            super(HonorType.class);
          }

          @Override
          protected HonorType fromValue(int value) {
            return HonorType.fromValue(value);
          }
        }
      }

      public static final class Builder extends Message.Builder<Honor, Builder> {
        public HonorType honor_type;

        public Integer continuous_right_cnt;

        public Builder() {
          honor_type = HonorType.HonorTypeUnknown;
          continuous_right_cnt = 0;
        }

        /**
         * 牛卡类型
         */
        public Builder honor_type(HonorType honor_type) {
          this.honor_type = honor_type;
          return this;
        }

        /**
         * 连胜场次
         */
        public Builder continuous_right_cnt(Integer continuous_right_cnt) {
          this.continuous_right_cnt = continuous_right_cnt;
          return this;
        }

        @Override
        public Honor build() {
          return new Honor(honor_type, continuous_right_cnt, super.buildUnknownFields());
        }
      }

      private static final class ProtoAdapter_Honor extends ProtoAdapter<Honor> {
        public ProtoAdapter_Honor() {
          super(FieldEncoding.LENGTH_DELIMITED, Honor.class);
        }

        @Override
        public int encodedSize(Honor value) {
          // A null honor_type or continuous_right_cnt adds nothing to the size, matching encode,
          // which skips nulls.
          return HonorType.ADAPTER.encodedSizeWithTag(1, value.honor_type)
              + ProtoAdapter.INT32.encodedSizeWithTag(2, value.continuous_right_cnt)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Honor value) throws IOException {
          HonorType.ADAPTER.encodeWithTag(writer, 1, value.honor_type);
          ProtoAdapter.INT32.encodeWithTag(writer, 2, value.continuous_right_cnt);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public Honor decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: {
                try {
                  builder.honor_type(HonorType.ADAPTER.decode(reader));
                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                }
                break;
              }
              // INT32 is read as a varint. Under the protobuf rules a negative count takes ten
              // bytes on the wire.
              case 2: builder.continuous_right_cnt(ProtoAdapter.INT32.decode(reader)); break;
              default: {
                reader.readUnknownField(tag);
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public Honor redact(Honor value) {
          // Honor has no nested messages, so redaction only drops unknown bytes.
          Builder builder = value.newBuilder();
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * Tag 3 of RichTextInfo; describes a system event by its type and the users involved.
     */
    public static final class SystemEventMsg extends AndroidMessage<SystemEventMsg, SystemEventMsg.Builder> {
      public static final ProtoAdapter<SystemEventMsg> ADAPTER = new ProtoAdapter_SystemEventMsg();

      public static final Parcelable.Creator<SystemEventMsg> CREATOR = AndroidMessage.newCreator(ADAPTER);

      private static final long serialVersionUID = 0L;

      public static final ChatSystemEventType DEFAULT_EVENT_TYPE = ChatSystemEventType.ChatSystemEventTypeUnknown;

      /**
       * 系统消息类型
       */
      @WireField(
          tag = 1,
          adapter = "edu.drariza.chat.ChatItem$RichTextInfo$SystemEventMsg$ChatSystemEventType#ADAPTER"
      )
      public final ChatSystemEventType event_type;

      /**
       * 相关用户列表
       */
      @WireField(
          tag = 2,
          adapter = "edu.drariza.chat.ChatItem$ChatUserInfo#ADAPTER",
          label = WireField.Label.REPEATED
      )
      public final List<ChatUserInfo> uid_list;

      public SystemEventMsg(ChatSystemEventType event_type, List<ChatUserInfo> uid_list) {
        this(event_type, uid_list, ByteString.EMPTY);
      }

      public SystemEventMsg(ChatSystemEventType event_type, List<ChatUserInfo> uid_list,
          ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.event_type = event_type;
        // Same immutable copy as placeholder_list, so uid_list is never null after construction.
        this.uid_list = Internal.immutableCopyOf("uid_list", uid_list);
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.event_type = event_type;
        builder.uid_list = Internal.copyOf(uid_list);
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SystemEventMsg)) return false;
        SystemEventMsg o = (SystemEventMsg) other;
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(event_type, o.event_type)
            && uid_list.equals(o.uid_list);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + (event_type != null ? event_type.hashCode() : 0);
          result = result * 37 + uid_list.hashCode();
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (event_type != null) builder.append(", event_type=").append(event_type);
        if (!uid_list.isEmpty()) builder.append(", uid_list=").append(uid_list);
        return builder.replace(0, 2, "SystemEventMsg{").append('}').toString();
      }

      /**
       * Numbers 0 to 18 are known. Each constant must also appear in fromValue, or its number
       * would decode as unknown.
       */
      public enum ChatSystemEventType implements WireEnum {
        /**
         * 未定义
         */
        ChatSystemEventTypeUnknown(0),

        /**
         * 封禁用户
         */
        ChatSystemEventTypeBanUser(1),

        /**
         * 解封用户
         */
        ChatSystemEventTypeLiftUser(2),

        /**
         * 封禁房间
         */
        ChatSystemEventTypeBanRoom(3),

        /**
         * 解封房间
         */
        ChatSystemEventTypeLiftRoom(4),

        /**
         * 老师进入房间
         */
        ChatSystemEventTypeTeacherEnter(5),

        /**
         * 老师离开房间
         */
        ChatSystemEventTypeTeacherExit(6),

        /**
         * 学生进入房间
         */
        ChatSystemEventTypeStudentEnter(7),

        /**
         * 学生离开房间
         */
        ChatSystemEventTypeStudentExit(8),

        /**
         * 学生签到
         */
        ChatSystemEventTypeStudentSign(9),

        /**
         * 后台消息
         */
        ChatSystemEventTypeBackEnd(10),

        /**
         * 解题牛透出字段
         */
        ChatSystemEventTypeStudentGetKing(11),

        /**
         * 封禁群
         */
        ChatSystemEventTypeBanGroup(12),

        /**
         * 解禁群
         */
        ChatSystemEventTypeLiftGroup(13),

        /**
         * 精彩连对
         */
        ChatSystemEventTypeContinuousRight(14),

        /**
         * 累积牛气值
         */
        ChatSystemEventTypeAccumulative(15),

        /**
         * 助教进入直播间
         */
        ChatSystemEventTypeAssistTeacherEnter(16),

        /**
         * 助教离开直播间
         */
        ChatSystemEventTypeAssistTeacherExit(17),

        /**
         * 礼券消息
         */
        ChatSystemEventTypeTicketNotice(18);

        public static final ProtoAdapter<ChatSystemEventType> ADAPTER = new ProtoAdapter_ChatSystemEventType();

        private final int value;

        ChatSystemEventType(int value) {
          this.value = value;
        }

        /**
         * Plain switch lookup. A number below 0 or above 18 returns null and ends up as an unknown
         * field under SystemEventMsg's tag 1.
         */
        public static ChatSystemEventType fromValue(int value) {
          switch (value) {
            case 0: return ChatSystemEventTypeUnknown;
            case 1: return ChatSystemEventTypeBanUser;
            case 2: return ChatSystemEventTypeLiftUser;
            case 3: return ChatSystemEventTypeBanRoom;
            case 4: return ChatSystemEventTypeLiftRoom;
            case 5: return ChatSystemEventTypeTeacherEnter;
            case 6: return ChatSystemEventTypeTeacherExit;
            case 7: return ChatSystemEventTypeStudentEnter;
            case 8: return ChatSystemEventTypeStudentExit;
            case 9: return ChatSystemEventTypeStudentSign;
            case 10: return ChatSystemEventTypeBackEnd;
            case 11: return ChatSystemEventTypeStudentGetKing;
            case 12: return ChatSystemEventTypeBanGroup;
            case 13: return ChatSystemEventTypeLiftGroup;
            case 14: return ChatSystemEventTypeContinuousRight;
            case 15: return ChatSystemEventTypeAccumulative;
            case 16: return ChatSystemEventTypeAssistTeacherEnter;
            case 17: return ChatSystemEventTypeAssistTeacherExit;
            case 18: return ChatSystemEventTypeTicketNotice;
            default: return null;
          }
        }

        @Override
        public int getValue() {
          return value;
        }

        private static final class ProtoAdapter_ChatSystemEventType extends EnumAdapter<ChatSystemEventType> {
          ProtoAdapter_ChatSystemEventType() {
            super(ChatSystemEventType.class);
          }

          @Override
          protected ChatSystemEventType fromValue(int value) {
            return ChatSystemEventType.fromValue(value);
          }
        }
      }

      public static final class Builder extends Message.Builder<SystemEventMsg, Builder> {
        public ChatSystemEventType event_type;

        public List<ChatUserInfo> uid_list;

        /**
         * uid_list starts as an empty mutable list so the decoder can append to it directly.
         */
        public Builder() {
          event_type = ChatSystemEventType.ChatSystemEventTypeUnknown;
          uid_list = Internal.newMutableList();
        }

        /**
         * 系统消息类型
         */
        public Builder event_type(ChatSystemEventType event_type) {
          this.event_type = event_type;
          return this;
        }

        /**
         * 相关用户列表
         */
        public Builder uid_list(List<ChatUserInfo> uid_list) {
          // checkElementsNotNull rejects a null element up front. The list itself is kept by
          // reference, so the caller's edits before build() still show up; build() then takes an
          // immutable copy.
          Internal.checkElementsNotNull(uid_list);
          this.uid_list = uid_list;
          return this;
        }

        @Override
        public SystemEventMsg build() {
          return new SystemEventMsg(event_type, uid_list, super.buildUnknownFields());
        }
      }

      private static final class ProtoAdapter_SystemEventMsg extends ProtoAdapter<SystemEventMsg> {
        public ProtoAdapter_SystemEventMsg() {
          super(FieldEncoding.LENGTH_DELIMITED, SystemEventMsg.class);
        }

        @Override
        public int encodedSize(SystemEventMsg value) {
          // asRepeated sizes and writes the list as one tag-2 entry per element, each with its own
          // length prefix. An empty list contributes nothing.
          return ChatSystemEventType.ADAPTER.encodedSizeWithTag(1, value.event_type)
              + ChatUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.uid_list)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SystemEventMsg value) throws IOException {
          ChatSystemEventType.ADAPTER.encodeWithTag(writer, 1, value.event_type);
          ChatUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.uid_list);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public SystemEventMsg decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: {
                try {
                  builder.event_type(ChatSystemEventType.ADAPTER.decode(reader));
                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                }
                break;
              }
              // Each tag-2 entry is decoded as a full ChatUserInfo and appended, so input order
              // becomes list order.
              case 2: builder.uid_list.add(ChatUserInfo.ADAPTER.decode(reader)); break;
              default: {
                reader.readUnknownField(tag);
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public SystemEventMsg redact(SystemEventMsg value) {
          Builder builder = value.newBuilder();
          // redactElements replaces each element with its redacted form in place. That works
          // because newBuilder gave the builder its own mutable copy.
          Internal.redactElements(builder.uid_list, ChatUserInfo.ADAPTER);
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * Builder for RichTextInfo; decode appends straight into placeholder_list instead of calling
     * the setter.
     */
    public static final class Builder extends Message.Builder<RichTextInfo, Builder> {
      public Honor honor;

      public List<PlaceHolder> placeholder_list;

      public SystemEventMsg event_msg;

      /**
       * Only the list gets a start value; honor and event_msg stay null. A RichTextInfo with
       * nothing set therefore encodes to just its unknown bytes.
       */
      public Builder() {
        placeholder_list = Internal.newMutableList();
      }

      /**
       * 牛卡
       */
      public Builder honor(Honor honor) {
        this.honor = honor;
        return this;
      }

      public Builder placeholder_list(List<PlaceHolder> placeholder_list) {
        // Same rule as uid_list: null elements are refused, and the list is held by reference
        // until build copies it.
        Internal.checkElementsNotNull(placeholder_list);
        this.placeholder_list = placeholder_list;
        return this;
      }

      /**
       * 系统事件消息
       */
      public Builder event_msg(SystemEventMsg event_msg) {
        this.event_msg = event_msg;
        return this;
      }

      @Override
      public RichTextInfo build() {
        return new RichTextInfo(honor, placeholder_list, event_msg, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_RichTextInfo extends ProtoAdapter<RichTextInfo> {
      public ProtoAdapter_RichTextInfo() {
        super(FieldEncoding.LENGTH_DELIMITED, RichTextInfo.class);
      }

      @Override
      public int encodedSize(RichTextInfo value) {
        // Each nested message is sized with its tag and length prefix. A null honor or event_msg
        // adds nothing.
        return Honor.ADAPTER.encodedSizeWithTag(1, value.honor)
            + PlaceHolder.ADAPTER.asRepeated().encodedSizeWithTag(2, value.placeholder_list)
            + SystemEventMsg.ADAPTER.encodedSizeWithTag(3, value.event_msg)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, RichTextInfo value) throws IOException {
        Honor.ADAPTER.encodeWithTag(writer, 1, value.honor);
        PlaceHolder.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.placeholder_list);
        SystemEventMsg.ADAPTER.encodeWithTag(writer, 3, value.event_msg);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public RichTextInfo decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // A second tag-1 or tag-3 entry replaces the earlier nested message rather than
            // merging into it.
            case 1: builder.honor(Honor.ADAPTER.decode(reader)); break;
            case 2: builder.placeholder_list.add(PlaceHolder.ADAPTER.decode(reader)); break;
            case 3: builder.event_msg(SystemEventMsg.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public RichTextInfo redact(RichTextInfo value) {
        Builder builder = value.newBuilder();
        // Nested messages are redacted only when present, and the list is redacted element by
        // element.
        if (builder.honor != null) builder.honor = Honor.ADAPTER.redact(builder.honor);
        Internal.redactElements(builder.placeholder_list, PlaceHolder.ADAPTER);
        if (builder.event_msg != null) builder.event_msg = SystemEventMsg.ADAPTER.redact(builder.event_msg);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Top-level codec, reached through ChatItem.ADAPTER and used by CREATOR for parcels.
   */
  private static final class ProtoAdapter_ChatItem extends ProtoAdapter<ChatItem> {
    public ProtoAdapter_ChatItem() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatItem.class);
    }

    @Override
    public int encodedSize(ChatItem value) {
      // Adds the tagged size of each of the eight fields plus the unknown bytes. Nested messages
      // call their own adapters' encodedSize, so size and encode must stay in step at every level.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + ChatType.ADAPTER.encodedSizeWithTag(3, value.chat_type)
          + ChatUserInfo.ADAPTER.encodedSizeWithTag(4, value.user_info)
          + RichTextInfo.ADAPTER.encodedSizeWithTag(5, value.rich_text_info)
          + ExtraInfo.ADAPTER.encodedSizeWithTag(6, value.extra_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.chat_timestamp)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.title)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatItem value) throws IOException {
      // Fields go out in tag order 1 to 8. Decode does not rely on that order; it accepts tags in
      // any sequence.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      ChatType.ADAPTER.encodeWithTag(writer, 3, value.chat_type);
      ChatUserInfo.ADAPTER.encodeWithTag(writer, 4, value.user_info);
      RichTextInfo.ADAPTER.encodeWithTag(writer, 5, value.rich_text_info);
      ExtraInfo.ADAPTER.encodeWithTag(writer, 6, value.extra_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.chat_timestamp);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.title);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatItem decode(ProtoReader reader) throws IOException {
      // Unset fields fall back to Builder defaults: empty strings, ChatTypeUnknown, and null for
      // the three nested messages.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msg_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.chat_type(ChatType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps an unknown chat_type number as a varint under tag 3. A value of 7, for
              // example, leaves chat_type at its default and re-encodes as tag 3 with 7.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.user_info(ChatUserInfo.ADAPTER.decode(reader)); break;
          case 5: builder.rich_text_info(RichTextInfo.ADAPTER.decode(reader)); break;
          case 6: builder.extra_info(ExtraInfo.ADAPTER.decode(reader)); break;
          case 7: builder.chat_timestamp(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags outside 1 to 8 are skipped here but retained by the reader. They rejoin the
            // message through the token below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Appends the reader's retained bytes after any enum values added in the loop, so both kinds
      // of unknown data survive.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChatItem redact(ChatItem value) {
      Builder builder = value.newBuilder();
      // String fields and chat_type are kept as they are. Only the nested messages go through
      // their own redact, and the unknown bytes are then cleared.
      if (builder.user_info != null) builder.user_info = ChatUserInfo.ADAPTER.redact(builder.user_info);
      if (builder.rich_text_info != null) builder.rich_text_info = RichTextInfo.ADAPTER.redact(builder.rich_text_info);
      if (builder.extra_info != null) builder.extra_info = ExtraInfo.ADAPTER.redact(builder.extra_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

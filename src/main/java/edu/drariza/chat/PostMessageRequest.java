/*
 * Defines an immutable protobuf message holding a room id, message text, a ChatRoom value and
 * three repeated lists, plus its Builder and the Wire adapter that reads and writes it. Values are
 * set on the Builder. Its build() passes them, with any unknown fields it collected, to the full
 * constructor, and newBuilder() goes the other way. The private adapter writes fields in tag order
 * 1 to 6 and then the preserved unknown bytes, and decode fills a fresh Builder tag by tag. The
 * Parcelable creator reuses the same adapter, so parcel contents are the protobuf encoding.
 */
package edu.drariza.chat;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.GroupInfo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class PostMessageRequest extends AndroidMessage<PostMessageRequest, PostMessageRequest.Builder> {
  /**
   * One shared adapter serves encoding, decoding, redaction and the Parcelable creator. It is
   * declared before CREATOR so that it is already set when static initialisation builds CREATOR
   * from it.
   */
  public static final ProtoAdapter<PostMessageRequest> ADAPTER = new ProtoAdapter_PostMessageRequest();

  public static final Parcelable.Creator<PostMessageRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants hold the same values the Builder constructor assigns as literals, so
   * changing one without the other makes the published default disagree with a fresh Builder.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_CONTENT = "";

  public static final ChatRoom DEFAULT_CHAT_ROOM = ChatRoom.ChatRoomUnknown;

  /**
   * 房间ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 消息内容
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  /**
   * Each element is written as its own tag-3 record, and decode appends one element for every
   * tag-3 record it meets.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.chat.PlaceHolder#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PlaceHolder> placeholder_list;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> group_id_list;

  /**
   * When the wire carries a number that ChatRoom does not recognise, decode keeps that number
   * among the unknown fields and leaves this field at its default.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.chat.ChatRoom#ADAPTER"
  )
  public final ChatRoom chat_room;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> mini_group_list;

  public PostMessageRequest(String room_id, String content, List<PlaceHolder> placeholder_list,
      List<String> group_id_list, ChatRoom chat_room, List<GroupInfo> mini_group_list) {
    this(room_id, content, placeholder_list, group_id_list, chat_room, mini_group_list, ByteString.EMPTY);
  }

  public PostMessageRequest(String room_id, String content, List<PlaceHolder> placeholder_list,
      List<String> group_id_list, ChatRoom chat_room, List<GroupInfo> mini_group_list,
      ByteString unknownFields) {
    // The superclass keeps the unknown bytes, and equals, hashCode and encode read them back
    // through unknownFields().
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.content = content;
    this.placeholder_list = Internal.immutableCopyOf("placeholder_list", placeholder_list);
    this.group_id_list = Internal.immutableCopyOf("group_id_list", group_id_list);
    this.chat_room = chat_room;
    this.mini_group_list = Internal.immutableCopyOf("mini_group_list", mini_group_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.content = content;
    // The builder's lists are mutated in place, by decode appends and by redact. Passing them
    // through Internal.copyOf keeps that mutation off this message's own lists.
    builder.placeholder_list = Internal.copyOf(placeholder_list);
    builder.group_id_list = Internal.copyOf(group_id_list);
    builder.chat_room = chat_room;
    builder.mini_group_list = Internal.copyOf(mini_group_list);
    // Carrying the unknown fields over lets a message rebuilt from this builder re-encode the
    // bytes it did not understand.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PostMessageRequest)) return false;
    PostMessageRequest o = (PostMessageRequest) other;
    // Unknown fields take part in equality, so two requests that match on every known field but
    // carry different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(content, o.content)
        && placeholder_list.equals(o.placeholder_list)
        && group_id_list.equals(o.group_id_list)
        && Internal.equals(chat_room, o.chat_room)
        && mini_group_list.equals(o.mini_group_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 is recomputed on every call. Each field is folded in as
    // result * 37 + fieldHash, with null counting as 0, in the same order as equals.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + placeholder_list.hashCode();
      result = result * 37 + group_id_list.hashCode();
      result = result * 37 + (chat_room != null ? chat_room.hashCode() : 0);
      result = result * 37 + mini_group_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (content != null) builder.append(", content=").append(content);
    if (!placeholder_list.isEmpty()) builder.append(", placeholder_list=").append(placeholder_list);
    if (!group_id_list.isEmpty()) builder.append(", group_id_list=").append(group_id_list);
    if (chat_room != null) builder.append(", chat_room=").append(chat_room);
    if (!mini_group_list.isEmpty()) builder.append(", mini_group_list=").append(mini_group_list);
    // replace(0, 2, ...) swaps the leading ", " of the first present field for the class name.
    // With only room_id "r1" set, ", room_id=r1" becomes "PostMessageRequest{room_id=r1}". With
    // nothing appended, replace clamps its end to the empty length and the result is
    // "PostMessageRequest{}".
    return builder.replace(0, 2, "PostMessageRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PostMessageRequest, Builder> {
    public String room_id;

    public String content;

    public List<PlaceHolder> placeholder_list;

    public List<String> group_id_list;

    public ChatRoom chat_room;

    public List<GroupInfo> mini_group_list;

    /**
     * The lists start as empty mutable lists because decode adds elements to them directly rather
     * than through the setters.
     */
    public Builder() {
      room_id = "";
      content = "";
      chat_room = ChatRoom.ChatRoomUnknown;
      placeholder_list = Internal.newMutableList();
      group_id_list = Internal.newMutableList();
      mini_group_list = Internal.newMutableList();
    }

    /**
     * 房间ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 消息内容
     */
    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder placeholder_list(List<PlaceHolder> placeholder_list) {
      // Null elements are rejected here, but the list reference itself is stored as given, so any
      // change the caller makes to it before build() is what gets built.
      Internal.checkElementsNotNull(placeholder_list);
      this.placeholder_list = placeholder_list;
      return this;
    }

    public Builder group_id_list(List<String> group_id_list) {
      Internal.checkElementsNotNull(group_id_list);
      this.group_id_list = group_id_list;
      return this;
    }

    public Builder chat_room(ChatRoom chat_room) {
      this.chat_room = chat_room;
      return this;
    }

    public Builder mini_group_list(List<GroupInfo> mini_group_list) {
      Internal.checkElementsNotNull(mini_group_list);
      this.mini_group_list = mini_group_list;
      return this;
    }

    @Override
    public PostMessageRequest build() {
      return new PostMessageRequest(room_id, content, placeholder_list, group_id_list, chat_room, mini_group_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PostMessageRequest extends ProtoAdapter<PostMessageRequest> {
    public ProtoAdapter_PostMessageRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PostMessageRequest.class);
    }

    @Override
    public int encodedSize(PostMessageRequest value) {
      // This total must match exactly the bytes encode writes, using the same adapter and tag for
      // each field plus the raw length of the unknown fields. A change to one method has to be
      // mirrored in the other.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + PlaceHolder.ADAPTER.asRepeated().encodedSizeWithTag(3, value.placeholder_list)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.group_id_list)
          + ChatRoom.ADAPTER.encodedSizeWithTag(5, value.chat_room)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(6, value.mini_group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PostMessageRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      PlaceHolder.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.placeholder_list);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.group_id_list);
      ChatRoom.ADAPTER.encodeWithTag(writer, 5, value.chat_room);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.mini_group_list);
      // The unknown bytes are appended after the known fields, so a message that is decoded and
      // then re-encoded keeps fields this code does not know about.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PostMessageRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is needed by endMessageAndGetUnknownFields to close this same
      // message and return the unknown fields collected in between.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. When a scalar tag appears twice the last
      // value wins, while each repeated tag adds another element.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.room_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.content(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.placeholder_list.add(PlaceHolder.ADAPTER.decode(reader));
            break;
          }
          case 4: {
            builder.group_id_list.add(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 5: {
            try {
              builder.chat_room(ChatRoom.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number not in ChatRoom is stored as a varint unknown field under tag 5, so
              // chat_room keeps its default and the number survives a re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: {
            builder.mini_group_list.add(GroupInfo.ADAPTER.decode(reader));
            break;
          }
          default: {
            // The field is skipped here and recorded, so the end-of-message call returns it among
            // the unknown fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PostMessageRequest redact(PostMessageRequest value) {
      // Redaction works on a builder, leaving the original message untouched. PlaceHolder and
      // GroupInfo elements are redacted by their own adapters, while the strings and chat_room are
      // kept as they are and unknown fields are dropped.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.placeholder_list, PlaceHolder.ADAPTER);
      Internal.redactElements(builder.mini_group_list, GroupInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

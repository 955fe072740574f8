/*
 * Defines an immutable protobuf message asking for chat history: a room id, a repeated list of
 * group ids, a user-type filter, an end timestamp and a count. Instances come from the
 * constructors, from a Builder whose build() passes its fields to the full constructor, or from
 * the nested adapter's decode, which fills a Builder tag by tag. The shared ADAPTER serializes and
 * parses the message, and CREATOR reuses it so the object can travel in an Android Parcel.
 * newBuilder copies a message back into a mutable Builder for edits.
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

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GetChatHistoryRequest extends AndroidMessage<GetChatHistoryRequest, GetChatHistoryRequest.Builder> {
  /**
   * One adapter instance serves encoding, decoding, the superclass constructor and the Parcel
   * creator. It is declared before CREATOR because static fields initialise in textual order, and
   * CREATOR would otherwise receive a null adapter.
   */
  public static final ProtoAdapter<GetChatHistoryRequest> ADAPTER = new ProtoAdapter_GetChatHistoryRequest();

  public static final Parcelable.Creator<GetChatHistoryRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are the values Builder() starts from. The constructors do not apply them, so a
   * message created directly can hold null fields.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final GetChatHistoryUserType DEFAULT_GET_CHAT_HISTORY_USER_TYPE = GetChatHistoryUserType.Unknown;

  public static final String DEFAULT_END_TIMESTAMP = "";

  public static final Integer DEFAULT_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> group_id_list;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.chat.GetChatHistoryUserType#ADAPTER"
  )
  public final GetChatHistoryUserType get_chat_history_user_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String end_timestamp;

  /**
   * for pagination
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer count;

  /**
   * Convenience form with no unknown fields. The list argument is copied into an immutable list,
   * so later changes to the caller's list do not reach the message.
   */
  public GetChatHistoryRequest(String room_id, List<String> group_id_list,
      GetChatHistoryUserType get_chat_history_user_type, String end_timestamp, Integer count) {
    this(room_id, group_id_list, get_chat_history_user_type, end_timestamp, count, ByteString.EMPTY);
  }

  public GetChatHistoryRequest(String room_id, List<String> group_id_list,
      GetChatHistoryUserType get_chat_history_user_type, String end_timestamp, Integer count,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    // equals, hashCode and toString call this list without a null check, so the field is expected
    // to be non-null.
    this.group_id_list = Internal.immutableCopyOf("group_id_list", group_id_list);
    this.get_chat_history_user_type = get_chat_history_user_type;
    this.end_timestamp = end_timestamp;
    this.count = count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    // copyOf gives the Builder its own mutable list, so adding to or editing it on the builder
    // never touches this message's immutable list.
    builder.group_id_list = Internal.copyOf(group_id_list);
    builder.get_chat_history_user_type = get_chat_history_user_type;
    builder.end_timestamp = end_timestamp;
    builder.count = count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetChatHistoryRequest)) return false;
    GetChatHistoryRequest o = (GetChatHistoryRequest) other;
    // Unknown fields take part in equality, so two requests with equal named fields but different
    // preserved unknown bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && group_id_list.equals(o.group_id_list)
        && Internal.equals(get_chat_history_user_type, o.get_chat_history_user_type)
        && Internal.equals(end_timestamp, o.end_timestamp)
        && Internal.equals(count, o.count);
  }

  @Override
  public int hashCode() {
    // The cached value is inherited from Message, and 0 means not yet computed, so a hash that
    // really works out to 0 is recomputed on every call. Each step folds in one field as
    // result*37+h; for example, a running result of 1 and a room_id hash of 5 give 1*37+5 = 42.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + group_id_list.hashCode();
      result = result * 37 + (get_chat_history_user_type != null ? get_chat_history_user_type.hashCode() : 0);
      result = result * 37 + (end_timestamp != null ? end_timestamp.hashCode() : 0);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (!group_id_list.isEmpty()) builder.append(", group_id_list=").append(group_id_list);
    if (get_chat_history_user_type != null) builder.append(", get_chat_history_user_type=").append(get_chat_history_user_type);
    if (end_timestamp != null) builder.append(", end_timestamp=").append(end_timestamp);
    if (count != null) builder.append(", count=").append(count);
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // one for the class prefix. With only room_id "r1", count null and an empty list, ",
    // room_id=r1" becomes "GetChatHistoryRequest{room_id=r1}".
    return builder.replace(0, 2, "GetChatHistoryRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetChatHistoryRequest, Builder> {
    public String room_id;

    public GetChatHistoryUserType get_chat_history_user_type;

    public String end_timestamp;

    public Integer count;

    public List<String> group_id_list;

    /**
     * Builders start from the same values as the DEFAULT_ constants and an empty mutable list, so
     * decode yields these values for tags absent from the input.
     */
    public Builder() {
      this.room_id = "";
      this.get_chat_history_user_type = GetChatHistoryUserType.Unknown;
      this.end_timestamp = "";
      this.count = 0;
      this.group_id_list = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * After checkElementsNotNull rejects null elements, the caller's list is stored as given, not
     * copied. The immutable copy is made later, in build().
     */
    public Builder group_id_list(List<String> group_id_list) {
      Internal.checkElementsNotNull(group_id_list);
      this.group_id_list = group_id_list;
      return this;
    }

    public Builder get_chat_history_user_type(GetChatHistoryUserType get_chat_history_user_type) {
      this.get_chat_history_user_type = get_chat_history_user_type;
      return this;
    }

    public Builder end_timestamp(String end_timestamp) {
      this.end_timestamp = end_timestamp;
      return this;
    }

    /**
     * for pagination
     */
    public Builder count(Integer count) {
      this.count = count;
      return this;
    }

    @Override
    public GetChatHistoryRequest build() {
      // buildUnknownFields returns the unknown fields added through addUnknownField(s) during
      // decode or newBuilder.
      return new GetChatHistoryRequest(room_id, group_id_list, get_chat_history_user_type, end_timestamp, count, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetChatHistoryRequest extends ProtoAdapter<GetChatHistoryRequest> {
    public ProtoAdapter_GetChatHistoryRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetChatHistoryRequest.class);
    }

    @Override
    public int encodedSize(GetChatHistoryRequest value) {
      // The total must equal exactly the bytes encode writes, field for field and tag for tag,
      // because a length prefix is built from it. Any field added to encode needs a matching term
      // here.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.group_id_list)
          + GetChatHistoryUserType.ADAPTER.encodedSizeWithTag(3, value.get_chat_history_user_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.end_timestamp)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetChatHistoryRequest value) throws IOException {
      // Fields are written in tag order, and the preserved unknown bytes are then appended
      // verbatim. Fields this class does not know therefore survive a decode-encode round trip.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.group_id_list);
      GetChatHistoryUserType.ADAPTER.encodeWithTag(writer, 3, value.get_chat_history_user_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.end_timestamp);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetChatHistoryRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up. A scalar tag seen more than once
      // keeps the last value read, while each tag 2 occurrence appends one more group id.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_id_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            // An enum number with no constant, such as 7, for which fromValue returns null, is
            // kept as an unknown varint under tag 3. The field stays at its builder default of
            // Unknown.
            try {
              builder.get_chat_history_user_type(GetChatHistoryUserType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.end_timestamp(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.count(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The reader consumes and keeps unrecognised tags. endMessageAndGetUnknownFields then
            // hands them to the builder, so they are encoded again later.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetChatHistoryRequest redact(GetChatHistoryRequest value) {
      // Redaction here only drops unknown fields. No field of this message is marked redacted, so
      // all named values are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

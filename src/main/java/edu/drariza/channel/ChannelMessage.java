/*
 * Defines an immutable protobuf message that carries one channel payload with its ids, send
 * timestamp, encoding and push enums, recipient user and device id lists, and an ack flag. Callers
 * fill a Builder and call build(), or decode bytes through ADAPTER, which fills a fresh Builder
 * tag by tag; newBuilder() goes the other way when a message needs editing. Field numbers 1 to 10
 * are shared by the WireField annotations, encodedSize, encode and decode, so a field that is
 * added or renumbered must change in all four. Unknown tags and unrecognized enum numbers are kept
 * as unknown fields and written back out after the known fields.
 */
package edu.drariza.channel;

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

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class ChannelMessage extends AndroidMessage<ChannelMessage, ChannelMessage.Builder> {
  /**
   * Must stay above CREATOR, because static fields initialize in textual order and CREATOR is
   * built from ADAPTER; swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<ChannelMessage> ADAPTER = new ProtoAdapter_ChannelMessage();

  /**
   * Lets Android recreate a ChannelMessage from a Parcel using ADAPTER.
   */
  public static final Parcelable.Creator<ChannelMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ values are where a fresh Builder starts, so a message built without setting a
   * field holds the default rather than null.
   */
  public static final String DEFAULT_MSG_ID = "";

  public static final String DEFAULT_MSG_TYPE = "";

  public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

  public static final String DEFAULT_ROOM_ID = "";

  public static final Long DEFAULT_SEND_TIMESTAMP = 0L;

  public static final EncodingType DEFAULT_ENCODING_TYPE = EncodingType.EncodingTypeUnknown;

  public static final PushType DEFAULT_PUSH_TYPE = PushType.PushTypeUnknown;

  public static final Boolean DEFAULT_NEED_ACK = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString payload;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long send_timestamp;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.channel.ChannelMessage$EncodingType#ADAPTER"
  )
  public final EncodingType encoding_type;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.channel.ChannelMessage$PushType#ADAPTER"
  )
  public final PushType push_type;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> received_user_id_list;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> received_device_id_list;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean need_ack;

  /**
   * Convenience constructor for messages with no unknown fields; it passes an empty ByteString as
   * the unknown-field bytes.
   */
  public ChannelMessage(String msg_id, String msg_type, ByteString payload, String room_id,
      Long send_timestamp, EncodingType encoding_type, PushType push_type,
      List<String> received_user_id_list, List<String> received_device_id_list, Boolean need_ack) {
    this(msg_id, msg_type, payload, room_id, send_timestamp, encoding_type, push_type, received_user_id_list, received_device_id_list, need_ack, ByteString.EMPTY);
  }

  public ChannelMessage(String msg_id, String msg_type, ByteString payload, String room_id,
      Long send_timestamp, EncodingType encoding_type, PushType push_type,
      List<String> received_user_id_list, List<String> received_device_id_list, Boolean need_ack,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_id = msg_id;
    this.msg_type = msg_type;
    this.payload = payload;
    this.room_id = room_id;
    this.send_timestamp = send_timestamp;
    this.encoding_type = encoding_type;
    this.push_type = push_type;
    // Scalars are stored as given, null included, but the two lists must end up non-null, because
    // equals, hashCode and toString call list methods on them without a null check.
    this.received_user_id_list = Internal.immutableCopyOf("received_user_id_list", received_user_id_list);
    this.received_device_id_list = Internal.immutableCopyOf("received_device_id_list", received_device_id_list);
    this.need_ack = need_ack;
  }

  /**
   * Returns an editable Builder with the same values and unknown fields. The lists go through
   * Internal.copyOf rather than plain assignment, because the message's own lists come from
   * immutableCopyOf.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_id = msg_id;
    builder.msg_type = msg_type;
    builder.payload = payload;
    builder.room_id = room_id;
    builder.send_timestamp = send_timestamp;
    builder.encoding_type = encoding_type;
    builder.push_type = push_type;
    builder.received_user_id_list = Internal.copyOf(received_user_id_list);
    builder.received_device_id_list = Internal.copyOf(received_device_id_list);
    builder.need_ack = need_ack;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equal only when every field and the preserved unknown-field bytes match. A message that kept
   * an unrecognized enum number therefore differs from one that never saw it. Scalars use
   * Internal.equals so that null is allowed.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelMessage)) return false;
    ChannelMessage o = (ChannelMessage) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(payload, o.payload)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(send_timestamp, o.send_timestamp)
        && Internal.equals(encoding_type, o.encoding_type)
        && Internal.equals(push_type, o.push_type)
        && received_user_id_list.equals(o.received_user_id_list)
        && received_device_id_list.equals(o.received_device_id_list)
        && Internal.equals(need_ack, o.need_ack);
  }

  /**
   * Caches the result in the inherited hashCode field, where 0 means not yet computed, so a
   * message whose hash really is 0 is recomputed on each call. Each step folds in one field as
   * result * 37 + fieldHash, with null counting as 0.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (payload != null ? payload.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (send_timestamp != null ? send_timestamp.hashCode() : 0);
      result = result * 37 + (encoding_type != null ? encoding_type.hashCode() : 0);
      result = result * 37 + (push_type != null ? push_type.hashCode() : 0);
      result = result * 37 + received_user_id_list.hashCode();
      result = result * 37 + received_device_id_list.hashCode();
      result = result * 37 + (need_ack != null ? need_ack.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first ",
   * " for the class name and brace. When every scalar is null and both lists are empty, the buffer
   * is empty, replace clamps its end to 0, and the result is "ChannelMessage{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (payload != null) builder.append(", payload=").append(payload);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (send_timestamp != null) builder.append(", send_timestamp=").append(send_timestamp);
    if (encoding_type != null) builder.append(", encoding_type=").append(encoding_type);
    if (push_type != null) builder.append(", push_type=").append(push_type);
    if (!received_user_id_list.isEmpty()) builder.append(", received_user_id_list=").append(received_user_id_list);
    if (!received_device_id_list.isEmpty()) builder.append(", received_device_id_list=").append(received_device_id_list);
    if (need_ack != null) builder.append(", need_ack=").append(need_ack);
    return builder.replace(0, 2, "ChannelMessage{").append('}').toString();
  }

  private static final class ProtoAdapter_ChannelMessage extends ProtoAdapter<ChannelMessage> {
    public ProtoAdapter_ChannelMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelMessage.class);
    }

    /**
     * Must give exactly the byte count that encode writes, field for field, because Wire sizes the
     * length prefix from it when this message is nested. A field added to one method and not the
     * other corrupts the output.
     */
    @Override
    public int encodedSize(ChannelMessage value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg_type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.payload)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.send_timestamp)
          + EncodingType.ADAPTER.encodedSizeWithTag(6, value.encoding_type)
          + PushType.ADAPTER.encodedSizeWithTag(7, value.push_type)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.received_user_id_list)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, value.received_device_id_list)
          + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.need_ack)
          + value.unknownFields().size();
    }

    /**
     * Writes tags 1 to 10 in order, then the raw unknown-field bytes. Anything decode could not
     * recognize, including unknown enum numbers for tags 6 and 7, is emitted again after tag 10.
     */
    @Override
    public void encode(ProtoWriter writer, ChannelMessage value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg_type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.payload);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.send_timestamp);
      EncodingType.ADAPTER.encodeWithTag(writer, 6, value.encoding_type);
      PushType.ADAPTER.encodeWithTag(writer, 7, value.push_type);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.received_user_id_list);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.received_device_id_list);
      ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.need_ack);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields below,
      // which closes this message and returns the unknown fields read in the loop.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A scalar tag seen twice keeps its last
      // value because the setter overwrites it, while tags 8 and 9 append one string per
      // occurrence.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msg_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.msg_type(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.payload(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.send_timestamp(ProtoAdapter.INT64.decode(reader)); break;
          case 6: {
            // If fromValue maps the number to null, Wire throws EnumConstantNotFoundException, and
            // the raw number is kept as a varint unknown field under this tag instead of failing
            // the decode. For example, a value of 7 leaves encoding_type at EncodingTypeUnknown
            // and stores 7 as unknown tag 6, which encode writes back unchanged.
            try {
              builder.encoding_type(EncodingType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: {
            // Handled the same way as tag 6: a value of 9 leaves push_type at PushTypeUnknown and
            // keeps 9 as unknown tag 7.
            try {
              builder.push_type(PushType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: builder.received_user_id_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.received_device_id_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.need_ack(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // The reader sets unrecognized tags aside for endMessageAndGetUnknownFields, so they
            // survive a decode-then-encode round trip.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * No field is marked redacted, so redaction only drops the unknown fields and keeps every
     * known value.
     */
    @Override
    public ChannelMessage redact(ChannelMessage value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Wire enum for tag 6. Each constant carries its protobuf number, which getValue supplies when
   * encoding and fromValue maps back when decoding.
   */
  public enum EncodingType implements WireEnum {
    EncodingTypeUnknown(0),

    Json(1),

    Proto(2);

    public static final ProtoAdapter<EncodingType> ADAPTER = new ProtoAdapter_EncodingType();

    private final int value;

    private EncodingType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number without a constant, such as 3, and decode then keeps that number
     * as an unknown field.
     */
    public static EncodingType fromValue(int value) {
      switch (value) {
        case 0: return EncodingTypeUnknown;
        case 1: return Json;
        case 2: return Proto;
        default: return null;
      }
    }

    private static final class ProtoAdapter_EncodingType extends EnumAdapter<EncodingType> {
      ProtoAdapter_EncodingType() {
        super(EncodingType.class);
      }

      @Override
      protected EncodingType fromValue(int value) {
        return EncodingType.fromValue(value);
      }
    }
  }

  /**
   * Wire enum for tag 7, handled like EncodingType: numbers 0 to 3 map to constants, and anything
   * else decodes to an unknown field.
   */
  public enum PushType implements WireEnum {
    PushTypeUnknown(0),

    PushByRoomId(1),

    PushByUserId(2),

    PushByDeviceId(3);

    public static final ProtoAdapter<PushType> ADAPTER = new ProtoAdapter_PushType();

    private final int value;

    private PushType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    public static PushType fromValue(int value) {
      switch (value) {
        case 0: return PushTypeUnknown;
        case 1: return PushByRoomId;
        case 2: return PushByUserId;
        case 3: return PushByDeviceId;
        default: return null;
      }
    }

    private static final class ProtoAdapter_PushType extends EnumAdapter<PushType> {
      ProtoAdapter_PushType() {
        super(PushType.class);
      }

      @Override
      protected PushType fromValue(int value) {
        return PushType.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<ChannelMessage, Builder> {
    public String msg_id;

    public String msg_type;

    public ByteString payload;

    public String room_id;

    public Long send_timestamp;

    public EncodingType encoding_type;

    public PushType push_type;

    /**
     * Public and mutable. Decode appends to it directly, and the setter replaces it with the
     * caller's list by reference, so changes the caller makes to that list before build() are
     * seen.
     */
    public List<String> received_user_id_list;

    public List<String> received_device_id_list;

    public Boolean need_ack;

    /**
     * Starts every field at its DEFAULT_ constant and both lists empty, so decoding bytes that
     * lack a field yields the default rather than null.
     */
    public Builder() {
      msg_id = DEFAULT_MSG_ID;
      msg_type = DEFAULT_MSG_TYPE;
      payload = DEFAULT_PAYLOAD;
      room_id = DEFAULT_ROOM_ID;
      send_timestamp = DEFAULT_SEND_TIMESTAMP;
      encoding_type = DEFAULT_ENCODING_TYPE;
      push_type = DEFAULT_PUSH_TYPE;
      received_user_id_list = Internal.newMutableList();
      received_device_id_list = Internal.newMutableList();
      need_ack = DEFAULT_NEED_ACK;
    }

    /**
     * Scalar setters store the argument as is. A null reaches the built message, where toString
     * omits the field and hashCode counts it as 0.
     */
    public Builder msg_id(String msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    public Builder msg_type(String msg_type) {
      this.msg_type = msg_type;
      return this;
    }

    public Builder payload(ByteString payload) {
      this.payload = payload;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder send_timestamp(Long send_timestamp) {
      this.send_timestamp = send_timestamp;
      return this;
    }

    public Builder encoding_type(EncodingType encoding_type) {
      this.encoding_type = encoding_type;
      return this;
    }

    public Builder push_type(PushType push_type) {
      this.push_type = push_type;
      return this;
    }

    /**
     * Rejects a list holding null elements, then stores the list itself by reference.
     */
    public Builder received_user_id_list(List<String> received_user_id_list) {
      Internal.checkElementsNotNull(received_user_id_list);
      this.received_user_id_list = received_user_id_list;
      return this;
    }

    public Builder received_device_id_list(List<String> received_device_id_list) {
      Internal.checkElementsNotNull(received_device_id_list);
      this.received_device_id_list = received_device_id_list;
      return this;
    }

    public Builder need_ack(Boolean need_ack) {
      this.need_ack = need_ack;
      return this;
    }

    /**
     * super.buildUnknownFields() gathers the bytes added through addUnknownField and
     * addUnknownFields, including unrecognized enum numbers from decode.
     */
    @Override
    public ChannelMessage build() {
      return new ChannelMessage(msg_id, msg_type, payload, room_id, send_timestamp, encoding_type, push_type, received_user_id_list, received_device_id_list, need_ack, super.buildUnknownFields());
    }
  }
}

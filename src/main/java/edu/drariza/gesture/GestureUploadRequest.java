/*
 * Represents an immutable protobuf message describing one gesture event for a room: a room ID, an
 * event type, an action number and a unique ID, all single values. Callers set fields on the
 * Builder, and build() passes them with any collected unknown bytes to the constructor. ADAPTER
 * encodes tags 1 to 4 in order, followed by unknown bytes. Decoding fills a fresh Builder, in
 * which a repeated scalar tag overwrites the earlier value, and event-type numbers the local enum
 * lacks are kept as unknown fields. hashCode caches its result in an inherited field.
 */
package edu.drariza.gesture;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.GestureEventType;

import java.io.IOException;

import okio.ByteString;

public final class GestureUploadRequest extends AndroidMessage<GestureUploadRequest, GestureUploadRequest.Builder> {
  /**
   * This codec backs the constructor's super call, CREATOR and redaction. It sits above CREATOR so
   * the codec is already initialised when newCreator runs.
   */
  public static final ProtoAdapter<GestureUploadRequest> ADAPTER = new ProtoAdapter_GestureUploadRequest();

  public static final Parcelable.Creator<GestureUploadRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * DEFAULT_ROOM_ID and the three defaults below are the Builder's start values, so fields absent
   * from decoded input take these rather than null. The public constructors do not apply them.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final GestureEventType DEFAULT_GESTURE_EVENT_TYPE = GestureEventType.GestureEventTypeUnknown;

  public static final Integer DEFAULT_GESTURE_ACTION_ID = 0;

  public static final String DEFAULT_UNIQUE_ID = "";

  /**
   *  房间ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   *  手势事件类型
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GestureEventType#ADAPTER"
  )
  public final GestureEventType gesture_event_type;

  /**
   *  手势编号
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer gesture_action_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String unique_id;

  public GestureUploadRequest(String room_id, GestureEventType gesture_event_type, Integer gesture_action_id, String unique_id) {
    this(room_id, gesture_event_type, gesture_action_id, unique_id, ByteString.EMPTY);
  }

  public GestureUploadRequest(String room_id, GestureEventType gesture_event_type, Integer gesture_action_id, String unique_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.gesture_event_type = gesture_event_type;
    this.gesture_action_id = gesture_action_id;
    // Fields are stored exactly as passed, with no defaults or checks, so a directly constructed
    // request can hold nulls that a decoded one never has.
    this.unique_id = unique_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.gesture_event_type = gesture_event_type;
    builder.gesture_action_id = gesture_action_id;
    builder.unique_id = unique_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureUploadRequest)) return false;
    GestureUploadRequest o = (GestureUploadRequest) other;
    // Unknown fields are compared first, so a request decoded with extra tags is not equal to one
    // built with the same four values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(gesture_event_type, o.gesture_event_type)
        && Internal.equals(gesture_action_id, o.gesture_action_id)
        && Internal.equals(unique_id, o.unique_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The hash starts from the unknown fields and folds each of the four fields in as result *
      // 37 + hash, with null counting as 0. For example, a running value of 1 followed by a null
      // room_id gives 37.
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (gesture_event_type != null ? gesture_event_type.hashCode() : 0);
      result = result * 37 + (gesture_action_id != null ? gesture_action_id.hashCode() : 0);
      result = result * 37 + (unique_id != null ? unique_id.hashCode() : 0);
      // The result is stored so that later calls skip the work. A hash that is exactly 0 cannot be
      // cached and is recomputed each time.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (gesture_event_type != null) builder.append(", gesture_event_type=").append(gesture_event_type);
    if (gesture_action_id != null) builder.append(", gesture_action_id=").append(gesture_action_id);
    if (unique_id != null) builder.append(", unique_id=").append(unique_id);
    // Set fields append with a leading ", ", and replace swaps those two characters for the class
    // name and brace. For example, ", room_id=A, gesture_action_id=2" becomes
    // GestureUploadRequest{room_id=A, gesture_action_id=2}.
    return builder.replace(0, 2, "GestureUploadRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GestureUploadRequest extends ProtoAdapter<GestureUploadRequest> {
    public ProtoAdapter_GestureUploadRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureUploadRequest.class);
    }

    @Override
    public int encodedSize(GestureUploadRequest value) {
      // The four field sizes plus the unknown bytes must match encode exactly, because the length
      // prefix written for this message depends on it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + GestureEventType.ADAPTER.encodedSizeWithTag(2, value.gesture_event_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.gesture_action_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.unique_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureUploadRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      GestureEventType.ADAPTER.encodeWithTag(writer, 2, value.gesture_event_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.gesture_action_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.unique_id);
      // Unknown bytes go last, so data from tags this class does not define is written back out.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureUploadRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1 at the end of this message's bytes.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The setter replaces the value, so if tag 1 appears twice, the later string wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // An event-type number with no local constant is saved as a VARINT unknown field
              // under tag 2, and gesture_event_type keeps GestureEventTypeUnknown.
              builder.gesture_event_type(GestureEventType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.gesture_action_id(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.unique_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This closes the message begun with the token above and attaches every skipped field, so it
      // must run after the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureUploadRequest redact(GestureUploadRequest value) {
      Builder builder = value.newBuilder();
      // All four known fields, room_id and unique_id included, pass through redaction unchanged.
      // Only the unknown fields are cleared.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GestureUploadRequest, Builder> {
    public String room_id;

    public GestureEventType gesture_event_type;

    public Integer gesture_action_id;

    public String unique_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      gesture_event_type = DEFAULT_GESTURE_EVENT_TYPE;
      gesture_action_id = DEFAULT_GESTURE_ACTION_ID;
      unique_id = DEFAULT_UNIQUE_ID;
    }

    /**
     *  房间ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     *  手势事件类型
     */
    public Builder gesture_event_type(GestureEventType gesture_event_type) {
      this.gesture_event_type = gesture_event_type;
      return this;
    }

    /**
     *  手势编号
     */
    public Builder gesture_action_id(Integer gesture_action_id) {
      this.gesture_action_id = gesture_action_id;
      return this;
    }

    public Builder unique_id(String unique_id) {
      this.unique_id = unique_id;
      return this;
    }

    @Override
    public GestureUploadRequest build() {
      // buildUnknownFields turns the fields gathered during decoding or from newBuilder into the
      // bytes stored with the request.
      return new GestureUploadRequest(room_id, gesture_event_type, gesture_action_id, unique_id, super.buildUnknownFields());
    }
  }
}

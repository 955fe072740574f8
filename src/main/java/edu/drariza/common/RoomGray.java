/*
 * Defines an immutable protocol-buffer message with six optional fields (app, room and related
 * room ids, two flags and a SceneRoomType) plus Wire's unknown-field bytes. It also defines the
 * adapter that sizes, encodes and decodes the message, and a Builder for making and editing
 * copies. Decoding fills a fresh Builder field by field and then calls build, while newBuilder
 * copies an existing message back into a Builder. The same ADAPTER drives Android parceling
 * through CREATOR.
 */
package edu.drariza.common;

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

public final class RoomGray extends AndroidMessage<RoomGray, RoomGray.Builder> {
  /**
   * ADAPTER is shared by the superclass constructor, CREATOR and every encode or decode. It is
   * declared before CREATOR because static fields initialise in source order, so CREATOR would
   * otherwise be handed null.
   */
  public static final ProtoAdapter<RoomGray> ADAPTER = new ProtoAdapter_RoomGray();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are applied only by Builder's constructor; the public constructors
   * store whatever they are given, null included.
   */
  public static final Boolean DEFAULT_IS_NEW_ROOM = false;

  public static final SceneRoomType DEFAULT_SCENE_ROOM_TYPE = SceneRoomType.SceneRoomTypeUnknown;

  public static final Boolean DEFAULT_IS_ROLLBACKED = false;

  public static final String DEFAULT_APP_ID = "";

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_RELATED_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_new_room;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.SceneRoomType#ADAPTER"
  )
  public final SceneRoomType scene_room_type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_rollbacked;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String related_room_id;

  /**
   * Parcels the message through ADAPTER's wire encoding, so whatever the adapter writes is what
   * survives an Android parcel.
   */
  public static final Parcelable.Creator<RoomGray> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public RoomGray(String app_id, String room_id, Boolean is_new_room,
      SceneRoomType scene_room_type, Boolean is_rollbacked, String related_room_id) {
    this(app_id, room_id, is_new_room, scene_room_type, is_rollbacked, related_room_id, ByteString.EMPTY);
  }

  public RoomGray(String app_id, String room_id, Boolean is_new_room,
      SceneRoomType scene_room_type, Boolean is_rollbacked, String related_room_id,
      ByteString unknownFields) {
    // The base class uses the adapter passed here for encoding and parceling. unknownFields holds
    // tags this class does not know, so they can be written back out unchanged.
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.room_id = room_id;
    this.is_new_room = is_new_room;
    this.scene_room_type = scene_room_type;
    this.is_rollbacked = is_rollbacked;
    this.related_room_id = related_room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.room_id = room_id;
    builder.is_new_room = is_new_room;
    builder.scene_room_type = scene_room_type;
    builder.is_rollbacked = is_rollbacked;
    builder.related_room_id = related_room_id;
    // Copies the unknown fields too, so a message rebuilt from this builder re-encodes to the same
    // bytes.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomGray)) return false;
    RoomGray o = (RoomGray) other;
    // Compares the unknown fields first, then each field with a null-safe check, so two messages
    // with identical known fields still differ if their unrecognised bytes differ.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(is_new_room, o.is_new_room)
        && Internal.equals(scene_room_type, o.scene_room_type)
        && Internal.equals(is_rollbacked, o.is_rollbacked)
        && Internal.equals(related_room_id, o.related_room_id);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached value kept by the base class, and 0 means it has not been computed
    // yet. A message whose real hash happens to be 0 recomputes on every call, which is harmless
    // because all fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (is_new_room != null ? is_new_room.hashCode() : 0);
      result = result * 37 + (scene_room_type != null ? scene_room_type.hashCode() : 0);
      result = result * 37 + (is_rollbacked != null ? is_rollbacked.hashCode() : 0);
      result = result * 37 + (related_room_id != null ? related_room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (is_new_room != null) builder.append(", is_new_room=").append(is_new_room);
    if (scene_room_type != null) builder.append(", scene_room_type=").append(scene_room_type);
    if (is_rollbacked != null) builder.append(", is_rollbacked=").append(is_rollbacked);
    if (related_room_id != null) builder.append(", related_room_id=").append(related_room_id);
    // Each present field was added with a leading comma and space, and replacing the first two
    // characters swaps that prefix for the class name. For example, app_id "a" alone gives
    // RoomGray{app_id=a}, and with every field null the empty builder becomes RoomGray{}.
    return builder.replace(0, 2, "RoomGray{").append('}').toString();
  }

  private static final class ProtoAdapter_RoomGray extends ProtoAdapter<RoomGray> {
    public ProtoAdapter_RoomGray() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomGray.class);
    }

    @Override
    public int encodedSize(RoomGray value) {
      // Must add up exactly to what encode writes. A null field contributes 0 because
      // encodedSizeWithTag skips nulls.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_new_room)
          + SceneRoomType.ADAPTER.encodedSizeWithTag(4, value.scene_room_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.is_rollbacked)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.related_room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomGray value) throws IOException {
      // Fields go out in tag order, and encodeWithTag skips null ones. Non-null defaults such as
      // an empty string or false are still written.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_new_room);
      SceneRoomType.ADAPTER.encodeWithTag(writer, 4, value.scene_room_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.is_rollbacked);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.related_room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomGray decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A repeated tag overwrites the
      // builder value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.is_new_room(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: {
            try {
              // An enum number that SceneRoomType.fromValue does not know throws here. Instead of
              // failing, the raw number is kept as an unknown varint under tag 4, so re-encoding
              // writes it back while scene_room_type keeps its builder default.
              builder.scene_room_type(SceneRoomType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.is_rollbacked(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.related_room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Fields that never appeared on the wire keep the Builder's default values rather than null.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomGray redact(RoomGray value) {
      // No field here is marked for redaction, so the redacted copy keeps every known field and
      // drops only the unknown ones.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RoomGray, Builder> {
    public String app_id;

    public String room_id;

    public Boolean is_new_room;

    public SceneRoomType scene_room_type;

    public Boolean is_rollbacked;

    public String related_room_id;

    public Builder() {
      // Starting from the defaults means a decoded message has an empty string or false, not null,
      // for any field absent from the input. Only explicit setter calls or the public constructors
      // can leave a field null.
      app_id = DEFAULT_APP_ID;
      room_id = DEFAULT_ROOM_ID;
      is_new_room = DEFAULT_IS_NEW_ROOM;
      scene_room_type = DEFAULT_SCENE_ROOM_TYPE;
      is_rollbacked = DEFAULT_IS_ROLLBACKED;
      related_room_id = DEFAULT_RELATED_ROOM_ID;
    }

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder is_new_room(Boolean is_new_room) {
      this.is_new_room = is_new_room;
      return this;
    }

    public Builder scene_room_type(SceneRoomType scene_room_type) {
      this.scene_room_type = scene_room_type;
      return this;
    }

    public Builder is_rollbacked(Boolean is_rollbacked) {
      this.is_rollbacked = is_rollbacked;
      return this;
    }

    public Builder related_room_id(String related_room_id) {
      this.related_room_id = related_room_id;
      return this;
    }

    @Override
    public RoomGray build() {
      // buildUnknownFields gathers the bytes added through addUnknownField and addUnknownFields
      // into one ByteString for the new message.
      return new RoomGray(app_id, room_id, is_new_room, scene_room_type, is_rollbacked, related_room_id, super.buildUnknownFields());
    }
  }
}

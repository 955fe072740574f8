/*
 * Holds a request that names a room by `room_id` and a task by `task_key`, and converts it to and
 * from protobuf bytes with Wire. The nested adapter writes both strings under tags 1 and 2, and it
 * reads them back through a Builder. Bytes for tags it does not recognise are kept with the
 * message, so re-encoding, copying through `newBuilder` and parcelling all carry them along.
 * Messages are immutable and are built either through a constructor or through the Builder.
 */
package edu.drariza.scene.api;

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

public final class UnregisterAutoCloseRoomRequest extends AndroidMessage<UnregisterAutoCloseRoomRequest, UnregisterAutoCloseRoomRequest.Builder> {
  /**
   * One shared codec for this type: the constructor passes it to the base class, and `CREATOR` is
   * derived from it.
   */
  public static final ProtoAdapter<UnregisterAutoCloseRoomRequest> ADAPTER = new ProtoAdapter_UnregisterAutoCloseRoomRequest();

  public static final Parcelable.Creator<UnregisterAutoCloseRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from these same empty values, but the constructors apply no default, so a
   * null passed to them stays null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TASK_KEY = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String task_key;

  public UnregisterAutoCloseRoomRequest(String room_id, String task_key) {
    this(room_id, task_key, ByteString.EMPTY);
  }

  /**
   * `unknownFields` holds bytes for tags this class does not know, so they can be written back out
   * unchanged.
   */
  public UnregisterAutoCloseRoomRequest(String room_id, String task_key,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.task_key = task_key;
  }

  @Override
  @SuppressWarnings("ReferenceEquality")
  public Builder newBuilder() {
    // The unknown fields are copied as well, so a copy edited and rebuilt still re-encodes them.
    Builder builder = new Builder();
    builder.room_id = this.room_id;
    builder.task_key = this.task_key;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UnregisterAutoCloseRoomRequest)) return false;
    UnregisterAutoCloseRoomRequest o = (UnregisterAutoCloseRoomRequest) other;
    // Unknown fields count for equality, so two requests with the same ids but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(task_key, o.task_key);
  }

  @Override
  public int hashCode() {
    // The `hashCode` field inherited from the base class caches the result, and 0 means not yet
    // computed. A hash that really is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (task_key != null ? task_key.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (task_key != null) builder.append(", task_key=").append(task_key);
    // Each present field adds a ", " prefix, and the first prefix is replaced by the class name.
    // For example, `room_id`="r1" with a null `task_key` gives
    // "UnregisterAutoCloseRoomRequest{room_id=r1}". If both fields are null, the result is
    // "UnregisterAutoCloseRoomRequest{}".
    return builder.replace(0, 2, "UnregisterAutoCloseRoomRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UnregisterAutoCloseRoomRequest, Builder> {
    public String room_id;

    public String task_key;

    public Builder() {
      // Starts from empty strings rather than null, so a message decoded without either tag still
      // has non-null fields.
      room_id = "";
      task_key = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder task_key(String task_key) {
      this.task_key = task_key;
      return this;
    }

    @Override
    public UnregisterAutoCloseRoomRequest build() {
      // Attaches any unknown fields gathered by `decode` or `newBuilder`.
      return new UnregisterAutoCloseRoomRequest(room_id, task_key, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UnregisterAutoCloseRoomRequest extends ProtoAdapter<UnregisterAutoCloseRoomRequest> {
    public ProtoAdapter_UnregisterAutoCloseRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UnregisterAutoCloseRoomRequest.class);
    }

    @Override
    public int encodedSize(UnregisterAutoCloseRoomRequest value) {
      // Wire's string adapter counts a null field as 0 bytes. The result is the two tagged strings
      // plus the raw unknown bytes, and it must match what `encode` writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.task_key)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UnregisterAutoCloseRoomRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.task_key);
      // Unknown fields are written last, after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UnregisterAutoCloseRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // `nextTag` returns -1 at the end of this message. If a tag repeats, the later value wins
      // because the setter overwrites it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.task_key(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips the field, and the reader keeps its bytes for `endMessageAndGetUnknownFields`.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UnregisterAutoCloseRoomRequest redact(UnregisterAutoCloseRoomRequest value) {
      // Keeps both ids and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds one protobuf message with a single string field as an immutable value, and converts it to
 * and from the protobuf wire format and Android parcels. The nested adapter decodes by filling a
 * Builder, keeping unknown tags as raw bytes that encode writes back after the known field.
 * Equality, hashing and newBuilder() all include those kept bytes.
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

public final class SceneRollbackData extends AndroidMessage<SceneRollbackData, SceneRollbackData.Builder> {
  /**
   * Must be declared above CREATOR, which reads it during static initialization.
   */
  public static final ProtoAdapter<SceneRollbackData> ADAPTER = new ProtoAdapter_SceneRollbackData();

  public static final Parcelable.Creator<SceneRollbackData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROLLBACK_TO_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rollback_to_room_id;

  public SceneRollbackData(String rollback_to_room_id) {
    // Messages built directly in code carry no unknown fields.
    this(rollback_to_room_id, ByteString.EMPTY);
  }

  public SceneRollbackData(String rollback_to_room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rollback_to_room_id = rollback_to_room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rollback_to_room_id = rollback_to_room_id;
    // Carrying the unknown bytes over lets a rebuilt message re-encode them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SceneRollbackData)) return false;
    SceneRollbackData o = (SceneRollbackData) other;
    // Messages with the same room id but different unknown bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(rollback_to_room_id, o.rollback_to_room_id);
  }

  @Override
  public int hashCode() {
    // A computed hash of 0 is never remembered, since 0 means not yet computed, and is recomputed
    // on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (rollback_to_room_id != null ? rollback_to_room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The leading ", " is swapped for the class name; a null id leaves the builder empty and gives
    // SceneRollbackData{}.
    if (rollback_to_room_id != null) builder.append(", rollback_to_room_id=").append(rollback_to_room_id);
    return builder.replace(0, 2, "SceneRollbackData{").append('}').toString();
  }

  private static final class ProtoAdapter_SceneRollbackData extends ProtoAdapter<SceneRollbackData> {
    public ProtoAdapter_SceneRollbackData() {
      super(FieldEncoding.LENGTH_DELIMITED, SceneRollbackData.class);
    }

    @Override
    public int encodedSize(SceneRollbackData value) {
      // Must match encode exactly, since it becomes the length prefix when this message is nested;
      // a null id adds 0 bytes.
      return STRING.encodedSizeWithTag(1, value.rollback_to_room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SceneRollbackData value) throws IOException {
      STRING.encodeWithTag(writer, 1, value.rollback_to_room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SceneRollbackData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag() returns -1; a repeated tag 1 leaves the last string read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.rollback_to_room_id(STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // An input without tag 1 leaves the Builder default "", so a decoded message never has a
      // null id.
      return builder.build();
    }

    @Override
    public SceneRollbackData redact(SceneRollbackData value) {
      // Only unknown fields are removed; the room id is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SceneRollbackData, Builder> {
    public String rollback_to_room_id;

    public Builder() {
      // Only Builder-built and decoded messages get this default; the public constructors keep
      // null as passed.
      rollback_to_room_id = DEFAULT_ROLLBACK_TO_ROOM_ID;
    }

    public Builder rollback_to_room_id(String rollback_to_room_id) {
      this.rollback_to_room_id = rollback_to_room_id;
      return this;
    }

    @Override
    public SceneRollbackData build() {
      return new SceneRollbackData(rollback_to_room_id, super.buildUnknownFields());
    }
  }
}

/*
 * Holds a request made of a string room ID and an InteractiveScene value, and converts it to and
 * from protobuf bytes through the Wire library. Instances are immutable: they are made with
 * Builder or the constructors, and newBuilder copies one out for edits. ADAPTER does all encoding
 * and decoding, and CREATOR hands that same adapter to Android so the message can cross a Parcel.
 * Fields the reader does not recognize are kept as raw bytes, written back on encode and counted
 * in equals and hashCode, so a decode followed by an encode loses nothing.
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

import edu.drariza.common.InteractiveScene;

import java.io.IOException;

import okio.ByteString;

public final class GetWallChatListRequest extends AndroidMessage<GetWallChatListRequest, GetWallChatListRequest.Builder> {
  /**
   * Shared by every instance; it is declared before CREATOR because static fields initialize in
   * order and CREATOR captures it.
   */
  public static final ProtoAdapter<GetWallChatListRequest> ADAPTER = new ProtoAdapter_GetWallChatListRequest();

  public static final Parcelable.Creator<GetWallChatListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * The wire number is 11, not 2; it must match the peer's schema, and changing it stops existing
   * bytes from decoding into this field.
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  public GetWallChatListRequest(String room_id, InteractiveScene scene) {
    this(room_id, scene, ByteString.EMPTY);
  }

  public GetWallChatListRequest(String room_id, InteractiveScene scene, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.scene = scene;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.scene = scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetWallChatListRequest)) return false;
    GetWallChatListRequest o = (GetWallChatListRequest) other;
    // Unknown bytes count, so two requests with the same room_id and scene are unequal if only one
    // carries unrecognized fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(scene, o.scene);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that truly equals 0 is recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (scene != null) builder.append(", scene=").append(scene);
    // Each present field adds a leading ", " that the header then overwrites: room_id "r1" with a
    // null scene gives ", room_id=r1" and then "GetWallChatListRequest{room_id=r1}"; with both
    // fields null the buffer is empty and the result is "GetWallChatListRequest{}".
    return builder.replace(0, 2, "GetWallChatListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetWallChatListRequest, Builder> {
    public String room_id;

    public InteractiveScene scene;

    /**
     * A bare build() therefore gives an empty room ID and InteractiveSceneUnknown, not the nulls a
     * direct constructor call allows.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      scene = DEFAULT_SCENE;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    @Override
    public GetWallChatListRequest build() {
      return new GetWallChatListRequest(room_id, scene, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetWallChatListRequest extends ProtoAdapter<GetWallChatListRequest> {
    public ProtoAdapter_GetWallChatListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetWallChatListRequest.class);
    }

    @Override
    public int encodedSize(GetWallChatListRequest value) {
      // Has to equal the byte count encode writes; a null field adds 0 because Wire skips nulls in
      // both sizing and writing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(11, value.scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetWallChatListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 11, value.scene);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetWallChatListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.room_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 11: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A scene number that InteractiveScene does not define leaves scene at its default
              // and keeps the raw number as a varint unknown field, so re-encoding emits it
              // unchanged.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the fields skipped in the default branch; a repeated known tag simply overwrites
      // the earlier value, so the last one wins.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetWallChatListRequest redact(GetWallChatListRequest value) {
      // Drops only the unknown fields; room_id and scene pass through as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

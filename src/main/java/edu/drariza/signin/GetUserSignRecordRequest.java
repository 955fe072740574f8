/*
 * Defines an immutable protobuf message that holds a room id string and a Scene. A private
 * ProtoAdapter converts the message to and from wire bytes. Decoding reads each tag into a Builder
 * that starts at the declared defaults, and build() fixes those values together with any
 * unrecognised bytes. newBuilder() goes the other way, so a caller can copy an existing instance
 * and change it. ADAPTER is declared before CREATOR because CREATOR is built from it, and static
 * fields are initialised in text order.
 */
package edu.drariza.signin;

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

public final class GetUserSignRecordRequest extends AndroidMessage<GetUserSignRecordRequest, GetUserSignRecordRequest.Builder> {
  public static final ProtoAdapter<GetUserSignRecordRequest> ADAPTER = new ProtoAdapter_GetUserSignRecordRequest();

  public static final Parcelable.Creator<GetUserSignRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final Scene DEFAULT_SCENE = Scene.SceneUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.signin.Scene#ADAPTER"
  )
  public final Scene scene;

  /**
   * Convenience form with no unknown bytes. Unlike the Builder, it keeps null arguments as null.
   * Wire's encodeWithTag skips null values, and equals, hashCode and toString all check for null.
   */
  public GetUserSignRecordRequest(String room_id, Scene scene) {
    this(room_id, scene, ByteString.EMPTY);
  }

  public GetUserSignRecordRequest(String room_id, Scene scene, ByteString unknownFields) {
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
    if (!(other instanceof GetUserSignRecordRequest)) return false;
    GetUserSignRecordRequest o = (GetUserSignRecordRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(scene, o.scene);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 marks it as not yet computed, so a
    // message whose real hash is 0 is recomputed on each call.
    int result = hashCode;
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
    // Each part begins with ", ", so replacing the first two characters swaps that separator for
    // the class prefix. With both fields null the buffer is empty, replace clamps its end, and the
    // result is GetUserSignRecordRequest{}.
    return builder.replace(0, 2, "GetUserSignRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserSignRecordRequest, Builder> {
    public String room_id;

    public Scene scene;

    /**
     * These defaults equal DEFAULT_ROOM_ID and DEFAULT_SCENE, so a decoded message that lacks tag
     * 1 or 2 holds these values rather than null.
     */
    public Builder() {
      room_id = "";
      scene = Scene.SceneUnknown;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder scene(Scene scene) {
      this.scene = scene;
      return this;
    }

    @Override
    public GetUserSignRecordRequest build() {
      // buildUnknownFields joins the bytes gathered by addUnknownField and addUnknownFields,
      // including those copied in by newBuilder.
      return new GetUserSignRecordRequest(room_id, scene, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserSignRecordRequest extends ProtoAdapter<GetUserSignRecordRequest> {
    public ProtoAdapter_GetUserSignRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserSignRecordRequest.class);
    }

    @Override
    public int encodedSize(GetUserSignRecordRequest value) {
      // Example: room_id "abc" costs 1 tag byte, 1 length byte and 3 bytes, which is 5; SceneLive
      // costs 1 tag byte and a 1-byte varint, which is 2; with no unknown bytes the total is 7.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + Scene.ADAPTER.encodedSizeWithTag(2, value.scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserSignRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      Scene.ADAPTER.encodeWithTag(writer, 2, value.scene);
      // Unknown bytes go after the known fields, so a re-encoded message keeps data this code
      // could not interpret, though it may move it relative to the original order.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserSignRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the reader reaches the end bound set by beginMessage. A repeated
      // tag simply overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // Scene.ADAPTER throws when the varint matches no Scene constant. The raw number is
              // then kept as an unknown varint under tag 2 and scene keeps its default, so
              // re-encoding still carries the original number.
              builder.scene(Scene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skips a field this message does not define and stores its bytes for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed back here to close this message and collect the
      // bytes skipped inside it.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserSignRecordRequest redact(GetUserSignRecordRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are dropped, because neither field is marked redacted, so room_id
      // and scene survive unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds a protobuf request carrying stream, follow and room ids, a block of raw stream bytes, a
 * serial number and an interactive scene, together with the Wire adapter that converts it to and
 * from protobuf bytes. Instances are immutable: they come from the constructors or from the nested
 * Builder, which starts from the DEFAULT_ constants, and newBuilder copies an instance back into a
 * Builder for edits. The private adapter sizes, writes and reads the fields by tags 1 to 6. It
 * keeps unrecognised tags as raw bytes, so they survive a decode and re-encode round trip.
 */
package edu.drariza.follow;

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

/**
 * 跟练流数据上传请求
 */
public final class FollowPushStreamRequest extends AndroidMessage<FollowPushStreamRequest, FollowPushStreamRequest.Builder> {
  /**
   * This one adapter is shared by every instance. It is declared before CREATOR because CREATOR is
   * built from it during static initialisation, and swapping the two would hand newCreator a null
   * adapter.
   */
  public static final ProtoAdapter<FollowPushStreamRequest> ADAPTER = new ProtoAdapter_FollowPushStreamRequest();

  public static final Parcelable.Creator<FollowPushStreamRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_FOLLOW_ID = "";

  public static final String DEFAULT_ROOM_ID = "";

  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

  public static final Integer DEFAULT_SERIAL_ID = 0;

  /**
   * Builder default, used when no scene is set or when decoding meets a scene number that
   * InteractiveScene does not list.
   */
  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;

  /**
   * 流 ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * follow_id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String follow_id;

  /**
   * 房间号
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 流数据
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString data;

  /**
   * 序列号
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer serial_id;

  /**
   * Tag 6 is decoded through InteractiveScene's adapter; numbers that adapter rejects are kept as
   * unknown fields instead.
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  /**
   * Attaches no unknown fields. Unlike Builder, a null argument is stored as null and is not
   * replaced by a default.
   */
  public FollowPushStreamRequest(String audio_id, String follow_id, String room_id, ByteString data, Integer serial_id, InteractiveScene scene) {
    this(audio_id, follow_id, room_id, data, serial_id, scene, ByteString.EMPTY);
  }

  /**
   * Each field is final and assigned once here; the superclass keeps the adapter and the unknown
   * bytes that encoding, equality and hashing read.
   */
  public FollowPushStreamRequest(String audio_id, String follow_id, String room_id, ByteString data, Integer serial_id, InteractiveScene scene, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.follow_id = follow_id;
    this.room_id = room_id;
    this.data = data;
    this.serial_id = serial_id;
    this.scene = scene;
  }

  /**
   * Copies every field plus the unknown bytes, so calling build() on an unchanged builder gives an
   * equal message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.follow_id = follow_id;
    builder.room_id = room_id;
    builder.data = data;
    builder.serial_id = serial_id;
    builder.scene = scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowPushStreamRequest)) return false;
    FollowPushStreamRequest o = (FollowPushStreamRequest) other;
    // Unknown bytes take part in equality, so two messages with the same known fields but
    // different preserved unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(follow_id, o.follow_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(data, o.data)
        && Internal.equals(serial_id, o.serial_id)
        && Internal.equals(scene, o.scene);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose real hash is 0 is simply recomputed on each call, and the result is the same
    // each time because the fields never change.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 plus its own hash, with null counting as 0. Field order
      // therefore matters: swapping the audio_id and follow_id values changes the result.
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (follow_id != null ? follow_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      result = result * 37 + (serial_id != null ? serial_id.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields are left out, and each field that is present adds a leading comma and space.
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (follow_id != null) builder.append(", follow_id=").append(follow_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (data != null) builder.append(", data=").append(data);
    if (serial_id != null) builder.append(", serial_id=").append(serial_id);
    if (scene != null) builder.append(", scene=").append(scene);
    // The first two characters, which are the leading separator, are overwritten by the type name.
    // When every field is null the buffer is empty, replace clamps its end to the length, and the
    // result is FollowPushStreamRequest{}.
    return builder.replace(0, 2, "FollowPushStreamRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowPushStreamRequest, Builder> {
    public String audio_id;

    public String follow_id;

    public String room_id;

    public ByteString data;

    public Integer serial_id;

    public InteractiveScene scene;

    /**
     * Starts from the DEFAULT_ values rather than null, so a decoded message that lacks a tag
     * still carries that field's default.
     */
    public Builder() {
      audio_id = DEFAULT_AUDIO_ID;
      follow_id = DEFAULT_FOLLOW_ID;
      room_id = DEFAULT_ROOM_ID;
      data = DEFAULT_DATA;
      serial_id = DEFAULT_SERIAL_ID;
      scene = DEFAULT_SCENE;
    }

    /**
     * 流 ID
     */
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    /**
     * follow_id
     */
    public Builder follow_id(String follow_id) {
      this.follow_id = follow_id;
      return this;
    }

    /**
     * 房间号
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 流数据
     */
    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    /**
     * 序列号
     */
    public Builder serial_id(Integer serial_id) {
      this.serial_id = serial_id;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    @Override
    public FollowPushStreamRequest build() {
      // buildUnknownFields gathers the bytes added through addUnknownField or addUnknownFields,
      // either during decode or when copied by newBuilder.
      return new FollowPushStreamRequest(audio_id, follow_id, room_id, data, serial_id, scene, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowPushStreamRequest extends ProtoAdapter<FollowPushStreamRequest> {
    public ProtoAdapter_FollowPushStreamRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowPushStreamRequest.class);
    }

    @Override
    public int encodedSize(FollowPushStreamRequest value) {
      // This must match exactly what encode writes: the tagged size of each field, where Wire
      // counts nothing for a null field, plus the raw unknown bytes that encode appends last.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.follow_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.room_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.data)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.serial_id)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(6, value.scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowPushStreamRequest value) throws IOException {
      // Known fields are written in tag order, then the preserved unknown bytes are written
      // unchanged.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.follow_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.room_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.data);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.serial_id);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 6, value.scene);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowPushStreamRequest decode(ProtoReader reader) throws IOException {
      FollowPushStreamRequest.Builder builder = new FollowPushStreamRequest.Builder();
      // The token from beginMessage must be passed back to endMessageAndGetUnknownFields, which
      // closes this message's scope and returns the unknown tags read inside it.
      long token = reader.beginMessage();
      // Tags may arrive in any order, and for a repeated tag the setter keeps the last value.
      // nextTag returns -1 once this message ends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.follow_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.data(ProtoAdapter.BYTES.decode(reader)); break;
          case 5: builder.serial_id(ProtoAdapter.INT32.decode(reader)); break;
          case 6: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised enum number is stored as an unknown varint under tag 6. Scene
              // keeps its default, and the number is written back out on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(e.value));
            }
            break;
          }
          default: {
            // Unknown tags are buffered by the reader and attached once after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowPushStreamRequest redact(FollowPushStreamRequest value) {
      // No field is marked for redaction, so this keeps every known value and drops only the
      // unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds an immutable protobuf message of three strings and an InteractiveScene enum that can be
 * written to and read from the wire format and passed through an Android Parcel. Builder collects
 * the field values. build() freezes them, together with any unknown fields, into a new instance,
 * and newBuilder() copies an instance back into a Builder for editing. The nested adapter, shared
 * as ADAPTER, computes the encoded size and writes tags 1 to 4 followed by the kept unknown bytes.
 * It reads messages back through a Builder, so any field absent from the input takes the builder's
 * default.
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

public final class FollowSubmitRequest extends AndroidMessage<FollowSubmitRequest, FollowSubmitRequest.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in order; newCreator below reads
   * ADAPTER, which would still be null if the two declarations were swapped.
   */
  public static final ProtoAdapter<FollowSubmitRequest> ADAPTER = new ProtoAdapter_FollowSubmitRequest();

  public static final Parcelable.Creator<FollowSubmitRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants hold the same values Builder() assigns, which are what decode()
   * yields for a field missing from the input.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_FOLLOW_ID = "";

  public static final String DEFAULT_AUDIO_ID = "";

  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;

  /**
   * 公共入参
   * 房间号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 跟读id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String follow_id;

  /**
   * 音频id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  public FollowSubmitRequest(String room_id, String follow_id, String audio_id,
      InteractiveScene scene) {
    // Uses an empty unknown-field set; the four values, null included, are stored exactly as
    // passed.
    this(room_id, follow_id, audio_id, scene, ByteString.EMPTY);
  }

  public FollowSubmitRequest(String room_id, String follow_id, String audio_id,
      InteractiveScene scene, ByteString unknownFields) {
    // The unknown bytes handed to the superclass are what encode() appends again, so fields this
    // class has no tag for survive a round trip.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.follow_id = follow_id;
    this.audio_id = audio_id;
    this.scene = scene;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.follow_id = follow_id;
    builder.audio_id = audio_id;
    builder.scene = scene;
    // Unknown fields are copied too, so build() on an untouched builder returns an instance equal
    // to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowSubmitRequest)) return false;
    FollowSubmitRequest o = (FollowSubmitRequest) other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // unrecognised bytes are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(follow_id, o.follow_id)
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(scene, o.scene);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that happens to be 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next hash, with null adding 0 and int overflow
      // wrapping. For example, unknown hash 0 and room_id hash 5 with the rest null gives 5, then
      // 185, 6845 and finally 253265.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (follow_id != null ? follow_id.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (follow_id != null) builder.append(", follow_id=").append(follow_id);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (scene != null) builder.append(", scene=").append(scene);
    // replace(0, 2, ...) swaps the first leading ", " for the class name and brace. If every field
    // is null the builder is empty, the end index is clamped to 0, and the result is
    // FollowSubmitRequest{}.
    return builder.replace(0, 2, "FollowSubmitRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowSubmitRequest, Builder> {
    public String room_id;

    public String follow_id;

    public String audio_id;

    public InteractiveScene scene;

    /**
     * Fields start non-null, so a built message holds nulls only if a setter was given null.
     */
    public Builder() {
      room_id = "";
      follow_id = "";
      audio_id = "";
      scene = InteractiveScene.InteractiveSceneUnknown;
    }

    /**
     * 公共入参
     * 房间号
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 跟读id
     */
    public Builder follow_id(String follow_id) {
      this.follow_id = follow_id;
      return this;
    }

    /**
     * 音频id
     */
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    @Override
    public FollowSubmitRequest build() {
      // buildUnknownFields() gathers bytes added through addUnknownFields or addUnknownField,
      // which is how decoded unknown data reaches the new instance.
      return new FollowSubmitRequest(room_id, follow_id, audio_id, scene, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowSubmitRequest extends ProtoAdapter<FollowSubmitRequest> {
    public ProtoAdapter_FollowSubmitRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowSubmitRequest.class);
    }

    @Override
    public int encodedSize(FollowSubmitRequest value) {
      // Must match exactly what encode() writes: encodedSizeWithTag gives 0 for a null value, just
      // as encodeWithTag writes nothing for it, and unknown bytes count at their raw size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.follow_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(4, value.scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowSubmitRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.follow_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 4, value.scene);
      // Unknown bytes go out unchanged after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowSubmitRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields after the
      // loop; nextTag returns -1 at the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Setters overwrite, so if a tag appears twice the later value wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.follow_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              // An enum number InteractiveScene does not define throws here. The catch stores that
              // number as an unknown varint under tag 4 and leaves scene at
              // InteractiveSceneUnknown, so the number is kept for re-encoding.
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognised tags are skipped and buffered by the reader, then collected once the
            // message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowSubmitRequest redact(FollowSubmitRequest value) {
      // No field is marked for redaction, so redacting only drops the unknown fields and keeps all
      // four values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

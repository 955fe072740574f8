/*
 * Defines an immutable Wire protobuf message with six fields: an int32 sampling rate, a content
 * string, an InteractiveScene enum and three id strings. It also keeps any unrecognised wire
 * bytes, and comes with its Builder and the ProtoAdapter that encodes and decodes it. Instances
 * come from the constructors or from a Builder that starts at the DEFAULT_ constants, and
 * newBuilder copies an instance back into a Builder for changes. ADAPTER is the one codec:
 * encodedSize and encode walk tags 1 to 6 in order and then append the kept unknown bytes, while
 * decode fills a fresh Builder tag by tag. CREATOR reuses ADAPTER, so Android Parcel transport
 * goes through the same encoding.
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

public final class FollowInitStreamRequest extends AndroidMessage<FollowInitStreamRequest, FollowInitStreamRequest.Builder> {
  /**
   * Declared before CREATOR because static initialisers run in textual order and newCreator
   * receives this reference; swapping the two would hand it null.
   */
  public static final ProtoAdapter<FollowInitStreamRequest> ADAPTER = new ProtoAdapter_FollowInitStreamRequest();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<FollowInitStreamRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are where Builder starts, so a decoded message whose bytes omit tag 1 reports 0
   * here rather than null.
   */
  public static final Integer DEFAULT_SAMPLING_RATE = 0;

  public static final String DEFAULT_CONTENT = "";

  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_CONTENT_ID = "";

  public static final String DEFAULT_FOLLOW_ID = "";

  /**
   * The tag numbers in these annotations must match the numbers used in encodedSize, encode and
   * decode. Any field may still be null through the constructors or setters, and a null field is
   * left off the wire.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sampling_rate;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  /**
   * An enum number that InteractiveScene does not recognise never lands here; decode keeps it
   * among the unknown fields instead.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String follow_id;

  public FollowInitStreamRequest(Integer sampling_rate, String content, InteractiveScene scene, String room_id, String content_id, String follow_id) {
    // Form with no unknown fields, for messages built locally rather than decoded.
    this(sampling_rate, content, scene, room_id, content_id, follow_id, ByteString.EMPTY);
  }

  public FollowInitStreamRequest(Integer sampling_rate, String content, InteractiveScene scene, String room_id, String content_id, String follow_id, ByteString unknownFields) {
    // The superclass stores the adapter and the unknown bytes that unknownFields() later returns.
    super(ADAPTER, unknownFields);
    this.sampling_rate = sampling_rate;
    this.content = content;
    this.scene = scene;
    this.room_id = room_id;
    this.content_id = content_id;
    this.follow_id = follow_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sampling_rate = sampling_rate;
    builder.content = content;
    builder.scene = scene;
    builder.room_id = room_id;
    builder.content_id = content_id;
    builder.follow_id = follow_id;
    // Carrying the unknown bytes over means that building an untouched copy yields an instance
    // equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowInitStreamRequest)) return false;
    FollowInitStreamRequest o = (FollowInitStreamRequest) other;
    // Unknown bytes take part in equality, so two messages with identical known fields but
    // different unrecognised extras compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(sampling_rate, o.sampling_rate)
        && Internal.equals(content, o.content)
        && Internal.equals(scene, o.scene)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(content_id, o.content_id)
        && Internal.equals(follow_id, o.follow_id);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field inherited from Message, and 0 means not yet computed, so a
    // message whose real hash is 0 is recomputed on every call. Caching is sound only because
    // every field is final. A null field adds 0 but still shifts the total by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (sampling_rate != null ? sampling_rate.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (content_id != null ? content_id.hashCode() : 0);
      result = result * 37 + (follow_id != null ? follow_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (sampling_rate != null) builder.append(", sampling_rate=").append(sampling_rate);
    if (content != null) builder.append(", content=").append(content);
    if (scene != null) builder.append(", scene=").append(scene);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (content_id != null) builder.append(", content_id=").append(content_id);
    if (follow_id != null) builder.append(", follow_id=").append(follow_id);
    // Each present field was prefixed with ", ", and replacing the first two characters turns that
    // leading separator into the class name and brace. For example, only sampling_rate 16000 gives
    // FollowInitStreamRequest{sampling_rate=16000}. With every field null the buffer is empty,
    // replace clamps to its length, and the result is FollowInitStreamRequest{}.
    return builder.replace(0, 2, "FollowInitStreamRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowInitStreamRequest, Builder> {
    public Integer sampling_rate;

    public String content;

    public InteractiveScene scene;

    public String room_id;

    public String content_id;

    public String follow_id;

    /**
     * Starting from the defaults means build() with no setters gives 0, empty strings and
     * InteractiveSceneUnknown rather than nulls.
     */
    public Builder() {
      sampling_rate = DEFAULT_SAMPLING_RATE;
      content = DEFAULT_CONTENT;
      scene = DEFAULT_SCENE;
      room_id = DEFAULT_ROOM_ID;
      content_id = DEFAULT_CONTENT_ID;
      follow_id = DEFAULT_FOLLOW_ID;
    }

    public Builder sampling_rate(Integer sampling_rate) {
      this.sampling_rate = sampling_rate;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder content_id(String content_id) {
      this.content_id = content_id;
      return this;
    }

    public Builder follow_id(String follow_id) {
      this.follow_id = follow_id;
      return this;
    }

    @Override
    public FollowInitStreamRequest build() {
      // buildUnknownFields gathers whatever was added through addUnknownField and
      // addUnknownFields, including copies made by newBuilder and decode.
      return new FollowInitStreamRequest(sampling_rate, content, scene, room_id, content_id, follow_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowInitStreamRequest extends ProtoAdapter<FollowInitStreamRequest> {
    public ProtoAdapter_FollowInitStreamRequest() {
      // LENGTH_DELIMITED means that, nested in another message, this one is written as a length
      // prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, FollowInitStreamRequest.class);
    }

    @Override
    public int encodedSize(FollowInitStreamRequest value) {
      // Must count exactly the bytes encode writes, because the length prefix for a nested message
      // is taken from this sum; null fields count 0.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.sampling_rate)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(3, value.scene)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.content_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.follow_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowInitStreamRequest value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.sampling_rate);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 3, value.scene);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.content_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.follow_id);
      // Unknown bytes go after the known tags, so a round trip keeps fields this schema does not
      // define.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowInitStreamRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bounds opened by beginMessage are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the setter replaces the earlier value, so the last occurrence wins.
          case 1: builder.sampling_rate(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unrecognised number is kept as a varint under tag 3, so re-encoding reproduces
              // it while scene stays at its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.content_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.follow_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // readUnknownField buffers the field so that endMessageAndGetUnknownFields can return
            // it with the token below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowInitStreamRequest redact(FollowInitStreamRequest value) {
      // No field is marked for redaction, so only the unknown bytes are dropped and every known
      // value is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Wire protobuf request message carrying a room id string, a Scene, a SignType and raw image bytes
 * under tags 1–4, plus any unrecognized bytes. Instances are immutable and are edited through
 * newBuilder and build(). The private adapter sizes, writes and reads these fields. While
 * decoding, it keeps enum numbers it cannot map as unknown varint fields instead of failing.
 * CREATOR reuses the adapter for Android parceling.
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

public final class SubmitSignRequest extends AndroidMessage<SubmitSignRequest, SubmitSignRequest.Builder> {
  public static final ProtoAdapter<SubmitSignRequest> ADAPTER = new ProtoAdapter_SubmitSignRequest();

  public static final Parcelable.Creator<SubmitSignRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults seed every new Builder, so a decoded request missing a field gets "", an
   * Unknown constant or empty bytes. The public constructors do not apply them, and any argument
   * may be null there.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final Scene DEFAULT_SCENE = Scene.SceneUnknown;

  public static final SignType DEFAULT_SIGN_TYPE = SignType.SignUnknown;

  public static final ByteString DEFAULT_IMG_DATA = ByteString.EMPTY;

  private static final long serialVersionUID = 0L;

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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.signin.SignType#ADAPTER"
  )
  public final SignType sign_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString img_data;

  public SubmitSignRequest(String room_id, Scene scene, SignType sign_type, ByteString img_data) {
    this(room_id, scene, sign_type, img_data, ByteString.EMPTY);
  }

  /**
   * Values are stored as given. equals, hashCode and toString each guard against null fields.
   */
  public SubmitSignRequest(String room_id, Scene scene, SignType sign_type, ByteString img_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.scene = scene;
    this.sign_type = sign_type;
    this.img_data = img_data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.scene = scene;
    builder.sign_type = sign_type;
    builder.img_data = img_data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitSignRequest)) return false;
    SubmitSignRequest o = (SubmitSignRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(scene, o.scene)
        && Internal.equals(sign_type, o.sign_type)
        && Internal.equals(img_data, o.img_data);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and a result of 0 is recomputed on each
    // call. The fields fold as ((((u*37 + room)*37 + scene)*37 + type)*37 + img), with null
    // counted as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      result = result * 37 + (sign_type != null ? sign_type.hashCode() : 0);
      result = result * 37 + (img_data != null ? img_data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) {
      builder.append(", room_id=");
      builder.append(room_id);
    }
    if (scene != null) {
      builder.append(", scene=");
      builder.append(scene);
    }
    if (sign_type != null) {
      builder.append(", sign_type=");
      builder.append(sign_type);
    }
    if (img_data != null) {
      builder.append(", img_data=");
      builder.append(img_data);
    }
    // new SubmitSignRequest("r1", null, SignType.SignNormal, null) builds ", room_id=r1,
    // sign_type=SignNormal". After the replace, this reads SubmitSignRequest{room_id=r1,
    // sign_type=SignNormal}.
    return builder.replace(0, 2, "SubmitSignRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitSignRequest, Builder> {
    public String room_id;

    public Scene scene;

    public SignType sign_type;

    public ByteString img_data;

    /**
     * Starting from non-null defaults means build() without setters yields a request whose four
     * fields are all non-null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      scene = DEFAULT_SCENE;
      sign_type = DEFAULT_SIGN_TYPE;
      img_data = DEFAULT_IMG_DATA;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder scene(Scene scene) {
      this.scene = scene;
      return this;
    }

    public Builder sign_type(SignType sign_type) {
      this.sign_type = sign_type;
      return this;
    }

    public Builder img_data(ByteString img_data) {
      this.img_data = img_data;
      return this;
    }

    @Override
    public SubmitSignRequest build() {
      return new SubmitSignRequest(room_id, scene, sign_type, img_data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitSignRequest extends ProtoAdapter<SubmitSignRequest> {
    public ProtoAdapter_SubmitSignRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitSignRequest.class);
    }

    @Override
    public int encodedSize(SubmitSignRequest value) {
      // For example, room_id "r1" costs 4 bytes: one key byte, one length byte and two bytes of
      // text. img_data of 200 bytes costs 203: one key byte, a two-byte length varint and the
      // data.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + Scene.ADAPTER.encodedSizeWithTag(2, value.scene)
          + SignType.ADAPTER.encodedSizeWithTag(3, value.sign_type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.img_data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitSignRequest value) throws IOException {
      // Fields are written in ascending tag order, and the preserved unknown bytes come last.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      Scene.ADAPTER.encodeWithTag(writer, 2, value.scene);
      SignType.ADAPTER.encodeWithTag(writer, 3, value.sign_type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.img_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitSignRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      final long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the previous value, so the last occurrence wins; the same
          // applies to tags 2–4.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.scene(Scene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no matching Scene constant is kept as an unknown varint under the
              // same tag, so re-encoding writes it back. scene itself keeps its builder default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.sign_type(SignType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // For example, sign_type 9 makes SignType.fromValue return null. The exception
              // carries 9, which is stored as unknown tag 3 with varint 9, while sign_type stays
              // SignUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.img_data(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This merges the tags buffered by readUnknownField with any enum numbers added above. The
      // token must be the one from beginMessage.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitSignRequest redact(SubmitSignRequest value) {
      // Only unknown bytes are dropped; room_id, scene, sign_type and img_data pass through
      // redaction unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

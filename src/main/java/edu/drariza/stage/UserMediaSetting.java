/*
 * Immutable protobuf message that pairs a user ID string with three nested EquipmentSetting values
 * at tags 2 to 4. Instances come from the constructors or from Builder, and newBuilder copies an
 * instance back into a Builder so it can be changed and rebuilt. The nested adapter sizes, encodes
 * and decodes the message, and CREATOR reuses that adapter for Android parceling. Decoding fills a
 * fresh Builder tag by tag and keeps unrecognized tags as unknown fields. Those bytes take part in
 * equals, hashCode, encoding and newBuilder, and redact is the only path shown that drops them.
 */
package edu.drariza.stage;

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

public final class UserMediaSetting extends AndroidMessage<UserMediaSetting, UserMediaSetting.Builder> {
  /**
   * ADAPTER must be declared before CREATOR because static fields initialize in textual order, and
   * newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<UserMediaSetting> ADAPTER = new ProtoAdapter_UserMediaSetting();

  public static final Parcelable.Creator<UserMediaSetting> CREATOR = newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder sets user_id from a string literal, not from this constant, so changing this value
   * alone does not change the default that decoding produces.
   */
  public static final String DEFAULT_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.EquipmentSetting#ADAPTER"
  )
  public final EquipmentSetting video_status;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.EquipmentSetting#ADAPTER"
  )
  public final EquipmentSetting audio_status;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.stage.EquipmentSetting#ADAPTER"
  )
  public final EquipmentSetting beauty_status;

  public UserMediaSetting(String user_id, EquipmentSetting video_status,
      EquipmentSetting audio_status, EquipmentSetting beauty_status) {
    // Passing EMPTY means the message carries no unknown fields; use the five-argument form to
    // keep bytes read from the wire.
    this(user_id, video_status, audio_status, beauty_status, ByteString.EMPTY);
  }

  public UserMediaSetting(String user_id, EquipmentSetting video_status,
      EquipmentSetting audio_status, EquipmentSetting beauty_status, ByteString unknownFields) {
    // The superclass stores unknownFields, which unknownFields() later returns for equality,
    // hashing and encoding.
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.video_status = video_status;
    this.audio_status = audio_status;
    this.beauty_status = beauty_status;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.video_status = video_status;
    builder.audio_status = audio_status;
    builder.beauty_status = beauty_status;
    // Copying the unknown fields means a modified copy still re-encodes tags this class does not
    // recognize.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserMediaSetting)) return false;
    UserMediaSetting o = (UserMediaSetting) other;
    // Unknown fields take part in equality, so two messages with the same four fields but
    // different unrecognized bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(video_status, o.video_status)
        && Internal.equals(audio_status, o.audio_status)
        && Internal.equals(beauty_status, o.beauty_status);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash that
    // really works out to 0 is recomputed on every call; caching holds only because the fields are
    // final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (video_status != null ? video_status.hashCode() : 0);
      result = result * 37 + (audio_status != null ? audio_status.hashCode() : 0);
      result = result * 37 + (beauty_status != null ? beauty_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading comma and space, and the replace below swaps the first two
    // characters for the class prefix. For example, only user_id "u1" gives
    // "UserMediaSetting{user_id=u1}", and all-null fields leave the builder empty, so replace
    // clamps to length 0 and yields "UserMediaSetting{}".
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (video_status != null) builder.append(", video_status=").append(video_status);
    if (audio_status != null) builder.append(", audio_status=").append(audio_status);
    if (beauty_status != null) builder.append(", beauty_status=").append(beauty_status);
    return builder.replace(0, 2, "UserMediaSetting{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserMediaSetting, Builder> {
    public String user_id;

    public EquipmentSetting video_status;

    public EquipmentSetting audio_status;

    public EquipmentSetting beauty_status;

    /**
     * Only user_id gets a default, so a decoded message without tag 1 holds an empty string, while
     * absent equipment fields stay null.
     */
    public Builder() {
      user_id = "";
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder video_status(EquipmentSetting video_status) {
      this.video_status = video_status;
      return this;
    }

    public Builder audio_status(EquipmentSetting audio_status) {
      this.audio_status = audio_status;
      return this;
    }

    public Builder beauty_status(EquipmentSetting beauty_status) {
      this.beauty_status = beauty_status;
      return this;
    }

    @Override
    public UserMediaSetting build() {
      // buildUnknownFields returns the bytes added through addUnknownFields, whether copied by
      // newBuilder or gathered during decode.
      return new UserMediaSetting(user_id, video_status, audio_status, beauty_status, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserMediaSetting extends ProtoAdapter<UserMediaSetting> {
    public ProtoAdapter_UserMediaSetting() {
      // LENGTH_DELIMITED lets this message nest inside others as a length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, UserMediaSetting.class);
    }

    @Override
    public int encodedSize(UserMediaSetting value) {
      // This size must match what encode writes, because it becomes the length prefix when the
      // message is nested; Wire counts null fields as zero bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + EquipmentSetting.ADAPTER.encodedSizeWithTag(2, value.video_status)
          + EquipmentSetting.ADAPTER.encodedSizeWithTag(3, value.audio_status)
          + EquipmentSetting.ADAPTER.encodedSizeWithTag(4, value.beauty_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserMediaSetting value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      EquipmentSetting.ADAPTER.encodeWithTag(writer, 2, value.video_status);
      EquipmentSetting.ADAPTER.encodeWithTag(writer, 3, value.audio_status);
      EquipmentSetting.ADAPTER.encodeWithTag(writer, 4, value.beauty_status);
      // Unknown fields are written after the known tags, so re-encoding a decoded message keeps
      // its unrecognized data.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserMediaSetting decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields after the loop
      // to close this message and collect its unknown fields.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, and a tag that repeats replaces the earlier
      // value through the builder setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.video_status(EquipmentSetting.ADAPTER.decode(reader)); break;
          case 3: builder.audio_status(EquipmentSetting.ADAPTER.decode(reader)); break;
          case 4: builder.beauty_status(EquipmentSetting.ADAPTER.decode(reader)); break;
          default: {
            // Reading the unknown field skips its bytes and also records them, so they come back
            // from endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserMediaSetting redact(UserMediaSetting value) {
      Builder builder = value.newBuilder();
      // Each nested setting is redacted through its own adapter, user_id is copied unchanged, and
      // the unknown fields are cleared below.
      if (builder.video_status != null) builder.video_status = EquipmentSetting.ADAPTER.redact(builder.video_status);
      if (builder.audio_status != null) builder.audio_status = EquipmentSetting.ADAPTER.redact(builder.audio_status);
      if (builder.beauty_status != null) builder.beauty_status = EquipmentSetting.ADAPTER.redact(builder.beauty_status);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds one media player's state (media kind, status, an identifier, a progress counter, resource
 * name, media id and bind kind) as an immutable protobuf message that Wire can encode, decode and
 * pass through Android Parcels. Instances come from the constructors or from Builder, whose
 * defaults give every field a non-null value. ProtoAdapter_PlayerData writes fields in tag order 1
 * to 7 followed by any kept unknown fields, and reads them back into a fresh Builder. Enum numbers
 * outside the known constants and unrecognised tags are carried as unknown fields, so a
 * decode-then-encode round trip keeps them.
 */
package edu.drariza.classvideo;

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

public final class PlayerData extends AndroidMessage<PlayerData, PlayerData.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Shared codec for every PlayerData; CREATOR, the superclass constructor and the nested-message
   * adapters in PlayerDataMap and UpdatePlayerProgressRequest all use this one instance.
   */
  public static final ProtoAdapter<PlayerData> ADAPTER = new ProtoAdapter_PlayerData();

  /**
   * Parcel support is built from ADAPTER, so parcelling uses the same protobuf encoding as encode.
   */
  public static final Parcelable.Creator<PlayerData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The DEFAULT_ constants match what Builder() assigns, but the constructors do not apply them,
   * so a value passed in directly may still be null.
   */
  public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.MediaType_Unknown;

  public static final MediaStatus DEFAULT_MEDIA_STATUS = MediaStatus.Status_Unknown;

  public static final String DEFAULT_IDENTIFIER = "";

  public static final Long DEFAULT_PLAY_PROGRESS = 0L;

  public static final String DEFAULT_RESOURCE_NAME = "";

  public static final String DEFAULT_MEDIA_ID = "";

  public static final MediaBindType DEFAULT_BIND_TYPE = MediaBindType.MediaBindType_Unknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.classvideo.MediaType#ADAPTER"
  )
  public final MediaType media_type;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.classvideo.MediaStatus#ADAPTER"
  )
  public final MediaStatus media_status;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String identifier;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long play_progress;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String resource_name;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String media_id;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.classvideo.MediaBindType#ADAPTER"
  )
  public final MediaBindType bind_type;

  /**
   * Convenience form with no unknown fields; any argument may be null, in which case encode omits
   * that field and toString skips it.
   */
  public PlayerData(MediaType media_type, MediaStatus media_status, String identifier,
      Long play_progress, String resource_name, String media_id, MediaBindType bind_type) {
    this(media_type, media_status, identifier, play_progress, resource_name, media_id, bind_type, ByteString.EMPTY);
  }

  public PlayerData(MediaType media_type, MediaStatus media_status, String identifier,
      Long play_progress, String resource_name, String media_id, MediaBindType bind_type,
      ByteString unknownFields) {
    // The superclass keeps ADAPTER and the unknown-field bytes, which unknownFields(), equals,
    // hashCode and encode read later.
    super(ADAPTER, unknownFields);
    this.media_type = media_type;
    this.media_status = media_status;
    this.identifier = identifier;
    this.play_progress = play_progress;
    this.resource_name = resource_name;
    this.media_id = media_id;
    this.bind_type = bind_type;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown fields, so a changed copy can be built without touching
    // this immutable instance.
    Builder builder = new Builder();
    builder.media_type = media_type;
    builder.media_status = media_status;
    builder.identifier = identifier;
    builder.play_progress = play_progress;
    builder.resource_name = resource_name;
    builder.media_id = media_id;
    builder.bind_type = bind_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlayerData)) return false;
    PlayerData o = (PlayerData) other;
    // Unknown fields take part in equality, so two messages with the same seven fields but
    // different kept unknown bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(media_type, o.media_type)
        && Internal.equals(media_status, o.media_status)
        && Internal.equals(identifier, o.identifier)
        && Internal.equals(play_progress, o.play_progress)
        && Internal.equals(resource_name, o.resource_name)
        && Internal.equals(media_id, o.media_id)
        && Internal.equals(bind_type, o.bind_type);
  }

  @Override
  public int hashCode() {
    // hashCode is an inherited cache where 0 means not yet computed, so a message whose hash
    // really works out to 0 is recomputed on every call; each step multiplies by 37 and adds the
    // next field's hash, using 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (media_type != null ? media_type.hashCode() : 0);
      result = result * 37 + (media_status != null ? media_status.hashCode() : 0);
      result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
      result = result * 37 + (play_progress != null ? play_progress.hashCode() : 0);
      result = result * 37 + (resource_name != null ? resource_name.hashCode() : 0);
      result = result * 37 + (media_id != null ? media_id.hashCode() : 0);
      result = result * 37 + (bind_type != null ? bind_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", " and replace(0, 2, ...) swaps the first
    // separator for the prefix: only identifier "a" gives ", identifier=a", then
    // "PlayerData{identifier=a}"; with every field null the buffer is empty and the result is
    // "PlayerData{}".
    StringBuilder builder = new StringBuilder();
    if (media_type != null) builder.append(", media_type=").append(media_type);
    if (media_status != null) builder.append(", media_status=").append(media_status);
    if (identifier != null) builder.append(", identifier=").append(identifier);
    if (play_progress != null) builder.append(", play_progress=").append(play_progress);
    if (resource_name != null) builder.append(", resource_name=").append(resource_name);
    if (media_id != null) builder.append(", media_id=").append(media_id);
    if (bind_type != null) builder.append(", bind_type=").append(bind_type);
    return builder.replace(0, 2, "PlayerData{").append('}').toString();
  }

  private static final class ProtoAdapter_PlayerData extends ProtoAdapter<PlayerData> {
    public ProtoAdapter_PlayerData() {
      super(FieldEncoding.LENGTH_DELIMITED, PlayerData.class);
    }

    @Override
    public int encodedSize(PlayerData value) {
      // Must agree byte for byte with encode, because this size becomes the length prefix when the
      // message is nested; null fields add 0.
      return MediaType.ADAPTER.encodedSizeWithTag(1, value.media_type)
          + MediaStatus.ADAPTER.encodedSizeWithTag(2, value.media_status)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.identifier)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.play_progress)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.resource_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.media_id)
          + MediaBindType.ADAPTER.encodedSizeWithTag(7, value.bind_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlayerData value) throws IOException {
      // Fields go out in tag order, then the raw unknown-field bytes kept from decoding are
      // appended unchanged.
      MediaType.ADAPTER.encodeWithTag(writer, 1, value.media_type);
      MediaStatus.ADAPTER.encodeWithTag(writer, 2, value.media_status);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.identifier);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.play_progress);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.resource_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.media_id);
      MediaBindType.ADAPTER.encodeWithTag(writer, 7, value.bind_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlayerData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields after
      // nextTag returns -1, which marks the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number outside MediaType is not dropped: it is stored as a varint unknown
            // field under tag 1 so re-encoding writes it back, while media_type keeps its default.
            try {
              builder.media_type(MediaType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.media_status(MediaStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a tag appears more than once, the later value overwrites the earlier one in the
          // builder.
          case 3: builder.identifier(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.play_progress(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.resource_name(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.media_id(ProtoAdapter.STRING.decode(reader)); break;
          case 7: {
            try {
              builder.bind_type(MediaBindType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Tags outside 1 to 7 are buffered by the reader and come back through
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlayerData redact(PlayerData value) {
      // No field here is marked for redaction, so redacting only drops the unknown fields;
      // UpdatePlayerProgressRequest calls this for its nested PlayerData.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PlayerData, Builder> {
    public MediaType media_type;

    public MediaStatus media_status;

    public String identifier;

    public Long play_progress;

    public String resource_name;

    public String media_id;

    public MediaBindType bind_type;

    /**
     * Starting every field at its default means a decoded message with absent tags has non-null
     * enums, empty strings and progress 0 instead of nulls.
     */
    public Builder() {
      media_type = MediaType.MediaType_Unknown;
      media_status = MediaStatus.Status_Unknown;
      identifier = "";
      play_progress = 0L;
      resource_name = "";
      media_id = "";
      bind_type = MediaBindType.MediaBindType_Unknown;
    }

    /**
     * Setters return this for chaining and accept null, which replaces the default.
     */
    public Builder media_type(MediaType media_type) {
      this.media_type = media_type;
      return this;
    }

    public Builder media_status(MediaStatus media_status) {
      this.media_status = media_status;
      return this;
    }

    public Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    public Builder play_progress(Long play_progress) {
      this.play_progress = play_progress;
      return this;
    }

    public Builder resource_name(String resource_name) {
      this.resource_name = resource_name;
      return this;
    }

    public Builder media_id(String media_id) {
      this.media_id = media_id;
      return this;
    }

    public Builder bind_type(MediaBindType bind_type) {
      this.bind_type = bind_type;
      return this;
    }

    @Override
    public PlayerData build() {
      // buildUnknownFields gathers the bytes added through addUnknownField and addUnknownFields
      // during decode or newBuilder.
      return new PlayerData(media_type, media_status, identifier, play_progress, resource_name, media_id, bind_type, super.buildUnknownFields());
    }
  }
}

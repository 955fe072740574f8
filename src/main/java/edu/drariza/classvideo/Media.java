/*
 * Defines an immutable protobuf message for one media item on the Wire runtime, with a Builder for
 * assembling values and a nested ProtoAdapter for the wire format. Decoding fills a fresh Builder
 * tag by tag and calls build, which passes everything to the full constructor. newBuilder goes the
 * other way, so an existing message can be altered into a new one. Tags or enum numbers this class
 * cannot map are kept as unknown fields, carried through encode, equals and hashCode, and dropped
 * only by redact.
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
import java.util.List;

import okio.ByteString;

public final class Media extends AndroidMessage<Media, Media.Builder> {
  /**
   * Shared codec for every Media, handed to the super constructor. MediaList also encodes and
   * decodes its elements through it.
   */
  public static final ProtoAdapter<Media> ADAPTER = new ProtoAdapter_Media();

  public static final Parcelable.Creator<Media> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor. The public Media constructors
   * store their arguments as given, so passing null there leaves that field null.
   */
  public static final String DEFAULT_MEDIA_ID = "";

  public static final String DEFAULT_IDENTIFIER = "";

  public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.MediaType_Unknown;

  public static final String DEFAULT_MEDIA_NAME = "";

  public static final Integer DEFAULT_MEDIA_DURATION = 0;

  public static final MediaBindType DEFAULT_BIND_TYPE = MediaBindType.MediaBindType_Unknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String media_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String identifier;

  /**
   * 类型
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.classvideo.MediaType#ADAPTER"
  )
  public final MediaType media_type;

  /**
   * 名称
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String media_name;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer media_duration;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> cover_urls;

  /**
   * 来自哪里
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.classvideo.MediaBindType#ADAPTER"
  )
  public final MediaBindType bind_type;

  public Media(String media_id, String identifier, MediaType media_type, String media_name,
      Integer media_duration, List<String> cover_urls, MediaBindType bind_type) {
    this(media_id, identifier, media_type, media_name, media_duration, cover_urls, bind_type, ByteString.EMPTY);
  }

  /**
   * Full constructor used by build. unknownFields holds bytes for unrecognised tags and for enum
   * numbers with no matching constant.
   */
  public Media(String media_id, String identifier, MediaType media_type, String media_name,
      Integer media_duration, List<String> cover_urls, MediaBindType bind_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.media_id = media_id;
    this.identifier = identifier;
    this.media_type = media_type;
    this.media_name = media_name;
    this.media_duration = media_duration;
    // equals, hashCode and toString call methods on cover_urls with no null check, so they rely on
    // this copy having produced a list.
    this.cover_urls = Internal.immutableCopyOf("cover_urls", cover_urls);
    this.bind_type = bind_type;
  }

  /**
   * Gives the new Builder its own copy of cover_urls, so edits through the builder do not touch
   * this message. Unknown fields are carried over as well.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.media_id = media_id;
    builder.identifier = identifier;
    builder.media_type = media_type;
    builder.media_name = media_name;
    builder.media_duration = media_duration;
    builder.cover_urls = Internal.copyOf(cover_urls);
    builder.bind_type = bind_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields are compared too, so two messages with equal known fields but different
   * preserved unknown bytes are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Media)) return false;
    Media o = (Media) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(media_id, o.media_id)
        && Internal.equals(identifier, o.identifier)
        && Internal.equals(media_type, o.media_type)
        && Internal.equals(media_name, o.media_name)
        && Internal.equals(media_duration, o.media_duration)
        && cover_urls.equals(o.cover_urls)
        && Internal.equals(bind_type, o.bind_type);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed; this works
    // because every field is final. A message whose hash really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in with multiplier 37, counting null as 0. For example, an
      // unknown-field hash of 0 and a media_id hash of h give 0*37+h = h before identifier is
      // added.
      result = result * 37 + (media_id != null ? media_id.hashCode() : 0);
      result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
      result = result * 37 + (media_type != null ? media_type.hashCode() : 0);
      result = result * 37 + (media_name != null ? media_name.hashCode() : 0);
      result = result * 37 + (media_duration != null ? media_duration.hashCode() : 0);
      result = result * 37 + cover_urls.hashCode();
      result = result * 37 + (bind_type != null ? bind_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (media_id != null) builder.append(", media_id=").append(media_id);
    if (identifier != null) builder.append(", identifier=").append(identifier);
    if (media_type != null) builder.append(", media_type=").append(media_type);
    if (media_name != null) builder.append(", media_name=").append(media_name);
    if (media_duration != null) builder.append(", media_duration=").append(media_duration);
    if (!cover_urls.isEmpty()) builder.append(", cover_urls=").append(cover_urls);
    if (bind_type != null) builder.append(", bind_type=").append(bind_type);
    // Each present field was appended with a leading comma and space; replacing the first two
    // characters puts the prefix in their place. With only media_id=a set, ", media_id=a" becomes
    // "Media{media_id=a}". With nothing appended, the result is "Media{}".
    return builder.replace(0, 2, "Media{").append('}').toString();
  }

  /**
   * Mutable counterpart of Media. Its fields are public and can be set directly, as decode does
   * with cover_urls.add, or through the chaining setters.
   */
  public static final class Builder extends Message.Builder<Media, Builder> {
    public String media_id;

    public String identifier;

    public MediaType media_type;

    public String media_name;

    public Integer media_duration;

    public List<String> cover_urls;

    public MediaBindType bind_type;

    /**
     * Starts from the DEFAULT_ values. A decoded message that lacks a tag therefore gets an empty
     * string, 0, or an Unknown constant instead of null.
     */
    public Builder() {
      media_id = DEFAULT_MEDIA_ID;
      identifier = DEFAULT_IDENTIFIER;
      media_type = DEFAULT_MEDIA_TYPE;
      media_name = DEFAULT_MEDIA_NAME;
      media_duration = DEFAULT_MEDIA_DURATION;
      cover_urls = Internal.newMutableList();
      bind_type = DEFAULT_BIND_TYPE;
    }

    public Builder media_id(String media_id) {
      this.media_id = media_id;
      return this;
    }

    public Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    /**
     * 类型
     */
    public Builder media_type(MediaType media_type) {
      this.media_type = media_type;
      return this;
    }

    /**
     * 名称
     */
    public Builder media_name(String media_name) {
      this.media_name = media_name;
      return this;
    }

    public Builder media_duration(Integer media_duration) {
      this.media_duration = media_duration;
      return this;
    }

    /**
     * Rejects null elements, then keeps the caller's list itself rather than a copy. Only build
     * copies it.
     */
    public Builder cover_urls(List<String> cover_urls) {
      Internal.checkElementsNotNull(cover_urls);
      this.cover_urls = cover_urls;
      return this;
    }

    /**
     * 来自哪里
     */
    public Builder bind_type(MediaBindType bind_type) {
      this.bind_type = bind_type;
      return this;
    }

    @Override
    public Media build() {
      return new Media(media_id, identifier, media_type, media_name, media_duration, cover_urls, bind_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Media extends ProtoAdapter<Media> {
    public ProtoAdapter_Media() {
      super(FieldEncoding.LENGTH_DELIMITED, Media.class);
    }

    @Override
    public int encodedSize(Media value) {
      // Must total exactly what encode writes, field by field, plus the raw unknown-field bytes
      // that encode appends at the end.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.media_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.identifier)
          + MediaType.ADAPTER.encodedSizeWithTag(3, value.media_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.media_name)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.media_duration)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.cover_urls)
          + MediaBindType.ADAPTER.encodedSizeWithTag(7, value.bind_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Media value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.media_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.identifier);
      MediaType.ADAPTER.encodeWithTag(writer, 3, value.media_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.media_name);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.media_duration);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.cover_urls);
      MediaBindType.ADAPTER.encodeWithTag(writer, 7, value.bind_type);
      // Unknown fields are written back verbatim after the known ones, so values this class could
      // not interpret survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Media decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields below to close
      // this message and collect its skipped fields.
      long token = reader.beginMessage();
      // nextTag yields -1 when the message ends. Fields may arrive in any order, and a repeated
      // scalar tag overwrites the earlier value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.media_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.identifier(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              // An enum number with no constant throws EnumConstantNotFoundException. The number
              // is then kept as a varint unknown field on the same tag, so re-encoding reproduces
              // it, and media_type keeps its previous value.
              builder.media_type(MediaType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.media_name(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.media_duration(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.cover_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 7: {
            try {
              builder.bind_type(MediaBindType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognised tags are consumed so reading can go on, and they end up in the unknown
            // fields collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Media redact(Media value) {
      // No field is marked as redacted, so redaction keeps every known value and only clears the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

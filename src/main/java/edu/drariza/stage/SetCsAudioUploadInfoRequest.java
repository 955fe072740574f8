/*
 * Defines a protobuf request message for the Wire library, with seven optional fields: four
 * strings (room_id, user_id, collective_speech_id, vid), two int64 values (duration,
 * start_time_ms) and object_id. Instances are immutable; the nested Builder collects values and
 * build() creates the message. The private adapter turns messages into bytes and back, and the
 * Builder's defaults fill any field missing from the input. Tags the adapter does not know are
 * kept as unknown fields, so re-encoding a decoded message writes them out again.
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

public final class SetCsAudioUploadInfoRequest extends AndroidMessage<SetCsAudioUploadInfoRequest, SetCsAudioUploadInfoRequest.Builder> {
  /**
   * The single codec for this type; the constructors pass it to the superclass, and CREATOR and
   * encoding both rely on it.
   */
  public static final ProtoAdapter<SetCsAudioUploadInfoRequest> ADAPTER = new ProtoAdapter_SetCsAudioUploadInfoRequest();

  /**
   * Parcels a message by encoding it with ADAPTER and reading it back the same way, so a parcel
   * holds the protobuf bytes.
   */
  public static final Parcelable.Creator<SetCsAudioUploadInfoRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match the values the Builder starts with; the constructors do not apply them.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_COLLECTIVE_SPEECH_ID = "";

  public static final String DEFAULT_VID = "";

  public static final Long DEFAULT_DURATION = 0L;

  public static final Long DEFAULT_START_TIME_MS = 0L;

  public static final String DEFAULT_OBJECT_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String collective_speech_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vid;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long duration;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long start_time_ms;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String object_id;

  public SetCsAudioUploadInfoRequest(String room_id, String user_id, String collective_speech_id,
      String vid, Long duration, Long start_time_ms, String object_id) {
    // Passes ByteString.EMPTY, so a message built here carries no unknown fields.
    this(room_id, user_id, collective_speech_id, vid, duration, start_time_ms, object_id, ByteString.EMPTY);
  }

  public SetCsAudioUploadInfoRequest(String room_id, String user_id, String collective_speech_id,
      String vid, Long duration, Long start_time_ms, String object_id, ByteString unknownFields) {
    // No field is checked, so nulls are stored as given and left out when the message is encoded.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.user_id = user_id;
    this.collective_speech_id = collective_speech_id;
    this.vid = vid;
    this.duration = duration;
    this.start_time_ms = start_time_ms;
    this.object_id = object_id;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown fields, so newBuilder().build() gives a message equal to
    // this one.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.user_id = user_id;
    builder.collective_speech_id = collective_speech_id;
    builder.vid = vid;
    builder.duration = duration;
    builder.start_time_ms = start_time_ms;
    builder.object_id = object_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SetCsAudioUploadInfoRequest)) return false;
    SetCsAudioUploadInfoRequest o = (SetCsAudioUploadInfoRequest) other;
    // Unknown fields are compared too, so two messages with the same known fields but different
    // unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(collective_speech_id, o.collective_speech_id)
        && Internal.equals(vid, o.vid)
        && Internal.equals(duration, o.duration)
        && Internal.equals(start_time_ms, o.start_time_ms)
        && Internal.equals(object_id, o.object_id);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, where 0 means not yet computed; a hash that
    // really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (collective_speech_id != null ? collective_speech_id.hashCode() : 0);
      result = result * 37 + (vid != null ? vid.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (start_time_ms != null ? start_time_ms.hashCode() : 0);
      result = result * 37 + (object_id != null ? object_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", "; null fields are left out.
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (collective_speech_id != null) builder.append(", collective_speech_id=").append(collective_speech_id);
    if (vid != null) builder.append(", vid=").append(vid);
    if (duration != null) builder.append(", duration=").append(duration);
    if (start_time_ms != null) builder.append(", start_time_ms=").append(start_time_ms);
    if (object_id != null) builder.append(", object_id=").append(object_id);
    // Replaces the first two characters with the class name. For example, with only room_id "r1"
    // set, ", room_id=r1" becomes "SetCsAudioUploadInfoRequest{room_id=r1}". With every field null
    // the result is "SetCsAudioUploadInfoRequest{}".
    return builder.replace(0, 2, "SetCsAudioUploadInfoRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SetCsAudioUploadInfoRequest, Builder> {
    public String room_id;

    public String user_id;

    public String collective_speech_id;

    public String vid;

    public Long duration;

    public Long start_time_ms;

    public String object_id;

    /**
     * Starts from empty strings and zero longs, so a decoded message has non-null values for tags
     * that were absent.
     */
    public Builder() {
      collective_speech_id = "";
      vid = "";
      duration = DEFAULT_DURATION;
      start_time_ms = DEFAULT_START_TIME_MS;
      room_id = "";
      user_id = "";
      object_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder collective_speech_id(String collective_speech_id) {
      this.collective_speech_id = collective_speech_id;
      return this;
    }

    public Builder vid(String vid) {
      this.vid = vid;
      return this;
    }

    public Builder duration(Long duration) {
      this.duration = duration;
      return this;
    }

    public Builder start_time_ms(Long start_time_ms) {
      this.start_time_ms = start_time_ms;
      return this;
    }

    public Builder object_id(String object_id) {
      this.object_id = object_id;
      return this;
    }

    @Override
    public SetCsAudioUploadInfoRequest build() {
      // Passes the unknown fields gathered by addUnknownFields so they survive the build.
      return new SetCsAudioUploadInfoRequest(room_id, user_id, collective_speech_id, vid, duration, start_time_ms, object_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SetCsAudioUploadInfoRequest extends ProtoAdapter<SetCsAudioUploadInfoRequest> {
    public ProtoAdapter_SetCsAudioUploadInfoRequest() {
      // Marks the whole message as length-delimited when it is nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, SetCsAudioUploadInfoRequest.class);
    }

    @Override
    public int encodedSize(SetCsAudioUploadInfoRequest value) {
      // Must account for the same fields and tags as encode(), plus the raw unknown-field bytes,
      // or the length prefix of an enclosing message will be wrong.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.collective_speech_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.vid)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.duration)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.start_time_ms)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.object_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SetCsAudioUploadInfoRequest value) throws IOException {
      // Writes the fields in tag order; a null value writes nothing for its tag.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.collective_speech_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.vid);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.duration);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.start_time_ms);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.object_id);
      // Writes the saved unknown-field bytes after the known fields, unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SetCsAudioUploadInfoRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds; endMessageAndGetUnknownFields needs it to close the
      // message and return the skipped bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, the setter overwrites the earlier value, so the last
          // value wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.collective_speech_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.vid(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.duration(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.start_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.object_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Keeps an unrecognised tag's value as an unknown field instead of failing.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SetCsAudioUploadInfoRequest redact(SetCsAudioUploadInfoRequest value) {
      // Only removes unknown fields, since no field here is marked for redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

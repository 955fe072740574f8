/*
 * Describes one playback video as an immutable Wire protobuf message: user id, video id, duration,
 * start time, a play auth token and a repeated list of VidSourceTag values, plus unrecognised
 * fields kept as raw bytes. Builder collects the values, and build passes them to the full
 * constructor. newBuilder copies a message back into a Builder for edits. ADAPTER encodes the
 * fields in tag order 1 to 6 and appends the unknown bytes last. CREATOR parcels messages through
 * that same ADAPTER. Tag numbers read from the wire that VidSourceTag cannot map are not dropped
 * but are kept as unknown fields.
 */
package edu.drariza.playback;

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

public final class VideoInfo extends AndroidMessage<VideoInfo, VideoInfo.Builder> {
  public static final ProtoAdapter<VideoInfo> ADAPTER = new ProtoAdapter_VideoInfo();

  public static final Parcelable.Creator<VideoInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from these defaults, so a decoded message that lacks a field reports its
   * default rather than null.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_VID = "";

  public static final Integer DEFAULT_DURATION = 0;

  public static final Long DEFAULT_START_TIME = 0L;

  public static final String DEFAULT_PLAY_AUTH_TOKEN = "";

  /**
   * 点播主播id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * 点播视频 id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vid;

  /**
   * 视频 duration 时长
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration;

  /**
   * 视频 start_time 视频起始时间
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long start_time;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String play_auth_token;

  /**
   * Tag 6 decodes one enum number per entry; numbers read from the wire that VidSourceTag does not
   * define go into unknownFields instead of this list.
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.playback.VidSourceTag#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<VidSourceTag> vid_source_tag;

  /**
   * Convenience form with no unknown fields; any argument passed as null stays null, unlike the
   * Builder defaults.
   */
  public VideoInfo(String user_id, String vid, Integer duration, Long start_time,
      String play_auth_token, List<VidSourceTag> vid_source_tag) {
    this(user_id, vid, duration, start_time, play_auth_token, vid_source_tag, ByteString.EMPTY);
  }

  public VideoInfo(String user_id, String vid, Integer duration, Long start_time,
      String play_auth_token, List<VidSourceTag> vid_source_tag, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.vid = vid;
    this.duration = duration;
    this.start_time = start_time;
    this.play_auth_token = play_auth_token;
    this.vid_source_tag = Internal.immutableCopyOf("vid_source_tag", vid_source_tag);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.vid = vid;
    builder.duration = duration;
    builder.start_time = start_time;
    builder.play_auth_token = play_auth_token;
    // Gives the builder a separate list, so edits there leave this message's list unchanged.
    builder.vid_source_tag = Internal.copyOf(this.vid_source_tag);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoInfo)) return false;
    VideoInfo o = (VideoInfo) other;
    // Nullable fields go through Internal.equals so that two nulls compare equal; the tag lists
    // must hold the same values in the same order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(vid, o.vid)
        && Internal.equals(duration, o.duration)
        && Internal.equals(start_time, o.start_time)
        && Internal.equals(play_auth_token, o.play_auth_token)
        && vid_source_tag.equals(o.vid_source_tag);
  }

  @Override
  public int hashCode() {
    // Cached after first use in the inherited hashCode field. Each step multiplies by 37 and adds
    // the next field's hash, using 0 for a null field, so two messages whose fields differ only in
    // order of values still hash differently.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (vid != null ? vid.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
      result = result * 37 + (play_auth_token != null ? play_auth_token.hashCode() : 0);
      result = result * 37 + vid_source_tag.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (vid != null) builder.append(", vid=").append(vid);
    if (duration != null) builder.append(", duration=").append(duration);
    if (start_time != null) builder.append(", start_time=").append(start_time);
    if (play_auth_token != null) builder.append(", play_auth_token=").append(play_auth_token);
    if (!vid_source_tag.isEmpty()) builder.append(", vid_source_tag=").append(vid_source_tag);
    // Dropping the first two characters removes the leading ", ": vid "v1" with duration 5 gives
    // "VideoInfo{vid=v1, duration=5}".
    return builder.replace(0, 2, "VideoInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_VideoInfo extends ProtoAdapter<VideoInfo> {
    public ProtoAdapter_VideoInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoInfo.class);
    }

    @Override
    public int encodedSize(VideoInfo value) {
      // Must cover exactly the fields that encode writes, using the same adapters; null fields and
      // an empty list add nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vid)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.duration)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.start_time)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.play_auth_token)
          + VidSourceTag.ADAPTER.asRepeated().encodedSizeWithTag(6, value.vid_source_tag)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vid);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.duration);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.start_time);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.play_auth_token);
      // asRepeated writes each tag as its own tag 6 field holding one varint, rather than as one
      // packed block.
      VidSourceTag.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.vid_source_tag);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessageAndGetUnknownFields needs in order to close
      // this message and collect the bytes skipped inside the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.vid(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.duration(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.start_time(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.play_auth_token(ProtoAdapter.STRING.decode(reader)); break;
          case 6: {
            // An enum number that VidSourceTag cannot map, say 9, makes the adapter throw; the
            // number is then stored as an unknown varint under tag 6, so encoding the message
            // again writes it back.
            try {
              builder.vid_source_tag.add(VidSourceTag.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VideoInfo redact(VideoInfo value) {
      // Drops unknown fields, including any tag 6 numbers kept from decoding, and leaves every
      // declared field as it was.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<VideoInfo, Builder> {
    public String user_id;

    public String vid;

    public Integer duration;

    public Long start_time;

    public String play_auth_token;

    public List<VidSourceTag> vid_source_tag;

    /**
     * Fields start at the DEFAULT_ values and an empty list, so calling build with no setters
     * gives empty strings, zeros and no tags.
     */
    public Builder() {
      user_id = DEFAULT_USER_ID;
      vid = DEFAULT_VID;
      duration = DEFAULT_DURATION;
      start_time = DEFAULT_START_TIME;
      play_auth_token = DEFAULT_PLAY_AUTH_TOKEN;
      vid_source_tag = Internal.newMutableList();
    }

    /**
     * 点播主播id
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * 点播视频 id
     */
    public Builder vid(String vid) {
      this.vid = vid;
      return this;
    }

    /**
     * 视频 duration 时长
     */
    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    /**
     * 视频 start_time 视频起始时间
     */
    public Builder start_time(Long start_time) {
      this.start_time = start_time;
      return this;
    }

    public Builder play_auth_token(String play_auth_token) {
      this.play_auth_token = play_auth_token;
      return this;
    }

    public Builder vid_source_tag(List<VidSourceTag> vid_source_tag) {
      // Rejects a list with null elements; the list is stored as given and is copied only when
      // build runs the constructor.
      Internal.checkElementsNotNull(vid_source_tag);
      this.vid_source_tag = vid_source_tag;
      return this;
    }

    @Override
    public VideoInfo build() {
      // Unknown fields gathered through addUnknownField and addUnknownFields are turned into bytes
      // here and carried into the new message.
      return new VideoInfo(user_id, vid, duration, start_time, play_auth_token, vid_source_tag,
          super.buildUnknownFields());
    }
  }
}

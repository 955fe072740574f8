/*
 * Holds an immutable protobuf message of three optional strings and an ordered list of cover
 * strings. The message is built through Builder and turned to and from wire bytes by the nested
 * adapter. decode fills a Builder field by field and calls build, which copies the list into an
 * immutable one, and newBuilder reverses that with a mutable copy. Bytes under tags the adapter
 * does not know are kept as unknown fields, written back after the known fields, and counted by
 * equals and hashCode.
 */
package edu.drariza.page;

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

public final class VideoPageInfo extends AndroidMessage<VideoPageInfo, VideoPageInfo.Builder> {
  /**
   * One shared codec: CREATOR, the adapter's encode and decode, and the inherited message methods
   * all go through it.
   */
  public static final ProtoAdapter<VideoPageInfo> ADAPTER = new ProtoAdapter_VideoPageInfo();

  /**
   * Parcels by way of ADAPTER, so a parceled instance travels as its protobuf encoding.
   */
  public static final Parcelable.Creator<VideoPageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_INSTANCE_ID = "";

  public static final String DEFAULT_VID = "";

  public static final String DEFAULT_VIDEO_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String instance_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String video_name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> cover_urls;

  /**
   * Form with no unknown fields, for a message made in code rather than decoded.
   */
  public VideoPageInfo(String instance_id, String vid, String video_name, List<String> cover_urls) {
    this(instance_id, vid, video_name, cover_urls, ByteString.EMPTY);
  }

  public VideoPageInfo(String instance_id, String vid, String video_name, List<String> cover_urls, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.instance_id = instance_id;
    this.vid = vid;
    this.video_name = video_name;
    // Stored as an immutable copy, so later changes to the caller's or a Builder's list do not
    // reach this message. The scalar fields are kept as passed, null included.
    this.cover_urls = Internal.immutableCopyOf("cover_urls", cover_urls);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.instance_id = instance_id;
    builder.vid = vid;
    builder.video_name = video_name;
    // Gives the builder a mutable copy because the message's own list is immutable, so callers can
    // add to builder.cover_urls directly.
    builder.cover_urls = Internal.copyOf(cover_urls);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoPageInfo)) return false;
    VideoPageInfo o = (VideoPageInfo) other;
    // Unknown fields are part of equality, so two messages with equal known fields but different
    // preserved bytes are not equal. The list is compared element by element in order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(instance_id, o.instance_id)
        && Internal.equals(vid, o.vid)
        && Internal.equals(video_name, o.video_name)
        && cover_urls.equals(o.cover_urls);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Cached in the inherited hashCode field, with 0 meaning not yet computed. A message whose
    // hash really is 0 recomputes it on every call, which gives the same answer because every
    // field is final.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (instance_id != null ? instance_id.hashCode() : 0);
      result = result * 37 + (vid != null ? vid.hashCode() : 0);
      result = result * 37 + (video_name != null ? video_name.hashCode() : 0);
      result = result * 37 + cover_urls.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (instance_id != null) builder.append(", instance_id=").append(instance_id);
    if (vid != null) builder.append(", vid=").append(vid);
    if (video_name != null) builder.append(", video_name=").append(video_name);
    if (!cover_urls.isEmpty()) builder.append(", cover_urls=").append(cover_urls);
    // Every piece starts with ", ", so replacing the first two characters puts the prefix in their
    // place. With only vid "v1" set, ", vid=v1" becomes "VideoPageInfo{vid=v1}". With nothing to
    // print the buffer is empty, replace only inserts, and the result is "VideoPageInfo{}".
    return builder.replace(0, 2, "VideoPageInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VideoPageInfo, Builder> {
    public String instance_id;

    public String vid;

    public String video_name;

    public List<String> cover_urls;

    /**
     * Starts with empty strings and an empty mutable list, so a message from a fresh Builder has
     * non-null fields unless a setter passes null.
     */
    public Builder() {
      instance_id = "";
      vid = "";
      video_name = "";
      cover_urls = Internal.newMutableList();
    }

    public Builder instance_id(String instance_id) {
      this.instance_id = instance_id;
      return this;
    }

    public Builder vid(String vid) {
      this.vid = vid;
      return this;
    }

    public Builder video_name(String video_name) {
      this.video_name = video_name;
      return this;
    }

    /**
     * Checks the elements but keeps the caller's list by reference; the copy happens only in
     * build.
     */
    public Builder cover_urls(List<String> cover_urls) {
      Internal.checkElementsNotNull(cover_urls);
      this.cover_urls = cover_urls;
      return this;
    }

    @Override
    public VideoPageInfo build() {
      // Takes any unknown fields gathered by addUnknownFields, as decode and newBuilder supply
      // them.
      return new VideoPageInfo(instance_id, vid, video_name, cover_urls, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoPageInfo extends ProtoAdapter<VideoPageInfo> {
    public ProtoAdapter_VideoPageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoPageInfo.class);
    }

    @Override
    public int encodedSize(VideoPageInfo value) {
      // Must add up exactly what encode writes, with the same fields and tags, so any field added
      // to encode has to be added here too.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.instance_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vid)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.video_name)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.cover_urls)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoPageInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.instance_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vid);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.video_name);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.cover_urls);
      // Unknown fields go last, as raw bytes that already carry their own tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoPageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A repeated tag 1, 2 or 3 overwrites
      // the earlier value, while each tag 4 appends one more entry to cover_urls in arrival order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.instance_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.vid(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.video_name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.cover_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 to 4 are kept rather than dropped, so re-encoding passes them
            // through.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must follow the loop: the token from beginMessage closes this message and hands back the
      // unknown bytes it collected.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VideoPageInfo redact(VideoPageInfo value) {
      // No field here is marked for redaction, so only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Wraps a repeated list of Media messages in one Wire protobuf message, with a Builder and codec
 * shaped like Media's. Each tag-1 entry is a nested Media handled by Media.ADAPTER. Unknown data
 * inside an element therefore stays with that element, while unknown tags at this level stay on
 * the MediaList.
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

public final class MediaList extends AndroidMessage<MediaList, MediaList.Builder> {
  public static final ProtoAdapter<MediaList> ADAPTER = new ProtoAdapter_MediaList();

  public static final Parcelable.Creator<MediaList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.classvideo.Media#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Media> media_list;

  public MediaList(List<Media> media_list) {
    this(media_list, ByteString.EMPTY);
  }

  public MediaList(List<Media> media_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // equals, hashCode and toString call media_list without a null check, so they rely on this
    // copy having produced a list.
    this.media_list = Internal.immutableCopyOf("media_list", media_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder receives its own copy, so adding to it never changes this message.
    builder.media_list = Internal.copyOf(media_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MediaList)) return false;
    MediaList o = (MediaList) other;
    return unknownFields().equals(o.unknownFields())
        && media_list.equals(o.media_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. The
      // list hash takes every element's Media.hashCode into account in order.
      result = result * 37 + media_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!media_list.isEmpty()) builder.append(", media_list=").append(media_list);
    // An empty list prints as "MediaList{}", because the replace over an empty builder inserts
    // only the prefix.
    return builder.replace(0, 2, "MediaList{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MediaList, Builder> {
    public List<Media> media_list;

    public Builder() {
      media_list = Internal.newMutableList();
    }

    /**
     * Rejects null elements but stores the given list itself; the copy happens in build.
     */
    public Builder media_list(List<Media> media_list) {
      Internal.checkElementsNotNull(media_list);
      this.media_list = media_list;
      return this;
    }

    @Override
    public MediaList build() {
      return new MediaList(media_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MediaList extends ProtoAdapter<MediaList> {
    public ProtoAdapter_MediaList() {
      super(FieldEncoding.LENGTH_DELIMITED, MediaList.class);
    }

    @Override
    public int encodedSize(MediaList value) {
      // Each element is written as its own length-delimited tag-1 entry. The size counts every
      // element's Media size plus its tag and length prefix.
      return Media.ADAPTER.asRepeated().encodedSizeWithTag(1, value.media_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MediaList value) throws IOException {
      Media.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.media_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MediaList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence appends one decoded Media, keeping the wire order.
          case 1: builder.media_list.add(Media.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MediaList redact(MediaList value) {
      Builder builder = value.newBuilder();
      // Unlike Media.redact, this also redacts each element through Media.ADAPTER, which clears
      // the unknown fields of every nested Media.
      Internal.redactElements(builder.media_list, Media.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds a playback message-block detail as an immutable Wire protobuf message: a URL prefix string
 * at tag 1, a repeated list of PlaybackMessageBlock at tag 2, and any unrecognised fields carried
 * as raw bytes. Callers create instances through Builder or the constructors. ADAPTER turns
 * messages to and from wire bytes and hands each block to PlaybackMessageBlock.ADAPTER. CREATOR
 * lets Android parcel the message through that same ADAPTER. To change a message, newBuilder
 * copies it back into a Builder, the copy is edited, and build makes a new message.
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

public final class PlaybackMessageBlocksDetail extends AndroidMessage<PlaybackMessageBlocksDetail, PlaybackMessageBlocksDetail.Builder> {
  public static final ProtoAdapter<PlaybackMessageBlocksDetail> ADAPTER = new ProtoAdapter_PlaybackMessageBlocksDetail();

  public static final Parcelable.Creator<PlaybackMessageBlocksDetail> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LINK_PREFIX = "";

  /**
   * 前缀 url
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_prefix;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.playback.PlaybackMessageBlock#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PlaybackMessageBlock> blocks;

  /**
   * Builds with no unknown fields; a null link_prefix passed here stays null, unlike the Builder
   * path, which starts it as the empty string.
   */
  public PlaybackMessageBlocksDetail(String link_prefix, List<PlaybackMessageBlock> blocks) {
    this(link_prefix, blocks, ByteString.EMPTY);
  }

  public PlaybackMessageBlocksDetail(String link_prefix, List<PlaybackMessageBlock> blocks, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.link_prefix = link_prefix;
    this.blocks = Internal.immutableCopyOf("blocks", blocks);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.link_prefix = link_prefix;
    // The builder gets its own list, so adding to builder.blocks cannot touch this message's list.
    builder.blocks = Internal.copyOf(this.blocks);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlaybackMessageBlocksDetail)) return false;
    PlaybackMessageBlocksDetail o = (PlaybackMessageBlocksDetail) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(link_prefix, o.link_prefix)
        && blocks.equals(o.blocks);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really works out to 0 is recomputed on each call, which is still correct.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (link_prefix != null ? link_prefix.hashCode() : 0);
      result = result * 37 + blocks.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (link_prefix != null) builder.append(", link_prefix=").append(link_prefix);
    if (!blocks.isEmpty()) builder.append(", blocks=").append(blocks);
    // Each part starts with ", ", so replacing the first two characters drops that leading
    // separator: link_prefix "a" alone gives "PlaybackMessageBlocksDetail{link_prefix=a}", and
    // with nothing set the empty buffer becomes "PlaybackMessageBlocksDetail{}".
    return builder.replace(0, 2, "PlaybackMessageBlocksDetail{").append('}').toString();
  }

  private static final class ProtoAdapter_PlaybackMessageBlocksDetail extends ProtoAdapter<PlaybackMessageBlocksDetail> {
    public ProtoAdapter_PlaybackMessageBlocksDetail() {
      super(FieldEncoding.LENGTH_DELIMITED, PlaybackMessageBlocksDetail.class);
    }

    @Override
    public int encodedSize(PlaybackMessageBlocksDetail value) {
      // Must count exactly the fields that encode writes, because this size sets the length prefix
      // when the message is nested; a null link_prefix or an empty list adds zero bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.link_prefix)
          + PlaybackMessageBlock.ADAPTER.asRepeated().encodedSizeWithTag(2, value.blocks)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlaybackMessageBlocksDetail value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.link_prefix);
      PlaybackMessageBlock.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.blocks);
      // Unknown fields kept from decoding are written back unchanged after the known ones, so they
      // survive a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlaybackMessageBlocksDetail decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder means that a message with no tag 1 decodes with link_prefix
      // as the empty string rather than null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.link_prefix(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 2 entry holds one block, so repeated entries are appended in the order they
          // appear on the wire.
          case 2: builder.blocks.add(PlaybackMessageBlock.ADAPTER.decode(reader)); break;
          default: {
            // Skips any other tag and records it, so that endMessageAndGetUnknownFields can return
            // it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlaybackMessageBlocksDetail redact(PlaybackMessageBlocksDetail value) {
      Builder builder = value.newBuilder();
      // Redacts each nested block with its own adapter and drops unknown fields; link_prefix is
      // kept as it is.
      Internal.redactElements(builder.blocks, PlaybackMessageBlock.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PlaybackMessageBlocksDetail, Builder> {
    public String link_prefix;

    public List<PlaybackMessageBlock> blocks;

    public Builder() {
      link_prefix = DEFAULT_LINK_PREFIX;
      blocks = Internal.newMutableList();
    }

    /**
     * 前缀 url
     */
    public Builder link_prefix(String link_prefix) {
      this.link_prefix = link_prefix;
      return this;
    }

    public Builder blocks(List<PlaybackMessageBlock> blocks) {
      // Rejects a list with null elements up front; the list itself is stored as given and is
      // copied only when build runs the constructor.
      Internal.checkElementsNotNull(blocks);
      this.blocks = blocks;
      return this;
    }

    @Override
    public PlaybackMessageBlocksDetail build() {
      return new PlaybackMessageBlocksDetail(link_prefix, blocks, super.buildUnknownFields());
    }
  }
}

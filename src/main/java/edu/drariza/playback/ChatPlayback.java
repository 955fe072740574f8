/*
 * Holds an immutable protobuf message of a string prefix and an ordered list of ChatBlock
 * messages, with each nested block encoded and decoded through ChatBlock.ADAPTER. decode appends
 * one block per tag-2 record in arrival order, and build freezes the list; newBuilder hands back a
 * mutable copy of it. Unknown tags are kept at this level, and each nested block keeps its own.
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

public final class ChatPlayback extends AndroidMessage<ChatPlayback, ChatPlayback.Builder> {
  public static final ProtoAdapter<ChatPlayback> ADAPTER = new ProtoAdapter_ChatPlayback();

  public static final Parcelable.Creator<ChatPlayback> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LINK_PREFIX = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_prefix;

  /**
   * Each element is a whole nested ChatBlock, written as its own length-delimited record under tag
   * 2.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.playback.ChatBlock#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChatBlock> blocks;

  public ChatPlayback(String link_prefix, List<ChatBlock> blocks) {
    this(link_prefix, blocks, ByteString.EMPTY);
  }

  public ChatPlayback(String link_prefix, List<ChatBlock> blocks, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.link_prefix = link_prefix;
    // Frozen copy, so later edits to the passed list do not reach the message.
    this.blocks = Internal.immutableCopyOf("blocks", blocks);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.link_prefix = link_prefix;
    // The list is copied, but the ChatBlock elements themselves are shared, which holds up because
    // their fields are final.
    builder.blocks = Internal.copyOf(blocks);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatPlayback)) return false;
    ChatPlayback o = (ChatPlayback) other;
    // Blocks compare element by element in order through ChatBlock.equals, which also compares
    // each block's unknown fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(link_prefix, o.link_prefix)
        && blocks.equals(o.blocks);
  }

  @Override
  public int hashCode() {
    // Cached hash: 0 means not computed yet. The list's hash folds in each block's own cached
    // hash.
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
    // An empty block list is left out, so prefix "p" with no blocks prints
    // "ChatPlayback{link_prefix=p}".
    if (!blocks.isEmpty()) builder.append(", blocks=").append(blocks);
    return builder.replace(0, 2, "ChatPlayback{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChatPlayback, Builder> {
    public String link_prefix;

    public List<ChatBlock> blocks;

    public Builder() {
      link_prefix = "";
      blocks = Internal.newMutableList();
    }

    public Builder link_prefix(String link_prefix) {
      this.link_prefix = link_prefix;
      return this;
    }

    /**
     * Keeps the passed list by reference after the null-element check; build makes the copy.
     */
    public Builder blocks(List<ChatBlock> blocks) {
      Internal.checkElementsNotNull(blocks);
      this.blocks = blocks;
      return this;
    }

    @Override
    public ChatPlayback build() {
      return new ChatPlayback(link_prefix, blocks, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChatPlayback extends ProtoAdapter<ChatPlayback> {
    public ProtoAdapter_ChatPlayback() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatPlayback.class);
    }

    @Override
    public int encodedSize(ChatPlayback value) {
      // For each block, the repeated size adds a key, a length prefix and that block's own
      // encodedSize. It must match what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.link_prefix)
          + ChatBlock.ADAPTER.asRepeated().encodedSizeWithTag(2, value.blocks)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatPlayback value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.link_prefix);
      ChatBlock.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.blocks);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatPlayback decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.link_prefix(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 record decodes as one full ChatBlock with its own unknown fields and is
          // appended, so the order on the wire becomes the order in the list.
          case 2: builder.blocks.add(ChatBlock.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes this level's read after the loop, separately from the nested reads each block did.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChatPlayback redact(ChatPlayback value) {
      Builder builder = value.newBuilder();
      // Replaces each block in the builder's mutable copy with its redacted form, so nested
      // unknown fields are dropped too, not just this level's.
      Internal.redactElements(builder.blocks, ChatBlock.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

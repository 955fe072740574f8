/*
 * Holds two string ids and two string-to-int maps, and converts them to and from protobuf bytes
 * with tags 1 to 4. The private adapter writes each id when non-null and each map as repeated
 * key/value entries, then appends unknown fields; decode fills a fresh Builder, merging map
 * entries as they arrive, and calls build. equals, hashCode, toString and the adapter all use the
 * maps without null checks, so they rely on the constructor leaving a map in each field. CREATOR
 * reuses the adapter so Android parceling carries the same bytes.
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
import java.util.Map;

import okio.ByteString;

/**
 * 白板的数据
 */
public final class BoardData extends AndroidMessage<BoardData, BoardData.Builder> {
  /**
   * Declared before CREATOR, which is built from it; static fields initialise in order, so
   * swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<BoardData> ADAPTER = new ProtoAdapter_BoardData();

  public static final Parcelable.Creator<BoardData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BOARD_ID = "";

  public static final String DEFAULT_COPY_BOARD_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, Integer> packet_range;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String copy_board_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, Integer> copy_range;

  public BoardData(String board_id, Map<String, Integer> packet_range, String copy_board_id,
      Map<String, Integer> copy_range) {
    this(board_id, packet_range, copy_board_id, copy_range, ByteString.EMPTY);
  }

  public BoardData(String board_id, Map<String, Integer> packet_range, String copy_board_id,
      Map<String, Integer> copy_range, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.board_id = board_id;
    // The message keeps the map returned by Internal.immutableCopyOf for the caller's map, and the
    // methods below call equals, hashCode and isEmpty on it directly.
    this.packet_range = Internal.immutableCopyOf("packet_range", packet_range);
    this.copy_board_id = copy_board_id;
    this.copy_range = Internal.immutableCopyOf("copy_range", copy_range);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.board_id = board_id;
    builder.packet_range = Internal.copyOf(packet_range);
    builder.copy_board_id = copy_board_id;
    builder.copy_range = Internal.copyOf(copy_range);
    // Carrying the unknown bytes over lets a rebuilt message re-encode fields this class does not
    // recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BoardData)) return false;
    BoardData o = (BoardData) other;
    // Maps compare by their entries regardless of order, and unknown fields count too; the two ids
    // go through Internal.equals because they may be null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(board_id, o.board_id)
        && packet_range.equals(o.packet_range)
        && Internal.equals(copy_board_id, o.copy_board_id)
        && copy_range.equals(o.copy_range);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      // Map.hashCode sums entry hashes, so it ignores entry order just as equals does; the cache
      // rule is the usual one, with 0 meaning not yet computed.
      result = result * 37 + packet_range.hashCode();
      result = result * 37 + (copy_board_id != null ? copy_board_id.hashCode() : 0);
      result = result * 37 + copy_range.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (board_id != null) builder.append(", board_id=").append(board_id);
    // Empty maps are left out of the text as null ids are, so a message built from a fresh Builder
    // prints "BoardData{board_id=, copy_board_id=}".
    if (!packet_range.isEmpty()) builder.append(", packet_range=").append(packet_range);
    if (copy_board_id != null) builder.append(", copy_board_id=").append(copy_board_id);
    if (!copy_range.isEmpty()) builder.append(", copy_range=").append(copy_range);
    return builder.replace(0, 2, "BoardData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BoardData, Builder> {
    public String board_id;

    public Map<String, Integer> packet_range;

    public String copy_board_id;

    public Map<String, Integer> copy_range;

    public Builder() {
      this.board_id = "";
      // Maps start empty and mutable because decode merges entries into them with putAll instead
      // of replacing them.
      this.packet_range = Internal.newMutableMap();
      this.copy_board_id = "";
      this.copy_range = Internal.newMutableMap();
    }

    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    public Builder packet_range(Map<String, Integer> packet_range) {
      // The caller's map is kept by reference, so changes made to it before build still reach the
      // built message.
      Internal.checkElementsNotNull(packet_range);
      this.packet_range = packet_range;
      return this;
    }

    public Builder copy_board_id(String copy_board_id) {
      this.copy_board_id = copy_board_id;
      return this;
    }

    public Builder copy_range(Map<String, Integer> copy_range) {
      Internal.checkElementsNotNull(copy_range);
      this.copy_range = copy_range;
      return this;
    }

    @Override
    public BoardData build() {
      return new BoardData(board_id, packet_range, copy_board_id, copy_range, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BoardData extends ProtoAdapter<BoardData> {
    /**
     * One map adapter per map field; each reads and writes single entries, the key as STRING in
     * entry field 1 and the value as INT32 in entry field 2.
     */
    private final ProtoAdapter<Map<String, Integer>> packet_range = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT32);

    private final ProtoAdapter<Map<String, Integer>> copy_range = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT32);

    public ProtoAdapter_BoardData() {
      super(FieldEncoding.LENGTH_DELIMITED, BoardData.class);
    }

    @Override
    public int encodedSize(BoardData value) {
      // An empty map adds 0 bytes, and each entry is its own tagged record, e.g. packet_range
      // {"a": 5} costs 7 bytes: entry tag and length (2) around key tag, length and "a" (3) plus
      // value tag and varint 5 (2).
      return (value.board_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.board_id) : 0)
          + packet_range.encodedSizeWithTag(2, value.packet_range)
          + (value.copy_board_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.copy_board_id) : 0)
          + copy_range.encodedSizeWithTag(4, value.copy_range)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BoardData value) throws IOException {
      if (value.board_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.board_id);
      // Every entry goes out under tag 2 as a separate length-delimited record, and the maps sit
      // between the ids to keep tag order 1 to 4.
      packet_range.encodeWithTag(writer, 2, value.packet_range);
      if (value.copy_board_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.copy_board_id);
      copy_range.encodeWithTag(writer, 4, value.copy_range);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BoardData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order and repeat; the ids keep the last value seen.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 record decodes to a map holding one entry, so putAll accumulates them,
          // whereas the packet_range setter would keep only the last; a key seen twice keeps its
          // later value.
          case 2: builder.packet_range.putAll(packet_range.decode(reader)); break;
          case 3: builder.copy_board_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.copy_range.putAll(copy_range.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes this message with the token from beginMessage and attaches the bytes of the
      // unrecognised tags skipped above, so encode writes them back after the known fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BoardData redact(BoardData value) {
      // Keeps both ids and both maps as they are and drops only the unknown fields, since none of
      // the four fields is marked as redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

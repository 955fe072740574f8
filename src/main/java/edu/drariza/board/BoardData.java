/*
 * Describes one board as a protobuf message: its id, a string-to-int map packet_range, a second id
 * copy_board_id with its own copy_range map, and an opaque layout byte string. It follows the same
 * pattern as the other Wire messages here: immutable fields set by the constructor, a Builder for
 * edits and decoding, and a nested ProtoAdapter that writes fields in tag order 1 to 5 and keeps
 * unrecognised tags as unknown bytes. ADAPTER also backs the Parcelable creator, so parcels carry
 * the same encoding.
 */
package edu.drariza.board;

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

public final class BoardData extends AndroidMessage<BoardData, BoardData.Builder> {
    public static final ProtoAdapter<BoardData> ADAPTER = new ProtoAdapter_BoardData();

    public static final Parcelable.Creator<BoardData> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_BOARD_ID = "";

    public static final String DEFAULT_COPY_BOARD_ID = "";

    /**
     * Default for layout is the empty byte string, matching the Builder's initial value.
     */
    public static final ByteString DEFAULT_LAYOUT = ByteString.EMPTY;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String board_id;

    /**
     * On the wire a protobuf map is a repeated entry of a STRING key and an INT32 value under tag
     * 2, one entry per key.
     */
    @WireField(
            tag = 2,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Map<String, Integer> packet_range;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String copy_board_id;

    @WireField(
            tag = 4,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Map<String, Integer> copy_range;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString layout;

    public BoardData(String board_id, Map<String, Integer> packet_range, String copy_board_id,
            Map<String, Integer> copy_range, ByteString layout) {
        this(board_id, packet_range, copy_board_id, copy_range, layout, ByteString.EMPTY);
    }

    public BoardData(String board_id, Map<String, Integer> packet_range, String copy_board_id,
            Map<String, Integer> copy_range, ByteString layout, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.board_id = board_id;
        // Both maps go through Internal helpers, while the two ids and layout are stored as passed
        // and may be null; equals, hashCode and toString guard those three and treat the maps as
        // always present.
        this.packet_range = Internal.immutableCopyOf("packet_range", packet_range);
        this.copy_board_id = copy_board_id;
        this.copy_range = Internal.immutableCopyOf("copy_range", copy_range);
        this.layout = layout;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.board_id = board_id;
        builder.packet_range = Internal.copyOf(packet_range);
        builder.copy_board_id = copy_board_id;
        builder.copy_range = Internal.copyOf(copy_range);
        builder.layout = layout;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BoardData)) return false;
        BoardData o = (BoardData) other;
        // Unknown fields take part in equality, so two boards with the same known fields but
        // different unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(board_id, o.board_id)
                && packet_range.equals(o.packet_range)
                && Internal.equals(copy_board_id, o.copy_board_id)
                && copy_range.equals(o.copy_range)
                && Internal.equals(layout, o.layout);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Cached hash, 0 meaning not yet computed; fields are final so the value cannot go stale.
        // Each field is folded in with a factor of 37 in declaration order, so reordering these
        // lines changes every hash.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
            result = result * 37 + packet_range.hashCode();
            result = result * 37 + (copy_board_id != null ? copy_board_id.hashCode() : 0);
            result = result * 37 + copy_range.hashCode();
            result = result * 37 + (layout != null ? layout.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (board_id != null) builder.append(", board_id=").append(board_id);
        if (!packet_range.isEmpty()) builder.append(", packet_range=").append(packet_range);
        if (copy_board_id != null) builder.append(", copy_board_id=").append(copy_board_id);
        if (!copy_range.isEmpty()) builder.append(", copy_range=").append(copy_range);
        if (layout != null) builder.append(", layout=").append(layout);
        // The leading ", " of the first present field becomes "BoardData{"; with board_id "b1",
        // copy_board_id and layout null and both maps empty it prints "BoardData{board_id=b1}".
        return builder.replace(0, 2, "BoardData{").append('}').toString();
    }

    private static final class ProtoAdapter_BoardData extends ProtoAdapter<BoardData> {
        /**
         * Map adapters are built once per adapter instance and reused by encodedSize, encode and
         * decode, so the three agree on the entry format.
         */
        private final ProtoAdapter<Map<String, Integer>> packet_range;

        private final ProtoAdapter<Map<String, Integer>> copy_range;

        public ProtoAdapter_BoardData() {
            super(FieldEncoding.LENGTH_DELIMITED, BoardData.class);
            this.packet_range = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT32);
            this.copy_range = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT32);
        }

        @Override
        public int encodedSize(BoardData value) {
            // Must equal the byte count encode produces, field for field plus unknown bytes,
            // because the message is length-delimited and this size precedes its bytes when
            // nested.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.board_id)
                    + packet_range.encodedSizeWithTag(2, value.packet_range)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.copy_board_id)
                    + copy_range.encodedSizeWithTag(4, value.copy_range)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.layout)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BoardData value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.board_id);
            packet_range.encodeWithTag(writer, 2, value.packet_range);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.copy_board_id);
            copy_range.encodeWithTag(writer, 4, value.copy_range);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.layout);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BoardData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag 2 or 4 occurrence decodes as a single entry and putAll merges it
                    // into the builder map, so a repeated key keeps its later value: "a"->1 then
                    // "a"->5 leaves "a"->5.
                    case 2: builder.packet_range.putAll(packet_range.decode(reader)); break;
                    case 3: builder.copy_board_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.copy_range.putAll(copy_range.decode(reader)); break;
                    case 5: builder.layout(ProtoAdapter.BYTES.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Missing tags keep Builder defaults, so a decoded board has "" ids, empty maps and an
            // empty layout instead of null.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public BoardData redact(BoardData value) {
            // There are no nested messages to redact, so only unknown fields are dropped; every
            // known field, layout included, passes through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BoardData, Builder> {
        public String board_id;

        public Map<String, Integer> packet_range;

        public String copy_board_id;

        public Map<String, Integer> copy_range;

        public ByteString layout;

        /**
         * Maps start mutable so decode can merge entries into them with putAll.
         */
        public Builder() {
            board_id = "";
            packet_range = Internal.newMutableMap();
            copy_board_id = "";
            copy_range = Internal.newMutableMap();
            layout = ByteString.EMPTY;
        }

        public Builder board_id(String board_id) {
            this.board_id = board_id;
            return this;
        }

        public Builder packet_range(Map<String, Integer> packet_range) {
            // Null entries are rejected before storing; the map is kept by reference, so caller
            // edits made before build are seen.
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

        public Builder layout(ByteString layout) {
            this.layout = layout;
            return this;
        }

        @Override
        public BoardData build() {
            return new BoardData(board_id, packet_range, copy_board_id, copy_range, layout, super.buildUnknownFields());
        }
    }
}

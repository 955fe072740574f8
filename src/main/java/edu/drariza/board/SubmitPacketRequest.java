/*
 * SubmitPacketRequest is an immutable Wire protobuf message carrying a list of Packet messages
 * with board, operator, room and page ids, a force_submit flag and a BoardType. It is built
 * through Builder or by ADAPTER.decode, which fills a Builder from the wire and builds it, while
 * newBuilder gives an editable copy of an existing request. Encoding writes tags 1 to 7 in order
 * and then the unknown-field bytes kept from decoding, and CREATOR carries the same encoding
 * through an Android Parcel.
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
import java.util.List;

import okio.ByteString;

public final class SubmitPacketRequest extends AndroidMessage<SubmitPacketRequest, SubmitPacketRequest.Builder> {
  public static final ProtoAdapter<SubmitPacketRequest> ADAPTER = new ProtoAdapter_SubmitPacketRequest();

  public static final Parcelable.Creator<SubmitPacketRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BOARD_ID = "";

  public static final String DEFAULT_OPERATOR_ID = "";

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_PAGE_ID = "";

  public static final Boolean DEFAULT_FORCE_SUBMIT = false;

  /**
   * Unlike the string defaults, board_type starts at BoardTypePage, and the Builder sets the same
   * value, so a request built without calling board_type still names that type.
   */
  public static final BoardType DEFAULT_BOARD_TYPE = BoardType.BoardTypePage;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board_id;

  /**
   * 操作人id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_id;

  /**
   * 房间ID
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 笔迹包列表
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Packet#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Packet> packet_list;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  /**
   * Boxed, so a request made through the constructor can hold null, which encode then leaves out;
   * the Builder starts it at false instead.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean force_submit;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.board.BoardType#ADAPTER"
  )
  public final BoardType board_type;

  public SubmitPacketRequest(String board_id, String operator_id, String room_id,
      List<Packet> packet_list, String page_id, Boolean force_submit, BoardType board_type) {
    this(board_id, operator_id, room_id, packet_list, page_id, force_submit, board_type, ByteString.EMPTY);
  }

  public SubmitPacketRequest(String board_id, String operator_id, String room_id,
      List<Packet> packet_list, String page_id, Boolean force_submit, BoardType board_type,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.board_id = board_id;
    this.operator_id = operator_id;
    this.room_id = room_id;
    // packet_list is the only repeated field and is stored as an immutable copy, so it is never
    // null after construction and later edits to the caller's list do not show here.
    this.packet_list = Internal.immutableCopyOf("packet_list", packet_list);
    this.page_id = page_id;
    this.force_submit = force_submit;
    this.board_type = board_type;
  }

  /**
   * The Packet list is copied into a mutable list, so appending through the builder leaves this
   * request unchanged; unknown fields are carried over for the rebuilt message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.board_id = board_id;
    builder.operator_id = operator_id;
    builder.room_id = room_id;
    builder.packet_list = Internal.copyOf(packet_list);
    builder.page_id = page_id;
    builder.force_submit = force_submit;
    builder.board_type = board_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitPacketRequest)) return false;
    SubmitPacketRequest o = (SubmitPacketRequest) other;
    // Equality covers the unknown-field bytes as well as all seven fields; strings, the Boolean
    // and the enum compare null-safely.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(board_id, o.board_id)
        && Internal.equals(operator_id, o.operator_id)
        && Internal.equals(room_id, o.room_id)
        && packet_list.equals(o.packet_list)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(force_submit, o.force_submit)
        && Internal.equals(board_type, o.board_type);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; 0 means not yet computed, so a hash that truly
    // equals 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Fields fold in tag order as result * 37 + hash with null as 0; a running value of 2 and a
      // board_id hash of 5 give 2 * 37 + 5 = 79.
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      result = result * 37 + (operator_id != null ? operator_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + packet_list.hashCode();
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (force_submit != null ? force_submit.hashCode() : 0);
      result = result * 37 + (board_type != null ? board_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended with a leading ", "; null fields and an empty packet_list are
    // left out.
    if (board_id != null) builder.append(", board_id=").append(board_id);
    if (operator_id != null) builder.append(", operator_id=").append(operator_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (!packet_list.isEmpty()) builder.append(", packet_list=").append(packet_list);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (force_submit != null) builder.append(", force_submit=").append(force_submit);
    if (board_type != null) builder.append(", board_type=").append(board_type);
    // The leading ", " is swapped for the class name, so ", room_id=r1, force_submit=true" becomes
    // "SubmitPacketRequest{room_id=r1, force_submit=true}".
    return builder.replace(0, 2, "SubmitPacketRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitPacketRequest, Builder> {
    public String board_id;

    public String operator_id;

    public String room_id;

    public List<Packet> packet_list;

    public String page_id;

    public Boolean force_submit;

    public BoardType board_type;

    /**
     * Defaults match the DEFAULT_ constants, and packet_list starts as an empty mutable list
     * because decode adds to it directly rather than through packet_list().
     */
    public Builder() {
      board_id = "";
      operator_id = "";
      room_id = "";
      packet_list = Internal.newMutableList();
      page_id = "";
      force_submit = false;
      board_type = BoardType.BoardTypePage;
    }

    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    public Builder board_type(BoardType board_type) {
      this.board_type = board_type;
      return this;
    }

    public Builder force_submit(Boolean force_submit) {
      this.force_submit = force_submit;
      return this;
    }

    /**
     * 操作人id
     */
    public Builder operator_id(String operator_id) {
      this.operator_id = operator_id;
      return this;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    /**
     * 房间ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 笔迹包列表
     */
    public Builder packet_list(List<Packet> packet_list) {
      // A null element fails here; the given list is kept as is, so later changes to it still show
      // in the builder until build copies it.
      Internal.checkElementsNotNull(packet_list);
      this.packet_list = packet_list;
      return this;
    }

    @Override
    public SubmitPacketRequest build() {
      // Unknown fields added while decoding or copied in by newBuilder are gathered into one
      // ByteString and passed to the constructor.
      return new SubmitPacketRequest(board_id, operator_id, room_id, packet_list, page_id, force_submit, board_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitPacketRequest extends ProtoAdapter<SubmitPacketRequest> {
    public ProtoAdapter_SubmitPacketRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitPacketRequest.class);
    }

    @Override
    public int encodedSize(SubmitPacketRequest value) {
      // Has to equal the byte count encode writes, field for field plus unknown bytes; a null
      // field adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.board_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.operator_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.room_id)
          + Packet.ADAPTER.asRepeated().encodedSizeWithTag(4, value.packet_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.force_submit)
          + BoardType.ADAPTER.encodedSizeWithTag(7, value.board_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitPacketRequest value) throws IOException {
      // Tag order 1 to 7 is fixed here; each Packet in packet_list is written as its own tag 4
      // entry.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.board_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.operator_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.room_id);
      Packet.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.packet_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.force_submit);
      BoardType.ADAPTER.encodeWithTag(writer, 7, value.board_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitPacketRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the message end; a scalar tag seen twice keeps the later
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 4 adds one Packet, so the list keeps the order of the input.
          case 4: builder.packet_list.add(Packet.ADAPTER.decode(reader)); break;
          case 5: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.force_submit(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: {
            try {
              builder.board_type(BoardType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown BoardType number makes the adapter throw; the number is stored as a tag
              // 7 varint unknown field and board_type keeps its earlier or default value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognised tags are skipped by the reader but buffered, then handed back by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitPacketRequest redact(SubmitPacketRequest value) {
      // Only the Packet elements are redacted, through Packet.ADAPTER; the id strings, flag and
      // board type pass through unchanged and unknown fields are cleared.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.packet_list, Packet.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

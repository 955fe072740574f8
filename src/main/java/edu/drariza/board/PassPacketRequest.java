/*
 * Carries a batch of Packet operations, plus the board, operator, room and page ids and the board
 * type, as a protobuf message that can be encoded, decoded and parceled through ADAPTER. A Builder
 * starts from empty strings, an empty list and BoardTypePage, decode overwrites whichever tags
 * arrive, and build freezes the result into an immutable message. Unrecognised tags and
 * unrecognised board_type numbers are kept as unknown-field bytes and written back after the known
 * fields on encode, so they survive a decode and re-encode. newBuilder copies every field back
 * into a Builder for edits.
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

/**
 * 请求传输操作包
 */
public final class PassPacketRequest extends AndroidMessage<PassPacketRequest, PassPacketRequest.Builder> {
  public static final ProtoAdapter<PassPacketRequest> ADAPTER = new ProtoAdapter_PassPacketRequest();

  public static final Parcelable.Creator<PassPacketRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants match the values the Builder constructor assigns, so a field absent
   * on the wire decodes to them.
   */
  public static final BoardType DEFAULT_BOARD_TYPE = BoardType.BoardTypePage;

  public static final String DEFAULT_BOARD_ID = "";

  public static final String DEFAULT_OPERATOR_ID = "";

  public static final String DEFAULT_PAGE_ID = "";

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * 黑板id
   */
  @WireField(
           tag = 1,
           adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board_id;

  /**
   * 发送操作包用户id
   */
  @WireField(
           tag = 2,
           adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_id;

  /**
   * 房间id
   */
  @WireField(
           tag = 3,
           adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 操作包集合
   */
  @WireField(
           tag = 4,
           adapter = "edu.drariza.board.Packet#ADAPTER",
           label = WireField.Label.REPEATED
  )
  public final List<Packet> packet_list;

  /**
   * 每页id
   */
  @WireField(
           tag = 5,
           adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  /**
   * 黑板类型
   */
  @WireField(
           tag = 6,
           adapter = "edu.drariza.board.BoardType#ADAPTER"
  )
  public final BoardType board_type;

  public PassPacketRequest(String board_id, String operator_id, String room_id,
      List<Packet> packet_list, String page_id, BoardType board_type) {
    this(board_id, operator_id, room_id, packet_list, page_id, board_type, ByteString.EMPTY);
  }

  public PassPacketRequest(String board_id, String operator_id, String room_id,
      List<Packet> packet_list, String page_id, BoardType board_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.board_id = board_id;
    this.operator_id = operator_id;
    this.room_id = room_id;
    // Only the list is copied; the strings and enum are stored as given, including null when
    // passed directly to this constructor.
    this.packet_list = Internal.immutableCopyOf("packet_list", packet_list);
    this.page_id = page_id;
    this.board_type = board_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.board_id = board_id;
    builder.operator_id = operator_id;
    builder.room_id = room_id;
    // A fresh mutable copy, so adding to the builder's list cannot touch the immutable list held
    // by this message.
    builder.packet_list = Internal.copyOf(this.packet_list);
    builder.page_id = page_id;
    builder.board_type = board_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PassPacketRequest)) return false;
    PassPacketRequest o = (PassPacketRequest) other;
    // Unknown-field bytes take part in equality, so two requests with equal known fields but
    // different retained unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(board_id, o.board_id)
        && Internal.equals(operator_id, o.operator_id)
        && Internal.equals(room_id, o.room_id)
        && packet_list.equals(o.packet_list)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(board_type, o.board_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Fields are folded in declaration order with multiplier 37 and null counted as 0, the same
      // fields that equals compares.
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      result = result * 37 + (operator_id != null ? operator_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + packet_list.hashCode();
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (board_type != null ? board_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Unlike the message constructor, the Builder never leaves these null unless a setter is given
    // null, so built requests normally print every string field, even empty ones.
    if (board_id != null) builder.append(", board_id=").append(board_id);
    if (operator_id != null) builder.append(", operator_id=").append(operator_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (!packet_list.isEmpty()) builder.append(", packet_list=").append(packet_list);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (board_type != null) builder.append(", board_type=").append(board_type);
    return builder.replace(0, 2, "PassPacketRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PassPacketRequest, Builder> {
    public String board_id;

    public String operator_id;

    public String room_id;

    public List<Packet> packet_list;

    public String page_id;

    public BoardType board_type;

    /**
     * Starting values give decode a complete message even when the sender omitted fields: a
     * request carrying only tag 1 still builds with empty ids, an empty packet list and
     * BoardTypePage.
     */
    public Builder() {
      board_id = "";
      operator_id = "";
      room_id = "";
      packet_list = Internal.newMutableList();
      page_id = "";
      board_type = BoardType.BoardTypePage;
    }

    /**
     * 黑板id
     */
    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    /**
     * 发送操作包用户id
     */
    public Builder operator_id(String operator_id) {
      this.operator_id = operator_id;
      return this;
    }

    /**
     * 房间id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 操作包集合
     */
    public Builder packet_list(List<Packet> packet_list) {
      Internal.checkElementsNotNull(packet_list);
      // The caller's list is kept by reference, so decode's later add calls would go into that
      // same list if this builder were reused there.
      this.packet_list = packet_list;
      return this;
    }

    /**
     * 每页id
     */
    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    /**
     * 黑板类型
     */
    public Builder board_type(BoardType board_type) {
      this.board_type = board_type;
      return this;
    }

    @Override
    public PassPacketRequest build() {
      return new PassPacketRequest(board_id, operator_id, room_id, packet_list, page_id, board_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PassPacketRequest extends ProtoAdapter<PassPacketRequest> {
    public ProtoAdapter_PassPacketRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PassPacketRequest.class);
    }

    @Override
    public int encodedSize(PassPacketRequest value) {
      // Must sum exactly the fields that encode writes, in the same tags, because the writer
      // relies on this size when the message is nested as a length-delimited field.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.board_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.operator_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.room_id)
          + Packet.ADAPTER.asRepeated().encodedSizeWithTag(4, value.packet_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page_id)
          + BoardType.ADAPTER.encodedSizeWithTag(6, value.board_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PassPacketRequest value) throws IOException {
      // Fields go out in tag order 1 to 6, and retained unknown bytes are appended last.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.board_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.operator_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.room_id);
      Packet.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.packet_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page_id);
      BoardType.ADAPTER.encodeWithTag(writer, 6, value.board_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PassPacketRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Packets are appended rather than set, so each tag-4 record adds one more element in
          // arrival order.
          case 4: builder.packet_list.add(Packet.ADAPTER.decode(reader)); break;
          case 5: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: {
            try {
              builder.board_type(BoardType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A board_type number with no matching constant leaves the builder's current value,
              // BoardTypePage unless an earlier tag 6 set it, and keeps the raw number as an
              // unknown varint so re-encoding preserves it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown bytes skipped with readUnknownField are collected by the reader and attached here,
      // before build copies them into the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PassPacketRequest redact(PassPacketRequest value) {
      Builder builder = value.newBuilder();
      // Only the packets are redacted; the string ids and board type pass through unchanged and
      // retained unknown bytes are dropped.
      Internal.redactElements(builder.packet_list, Packet.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

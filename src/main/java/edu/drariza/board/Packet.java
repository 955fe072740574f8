/*
 * Holds a protobuf message of three strings, two int32 values and a repeated list of opaque byte
 * strings, and converts it to and from the wire format through ProtoAdapter_Packet. Decoding fills
 * a Builder whose fields all start at non-null defaults, then build() hands them to the
 * constructor. newBuilder() copies an instance back into a Builder for editing. Encoding writes
 * tags 1 to 6 in order, followed by any unknown bytes kept from decoding. OperatorPacketInfo nests
 * this message through ADAPTER.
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
 * 描述：操作打包在一起的消息
 */
public final class Packet extends AndroidMessage<Packet, Packet.Builder> {
  public static final ProtoAdapter<Packet> ADAPTER = new ProtoAdapter_Packet();
  public static final Parcelable.Creator<Packet> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are read only by the Builder constructor. A Packet decoded without a given
   * scalar tag therefore gets 0 or the empty string for it, whereas the public constructors pass
   * null through unchanged.
   */
  public static final Integer DEFAULT_PACKET_ID = 0;

  public static final String DEFAULT_BOARD_ID = "";

  public static final String DEFAULT_OPERATOR_ID = "";

  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_OPERATOR_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  /**
   * Packet对应的Id
   */
  public final Integer packet_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  /**
   * 板书的id
   */
  public final String board_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_id;

  /**
   * Each element is kept as raw bytes, and nothing here parses them. decode appends one element
   * for each tag 4 entry, in arrival order.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REPEATED
  )
  /**
   * 操作的内容
   */
  public final List<ByteString> actions;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  /**
   * 版本号
   */
  public final Integer version;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_name;

  public Packet(Integer packet_id, String board_id, String operator_id,
      List<ByteString> actions, Integer version, String operator_name) {
    this(packet_id, board_id, operator_id, actions, version, operator_name, ByteString.EMPTY);
  }

  public Packet(Integer packet_id, String board_id, String operator_id,
      List<ByteString> actions, Integer version, String operator_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.packet_id = packet_id;
    this.board_id = board_id;
    this.operator_id = operator_id;
    this.actions = Internal.immutableCopyOf("actions", actions);
    this.version = version;
    this.operator_name = operator_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.packet_id = packet_id;
    builder.board_id = board_id;
    builder.operator_id = operator_id;
    // Only the list needs Internal.copyOf, since the other fields hold immutable Integer and
    // String values that can be shared as they are.
    builder.actions = Internal.copyOf(this.actions);
    builder.version = version;
    builder.operator_name = operator_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Packet)) return false;
    Packet o = (Packet) other;
    // actions is compared with List.equals, element by element in order, so the same byte strings
    // in a different order make two packets unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(packet_id, o.packet_id)
        && Internal.equals(board_id, o.board_id)
        && Internal.equals(operator_id, o.operator_id)
        && actions.equals(o.actions)
        && Internal.equals(version, o.version)
        && Internal.equals(operator_name, o.operator_name);
  }

  @Override
  public int hashCode() {
    // A stored 0 means the hash is not yet computed. Each field is folded in with multiplier 37 in
    // declaration order, with a null field counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (packet_id != null ? packet_id.hashCode() : 0);
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      result = result * 37 + (operator_id != null ? operator_id.hashCode() : 0);
      result = result * 37 + actions.hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (operator_name != null ? operator_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (packet_id != null) builder.append(", packet_id=").append(packet_id);
    if (board_id != null) builder.append(", board_id=").append(board_id);
    if (operator_id != null) builder.append(", operator_id=").append(operator_id);
    if (!actions.isEmpty()) builder.append(", actions=").append(actions);
    if (version != null) builder.append(", version=").append(version);
    if (operator_name != null) builder.append(", operator_name=").append(operator_name);
    // The leading ", " of the first present part is replaced by the prefix, so packet_id = 7 with
    // board_id = "b" gives "Packet{packet_id=7, board_id=b}". A packet from an untouched Builder
    // prints "Packet{packet_id=0, board_id=, operator_id=, version=0, operator_name=}", because
    // its defaults are not null.
    return builder.replace(0, 2, "Packet{").append('}').toString();
  }

  private static final class ProtoAdapter_Packet extends ProtoAdapter<Packet> {
    public ProtoAdapter_Packet() {
      super(FieldEncoding.LENGTH_DELIMITED, Packet.class);
    }

    @Override
    public int encodedSize(Packet value) {
      // This must list the same fields and tags as encode(), because the length written in front
      // of each nested Packet inside OperatorPacketInfo is taken from this sum.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.packet_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.board_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.operator_id)
          + ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(4, value.actions)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.version)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.operator_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Packet value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.packet_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.board_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.operator_id);
      ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 4, value.actions);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.version);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.operator_name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Packet decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1. Scalar tags overwrite earlier values, so a repeated
      // occurrence keeps the last one, while tag 4 appends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.packet_id(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.actions.add(ProtoAdapter.BYTES.decode(reader)); break;
          case 5: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.operator_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are kept by the reader and attached below, so re-encoding writes
            // them back after tag 6.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Packet redact(Packet value) {
      // No field of this message is marked for redaction, so redacting only strips unknown fields.
      // OperatorPacketInfo relies on this for each nested Packet.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Packet, Builder> {
    public Integer packet_id;

    public String board_id;

    public String operator_id;

    public List<ByteString> actions;

    public Integer version;

    public String operator_name;

    /**
     * Because every field starts non-null, build() on an untouched Builder yields packet_id 0,
     * version 0, empty strings and an empty actions list.
     */
    public Builder() {
      packet_id = DEFAULT_PACKET_ID;
      board_id = DEFAULT_BOARD_ID;
      operator_id = DEFAULT_OPERATOR_ID;
      actions = Internal.newMutableList();
      version = DEFAULT_VERSION;
      operator_name = DEFAULT_OPERATOR_NAME;
    }

    /**
     * Packet对应的Id
     */
    public Builder packet_id(Integer packet_id) {
      this.packet_id = packet_id;
      return this;
    }

    /**
     * 板书的id
     */
    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    public Builder operator_id(String operator_id) {
      this.operator_id = operator_id;
      return this;
    }

    /**
     * 操作的内容
     */
    public Builder actions(List<ByteString> actions) {
      // Null elements are rejected here, but the list is kept by reference, so later changes by
      // the caller still reach build().
      Internal.checkElementsNotNull(actions);
      this.actions = actions;
      return this;
    }

    /**
     * 版本号
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder operator_name(String operator_name) {
      this.operator_name = operator_name;
      return this;
    }

    @Override
    public Packet build() {
      // Called at the end of each decode and to finish an edit begun with newBuilder(). Unknown
      // fields added to the builder are attached at this point.
      return new Packet(packet_id, board_id, operator_id, actions, version, operator_name, super.buildUnknownFields());
    }
  }
}

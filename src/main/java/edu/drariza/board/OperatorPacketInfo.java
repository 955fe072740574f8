/*
 * Holds a protobuf message made of a repeated string field, a repeated field of nested Packet
 * messages and one int32, and converts it to and from the wire format. Decoding runs through
 * ProtoAdapter_OperatorPacketInfo, which fills a Builder tag by tag and then calls build(), which
 * runs the constructor. Encoding writes the final fields back out in tag order. newBuilder()
 * copies an instance into a Builder, so an instance is edited by building a new one, and unknown
 * tags kept from decoding travel along in unknownFields.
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

public final class OperatorPacketInfo extends AndroidMessage<OperatorPacketInfo, OperatorPacketInfo.Builder> {
  public static final ProtoAdapter<OperatorPacketInfo> ADAPTER = new ProtoAdapter_OperatorPacketInfo();
  public static final Parcelable.Creator<OperatorPacketInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder constructor reads this default. A message decoded without tag 3 therefore
   * reports 0 rather than null, while the public constructors pass null through unchanged.
   */
  public static final Integer DEFAULT_MAX_PACKET_ID = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  /**
   * 操作包的cdn下载地址
   */
  public final List<String> cdn_packet_url;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.board.Packet#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Packet> packet_list;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  /**
   * 最大Packet ID
   */
  public final Integer max_packet_id;

  public OperatorPacketInfo(List<String> cdn_packet_url, List<Packet> packet_list,
      Integer max_packet_id) {
    this(cdn_packet_url, packet_list, max_packet_id, ByteString.EMPTY);
  }

  public OperatorPacketInfo(List<String> cdn_packet_url, List<Packet> packet_list,
      Integer max_packet_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Both lists are stored through Internal.immutableCopyOf, so the instance's lists stay fixed
    // even though the Builder that supplied them can keep changing.
    this.cdn_packet_url = Internal.immutableCopyOf("cdn_packet_url", cdn_packet_url);
    this.packet_list = Internal.immutableCopyOf("packet_list", packet_list);
    this.max_packet_id = max_packet_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Internal.copyOf gives the builder lists of its own, so adding to the builder leaves this
    // instance as it was.
    builder.cdn_packet_url = Internal.copyOf(this.cdn_packet_url);
    builder.packet_list = Internal.copyOf(this.packet_list);
    builder.max_packet_id = this.max_packet_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OperatorPacketInfo)) return false;
    OperatorPacketInfo o = (OperatorPacketInfo) other;
    // Unknown fields take part in equality, so two instances with identical known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && cdn_packet_url.equals(o.cdn_packet_url)
        && packet_list.equals(o.packet_list)
        && Internal.equals(max_packet_id, o.max_packet_id);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field inherited from the message base, and 0 means not yet computed. A
    // hash that really comes out as 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + cdn_packet_url.hashCode();
      result = result * 37 + packet_list.hashCode();
      result = result * 37 + (max_packet_id != null ? max_packet_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!cdn_packet_url.isEmpty()) builder.append(", cdn_packet_url=").append(cdn_packet_url);
    if (!packet_list.isEmpty()) builder.append(", packet_list=").append(packet_list);
    if (max_packet_id != null) builder.append(", max_packet_id=").append(max_packet_id);
    // Every present part starts with ", ", and replacing the first two characters swaps that
    // separator for the prefix. With only max_packet_id = 5 set, ", max_packet_id=5" becomes
    // "OperatorPacketInfo{max_packet_id=5}". With nothing set, the empty builder yields
    // "OperatorPacketInfo{}".
    return builder.replace(0, 2, "OperatorPacketInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_OperatorPacketInfo extends ProtoAdapter<OperatorPacketInfo> {
    public ProtoAdapter_OperatorPacketInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, OperatorPacketInfo.class);
    }

    @Override
    public int encodedSize(OperatorPacketInfo value) {
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.cdn_packet_url)
          + Packet.ADAPTER.asRepeated().encodedSizeWithTag(2, value.packet_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.max_packet_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OperatorPacketInfo value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.cdn_packet_url);
      Packet.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.packet_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.max_packet_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OperatorPacketInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop. The token from
      // beginMessage must be handed back to endMessageAndGetUnknownFields after the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.cdn_packet_url.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.packet_list.add(Packet.ADAPTER.decode(reader)); break;
          // Tag 3 holds a single value, so if it appears more than once, the last one read wins.
          // Tags 1 and 2 instead append in arrival order.
          case 3: builder.max_packet_id(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OperatorPacketInfo redact(OperatorPacketInfo value) {
      Builder builder = value.newBuilder();
      // Each nested Packet is redacted by its own adapter, and the unknown fields are cleared
      // here. The URL strings and max_packet_id are left as they are.
      Internal.redactElements(builder.packet_list, Packet.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<OperatorPacketInfo, Builder> {
    public List<String> cdn_packet_url;

    public List<Packet> packet_list;

    public Integer max_packet_id;

    public Builder() {
      cdn_packet_url = Internal.newMutableList();
      packet_list = Internal.newMutableList();
      max_packet_id = DEFAULT_MAX_PACKET_ID;
    }

    /**
     * 操作包的cdn下载地址
     */
    public Builder cdn_packet_url(List<String> cdn_packet_url) {
      // Null elements are rejected up front, but the list itself is kept by reference. Changes the
      // caller makes to it before build() still show up in the built message.
      Internal.checkElementsNotNull(cdn_packet_url);
      this.cdn_packet_url = cdn_packet_url;
      return this;
    }

    public Builder packet_list(List<Packet> packet_list) {
      Internal.checkElementsNotNull(packet_list);
      this.packet_list = packet_list;
      return this;
    }

    /**
     * 最大Packet ID
     */
    public Builder max_packet_id(Integer max_packet_id) {
      this.max_packet_id = max_packet_id;
      return this;
    }

    @Override
    public OperatorPacketInfo build() {
      return new OperatorPacketInfo(cdn_packet_url, packet_list, max_packet_id, super.buildUnknownFields());
    }
  }
}

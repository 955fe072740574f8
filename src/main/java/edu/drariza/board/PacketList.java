/*
 * Wraps an ordered, immutable list of Packet messages as a protobuf message with one repeated
 * field, tag 1, and moves it to and from wire bytes and Android Parcels through the shared
 * ADAPTER. Decoding fills a Builder, appends one element per tag-1 record and keeps unrecognised
 * tags as unknown bytes. Builder.build then copies the list into the message, and newBuilder hands
 * back a mutable copy, so a message is changed only by building a new one.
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

public final class PacketList extends AndroidMessage<PacketList, PacketList.Builder> {
  /**
   * CREATOR below reads this field during static initialisation, so it must stay declared first or
   * newCreator would receive null.
   */
  public static final ProtoAdapter<PacketList> ADAPTER = new ProtoAdapter_PacketList();

  public static final Parcelable.Creator<PacketList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * 操作包集合
   */
  @WireField(
           tag = 1,
           adapter = "edu.drariza.board.Packet#ADAPTER",
           label = WireField.Label.REPEATED
  )
  public final List<Packet> packet_list;

  public PacketList(List<Packet> packet_list) {
    this(packet_list, ByteString.EMPTY);
  }

  public PacketList(List<Packet> packet_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The caller's list is copied into an unmodifiable one, so later changes to that list or to a
    // builder's list do not reach this message.
    this.packet_list = Internal.immutableCopyOf("packet_list", packet_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.packet_list = Internal.copyOf(this.packet_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PacketList)) return false;
    PacketList o = (PacketList) other;
    return unknownFields().equals(o.unknownFields())
        && packet_list.equals(o.packet_list);
  }

  @Override
  public int hashCode() {
    // The value is cached in the inherited hashCode field, where zero means not yet computed; a
    // result that is exactly zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + packet_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!packet_list.isEmpty()) builder.append(", packet_list=").append(packet_list);
    // Every present field is prefixed with ", ", so replacing the first two characters puts the
    // class name in place of the leading separator; with an empty list the builder is empty,
    // replace clamps to its length, and the output is PacketList{}.
    return builder.replace(0, 2, "PacketList{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PacketList, Builder> {
    public List<Packet> packet_list;

    public Builder() {
      packet_list = Internal.newMutableList();
    }

    /**
     * 操作包集合
     */
    public Builder packet_list(List<Packet> packet_list) {
      // Null elements are rejected here, but the list itself is kept by reference and is only
      // copied when build runs.
      Internal.checkElementsNotNull(packet_list);
      this.packet_list = packet_list;
      return this;
    }

    @Override
    public PacketList build() {
      return new PacketList(packet_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PacketList extends ProtoAdapter<PacketList> {
    public ProtoAdapter_PacketList() {
      super(FieldEncoding.LENGTH_DELIMITED, PacketList.class);
    }

    @Override
    public int encodedSize(PacketList value) {
      return Packet.ADAPTER.asRepeated().encodedSizeWithTag(1, value.packet_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PacketList value) throws IOException {
      Packet.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.packet_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PacketList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the enclosing message; three tag-1 records yield a
      // three-element list in wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.packet_list.add(Packet.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PacketList redact(PacketList value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.packet_list, Packet.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

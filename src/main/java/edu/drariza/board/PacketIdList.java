/*
 * Holds a protobuf message with a single repeated int32 field and converts it to and from the wire
 * format through ProtoAdapter_PacketIdList. decode appends each tag 1 value to a Builder and then
 * builds. encode writes the list, then any unknown bytes kept from decoding.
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

public final class PacketIdList extends AndroidMessage<PacketIdList, PacketIdList.Builder> {
  public static final ProtoAdapter<PacketIdList> ADAPTER = new ProtoAdapter_PacketIdList();
  public static final Parcelable.Creator<PacketIdList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Values are appended in wire order, so both duplicates and the original order are kept. Nothing
   * here sorts or deduplicates.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> packet_id_list;

  public PacketIdList(List<Integer> packet_id_list) {
    this(packet_id_list, ByteString.EMPTY);
  }

  public PacketIdList(List<Integer> packet_id_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stored through Internal.immutableCopyOf, so the instance's list stays fixed even if the list
    // passed in changes afterwards.
    this.packet_id_list = Internal.immutableCopyOf("packet_id_list", packet_id_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.packet_id_list = Internal.copyOf(this.packet_id_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PacketIdList)) return false;
    PacketIdList o = (PacketIdList) other;
    return unknownFields().equals(o.unknownFields())
        && packet_id_list.equals(o.packet_id_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A cached value of 0 is treated as not computed, so a hash that really is 0 is recomputed
      // on each call.
      result = result * 37 + packet_id_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!packet_id_list.isEmpty()) builder.append(", packet_id_list=").append(packet_id_list);
    // An empty list appends nothing, and replace on the empty builder then yields
    // "PacketIdList{}". With ids 3 and 4 the result is "PacketIdList{packet_id_list=[3, 4]}".
    return builder.replace(0, 2, "PacketIdList{").append('}').toString();
  }

  private static final class ProtoAdapter_PacketIdList extends ProtoAdapter<PacketIdList> {
    public ProtoAdapter_PacketIdList() {
      super(FieldEncoding.LENGTH_DELIMITED, PacketIdList.class);
    }

    @Override
    public int encodedSize(PacketIdList value) {
      return ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(1, value.packet_id_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PacketIdList value) throws IOException {
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 1, value.packet_id_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PacketIdList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 occurrence adds one value, so ids spread over several tag 1 entries are
          // merged in arrival order.
          case 1: builder.packet_id_list.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PacketIdList redact(PacketIdList value) {
      // Only unknown fields are dropped; the ids themselves are left unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PacketIdList, Builder> {
    public List<Integer> packet_id_list;

    public Builder() {
      packet_id_list = Internal.newMutableList();
    }

    public Builder packet_id_list(List<Integer> packet_id_list) {
      // Null elements fail here. The caller's list is kept by reference until build() hands it to
      // the constructor.
      Internal.checkElementsNotNull(packet_id_list);
      this.packet_id_list = packet_id_list;
      return this;
    }

    @Override
    public PacketIdList build() {
      return new PacketIdList(packet_id_list, super.buildUnknownFields());
    }
  }
}

/*
 * Returns the result of a board-packet request as an immutable protobuf message: an ErrNo status
 * at tag 1, a tip string at tag 2, and a map from string keys to OperatorPacketInfo at tag 3, with
 * unknown fields kept as raw bytes. The nested adapter holds one reusable map codec and uses it to
 * size and write the map and to read entries back. Decoding goes into a Builder that starts from
 * SUCCESS, an empty tip and an empty mutable map. build() copies that map into an immutable one,
 * and newBuilder() copies it back out for editing.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class GetBoardPacketResponse extends AndroidMessage<GetBoardPacketResponse, GetBoardPacketResponse.Builder> {
  public static final ProtoAdapter<GetBoardPacketResponse> ADAPTER = new ProtoAdapter_GetBoardPacketResponse();

  public static final Parcelable.Creator<GetBoardPacketResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Used only by the Builder, so a decoded response with no tag 1 reports SUCCESS rather than
   * null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.OperatorPacketInfo#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, OperatorPacketInfo> operator_packet_info_map;

  public GetBoardPacketResponse(ErrNo err_no, String err_tips, Map<String, OperatorPacketInfo> operator_packet_info_map) {
    this(err_no, err_tips, operator_packet_info_map, ByteString.EMPTY);
  }

  public GetBoardPacketResponse(ErrNo err_no, String err_tips, Map<String, OperatorPacketInfo> operator_packet_info_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The map is stored as an immutable copy, unlike the two scalar fields, which are stored as
    // passed, null included.
    this.operator_packet_info_map = Internal.immutableCopyOf("operator_packet_info_map", operator_packet_info_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.operator_packet_info_map = Internal.copyOf(this.operator_packet_info_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetBoardPacketResponse)) return false;
    GetBoardPacketResponse o = (GetBoardPacketResponse) other;
    // The maps are compared by entries, so the order in which entries were decoded does not
    // matter.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && operator_packet_info_map.equals(o.operator_packet_info_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // A map's hash is the sum of its entry hashes, so it also ignores entry order; null scalars
      // contribute 0 as in the request type.
      result = result * 37 + operator_packet_info_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty map is omitted like a null scalar, but a non-null empty err_tips still prints.
    if (!operator_packet_info_map.isEmpty()) builder.append(", operator_packet_info_map=").append(operator_packet_info_map);
    return builder.replace(0, 2, "GetBoardPacketResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetBoardPacketResponse extends ProtoAdapter<GetBoardPacketResponse> {
    /**
     * Built once per adapter and reused. Each map entry is encoded as its own tag-3 record holding
     * a string key and an OperatorPacketInfo value.
     */
    private final ProtoAdapter<Map<String, OperatorPacketInfo>> operator_packet_info_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, OperatorPacketInfo.ADAPTER);

    ProtoAdapter_GetBoardPacketResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetBoardPacketResponse.class);
    }

    @Override
    public int encodedSize(GetBoardPacketResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + operator_packet_info_map.encodedSizeWithTag(3, value.operator_packet_info_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetBoardPacketResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      operator_packet_info_map.encodeWithTag(writer, 3, value.operator_packet_info_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetBoardPacketResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number that ErrNo does not define throws here. The catch keeps the raw
              // number as an unknown varint under tag 1, so re-encoding preserves it, while err_no
              // keeps its prior value (SUCCESS if no earlier tag 1 was read).
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record decodes to a one-entry map that is merged into the builder's map. A
          // key seen twice keeps the later value: records ("a", x) then ("a", y) leave "a" mapped
          // to y.
          case 3: builder.operator_packet_info_map.putAll(operator_packet_info_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetBoardPacketResponse redact(GetBoardPacketResponse value) {
      Builder builder = value.newBuilder();
      // Redacts every OperatorPacketInfo value while keeping the keys, status and tip, then drops
      // the unknown fields.
      Internal.redactElements(builder.operator_packet_info_map, OperatorPacketInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetBoardPacketResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, OperatorPacketInfo> operator_packet_info_map;

    /**
     * Decode relies on this map being mutable, because it merges entries into it with putAll.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      operator_packet_info_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * Accepts null with no check; build() passes it through unchanged.
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder operator_packet_info_map(Map<String, OperatorPacketInfo> operator_packet_info_map) {
      // Rejects null keys or values but stores the map by reference; build() makes the immutable
      // copy.
      Internal.checkElementsNotNull(operator_packet_info_map);
      this.operator_packet_info_map = operator_packet_info_map;
      return this;
    }

    @Override
    public GetBoardPacketResponse build() {
      return new GetBoardPacketResponse(err_no, err_tips, operator_packet_info_map, super.buildUnknownFields());
    }
  }
}

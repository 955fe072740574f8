/*
 * Carries the reply to a packet request: an error code, an error message and, per operator key, a
 * PacketList, together with their protobuf encoding. The nested Builder gathers values and build()
 * passes them to the constructor, which freezes the map. The nested adapter writes tags 1 to 3 and
 * then the unknown bytes. Decoding fills a fresh Builder field by field. An error code number that
 * ErrNo does not know is kept as an unknown field instead of failing the whole reply.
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

public final class GetPacketResponse extends AndroidMessage<GetPacketResponse, GetPacketResponse.Builder> {
  public static final ProtoAdapter<GetPacketResponse> ADAPTER = new ProtoAdapter_GetPacketResponse();

  public static final Parcelable.Creator<GetPacketResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts err_no at SUCCESS, so a decoded reply with no tag 1 reads as success; the
   * constructors themselves apply no default.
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
      adapter = "edu.drariza.board.PacketList#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, PacketList> operator_packet_map;

  public GetPacketResponse(ErrNo err_no, String err_tips,
      Map<String, PacketList> operator_packet_map) {
    this(err_no, err_tips, operator_packet_map, ByteString.EMPTY);
  }

  public GetPacketResponse(ErrNo err_no, String err_tips,
      Map<String, PacketList> operator_packet_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // A null map is rejected here, and the stored map is an unmodifiable copy.
    this.operator_packet_map = Internal.immutableCopyOf("operator_packet_map", operator_packet_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // A mutable copy lets putAll and in-place redaction work on the builder without touching this
    // message.
    builder.operator_packet_map = Internal.copyOf(operator_packet_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPacketResponse)) return false;
    GetPacketResponse o = (GetPacketResponse) other;
    // Unknown fields count toward equality; Internal.equals makes two null err_no or err_tips
    // values compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && operator_packet_map.equals(o.operator_packet_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // 0 marks the cached hash as not yet computed; each field is folded in by multiplying the
    // running value by 37 and adding its hash, with 0 for null.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + operator_packet_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!operator_packet_map.isEmpty()) builder.append(", operator_packet_map=").append(operator_packet_map);
    // Only present fields add their ", name=" piece before the first two characters are replaced.
    // With err_no null, err_tips "busy" and an empty map this yields
    // "GetPacketResponse{err_tips=busy}".
    return builder.replace(0, 2, "GetPacketResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetPacketResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, PacketList> operator_packet_map;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      operator_packet_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder operator_packet_map(Map<String, PacketList> operator_packet_map) {
      // Null keys or values fail here rather than at build time; the map is copied only in
      // build().
      Internal.checkElementsNotNull(operator_packet_map);
      this.operator_packet_map = operator_packet_map;
      return this;
    }

    @Override
    public GetPacketResponse build() {
      return new GetPacketResponse(err_no, err_tips, operator_packet_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetPacketResponse extends ProtoAdapter<GetPacketResponse> {
    private final ProtoAdapter<Map<String, PacketList>> operator_packet_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, PacketList.ADAPTER);

    public ProtoAdapter_GetPacketResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetPacketResponse.class);
    }

    @Override
    public int encodedSize(GetPacketResponse value) {
      // Must match encode field for field, since this size becomes the length prefix when the
      // reply is nested.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + operator_packet_map.encodedSizeWithTag(3, value.operator_packet_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetPacketResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      operator_packet_map.encodeWithTag(writer, 3, value.operator_packet_map);
      // Bytes the decoder did not recognise, including a saved unknown error number, go out after
      // the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetPacketResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // err_no keeps its current value, which is SUCCESS unless an earlier tag 1 set it.
              // The raw number is stored as a varint under tag 1, so encode writes it back
              // unchanged.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 field holds one entry; putAll merges it, so a repeated key keeps the last
          // value.
          case 3: builder.operator_packet_map.putAll(operator_packet_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop so every skipped field has been recorded by the reader.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetPacketResponse redact(GetPacketResponse value) {
      Builder builder = value.newBuilder();
      // Only the PacketList values are redacted, while err_no, err_tips and the keys are left.
      // Clearing unknown fields also drops any unrecognised error number saved during decode.
      Internal.redactElements(builder.operator_packet_map, PacketList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

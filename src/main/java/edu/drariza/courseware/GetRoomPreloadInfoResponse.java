/*
 * Holds a response made of an error code, an error text and a string-keyed map of PreloadRoomInfo
 * values, and converts it to and from protobuf wire form and Android parcels. The nested adapter
 * does the encoding and decoding. decode fills a Builder field by field and then calls build,
 * while encode writes tags 1 to 3 and then any unknown-field bytes kept from an earlier decode.
 * Instances are immutable, so a change means calling newBuilder, editing the Builder and calling
 * build again. CREATOR is built from the same ADAPTER, so parcels use the same byte format.
 */
package edu.drariza.courseware;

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
import edu.drariza.common.PreloadRoomInfo;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class GetRoomPreloadInfoResponse extends AndroidMessage<GetRoomPreloadInfoResponse, GetRoomPreloadInfoResponse.Builder> {
  public static final ProtoAdapter<GetRoomPreloadInfoResponse> ADAPTER = new ProtoAdapter_GetRoomPreloadInfoResponse();

  public static final Parcelable.Creator<GetRoomPreloadInfoResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from these defaults, so a decoded response that lacks tag 1 or tag 2 gets
   * SUCCESS or an empty string rather than null. The public constructors apply no defaults and
   * accept null for both.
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

  /**
   * Tag 3 is a protobuf map: each entry is encoded as a key/value pair, with the key going through
   * the STRING adapter and the value through PreloadRoomInfo's adapter.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.PreloadRoomInfo#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, PreloadRoomInfo> preload_info_map;

  public GetRoomPreloadInfoResponse(ErrNo err_no, String err_tips, Map<String, PreloadRoomInfo> preload_info_map) {
    this(err_no, err_tips, preload_info_map, ByteString.EMPTY);
  }

  public GetRoomPreloadInfoResponse(ErrNo err_no, String err_tips, Map<String, PreloadRoomInfo> preload_info_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The map is stored as an immutable copy, so later changes to the caller's or a Builder's map
    // do not alter this message.
    this.preload_info_map = Internal.immutableCopyOf("preload_info_map", preload_info_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder needs a mutable copy because the message's own map is immutable, and decode and
    // callers add entries to the builder's map.
    builder.preload_info_map = Internal.copyOf(preload_info_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRoomPreloadInfoResponse)) return false;
    GetRoomPreloadInfoResponse o = (GetRoomPreloadInfoResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && preload_info_map.equals(o.preload_info_map);
  }

  @Override
  public int hashCode() {
    // The hash is cached in a field where 0 means not yet computed. A message whose hash really is
    // 0 is recomputed on each call and gives the same value each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + preload_info_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field appends a piece that starts with ", ". replace(0, 2, ...) turns the first
    // separator into the class prefix, so a response with only err_no = SUCCESS prints
    // GetRoomPreloadInfoResponse{err_no=SUCCESS}.
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!preload_info_map.isEmpty()) builder.append(", preload_info_map=").append(preload_info_map);
    return builder.replace(0, 2, "GetRoomPreloadInfoResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetRoomPreloadInfoResponse extends ProtoAdapter<GetRoomPreloadInfoResponse> {
    private final ProtoAdapter<Map<String, PreloadRoomInfo>> preload_info_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, PreloadRoomInfo.ADAPTER);

    public ProtoAdapter_GetRoomPreloadInfoResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRoomPreloadInfoResponse.class);
    }

    @Override
    public int encodedSize(GetRoomPreloadInfoResponse value) {
      // The result must equal the bytes encode writes: the same three tags plus the raw
      // unknown-field bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + preload_info_map.encodedSizeWithTag(3, value.preload_info_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRoomPreloadInfoResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      preload_info_map.encodeWithTag(writer, 3, value.preload_info_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRoomPreloadInfoResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number that ErrNo does not know is kept as an unknown varint under tag 1
            // instead of failing the decode. err_no then stays at its default, and the number is
            // written back out on re-encode.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each map entry arrives as its own tag 3 record and putAll merges them, so a repeated
          // key keeps the value decoded last.
          case 3: builder.preload_info_map.putAll(preload_info_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRoomPreloadInfoResponse redact(GetRoomPreloadInfoResponse value) {
      // Redaction keeps err_no and err_tips, redacts each map value through PreloadRoomInfo's
      // adapter and drops unknown fields.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.preload_info_map, PreloadRoomInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetRoomPreloadInfoResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, PreloadRoomInfo> preload_info_map;

    public Builder() {
      err_no = GetRoomPreloadInfoResponse.DEFAULT_ERR_NO;
      err_tips = GetRoomPreloadInfoResponse.DEFAULT_ERR_TIPS;
      preload_info_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder preload_info_map(Map<String, PreloadRoomInfo> preload_info_map) {
      // Null entries are rejected here. The map itself is held without copying until build makes
      // the immutable copy.
      Internal.checkElementsNotNull(preload_info_map);
      this.preload_info_map = preload_info_map;
      return this;
    }

    @Override
    public GetRoomPreloadInfoResponse build() {
      return new GetRoomPreloadInfoResponse(err_no, err_tips, preload_info_map, super.buildUnknownFields());
    }
  }
}

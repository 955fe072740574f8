/*
 * Carries a result made of an error code, a message text and a map from integer keys to MediaList
 * values, as an immutable protobuf message that can also be parceled on Android. The nested
 * Builder collects the values, and build() hands them to the four-argument constructor. The
 * private adapter behind ADAPTER writes tags 1 to 3 and reads them back into a fresh Builder. The
 * map is coded by a dedicated map adapter with INT32 keys and MediaList values, and an error
 * number with no matching ErrNo constant is kept as an unknown field rather than failing the
 * decode.
 */
package edu.drariza.classvideo;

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

public final class GetMediaDataByMediaTypeResponse extends AndroidMessage<GetMediaDataByMediaTypeResponse, GetMediaDataByMediaTypeResponse.Builder> {
  public static final ProtoAdapter<GetMediaDataByMediaTypeResponse> ADAPTER = new ProtoAdapter_GetMediaDataByMediaTypeResponse();

  public static final Parcelable.Creator<GetMediaDataByMediaTypeResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A fresh Builder starts at SUCCESS, so a decoded response with no tag 1 reports SUCCESS rather
   * than null.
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
   * Map field: on the wire each entry is its own tag-3 record holding one key and one value.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.classvideo.MediaList#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<Integer, MediaList> media_map;

  public GetMediaDataByMediaTypeResponse(ErrNo err_no, String err_tips, Map<Integer, MediaList> media_map) {
    this(err_no, err_tips, media_map, ByteString.EMPTY);
  }

  public GetMediaDataByMediaTypeResponse(ErrNo err_no, String err_tips, Map<Integer, MediaList> media_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Stored as an immutable copy, so neither the caller's map nor readers of this message can
    // change it afterwards.
    this.media_map = Internal.immutableCopyOf("media_map", media_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.media_map = Internal.copyOf(media_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMediaDataByMediaTypeResponse)) return false;
    GetMediaDataByMediaTypeResponse o = (GetMediaDataByMediaTypeResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && media_map.equals(o.media_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // A map's hash and equality do not depend on insertion order, so equal maps filled in
      // different orders give the same hash and compare equal.
      result = result * 37 + media_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty map is left out of the text, in the same way that null scalars are.
    if (!media_map.isEmpty()) builder.append(", media_map=").append(media_map);
    return builder.replace(0, 2, "GetMediaDataByMediaTypeResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetMediaDataByMediaTypeResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<Integer, MediaList> media_map;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      media_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder media_map(Map<Integer, MediaList> media_map) {
      // Rejects a map with null keys or values before storing it. The map reference itself is kept
      // until build() copies it.
      Internal.checkElementsNotNull(media_map);
      this.media_map = media_map;
      return this;
    }

    @Override
    public GetMediaDataByMediaTypeResponse build() {
      return new GetMediaDataByMediaTypeResponse(err_no, err_tips, media_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetMediaDataByMediaTypeResponse extends ProtoAdapter<GetMediaDataByMediaTypeResponse> {
    /**
     * Built once per adapter and shared by encodedSize, encode and decode; it codes one key and
     * one value for each entry under the field's tag.
     */
    private final ProtoAdapter<Map<Integer, MediaList>> media_map = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, MediaList.ADAPTER);

    public ProtoAdapter_GetMediaDataByMediaTypeResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMediaDataByMediaTypeResponse.class);
    }

    @Override
    public int encodedSize(GetMediaDataByMediaTypeResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + media_map.encodedSizeWithTag(3, value.media_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMediaDataByMediaTypeResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      media_map.encodeWithTag(writer, 3, value.media_map);
      // Unknown fields, including any error number kept during decode, go out after the known
      // tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMediaDataByMediaTypeResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An error number with no matching ErrNo constant, say 1234, is kept as an unknown
              // varint under tag 1 so re-encoding still sends it. In that case err_no stays at the
              // Builder's SUCCESS default or an earlier decoded value.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record decodes to a single-entry map that is merged in. If a key repeats,
          // the later entry replaces the earlier one, so keys 5, 7, 5 leave two entries with the
          // last value for 5.
          case 3: builder.media_map.putAll(media_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetMediaDataByMediaTypeResponse redact(GetMediaDataByMediaTypeResponse value) {
      Builder builder = value.newBuilder();
      // Besides dropping unknown fields, each MediaList value is replaced with its redacted form
      // from MediaList.ADAPTER; the keys and both error fields stay as they are.
      Internal.redactElements(builder.media_map, MediaList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Immutable protobuf message, built on the Wire runtime, that carries an error code, an error text
 * and a string-to-string map. Instances come from the Builder or from ADAPTER.decode, and
 * ADAPTER.encode writes them back as tags 1 to 3 followed by any unrecognized bytes kept in
 * unknownFields. CREATOR sends Android Parcel reads and writes through the same ADAPTER, so the
 * parcel and wire forms share one encoding. To get a changed copy, call newBuilder, edit the
 * builder, then build.
 */
package edu.drariza.common;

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
import java.util.Map;

import okio.ByteString;

public final class MakeImageUrlResponse extends AndroidMessage<MakeImageUrlResponse, MakeImageUrlResponse.Builder> {
  public static final ProtoAdapter<MakeImageUrlResponse> ADAPTER = new ProtoAdapter_MakeImageUrlResponse();

  public static final Parcelable.Creator<MakeImageUrlResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误描述
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> url_map;

  public MakeImageUrlResponse(ErrNo err_no, String err_tips, Map<String, String> url_map) {
    this(err_no, err_tips, url_map, ByteString.EMPTY);
  }

  /**
   * url_map must not be null: equals, hashCode and toString call its methods without a null check,
   * whereas err_no and err_tips may be null.
   */
  public MakeImageUrlResponse(ErrNo err_no, String err_tips, Map<String, String> url_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.url_map = Internal.immutableCopyOf("url_map", url_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder takes its map from Internal.copyOf rather than sharing url_map, so puts on the
    // builder leave this message as it is.
    builder.url_map = Internal.copyOf(url_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MakeImageUrlResponse)) return false;
    MakeImageUrlResponse o = (MakeImageUrlResponse) other;
    // Unknown fields count toward equality, so two messages with the same three fields but
    // different unrecognized bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && url_map.equals(o.url_map);
  }

  @Override
  public int hashCode() {
    // hashCode is an inherited cache in which 0 means not yet computed, so a message whose real
    // hash is 0 recomputes it on every call. Example: an unknown-fields hash of 1 and a null
    // err_no give 1*37+0 = 37 before err_tips is folded in.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + url_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds ", name=value", and the replace below turns the first ", " into
    // "MakeImageUrlResponse{". When nothing is appended, replace clamps its end to the empty
    // length and the result is "MakeImageUrlResponse{}".
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!url_map.isEmpty()) builder.append(", url_map=").append(url_map);
    return builder.replace(0, 2, "MakeImageUrlResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_MakeImageUrlResponse extends ProtoAdapter<MakeImageUrlResponse> {
    private final ProtoAdapter<Map<String, String>> url_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_MakeImageUrlResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, MakeImageUrlResponse.class);
    }

    @Override
    public int encodedSize(MakeImageUrlResponse value) {
      // Must count the same fields with the same tags that encode writes; otherwise the length
      // given for this message will not match the bytes written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + url_map.encodedSizeWithTag(3, value.url_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MakeImageUrlResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      url_map.encodeWithTag(writer, 3, value.url_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MakeImageUrlResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 occurrence decodes to a map that putAll merges in, so entries accumulate
          // and a repeated key keeps the last value read.
          case 3: builder.url_map.putAll(url_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Tags skipped by readUnknownField are gathered here, and this is what lets encode write
      // them back.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MakeImageUrlResponse redact(MakeImageUrlResponse value) {
      // No field is marked for redaction, so the result differs from the input only in having no
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<MakeImageUrlResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, String> url_map;

    /**
     * These defaults equal DEFAULT_ERR_NO and DEFAULT_ERR_TIPS, so a decoded message without tag 1
     * or 2 reads as SUCCESS and "" rather than null. The map starts empty and mutable so that
     * decode can putAll into it.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      url_map = Internal.newMutableMap();
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误描述
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder url_map(Map<String, String> url_map) {
      // The caller's map is stored by reference, so changes made to it before build still reach
      // the message.
      Internal.checkElementsNotNull(url_map);
      this.url_map = url_map;
      return this;
    }

    @Override
    public MakeImageUrlResponse build() {
      return new MakeImageUrlResponse(err_no, err_tips, url_map, super.buildUnknownFields());
    }
  }
}

/*
 * Returns the result of a parameter lookup as an immutable protobuf message: an ErrNo status, an
 * error tips string and a string-to-string params map, with Android parcel support. ADAPTER writes
 * tags 1 to 3 and then the unknown bytes. Its decode fills a Builder, turns a status number that
 * ErrNo lacks into an unknown field, and merges every map entry it reads. Because the Builder
 * starts at SUCCESS, an empty tips string and an empty mutable map, a decoded response missing tag
 * 1 reads as success.
 */
package edu.drariza.scene.api;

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

public final class MGetParamsResponse extends AndroidMessage<MGetParamsResponse, MGetParamsResponse.Builder> {
  public static final ProtoAdapter<MGetParamsResponse> ADAPTER = new ProtoAdapter_MGetParamsResponse();

  public static final Parcelable.Creator<MGetParamsResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This is the Builder default only. A response decoded without tag 1, or with a status number
   * ErrNo has no constant for, keeps this value.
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
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> params;

  public MGetParamsResponse(ErrNo err_no, String err_tips, Map<String, String> params) {
    this(err_no, err_tips, params, ByteString.EMPTY);
  }

  public MGetParamsResponse(ErrNo err_no, String err_tips, Map<String, String> params,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // params is frozen into an unmodifiable copy, so later changes to the source map do not leak
    // into the response.
    this.params = Internal.immutableCopyOf("params", params);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder needs a mutable copy so its users can put or remove entries.
    builder.params = Internal.copyOf(params);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MGetParamsResponse)) return false;
    MGetParamsResponse o = (MGetParamsResponse) other;
    // Map equality ignores entry order but needs the same keys and values, and the unknown bytes
    // must match too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && params.equals(o.params);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + params.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!params.isEmpty()) builder.append(", params=").append(params);
    // err_no and err_tips print even at their defaults because neither is null, while an empty
    // params map is left out of the text.
    return builder.replace(0, 2, "MGetParamsResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_MGetParamsResponse extends ProtoAdapter<MGetParamsResponse> {
    /**
     * One map codec is built per adapter and reused for every message. On the wire, each entry
     * travels as its own tag 3 record holding a key and a value.
     */
    private final ProtoAdapter<Map<String, String>> params = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_MGetParamsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, MGetParamsResponse.class);
    }

    @Override
    public int encodedSize(MGetParamsResponse value) {
      // Sizes the same fields encode writes, in the same order, because a nested response is
      // prefixed with this length.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + params.encodedSizeWithTag(3, value.params)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MGetParamsResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      params.encodeWithTag(writer, 3, value.params);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MGetParamsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A status number with no ErrNo constant throws here. The catch saves the raw number
              // as an unknown varint under tag 1, so re-encoding writes it back while err_no stays
              // at SUCCESS.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Decoded entries are merged into the builder's map, so entries spread over several tag
          // 3 records add up, and a key seen twice keeps the value read last.
          case 3: builder.params.putAll(params.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MGetParamsResponse redact(MGetParamsResponse value) {
      Builder builder = value.newBuilder();
      // Redaction here drops only the unknown bytes, including a status kept there by decode, and
      // keeps err_no, err_tips and params.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<MGetParamsResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, String> params;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      // Mutable because decode calls putAll on it.
      params = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder params(Map<String, String> params) {
      // Null entries are rejected, then the caller's map itself is kept until build copies it.
      Internal.checkElementsNotNull(params);
      this.params = params;
      return this;
    }

    @Override
    public MGetParamsResponse build() {
      return new MGetParamsResponse(err_no, err_tips, params, super.buildUnknownFields());
    }
  }
}

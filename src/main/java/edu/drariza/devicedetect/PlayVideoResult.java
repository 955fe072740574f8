/*
 * Immutable protobuf message with a boolean under tag 1 and an int32 under tag 2. It is built
 * through Builder and serialized by a private adapter that ADAPTER exposes. Decoding fills a
 * Builder tag by tag and then calls build(). Encoding writes the known fields first and then any
 * unknown bytes kept from an earlier decode. CREATOR reuses ADAPTER, so Parcel transfer uses the
 * same wire bytes.
 */
package edu.drariza.devicedetect;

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

import okio.ByteString;

public final class PlayVideoResult extends AndroidMessage<PlayVideoResult, PlayVideoResult.Builder> {
  public static final ProtoAdapter<PlayVideoResult> ADAPTER = new ProtoAdapter_PlayVideoResult();

  public static final Parcelable.Creator<PlayVideoResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder constructor applies this and DEFAULT_ERROR_CODE, so a decoded message that lacks a
   * tag reads false or 0 rather than null.
   */
  public static final Boolean DEFAULT_RESULT = false;

  public static final Integer DEFAULT_ERROR_CODE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean result;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer error_code;

  /**
   * Passes ByteString.EMPTY, so a message made here carries no unknown fields; either argument may
   * be null, and a null field is left out of the encoding.
   */
  public PlayVideoResult(Boolean result, Integer error_code) {
    this(result, error_code, ByteString.EMPTY);
  }

  public PlayVideoResult(Boolean result, Integer error_code, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.error_code = error_code;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown bytes, so calling build() on an untouched copy yields a
    // message equal to this one.
    Builder builder = new Builder();
    builder.result = result;
    builder.error_code = error_code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlayVideoResult)) return false;
    PlayVideoResult o = (PlayVideoResult) other;
    // Unknown bytes take part in equality, so two messages with the same result and error_code but
    // different unknown fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(result, o.result)
        && Internal.equals(error_code, o.error_code);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from the message base, where 0 means not yet computed; a
    // hash that really works out to 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (result != null) builder.append(", result=").append(result);
    if (error_code != null) builder.append(", error_code=").append(error_code);
    // Each present field adds a leading ", " and replace(0, 2) swaps the first one for the prefix.
    // result=true, error_code=3 gives "PlayVideoResult{result=true, error_code=3}"; with both null
    // the empty builder becomes "PlayVideoResult{}".
    return builder.replace(0, 2, "PlayVideoResult{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PlayVideoResult, Builder> {
    public Boolean result;

    public Integer error_code;

    public Builder() {
      result = DEFAULT_RESULT;
      error_code = DEFAULT_ERROR_CODE;
    }

    public Builder result(Boolean result) {
      this.result = result;
      return this;
    }

    public Builder error_code(Integer error_code) {
      this.error_code = error_code;
      return this;
    }

    @Override
    public PlayVideoResult build() {
      return new PlayVideoResult(result, error_code, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PlayVideoResult extends ProtoAdapter<PlayVideoResult> {
    ProtoAdapter_PlayVideoResult() {
      super(FieldEncoding.LENGTH_DELIMITED, PlayVideoResult.class);
    }

    @Override
    public int encodedSize(PlayVideoResult value) {
      // A null field adds zero bytes, which matches encode, where the same null fields are
      // skipped.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.error_code)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlayVideoResult value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.error_code);
      // Unknown fields go last, so bytes under unrecognized tags survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlayVideoResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields after the
      // loop; nextTag returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears twice overwrites the earlier value, so the last occurrence wins.
          case 1: builder.result(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.error_code(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The reader consumes the unrecognized field and keeps it; the field is attached to
            // the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlayVideoResult redact(PlayVideoResult value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; result and error_code pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

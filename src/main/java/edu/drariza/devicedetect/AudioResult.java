/*
 * Holds the outcome of an audio check as an immutable protobuf message, with a boolean result at
 * tag 1 and an ErrorCode at tag 2, created through its Builder and read or written by the nested
 * adapter. Decoding fills a fresh Builder one tag at a time, keeps unrecognized tags and enum
 * numbers as unknown fields, and then builds the message. Encoding writes tags 1 and 2 and then
 * replays those unknown bytes, so a round trip keeps data this class does not model. The
 * Parcelable CREATOR goes through the same adapter.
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

public final class AudioResult extends AndroidMessage<AudioResult, AudioResult.Builder> {
  /**
   * Must be assigned before CREATOR, because static fields initialize in textual order and CREATOR
   * is built from this adapter.
   */
  public static final ProtoAdapter<AudioResult> ADAPTER = new ProtoAdapter_AudioResult();

  public static final Parcelable.Creator<AudioResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_RESULT = false;

  public static final ErrorCode DEFAULT_ERROR_CODE = ErrorCode.ErrorCodeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean result;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.devicedetect.ErrorCode#ADAPTER"
  )
  public final ErrorCode error_code;

  public AudioResult(Boolean result, ErrorCode error_code) {
    this(result, error_code, ByteString.EMPTY);
  }

  public AudioResult(Boolean result, ErrorCode error_code, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.error_code = error_code;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.error_code = error_code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AudioResult)) return false;
    AudioResult o = (AudioResult) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(result, o.result)
        && Internal.equals(error_code, o.error_code);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 recomputes it on every call, which still gives the same value
    // because the fields are final.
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
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the class prefix: result=true with error_code=null gives ", result=true" and
    // then "AudioResult{result=true}". With both fields null the builder is empty, replace clamps
    // its end to the length, and the output is "AudioResult{}".
    return builder.replace(0, 2, "AudioResult{").append('}').toString();
  }

  private static final class ProtoAdapter_AudioResult extends ProtoAdapter<AudioResult> {
    public ProtoAdapter_AudioResult() {
      super(FieldEncoding.LENGTH_DELIMITED, AudioResult.class);
    }

    @Override
    public int encodedSize(AudioResult value) {
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.result)
          + ErrorCode.ADAPTER.encodedSizeWithTag(2, value.error_code)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AudioResult value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.result);
      ErrorCode.ADAPTER.encodeWithTag(writer, 2, value.error_code);
      // Unknown fields are written after tags 1 and 2, so in the output they always follow the
      // known fields, wherever they appeared in the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AudioResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop; if a tag
      // repeats, the setter runs again and the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.result(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: {
            try {
              builder.error_code(ErrorCode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be handed back here; the call closes the message and
      // returns the raw bytes of every tag skipped by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AudioResult redact(AudioResult value) {
      Builder builder = value.newBuilder();
      // Redaction only drops unknown fields; result and error_code are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AudioResult, Builder> {
    public Boolean result;

    public ErrorCode error_code;

    public Builder() {
      // Because of these defaults, a decoded message that lacks tag 1 or tag 2 gets false or
      // ErrorCodeUnknown instead of null; a field is null only when null is passed to a
      // constructor or setter.
      result = false;
      error_code = ErrorCode.ErrorCodeUnknown;
    }

    @Override
    public AudioResult build() {
      return new AudioResult(result, error_code, super.buildUnknownFields());
    }

    public Builder result(Boolean result) {
      this.result = result;
      return this;
    }

    public Builder error_code(ErrorCode error_code) {
      this.error_code = error_code;
      return this;
    }
  }
}

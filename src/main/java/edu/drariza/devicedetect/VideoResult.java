/*
 * Immutable protobuf message with a boolean under tag 1 and an ErrorCode enum under tag 2. It is
 * created through Builder and serialized by the private adapter exposed as ADAPTER. Decoding fills
 * a Builder tag by tag and keeps an ErrorCode number with no matching constant as an unknown
 * varint instead of failing. Encoding writes both fields and then the preserved unknown bytes, and
 * CREATOR reuses ADAPTER for Parcel transfer.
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

public final class VideoResult extends AndroidMessage<VideoResult, VideoResult.Builder> {
  public static final ProtoAdapter<VideoResult> ADAPTER = new ProtoAdapter_VideoResult();

  public static final Parcelable.Creator<VideoResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_RESULT = false;

  /**
   * The Builder constructor applies this and DEFAULT_RESULT, so a decoded message lacking a tag
   * holds false or ErrorCodeUnknown instead of null.
   */
  public static final ErrorCode DEFAULT_ERROR_CODE = ErrorCode.ErrorCodeUnknown;

  /**
   * 是否成功
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean result;

  /**
   * 错误码
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.devicedetect.ErrorCode#ADAPTER"
  )
  public final ErrorCode error_code;

  /**
   * Passes ByteString.EMPTY as the unknown fields; both arguments may be null, and a null field is
   * omitted from the encoding.
   */
  public VideoResult(Boolean result, ErrorCode error_code) {
    this(result, error_code, ByteString.EMPTY);
  }

  public VideoResult(Boolean result, ErrorCode error_code, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.error_code = error_code;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown bytes, so build() on an untouched copy is equal to this
    // message.
    Builder builder = new Builder();
    builder.result = result;
    builder.error_code = error_code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoResult)) return false;
    VideoResult o = (VideoResult) other;
    // Unknown bytes count toward equality, so an otherwise identical message that kept an unmapped
    // error code is not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(result, o.result)
        && Internal.equals(error_code, o.error_code);
  }

  @Override
  public int hashCode() {
    // Uses the inherited hashCode cache, where 0 means not yet computed; unknown bytes are hashed
    // first, then each field with multiplier 37, and null counts as 0.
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
    // Fields that are null are left out and the first ", " becomes the prefix: result=false with a
    // null error_code gives "VideoResult{result=false}".
    return builder.replace(0, 2, "VideoResult{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VideoResult, Builder> {
    public Boolean result;

    public ErrorCode error_code;

    public Builder() {
      result = DEFAULT_RESULT;
      error_code = DEFAULT_ERROR_CODE;
    }

    /**
     * 是否成功
     */
    public Builder result(Boolean result) {
      this.result = result;
      return this;
    }

    /**
     * 错误码
     */
    public Builder error_code(ErrorCode error_code) {
      this.error_code = error_code;
      return this;
    }

    @Override
    public VideoResult build() {
      return new VideoResult(result, error_code, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoResult extends ProtoAdapter<VideoResult> {
    ProtoAdapter_VideoResult() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoResult.class);
    }

    @Override
    public int encodedSize(VideoResult value) {
      // A null field adds zero bytes, which keeps the size in step with encode, where the same
      // fields are skipped.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.result)
          + ErrorCode.ADAPTER.encodedSizeWithTag(2, value.error_code)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoResult value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.result);
      ErrorCode.ADAPTER.encodeWithTag(writer, 2, value.error_code);
      // Unknown bytes are written after both known fields, so unrecognized tags and unmapped codes
      // survive a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be returned to endMessageAndGetUnknownFields; nextTag
      // returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.result(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: {
            try {
              builder.error_code(ErrorCode.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // ErrorCode has no constant for this number, so error_code keeps its prior value
              // (ErrorCodeUnknown if none was read). The raw number is stored as an unknown varint
              // under tag 2.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The reader consumes the unrecognized field and holds it until the unknown fields are
            // collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VideoResult redact(VideoResult value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped, including any preserved unmapped code; result and
      // error_code are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

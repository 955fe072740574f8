/*
 * Holds the reply to a request that closes one microphone as a Wire protocol buffer message that
 * can also travel through an Android Parcel: an error code, an error text and the resulting
 * microphone state. The nested adapter writes the fields in tag order 1 to 3 and then any unknown
 * bytes. It reads them back by filling a Builder, whose build call makes the immutable message.
 * Unknown tags, and error numbers the enum lacks, are kept as unknown fields so re-encoding does
 * not drop them.
 */
package edu.drariza.user;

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
import edu.drariza.common.UserMicrophoneState;

import java.io.IOException;

import okio.ByteString;

public final class CloseOneMicrophoneResponse extends AndroidMessage<CloseOneMicrophoneResponse, CloseOneMicrophoneResponse.Builder> {
  /**
   * One adapter serves encoding, decoding, redaction and the Parcelable creator; it must stay
   * declared before CREATOR, which reads it during static initialisation.
   */
  public static final ProtoAdapter<CloseOneMicrophoneResponse> ADAPTER = new ProtoAdapter_CloseOneMicrophoneResponse();

  public static final Parcelable.Creator<CloseOneMicrophoneResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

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
   * 错误信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 最新的麦克风状态
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState latest_microphone_state;

  /**
   * Passes no unknown fields; fields may be null here, because only the Builder applies the
   * SUCCESS and empty-string defaults.
   */
  public CloseOneMicrophoneResponse(ErrNo err_no, String err_tips,
      UserMicrophoneState latest_microphone_state) {
    this(err_no, err_tips, latest_microphone_state, ByteString.EMPTY);
  }

  public CloseOneMicrophoneResponse(ErrNo err_no, String err_tips,
      UserMicrophoneState latest_microphone_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.latest_microphone_state = latest_microphone_state;
  }

  /**
   * Copies every field and the unknown bytes, so newBuilder().build() gives a message equal to
   * this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.latest_microphone_state = latest_microphone_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CloseOneMicrophoneResponse)) return false;
    CloseOneMicrophoneResponse o = (CloseOneMicrophoneResponse) other;
    // Unknown bytes count for equality, so two replies with the same three fields but different
    // unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(latest_microphone_state, o.latest_microphone_state);
  }

  @Override
  public int hashCode() {
    // The base message caches the hash in this field, with 0 meaning not yet computed; a hash that
    // truly works out to 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (latest_microphone_state != null ? latest_microphone_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a ", " prefix and replace(0, 2, ...) swaps the first one for the
    // class name. For example, only err_no=SUCCESS gives
    // "CloseOneMicrophoneResponse{err_no=SUCCESS}", and with all fields null the empty buffer
    // becomes "CloseOneMicrophoneResponse{}".
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (latest_microphone_state != null) builder.append(", latest_microphone_state=").append(latest_microphone_state);
    return builder.replace(0, 2, "CloseOneMicrophoneResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_CloseOneMicrophoneResponse extends ProtoAdapter<CloseOneMicrophoneResponse> {
    public ProtoAdapter_CloseOneMicrophoneResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, CloseOneMicrophoneResponse.class);
    }

    @Override
    public int encodedSize(CloseOneMicrophoneResponse value) {
      // Must match what encode writes; a null field adds nothing, since Wire's tag helpers skip
      // nulls.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(3, value.latest_microphone_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CloseOneMicrophoneResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 3, value.latest_microphone_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CloseOneMicrophoneResponse decode(ProtoReader reader) throws IOException {
      // The Builder starts with err_no SUCCESS and err_tips empty. A reply lacking tag 1 or 2
      // therefore decodes to those values, while a missing tag 3 leaves the state null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error number with no ErrNo constant is stored under tag 1 as a raw varint
              // unknown field so it survives re-encoding; err_no itself keeps the builder's
              // SUCCESS default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.latest_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          default: {
            // Other tags are read and recorded; endMessageAndGetUnknownFields below hands these
            // bytes back.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CloseOneMicrophoneResponse redact(CloseOneMicrophoneResponse value) {
      // Only the nested state goes through its own redaction; err_no and err_tips stay as they are
      // and unknown bytes are dropped.
      Builder builder = value.newBuilder();
      if (builder.latest_microphone_state != null) builder.latest_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.latest_microphone_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CloseOneMicrophoneResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserMicrophoneState latest_microphone_state;

    /**
     * These defaults apply only through the Builder, decode included; the public constructors take
     * values as given.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误信息
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 最新的麦克风状态
     */
    public Builder latest_microphone_state(UserMicrophoneState latest_microphone_state) {
      this.latest_microphone_state = latest_microphone_state;
      return this;
    }

    @Override
    public CloseOneMicrophoneResponse build() {
      return new CloseOneMicrophoneResponse(err_no, err_tips, latest_microphone_state, super.buildUnknownFields());
    }
  }
}

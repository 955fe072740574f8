/*
 * Holds the reply to a request to open one user's microphone as an immutable Wire protocol buffer
 * message: an ErrNo code (tag 1), user-facing error text (tag 2) and the resulting
 * UserMicrophoneState (tag 3). Values flow through Builder, whose build() calls the four-argument
 * constructor together with any unknown fields collected. The nested adapter writes the three tags
 * followed by the unknown bytes. When reading, it dispatches each tag to the matching adapter and
 * keeps anything unrecognized. The Parcelable CREATOR reuses this adapter.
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

public final class OpenOneMicrophoneResponse extends AndroidMessage<OpenOneMicrophoneResponse, OpenOneMicrophoneResponse.Builder> {
  public static final ProtoAdapter<OpenOneMicrophoneResponse> ADAPTER = new ProtoAdapter_OpenOneMicrophoneResponse();

  public static final Parcelable.Creator<OpenOneMicrophoneResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder applies this default, so a decoded reply without tag 1 gets SUCCESS, while a null
   * passed to a constructor stays null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 失败信
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示信息，提供给用户看的
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 打开某个用户麦克风成功后，返回最新的该用户麦克风状态
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState latest_microphone_state;

  public OpenOneMicrophoneResponse(ErrNo err_no, String err_tips, UserMicrophoneState latest_microphone_state) {
    // Starts with empty unknown fields, so only the known tags that are set get encoded.
    this(err_no, err_tips, latest_microphone_state, ByteString.EMPTY);
  }

  public OpenOneMicrophoneResponse(ErrNo err_no, String err_tips, UserMicrophoneState latest_microphone_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.latest_microphone_state = latest_microphone_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.latest_microphone_state = latest_microphone_state;
    // Carrying unknown fields over keeps a newBuilder().build() copy byte-for-byte encodable like
    // the original.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OpenOneMicrophoneResponse)) return false;
    OpenOneMicrophoneResponse o = (OpenOneMicrophoneResponse) other;
    // Unknown fields take part in the comparison, so differing extra bytes make replies unequal
    // despite equal known fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(latest_microphone_state, o.latest_microphone_state);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not computed"; a true
    // result of 0 is therefore recomputed on each call.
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
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (latest_microphone_state != null) builder.append(", latest_microphone_state=").append(latest_microphone_state);
    // Each present field adds a ", "-prefixed part, and the first separator is overwritten with
    // the class prefix. For example, ", err_tips=x" becomes
    // "OpenOneMicrophoneResponse{err_tips=x}", and an all-null message gives
    // "OpenOneMicrophoneResponse{}".
    return builder.replace(0, 2, "OpenOneMicrophoneResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<OpenOneMicrophoneResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserMicrophoneState latest_microphone_state;

    /**
     * latest_microphone_state is left null; only err_no and err_tips get defaults.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    /**
     * 失败信
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示信息，提供给用户看的
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 打开某个用户麦克风成功后，返回最新的该用户麦克风状态
     */
    public Builder latest_microphone_state(UserMicrophoneState latest_microphone_state) {
      this.latest_microphone_state = latest_microphone_state;
      return this;
    }

    @Override
    public OpenOneMicrophoneResponse build() {
      return new OpenOneMicrophoneResponse(err_no, err_tips, latest_microphone_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OpenOneMicrophoneResponse extends ProtoAdapter<OpenOneMicrophoneResponse> {
    public ProtoAdapter_OpenOneMicrophoneResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, OpenOneMicrophoneResponse.class);
    }

    @Override
    public int encodedSize(OpenOneMicrophoneResponse value) {
      // Has to sum exactly what encode writes; null fields contribute 0, since Wire's
      // encodedSizeWithTag ignores null values.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(3, value.latest_microphone_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OpenOneMicrophoneResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 3, value.latest_microphone_state);
      // Unknown bytes are appended after the known tags exactly as they were stored.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OpenOneMicrophoneResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage's token must be passed back to endMessageAndGetUnknownFields to finish this
      // message on the reader.
      long token = reader.beginMessage();
      // The setters simply overwrite, so when a tag repeats, the value read last is kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error number unknown to ErrNo is stored as a raw varint under tag 1 rather than
              // aborting the decode. err_no keeps SUCCESS, and re-encoding still emits the
              // original number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.latest_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          default: {
            // The reader, not the builder, holds skipped fields until
            // endMessageAndGetUnknownFields returns them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OpenOneMicrophoneResponse redact(OpenOneMicrophoneResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested microphone state is redacted by its own adapter; the error code and text
      // pass through unchanged.
      if (builder.latest_microphone_state != null) builder.latest_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.latest_microphone_state);
      // Unknown fields are cleared, so they never appear in the redacted copy.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

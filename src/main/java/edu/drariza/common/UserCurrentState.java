/*
 * Holds one immutable protobuf message that records a user's current status, a version number and
 * a millisecond timestamp, plus any bytes it did not recognise. The private adapter's decode
 * method fills a Builder tag by tag, and encode writes the fields back in tag order followed by
 * the unknown bytes. If the status number on the wire has no UserCurStatus constant, the number is
 * kept as an unknown field rather than lost. CREATOR lets the message travel through an Android
 * Parcel using the same adapter.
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

import okio.ByteString;

public final class UserCurrentState extends AndroidMessage<UserCurrentState, UserCurrentState.Builder> {
  /**
   * The base class, CREATOR and all size, encode and decode calls share this adapter. It must come
   * before CREATOR in the file, because static fields are set in textual order.
   */
  public static final ProtoAdapter<UserCurrentState> ADAPTER = new ProtoAdapter_UserCurrentState();

  public static final Parcelable.Creator<UserCurrentState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults seed every new Builder, so decoded messages missing a field get Unknown, 0 or
   * 0L instead of null.
   */
  public static final UserCurStatus DEFAULT_USER_CUR_STATUS = UserCurStatus.Unknown;

  public static final Integer DEFAULT_VERSION = 0;

  public static final Long DEFAULT_TIMESTAMP_MS = 0L;

  /**
   * 当前状态
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserCurStatus#ADAPTER"
  )
  public final UserCurStatus user_cur_status;

  /**
   * 状态版本
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  /**
   * 时间戳
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp_ms;

  public UserCurrentState(UserCurStatus user_cur_status, Integer version, Long timestamp_ms) {
    // Creates the message with no unknown fields.
    this(user_cur_status, version, timestamp_ms, ByteString.EMPTY);
  }

  public UserCurrentState(UserCurStatus user_cur_status, Integer version, Long timestamp_ms,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_cur_status = user_cur_status;
    this.version = version;
    this.timestamp_ms = timestamp_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copies every field and the unknown bytes, so rebuilding without changes gives an equal
    // message.
    builder.user_cur_status = user_cur_status;
    builder.version = version;
    builder.timestamp_ms = timestamp_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCurrentState)) return false;
    UserCurrentState o = (UserCurrentState) other;
    // Unknown fields count toward equality. Two states with the same status, version and time but
    // different unrecognised bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(user_cur_status, o.user_cur_status)
        && Internal.equals(version, o.version)
        && Internal.equals(timestamp_ms, o.timestamp_ms);
  }

  @Override
  public int hashCode() {
    // Zero marks the inherited cache as empty. A computed hash of exactly 0 is recomputed on each
    // call, which is harmless because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_cur_status != null ? user_cur_status.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (timestamp_ms != null ? timestamp_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_cur_status != null) builder.append(", user_cur_status=").append(user_cur_status);
    if (version != null) builder.append(", version=").append(version);
    if (timestamp_ms != null) builder.append(", timestamp_ms=").append(timestamp_ms);
    // Each field present adds ", name=value", and the first two characters are replaced by the
    // class prefix. For example, with only version=2 set, the result is
    // "UserCurrentState{version=2}".
    return builder.replace(0, 2, "UserCurrentState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCurrentState, Builder> {
    public UserCurStatus user_cur_status;

    public Integer version;

    public Long timestamp_ms;

    /**
     * Every Builder starts from the defaults, including the one that decode creates.
     */
    public Builder() {
      user_cur_status = DEFAULT_USER_CUR_STATUS;
      version = DEFAULT_VERSION;
      timestamp_ms = DEFAULT_TIMESTAMP_MS;
    }

    /**
     * 当前状态
     */
    public Builder user_cur_status(UserCurStatus user_cur_status) {
      this.user_cur_status = user_cur_status;
      return this;
    }

    /**
     * 状态版本
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    /**
     * 时间戳
     */
    public Builder timestamp_ms(Long timestamp_ms) {
      this.timestamp_ms = timestamp_ms;
      return this;
    }

    @Override
    public UserCurrentState build() {
      // Unknown fields gathered through addUnknownField or addUnknownFields are bundled into the
      // new message here.
      return new UserCurrentState(user_cur_status, version, timestamp_ms, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserCurrentState extends ProtoAdapter<UserCurrentState> {
    public ProtoAdapter_UserCurrentState() {
      // LENGTH_DELIMITED is the wire type used when this message is nested.
      super(FieldEncoding.LENGTH_DELIMITED, UserCurrentState.class);
    }

    @Override
    public int encodedSize(UserCurrentState value) {
      // This must stay in step with encode, covering the same tags and adapters plus the size of
      // the unknown bytes.
      return UserCurStatus.ADAPTER.encodedSizeWithTag(1, value.user_cur_status)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.version)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.timestamp_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserCurrentState value) throws IOException {
      UserCurStatus.ADAPTER.encodeWithTag(writer, 1, value.user_cur_status);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timestamp_ms);
      // Unknown bytes are written last, exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCurrentState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag() returns -1. A repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.user_cur_status(UserCurStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // If the status number has no constant, for example 7, the field keeps its default
              // of Unknown, and tag 1 with varint 7 is stored as an unknown field so that encoding
              // writes the 7 out again.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.timestamp_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Skips an unrecognised tag and keeps it in the reader for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Uses the token from beginMessage to close this message and add the skipped fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserCurrentState redact(UserCurrentState value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed. The status, version and timestamp stay as they were.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Carries the latest stream mode as one StreamMode enum field under tag 1, encoded and decoded
 * through StreamMode.ADAPTER. Builder starts the field at StreamMode.StreamModeUnknown, so
 * decoding input without tag 1 yields that constant, while the constructors accept null. When
 * decoding meets an enum number with no matching constant, it keeps that number as an unknown
 * varint field instead of failing the whole message.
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

import java.io.IOException;

import okio.ByteString;

public final class UserStreamModeChange extends AndroidMessage<UserStreamModeChange, UserStreamModeChange.Builder> {
  public static final ProtoAdapter<UserStreamModeChange> ADAPTER = new ProtoAdapter_UserStreamModeChange();

  public static final Parcelable.Creator<UserStreamModeChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Mirrors the value Builder's constructor assigns.
   */
  public static final StreamMode DEFAULT_LATEST_USER_STREAM_MODE = StreamMode.StreamModeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.user.StreamMode#ADAPTER"
  )
  public final StreamMode latest_user_stream_mode;

  public UserStreamModeChange(StreamMode latest_user_stream_mode) {
    this(latest_user_stream_mode, ByteString.EMPTY);
  }

  public UserStreamModeChange(StreamMode latest_user_stream_mode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.latest_user_stream_mode = latest_user_stream_mode;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStreamModeChange)) return false;
    UserStreamModeChange o = (UserStreamModeChange) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(latest_user_stream_mode, o.latest_user_stream_mode);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (latest_user_stream_mode != null ? latest_user_stream_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.latest_user_stream_mode = latest_user_stream_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With a null mode nothing is appended and the result is UserStreamModeChange{}.
    if (latest_user_stream_mode != null) builder.append(", latest_user_stream_mode=").append(latest_user_stream_mode);
    return builder.replace(0, 2, "UserStreamModeChange{").append('}').toString();
  }

  private static final class ProtoAdapter_UserStreamModeChange extends ProtoAdapter<UserStreamModeChange> {
    public ProtoAdapter_UserStreamModeChange() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStreamModeChange.class);
    }

    @Override
    public int encodedSize(UserStreamModeChange value) {
      // A null mode adds nothing; a present one counts its tag and varint-encoded number.
      return StreamMode.ADAPTER.encodedSizeWithTag(1, value.latest_user_stream_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStreamModeChange value) throws IOException {
      StreamMode.ADAPTER.encodeWithTag(writer, 1, value.latest_user_stream_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStreamModeChange decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // StreamMode.ADAPTER throws EnumConstantNotFoundException for a number it has no
          // constant for; catching it lets the rest of the message decode.
          case 1: {
            try {
              builder.latest_user_stream_mode(StreamMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number goes back under the same tag as a varint unknown field, so encode
              // writes it out again. Example: tag 1 carrying 9 with no matching constant leaves
              // the field at its Builder default and records (1, VARINT, 9) among the unknown
              // fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserStreamModeChange redact(UserStreamModeChange value) {
      // No field is marked redacted, so only unknown fields are dropped, including any
      // unrecognised mode number that decode kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserStreamModeChange, Builder> {
    public StreamMode latest_user_stream_mode;

    public Builder() {
      // Presetting the default means a message built without calling the setter still holds a
      // non-null mode.
      latest_user_stream_mode = StreamMode.StreamModeUnknown;
    }

    public Builder latest_user_stream_mode(StreamMode latest_user_stream_mode) {
      this.latest_user_stream_mode = latest_user_stream_mode;
      return this;
    }

    @Override
    public UserStreamModeChange build() {
      return new UserStreamModeChange(latest_user_stream_mode, super.buildUnknownFields());
    }
  }
}

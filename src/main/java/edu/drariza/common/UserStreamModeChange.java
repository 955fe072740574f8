/*
 * Reports the latest UserStreamMode as an immutable protobuf message that is also parcelable via
 * CREATOR. A Builder starts from UserStreamModeUnknown, and build() makes the message. ADAPTER
 * writes the mode's integer as field 1, then the preserved unknown bytes. Decoding keeps enum
 * integers that UserStreamMode does not define as unknown-field bytes instead of failing, so they
 * are written out again when the message is re-encoded.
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

public final class UserStreamModeChange extends AndroidMessage<UserStreamModeChange, UserStreamModeChange.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<UserStreamModeChange> ADAPTER = new ProtoAdapter_UserStreamModeChange();

  public static final Parcelable.Creator<UserStreamModeChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Builders start from this constant, so a decoded message that has no tag 1, or whose tag 1
   * integer is not a known mode, reports UserStreamModeUnknown rather than null.
   */
  public static final UserStreamMode DEFAULT_LATEST_USER_STREAM_MODE = UserStreamMode.UserStreamModeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserStreamMode#ADAPTER"
  )
  public final UserStreamMode latest_user_stream_mode;

  public UserStreamModeChange(UserStreamMode latest_user_stream_mode) {
    this(latest_user_stream_mode, ByteString.EMPTY);
  }

  /**
   * The direct constructors accept null, which encode skips and toString omits.
   */
  public UserStreamModeChange(UserStreamMode latest_user_stream_mode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.latest_user_stream_mode = latest_user_stream_mode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.latest_user_stream_mode = latest_user_stream_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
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
      // Enum hashCode is identity-based, so this hash is stable within one process but can differ
      // between runs.
      result = result * 37 + (latest_user_stream_mode != null ? latest_user_stream_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (latest_user_stream_mode != null) builder.append(", latest_user_stream_mode=").append(latest_user_stream_mode);
    return builder.replace(0, 2, "UserStreamModeChange{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserStreamModeChange, Builder> {
    public UserStreamMode latest_user_stream_mode;

    public Builder() {
      latest_user_stream_mode = DEFAULT_LATEST_USER_STREAM_MODE;
    }

    public Builder latest_user_stream_mode(UserStreamMode latest_user_stream_mode) {
      this.latest_user_stream_mode = latest_user_stream_mode;
      return this;
    }

    @Override
    public UserStreamModeChange build() {
      return new UserStreamModeChange(latest_user_stream_mode, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserStreamModeChange extends ProtoAdapter<UserStreamModeChange> {
    public ProtoAdapter_UserStreamModeChange() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStreamModeChange.class);
    }

    @Override
    public int encodedSize(UserStreamModeChange value) {
      // An unrecognised mode integer kept from decoding sits in unknownFields, so its bytes are
      // counted here as well.
      return UserStreamMode.ADAPTER.encodedSizeWithTag(1, value.latest_user_stream_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStreamModeChange value) throws IOException {
      UserStreamMode.ADAPTER.encodeWithTag(writer, 1, value.latest_user_stream_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStreamModeChange decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A known integer such as 2 sets UserStreamModeSecondary. An undefined one such as 5
            // makes the adapter throw. The catch then stores 5 as an unknown VARINT under tag 1,
            // which is written back on encode while the field keeps its default.
            try {
              builder.latest_user_stream_mode(UserStreamMode.ADAPTER.decode(reader));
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
      // Integers stored by the catch above are already in the builder; this call adds the tags
      // skipped by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserStreamModeChange redact(UserStreamModeChange value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields also drops any unrecognised mode integer kept from decoding.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

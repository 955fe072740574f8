/*
 * An immutable Wire protobuf message that carries a single UserWindowMode value under tag 1, and
 * it can also be passed as a Parcelable through CREATOR. The nested adapter writes that enum as a
 * varint and then appends any unknown bytes it kept. When decoding, a number with no
 * UserWindowMode constant does not abort the read: the raw value is stored as an unknown varint
 * field, and latest_user_window_mode keeps its default. Because unknown fields count in equals and
 * hashCode, two messages with equal modes but different kept bytes are not equal.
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

public final class UserWindowModeChange extends AndroidMessage<UserWindowModeChange, UserWindowModeChange.Builder> {
  /**
   * Must come before CREATOR, which is built from it during static initialisation.
   */
  public static final ProtoAdapter<UserWindowModeChange> ADAPTER = new ProtoAdapter_UserWindowModeChange();

  public static final Parcelable.Creator<UserWindowModeChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder applies this default, so a decoded message without tag 1 reports
   * UserWindowModeUnknown instead of null.
   */
  public static final UserWindowMode DEFAULT_LATEST_USER_WINDOW_MODE = UserWindowMode.UserWindowModeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserWindowMode#ADAPTER"
  )
  public final UserWindowMode latest_user_window_mode;

  public UserWindowModeChange(UserWindowMode latest_user_window_mode) {
    this(latest_user_window_mode, ByteString.EMPTY);
  }

  public UserWindowModeChange(UserWindowMode latest_user_window_mode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.latest_user_window_mode = latest_user_window_mode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.latest_user_window_mode = latest_user_window_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserWindowModeChange)) return false;
    UserWindowModeChange o = (UserWindowModeChange) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(latest_user_window_mode, o.latest_user_window_mode);
  }

  @Override
  public int hashCode() {
    // A cached 0 means "not computed yet", so a hash that really comes out as 0 is recomputed on
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (latest_user_window_mode != null ? latest_user_window_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (latest_user_window_mode != null) builder.append(", latest_user_window_mode=").append(latest_user_window_mode);
    // The single entry starts with ", ", and those two characters become the prefix; a null mode
    // gives "UserWindowModeChange{}".
    return builder.replace(0, 2, "UserWindowModeChange{").append('}').toString();
  }

  private static final class ProtoAdapter_UserWindowModeChange extends ProtoAdapter<UserWindowModeChange> {
    public ProtoAdapter_UserWindowModeChange() {
      super(FieldEncoding.LENGTH_DELIMITED, UserWindowModeChange.class);
    }

    @Override
    public int encodedSize(UserWindowModeChange value) {
      // A null mode adds 0 bytes. UserWindowModeBig adds 2 bytes: a one-byte key and the varint 2.
      return UserWindowMode.ADAPTER.encodedSizeWithTag(1, value.latest_user_window_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserWindowModeChange value) throws IOException {
      // Unknown bytes go after the known field, so a value kept from a number that was not
      // recognised is written again as its own tag 1 entry.
      UserWindowMode.ADAPTER.encodeWithTag(writer, 1, value.latest_user_window_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserWindowModeChange decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For example, a tag 1 varint of 5 throws EnumConstantNotFoundException; the raw 5 is
          // stored under tag 1 as a varint, and the field stays UserWindowModeUnknown.
          case 1: try {
            builder.latest_user_window_mode(UserWindowMode.ADAPTER.decode(reader));
          } catch (ProtoAdapter.EnumConstantNotFoundException e) {
            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
          } break;
          default: {
            // All other tags are buffered by the reader and returned by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserWindowModeChange redact(UserWindowModeChange value) {
      // Clears only the kept unknown bytes, including any window-mode number that was not
      // recognised; the known mode is copied through as it is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserWindowModeChange, Builder> {
    public UserWindowMode latest_user_window_mode;

    public Builder() {
      this.latest_user_window_mode = DEFAULT_LATEST_USER_WINDOW_MODE;
    }

    public Builder latest_user_window_mode(UserWindowMode latest_user_window_mode) {
      this.latest_user_window_mode = latest_user_window_mode;
      return this;
    }

    @Override
    public UserWindowModeChange build() {
      // Unknown bytes added during decode or carried over by newBuilder are merged here into the
      // new message.
      return new UserWindowModeChange(latest_user_window_mode, super.buildUnknownFields());
    }
  }
}

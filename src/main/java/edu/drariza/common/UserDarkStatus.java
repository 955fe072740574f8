/*
 * Holds one immutable protobuf message that describes how a user left, as a UserDarkStatusType,
 * together with an integer leave_dark_ts, plus any bytes it did not recognise. Decoding fills a
 * Builder through the private adapter, and encoding writes the two tags followed by the unknown
 * bytes. A dark_status_type number with no matching constant is kept as an unknown field so it is
 * not dropped. CREATOR reads the message from an Android Parcel through the same adapter.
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

public final class UserDarkStatus extends AndroidMessage<UserDarkStatus, UserDarkStatus.Builder> {
  /**
   * Shared by the base class, CREATOR and all encode and decode calls. It must stay above CREATOR
   * because static fields are set in textual order.
   */
  public static final ProtoAdapter<UserDarkStatus> ADAPTER = new ProtoAdapter_UserDarkStatus();

  public static final Parcelable.Creator<UserDarkStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Every new Builder starts from these values, so decoded messages that lack a field get
   * DarkStatusTypeUnknown or 0 instead of null.
   */
  public static final UserDarkStatusType DEFAULT_DARK_STATUS_TYPE = UserDarkStatusType.DarkStatusTypeUnknown;

  public static final Integer DEFAULT_LEAVE_DARK_TS = 0;

  /**
   * 离开的方式
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserDarkStatusType#ADAPTER"
  )
  public final UserDarkStatusType dark_status_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer leave_dark_ts;

  public UserDarkStatus(UserDarkStatusType dark_status_type, Integer leave_dark_ts) {
    // Creates the message with no unknown fields.
    this(dark_status_type, leave_dark_ts, ByteString.EMPTY);
  }

  public UserDarkStatus(UserDarkStatusType dark_status_type, Integer leave_dark_ts,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.dark_status_type = dark_status_type;
    this.leave_dark_ts = leave_dark_ts;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copies both fields and the unknown bytes, so build() on an unchanged copy gives an equal
    // message.
    builder.dark_status_type = dark_status_type;
    builder.leave_dark_ts = leave_dark_ts;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserDarkStatus)) return false;
    UserDarkStatus o = (UserDarkStatus) other;
    // Unknown fields are compared along with the two known fields.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(dark_status_type, o.dark_status_type)
        && Internal.equals(leave_dark_ts, o.leave_dark_ts);
  }

  @Override
  public int hashCode() {
    // An inherited field caches the hash, with 0 meaning not yet computed. A real hash of 0 just
    // gets recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (dark_status_type != null ? dark_status_type.hashCode() : 0);
      result = result * 37 + (leave_dark_ts != null ? leave_dark_ts.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (dark_status_type != null) builder.append(", dark_status_type=").append(dark_status_type);
    if (leave_dark_ts != null) builder.append(", leave_dark_ts=").append(leave_dark_ts);
    // The leading ", " of the first field present is replaced with the prefix. For example, with
    // only leave_dark_ts=5 set, the result is "UserDarkStatus{leave_dark_ts=5}", and with no
    // fields set it is "UserDarkStatus{}".
    return builder.replace(0, 2, "UserDarkStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserDarkStatus, Builder> {
    public UserDarkStatusType dark_status_type;

    public Integer leave_dark_ts;

    public Builder() {
      dark_status_type = DEFAULT_DARK_STATUS_TYPE;
      leave_dark_ts = DEFAULT_LEAVE_DARK_TS;
    }

    /**
     * 离开的方式
     */
    public Builder dark_status_type(UserDarkStatusType dark_status_type) {
      this.dark_status_type = dark_status_type;
      return this;
    }

    public Builder leave_dark_ts(Integer leave_dark_ts) {
      this.leave_dark_ts = leave_dark_ts;
      return this;
    }

    @Override
    public UserDarkStatus build() {
      // The unknown fields collected during decode or newBuilder become part of the built message.
      return new UserDarkStatus(dark_status_type, leave_dark_ts, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserDarkStatus extends ProtoAdapter<UserDarkStatus> {
    public ProtoAdapter_UserDarkStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, UserDarkStatus.class);
    }

    @Override
    public int encodedSize(UserDarkStatus value) {
      // This must match encode field for field, and it includes the length of the unknown bytes.
      return UserDarkStatusType.ADAPTER.encodedSizeWithTag(1, value.dark_status_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.leave_dark_ts)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserDarkStatus value) throws IOException {
      UserDarkStatusType.ADAPTER.encodeWithTag(writer, 1, value.dark_status_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.leave_dark_ts);
      // Unknown bytes are written unchanged after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserDarkStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop runs until nextTag() returns -1. If a tag repeats, the later value replaces the
      // earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.dark_status_type(UserDarkStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A type number with no constant leaves dark_status_type at DarkStatusTypeUnknown
              // and stores the number as a varint under tag 1, so re-encoding keeps it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.leave_dark_ts(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Records the unrecognised field in the reader so endMessageAndGetUnknownFields can
            // return it.
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the message that beginMessage opened and adds the fields that were skipped.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserDarkStatus redact(UserDarkStatus value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed, and both known fields stay.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

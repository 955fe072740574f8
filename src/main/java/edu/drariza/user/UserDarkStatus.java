/*
 * Wire-generated protobuf message pairing an enum dark_status_type (tag 1) with an int32
 * leave_dark_ts (tag 2), also usable as an Android Parcelable. The Builder starts from
 * DarkStatusTypeUnknown and 0, so messages made through it, including decoded ones, have non-null
 * fields unless a setter is given null, whereas the public constructors store nulls as given. The
 * private adapter writes the two fields in tag order followed by retained unknown bytes, and
 * decoding feeds each tag to a builder setter before build().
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

public final class UserDarkStatus extends AndroidMessage<UserDarkStatus, UserDarkStatus.Builder> {
  public static final ProtoAdapter<UserDarkStatus> ADAPTER = new ProtoAdapter_UserDarkStatus();

  public static final Parcelable.Creator<UserDarkStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starting value, so a tag 1 absent from decoded bytes reads back as this constant
   * rather than null.
   */
  public static final UserDarkStatusType DEFAULT_DARK_STATUS_TYPE = UserDarkStatusType.DarkStatusTypeUnknown;

  public static final Integer DEFAULT_LEAVE_DARK_TS = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.user.UserDarkStatusType#ADAPTER"
  )
  public final UserDarkStatusType dark_status_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer leave_dark_ts;

  public UserDarkStatus(UserDarkStatusType dark_status_type, Integer leave_dark_ts) {
    this(dark_status_type, leave_dark_ts, ByteString.EMPTY);
  }

  public UserDarkStatus(UserDarkStatusType dark_status_type, Integer leave_dark_ts,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.dark_status_type = dark_status_type;
    this.leave_dark_ts = leave_dark_ts;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserDarkStatus)) return false;
    UserDarkStatus o = (UserDarkStatus) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(dark_status_type, o.dark_status_type)
        && Internal.equals(leave_dark_ts, o.leave_dark_ts);
  }

  @Override
  public int hashCode() {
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
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.dark_status_type = dark_status_type;
    builder.leave_dark_ts = leave_dark_ts;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (dark_status_type != null) builder.append(", dark_status_type=").append(dark_status_type);
    if (leave_dark_ts != null) builder.append(", leave_dark_ts=").append(leave_dark_ts);
    return builder.replace(0, 2, "UserDarkStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserDarkStatus, Builder> {
    public UserDarkStatusType dark_status_type;

    public Integer leave_dark_ts;

    public Builder() {
      dark_status_type = DEFAULT_DARK_STATUS_TYPE;
      leave_dark_ts = DEFAULT_LEAVE_DARK_TS;
    }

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
      return new UserDarkStatus(dark_status_type, leave_dark_ts, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserDarkStatus extends ProtoAdapter<UserDarkStatus> {
    public ProtoAdapter_UserDarkStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, UserDarkStatus.class);
    }

    @Override
    public int encodedSize(UserDarkStatus value) {
      // Example: DarkStatusTypeWhole (3) and leave_dark_ts 0 take one tag byte plus one varint
      // byte each, 4 bytes in all plus unknown bytes; a negative leave_dark_ts costs 10 varint
      // bytes, since int32 is sign-extended to 64 bits.
      return UserDarkStatusType.ADAPTER.encodedSizeWithTag(1, value.dark_status_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.leave_dark_ts)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserDarkStatus value) throws IOException {
      // encodeWithTag skips null values, but Builder defaults are non-null, so a built message
      // writes both tags even when they hold the starting values.
      UserDarkStatusType.ADAPTER.encodeWithTag(writer, 1, value.dark_status_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.leave_dark_ts);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserDarkStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number this side lacks, such as 7, makes the enum adapter throw; the number
            // is then kept as an unknown varint under tag 1 so that re-encoding writes it back,
            // and dark_status_type keeps what the builder already held, DarkStatusTypeUnknown if
            // no earlier tag 1 was read.
            try {
              builder.dark_status_type(UserDarkStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.leave_dark_ts(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Tags skipped by readUnknownField are collected by the reader and appended here, after any
      // added by the enum fallback above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserDarkStatus redact(UserDarkStatus value) {
      // Neither field is marked redacted, so both values survive and redaction only drops the
      // unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

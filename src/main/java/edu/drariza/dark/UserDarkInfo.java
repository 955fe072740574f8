/*
 * Holds one user's dark-room record (a user id, a dark type, an entry time and a duration) and
 * converts it to protobuf bytes or an Android parcel and back. Messages are immutable and are
 * changed through newBuilder, which copies all four fields and the unknown bytes into a Builder.
 * The nested adapter writes tags 1 to 4 in order and then the unknown bytes. Decode fills a
 * Builder whose constructor supplies a value for every field.
 */
package edu.drariza.dark;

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

public final class UserDarkInfo extends AndroidMessage<UserDarkInfo, UserDarkInfo.Builder> {
  public static final ProtoAdapter<UserDarkInfo> ADAPTER = new ProtoAdapter_UserDarkInfo();

  /**
   * Parcels hold the bytes that ADAPTER writes, so the parcel form changes along with encode and
   * decode.
   */
  public static final Parcelable.Creator<UserDarkInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final UserDarkType DEFAULT_DARK_TYPE = UserDarkType.UserDarkTypeUnknown;

  /**
   * These mirror the Builder constructor values. The two public constructors skip them and store
   * whatever is passed, null included.
   */
  public static final Long DEFAULT_ENTER_DARK_TIME = 0L;

  public static final Integer DEFAULT_DARK_DURATION = 0;

  /**
   * 用户id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * 用户暗房类型
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.dark.UserDarkType#ADAPTER"
  )
  public final UserDarkType dark_type;

  /**
   * 进入暗房时间
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long enter_dark_time;

  /**
   * 暗房时长
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer dark_duration;

  public UserDarkInfo(String user_id, UserDarkType dark_type, Long enter_dark_time,
      Integer dark_duration) {
    this(user_id, dark_type, enter_dark_time, dark_duration, ByteString.EMPTY);
  }

  public UserDarkInfo(String user_id, UserDarkType dark_type, Long enter_dark_time,
      Integer dark_duration, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.dark_type = dark_type;
    this.enter_dark_time = enter_dark_time;
    this.dark_duration = dark_duration;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.dark_type = dark_type;
    builder.enter_dark_time = enter_dark_time;
    builder.dark_duration = dark_duration;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserDarkInfo)) return false;
    UserDarkInfo o = (UserDarkInfo) other;
    // A null field equals only null, and the unknown bytes must match too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(dark_type, o.dark_type)
        && Internal.equals(enter_dark_time, o.enter_dark_time)
        && Internal.equals(dark_duration, o.dark_duration);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The value is cached in the inherited hashCode field. Each field folds in as result times 37
    // plus its own hash, with 0 for null.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (dark_type != null ? dark_type.hashCode() : 0);
      result = result * 37 + (enter_dark_time != null ? enter_dark_time.hashCode() : 0);
      result = result * 37 + (dark_duration != null ? dark_duration.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (dark_type != null) builder.append(", dark_type=").append(dark_type);
    if (enter_dark_time != null) builder.append(", enter_dark_time=").append(enter_dark_time);
    if (dark_duration != null) builder.append(", dark_duration=").append(dark_duration);
    // The leading comma and space of the first present field become the class prefix. A message
    // from a fresh Builder prints as UserDarkInfo{user_id=, dark_type=UserDarkTypeUnknown,
    // enter_dark_time=0, dark_duration=0}.
    return builder.replace(0, 2, "UserDarkInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UserDarkInfo extends ProtoAdapter<UserDarkInfo> {
    public ProtoAdapter_UserDarkInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserDarkInfo.class);
    }

    @Override
    public int encodedSize(UserDarkInfo value) {
      // This sums the same four tagged fields that encode writes, plus the unknown bytes. The two
      // must agree, or the length written ahead of a nested copy would not match its body.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + UserDarkType.ADAPTER.encodedSizeWithTag(2, value.dark_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.enter_dark_time)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.dark_duration)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserDarkInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      UserDarkType.ADAPTER.encodeWithTag(writer, 2, value.dark_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.enter_dark_time);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.dark_duration);
      // Unknown bytes are appended last so that tags this class does not know survive a decode and
      // re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserDarkInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.dark_type(UserDarkType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // When UserDarkType.fromValue returns null (for example for 3), the raw number is
              // kept as a varint under tag 2 in the unknown fields, and dark_type stays
              // UserDarkTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.enter_dark_time(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.dark_duration(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This closes the bounds opened by beginMessage and attaches every tag skipped by
      // readUnknownField, so build carries them.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserDarkInfo redact(UserDarkInfo value) {
      Builder builder = value.newBuilder();
      // No declared field is cleared or changed here; redaction only drops the unknown bytes,
      // whose content cannot be checked.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserDarkInfo, Builder> {
    public String user_id;

    public UserDarkType dark_type;

    public Long enter_dark_time;

    public Integer dark_duration;

    /**
     * Decode starts from these values, so a record missing any of tags 1 to 4 reads back with the
     * matching default, not null.
     */
    public Builder() {
      user_id = "";
      dark_type = UserDarkType.UserDarkTypeUnknown;
      enter_dark_time = 0L;
      dark_duration = 0;
    }

    /**
     * 用户id
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * 用户暗房类型
     */
    public Builder dark_type(UserDarkType dark_type) {
      this.dark_type = dark_type;
      return this;
    }

    /**
     * 进入暗房时间
     */
    public Builder enter_dark_time(Long enter_dark_time) {
      this.enter_dark_time = enter_dark_time;
      return this;
    }

    /**
     * 暗房时长
     */
    public Builder dark_duration(Integer dark_duration) {
      this.dark_duration = dark_duration;
      return this;
    }

    @Override
    public UserDarkInfo build() {
      // No field is checked, so nulls set through the setters reach the message.
      return new UserDarkInfo(user_id, dark_type, enter_dark_time, dark_duration, super.buildUnknownFields());
    }
  }
}

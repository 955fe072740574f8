/*
 * Holds a user's performance settings as an immutable Wire protobuf message: an int32 version (tag
 * 1) and a UserPerformanceMode (tag 2). Decoding fills a Builder preset to 0 and
 * UserPerformanceModeNormal, so absent tags read as those values. A mode number this enum does not
 * recognise is not thrown away; it is stored as a raw varint in unknownFields and written back on
 * encode. CREATOR parcels the message using the same protobuf bytes that ADAPTER produces.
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

public final class UserPerformanceState extends AndroidMessage<UserPerformanceState, UserPerformanceState.Builder> {
  public static final ProtoAdapter<UserPerformanceState> ADAPTER = new ProtoAdapter_UserPerformanceState();

  public static final Parcelable.Creator<UserPerformanceState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_VERSION = 0;

  /**
   * Same values the Builder starts with; the constructors do not apply them, so a directly built
   * instance may hold nulls.
   */
  public static final UserPerformanceMode DEFAULT_USER_PERFORMANCE_MODE = UserPerformanceMode.UserPerformanceModeNormal;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  /**
   * Enum field, written as the varint from the constant's getValue().
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserPerformanceMode#ADAPTER"
  )
  public final UserPerformanceMode user_performance_mode;

  public UserPerformanceState(Integer version, UserPerformanceMode user_performance_mode) {
    this(version, user_performance_mode, ByteString.EMPTY);
  }

  public UserPerformanceState(Integer version, UserPerformanceMode user_performance_mode,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    this.user_performance_mode = user_performance_mode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.user_performance_mode = user_performance_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserPerformanceState)) return false;
    UserPerformanceState o = (UserPerformanceState) other;
    // Enum fields compare by identity. Preserved unknown bytes still count, so a kept unrecognised
    // mode number makes two otherwise equal messages differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(user_performance_mode, o.user_performance_mode);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means uncomputed. An enum's hashCode is
    // identity-based, so this value can differ between process runs even for equal content.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (user_performance_mode != null ? user_performance_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (user_performance_mode != null) builder.append(", user_performance_mode=").append(user_performance_mode);
    return builder.replace(0, 2, "UserPerformanceState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserPerformanceState, Builder> {
    public Integer version;

    public UserPerformanceMode user_performance_mode;

    public Builder() {
      version = 0;
      // Normal is the mode a decoded message reports when tag 2 is missing.
      user_performance_mode = UserPerformanceMode.UserPerformanceModeNormal;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder user_performance_mode(UserPerformanceMode user_performance_mode) {
      this.user_performance_mode = user_performance_mode;
      return this;
    }

    @Override
    public UserPerformanceState build() {
      return new UserPerformanceState(version, user_performance_mode, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserPerformanceState extends ProtoAdapter<UserPerformanceState> {
    public ProtoAdapter_UserPerformanceState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserPerformanceState.class);
    }

    @Override
    public int encodedSize(UserPerformanceState value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + UserPerformanceMode.ADAPTER.encodedSizeWithTag(2, value.user_performance_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserPerformanceState value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      UserPerformanceMode.ADAPTER.encodeWithTag(writer, 2, value.user_performance_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserPerformanceState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: {
            try {
              // For numbers outside 0 to 2, UserPerformanceMode.fromValue returns null, and the
              // adapter then throws instead of returning a value.
              builder.user_performance_mode(UserPerformanceMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps the raw number, for example 5, as an unknown tag-2 varint.
              // user_performance_mode keeps its earlier value, which is Normal if no valid tag 2
              // was read, so a later encode writes both that mode and the preserved 5.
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
    public UserPerformanceState redact(UserPerformanceState value) {
      Builder builder = value.newBuilder();
      // Clearing unknownFields also discards any preserved unrecognised mode number.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

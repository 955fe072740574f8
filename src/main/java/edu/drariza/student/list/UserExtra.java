/*
 * Holds an int32 user_type (tag 1) and a string remark (tag 2) as an immutable Wire protobuf
 * message that can pass through an Android Parcel via CREATOR. Builder collects values for the
 * three-argument constructor, and newBuilder copies an instance back into a Builder. The nested
 * adapter encodes the two fields and then the retained unknown bytes, and decodes them into a
 * Builder preset to 0 and the empty string.
 */
package edu.drariza.student.list;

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

public final class UserExtra extends AndroidMessage<UserExtra, UserExtra.Builder> {
  public static final ProtoAdapter<UserExtra> ADAPTER = new ProtoAdapter_UserExtra();

  private static final long serialVersionUID = 0L;

  /**
   * Declared after ADAPTER because newCreator receives ADAPTER's value during static
   * initialisation.
   */
  public static final Parcelable.Creator<UserExtra> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Integer DEFAULT_USER_TYPE = 0;

  public static final String DEFAULT_REMARK = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer user_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark;

  /**
   * Nulls are accepted here and the Builder defaults are not applied; a null field is omitted on
   * encode and skipped by toString.
   */
  public UserExtra(Integer user_type, String remark) {
    this(user_type, remark, ByteString.EMPTY);
  }

  public UserExtra(Integer user_type, String remark, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_type = user_type;
    this.remark = remark;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_type = user_type;
    builder.remark = remark;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserExtra)) return false;
    UserExtra o = (UserExtra) other;
    // Integer is compared by value, so a 0 set explicitly equals the Builder default of 0, while
    // null is not equal to 0.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_type, o.user_type)
        && Internal.equals(remark, o.remark);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_type != null ? user_type.hashCode() : 0);
      // A null remark adds 0, the same contribution as an empty string, whose String hash is also
      // 0.
      result = result * 37 + (remark != null ? remark.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_type != null) builder.append(", user_type=").append(user_type);
    if (remark != null) builder.append(", remark=").append(remark);
    // Example: user_type 5 with a null remark gives UserExtra{user_type=5}, the leading ", "
    // having been replaced by the prefix.
    return builder.replace(0, 2, "UserExtra{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserExtra, Builder> {
    public Integer user_type;

    public String remark;

    /**
     * A decoded message whose bytes lack tag 1 or tag 2 therefore gets 0 or the empty string in
     * that field, not null.
     */
    public Builder() {
      user_type = DEFAULT_USER_TYPE;
      remark = DEFAULT_REMARK;
    }

    public Builder user_type(Integer user_type) {
      this.user_type = user_type;
      return this;
    }

    public Builder remark(String remark) {
      this.remark = remark;
      return this;
    }

    @Override
    public UserExtra build() {
      return new UserExtra(user_type, remark, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserExtra extends ProtoAdapter<UserExtra> {
    public ProtoAdapter_UserExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, UserExtra.class);
    }

    @Override
    public int encodedSize(UserExtra value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.user_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.remark)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserExtra value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.user_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.remark);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.user_type(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.remark(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown tags that were consumed by readUnknownField are attached here so that encode
      // writes them back out.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserExtra redact(UserExtra value) {
      // Clears only the unknown bytes; user_type and remark are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Carries two strings, room_id at tag 1 and user_id at tag 2, as an immutable protobuf message
 * that can also be passed through Android Parcels via CREATOR. The nested adapter computes the
 * encoded size, writes both fields followed by any retained unknown bytes, and reads them back
 * into a Builder. The Builder starts both strings as empty and collects unrecognized tags, and
 * build() produces the message. newBuilder reverses this so an instance can be copied, altered and
 * rebuilt.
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

public final class UserFallback extends AndroidMessage<UserFallback, UserFallback.Builder> {
  public static final ProtoAdapter<UserFallback> ADAPTER = new ProtoAdapter_UserFallback();

  public static final Parcelable.Creator<UserFallback> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts both fields at these empty-string defaults, while the public constructors
   * accept any value, including null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  public UserFallback(String room_id, String user_id) {
    this(room_id, user_id, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps the bytes of tags this class does not know, so that a decode followed by
   * an encode does not lose them.
   */
  public UserFallback(String room_id, String user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.user_id = user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.user_id = user_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserFallback)) return false;
    UserFallback o = (UserFallback) other;
    // Unknown bytes take part in equality. Two messages with the same ids but different retained
    // unknown fields are therefore unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(user_id, o.user_id);
  }

  @Override
  public int hashCode() {
    // The cached value 0 means not yet computed. The hash combines unknownFields, room_id and
    // user_id as ((u*37)+r)*37+s, with 0 used for a null string.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    // The leading ", " of the first present field is replaced by the class name. With room_id "r1"
    // and user_id null the result is "UserFallback{room_id=r1}", and with both null it is
    // "UserFallback{}".
    return builder.replace(0, 2, "UserFallback{").append('}').toString();
  }

  private static final class ProtoAdapter_UserFallback extends ProtoAdapter<UserFallback> {
    public ProtoAdapter_UserFallback() {
      super(FieldEncoding.LENGTH_DELIMITED, UserFallback.class);
    }

    @Override
    public int encodedSize(UserFallback value) {
      // encodedSizeWithTag includes each field's tag and length prefix. This sum must stay in step
      // with the fields that encode writes, or a buffer sized from it will be wrong.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserFallback value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserFallback decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // If tag 1 appears more than once in the input, each decode overwrites the Builder
            // value, so the last occurrence wins. The same holds for tag 2.
            builder.room_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.user_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown tags read in the loop are attached to the Builder before building, so they survive
      // into the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserFallback redact(UserFallback value) {
      Builder builder = value.newBuilder();
      // Redaction removes only unknown fields and leaves room_id and user_id intact.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserFallback, Builder> {
    public String room_id;

    public String user_id;

    public Builder() {
      // Starting at "" means a message built without calling either setter holds empty strings
      // rather than nulls.
      room_id = "";
      user_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    @Override
    public UserFallback build() {
      return new UserFallback(room_id, user_id, super.buildUnknownFields());
    }
  }
}

/*
 * Holds three optional 32-bit counts, version, online_user_cnt and total_user_cnt, as an immutable
 * protobuf message that can travel as encoded bytes or through an Android Parcel. Values are
 * gathered in Builder and frozen by build(), together with the bytes of any tags the class does
 * not declare. The nested adapter writes the counts as tags 1 to 3 and reads them back through a
 * fresh Builder, so a missing tag ends up as that count's Builder default. Equality, hashing,
 * newBuilder and encoding all carry the unrecognised bytes, so a message that is read and then
 * written again keeps them.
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

public final class UserListMetaChannelData extends AndroidMessage<UserListMetaChannelData, UserListMetaChannelData.Builder> {
  /**
   * Shared by encoding, decoding, parceling and the superclass constructor; static fields
   * initialise in textual order, so it must stay above CREATOR, which reads it.
   */
  public static final ProtoAdapter<UserListMetaChannelData> ADAPTER = new ProtoAdapter_UserListMetaChannelData();

  public static final Parcelable.Creator<UserListMetaChannelData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are applied only by Builder(); the public constructors store exactly
   * what they are given, null included.
   */
  public static final Integer DEFAULT_VERSION = 0;

  public static final Integer DEFAULT_ONLINE_USER_CNT = 0;

  public static final Integer DEFAULT_TOTAL_USER_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer online_user_cnt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_user_cnt;

  public UserListMetaChannelData(Integer version, Integer online_user_cnt, Integer total_user_cnt) {
    this(version, online_user_cnt, total_user_cnt, ByteString.EMPTY);
  }

  public UserListMetaChannelData(Integer version, Integer online_user_cnt, Integer total_user_cnt,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    this.online_user_cnt = online_user_cnt;
    this.total_user_cnt = total_user_cnt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.online_user_cnt = online_user_cnt;
    builder.total_user_cnt = total_user_cnt;
    // Copying the unknown bytes as well means newBuilder().build() on an untouched builder yields
    // a message equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserListMetaChannelData)) return false;
    UserListMetaChannelData o = (UserListMetaChannelData) other;
    // Unknown bytes count toward equality, so two messages with the same three counts but
    // different unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(online_user_cnt, o.online_user_cnt)
        && Internal.equals(total_user_cnt, o.total_user_cnt);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // hashCode is a cache field inherited from the message base class, and 0 means not yet
    // computed, so a hash that really is 0 is recomputed on each call. Example: with unknown-field
    // hash h, version 1 and the other counts null, the result is ((h*37+1)*37+0)*37+0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (online_user_cnt != null ? online_user_cnt.hashCode() : 0);
      result = result * 37 + (total_user_cnt != null ? total_user_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (online_user_cnt != null) builder.append(", online_user_cnt=").append(online_user_cnt);
    if (total_user_cnt != null) builder.append(", total_user_cnt=").append(total_user_cnt);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix. Example: only version 3 gives ", version=3" and then
    // "UserListMetaChannelData{version=3}"; with every field null the empty buffer becomes
    // "UserListMetaChannelData{}".
    return builder.replace(0, 2, "UserListMetaChannelData{").append('}').toString();
  }

  private static final class ProtoAdapter_UserListMetaChannelData extends ProtoAdapter<UserListMetaChannelData> {
    public ProtoAdapter_UserListMetaChannelData() {
      super(FieldEncoding.LENGTH_DELIMITED, UserListMetaChannelData.class);
    }

    @Override
    public int encodedSize(UserListMetaChannelData value) {
      // Must agree byte for byte with encode; a null count adds 0 here and is not written there.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.online_user_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.total_user_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserListMetaChannelData value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.online_user_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.total_user_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserListMetaChannelData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes of this message, bounded by beginMessage, are used up; a
      // tag seen twice keeps the last value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.online_user_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.total_user_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here, but the reader collects their bytes for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserListMetaChannelData redact(UserListMetaChannelData value) {
      Builder builder = value.newBuilder();
      // Keeps all three counts and drops only the unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserListMetaChannelData, Builder> {
    public Integer version;

    public Integer online_user_cnt;

    public Integer total_user_cnt;

    public Builder() {
      // Starting from 0 rather than null means a decoded message that lacks a tag reports 0 for
      // that count.
      version = DEFAULT_VERSION;
      online_user_cnt = DEFAULT_ONLINE_USER_CNT;
      total_user_cnt = DEFAULT_TOTAL_USER_CNT;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder online_user_cnt(Integer online_user_cnt) {
      this.online_user_cnt = online_user_cnt;
      return this;
    }

    public Builder total_user_cnt(Integer total_user_cnt) {
      this.total_user_cnt = total_user_cnt;
      return this;
    }

    @Override
    public UserListMetaChannelData build() {
      return new UserListMetaChannelData(version, online_user_cnt, total_user_cnt, super.buildUnknownFields());
    }
  }
}

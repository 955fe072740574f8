/*
 * Holds one user's authorization entry (a string id, a boolean flag and an int index) as an
 * immutable Wire protobuf message that can also be passed between Android components as a
 * Parcelable. The nested adapter converts instances to and from the wire format. The Builder
 * collects fields while decoding or editing, and build() freezes them into a new instance;
 * newBuilder() copies an instance back into a Builder for changes. Tags 1, 2 and 3 must match
 * across the annotations, encodedSize, encode and decode, or stored bytes will be read into the
 * wrong fields.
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

public final class GroupUserAuthInfo extends AndroidMessage<GroupUserAuthInfo, GroupUserAuthInfo.Builder> {
  /**
   * ADAPTER must stay declared above CREATOR: static fields initialize in textual order and
   * CREATOR is built from ADAPTER, so swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<GroupUserAuthInfo> ADAPTER = new ProtoAdapter_GroupUserAuthInfo();

  public static final Parcelable.Creator<GroupUserAuthInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only in the Builder's constructor; the public constructors store
   * whatever they are given, including null.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final Boolean DEFAULT_CUR_AUTH = false;

  public static final Integer DEFAULT_AUTH_INDEX = 0;

  /**
   * 用户id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * 当前是否有权限
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean cur_auth;

  /**
   * 权限序号
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer auth_index;

  public GroupUserAuthInfo(String user_id, Boolean cur_auth, Integer auth_index) {
    // Starts with no unknown fields, so an instance made this way encodes only its three known
    // fields.
    this(user_id, cur_auth, auth_index, ByteString.EMPTY);
  }

  public GroupUserAuthInfo(String user_id, Boolean cur_auth, Integer auth_index,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.cur_auth = cur_auth;
    this.auth_index = auth_index;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.cur_auth = cur_auth;
    builder.auth_index = auth_index;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupUserAuthInfo)) return false;
    GroupUserAuthInfo o = (GroupUserAuthInfo) other;
    // Retained unknown fields take part in equality, so two messages with the same three values
    // but different unknown data are not equal; hashCode mixes in the same parts to stay
    // consistent.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(cur_auth, o.cur_auth)
        && Internal.equals(auth_index, o.auth_index);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
    // message whose hash really comes out 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (cur_auth != null ? cur_auth.hashCode() : 0);
      result = result * 37 + (auth_index != null ? auth_index.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (cur_auth != null) builder.append(", cur_auth=").append(cur_auth);
    if (auth_index != null) builder.append(", auth_index=").append(auth_index);
    // Every present field is prefixed with ", ", and replacing the first two characters swaps that
    // leading separator for the class name: with only user_id "a" set, ", user_id=a" becomes
    // "GroupUserAuthInfo{user_id=a}"; with all fields null the empty text becomes
    // "GroupUserAuthInfo{}".
    return builder.replace(0, 2, "GroupUserAuthInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupUserAuthInfo extends ProtoAdapter<GroupUserAuthInfo> {
    public ProtoAdapter_GroupUserAuthInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupUserAuthInfo.class);
    }

    @Override
    public int encodedSize(GroupUserAuthInfo value) {
      // Must agree with encode: each adapter adds zero for a null field, and retained unknown
      // bytes are counted at their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.cur_auth)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.auth_index)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupUserAuthInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.cur_auth);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.auth_index);
      // Unknown fields are written after the known ones, so tags this class does not recognize
      // survive a decode then encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupUserAuthInfo decode(ProtoReader reader) throws IOException {
      // The Builder starts from the defaults, so a field missing from the input decodes as "",
      // false or 0 rather than null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; if a tag repeats, the later value
      // overwrites the earlier one in the Builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.cur_auth(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.auth_index(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognized tags are consumed here and kept by the reader, then handed back by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupUserAuthInfo redact(GroupUserAuthInfo value) {
      Builder builder = value.newBuilder();
      // No field here is marked for redaction, so redacting only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupUserAuthInfo, Builder> {
    public String user_id;

    public Boolean cur_auth;

    public Integer auth_index;

    public Builder() {
      user_id = DEFAULT_USER_ID;
      cur_auth = DEFAULT_CUR_AUTH;
      auth_index = DEFAULT_AUTH_INDEX;
    }

    /**
     * 用户id
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * 当前是否有权限
     */
    public Builder cur_auth(Boolean cur_auth) {
      this.cur_auth = cur_auth;
      return this;
    }

    /**
     * 权限序号
     */
    public Builder auth_index(Integer auth_index) {
      this.auth_index = auth_index;
      return this;
    }

    @Override
    public GroupUserAuthInfo build() {
      return new GroupUserAuthInfo(user_id, cur_auth, auth_index, super.buildUnknownFields());
    }
  }
}

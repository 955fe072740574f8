/*
 * Defines an immutable protocol buffer message for one user's id, name, current UserCurStatus and
 * remark name, built on the Wire library so it can be encoded to bytes and passed between Android
 * components as a Parcelable. Values are assembled in the nested Builder, whose build() calls the
 * full constructor; newBuilder() goes the other way so an item can be copied and changed. The
 * private adapter turns items into tagged fields and back, decoding through a fresh Builder, and
 * it keeps any tag it cannot read as unknown-field bytes that are written out again on encode.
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

public final class userStatusItem extends AndroidMessage<userStatusItem, userStatusItem.Builder> {
  /**
   * Used by the superclass constructor, encoding and decoding, and by CREATOR below; it must be
   * declared before CREATOR, which reads it during static initialisation.
   */
  public static final ProtoAdapter<userStatusItem> ADAPTER = new ProtoAdapter_userStatusItem();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<userStatusItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final UserCurStatus DEFAULT_USER_STATE = UserCurStatus.Unknown;

  public static final String DEFAULT_REMARK_NAME = "";

  /**
   * 用户的id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * 用户的名字
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  /**
   * 用户状态
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserCurStatus#ADAPTER"
  )
  public final UserCurStatus user_state;

  /**
   * 备注名字
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  public userStatusItem(String user_id, String user_name, UserCurStatus user_state,
      String remark_name) {
    this(user_id, user_name, user_state, remark_name, ByteString.EMPTY);
  }

  public userStatusItem(String user_id, String user_name, UserCurStatus user_state,
      String remark_name, ByteString unknownFields) {
    // The four fields are stored as given, nulls included; defaults are applied only by the
    // Builder.
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.user_state = user_state;
    this.remark_name = remark_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.user_state = user_state;
    builder.remark_name = remark_name;
    // Carrying the unknown fields into the builder lets a modified copy still re-encode tags this
    // class could not read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof userStatusItem)) return false;
    userStatusItem o = (userStatusItem) other;
    // Unknown fields take part in equality, so two items with the same four values but different
    // unread tags are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(user_state, o.user_state)
        && Internal.equals(remark_name, o.remark_name);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero doubles as the not-yet-computed marker for the cached hashCode field, so an item whose
    // hash really is zero recomputes it on every call; caching is sound only because every field
    // is final.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (user_state != null ? user_state.hashCode() : 0);
      result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (user_state != null) builder.append(", user_state=").append(user_state);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for the
    // prefix: user_id "u1" and user_name "n1" give "userStatusItem{user_id=u1, user_name=n1}".
    // With every field null the builder is empty, replace clamps its end to the length, and the
    // result is "userStatusItem{}".
    return builder.replace(0, 2, "userStatusItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<userStatusItem, Builder> {
    public String user_id;

    public String user_name;

    public UserCurStatus user_state;

    public String remark_name;

    /**
     * Because the builder starts from the defaults, fields absent from decoded input come out as
     * empty strings and Unknown rather than null.
     */
    public Builder() {
      user_id = DEFAULT_USER_ID;
      user_name = DEFAULT_USER_NAME;
      user_state = DEFAULT_USER_STATE;
      remark_name = DEFAULT_REMARK_NAME;
    }

    /**
     * 用户的id
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * 用户的名字
     */
    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    /**
     * 用户状态
     */
    public Builder user_state(UserCurStatus user_state) {
      this.user_state = user_state;
      return this;
    }

    /**
     * 备注名字
     */
    public Builder remark_name(String remark_name) {
      this.remark_name = remark_name;
      return this;
    }

    @Override
    public userStatusItem build() {
      // buildUnknownFields() packs the unknown fields added through newBuilder or decoding into
      // the new item.
      return new userStatusItem(user_id, user_name, user_state, remark_name, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_userStatusItem extends ProtoAdapter<userStatusItem> {
    public ProtoAdapter_userStatusItem() {
      super(FieldEncoding.LENGTH_DELIMITED, userStatusItem.class);
    }

    @Override
    public int encodedSize(userStatusItem value) {
      // Must sum the same parts that encode writes, or a buffer sized from this value would
      // disagree with the bytes actually written.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + UserCurStatus.ADAPTER.encodedSizeWithTag(3, value.user_state)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.remark_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, userStatusItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      UserCurStatus.ADAPTER.encodeWithTag(writer, 3, value.user_state);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.remark_name);
      // Unknown fields go out verbatim after tags 1 to 4, so data this class cannot read survives
      // a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public userStatusItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; when a tag appears twice the later value
      // overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.user_state(UserCurStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A status number with no UserCurStatus constant is not dropped: it is kept as a
              // varint unknown field under tag 3 while user_state stays as it was, and encode
              // later writes the number back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed back here to close this message; the returned
      // bytes are the tags skipped in the default branch.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public userStatusItem redact(userStatusItem value) {
      Builder builder = value.newBuilder();
      // No field is marked for redaction, so redacting keeps all four values and drops only the
      // unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

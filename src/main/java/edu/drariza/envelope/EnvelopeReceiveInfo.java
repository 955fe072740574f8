/*
 * An immutable protobuf message holding eight optional values: user_id, receive_success,
 * receive_ts_ms, receive_amount, receive_copy, batter_cnt, username and user_avatar_url. A nested
 * adapter converts it to and from wire bytes, and a nested Builder creates it. Decoding reads tags
 * into a Builder, which starts from the DEFAULT_ constants, and then builds. Encoding and size
 * calculation walk the same tags 1 to 8 in order and append any preserved unknown bytes. Those
 * unknown bytes survive a decode-then-encode round trip and also count in equality and hashing.
 * Android parceling reuses the same adapter.
 */
package edu.drariza.envelope;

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

public final class EnvelopeReceiveInfo extends AndroidMessage<EnvelopeReceiveInfo, EnvelopeReceiveInfo.Builder> {
  /**
   * Declared before CREATOR because static fields initialise in declaration order and CREATOR is
   * built from this adapter; moving it below would hand CREATOR a null.
   */
  public static final ProtoAdapter<EnvelopeReceiveInfo> ADAPTER = new ProtoAdapter_EnvelopeReceiveInfo();

  /**
   * Parcels carry the protobuf encoding, so a parcelled message comes back through ADAPTER's
   * decode.
   */
  public static final Parcelable.Creator<EnvelopeReceiveInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor, so a decoded message that lacks a
   * tag holds "", false or 0 rather than null; the public constructors substitute none of them.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final Boolean DEFAULT_RECEIVE_SUCCESS = false;

  public static final Long DEFAULT_RECEIVE_TS_MS = 0L;

  public static final Long DEFAULT_RECEIVE_AMOUNT = 0L;

  public static final String DEFAULT_RECEIVE_COPY = "";

  public static final Integer DEFAULT_BATTER_CNT = 0;

  public static final String DEFAULT_USERNAME = "";

  public static final String DEFAULT_USER_AVATAR_URL = "";

  /**
   * Each tag number here must match the one used in encodedSize, encode and decode; changing it in
   * one place only breaks reading of existing bytes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * 是否领取成功
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean receive_success;

  /**
   * INT64 is a plain varint, so a negative value always costs ten bytes after the tag.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long receive_ts_ms;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long receive_amount;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String receive_copy;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer batter_cnt;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String username;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_avatar_url;

  public EnvelopeReceiveInfo(String user_id, Boolean receive_success, Long receive_ts_ms,
      Long receive_amount, String receive_copy, Integer batter_cnt, String username,
      String user_avatar_url) {
    // Convenience form for messages built in code, with no unknown bytes to carry.
    this(user_id, receive_success, receive_ts_ms, receive_amount, receive_copy, batter_cnt, username, user_avatar_url, ByteString.EMPTY);
  }

  public EnvelopeReceiveInfo(String user_id, Boolean receive_success, Long receive_ts_ms,
      Long receive_amount, String receive_copy, Integer batter_cnt, String username,
      String user_avatar_url, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown bytes; values are stored as given, null
    // included.
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.receive_success = receive_success;
    this.receive_ts_ms = receive_ts_ms;
    this.receive_amount = receive_amount;
    this.receive_copy = receive_copy;
    this.batter_cnt = batter_cnt;
    this.username = username;
    this.user_avatar_url = user_avatar_url;
  }

  /**
   * Copies every value plus the unknown bytes, so calling build() straight away yields a message
   * equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.receive_success = receive_success;
    builder.receive_ts_ms = receive_ts_ms;
    builder.receive_amount = receive_amount;
    builder.receive_copy = receive_copy;
    builder.batter_cnt = batter_cnt;
    builder.username = username;
    builder.user_avatar_url = user_avatar_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown bytes are compared first, so identical field values with different preserved unknown
    // data are unequal; Internal.equals treats two nulls as equal.
    if (other == this) return true;
    if (!(other instanceof EnvelopeReceiveInfo)) return false;
    EnvelopeReceiveInfo o = (EnvelopeReceiveInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(receive_success, o.receive_success)
        && Internal.equals(receive_ts_ms, o.receive_ts_ms)
        && Internal.equals(receive_amount, o.receive_amount)
        && Internal.equals(receive_copy, o.receive_copy)
        && Internal.equals(batter_cnt, o.batter_cnt)
        && Internal.equals(username, o.username)
        && Internal.equals(user_avatar_url, o.user_avatar_url);
  }

  @Override
  public int hashCode() {
    // Caches in the inherited hashCode field, with 0 meaning not yet computed; a hash that really
    // comes out as 0 is recomputed on each call and gives the same answer because every field is
    // final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field's hash (null adds 0), so the order
      // of these lines changes the result.
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (receive_success != null ? receive_success.hashCode() : 0);
      result = result * 37 + (receive_ts_ms != null ? receive_ts_ms.hashCode() : 0);
      result = result * 37 + (receive_amount != null ? receive_amount.hashCode() : 0);
      result = result * 37 + (receive_copy != null ? receive_copy.hashCode() : 0);
      result = result * 37 + (batter_cnt != null ? batter_cnt.hashCode() : 0);
      result = result * 37 + (username != null ? username.hashCode() : 0);
      result = result * 37 + (user_avatar_url != null ? user_avatar_url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is prefixed with ", " and the final replace swaps those first two
    // characters for the class name. With only user_id "u1" set, ", user_id=u1" becomes
    // "EnvelopeReceiveInfo{user_id=u1}"; with every field null the empty buffer gives
    // "EnvelopeReceiveInfo{}".
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (receive_success != null) builder.append(", receive_success=").append(receive_success);
    if (receive_ts_ms != null) builder.append(", receive_ts_ms=").append(receive_ts_ms);
    if (receive_amount != null) builder.append(", receive_amount=").append(receive_amount);
    if (receive_copy != null) builder.append(", receive_copy=").append(receive_copy);
    if (batter_cnt != null) builder.append(", batter_cnt=").append(batter_cnt);
    if (username != null) builder.append(", username=").append(username);
    if (user_avatar_url != null) builder.append(", user_avatar_url=").append(user_avatar_url);
    return builder.replace(0, 2, "EnvelopeReceiveInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_EnvelopeReceiveInfo extends ProtoAdapter<EnvelopeReceiveInfo> {
    public ProtoAdapter_EnvelopeReceiveInfo() {
      // Length-delimited, so when nested inside another message it is written behind a byte-length
      // prefix taken from encodedSize.
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeReceiveInfo.class);
    }

    @Override
    public int encodedSize(EnvelopeReceiveInfo value) {
      // Must equal exactly the bytes encode writes, because the length prefix relies on it; a null
      // field adds 0 and the unknown bytes count at their raw size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.receive_success)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.receive_ts_ms)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.receive_amount)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.receive_copy)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.batter_cnt)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.username)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.user_avatar_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeReceiveInfo value) throws IOException {
      // Fields go out in tag order, and a null value writes no tag at all.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.receive_success);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.receive_ts_ms);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.receive_amount);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.receive_copy);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.batter_cnt);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.username);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.user_avatar_url);
      // Preserved unknown bytes are appended verbatim after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeReceiveInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag overwrites the earlier value
      // through the setter, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.receive_success(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.receive_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.receive_amount(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.receive_copy(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.batter_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.username(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.user_avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are captured by the reader and handed back by
            // endMessageAndGetUnknownFields below, which keeps them across a round trip.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Tags absent from the input keep the Builder defaults; an empty body, for example, decodes
      // to user_id "" and receive_amount 0.
      return builder.build();
    }

    @Override
    public EnvelopeReceiveInfo redact(EnvelopeReceiveInfo value) {
      // No field is marked for redaction, so only the unknown bytes are dropped and every known
      // value is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable staging area whose public fields can be set directly or through the chained setters;
   * build() may be called more than once.
   */
  public static final class Builder extends Message.Builder<EnvelopeReceiveInfo, Builder> {
    public String user_id;

    /**
     * 是否领取成功
     */
    public Boolean receive_success;

    public Long receive_ts_ms;

    public Long receive_amount;

    public String receive_copy;

    public Integer batter_cnt;

    public String username;

    public String user_avatar_url;

    /**
     * Starting from the DEFAULT_ constants means an untouched builder builds a message with no
     * null fields.
     */
    public Builder() {
      user_id = DEFAULT_USER_ID;
      receive_success = DEFAULT_RECEIVE_SUCCESS;
      receive_ts_ms = DEFAULT_RECEIVE_TS_MS;
      receive_amount = DEFAULT_RECEIVE_AMOUNT;
      receive_copy = DEFAULT_RECEIVE_COPY;
      batter_cnt = DEFAULT_BATTER_CNT;
      username = DEFAULT_USERNAME;
      user_avatar_url = DEFAULT_USER_AVATAR_URL;
    }

    /**
     * Setters return this for chaining and accept null; a null then reaches the built message and
     * is skipped when encoding.
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * 是否领取成功
     */
    public Builder receive_success(Boolean receive_success) {
      this.receive_success = receive_success;
      return this;
    }

    public Builder receive_ts_ms(Long receive_ts_ms) {
      this.receive_ts_ms = receive_ts_ms;
      return this;
    }

    public Builder receive_amount(Long receive_amount) {
      this.receive_amount = receive_amount;
      return this;
    }

    public Builder receive_copy(String receive_copy) {
      this.receive_copy = receive_copy;
      return this;
    }

    public Builder batter_cnt(Integer batter_cnt) {
      this.batter_cnt = batter_cnt;
      return this;
    }

    public Builder username(String username) {
      this.username = username;
      return this;
    }

    public Builder user_avatar_url(String user_avatar_url) {
      this.user_avatar_url = user_avatar_url;
      return this;
    }

    @Override
    public EnvelopeReceiveInfo build() {
      // Unknown bytes added through addUnknownFields, such as those from decode or newBuilder, are
      // passed into the new message.
      return new EnvelopeReceiveInfo(user_id, receive_success, receive_ts_ms, receive_amount, receive_copy, batter_cnt, username, user_avatar_url, super.buildUnknownFields());
    }
  }
}

/*
 * Holds one immutable protobuf message with four optional fields: an integer version, a round id
 * string, a flag for whether the user was online at the start, and an integer auth_index. It also
 * keeps any bytes it did not recognise while decoding. Code can create instances directly, through
 * the Builder, through the private Wire adapter when bytes are decoded, or through CREATOR when an
 * Android Parcel is read. The adapter's decode method fills a Builder one tag at a time and then
 * calls build(). newBuilder() copies an instance back into a Builder so it can be changed and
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

public final class UserCompetitionInfo extends AndroidMessage<UserCompetitionInfo, UserCompetitionInfo.Builder> {
  /**
   * The base-class constructor, CREATOR and every encode and decode call use this one adapter. It
   * is declared before CREATOR because static fields are set in textual order, and CREATOR would
   * otherwise be handed a null adapter.
   */
  public static final ProtoAdapter<UserCompetitionInfo> ADAPTER = new ProtoAdapter_UserCompetitionInfo();

  public static final Parcelable.Creator<UserCompetitionInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from these defaults, so a message decoded from bytes that lack a field gets
   * the default instead of null.
   */
  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_ROUND_ID = "";

  public static final Boolean DEFAULT_ONLINE_WHEN_BEGIN = false;

  public static final Integer DEFAULT_AUTH_INDEX = 0;

  /**
   * 状态版本
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  /**
   * 轮次id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String round_id;

  /**
   * 开始时是否在线
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean online_when_begin;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer auth_index;

  public UserCompetitionInfo(Integer version, String round_id, Boolean online_when_begin,
      Integer auth_index) {
    // Passes empty unknown fields, so the message encodes only its four known fields.
    this(version, round_id, online_when_begin, auth_index, ByteString.EMPTY);
  }

  public UserCompetitionInfo(Integer version, String round_id, Boolean online_when_begin,
      Integer auth_index, ByteString unknownFields) {
    // The base class keeps the adapter and the unrecognised bytes, and unknownFields() reads them
    // back from there.
    super(ADAPTER, unknownFields);
    this.version = version;
    this.round_id = round_id;
    this.online_when_begin = online_when_begin;
    this.auth_index = auth_index;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.round_id = round_id;
    builder.online_when_begin = online_when_begin;
    builder.auth_index = auth_index;
    // Unknown fields are copied along with the known ones, so newBuilder().build() gives a message
    // equal to this one and encodes to the same bytes.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCompetitionInfo)) return false;
    UserCompetitionInfo o = (UserCompetitionInfo) other;
    // Unknown fields are part of equality. Two messages with the same four values but different
    // unrecognised bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(round_id, o.round_id)
        && Internal.equals(online_when_begin, o.online_when_begin)
        && Internal.equals(auth_index, o.auth_index);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means it has not been computed
    // yet. If a message's real hash happens to be 0, it is recomputed on every call, which is
    // wasteful but still correct because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (round_id != null ? round_id.hashCode() : 0);
      result = result * 37 + (online_when_begin != null ? online_when_begin.hashCode() : 0);
      result = result * 37 + (auth_index != null ? auth_index.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (round_id != null) builder.append(", round_id=").append(round_id);
    if (online_when_begin != null) builder.append(", online_when_begin=").append(online_when_begin);
    if (auth_index != null) builder.append(", auth_index=").append(auth_index);
    // Each field that is present adds a leading ", ", and replace(0, 2, ...) swaps the first one
    // for the class prefix. For example, with only version=3 set, the text ", version=3" becomes
    // "UserCompetitionInfo{version=3}". If every field is null, the empty builder becomes
    // "UserCompetitionInfo{}".
    return builder.replace(0, 2, "UserCompetitionInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCompetitionInfo, Builder> {
    public Integer version;

    public String round_id;

    public Boolean online_when_begin;

    public Integer auth_index;

    /**
     * Fields start at the DEFAULT_ constants, not null, but a setter can still set a field to null
     * explicitly.
     */
    public Builder() {
      version = DEFAULT_VERSION;
      round_id = DEFAULT_ROUND_ID;
      online_when_begin = DEFAULT_ONLINE_WHEN_BEGIN;
      auth_index = DEFAULT_AUTH_INDEX;
    }

    /**
     * 状态版本
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    /**
     * 轮次id
     */
    public Builder round_id(String round_id) {
      this.round_id = round_id;
      return this;
    }

    /**
     * 开始时是否在线
     */
    public Builder online_when_begin(Boolean online_when_begin) {
      this.online_when_begin = online_when_begin;
      return this;
    }

    public Builder auth_index(Integer auth_index) {
      this.auth_index = auth_index;
      return this;
    }

    @Override
    public UserCompetitionInfo build() {
      // buildUnknownFields() collects whatever addUnknownFields gathered, for example the bytes
      // carried over by decode or by newBuilder.
      return new UserCompetitionInfo(version, round_id, online_when_begin, auth_index, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserCompetitionInfo extends ProtoAdapter<UserCompetitionInfo> {
    public ProtoAdapter_UserCompetitionInfo() {
      // LENGTH_DELIMITED is the wire type this message uses when it is nested inside another
      // message.
      super(FieldEncoding.LENGTH_DELIMITED, UserCompetitionInfo.class);
    }

    @Override
    public int encodedSize(UserCompetitionInfo value) {
      // The total must match exactly what encode writes: the same four tags with the same
      // adapters, plus the raw unknown bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.round_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.online_when_begin)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.auth_index)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserCompetitionInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.round_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.online_when_begin);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.auth_index);
      // Unrecognised bytes are written back unchanged after the known fields, so they survive a
      // decode and re-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCompetitionInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message. If a tag appears more than once, the
      // setter runs again and the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.round_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.online_when_begin(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.auth_index(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skips the field's value and records it in the reader, so it comes back out of
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed here to close this message's bounds and get
      // back the skipped fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserCompetitionInfo redact(UserCompetitionInfo value) {
      Builder builder = value.newBuilder();
      // Redaction only drops the unknown fields. No known field here is marked as redacted, so all
      // four values are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

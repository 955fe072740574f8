/*
 * Immutable protobuf message combining an int32 version (tag 1), a nested GroupAuth (tag 2), an
 * int32 current round index (tag 3) and a nested Ticker (tag 4), with its Builder and
 * ProtoAdapter. The adapter's decode fills a Builder whose constructor presets both integers to 0,
 * so an integer absent from the input reads 0, while absent nested messages stay null. build()
 * passes every field to the constructor unchanged, and nested messages are shared by reference
 * between builder and message. Unknown tags are carried through decode and re-encode, and dropped
 * only by redact.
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

public final class GroupAuthInfo extends AndroidMessage<GroupAuthInfo, GroupAuthInfo.Builder> {
  public static final ProtoAdapter<GroupAuthInfo> ADAPTER = new ProtoAdapter_GroupAuthInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Parcels carry the message through ADAPTER, which therefore has to be declared above this
   * field.
   */
  public static final Parcelable.Creator<GroupAuthInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These match the values the Builder presets; the constructor applies no defaults, so passing
   * null to it keeps null.
   */
  public static final Integer DEFAULT_VERSION = 0;

  public static final Integer DEFAULT_CUR_AUTH_ROUND_INDEX = 0;

  /**
   * 更新版本号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  /**
   * 分组信息
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GroupAuth#ADAPTER"
  )
  public final GroupAuth group_auth;

  /**
   * 当前轮次
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cur_auth_round_index;

  /**
   * 授权计时器
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.Ticker#ADAPTER"
  )
  public final Ticker ticker;

  public GroupAuthInfo(Integer version, GroupAuth group_auth, Integer cur_auth_round_index,
      Ticker ticker) {
    this(version, group_auth, cur_auth_round_index, ticker, ByteString.EMPTY);
  }

  /**
   * Fields are stored exactly as given, with no null checks; only the Builder path supplies the 0
   * defaults.
   */
  public GroupAuthInfo(Integer version, GroupAuth group_auth, Integer cur_auth_round_index,
      Ticker ticker, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    this.group_auth = group_auth;
    this.cur_auth_round_index = cur_auth_round_index;
    this.ticker = ticker;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.group_auth = group_auth;
    builder.cur_auth_round_index = cur_auth_round_index;
    builder.ticker = ticker;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupAuthInfo)) return false;
    GroupAuthInfo o = (GroupAuthInfo) other;
    // Internal.equals treats two nulls as equal, so a message built with a null field can equal
    // another with the same null, but never one where that field is 0.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(group_auth, o.group_auth)
        && Internal.equals(cur_auth_round_index, o.cur_auth_round_index)
        && Internal.equals(ticker, o.ticker);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in as result * 37 + hash in declaration order, with null counting as
      // 0; a total of 0 is not cached and is recomputed on each call.
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (group_auth != null ? group_auth.hashCode() : 0);
      result = result * 37 + (cur_auth_round_index != null ? cur_auth_round_index.hashCode() : 0);
      result = result * 37 + (ticker != null ? ticker.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (group_auth != null) builder.append(", group_auth=").append(group_auth);
    if (cur_auth_round_index != null) builder.append(", cur_auth_round_index=").append(cur_auth_round_index);
    if (ticker != null) builder.append(", ticker=").append(ticker);
    return builder.replace(0, 2, "GroupAuthInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupAuthInfo, Builder> {
    public Integer version;

    public GroupAuth group_auth;

    public Integer cur_auth_round_index;

    public Ticker ticker;

    /**
     * Presetting 0 makes decode yield 0, not null, for a missing tag 1 or 3, and toString then
     * shows those fields.
     */
    public Builder() {
      version = 0;
      cur_auth_round_index = 0;
    }

    /**
     * 更新版本号
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    /**
     * 分组信息
     */
    public Builder group_auth(GroupAuth group_auth) {
      this.group_auth = group_auth;
      return this;
    }

    /**
     * 当前轮次
     */
    public Builder cur_auth_round_index(Integer cur_auth_round_index) {
      this.cur_auth_round_index = cur_auth_round_index;
      return this;
    }

    /**
     * 授权计时器
     */
    public Builder ticker(Ticker ticker) {
      this.ticker = ticker;
      return this;
    }

    @Override
    public GroupAuthInfo build() {
      // Unknown fields gathered through addUnknownFields are turned into one ByteString here and
      // stored on the new message.
      return new GroupAuthInfo(version, group_auth, cur_auth_round_index, ticker, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupAuthInfo extends ProtoAdapter<GroupAuthInfo> {
    public ProtoAdapter_GroupAuthInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupAuthInfo.class);
    }

    @Override
    public int encodedSize(GroupAuthInfo value) {
      // Must mirror encode field by field; a null field adds 0 bytes because encodedSizeWithTag
      // skips null, just as encode writes nothing for it.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + GroupAuth.ADAPTER.encodedSizeWithTag(2, value.group_auth)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.cur_auth_round_index)
          + Ticker.ADAPTER.encodedSizeWithTag(4, value.ticker)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupAuthInfo value) throws IOException {
      // Known fields go out in tag order, followed by the raw unknown-field bytes kept from
      // decode.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      GroupAuth.ADAPTER.encodeWithTag(writer, 2, value.group_auth);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.cur_auth_round_index);
      Ticker.ADAPTER.encodeWithTag(writer, 4, value.ticker);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupAuthInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each case just calls the setter, so a tag that appears twice keeps its later value; a
          // repeated tag 2 or 4 replaces the earlier nested message rather than merging with it.
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.group_auth(GroupAuth.ADAPTER.decode(reader)); break;
          case 3: builder.cur_auth_round_index(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.ticker(Ticker.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupAuthInfo redact(GroupAuthInfo value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted by their own adapters; the null checks are needed because the
      // Builder leaves them null when absent, and both integers are kept as they are.
      if (builder.group_auth != null) builder.group_auth = GroupAuth.ADAPTER.redact(builder.group_auth);
      if (builder.ticker != null) builder.ticker = Ticker.ADAPTER.redact(builder.ticker);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

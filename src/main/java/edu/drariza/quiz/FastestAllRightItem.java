/*
 * Immutable protobuf message recording one room user's info (tag 1) together with a time cost (tag
 * 2). Builder and the constructors create instances. The nested adapter turns them into bytes and
 * back, and CREATOR routes Android parcels through that adapter. Tags it does not know are
 * preserved as unknownFields across a decode and re-encode.
 */
package edu.drariza.quiz;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.RoomUserBaseInfo;

import java.io.IOException;

import okio.ByteString;

public final class FastestAllRightItem extends AndroidMessage<FastestAllRightItem, FastestAllRightItem.Builder> {
  public static final ProtoAdapter<FastestAllRightItem> ADAPTER = new ProtoAdapter_FastestAllRightItem();

  public static final Parcelable.Creator<FastestAllRightItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Applied only by Builder, so a decoded item without tag 2 holds 0, whereas the constructors
   * keep a null time_cost.
   */
  public static final Integer DEFAULT_TIME_COST = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.RoomUserBaseInfo#ADAPTER"
  )
  public final RoomUserBaseInfo user_info;

  /**
   * 耗时
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer time_cost;

  public FastestAllRightItem(RoomUserBaseInfo user_info, Integer time_cost) {
    // Convenience form with an empty unknown-field payload.
    this(user_info, time_cost, ByteString.EMPTY);
  }

  public FastestAllRightItem(RoomUserBaseInfo user_info, Integer time_cost, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_info = user_info;
    this.time_cost = time_cost;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_info = user_info;
    builder.time_cost = time_cost;
    // Carries preserved unknown bytes into the builder so build keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FastestAllRightItem)) return false;
    FastestAllRightItem o = (FastestAllRightItem) other;
    // Equality also requires identical unknown-field bytes, not only equal user info and time
    // cost.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_info, o.user_info)
        && Internal.equals(time_cost, o.time_cost);
  }

  @Override
  public int hashCode() {
    // The cached value lives in the Message base, with 0 meaning not computed. For example, a null
    // user_info and a null time_cost give the unknown-field hash times 37 twice, with 0 added at
    // each step.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_info != null ? user_info.hashCode() : 0);
      result = result * 37 + (time_cost != null ? time_cost.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_info != null) builder.append(", user_info=").append(user_info);
    if (time_cost != null) builder.append(", time_cost=").append(time_cost);
    // The leading comma and space of the first present field are overwritten by the type name; if
    // both fields are null, the result is FastestAllRightItem{}.
    return builder.replace(0, 2, "FastestAllRightItem{").append('}').toString();
  }

  private static final class ProtoAdapter_FastestAllRightItem extends ProtoAdapter<FastestAllRightItem> {
    public ProtoAdapter_FastestAllRightItem() {
      super(FieldEncoding.LENGTH_DELIMITED, FastestAllRightItem.class);
    }

    @Override
    public int encodedSize(FastestAllRightItem value) {
      // Has to stay in step with encode, because this total is used as the length prefix when the
      // message is nested; null fields contribute nothing.
      return RoomUserBaseInfo.ADAPTER.encodedSizeWithTag(1, value.user_info)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.time_cost)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FastestAllRightItem value) throws IOException {
      RoomUserBaseInfo.ADAPTER.encodeWithTag(writer, 1, value.user_info);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.time_cost);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FastestAllRightItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tag by tag until nextTag signals the end with -1; a tag seen twice keeps the later
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_info(RoomUserBaseInfo.ADAPTER.decode(reader)); break;
          case 2: builder.time_cost(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FastestAllRightItem redact(FastestAllRightItem value) {
      Builder builder = value.newBuilder();
      // Only the nested user info is redacted; time_cost stays, and unknown fields are cleared.
      if (builder.user_info != null) builder.user_info = RoomUserBaseInfo.ADAPTER.redact(builder.user_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FastestAllRightItem, Builder> {
    public RoomUserBaseInfo user_info;

    public Integer time_cost;

    public Builder() {
      time_cost = DEFAULT_TIME_COST;
    }

    public Builder user_info(RoomUserBaseInfo user_info) {
      this.user_info = user_info;
      return this;
    }

    /**
     * 耗时
     */
    public Builder time_cost(Integer time_cost) {
      this.time_cost = time_cost;
      return this;
    }

    @Override
    public FastestAllRightItem build() {
      return new FastestAllRightItem(user_info, time_cost, super.buildUnknownFields());
    }
  }
}

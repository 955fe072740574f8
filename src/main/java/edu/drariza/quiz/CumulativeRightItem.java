/*
 * Immutable protobuf message that pairs a room user's info with a cumulative right count and a
 * total time cost, carried as tags 1, 2 and 3. Instances come from Builder or the constructors.
 * The nested adapter sizes, writes, reads and redacts them, and CREATOR reuses that same adapter
 * so Android parcels carry the protobuf bytes. Tags it does not recognise on decode are kept as
 * unknownFields, so re-encoding a decoded item writes them back.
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

public final class CumulativeRightItem extends AndroidMessage<CumulativeRightItem, CumulativeRightItem.Builder> {
  public static final ProtoAdapter<CumulativeRightItem> ADAPTER = new ProtoAdapter_CumulativeRightItem();

  public static final Parcelable.Creator<CumulativeRightItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are installed only by Builder, so a decoded item missing tag 2 or 3 reports 0,
   * while the constructors store null exactly as passed.
   */
  public static final Integer DEFAULT_CUMULATIVE_RIGHT_CNT = 0;

  public static final Integer DEFAULT_TOTAL_TIME_COST = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.RoomUserBaseInfo#ADAPTER"
  )
  public final RoomUserBaseInfo user_info;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cumulative_right_cnt;

  /**
   * 用户总耗时
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_time_cost;

  public CumulativeRightItem(RoomUserBaseInfo user_info, Integer cumulative_right_cnt,
      Integer total_time_cost) {
    // Starts with no unknown fields; use the four-argument form to carry bytes preserved from an
    // earlier decode.
    this(user_info, cumulative_right_cnt, total_time_cost, ByteString.EMPTY);
  }

  public CumulativeRightItem(RoomUserBaseInfo user_info, Integer cumulative_right_cnt,
      Integer total_time_cost, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_info = user_info;
    this.cumulative_right_cnt = cumulative_right_cnt;
    this.total_time_cost = total_time_cost;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_info = user_info;
    builder.cumulative_right_cnt = cumulative_right_cnt;
    builder.total_time_cost = total_time_cost;
    // Copying the unknown fields lets a message rebuilt from this builder re-encode them
    // unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CumulativeRightItem)) return false;
    CumulativeRightItem o = (CumulativeRightItem) other;
    // Unknown fields take part in equality, so two items with equal known fields but different
    // preserved bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_info, o.user_info)
        && Internal.equals(cumulative_right_cnt, o.cumulative_right_cnt)
        && Internal.equals(total_time_cost, o.total_time_cost);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field from the Message base in which 0 means not yet computed, so a
    // result that happens to be 0 is recomputed on every call; a null field contributes 0 to its
    // step of the multiply-by-37 chain.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_info != null ? user_info.hashCode() : 0);
      result = result * 37 + (cumulative_right_cnt != null ? cumulative_right_cnt.hashCode() : 0);
      result = result * 37 + (total_time_cost != null ? total_time_cost.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_info != null) builder.append(", user_info=").append(user_info);
    if (cumulative_right_cnt != null) builder.append(", cumulative_right_cnt=").append(cumulative_right_cnt);
    if (total_time_cost != null) builder.append(", total_time_cost=").append(total_time_cost);
    // Each present field is prefixed with a comma and a space, and replacing the first two
    // characters swaps that leading separator for the type name; with no field set, the replace
    // clamps to the empty buffer and gives CumulativeRightItem{}.
    return builder.replace(0, 2, "CumulativeRightItem{").append('}').toString();
  }

  private static final class ProtoAdapter_CumulativeRightItem extends ProtoAdapter<CumulativeRightItem> {
    public ProtoAdapter_CumulativeRightItem() {
      super(FieldEncoding.LENGTH_DELIMITED, CumulativeRightItem.class);
    }

    @Override
    public int encodedSize(CumulativeRightItem value) {
      // Must count exactly the tags that encode writes, because this size becomes the length
      // prefix when the item is nested in another message; a null field adds nothing.
      return RoomUserBaseInfo.ADAPTER.encodedSizeWithTag(1, value.user_info)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.cumulative_right_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.total_time_cost)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CumulativeRightItem value) throws IOException {
      RoomUserBaseInfo.ADAPTER.encodeWithTag(writer, 1, value.user_info);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.cumulative_right_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.total_time_cost);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CumulativeRightItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, which ends the loop; tags may arrive in any
      // order, and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_info(RoomUserBaseInfo.ADAPTER.decode(reader)); break;
          case 2: builder.cumulative_right_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.total_time_cost(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The unrecognised field is read and buffered, so endMessageAndGetUnknownFields can
            // hand it back below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CumulativeRightItem redact(CumulativeRightItem value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested user info and drops unknown fields, but keeps both
      // counts unchanged.
      if (builder.user_info != null) builder.user_info = RoomUserBaseInfo.ADAPTER.redact(builder.user_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CumulativeRightItem, Builder> {
    public RoomUserBaseInfo user_info;

    public Integer cumulative_right_cnt;

    public Integer total_time_cost;

    public Builder() {
      cumulative_right_cnt = DEFAULT_CUMULATIVE_RIGHT_CNT;
      total_time_cost = DEFAULT_TOTAL_TIME_COST;
    }

    public Builder user_info(RoomUserBaseInfo user_info) {
      this.user_info = user_info;
      return this;
    }

    public Builder cumulative_right_cnt(Integer cumulative_right_cnt) {
      this.cumulative_right_cnt = cumulative_right_cnt;
      return this;
    }

    /**
     * 用户总耗时
     */
    public Builder total_time_cost(Integer total_time_cost) {
      this.total_time_cost = total_time_cost;
      return this;
    }

    @Override
    public CumulativeRightItem build() {
      // buildUnknownFields passes on whatever addUnknownFields collected; nothing here checks for
      // null, so any field may be absent.
      return new CumulativeRightItem(user_info, cumulative_right_cnt, total_time_cost, super.buildUnknownFields());
    }
  }
}

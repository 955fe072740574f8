/*
 * Holds one reward tier as an immutable protobuf message: three INT32 counts under tags 1 to 3 and
 * a string under tag 4. BatterEnvelopeConfig keeps a list of these and relies on this class's
 * ADAPTER to encode, decode and redact them. Values go from the Builder through build into the
 * full constructor. The adapter decodes by filling a Builder, so a field missing from the input
 * reads back as its Builder default, not null. Unknown tags survive a decode-then-encode round
 * trip.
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

public final class BatterEnvelopeStageReward extends AndroidMessage<BatterEnvelopeStageReward, BatterEnvelopeStageReward.Builder> {
  /**
   * Must come before CREATOR, which reads it during static initialisation.
   */
  public static final ProtoAdapter<BatterEnvelopeStageReward> ADAPTER = new ProtoAdapter_BatterEnvelopeStageReward();

  public static final Parcelable.Creator<BatterEnvelopeStageReward> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_STAGE_NUM = 0;

  public static final Integer DEFAULT_LEAST_BATTER_CNT = 0;

  public static final Integer DEFAULT_CURRENCY_CNT = 0;

  /**
   * Starting value for the Builder's honor_url. The public constructors store a null string as
   * they receive it.
   */
  public static final String DEFAULT_HONOR_URL = "";

  /**
   * 阶层值，连击成功达到多少次才能获得这个奖励
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer stage_num;

  /**
   * 最少抽奖值
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer least_batter_cnt;

  /**
   * 金币奖励数
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer currency_cnt;

  /**
   * 荣誉跳转url(预留)
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String honor_url;

  public BatterEnvelopeStageReward(Integer stage_num, Integer least_batter_cnt, Integer currency_cnt,
      String honor_url) {
    // Same as the full constructor with no unknown bytes.
    this(stage_num, least_batter_cnt, currency_cnt, honor_url, ByteString.EMPTY);
  }

  public BatterEnvelopeStageReward(Integer stage_num, Integer least_batter_cnt, Integer currency_cnt,
      String honor_url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.stage_num = stage_num;
    this.least_batter_cnt = least_batter_cnt;
    this.currency_cnt = currency_cnt;
    this.honor_url = honor_url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.stage_num = stage_num;
    builder.least_batter_cnt = least_batter_cnt;
    builder.currency_cnt = currency_cnt;
    builder.honor_url = honor_url;
    // Carries the unknown bytes over, so a message rebuilt from this builder re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatterEnvelopeStageReward)) return false;
    BatterEnvelopeStageReward o = (BatterEnvelopeStageReward) other;
    // The comparison covers the preserved unknown bytes as well as the four fields. A null field
    // is equal only to null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(stage_num, o.stage_num)
        && Internal.equals(least_batter_cnt, o.least_batter_cnt)
        && Internal.equals(currency_cnt, o.currency_cnt)
        && Internal.equals(honor_url, o.honor_url);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, where 0 also marks "not yet computed", so an actual hash of 0
    // is recomputed each time. Each step multiplies by 37 before adding the next field's hash, so
    // the order of the fields affects the result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (stage_num != null ? stage_num.hashCode() : 0);
      result = result * 37 + (least_batter_cnt != null ? least_batter_cnt.hashCode() : 0);
      result = result * 37 + (currency_cnt != null ? currency_cnt.hashCode() : 0);
      result = result * 37 + (honor_url != null ? honor_url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (stage_num != null) builder.append(", stage_num=").append(stage_num);
    if (least_batter_cnt != null) builder.append(", least_batter_cnt=").append(least_batter_cnt);
    if (currency_cnt != null) builder.append(", currency_cnt=").append(currency_cnt);
    if (honor_url != null) builder.append(", honor_url=").append(honor_url);
    // The leading ", " of the first appended field is replaced by the class prefix. With only
    // currency_cnt = 5 set, this gives "BatterEnvelopeStageReward{currency_cnt=5}".
    return builder.replace(0, 2, "BatterEnvelopeStageReward{").append('}').toString();
  }

  private static final class ProtoAdapter_BatterEnvelopeStageReward extends ProtoAdapter<BatterEnvelopeStageReward> {
    public ProtoAdapter_BatterEnvelopeStageReward() {
      super(FieldEncoding.LENGTH_DELIMITED, BatterEnvelopeStageReward.class);
    }

    @Override
    public int encodedSize(BatterEnvelopeStageReward value) {
      // Must equal the number of bytes encode writes. Tag 4 with honor_url "ab" costs 1 tag byte,
      // 1 length byte and 2 data bytes, 4 in total. A null field adds nothing.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.stage_num)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.least_batter_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.currency_cnt)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.honor_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatterEnvelopeStageReward value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.stage_num);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.least_batter_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.currency_cnt);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.honor_url);
      // Writes the unknown bytes after the known fields, matching the size that encodedSize
      // counted.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatterEnvelopeStageReward decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1 at the end of this message. If a tag appears twice,
      // the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.stage_num(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.least_batter_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.currency_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.honor_url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The skipped bytes are kept by the reader and attached to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BatterEnvelopeStageReward redact(BatterEnvelopeStageReward value) {
      // Only the unknown bytes are cleared; all four fields are kept as they are.
      // BatterEnvelopeConfig's redact calls this for each of its entries.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BatterEnvelopeStageReward, Builder> {
    public Integer stage_num;

    public Integer least_batter_cnt;

    public Integer currency_cnt;

    public String honor_url;

    /**
     * Decoded messages start from these defaults, as do messages built without setting every
     * field. An unset count is therefore 0, and an unset honor_url equals DEFAULT_HONOR_URL.
     */
    public Builder() {
      stage_num = DEFAULT_STAGE_NUM;
      least_batter_cnt = DEFAULT_LEAST_BATTER_CNT;
      currency_cnt = DEFAULT_CURRENCY_CNT;
      honor_url = DEFAULT_HONOR_URL;
    }

    /**
     * 阶层值，连击成功达到多少次才能获得这个奖励
     */
    public Builder stage_num(Integer stage_num) {
      this.stage_num = stage_num;
      return this;
    }

    /**
     * 最少抽奖值
     */
    public Builder least_batter_cnt(Integer least_batter_cnt) {
      this.least_batter_cnt = least_batter_cnt;
      return this;
    }

    /**
     * 金币奖励数
     */
    public Builder currency_cnt(Integer currency_cnt) {
      this.currency_cnt = currency_cnt;
      return this;
    }

    /**
     * 荣誉跳转url(预留)
     */
    public Builder honor_url(String honor_url) {
      // Accepts null, in which case encode and encodedSize skip tag 4.
      this.honor_url = honor_url;
      return this;
    }

    @Override
    public BatterEnvelopeStageReward build() {
      // Each call creates a new immutable message from the current values, so the builder can
      // still be changed afterwards without affecting it.
      return new BatterEnvelopeStageReward(stage_num, least_batter_cnt, currency_cnt, honor_url, super.buildUnknownFields());
    }
  }
}

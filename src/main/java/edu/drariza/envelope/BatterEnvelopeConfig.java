/*
 * Holds a timing-and-rewards configuration as an immutable protobuf message with two INT32 counts
 * under tags 1 and 2 and a repeated list of BatterEnvelopeStageReward under tag 3. Values are
 * collected in the nested Builder, whose build passes them, with any unknown bytes it has
 * gathered, to the full constructor. ADAPTER writes and reads the wire form and hands each list
 * entry to BatterEnvelopeStageReward.ADAPTER. CREATOR routes Android parceling through the same
 * adapter. Decoding fills a fresh Builder, so a tag missing from the input comes back as the
 * Builder default of 0 rather than null.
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
import java.util.List;

import okio.ByteString;

public final class BatterEnvelopeConfig extends AndroidMessage<BatterEnvelopeConfig, BatterEnvelopeConfig.Builder> {
  /**
   * Used by the constructor's superclass call, by CREATOR and by the nested adapter. It has to be
   * declared before CREATOR, because CREATOR reads it during static initialisation and would
   * otherwise get null.
   */
  public static final ProtoAdapter<BatterEnvelopeConfig> ADAPTER = new ProtoAdapter_BatterEnvelopeConfig();

  public static final Parcelable.Creator<BatterEnvelopeConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Starting value for the Builder's count. The public constructors do not apply it, so a null
   * count passed to them stays null.
   */
  public static final Integer DEFAULT_PREPARE_SECOND_CNT = 0;

  public static final Integer DEFAULT_BATTER_SECOND_CNT = 0;

  /**
   * 准备时间,秒
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer prepare_second_cnt;

  /**
   * 抽奖时间,秒
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer batter_second_cnt;

  /**
   * 阶层奖励
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.envelope.BatterEnvelopeStageReward#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<BatterEnvelopeStageReward> stage_reward;

  /**
   * Same as the full constructor with no unknown bytes, so the message carries only the three
   * known fields.
   */
  public BatterEnvelopeConfig(Integer prepare_second_cnt, Integer batter_second_cnt,
      List<BatterEnvelopeStageReward> stage_reward) {
    this(prepare_second_cnt, batter_second_cnt, stage_reward, ByteString.EMPTY);
  }

  public BatterEnvelopeConfig(Integer prepare_second_cnt, Integer batter_second_cnt,
      List<BatterEnvelopeStageReward> stage_reward, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.prepare_second_cnt = prepare_second_cnt;
    this.batter_second_cnt = batter_second_cnt;
    // The list is copied into an unmodifiable one, so later changes to the caller's list or to a
    // Builder's list do not reach this message.
    this.stage_reward = Internal.immutableCopyOf("stage_reward", stage_reward);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.prepare_second_cnt = prepare_second_cnt;
    builder.batter_second_cnt = batter_second_cnt;
    // Gives the builder its own mutable list, so adding entries there leaves this message's list
    // unchanged.
    builder.stage_reward = Internal.copyOf(stage_reward);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatterEnvelopeConfig)) return false;
    BatterEnvelopeConfig o = (BatterEnvelopeConfig) other;
    // Unknown bytes count toward equality, so two messages with the same three fields but
    // different preserved unknown tags are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(prepare_second_cnt, o.prepare_second_cnt)
        && Internal.equals(batter_second_cnt, o.batter_second_cnt)
        && stage_reward.equals(o.stage_reward);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (prepare_second_cnt != null ? prepare_second_cnt.hashCode() : 0);
      result = result * 37 + (batter_second_cnt != null ? batter_second_cnt.hashCode() : 0);
      result = result * 37 + stage_reward.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (prepare_second_cnt != null) builder.append(", prepare_second_cnt=").append(prepare_second_cnt);
    if (batter_second_cnt != null) builder.append(", batter_second_cnt=").append(batter_second_cnt);
    if (!stage_reward.isEmpty()) builder.append(", stage_reward=").append(stage_reward);
    // Each present field was added with a leading ", ", and replacing the first two characters
    // swaps that separator for the class prefix. With only prepare_second_cnt = 3, ",
    // prepare_second_cnt=3" becomes "BatterEnvelopeConfig{prepare_second_cnt=3}". If nothing was
    // appended, the result is "BatterEnvelopeConfig{}".
    return builder.replace(0, 2, "BatterEnvelopeConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_BatterEnvelopeConfig extends ProtoAdapter<BatterEnvelopeConfig> {
    public ProtoAdapter_BatterEnvelopeConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, BatterEnvelopeConfig.class);
    }

    @Override
    public int encodedSize(BatterEnvelopeConfig value) {
      // The size must match, byte for byte, what encode writes. A count of 0 still costs 2 bytes:
      // one tag byte and one varint byte. A negative count costs 11 bytes, because INT32
      // sign-extends it to a ten-byte varint.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.prepare_second_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.batter_second_cnt)
          + BatterEnvelopeStageReward.ADAPTER.asRepeated().encodedSizeWithTag(3, value.stage_reward)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatterEnvelopeConfig value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.prepare_second_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.batter_second_cnt);
      BatterEnvelopeStageReward.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.stage_reward);
      // Unknown fields captured during decode are written back after the known ones, so a round
      // trip keeps tags this class does not recognise.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatterEnvelopeConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up. A repeated tag 1 or 2 overwrites
      // the earlier value. Every tag 3 entry is appended, so rewards spread across the input are
      // merged in the order they arrive.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.prepare_second_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.batter_second_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.stage_reward.add(BatterEnvelopeStageReward.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here, but the reader keeps them and hands them back
            // through endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BatterEnvelopeConfig redact(BatterEnvelopeConfig value) {
      Builder builder = value.newBuilder();
      // Each reward goes through BatterEnvelopeStageReward's redact before this copy drops its own
      // unknown fields.
      Internal.redactElements(builder.stage_reward, BatterEnvelopeStageReward.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BatterEnvelopeConfig, Builder> {
    public Integer prepare_second_cnt;

    public Integer batter_second_cnt;

    /**
     * Holds whatever list the setter was given, shared by reference. build makes the immutable
     * copy.
     */
    public List<BatterEnvelopeStageReward> stage_reward;

    public Builder() {
      prepare_second_cnt = DEFAULT_PREPARE_SECOND_CNT;
      batter_second_cnt = DEFAULT_BATTER_SECOND_CNT;
      stage_reward = Internal.newMutableList();
    }

    /**
     * 准备时间,秒
     */
    public Builder prepare_second_cnt(Integer prepare_second_cnt) {
      this.prepare_second_cnt = prepare_second_cnt;
      return this;
    }

    /**
     * 抽奖时间,秒
     */
    public Builder batter_second_cnt(Integer batter_second_cnt) {
      this.batter_second_cnt = batter_second_cnt;
      return this;
    }

    /**
     * 阶层奖励
     */
    public Builder stage_reward(List<BatterEnvelopeStageReward> stage_reward) {
      // Rejects a list that contains a null element before storing it. The list object itself is
      // kept, not copied, until build.
      Internal.checkElementsNotNull(stage_reward);
      this.stage_reward = stage_reward;
      return this;
    }

    @Override
    public BatterEnvelopeConfig build() {
      // Each call copies the current list, so messages built earlier are not affected by later
      // edits to this builder.
      return new BatterEnvelopeConfig(prepare_second_cnt, batter_second_cnt, stage_reward, super.buildUnknownFields());
    }
  }
}

/*
 * Defines a protobuf message with four fields: an int64 ts (tag 1), an int32 order (tag 2) and two
 * enums, UpMicStrategy (tag 3) and UpMicState (tag 4), built on the Wire runtime. The Builder
 * starts every field at zero or the matching Unknown constant, and build() creates the immutable
 * message. The nested adapter writes the fields in tag order followed by any unknown bytes, and it
 * reads them back through a Builder. For either enum tag, a number with no matching constant is
 * kept as an unknown varint rather than lost. equals and hashCode cover the unknown bytes, and
 * CREATOR parcels the message through ADAPTER.
 */
package edu.drariza.stage;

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

public final class UpMicInfo extends AndroidMessage<UpMicInfo, UpMicInfo.Builder> {
  public static final ProtoAdapter<UpMicInfo> ADAPTER = new ProtoAdapter_UpMicInfo();

  public static final Parcelable.Creator<UpMicInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants hold the same values the Builder assigns as its starting defaults.
   */
  public static final Long DEFAULT_TS = 0L;

  public static final Integer DEFAULT_ORDER = 0;

  public static final UpMicStrategy DEFAULT_STRATEGY = UpMicStrategy.UpMicStrategyUnknown;

  public static final UpMicState DEFAULT_STATE = UpMicState.UpMicStateUnknown;

  /**
   * Boxed Long, so a message built through the constructor can hold null here, while one built by
   * the Builder starts at 0.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long ts;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer order;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.UpMicStrategy#ADAPTER"
  )
  public final UpMicStrategy strategy;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.stage.UpMicState#ADAPTER"
  )
  public final UpMicState state;

  /**
   * Creates a message with no unknown fields; null arguments are stored as given, without the
   * Builder defaults.
   */
  public UpMicInfo(Long ts, Integer order, UpMicStrategy strategy, UpMicState state) {
    this(ts, order, strategy, state, ByteString.EMPTY);
  }

  public UpMicInfo(Long ts, Integer order, UpMicStrategy strategy, UpMicState state,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ts = ts;
    this.order = order;
    this.strategy = strategy;
    this.state = state;
  }

  /**
   * Copies all four fields and the unknown bytes, so an untouched builder rebuilds an equal
   * message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ts = ts;
    builder.order = order;
    builder.strategy = strategy;
    builder.state = state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpMicInfo)) return false;
    UpMicInfo o = (UpMicInfo) other;
    // Equality requires matching unknown bytes as well as ts, order, strategy and state.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(ts, o.ts)
        && Internal.equals(order, o.order)
        && Internal.equals(strategy, o.strategy)
        && Internal.equals(state, o.state);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field, with 0 treated as not yet computed. Starting from
    // the unknown-bytes hash u, each field folds in as result*37 + fieldHash, where null counts as
    // 0: for example, ts and order hashes 3 and 5 give (u*37 + 3)*37 + 5 before strategy and state
    // are folded in.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ts != null ? ts.hashCode() : 0);
      result = result * 37 + (order != null ? order.hashCode() : 0);
      result = result * 37 + (strategy != null ? strategy.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ts != null) builder.append(", ts=").append(ts);
    if (order != null) builder.append(", order=").append(order);
    if (strategy != null) builder.append(", strategy=").append(strategy);
    if (state != null) builder.append(", state=").append(state);
    // Every present field adds a ", " prefix and the first one is replaced by "UpMicInfo{"; when
    // all four are null the output is "UpMicInfo{}".
    return builder.replace(0, 2, "UpMicInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpMicInfo, Builder> {
    public Long ts;

    public Integer order;

    public UpMicStrategy strategy;

    public UpMicState state;

    /**
     * Decoding starts from these values, so tags missing from the input leave 0, 0 and the two
     * Unknown constants instead of null.
     */
    public Builder() {
      ts = 0L;
      order = 0;
      strategy = UpMicStrategy.UpMicStrategyUnknown;
      state = UpMicState.UpMicStateUnknown;
    }

    public Builder ts(Long ts) {
      this.ts = ts;
      return this;
    }

    public Builder order(Integer order) {
      this.order = order;
      return this;
    }

    public Builder strategy(UpMicStrategy strategy) {
      this.strategy = strategy;
      return this;
    }

    public Builder state(UpMicState state) {
      this.state = state;
      return this;
    }

    @Override
    public UpMicInfo build() {
      return new UpMicInfo(ts, order, strategy, state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpMicInfo extends ProtoAdapter<UpMicInfo> {
    public ProtoAdapter_UpMicInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UpMicInfo.class);
    }

    @Override
    public int encodedSize(UpMicInfo value) {
      // The sum must equal the bytes encode writes, in the same order and including the raw
      // unknown bytes. Under standard protobuf varint rules, a negative int32 order still takes
      // ten bytes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.ts)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.order)
          + UpMicStrategy.ADAPTER.encodedSizeWithTag(3, value.strategy)
          + UpMicState.ADAPTER.encodedSizeWithTag(4, value.state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpMicInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.ts);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.order);
      UpMicStrategy.ADAPTER.encodeWithTag(writer, 3, value.strategy);
      UpMicState.ADAPTER.encodeWithTag(writer, 4, value.state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpMicInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ts(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.order(ProtoAdapter.INT32.decode(reader)); break;
          // On an unrecognised strategy number, the catch keeps the raw value under tag 3 as an
          // unknown varint, and strategy stays at its prior value, UpMicStrategyUnknown unless an
          // earlier tag 3 set it.
          case 3: {
            try {
              builder.strategy(UpMicStrategy.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Works like tag 3 for the state enum: an undefined number survives as an unknown varint
          // under tag 4, and state keeps UpMicStateUnknown or an earlier value.
          case 4: {
            try {
              builder.state(UpMicState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Tags other than 1 to 4 are captured by the reader and returned with the other unknown
          // bytes when the message ends.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Merges the reader's unknown bytes after any enum values already added in the catch blocks,
      // so both kinds reach build().
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpMicInfo redact(UpMicInfo value) {
      // All four fields are left as they are, and only the unknown bytes, including unrecognised
      // enum numbers, are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds one stopwatch record as an immutable protobuf message on the Wire runtime: an id, a run
 * duration in seconds, a start timestamp in milliseconds and an optional position made of two
 * corner points. Instances are made through the Builder or the constructors. ADAPTER turns them
 * into protobuf bytes and back, and CREATOR reuses that same adapter so Android parceling carries
 * the identical encoding. Decoding fills a fresh Builder, so absent fields take the Builder
 * defaults, and the nested position is handed to StopwatchPosition.ADAPTER. Tags the adapter does
 * not know are kept as raw bytes and written back out unchanged.
 */
package edu.drariza.stopwatch;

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

public final class StopwatchFsmData extends AndroidMessage<StopwatchFsmData, StopwatchFsmData.Builder> {
  public static final ProtoAdapter<StopwatchFsmData> ADAPTER = new ProtoAdapter_StopwatchFsmData();

  /**
   * Parcels by running the message through ADAPTER, so any change to the proto encoding also
   * changes what goes into a Parcel.
   */
  public static final Parcelable.Creator<StopwatchFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_STOPWATCH_ID = "";

  /**
   * Duration is counted in seconds while begin_ts_ms is in milliseconds, so scale before comparing
   * them: 90 seconds spans 90 * 1000 = 90000 ms.
   */
  public static final Long DEFAULT_DURATION_SECOND = 0L;

  public static final Long DEFAULT_BEGIN_TS_MS = 0L;

  /**
   * Tag numbers fix the wire format: renumbering a field makes bytes written earlier decode into
   * the wrong field or into unknownFields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stopwatch_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long duration_second;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long begin_ts_ms;

  /**
   * The Builder gives this field no default, so a message built or decoded without tag 4 has a
   * null position, and encode then writes nothing for it.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.stopwatch.StopwatchPosition#ADAPTER"
  )
  public final StopwatchPosition position;

  public StopwatchFsmData(String stopwatch_id, Long duration_second, Long begin_ts_ms,
      StopwatchPosition position) {
    this(stopwatch_id, duration_second, begin_ts_ms, position, ByteString.EMPTY);
  }

  /**
   * unknownFields carries the bytes of unrecognised tags so they survive a decode and re-encode;
   * the shorter constructor passes ByteString.EMPTY.
   */
  public StopwatchFsmData(String stopwatch_id, Long duration_second, Long begin_ts_ms,
      StopwatchPosition position, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.stopwatch_id = stopwatch_id;
    this.duration_second = duration_second;
    this.begin_ts_ms = begin_ts_ms;
    this.position = position;
  }

  /**
   * Copies every field and the unknown bytes into a new Builder, so edits on the Builder leave
   * this immutable instance untouched; redact depends on this copy.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.stopwatch_id = stopwatch_id;
    builder.duration_second = duration_second;
    builder.begin_ts_ms = begin_ts_ms;
    builder.position = position;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StopwatchFsmData)) return false;
    StopwatchFsmData o = (StopwatchFsmData) other;
    // Unknown bytes take part in equality, so two messages with the same four fields but different
    // unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(stopwatch_id, o.stopwatch_id)
        && Internal.equals(duration_second, o.duration_second)
        && Internal.equals(begin_ts_ms, o.begin_ts_ms)
        && Internal.equals(position, o.position);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from the Wire base class, where 0 means not yet
    // computed. Caching holds because every field is final, but a hash that really works out to 0
    // is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (stopwatch_id != null ? stopwatch_id.hashCode() : 0);
      result = result * 37 + (duration_second != null ? duration_second.hashCode() : 0);
      result = result * 37 + (begin_ts_ms != null ? begin_ts_ms.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (stopwatch_id != null) builder.append(", stopwatch_id=").append(stopwatch_id);
    if (duration_second != null) builder.append(", duration_second=").append(duration_second);
    if (begin_ts_ms != null) builder.append(", begin_ts_ms=").append(begin_ts_ms);
    if (position != null) builder.append(", position=").append(position);
    // Each present field is prefixed with ", " and replace(0, 2, ...) swaps the first prefix for
    // the class name. For example, only duration_second=5 gives
    // StopwatchFsmData{duration_second=5}, and with every field null the empty buffer becomes
    // StopwatchFsmData{}.
    return builder.replace(0, 2, "StopwatchFsmData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StopwatchFsmData, Builder> {
    public String stopwatch_id;

    public Long duration_second;

    public Long begin_ts_ms;

    public StopwatchPosition position;

    /**
     * These defaults also apply to the Builder that decode starts from, so a decoded message
     * lacking tags 1 to 3 gets these values rather than null; position has no default.
     */
    public Builder() {
      stopwatch_id = "";
      duration_second = DEFAULT_DURATION_SECOND;
      begin_ts_ms = DEFAULT_BEGIN_TS_MS;
    }

    /**
     * id 作为 FSM 实例的唯一标识。
     */
    public Builder stopwatch_id(String stopwatch_id) {
      this.stopwatch_id = stopwatch_id;
      return this;
    }

    /**
     * 运行时长 秒
     */
    public Builder duration_second(Long duration_second) {
      this.duration_second = duration_second;
      return this;
    }

    /**
     * begin ts in milliseconds
     */
    public Builder begin_ts_ms(Long begin_ts_ms) {
      this.begin_ts_ms = begin_ts_ms;
      return this;
    }

    public Builder position(StopwatchPosition position) {
      this.position = position;
      return this;
    }

    @Override
    public StopwatchFsmData build() {
      // buildUnknownFields returns the bytes added through addUnknownFields, which newBuilder and
      // decode use to carry unrecognised tags forward.
      return new StopwatchFsmData(stopwatch_id, duration_second, begin_ts_ms, position, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopwatchFsmData extends ProtoAdapter<StopwatchFsmData> {
    public ProtoAdapter_StopwatchFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, StopwatchFsmData.class);
    }

    @Override
    public int encodedSize(StopwatchFsmData value) {
      // Must count exactly the bytes that encode writes, because Wire takes the length prefix of a
      // length-delimited value from it. A present INT64 costs a one-byte key plus a varint, so
      // duration_second 90 takes 2 bytes, and a negative value takes a full 10-byte varint.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.stopwatch_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.duration_second)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.begin_ts_ms)
          + StopwatchPosition.ADAPTER.encodedSizeWithTag(4, value.position)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopwatchFsmData value) throws IOException {
      // Fields are written in tag order, followed by the raw unknown bytes; a null field is
      // skipped entirely rather than written as a default.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.stopwatch_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.duration_second);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.begin_ts_ms);
      StopwatchPosition.ADAPTER.encodeWithTag(writer, 4, value.position);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopwatchFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token marking where this message ends.
      // endMessageAndGetUnknownFields(token) must follow the loop so the reader leaves this scope
      // and hands back the bytes gathered by readUnknownField.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice overwrites the earlier value through the setter, so the last
          // occurrence wins, including for position.
          case 1: builder.stopwatch_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.duration_second(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.begin_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.position(StopwatchPosition.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered rather than dropped, so extra fields from other
            // senders survive a round trip.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StopwatchFsmData redact(StopwatchFsmData value) {
      // Redaction keeps the id, duration and timestamp as they are, redacts a non-null position
      // through its own adapter and discards the unknown bytes.
      Builder builder = value.newBuilder();
      if (builder.position != null) builder.position = StopwatchPosition.ADAPTER.redact(builder.position);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

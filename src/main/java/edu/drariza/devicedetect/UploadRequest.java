/*
 * Immutable protobuf message that pairs a string under tag 1, an int64 under tag 2 and a nested
 * DetectResult message under tag 3. It is constructed through Builder and serialized by a private
 * adapter exposed as ADAPTER. Decoding fills a Builder tag by tag and hands tag 3 to
 * DetectResult.ADAPTER. Encoding writes the three fields in tag order, followed by any preserved
 * unknown bytes. CREATOR reuses ADAPTER, so parceling follows the same format.
 */
package edu.drariza.devicedetect;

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

public final class UploadRequest extends AndroidMessage<UploadRequest, UploadRequest.Builder> {
  public static final ProtoAdapter<UploadRequest> ADAPTER = new ProtoAdapter_UploadRequest();

  public static final Parcelable.Creator<UploadRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * Set by the Builder constructor together with DEFAULT_ROOM_ID; detect_result has no default and
   * stays null unless it is set.
   */
  public static final Long DEFAULT_TIMESTAMP = 0L;

  /**
   * 房间 ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.devicedetect.DetectResult#ADAPTER"
  )
  public final DetectResult detect_result;

  /**
   * Starts with no unknown fields; any argument may be null, and a null field is omitted when
   * encoding.
   */
  public UploadRequest(String room_id, Long timestamp, DetectResult detect_result) {
    this(room_id, timestamp, detect_result, ByteString.EMPTY);
  }

  public UploadRequest(String room_id, Long timestamp, DetectResult detect_result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.timestamp = timestamp;
    this.detect_result = detect_result;
  }

  @Override
  public Builder newBuilder() {
    // The nested DetectResult is handed over by reference, not copied; unknown bytes are carried
    // over so that build() reproduces an equal message.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.timestamp = timestamp;
    builder.detect_result = detect_result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadRequest)) return false;
    UploadRequest o = (UploadRequest) other;
    // Unknown bytes count toward equality, and the nested message is compared through its own
    // equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(detect_result, o.detect_result);
  }

  @Override
  public int hashCode() {
    // Folds the unknown bytes and then each field into the cached hash with multiplier 37,
    // counting a null field as 0; a zero result is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (detect_result != null ? detect_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (detect_result != null) builder.append(", detect_result=").append(detect_result);
    // Only non-null fields appear: room_id="r1", timestamp=5 and a null detect_result give
    // "UploadRequest{room_id=r1, timestamp=5}".
    return builder.replace(0, 2, "UploadRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UploadRequest, Builder> {
    public String room_id;

    public Long timestamp;

    public DetectResult detect_result;

    public Builder() {
      // A fresh builder therefore holds "" and 0 rather than null, so decoded messages missing tag
      // 1 or 2 still carry these values.
      room_id = DEFAULT_ROOM_ID;
      timestamp = DEFAULT_TIMESTAMP;
    }

    /**
     * 房间 ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder detect_result(DetectResult detect_result) {
      this.detect_result = detect_result;
      return this;
    }

    @Override
    public UploadRequest build() {
      return new UploadRequest(room_id, timestamp, detect_result, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UploadRequest extends ProtoAdapter<UploadRequest> {
    ProtoAdapter_UploadRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadRequest.class);
    }

    @Override
    public int encodedSize(UploadRequest value) {
      // A null detect_result adds nothing; otherwise the nested size includes its tag and length
      // prefix, which keeps this total equal to what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.timestamp)
          + DetectResult.ADAPTER.encodedSizeWithTag(3, value.detect_result)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timestamp);
      // The nested message is written length-prefixed under tag 3, and its bytes come from
      // DetectResult's adapter.
      DetectResult.ADAPTER.encodeWithTag(writer, 3, value.detect_result);
      // Unknown bytes are appended after the known tags, so unrecognized fields survive a round
      // trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message begins and must be passed back after the loop; nextTag
      // returns -1 at the message's end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.timestamp(ProtoAdapter.INT64.decode(reader)); break;
          // A repeated tag 3 replaces the earlier nested message rather than merging with it, and
          // the same last-wins rule holds for tags 1 and 2.
          case 3: builder.detect_result(DetectResult.ADAPTER.decode(reader)); break;
          default: {
            // The reader consumes the unrecognized field and keeps it for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadRequest redact(UploadRequest value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted by its own adapter before unknown fields are cleared;
      // room_id and timestamp are kept unchanged.
      if (builder.detect_result != null) builder.detect_result = DetectResult.ADAPTER.redact(builder.detect_result);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

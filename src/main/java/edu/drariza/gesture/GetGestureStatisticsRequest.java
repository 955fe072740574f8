/*
 * Requests gesture statistics for a room ID and a gesture ID, carried as two string fields, and
 * converts the request to and from the protobuf wire format. Messages are immutable. Builder makes
 * new ones, and the nested adapter encodes, decodes and redacts them. CREATOR reuses that adapter
 * for parcels. Unknown tags read while decoding are kept and written back on encode.
 */
package edu.drariza.gesture;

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

/**
 * 获取手势统计
 */
public final class GetGestureStatisticsRequest extends AndroidMessage<GetGestureStatisticsRequest, GetGestureStatisticsRequest.Builder> {
  public static final ProtoAdapter<GetGestureStatisticsRequest> ADAPTER = new ProtoAdapter_GetGestureStatisticsRequest();

  public static final Parcelable.Creator<GetGestureStatisticsRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Both defaults are empty strings, matching what Builder starts with, so a decoded request
   * missing either tag holds "" there rather than null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GESTURE_ID = "";

  /**
   * 房间ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 手势ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gesture_id;

  /**
   * Direct construction applies no defaults, so a null argument leaves that field null and
   * toString then omits it.
   */
  public GetGestureStatisticsRequest(String room_id, String gesture_id) {
    this(room_id, gesture_id, ByteString.EMPTY);
  }

  public GetGestureStatisticsRequest(String room_id, String gesture_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.gesture_id = gesture_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.gesture_id = gesture_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGestureStatisticsRequest)) return false;
    GetGestureStatisticsRequest o = (GetGestureStatisticsRequest) other;
    // Unknown fields take part in equality, so requests differing only in unrecognised tags are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(gesture_id, o.gesture_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where zero means not yet computed, so a real zero
    // hash is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
    // With room_id "r1" and gesture_id null, ", room_id=r1" becomes
    // "GetGestureStatisticsRequest{room_id=r1}".
    return builder.replace(0, 2, "GetGestureStatisticsRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetGestureStatisticsRequest, Builder> {
    public String room_id;

    public String gesture_id;

    public Builder() {
      room_id = "";
      gesture_id = "";
    }

    /**
     * 房间ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 手势ID
     */
    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    @Override
    public GetGestureStatisticsRequest build() {
      return new GetGestureStatisticsRequest(room_id, gesture_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetGestureStatisticsRequest extends ProtoAdapter<GetGestureStatisticsRequest> {
    public ProtoAdapter_GetGestureStatisticsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGestureStatisticsRequest.class);
    }

    @Override
    public int encodedSize(GetGestureStatisticsRequest value) {
      // Must match encode field for field, so that a length prefix written around this message
      // fits its bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gesture_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGestureStatisticsRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gesture_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGestureStatisticsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until the reader returns -1 at this message's end. A repeated tag 1 or 2 calls
      // the setter again, so the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.room_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.gesture_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGestureStatisticsRequest redact(GetGestureStatisticsRequest value) {
      Builder builder = value.newBuilder();
      // Neither ID is redacted, so the copy keeps both and drops only the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

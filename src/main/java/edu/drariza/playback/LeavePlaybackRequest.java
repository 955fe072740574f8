/*
 * Immutable protobuf message carrying a room_id string at tag 1 and a playback_point 64-bit
 * integer at tag 2, plus unrecognized bytes. The adapter reads tags into a Builder and builds the
 * message, and writes the same two tags followed by the stored unknown bytes, with encodedSize
 * mirroring encode. Builder defaults give "" and 0 for absent tags. newBuilder copies a message
 * for edits, and CREATOR moves it through Android parcels via the adapter.
 */
package edu.drariza.playback;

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

public final class LeavePlaybackRequest extends AndroidMessage<LeavePlaybackRequest, LeavePlaybackRequest.Builder> {
  public static final ProtoAdapter<LeavePlaybackRequest> ADAPTER = new ProtoAdapter_LeavePlaybackRequest();

  public static final Parcelable.Creator<LeavePlaybackRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * A boxed Long like the field, which can still be null when a message is built directly; equal
   * to the Builder's 0L start.
   */
  public static final Long DEFAULT_PLAYBACK_POINT = 0L;

  /**
   * 房间ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 播放时间点
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long playback_point;

  /**
   * playback_point travels as INT64, a plain varint, so 0 takes one byte after the tag and any
   * negative value takes ten.
   */
  public LeavePlaybackRequest(String room_id, Long playback_point) {
    this(room_id, playback_point, ByteString.EMPTY);
  }

  /**
   * Bytes of tags this class does not map are kept here and written again by encode.
   */
  public LeavePlaybackRequest(String room_id, Long playback_point, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.playback_point = playback_point;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.playback_point = playback_point;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LeavePlaybackRequest)) return false;
    LeavePlaybackRequest o = (LeavePlaybackRequest) other;
    // The Long fields compare by value through equals; unknown bytes also count toward equality.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(playback_point, o.playback_point);
  }

  @Override
  public int hashCode() {
    // 0 marks the inherited cache as unset. With unknown hash u, room hash r and playback_point 7L
    // (Long hash 7), the result is (u*37 + r)*37 + 7.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (playback_point != null ? playback_point.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (playback_point != null) builder.append(", playback_point=").append(playback_point);
    // Room "a" and point 12 build ", room_id=a, playback_point=12", which replace turns into
    // "LeavePlaybackRequest{room_id=a, playback_point=12}".
    return builder.replace(0, 2, "LeavePlaybackRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LeavePlaybackRequest, Builder> {
    public String room_id;

    public Long playback_point;

    public Builder() {
      // These starting values are what a decoded message reports for a missing tag.
      room_id = "";
      playback_point = 0L;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder playback_point(Long playback_point) {
      this.playback_point = playback_point;
      return this;
    }

    @Override
    public LeavePlaybackRequest build() {
      // Carries unknown bytes gathered from newBuilder or decode into the new message.
      return new LeavePlaybackRequest(room_id, playback_point, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LeavePlaybackRequest extends ProtoAdapter<LeavePlaybackRequest> {
    public ProtoAdapter_LeavePlaybackRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, LeavePlaybackRequest.class);
    }

    @Override
    public int encodedSize(LeavePlaybackRequest value) {
      // Must count exactly what encode writes, field by field, then the unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.playback_point)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LeavePlaybackRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.playback_point);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LeavePlaybackRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Ends when nextTag returns -1; a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // INT64 reads the varint back as a signed long, so negative points round-trip.
          case 2: builder.playback_point(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields skipped in the loop are collected here from the reader.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LeavePlaybackRequest redact(LeavePlaybackRequest value) {
      // Only the unknown bytes are dropped; both fields are copied as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

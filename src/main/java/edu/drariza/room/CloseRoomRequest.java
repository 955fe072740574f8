/*
 * Carries a room id and a close reason as a Wire protobuf message that can also cross Android
 * process boundaries as a Parcelable. Instances are immutable. Changes go through newBuilder,
 * which copies both fields and the retained unknown bytes into a mutable Builder, and build() then
 * makes a new instance. The nested adapter writes tag 1, then tag 2, then the retained unknown
 * bytes. It reads tags in any order, starting from Builder defaults, so an absent field decodes as
 * an empty string rather than null.
 */
package edu.drariza.room;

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

public final class CloseRoomRequest extends AndroidMessage<CloseRoomRequest, CloseRoomRequest.Builder> {
  public static final ProtoAdapter<CloseRoomRequest> ADAPTER = new ProtoAdapter_CloseRoomRequest();

  /**
   * Parceling is routed through ADAPTER, so a parceled request travels as its encoded protobuf
   * bytes, unknown fields included.
   */
  public static final Parcelable.Creator<CloseRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_CLOSE_REASON = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String close_reason;

  public CloseRoomRequest(String room_id, String close_reason) {
    // Starts with no unknown fields. Nulls passed here stay null, unlike fields filled through
    // Builder or decode.
    this(room_id, close_reason, ByteString.EMPTY);
  }

  public CloseRoomRequest(String room_id, String close_reason, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.close_reason = close_reason;
  }

  @Override
  public Builder newBuilder() {
    CloseRoomRequest.Builder builder = new CloseRoomRequest.Builder();
    builder.room_id = room_id;
    builder.close_reason = close_reason;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CloseRoomRequest)) return false;
    CloseRoomRequest o = (CloseRoomRequest) other;
    // Retained unknown bytes take part in equality, so two requests with the same id and reason
    // but different unknown fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(close_reason, o.close_reason);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field. A computed hash of exactly 0 looks like
    // "not yet computed" and is simply recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (close_reason != null ? close_reason.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (close_reason != null) builder.append(", close_reason=").append(close_reason);
    // Each present field is prefixed with ", ", and replacing the first two characters swaps that
    // leading separator for the class name. For example, room_id "r1" with a null reason gives
    // "CloseRoomRequest{room_id=r1}". With both fields null the builder is empty and the result is
    // "CloseRoomRequest{}".
    return builder.replace(0, 2, "CloseRoomRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CloseRoomRequest, Builder> {
    public String room_id;

    public String close_reason;

    public Builder() {
      // These values match the DEFAULT_ constants, so decode yields empty strings for tags missing
      // from the input.
      room_id = "";
      close_reason = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder close_reason(String close_reason) {
      this.close_reason = close_reason;
      return this;
    }

    @Override
    public CloseRoomRequest build() {
      return new CloseRoomRequest(room_id, close_reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CloseRoomRequest extends ProtoAdapter<CloseRoomRequest> {
    public ProtoAdapter_CloseRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CloseRoomRequest.class);
    }

    @Override
    public int encodedSize(CloseRoomRequest value) {
      // Must cover the same fields and tags as encode. A null field adds 0 bytes, and the unknown
      // bytes count at their raw length because encode copies them unchanged.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.close_reason)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CloseRoomRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.close_reason);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CloseRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag repeats, the later value wins
      // because each setter overwrites the field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.close_reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are buffered by the reader and attached after the loop, so
            // re-encoding the result writes them back.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CloseRoomRequest redact(CloseRoomRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped. room_id and close_reason are kept because neither is
      // marked as redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

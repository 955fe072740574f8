/*
 * Defines a two-string protobuf message, a room id plus a target user id, as an immutable value
 * with a mutable Builder and a private ProtoAdapter that converts it to and from the wire format.
 * Decoding fills a Builder tag by tag and then builds it. Encoding writes tags 1 and 2 followed by
 * any unknown fields kept from an earlier decode, so fields this class does not know survive a
 * round trip. Parcel support reuses the same adapter.
 */
package edu.drariza.user;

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

public final class CloseOneCameraRequest extends AndroidMessage<CloseOneCameraRequest, CloseOneCameraRequest.Builder> {
  /**
   * ADAPTER must stay declared above CREATOR: static fields initialize in textual order, so
   * otherwise CREATOR would be built with a null adapter.
   */
  public static final ProtoAdapter<CloseOneCameraRequest> ADAPTER = new ProtoAdapter_CloseOneCameraRequest();

  public static final Parcelable.Creator<CloseOneCameraRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TARGET_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_user_id;

  /**
   * Fields are stored as given, so null is kept here, while the Builder starts both fields at the
   * empty string.
   */
  public CloseOneCameraRequest(String room_id, String target_user_id) {
    this(room_id, target_user_id, ByteString.EMPTY);
  }

  public CloseOneCameraRequest(String room_id, String target_user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.target_user_id = target_user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.target_user_id = target_user_id;
    // Copies the retained unknown fields too, so build() on this builder returns a message equal
    // to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CloseOneCameraRequest)) return false;
    CloseOneCameraRequest o = (CloseOneCameraRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(target_user_id, o.target_user_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a hash
    // that really is 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (target_user_id != null ? target_user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (target_user_id != null) builder.append(", target_user_id=").append(target_user_id);
    // Each present field adds a leading ", ", and replacing the first two characters swaps that
    // for the class prefix. Room_id "r1" with a null target gives
    // CloseOneCameraRequest{room_id=r1}, and two nulls give CloseOneCameraRequest{}.
    return builder.replace(0, 2, "CloseOneCameraRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CloseOneCameraRequest, Builder> {
    public String room_id;

    public String target_user_id;

    public Builder() {
      room_id = "";
      target_user_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder target_user_id(String target_user_id) {
      this.target_user_id = target_user_id;
      return this;
    }

    @Override
    public CloseOneCameraRequest build() {
      return new CloseOneCameraRequest(room_id, target_user_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CloseOneCameraRequest extends ProtoAdapter<CloseOneCameraRequest> {
    public ProtoAdapter_CloseOneCameraRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CloseOneCameraRequest.class);
    }

    @Override
    public int encodedSize(CloseOneCameraRequest value) {
      // Must agree with encode below field for field, including the raw unknown bytes, whose size
      // is just their length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CloseOneCameraRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CloseOneCameraRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs this beginMessage with endMessageAndGetUnknownFields below; the loop ends
      // when nextTag returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read and kept by the reader rather than dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CloseOneCameraRequest redact(CloseOneCameraRequest value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown fields; both string fields are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

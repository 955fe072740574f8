/*
 * Carries a room id as a one-field immutable protobuf message for starting a room. Instances come
 * from the constructors or from Builder. The private adapter converts between the message and its
 * wire bytes, and any unrecognised tags are kept as unknown bytes so they are written back when
 * the message is encoded again. CREATOR lets the message cross Android parcel boundaries by going
 * through the same adapter.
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

public final class StartRoomRequest extends AndroidMessage<StartRoomRequest, StartRoomRequest.Builder> {
  public static final ProtoAdapter<StartRoomRequest> ADAPTER = new ProtoAdapter_StartRoomRequest();

  /**
   * This relies on ADAPTER already being set, which holds because the static fields above it
   * initialise first.
   */
  public static final Parcelable.Creator<StartRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Starts with no unknown bytes. Use the two-argument form to carry over bytes from a decoded
   * message.
   */
  public StartRoomRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public StartRoomRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StartRoomRequest)) return false;
    StartRoomRequest o = (StartRoomRequest) other;
    // Unknown bytes count toward equality along with room_id.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // replace cuts off the ", " before the first field. A null room_id leaves just
    // "StartRoomRequest{}".
    return builder.replace(0, 2, "StartRoomRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StartRoomRequest, Builder> {
    public String room_id;

    public Builder() {
      // A decoded message that lacks tag 1 ends up with an empty room_id rather than null.
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public StartRoomRequest build() {
      return new StartRoomRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StartRoomRequest extends ProtoAdapter<StartRoomRequest> {
    public ProtoAdapter_StartRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, StartRoomRequest.class);
    }

    @Override
    public int encodedSize(StartRoomRequest value) {
      // This has to match encode byte for byte, because the size is used to frame the message when
      // it is nested or written out.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StartRoomRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StartRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1, which marks the end of this message's bytes. If tag
      // 1 appears more than once, the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.room_id(ProtoAdapter.STRING.decode(reader));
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
    public StartRoomRequest redact(StartRoomRequest value) {
      // With room_id not marked for redaction, redacting removes only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

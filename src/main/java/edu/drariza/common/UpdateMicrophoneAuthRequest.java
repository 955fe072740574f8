/*
 * Holds an immutable protobuf request with a room id and a Boolean microphone-authorization flag,
 * and converts it to and from wire bytes and Android Parcels. Callers or the nested adapter's
 * decode loop fill the Builder, and build() hands its values and any collected unknown fields to
 * the full constructor. The shared ADAPTER drives both byte encoding and the Parcelable CREATOR.
 * newBuilder() copies a message back into a builder for editing.
 */
package edu.drariza.common;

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

public final class UpdateMicrophoneAuthRequest extends AndroidMessage<UpdateMicrophoneAuthRequest, UpdateMicrophoneAuthRequest.Builder> {
  public static final ProtoAdapter<UpdateMicrophoneAuthRequest> ADAPTER = new ProtoAdapter_UpdateMicrophoneAuthRequest();

  /**
   * This field comes after ADAPTER, so static initialization order gives newCreator an adapter
   * that is already built.
   */
  public static final Parcelable.Creator<UpdateMicrophoneAuthRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * The Builder uses this default, so a decoded request without tag 2 holds false rather than
   * null.
   */
  public static final Boolean DEFAULT_HAS_MICROPHONE_AUTH = false;

  /**
   * 房间id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 权限状态， true代表拥有麦克风授权，false代表无麦克风授权
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_microphone_auth;

  public UpdateMicrophoneAuthRequest(String room_id, Boolean has_microphone_auth) {
    // Creates the request with no unknown fields.
    this(room_id, has_microphone_auth, ByteString.EMPTY);
  }

  public UpdateMicrophoneAuthRequest(String room_id, Boolean has_microphone_auth, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.has_microphone_auth = has_microphone_auth;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.has_microphone_auth = has_microphone_auth;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateMicrophoneAuthRequest)) return false;
    UpdateMicrophoneAuthRequest o = (UpdateMicrophoneAuthRequest) other;
    // Unknown field bytes count toward equality, so requests that match on room id and flag can
    // still differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(has_microphone_auth, o.has_microphone_auth);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, where 0 means not yet computed; a real hash of 0
    // is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (has_microphone_auth != null ? has_microphone_auth.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (has_microphone_auth != null) builder.append(", has_microphone_auth=").append(has_microphone_auth);
    // Each present field adds ", name=value", and replace swaps the leading ", " for the class
    // name. With room_id "r1" and true, the result is "UpdateMicrophoneAuthRequest{room_id=r1,
    // has_microphone_auth=true}".
    return builder.replace(0, 2, "UpdateMicrophoneAuthRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateMicrophoneAuthRequest extends ProtoAdapter<UpdateMicrophoneAuthRequest> {
    public ProtoAdapter_UpdateMicrophoneAuthRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateMicrophoneAuthRequest.class);
    }

    @Override
    public int encodedSize(UpdateMicrophoneAuthRequest value) {
      // This sum must match what encode writes: tag 1, then tag 2, then the retained unknown
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.has_microphone_auth)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateMicrophoneAuthRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.has_microphone_auth);
      // Unknown fields kept from decoding are written back, so re-encoding preserves them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateMicrophoneAuthRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage pairs with endMessageAndGetUnknownFields below; nextTag
      // returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // If a tag repeats on the wire, the setter overwrites the earlier value, so the last
          // occurrence wins.
          case 2: builder.has_microphone_auth(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // The reader buffers unrecognised tags and returns them when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateMicrophoneAuthRequest redact(UpdateMicrophoneAuthRequest value) {
      // Redaction drops unknown fields only; room_id and the flag are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateMicrophoneAuthRequest, Builder> {
    public String room_id;

    public Boolean has_microphone_auth;

    public Builder() {
      // With these defaults, calling build() with no setters gives an empty room id and false.
      room_id = DEFAULT_ROOM_ID;
      has_microphone_auth = DEFAULT_HAS_MICROPHONE_AUTH;
    }

    /**
     * 房间id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 权限状态， true代表拥有麦克风授权，false代表无麦克风授权
     */
    public Builder has_microphone_auth(Boolean has_microphone_auth) {
      this.has_microphone_auth = has_microphone_auth;
      return this;
    }

    @Override
    public UpdateMicrophoneAuthRequest build() {
      // Unknown fields gathered during decoding or copied by newBuilder are merged into one
      // ByteString here.
      return new UpdateMicrophoneAuthRequest(room_id, has_microphone_auth, super.buildUnknownFields());
    }
  }
}

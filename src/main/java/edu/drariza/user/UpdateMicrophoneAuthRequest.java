/*
 * Carries a room id and a microphone-permission flag as an immutable Wire message, together with
 * any unrecognized fields read from the wire. Builder starts from an empty room id and false,
 * while the constructors keep whatever they are given, null included. The nested adapter encodes
 * tag 1 as a string and tag 2 as a bool, appends the saved unknown bytes, and decodes by filling a
 * Builder. CREATOR parcels through that same adapter.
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

public final class UpdateMicrophoneAuthRequest extends AndroidMessage<UpdateMicrophoneAuthRequest, UpdateMicrophoneAuthRequest.Builder> {
  /**
   * Must be initialized before CREATOR, which captures this adapter when its own initializer runs.
   */
  public static final ProtoAdapter<UpdateMicrophoneAuthRequest> ADAPTER = new ProtoAdapter_UpdateMicrophoneAuthRequest();

  public static final Parcelable.Creator<UpdateMicrophoneAuthRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final Boolean DEFAULT_HAS_MICROPHONE_AUTH = false;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String room_id;

  /**
   *         是否有麦
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 2
  )
  public final Boolean has_microphone_auth;

  /**
   * Starts with no unknown fields; nulls are stored as is, not replaced by the DEFAULT constants.
   */
  public UpdateMicrophoneAuthRequest(String room_id, Boolean has_microphone_auth) {
    this(room_id, has_microphone_auth, ByteString.EMPTY);
  }

  public UpdateMicrophoneAuthRequest(String room_id, Boolean has_microphone_auth,
      ByteString unknownFields) {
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
    // Two requests with the same room and flag but different preserved unknown bytes compare
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(has_microphone_auth, o.has_microphone_auth);
  }

  @Override
  public int hashCode() {
    // hashCode is an inherited cache where 0 marks not yet computed, so a true result of 0 is
    // recomputed each call. For unknown-field hash h, room hash r and flag hash f the value is
    // (h*37+r)*37+f.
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
    // Each non-null field adds a leading ", " that replace(0, 2, ...) turns into the prefix:
    // room_id "r1" with true gives UpdateMicrophoneAuthRequest{room_id=r1,
    // has_microphone_auth=true}, and both null give UpdateMicrophoneAuthRequest{}.
    return builder.replace(0, 2, "UpdateMicrophoneAuthRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateMicrophoneAuthRequest extends ProtoAdapter<UpdateMicrophoneAuthRequest> {
    public ProtoAdapter_UpdateMicrophoneAuthRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateMicrophoneAuthRequest.class);
    }

    @Override
    public int encodedSize(UpdateMicrophoneAuthRequest value) {
      // This sum has to equal the bytes encode writes, since a parent message uses it as the
      // length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.has_microphone_auth)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateMicrophoneAuthRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.has_microphone_auth);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateMicrophoneAuthRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 at the end of this message; a tag seen twice overwrites the earlier
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.has_microphone_auth(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognized tags are skipped here, and the reader hands their bytes back through
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateMicrophoneAuthRequest redact(UpdateMicrophoneAuthRequest value) {
      // Room id and flag carry no redaction marker, so both survive and only unknown fields are
      // cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateMicrophoneAuthRequest, Builder> {
    public String room_id;

    public Boolean has_microphone_auth;

    public Builder() {
      // Because decode starts from these values, an absent field reads back as "" or false, never
      // null.
      room_id = "";
      has_microphone_auth = false;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder has_microphone_auth(Boolean has_microphone_auth) {
      this.has_microphone_auth = has_microphone_auth;
      return this;
    }

    @Override
    public UpdateMicrophoneAuthRequest build() {
      // buildUnknownFields returns what was added through addUnknownField or addUnknownFields, or
      // nothing if none were added.
      return new UpdateMicrophoneAuthRequest(room_id, has_microphone_auth, super.buildUnknownFields());
    }
  }
}

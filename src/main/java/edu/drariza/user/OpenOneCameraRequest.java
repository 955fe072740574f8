/*
 * Holds an immutable request naming a room and a target user, with protobuf encoding and decoding
 * through ADAPTER and copy-and-modify through Builder. Builder starts both strings empty. Decode
 * fills a fresh Builder from tags 1 and 2 and keeps any other tag as unknown bytes, and encode
 * writes the two strings followed by those bytes. CREATOR reuses ADAPTER so the request can be
 * passed in an Android Parcel.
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

public final class OpenOneCameraRequest extends AndroidMessage<OpenOneCameraRequest, OpenOneCameraRequest.Builder> {
  /**
   * Must be initialised before CREATOR, which reads it during static initialisation.
   */
  public static final ProtoAdapter<OpenOneCameraRequest> ADAPTER = new ProtoAdapter_OpenOneCameraRequest();

  public static final Parcelable.Creator<OpenOneCameraRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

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
   * Convenience form for a request that has no unknown fields.
   */
  public OpenOneCameraRequest(String room_id, String target_user_id) {
    this(room_id, target_user_id, ByteString.EMPTY);
  }

  /**
   * Takes both strings as given, null included; only Builder substitutes empty defaults.
   */
  public OpenOneCameraRequest(String room_id, String target_user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.target_user_id = target_user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.target_user_id = target_user_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    // Unknown-field bytes take part in equality, so requests with the same room and user but
    // different unrecognised tags differ; Internal.equals treats two nulls as equal.
    if (!(other instanceof OpenOneCameraRequest)) return false;
    OpenOneCameraRequest o = (OpenOneCameraRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(target_user_id, o.target_user_id);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field with 0 meaning not yet computed, so a
    // hash that is really 0 is recomputed on each call.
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
    // With room_id "r1" and target_user_id null, ", room_id=r1" becomes
    // "OpenOneCameraRequest{room_id=r1}" once the leading two characters are replaced.
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (target_user_id != null) builder.append(", target_user_id=").append(target_user_id);
    return builder.replace(0, 2, "OpenOneCameraRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_OpenOneCameraRequest extends ProtoAdapter<OpenOneCameraRequest> {
    public ProtoAdapter_OpenOneCameraRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, OpenOneCameraRequest.class);
    }

    @Override
    public int encodedSize(OpenOneCameraRequest value) {
      // Must match what encode writes: two strings plus unknown bytes, with a null string adding
      // nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OpenOneCameraRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OpenOneCameraRequest decode(ProtoReader reader) throws IOException {
      // Starting from Builder defaults means a missing tag decodes as an empty string rather than
      // null. A repeated tag keeps its last value.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OpenOneCameraRequest redact(OpenOneCameraRequest value) {
      // Neither string is altered; the only change is that unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<OpenOneCameraRequest, Builder> {
    public String room_id;

    public String target_user_id;

    /**
     * Both ids default to empty strings, so a Builder that is never set still builds a request
     * with non-null fields.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      target_user_id = DEFAULT_TARGET_USER_ID;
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
    public OpenOneCameraRequest build() {
      return new OpenOneCameraRequest(room_id, target_user_id, buildUnknownFields());
    }
  }
}

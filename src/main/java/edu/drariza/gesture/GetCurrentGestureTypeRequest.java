/*
 * Carries two string fields, room_id and unique_id, as an immutable Wire protobuf message that can
 * also cross Android Parcel boundaries through CREATOR. Builder starts both fields at an empty
 * string, while the constructors store whatever they are given, null included. The private adapter
 * writes tag 1, then tag 2, then the preserved unknown-field bytes. Decode fills a fresh Builder,
 * so a missing tag leaves its empty-string default.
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

public final class GetCurrentGestureTypeRequest extends AndroidMessage<GetCurrentGestureTypeRequest, GetCurrentGestureTypeRequest.Builder> {
  public static final ProtoAdapter<GetCurrentGestureTypeRequest> ADAPTER = new ProtoAdapter_GetCurrentGestureTypeRequest();

  public static final Parcelable.Creator<GetCurrentGestureTypeRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the Builder starting value only; neither constructor substitutes it for null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_UNIQUE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 唯一ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String unique_id;

  public GetCurrentGestureTypeRequest(String room_id, String unique_id) {
    this(room_id, unique_id, ByteString.EMPTY);
  }

  public GetCurrentGestureTypeRequest(String room_id, String unique_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.unique_id = unique_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.unique_id = unique_id;
    // Carrying unknown fields over means build() with no edits gives a message equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCurrentGestureTypeRequest)) return false;
    GetCurrentGestureTypeRequest o = (GetCurrentGestureTypeRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(unique_id, o.unique_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Seeded from the unknown-field bytes, then each string is folded in with factor 37, a null
      // contributing 0; the result is stored in the inherited hashCode cache.
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (unique_id != null ? unique_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (unique_id != null) builder.append(", unique_id=").append(unique_id);
    // For room_id "r1" and unique_id "" the parts are ", room_id=r1, unique_id=", and the leading
    // ", " becomes the prefix: GetCurrentGestureTypeRequest{room_id=r1, unique_id=}.
    return builder.replace(0, 2, "GetCurrentGestureTypeRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetCurrentGestureTypeRequest, Builder> {
    public String room_id;

    /**
     * 唯一ID
     */
    public String unique_id;

    public Builder() {
      room_id = "";
      unique_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder unique_id(String unique_id) {
      this.unique_id = unique_id;
      return this;
    }

    @Override
    public GetCurrentGestureTypeRequest build() {
      return new GetCurrentGestureTypeRequest(room_id, unique_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetCurrentGestureTypeRequest extends ProtoAdapter<GetCurrentGestureTypeRequest> {
    public ProtoAdapter_GetCurrentGestureTypeRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCurrentGestureTypeRequest.class);
    }

    @Override
    public int encodedSize(GetCurrentGestureTypeRequest value) {
      // Null strings add 0, but an empty string still counts its tag and length, so room_id ""
      // costs two bytes: one tag byte and a zero length byte.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.unique_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetCurrentGestureTypeRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.unique_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCurrentGestureTypeRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this loop to endMessageAndGetUnknownFields below, which returns every tag
      // skipped in the default branch.
      final long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.room_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.unique_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Tags other than 1 and 2 are read past here yet still kept as unknown fields, so data
            // under other tags is not lost when the message is encoded again.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetCurrentGestureTypeRequest redact(GetCurrentGestureTypeRequest value) {
      Builder builder = value.newBuilder();
      // Redaction removes only the unknown fields; room_id and unique_id are copied through
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Carries a request made of a room identifier, one binding kind and a list of media kinds, as an
 * immutable protobuf message that can also be parceled on Android. Callers fill the nested Builder
 * and call build(), which passes the values to the four-argument constructor. The private adapter
 * behind ADAPTER writes the fields in tag order 1, 2, 3 and reads them back into a fresh Builder.
 * Enum numbers with no matching constant are stored as unknown fields instead of failing the
 * decode, and CREATOR reuses the same adapter for Parcel transport.
 */
package edu.drariza.classvideo;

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
import java.util.List;

import okio.ByteString;

public final class GetMediaDataByMediaTypeRequest extends AndroidMessage<GetMediaDataByMediaTypeRequest, GetMediaDataByMediaTypeRequest.Builder> {
  public static final ProtoAdapter<GetMediaDataByMediaTypeRequest> ADAPTER = new ProtoAdapter_GetMediaDataByMediaTypeRequest();

  public static final Parcelable.Creator<GetMediaDataByMediaTypeRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * A new Builder starts with this binding kind, so a request that never sets one carries
   * MediaBindType_Unknown rather than null.
   */
  public static final MediaBindType DEFAULT_BIND_TYPE = MediaBindType.MediaBindType_Unknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.classvideo.MediaBindType#ADAPTER"
  )
  public final MediaBindType bind_type;

  /**
   * Repeated field: zero or more entries in order, each written under tag 3.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.classvideo.MediaType#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MediaType> media_type;

  public GetMediaDataByMediaTypeRequest(String room_id, MediaBindType bind_type, List<MediaType> media_type) {
    this(room_id, bind_type, media_type, ByteString.EMPTY);
  }

  public GetMediaDataByMediaTypeRequest(String room_id, MediaBindType bind_type, List<MediaType> media_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.bind_type = bind_type;
    // The stored list is an immutable copy, so later changes to the caller's list do not reach the
    // message, and the message cannot be edited through this field.
    this.media_type = Internal.immutableCopyOf("media_type", media_type);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.bind_type = bind_type;
    // The Builder gets its own mutable copy, so adding to builder.media_type leaves this message
    // unchanged.
    builder.media_type = Internal.copyOf(media_type);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMediaDataByMediaTypeRequest)) return false;
    GetMediaDataByMediaTypeRequest o = (GetMediaDataByMediaTypeRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(bind_type, o.bind_type)
        && media_type.equals(o.media_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (bind_type != null ? bind_type.hashCode() : 0);
      // A list's hash and equality depend on element order, so two requests with the same media
      // kinds in a different order are not equal.
      result = result * 37 + media_type.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (bind_type != null) builder.append(", bind_type=").append(bind_type);
    // An empty list is left out of the text, in the same way that null scalars are.
    if (!media_type.isEmpty()) builder.append(", media_type=").append(media_type);
    return builder.replace(0, 2, "GetMediaDataByMediaTypeRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetMediaDataByMediaTypeRequest, Builder> {
    public String room_id;

    public MediaBindType bind_type;

    public List<MediaType> media_type;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      bind_type = DEFAULT_BIND_TYPE;
      media_type = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder bind_type(MediaBindType bind_type) {
      this.bind_type = bind_type;
      return this;
    }

    public Builder media_type(List<MediaType> media_type) {
      // Rejects a list that holds null elements before storing it. The list reference itself is
      // kept as is until build() copies it.
      Internal.checkElementsNotNull(media_type);
      this.media_type = media_type;
      return this;
    }

    @Override
    public GetMediaDataByMediaTypeRequest build() {
      // Each call copies the current list through the constructor, so build() can be called again
      // after further changes without affecting messages built earlier.
      return new GetMediaDataByMediaTypeRequest(room_id, bind_type, media_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetMediaDataByMediaTypeRequest extends ProtoAdapter<GetMediaDataByMediaTypeRequest> {
    public ProtoAdapter_GetMediaDataByMediaTypeRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMediaDataByMediaTypeRequest.class);
    }

    @Override
    public int encodedSize(GetMediaDataByMediaTypeRequest value) {
      // Sums each field's tagged size; the repeated adapter counts one tagged entry per list
      // element.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + MediaBindType.ADAPTER.encodedSizeWithTag(2, value.bind_type)
          + MediaType.ADAPTER.asRepeated().encodedSizeWithTag(3, value.media_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMediaDataByMediaTypeRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      MediaBindType.ADAPTER.encodeWithTag(writer, 2, value.bind_type);
      MediaType.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.media_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMediaDataByMediaTypeRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // An enum number with no matching constant throws. The catch keeps the number, say
              // 9, as an unknown varint under tag 2, so re-encoding still emits it. In that case
              // bind_type keeps its default or an earlier decoded value.
              builder.bind_type(MediaBindType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              // Each tag-3 record adds one element, so the list keeps wire order. A number with no
              // matching constant goes into the unknown fields instead of the list, so on
              // re-encode it is written after all known fields rather than in its old place.
              builder.media_type.add(MediaType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is buffered by the reader and attached to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetMediaDataByMediaTypeRequest redact(GetMediaDataByMediaTypeRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; the room id, binding kind and list pass through
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

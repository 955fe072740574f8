/*
 * Carries a request for a room's courseware, made of a room id and a SpecifyImg choice, and
 * converts it to and from protobuf bytes through Wire. Builder seeds room_id with an empty string
 * and specify_img with SpecifyImgUnknown. ADAPTER encodes the two fields in tag order followed by
 * any retained unknown bytes, and decode fills a fresh Builder tag by tag. An undefined SpecifyImg
 * number is kept as an unknown varint under tag 2, so it survives a decode and re-encode.
 */
package edu.drariza.page;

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

public final class GetRoomCoursewareRequest extends AndroidMessage<GetRoomCoursewareRequest, GetRoomCoursewareRequest.Builder> {
  /**
   * Declared before CREATOR, which reads it during static initialization.
   */
  public static final ProtoAdapter<GetRoomCoursewareRequest> ADAPTER = new ProtoAdapter_GetRoomCoursewareRequest();

  public static final Parcelable.Creator<GetRoomCoursewareRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * Default for specify_img; a decoded request keeps it when tag 2 is absent or holds an undefined
   * number.
   */
  public static final SpecifyImg DEFAULT_SPECIFY_IMG = SpecifyImg.SpecifyImgUnknown;

  /**
   * 课室id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * When the message is built through Builder without a call to the setter, this holds
   * SpecifyImgUnknown rather than null.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.SpecifyImg#ADAPTER"
  )
  public final SpecifyImg specify_img;

  public GetRoomCoursewareRequest(String room_id, SpecifyImg specify_img) {
    this(room_id, specify_img, ByteString.EMPTY);
  }

  public GetRoomCoursewareRequest(String room_id, SpecifyImg specify_img, ByteString unknownFields) {
    // Fields are stored as given, with no null check, and ADAPTER becomes the codec the base
    // message uses.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.specify_img = specify_img;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.specify_img = specify_img;
    // Carries the retained unknown bytes into the copy so a rebuilt request still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRoomCoursewareRequest)) return false;
    GetRoomCoursewareRequest o = (GetRoomCoursewareRequest) other;
    // Retained unknown bytes count toward equality before the two fields do.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(specify_img, o.specify_img);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      // With an unknown-field hash h, the result is (h*37 + room hash)*37 + enum hash, wrapping on
      // overflow; a final value of 0 is treated as not cached.
      result = result * 37 + (specify_img != null ? specify_img.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (specify_img != null) builder.append(", specify_img=").append(specify_img);
    // Drops the leading comma and space; with room_id r9 and specify_img null, this gives
    // GetRoomCoursewareRequest{room_id=r9}.
    return builder.replace(0, 2, "GetRoomCoursewareRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetRoomCoursewareRequest extends ProtoAdapter<GetRoomCoursewareRequest> {
    public ProtoAdapter_GetRoomCoursewareRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRoomCoursewareRequest.class);
    }

    @Override
    public int encodedSize(GetRoomCoursewareRequest value) {
      // Must agree byte for byte with encode, which writes the same two tags and then the unknown
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + SpecifyImg.ADAPTER.encodedSizeWithTag(2, value.specify_img)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRoomCoursewareRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      SpecifyImg.ADAPTER.encodeWithTag(writer, 2, value.specify_img);
      // Unknown bytes are written after the known tags, exactly as they were retained.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRoomCoursewareRequest decode(ProtoReader reader) throws IOException {
      // A fresh Builder means a missing tag decodes to its default, not to null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.specify_img(SpecifyImg.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An undefined SpecifyImg number is stored as a varint unknown field under tag 2,
              // and specify_img keeps SpecifyImgUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The skipped field's bytes are recorded by the reader and returned when the message
            // ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must follow the loop, because ending the message is what returns the unknown bytes
      // gathered from skipped tags.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRoomCoursewareRequest redact(GetRoomCoursewareRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are dropped; room_id and specify_img are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetRoomCoursewareRequest, Builder> {
    public String room_id;

    public SpecifyImg specify_img;

    public Builder() {
      // A request built with no setters therefore has an empty room_id and SpecifyImgUnknown.
      room_id = DEFAULT_ROOM_ID;
      specify_img = DEFAULT_SPECIFY_IMG;
    }

    /**
     * 课室id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder specify_img(SpecifyImg specify_img) {
      this.specify_img = specify_img;
      return this;
    }

    @Override
    public GetRoomCoursewareRequest build() {
      // Unknown fields recorded on this builder are combined by buildUnknownFields and handed to
      // the new request.
      return new GetRoomCoursewareRequest(room_id, specify_img, super.buildUnknownFields());
    }
  }
}

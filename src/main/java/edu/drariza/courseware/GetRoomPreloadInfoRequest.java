/*
 * A request message holding an ordered list of room id strings as repeated tag 1, in an immutable,
 * parcelable Wire message. On the wire each element is its own tag-1 record. The adapter writes
 * them in list order, and decode appends them in the order they arrive, keeping unrecognized tags
 * so they are written out again when the message is encoded.
 */
package edu.drariza.courseware;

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

public final class GetRoomPreloadInfoRequest extends AndroidMessage<GetRoomPreloadInfoRequest, GetRoomPreloadInfoRequest.Builder> {
  public static final ProtoAdapter<GetRoomPreloadInfoRequest> ADAPTER = new ProtoAdapter_GetRoomPreloadInfoRequest();

  public static final Parcelable.Creator<GetRoomPreloadInfoRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> room_id_list;

  public GetRoomPreloadInfoRequest(List<String> room_id_list) {
    this(room_id_list, ByteString.EMPTY);
  }

  public GetRoomPreloadInfoRequest(List<String> room_id_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // equals, hashCode and toString use room_id_list with no null check.
    this.room_id_list = Internal.immutableCopyOf("room_id_list", room_id_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The list goes through Internal.copyOf instead of giving the builder the message's list
    // directly, because the builder's list is added to.
    builder.room_id_list = Internal.copyOf(room_id_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRoomPreloadInfoRequest)) return false;
    GetRoomPreloadInfoRequest o = (GetRoomPreloadInfoRequest) other;
    return unknownFields().equals(o.unknownFields())
        && room_id_list.equals(o.room_id_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + room_id_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list prints nothing, so the result is GetRoomPreloadInfoRequest{}.
    if (!room_id_list.isEmpty()) builder.append(", room_id_list=").append(room_id_list);
    return builder.replace(0, 2, "GetRoomPreloadInfoRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetRoomPreloadInfoRequest, Builder> {
    public List<String> room_id_list;

    public Builder() {
      // The builder starts with an empty mutable list so that decode can add elements to it one at
      // a time.
      room_id_list = Internal.newMutableList();
    }

    public Builder room_id_list(List<String> room_id_list) {
      // The builder keeps the caller's list reference. Decode's add calls then go into that same
      // list.
      Internal.checkElementsNotNull(room_id_list);
      this.room_id_list = room_id_list;
      return this;
    }

    @Override
    public GetRoomPreloadInfoRequest build() {
      return new GetRoomPreloadInfoRequest(room_id_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetRoomPreloadInfoRequest extends ProtoAdapter<GetRoomPreloadInfoRequest> {
    public ProtoAdapter_GetRoomPreloadInfoRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRoomPreloadInfoRequest.class);
    }

    @Override
    public int encodedSize(GetRoomPreloadInfoRequest value) {
      // Each element is sized with its own key and length prefix. The key for tag 1, which is
      // length-delimited, is the single byte 10. For ["a", "bc"] that gives 1+1+1 plus 1+1+2,
      // which is 7 bytes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.room_id_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRoomPreloadInfoRequest value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.room_id_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRoomPreloadInfoRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each record adds one element, in order. Duplicates and empty strings are kept as they
          // arrive.
          case 1: builder.room_id_list.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRoomPreloadInfoRequest redact(GetRoomPreloadInfoRequest value) {
      // The list elements are kept, so redacting only drops unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

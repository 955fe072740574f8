/*
 * Defines an immutable protobuf message with a single room id string, used to request a quick-word
 * list. Builders start room_id as an empty string, and build() passes it, with any collected
 * unknown fields, to the full constructor. The nested adapter writes and reads room_id as tag 1.
 * The shared ADAPTER also backs CREATOR, so instances can be sent through an Android Parcel.
 */
package edu.drariza.chat;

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

public final class GetQuickWordListRequest extends AndroidMessage<GetQuickWordListRequest, GetQuickWordListRequest.Builder> {
  /**
   * Must be initialised before CREATOR, which is built from it.
   */
  public static final ProtoAdapter<GetQuickWordListRequest> ADAPTER = new ProtoAdapter_GetQuickWordListRequest();

  public static final Parcelable.Creator<GetQuickWordListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Unlike Builder, this constructor applies no default. A null room_id stays null and is then
   * left out of toString.
   */
  public GetQuickWordListRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetQuickWordListRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof GetQuickWordListRequest)) return false;
    GetQuickWordListRequest o = (GetQuickWordListRequest) other;
    // Unknown bytes count toward equality, so a decoded copy carrying extra fields differs from
    // one built with the same room_id.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // 0 marks the inherited cache as empty. After the first nonzero result, the stored value is
    // returned without rehashing.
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
    // With room_id "r1", the leading ", " of ", room_id=r1" is replaced, giving
    // "GetQuickWordListRequest{room_id=r1}". With room_id null nothing is appended, and the empty
    // buffer yields "GetQuickWordListRequest{}".
    return builder.replace(0, 2, "GetQuickWordListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetQuickWordListRequest, Builder> {
    public String room_id;

    public Builder() {
      this.room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetQuickWordListRequest build() {
      return new GetQuickWordListRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetQuickWordListRequest extends ProtoAdapter<GetQuickWordListRequest> {
    public ProtoAdapter_GetQuickWordListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetQuickWordListRequest.class);
    }

    @Override
    public int encodedSize(GetQuickWordListRequest value) {
      // Has to match encode's output byte count exactly, since length-prefixed framing depends on
      // it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetQuickWordListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetQuickWordListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // If tag 1 appears more than once, the last value read is kept. Other tags are stored as
      // unknown fields and attached after the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetQuickWordListRequest redact(GetQuickWordListRequest value) {
      // Only unknown fields are removed. room_id is not marked redacted and is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

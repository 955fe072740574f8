/*
 * Immutable protobuf message naming a room and a link-mic id, sent to ask for the applicants'
 * rank. It is built by hand through Builder or the constructors, or by ADAPTER.decode from bytes.
 * ADAPTER also computes the encoded size and writes the bytes, and CREATOR moves instances across
 * Android parcels using that same adapter. Fields absent on the wire decode to "", and any other
 * tag is held as an unknown field, which is written back out on encode.
 */
package edu.drariza.stage;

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

/**
 * Uses tags 1 and 2 for room_id and link_mic_id, the same tags GetApplicantMicInfoRequest uses.
 * Bytes of one can therefore be decoded as the other without loss.
 */
public final class GetRankOfApplicantsRequest extends AndroidMessage<GetRankOfApplicantsRequest, GetRankOfApplicantsRequest.Builder> {
  public static final ProtoAdapter<GetRankOfApplicantsRequest> ADAPTER = new ProtoAdapter_GetRankOfApplicantsRequest();

  public static final Parcelable.Creator<GetRankOfApplicantsRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_LINK_MIC_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_mic_id;

  /**
   * Starts with no unknown fields. A null argument stays null, whereas the Builder path would
   * default it to "".
   */
  public GetRankOfApplicantsRequest(String room_id, String link_mic_id) {
    this(room_id, link_mic_id, ByteString.EMPTY);
  }

  public GetRankOfApplicantsRequest(String room_id, String link_mic_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    // Copying the unknown bytes means a rebuilt copy encodes to the same bytes and compares equal
    // to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRankOfApplicantsRequest)) return false;
    GetRankOfApplicantsRequest o = (GetRankOfApplicantsRequest) other;
    // The unknown bytes are compared too. Equal ids with different leftover tags from decode give
    // unequal messages.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id);
  }

  @Override
  public int hashCode() {
    // Computed once and stored in the inherited cache. If the combined value is 0, for example
    // both ids null with no unknown bytes, it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    // For room_id "a" and link_mic_id "b", the builder holds ", room_id=a, link_mic_id=b" and ends
    // as GetRankOfApplicantsRequest{room_id=a, link_mic_id=b}. An empty id still prints, as
    // room_id=.
    return builder.replace(0, 2, "GetRankOfApplicantsRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetRankOfApplicantsRequest extends ProtoAdapter<GetRankOfApplicantsRequest> {
    public ProtoAdapter_GetRankOfApplicantsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRankOfApplicantsRequest.class);
    }

    @Override
    public int encodedSize(GetRankOfApplicantsRequest value) {
      // Has to stay in step with encode. Each null id contributes 0 bytes, matching encode writing
      // nothing for it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRankOfApplicantsRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      // Unknown bytes always follow the two known fields, whatever their original position in the
      // input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRankOfApplicantsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag reports -1. If a tag appears twice, its later value replaces
      // the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped tags are buffered by the reader and returned by
            // endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRankOfApplicantsRequest redact(GetRankOfApplicantsRequest value) {
      // Clears just the unknown fields; room_id and link_mic_id remain, as neither is marked
      // redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetRankOfApplicantsRequest, Builder> {
    public String room_id;

    public String link_mic_id;

    public Builder() {
      // Because decode starts from these values, a message without tag 1 or 2 ends up with ""
      // rather than null for that id.
      room_id = "";
      link_mic_id = "";
    }

    /**
     * 房间id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 本场连麦id
     */
    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    @Override
    public GetRankOfApplicantsRequest build() {
      // Builds without checking the fields, so ids set to null through the setters stay null in
      // the message.
      return new GetRankOfApplicantsRequest(room_id, link_mic_id, super.buildUnknownFields());
    }
  }
}

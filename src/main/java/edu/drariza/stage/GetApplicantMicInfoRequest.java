/*
 * Immutable protobuf message that carries a room id and a link-mic id to ask about the caller's
 * own mic-link state. Instances come from the constructors, from Builder, or from ADAPTER.decode.
 * ADAPTER turns them into wire bytes and back, and CREATOR reuses it for Android parcels. On
 * decode, a missing field takes the Builder's empty-string default. Tags other than 1 and 2 are
 * kept as unknown fields, so they survive a later encode.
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
 * 查询自己的连麦情况
 */
public final class GetApplicantMicInfoRequest extends AndroidMessage<GetApplicantMicInfoRequest, GetApplicantMicInfoRequest.Builder> {
  public static final ProtoAdapter<GetApplicantMicInfoRequest> ADAPTER = new ProtoAdapter_GetApplicantMicInfoRequest();

  /**
   * Rebuilds instances from a Parcel through ADAPTER, so a parcel round trip follows the same
   * field and unknown-field rules as decode.
   */
  public static final Parcelable.Creator<GetApplicantMicInfoRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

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
   * Keeps no unknown fields. Null arguments are stored as given; only Builder starts from empty
   * strings.
   */
  public GetApplicantMicInfoRequest(String room_id, String link_mic_id) {
    this(room_id, link_mic_id, ByteString.EMPTY);
  }

  public GetApplicantMicInfoRequest(String room_id, String link_mic_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    // Copying the unknown bytes makes newBuilder().build() equal to this message, including fields
    // this class cannot name.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetApplicantMicInfoRequest)) return false;
    GetApplicantMicInfoRequest o = (GetApplicantMicInfoRequest) other;
    // Unknown fields count toward equality. Two requests with the same ids but different extra
    // bytes from decode are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, and 0 means not yet computed. A result
    // that happens to be 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37. With empty unknown fields and both ids null, every term is 0,
      // so the result is 0 and is never cached.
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
    // Every present field adds a leading ", ", and the first two characters are swapped for the
    // class name. For example, only room_id "r1" gives GetApplicantMicInfoRequest{room_id=r1}.
    // With both fields null, the empty builder becomes GetApplicantMicInfoRequest{}.
    return builder.replace(0, 2, "GetApplicantMicInfoRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetApplicantMicInfoRequest extends ProtoAdapter<GetApplicantMicInfoRequest> {
    public ProtoAdapter_GetApplicantMicInfoRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetApplicantMicInfoRequest.class);
    }

    @Override
    public int encodedSize(GetApplicantMicInfoRequest value) {
      // Must agree with encode field by field. A null id adds 0 bytes here and is also skipped by
      // encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetApplicantMicInfoRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      // Unknown bytes are written after tags 1 and 2, so their position relative to the known
      // fields is not preserved.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetApplicantMicInfoRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs this beginMessage with endMessageAndGetUnknownFields after the loop. Both
      // calls are needed to bound this message and collect the skipped fields.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. A repeated tag overwrites the earlier value,
      // so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetApplicantMicInfoRequest redact(GetApplicantMicInfoRequest value) {
      // Only unknown fields are removed. Both ids stay, because neither field is marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetApplicantMicInfoRequest, Builder> {
    public String room_id;

    public String link_mic_id;

    public Builder() {
      // These defaults mean a decoded message lacking tag 1 or 2 holds "" rather than null.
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
    public GetApplicantMicInfoRequest build() {
      // No field is checked, so null ids set through the setters reach the message unchanged.
      return new GetApplicantMicInfoRequest(room_id, link_mic_id, super.buildUnknownFields());
    }
  }
}

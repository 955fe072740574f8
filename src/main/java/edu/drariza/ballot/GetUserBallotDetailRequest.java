/*
 * Carries a request naming a room and a ballot by string ids and converts it to and from protobuf
 * bytes and Android Parcels. The message is immutable; Builder supplies empty-string defaults, and
 * newBuilder() copies both ids plus any unrecognised bytes. ADAPTER holds the wire encoding and
 * CREATOR relies on it, so adding a field means updating the constructor, adapter, Builder,
 * equals, hashCode and toString together.
 */
package edu.drariza.ballot;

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

public final class GetUserBallotDetailRequest extends AndroidMessage<GetUserBallotDetailRequest, GetUserBallotDetailRequest.Builder> {
  /**
   * Must stay above CREATOR, which is built from it during static initialisation.
   */
  public static final ProtoAdapter<GetUserBallotDetailRequest> ADAPTER = new ProtoAdapter_GetUserBallotDetailRequest();

  public static final Parcelable.Creator<GetUserBallotDetailRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These match the Builder's starting values; the constructors do not substitute them for null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_BALLOT_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ballot_id;

  public GetUserBallotDetailRequest(String room_id, String ballot_id) {
    this(room_id, ballot_id, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps bytes of unrecognised tags so they are re-emitted on encode.
   */
  public GetUserBallotDetailRequest(String room_id, String ballot_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.ballot_id = ballot_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.ballot_id = ballot_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserBallotDetailRequest)) return false;
    GetUserBallotDetailRequest o = (GetUserBallotDetailRequest) other;
    // Unrecognised bytes take part in equality, so otherwise identical requests can differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(ballot_id, o.ballot_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, with 0 meaning not computed; safe to cache because every
    // field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (ballot_id != null ? ballot_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (ballot_id != null) builder.append(", ballot_id=").append(ballot_id);
    // For room_id "r1" and a null ballot_id the buffer holds ", room_id=r1", and the result is
    // "GetUserBallotDetailRequest{room_id=r1}".
    return builder.replace(0, 2, "GetUserBallotDetailRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserBallotDetailRequest extends ProtoAdapter<GetUserBallotDetailRequest> {
    public ProtoAdapter_GetUserBallotDetailRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserBallotDetailRequest.class);
    }

    @Override
    public int encodedSize(GetUserBallotDetailRequest value) {
      // Must equal the bytes encode writes; a null id adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ballot_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserBallotDetailRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ballot_id);
      // Unknown bytes go after the known fields, so a decoded and re-encoded request keeps them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserBallotDetailRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag replaces the earlier value.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ballot_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped here and collected by endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // An id missing from the input stays "", so empty input gives two empty ids.
      return builder.build();
    }

    @Override
    public GetUserBallotDetailRequest redact(GetUserBallotDetailRequest value) {
      Builder builder = value.newBuilder();
      // Neither id is marked for redaction, so redaction only removes the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserBallotDetailRequest, Builder> {
    public String room_id;

    public String ballot_id;

    public Builder() {
      room_id = "";
      ballot_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder ballot_id(String ballot_id) {
      this.ballot_id = ballot_id;
      return this;
    }

    @Override
    public GetUserBallotDetailRequest build() {
      // No validation happens, so empty or null ids reach the built message unchanged.
      return new GetUserBallotDetailRequest(room_id, ballot_id, super.buildUnknownFields());
    }
  }
}

/*
 * Wraps a single room_id string as a protobuf request message that can be encoded, decoded,
 * parceled and rebuilt. Decoding fills a Builder whose room_id starts as an empty string, so an
 * absent tag 1 yields "" rather than null. Any other tags are kept as unknown bytes, and encode
 * writes them back after tag 1.
 */
package edu.drariza.stimulate;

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

public final class GetUserStimulateStatisticRequest extends AndroidMessage<GetUserStimulateStatisticRequest, GetUserStimulateStatisticRequest.Builder> {
  public static final ProtoAdapter<GetUserStimulateStatisticRequest> ADAPTER = new ProtoAdapter_GetUserStimulateStatisticRequest();

  /**
   * Lets the message travel in Android parcels through the same ADAPTER, which is declared first
   * so it is already set when this line runs.
   */
  public static final Parcelable.Creator<GetUserStimulateStatisticRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Unlike the Builder, this constructor applies no default: passing null leaves room_id null, and
   * encode then writes no tag 1 for it.
   */
  public GetUserStimulateStatisticRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetUserStimulateStatisticRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof GetUserStimulateStatisticRequest)) return false;
    GetUserStimulateStatisticRequest o = (GetUserStimulateStatisticRequest) other;
    // Preserved unknown bytes count toward equality, so two requests with equal room ids but
    // different unknown bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // For example, if the unknown bytes hash to h, the result is h * 37 plus room_id's hash, or
      // h * 37 plus 0 when room_id is null.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // When room_id is null nothing is appended, and replacing the first two characters of an empty
    // builder only inserts the prefix, giving GetUserStimulateStatisticRequest{}.
    return builder.replace(0, 2, "GetUserStimulateStatisticRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserStimulateStatisticRequest extends ProtoAdapter<GetUserStimulateStatisticRequest> {
    public ProtoAdapter_GetUserStimulateStatisticRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserStimulateStatisticRequest.class);
    }

    @Override
    public int encodedSize(GetUserStimulateStatisticRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserStimulateStatisticRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserStimulateStatisticRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears twice, the second string replaces the first.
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
    public GetUserStimulateStatisticRequest redact(GetUserStimulateStatisticRequest value) {
      Builder builder = value.newBuilder();
      // room_id is kept as it is because its field carries no redaction mark; only the unknown
      // bytes are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserStimulateStatisticRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetUserStimulateStatisticRequest build() {
      return new GetUserStimulateStatisticRequest(room_id, super.buildUnknownFields());
    }
  }
}

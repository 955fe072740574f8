/*
 * Immutable protobuf message holding two strings, room_id at tag 1 and target_uid at tag 2, plus
 * any unrecognized bytes read from the wire. The nested adapter converts between the message and
 * protobuf bytes. decode fills a Builder tag by tag and then calls build, while encode and
 * encodedSize walk the same two tags and append the stored unknown bytes, so those two must stay
 * in step. newBuilder copies a message back into a Builder for edited copies, and CREATOR carries
 * the message through Android parcels by way of the same adapter.
 */
package edu.drariza.playback;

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

public final class EnterPlaybackRequest extends AndroidMessage<EnterPlaybackRequest, EnterPlaybackRequest.Builder> {
  /**
   * CREATOR reads this field during class initialization, so it must stay declared before CREATOR.
   */
  public static final ProtoAdapter<EnterPlaybackRequest> ADAPTER = new ProtoAdapter_EnterPlaybackRequest();

  public static final Parcelable.Creator<EnterPlaybackRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Equal to the Builder's starting values, so a decoded message with no tag 1 or 2 reports ""
   * rather than null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TARGET_UID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_uid;

  public EnterPlaybackRequest(String room_id, String target_uid) {
    this(room_id, target_uid, ByteString.EMPTY);
  }

  /**
   * unknownFields holds bytes of tags this class does not map; encode writes them back, so a
   * decode and encode round trip keeps them.
   */
  public EnterPlaybackRequest(String room_id, String target_uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.target_uid = target_uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.target_uid = target_uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnterPlaybackRequest)) return false;
    EnterPlaybackRequest o = (EnterPlaybackRequest) other;
    // Unknown bytes count toward equality, so equal fields with different unknown tags are
    // unequal; Internal.equals treats two nulls as equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(target_uid, o.target_uid);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache slot inherited from the message base, and 0 means not yet computed.
    // With unknown-bytes hash u, room hash r and target hash t, the result is (u*37 + r)*37 + t,
    // and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (target_uid != null ? target_uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (target_uid != null) builder.append(", target_uid=").append(target_uid);
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the class prefix. Room "r1" with a null target gives
    // "EnterPlaybackRequest{room_id=r1}"; with both null the buffer is empty and the result is
    // "EnterPlaybackRequest{}".
    return builder.replace(0, 2, "EnterPlaybackRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnterPlaybackRequest, Builder> {
    public String room_id;

    public String target_uid;

    public Builder() {
      room_id = "";
      target_uid = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder target_uid(String target_uid) {
      this.target_uid = target_uid;
      return this;
    }

    @Override
    public EnterPlaybackRequest build() {
      // buildUnknownFields returns the bytes gathered by addUnknownFields, whether from newBuilder
      // or from decode.
      return new EnterPlaybackRequest(room_id, target_uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnterPlaybackRequest extends ProtoAdapter<EnterPlaybackRequest> {
    public ProtoAdapter_EnterPlaybackRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnterPlaybackRequest.class);
    }

    @Override
    public int encodedSize(EnterPlaybackRequest value) {
      // Must count exactly the bytes encode writes: each tagged field, then the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnterPlaybackRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnterPlaybackRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; tags may arrive in any order, and a
      // repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_uid(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader records skipped fields and hands them all back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnterPlaybackRequest redact(EnterPlaybackRequest value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown bytes; both strings are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

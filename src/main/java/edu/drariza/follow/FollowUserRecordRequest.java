/*
 * Holds an immutable protobuf message with two string fields under tags 1 and 2, readable and
 * writable in wire format and passable through an Android Parcel. Builder starts both fields as
 * empty strings. build() combines them with any collected unknown fields into a new instance, and
 * newBuilder() reverses that for editing. The nested adapter, shared as ADAPTER, sizes and writes
 * the two tags followed by unknown bytes. decode() reads into a Builder, so a missing tag yields
 * an empty string rather than null.
 */
package edu.drariza.follow;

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

public final class FollowUserRecordRequest extends AndroidMessage<FollowUserRecordRequest, FollowUserRecordRequest.Builder> {
  /**
   * Declared before CREATOR because newCreator reads it while static fields are initialized in
   * order.
   */
  public static final ProtoAdapter<FollowUserRecordRequest> ADAPTER = new ProtoAdapter_FollowUserRecordRequest();

  public static final Parcelable.Creator<FollowUserRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_CONTENT_ID = "";

  /**
   * 房间号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content_id;

  public FollowUserRecordRequest(String room_id, String content_id) {
    // Uses an empty unknown-field set; null arguments are stored as given.
    this(room_id, content_id, ByteString.EMPTY);
  }

  public FollowUserRecordRequest(String room_id, String content_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.content_id = content_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.content_id = content_id;
    // Unknown fields travel with the copy, so rebuilding without edits gives an equal instance.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowUserRecordRequest)) return false;
    FollowUserRecordRequest o = (FollowUserRecordRequest) other;
    // Both fields and the unknown bytes must match; two null values compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(content_id, o.content_id);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited hashCode field, with 0 meaning not yet computed.
    // For example, unknown hash 0, room_id "a" with hash 97 and a null content_id give
    // (0*37+97)*37+0 = 3589.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (content_id != null ? content_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (content_id != null) builder.append(", content_id=").append(content_id);
    // With only content_id set to "x", the builder holds ", content_id=x" and the result is
    // FollowUserRecordRequest{content_id=x}; with both null it is FollowUserRecordRequest{}.
    return builder.replace(0, 2, "FollowUserRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowUserRecordRequest, Builder> {
    public String room_id;

    public String content_id;

    public Builder() {
      // These start values match DEFAULT_ROOM_ID and DEFAULT_CONTENT_ID.
      room_id = "";
      content_id = "";
    }

    /**
     * 房间号
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder content_id(String content_id) {
      this.content_id = content_id;
      return this;
    }

    @Override
    public FollowUserRecordRequest build() {
      // Carries over unknown fields added to the builder, including those decode() collected.
      return new FollowUserRecordRequest(room_id, content_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowUserRecordRequest extends ProtoAdapter<FollowUserRecordRequest> {
    public ProtoAdapter_FollowUserRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowUserRecordRequest.class);
    }

    @Override
    public int encodedSize(FollowUserRecordRequest value) {
      // Must agree with encode(): null fields size to 0 and are not written, and unknown bytes add
      // their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowUserRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content_id);
      // Unknown bytes follow tags 1 and 2 unchanged, so they survive a decode and encode round
      // trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowUserRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties beginMessage to endMessageAndGetUnknownFields; nextTag returns -1 at the
      // end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last one wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.content_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is skipped and buffered as an unknown field.
            reader.readUnknownField(tag);
          }
        }
      }
      // Attaches everything skipped since beginMessage before build() freezes the instance.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowUserRecordRequest redact(FollowUserRecordRequest value) {
      // Redacting keeps both strings and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Carries a room id and a target user id as a protobuf message, encoded and decoded by the nested
 * adapter and assembled through the nested Builder. Decoding starts from a Builder whose ids
 * default to empty strings, fills in the tags it reads, keeps any other tags as unknown bytes and
 * then calls build. Instances are immutable: newBuilder copies the fields and unknown bytes into a
 * Builder so a changed copy can be built, and equality, hashing and encoding all include the
 * unknown bytes.
 */
package edu.drariza.spectator;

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

public final class GetLatestStateRequest extends AndroidMessage<GetLatestStateRequest, GetLatestStateRequest.Builder> {
  /**
   * The constructors pass this adapter to the superclass and CREATOR is built from it, so it has
   * to be initialized before CREATOR; the declaration order ensures that.
   */
  public static final ProtoAdapter<GetLatestStateRequest> ADAPTER = new ProtoAdapter_GetLatestStateRequest();

  public static final Parcelable.Creator<GetLatestStateRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the value the Builder constructor starts with, but the message constructors do not
   * apply it, so a null passed to them stays null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TARGET_USER_ID = "";

  /**
   * 房间id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 想同步学生视角的目标用户id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_user_id;

  public GetLatestStateRequest(String room_id, String target_user_id) {
    this(room_id, target_user_id, ByteString.EMPTY);
  }

  public GetLatestStateRequest(String room_id, String target_user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.target_user_id = target_user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.target_user_id = target_user_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetLatestStateRequest)) return false;
    GetLatestStateRequest o = (GetLatestStateRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(target_user_id, o.target_user_id);
  }

  @Override
  public int hashCode() {
    // The superclass keeps the cached hash in hashCode, and 0 means not yet computed, so a message
    // whose hash really is 0 is recomputed on every call. Example: unknown-field hash h, room_id
    // "a" (hash 97) and a null target give (h*37+97)*37+0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (target_user_id != null ? target_user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (target_user_id != null) builder.append(", target_user_id=").append(target_user_id);
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the class name. With both fields null the buffer is empty and the result is
    // GetLatestStateRequest{}.
    return builder.replace(0, 2, "GetLatestStateRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetLatestStateRequest extends ProtoAdapter<GetLatestStateRequest> {
    public ProtoAdapter_GetLatestStateRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetLatestStateRequest.class);
    }

    @Override
    public int encodedSize(GetLatestStateRequest value) {
      // Must count exactly the bytes that encode writes, including the raw unknown fields, which
      // are appended after the known tags.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetLatestStateRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetLatestStateRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Tags other than 1 and 2 are buffered by the
      // reader rather than dropped, and they are attached to the builder once the loop ends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetLatestStateRequest redact(GetLatestStateRequest value) {
      Builder builder = value.newBuilder();
      // Redaction only discards unknown fields; both ids are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetLatestStateRequest, Builder> {
    public String room_id;

    public String target_user_id;

    /**
     * Because both ids start empty, a decode that never sees tag 1 or 2 still builds a message
     * with non-null ids.
     */
    public Builder() {
      room_id = "";
      target_user_id = "";
    }

    /**
     * 房间id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 想同步学生视角的目标用户id
     */
    public Builder target_user_id(String target_user_id) {
      this.target_user_id = target_user_id;
      return this;
    }

    @Override
    public GetLatestStateRequest build() {
      return new GetLatestStateRequest(room_id, target_user_id, super.buildUnknownFields());
    }
  }
}

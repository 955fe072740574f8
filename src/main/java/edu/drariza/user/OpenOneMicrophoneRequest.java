/*
 * Requests that one user's microphone be opened, as an immutable Wire protocol buffer message with
 * two string fields: room_id (tag 1) and target_user_id (tag 2). Builder gathers values and
 * unknown fields, and build() passes them to the three-argument constructor. The nested adapter
 * encodes and decodes both tags and carries any unrecognized fields through untouched. The
 * Parcelable CREATOR wraps that adapter, so parcelling uses the same byte form.
 */
package edu.drariza.user;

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

public final class OpenOneMicrophoneRequest extends AndroidMessage<OpenOneMicrophoneRequest, OpenOneMicrophoneRequest.Builder> {
  public static final ProtoAdapter<OpenOneMicrophoneRequest> ADAPTER = new ProtoAdapter_OpenOneMicrophoneRequest();

  public static final Parcelable.Creator<OpenOneMicrophoneRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Both defaults are applied only by Builder, so a decoded request missing a tag holds the
   * default rather than null. The constructors keep null as given.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TARGET_USER_ID = "";

  /**
   * 教室id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 期望打开麦克风的用户
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_user_id;

  public OpenOneMicrophoneRequest(String room_id, String target_user_id) {
    // Creates a request with no unknown fields, so only the two known tags can be written.
    this(room_id, target_user_id, ByteString.EMPTY);
  }

  public OpenOneMicrophoneRequest(String room_id, String target_user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.target_user_id = target_user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.target_user_id = target_user_id;
    // Copying unknown fields lets a rebuilt request encode to the same bytes as the original.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OpenOneMicrophoneRequest)) return false;
    OpenOneMicrophoneRequest o = (OpenOneMicrophoneRequest) other;
    // Extra unknown bytes make two requests unequal, even when room_id and target_user_id match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(target_user_id, o.target_user_id);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result. Zero is treated as "not computed", so a real
    // hash of 0 is recomputed each time.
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
    // For room_id "r1" and target_user_id "u2", the buffer ", room_id=r1, target_user_id=u2" has
    // its leading ", " swapped for the prefix, giving "OpenOneMicrophoneRequest{room_id=r1,
    // target_user_id=u2}".
    return builder.replace(0, 2, "OpenOneMicrophoneRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<OpenOneMicrophoneRequest, Builder> {
    public String room_id;

    public String target_user_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      target_user_id = DEFAULT_TARGET_USER_ID;
    }

    /**
     * 教室id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 期望打开麦克风的用户
     */
    public Builder target_user_id(String target_user_id) {
      this.target_user_id = target_user_id;
      return this;
    }

    @Override
    public OpenOneMicrophoneRequest build() {
      return new OpenOneMicrophoneRequest(room_id, target_user_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OpenOneMicrophoneRequest extends ProtoAdapter<OpenOneMicrophoneRequest> {
    public ProtoAdapter_OpenOneMicrophoneRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, OpenOneMicrophoneRequest.class);
    }

    @Override
    public int encodedSize(OpenOneMicrophoneRequest value) {
      // Must stay in step with encode; a null string adds 0, because Wire's encodedSizeWithTag
      // skips null values.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OpenOneMicrophoneRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_user_id);
      // Unknown fields are written after the two known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OpenOneMicrophoneRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this message's bounds to the matching endMessageAndGetUnknownFields call.
      long token = reader.beginMessage();
      // A repeated tag overwrites the earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader buffers the unrecognized field itself; it is returned later by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OpenOneMicrophoneRequest redact(OpenOneMicrophoneRequest value) {
      // Neither id is redacted, so the copy differs from value only in having its unknown fields
      // cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

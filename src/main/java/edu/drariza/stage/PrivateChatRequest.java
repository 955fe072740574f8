/*
 * Carries a private-chat request as an immutable Wire protobuf message: a room id string, a
 * PrivateChatAction and a target user id string. The Builder starts every field at its default,
 * and the private ADAPTER writes tags 1 to 3 and decodes them in any order. Unknown tags and
 * unrecognized action numbers are kept as raw bytes, so decoding and then encoding reproduces
 * them. CREATOR parcels the message through the same adapter.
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

public final class PrivateChatRequest extends AndroidMessage<PrivateChatRequest, PrivateChatRequest.Builder> {
  public static final ProtoAdapter<PrivateChatRequest> ADAPTER = new ProtoAdapter_PrivateChatRequest();

  public static final Parcelable.Creator<PrivateChatRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * This is number 0 of PrivateChatAction and the Builder starts from it, so a request decoded
   * without tag 2, or with an action number outside 0 to 5, reports PrivateChatActionUnknown.
   */
  public static final PrivateChatAction DEFAULT_ACTION = PrivateChatAction.PrivateChatActionUnknown;

  public static final String DEFAULT_TARGET_UID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.PrivateChatAction#ADAPTER"
  )
  public final PrivateChatAction action;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_uid;

  /**
   * Unlike the Builder, this constructor does not default null arguments; a null field is omitted
   * on encode and skipped by toString.
   */
  public PrivateChatRequest(String room_id, PrivateChatAction action, String target_uid) {
    this(room_id, action, target_uid, ByteString.EMPTY);
  }

  public PrivateChatRequest(String room_id, PrivateChatAction action, String target_uid,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.action = action;
    this.target_uid = target_uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.action = action;
    builder.target_uid = target_uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PrivateChatRequest)) return false;
    PrivateChatRequest o = (PrivateChatRequest) other;
    // Enum constants compare by identity, and the retained unknown bytes also take part, so an
    // unrecognized action number kept there makes two otherwise equal requests differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(action, o.action)
        && Internal.equals(target_uid, o.target_uid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      result = result * 37 + (target_uid != null ? target_uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (action != null) builder.append(", action=").append(action);
    if (target_uid != null) builder.append(", target_uid=").append(target_uid);
    // Drops the leading ", " of the first present field, so room_id "r1", action
    // PrivateChatActionOpen and a null target_uid give "PrivateChatRequest{room_id=r1,
    // action=PrivateChatActionOpen}".
    return builder.replace(0, 2, "PrivateChatRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PrivateChatRequest, Builder> {
    public String room_id;

    public PrivateChatAction action;

    public String target_uid;

    public Builder() {
      room_id = "";
      action = PrivateChatAction.PrivateChatActionUnknown;
      target_uid = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder action(PrivateChatAction action) {
      this.action = action;
      return this;
    }

    public Builder target_uid(String target_uid) {
      this.target_uid = target_uid;
      return this;
    }

    @Override
    public PrivateChatRequest build() {
      return new PrivateChatRequest(room_id, action, target_uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PrivateChatRequest extends ProtoAdapter<PrivateChatRequest> {
    ProtoAdapter_PrivateChatRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PrivateChatRequest.class);
    }

    @Override
    public int encodedSize(PrivateChatRequest value) {
      // The action is sized as a varint of its getValue number, and the sum must cover exactly
      // what encode writes, unknown bytes included.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + PrivateChatAction.ADAPTER.encodedSizeWithTag(2, value.action)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.target_uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PrivateChatRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      PrivateChatAction.ADAPTER.encodeWithTag(writer, 2, value.action);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.target_uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PrivateChatRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.room_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            try {
              builder.action(PrivateChatAction.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognized number is not lost: it goes back into the unknown fields under tag
              // 2 with varint encoding, while action keeps its Builder default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            builder.target_uid(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Appends the bytes of tags skipped by readUnknownField to the builder's buffer, after any
      // action number stored during the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PrivateChatRequest redact(PrivateChatRequest value) {
      Builder builder = value.newBuilder();
      // All three fields are kept because none is marked redacted; only the unknown bytes,
      // including any stored action number, are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

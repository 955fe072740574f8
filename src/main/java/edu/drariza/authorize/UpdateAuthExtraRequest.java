/*
 * Wire protobuf message with a room id string at tag 1 and a nested AuthExtra at tag 2, immutable
 * once built. The nested ADAPTER encodes, decodes and redacts it, and Builder assembles instances.
 * Fields this class does not know are kept as unknown fields, so decoding and then re-encoding
 * carries them through.
 */
package edu.drariza.authorize;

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
 * Wire message asking to update the extra of the user's board auth (the pen colour): the room
 * (tag 1) and the extra (tag 2).
 */
public final class UpdateAuthExtraRequest extends AndroidMessage<UpdateAuthExtraRequest, UpdateAuthExtraRequest.Builder> {
  public static final ProtoAdapter<UpdateAuthExtraRequest> ADAPTER = new ProtoAdapter_UpdateAuthExtraRequest();

  /**
   * Parcels the message by encoding it with ADAPTER, so the parcel holds the same bytes as the
   * wire form.
   */
  public static final Parcelable.Creator<UpdateAuthExtraRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.authorize.AuthExtra#ADAPTER"
  )
  public final AuthExtra auth_extra;

  public UpdateAuthExtraRequest(String room_id, AuthExtra auth_extra) {
    this(room_id, auth_extra, ByteString.EMPTY);
  }

  public UpdateAuthExtraRequest(String room_id, AuthExtra auth_extra, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.auth_extra = auth_extra;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.auth_extra = auth_extra;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateAuthExtraRequest)) return false;
    UpdateAuthExtraRequest o = (UpdateAuthExtraRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(auth_extra, o.auth_extra);
  }

  @Override
  public int hashCode() {
    // Zero in the inherited cache means not yet computed, so a hash that happens to be 0 is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (auth_extra != null ? auth_extra.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (auth_extra != null) builder.append(", auth_extra=").append(auth_extra);
    // Each present field adds a leading ", ", and the first two characters are then replaced by
    // the prefix. A room_id of "r1" alone gives UpdateAuthExtraRequest{room_id=r1}, and with both
    // fields null the result is UpdateAuthExtraRequest{}.
    return builder.replace(0, 2, "UpdateAuthExtraRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateAuthExtraRequest extends ProtoAdapter<UpdateAuthExtraRequest> {
    ProtoAdapter_UpdateAuthExtraRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateAuthExtraRequest.class);
    }

    @Override
    public int encodedSize(UpdateAuthExtraRequest value) {
      // Null fields add no bytes, so a message with both fields null and no unknown fields has
      // size 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + AuthExtra.ADAPTER.encodedSizeWithTag(2, value.auth_extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateAuthExtraRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      AuthExtra.ADAPTER.encodeWithTag(writer, 2, value.auth_extra);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateAuthExtraRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until this message ends. A repeated tag overwrites the earlier value in the
      // builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.auth_extra(AuthExtra.ADAPTER.decode(reader)); break;
          // Unrecognized tags are skipped here but captured by the reader, which returns them when
          // the message ends.
          default: reader.readUnknownField(tag);
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateAuthExtraRequest redact(UpdateAuthExtraRequest value) {
      Builder builder = value.newBuilder();
      // room_id is kept as it is; only the nested message is redacted. Unknown fields are dropped
      // because their content is not known.
      if (builder.auth_extra != null) builder.auth_extra = AuthExtra.ADAPTER.redact(builder.auth_extra);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateAuthExtraRequest, Builder> {
    public String room_id;

    public AuthExtra auth_extra;

    public Builder() {
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder auth_extra(AuthExtra auth_extra) {
      this.auth_extra = auth_extra;
      return this;
    }

    @Override
    public UpdateAuthExtraRequest build() {
      return new UpdateAuthExtraRequest(room_id, auth_extra, super.buildUnknownFields());
    }
  }
}

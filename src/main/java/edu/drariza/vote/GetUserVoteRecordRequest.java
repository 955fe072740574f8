/*
 * Defines an immutable protobuf request that names a classroom by room_id (field 1) and a vote by
 * vote_id (field 2), both strings. Instances come from the constructors or from Builder.build(),
 * whose fields start as "". The private adapter in ADAPTER writes field 1, then field 2, then any
 * unknown bytes. It decodes into a fresh Builder, so an absent field stays "". CREATOR parcels
 * instances through the same adapter.
 */
package edu.drariza.vote;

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

public final class GetUserVoteRecordRequest extends AndroidMessage<GetUserVoteRecordRequest, GetUserVoteRecordRequest.Builder> {
  public static final ProtoAdapter<GetUserVoteRecordRequest> ADAPTER = new ProtoAdapter_GetUserVoteRecordRequest();

  public static final Parcelable.Creator<GetUserVoteRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match the Builder's starting values but are not applied by the constructors, so
   * a null argument stays null, is skipped by toString and hashes as 0.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_VOTE_ID = "";

  /**
   * 课堂id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 投票ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vote_id;

  public GetUserVoteRecordRequest(String room_id, String vote_id) {
    this(room_id, vote_id, ByteString.EMPTY);
  }

  public GetUserVoteRecordRequest(String room_id, String vote_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.vote_id = vote_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.vote_id = vote_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserVoteRecordRequest)) return false;
    GetUserVoteRecordRequest o = (GetUserVoteRecordRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(vote_id, o.vote_id);
  }

  @Override
  public int hashCode() {
    // Cached hash from the base message. Each field folds in as result * 37 + field hash, with
    // null counting as 0; a result of 0 looks uncached and is recomputed on later calls.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (vote_id != null) builder.append(", vote_id=").append(vote_id);
    // With room_id "r" and vote_id "v" the builder holds ", room_id=r, vote_id=v", and replacing
    // the first two characters gives "GetUserVoteRecordRequest{room_id=r, vote_id=v}".
    return builder.replace(0, 2, "GetUserVoteRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserVoteRecordRequest, Builder> {
    public String room_id;

    public String vote_id;

    public Builder() {
      room_id = "";
      vote_id = "";
    }

    /**
     * 课堂id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 投票ID
     */
    public Builder vote_id(String vote_id) {
      this.vote_id = vote_id;
      return this;
    }

    @Override
    public GetUserVoteRecordRequest build() {
      return new GetUserVoteRecordRequest(room_id, vote_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserVoteRecordRequest extends ProtoAdapter<GetUserVoteRecordRequest> {
    public ProtoAdapter_GetUserVoteRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserVoteRecordRequest.class);
    }

    @Override
    public int encodedSize(GetUserVoteRecordRequest value) {
      // Must match encode field for field, since the total becomes the length prefix when this
      // request is nested in another message.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vote_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserVoteRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vote_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserVoteRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order or repeat: a repeated tag 2 overwrites vote_id with the
      // last value, and tags other than 1 and 2 are kept as unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.vote_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Hands back the unknown fields gathered by readUnknownField, so build() keeps them and
      // encode can write them out again.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserVoteRecordRequest redact(GetUserVoteRecordRequest value) {
      // Neither id is redacted; the copy differs from the input only by having no unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

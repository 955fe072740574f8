/*
 * Carries the room id, ballot id and interactive scene of a ballot-detail request as an immutable
 * Wire protobuf message that can also cross Android Parcels through CREATOR. A Builder collects
 * the three values plus any unknown fields, and build() hands them to the full constructor;
 * newBuilder() copies them back out for edits. The nested adapter writes tags 1 to 3 and then the
 * stored unknown bytes. On decode it keeps both unrecognized tags and scene numbers that
 * InteractiveScene lacks, so they are written out again.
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

import edu.drariza.common.InteractiveScene;

import java.io.IOException;

import okio.ByteString;

public final class GetBallotDetailRequest extends AndroidMessage<GetBallotDetailRequest, GetBallotDetailRequest.Builder> {
  public static final ProtoAdapter<GetBallotDetailRequest> ADAPTER = new ProtoAdapter_GetBallotDetailRequest();

  /**
   * Must stay below ADAPTER, since newCreator receives ADAPTER during static initialization.
   */
  public static final Parcelable.Creator<GetBallotDetailRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_BALLOT_ID = "";

  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;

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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  public GetBallotDetailRequest(String room_id, String ballot_id, InteractiveScene scene) {
    // ByteString.EMPTY marks a message with no unknown fields.
    this(room_id, ballot_id, scene, ByteString.EMPTY);
  }

  public GetBallotDetailRequest(String room_id, String ballot_id, InteractiveScene scene,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.ballot_id = ballot_id;
    this.scene = scene;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.ballot_id = ballot_id;
    builder.scene = scene;
    // Copying unknown fields keeps them through a newBuilder().build() round trip.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetBallotDetailRequest)) return false;
    GetBallotDetailRequest o = (GetBallotDetailRequest) other;
    // Equality and hashCode both cover the unknown fields and all three known fields, so equal
    // messages give equal hashes.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(ballot_id, o.ballot_id)
        && Internal.equals(scene, o.scene);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited hashCode field; a result of exactly 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (ballot_id != null ? ballot_id.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (ballot_id != null) builder.append(", ballot_id=").append(ballot_id);
    if (scene != null) builder.append(", scene=").append(scene);
    // If all three fields are null the buffer is empty, replace clamps its end, and the text
    // becomes "GetBallotDetailRequest{}".
    return builder.replace(0, 2, "GetBallotDetailRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetBallotDetailRequest extends ProtoAdapter<GetBallotDetailRequest> {
    public ProtoAdapter_GetBallotDetailRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetBallotDetailRequest.class);
    }

    @Override
    public int encodedSize(GetBallotDetailRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ballot_id)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(3, value.scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetBallotDetailRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ballot_id);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 3, value.scene);
      // encode and encodedSize must cover the same fields, or the declared length would not match
      // the bytes written.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetBallotDetailRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ballot_id(ProtoAdapter.STRING.decode(reader)); break;
          // A scene number with no InteractiveScene constant, say 7, throws
          // EnumConstantNotFoundException. The raw 7 is then kept as a varint unknown field under
          // tag 3 while scene keeps its previous value, so the 7 is still written on re-encode.
          case 3: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other unrecognized tags are skipped and buffered by the reader for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetBallotDetailRequest redact(GetBallotDetailRequest value) {
      // Only unknown fields are removed; room_id, ballot_id and scene are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetBallotDetailRequest, Builder> {
    public String room_id;

    public String ballot_id;

    public InteractiveScene scene;

    public Builder() {
      // These match DEFAULT_ROOM_ID, DEFAULT_BALLOT_ID and DEFAULT_SCENE, so decoding bytes that
      // lack a tag yields these values rather than null.
      room_id = "";
      ballot_id = "";
      scene = InteractiveScene.InteractiveSceneUnknown;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder ballot_id(String ballot_id) {
      this.ballot_id = ballot_id;
      return this;
    }

    /**
     * A null scene is accepted and makes encode skip tag 3.
     */
    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    @Override
    public GetBallotDetailRequest build() {
      // super.buildUnknownFields merges the raw bytes added by decode, newBuilder or
      // addUnknownField.
      return new GetBallotDetailRequest(room_id, ballot_id, scene, super.buildUnknownFields());
    }
  }
}

/*
 * Defines the request sent to submit a vote as an immutable Wire message: a room id, a vote id,
 * the list of chosen option indices and an interaction scene. Values are gathered in the nested
 * Builder and frozen by build(), which passes them and any retained unknown fields to the full
 * constructor. The private adapter turns instances into protobuf bytes and back. It decodes into a
 * fresh Builder, so absent fields take the Builder's defaults. CREATOR reuses that same adapter
 * for Android parcels.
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

import edu.drariza.common.InteractiveScene;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class SubmitVoteRequest extends AndroidMessage<SubmitVoteRequest, SubmitVoteRequest.Builder> {
  public static final ProtoAdapter<SubmitVoteRequest> ADAPTER = new ProtoAdapter_SubmitVoteRequest();

  /**
   * Must stay below ADAPTER: static fields initialize in order, so moving this line above it would
   * hand newCreator a null adapter.
   */
  public static final Parcelable.Creator<SubmitVoteRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what the Builder constructor assigns, so a decoded message that lacks a
   * field ends up with the same value.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_VOTE_ID = "";

  public static final InteractiveScene DEFAULT_INTERACTIVE_SCENE = InteractiveScene.InteractiveSceneUnknown;

  /**
   * 直播间 id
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
  public final String vote_id;

  /**
   * 投票的下标
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> select_options;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene interactive_scene;

  public SubmitVoteRequest(String room_id, String vote_id, List<Integer> select_options,
      InteractiveScene interactive_scene) {
    this(room_id, vote_id, select_options, interactive_scene, ByteString.EMPTY);
  }

  public SubmitVoteRequest(String room_id, String vote_id, List<Integer> select_options,
      InteractiveScene interactive_scene, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.vote_id = vote_id;
    // Copying into an immutable list means later changes to the caller's or the builder's list
    // cannot alter this message. It also lets equals, hashCode and toString use the list without a
    // null check.
    this.select_options = Internal.immutableCopyOf("select_options", select_options);
    this.interactive_scene = interactive_scene;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.vote_id = vote_id;
    // The builder gets its own mutable copy, so appending to it, as decode does, never touches
    // this frozen list.
    builder.select_options = Internal.copyOf(select_options);
    builder.interactive_scene = interactive_scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitVoteRequest)) return false;
    SubmitVoteRequest o = (SubmitVoteRequest) other;
    // Unknown fields take part in equality, so two messages with the same known values but
    // different retained extra bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(vote_id, o.vote_id)
        && select_options.equals(o.select_options)
        && Internal.equals(interactive_scene, o.interactive_scene);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
      result = result * 37 + select_options.hashCode();
      result = result * 37 + (interactive_scene != null ? interactive_scene.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (vote_id != null) builder.append(", vote_id=").append(vote_id);
    if (!select_options.isEmpty()) builder.append(", select_options=").append(select_options);
    if (interactive_scene != null) builder.append(", interactive_scene=").append(interactive_scene);
    // Each present field is appended with a leading ", ", and the first two characters are then
    // replaced by the type name and brace. If only room_id "r1" is non-null and the list is empty,
    // this prints SubmitVoteRequest{room_id=r1}; with nothing present it prints
    // SubmitVoteRequest{}.
    return builder.replace(0, 2, "SubmitVoteRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitVoteRequest, Builder> {
    public String room_id;

    public String vote_id;

    public List<Integer> select_options;

    public InteractiveScene interactive_scene;

    /**
     * Starts from the same values as the DEFAULT_ constants, plus an empty mutable list that
     * decode can append to.
     */
    public Builder() {
      room_id = "";
      vote_id = "";
      interactive_scene = InteractiveScene.InteractiveSceneUnknown;
      select_options = Internal.newMutableList();
    }

    /**
     * 直播间 id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder vote_id(String vote_id) {
      this.vote_id = vote_id;
      return this;
    }

    /**
     * 投票的下标
     */
    public Builder select_options(List<Integer> select_options) {
      // Rejects a list holding null elements; the list itself is stored as given, not copied,
      // until build() freezes it.
      Internal.checkElementsNotNull(select_options);
      this.select_options = select_options;
      return this;
    }

    public Builder interactive_scene(InteractiveScene interactive_scene) {
      this.interactive_scene = interactive_scene;
      return this;
    }

    @Override
    public SubmitVoteRequest build() {
      return new SubmitVoteRequest(room_id, vote_id, select_options, interactive_scene, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitVoteRequest extends ProtoAdapter<SubmitVoteRequest> {
    public ProtoAdapter_SubmitVoteRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitVoteRequest.class);
    }

    @Override
    public int encodedSize(SubmitVoteRequest value) {
      // Must add up exactly what encode writes, field by field under the same tags, plus the raw
      // unknown-field bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vote_id)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.select_options)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(4, value.interactive_scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitVoteRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vote_id);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.select_options);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 4, value.interactive_scene);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitVoteRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.vote_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 3 appends one index, so options accumulate in the order they
          // appear in the input.
          case 3: builder.select_options.add(ProtoAdapter.INT32.decode(reader)); break;
          case 4: {
            try {
              builder.interactive_scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this code does not know is kept as an unknown varint under tag 4,
              // so re-encoding preserves it. interactive_scene keeps its earlier value, by default
              // InteractiveSceneUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitVoteRequest redact(SubmitVoteRequest value) {
      Builder builder = value.newBuilder();
      // No known field of this message is redacted; only unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

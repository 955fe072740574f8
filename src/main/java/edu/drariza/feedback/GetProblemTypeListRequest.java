/*
 * Holds the three values sent when asking for the list of problem types as an immutable protobuf
 * message that also works as an Android Parcelable. The static ADAPTER does all wire conversion.
 * Encode writes tags 1 to 3 and then any unknown bytes, and decode rebuilds a message through a
 * Builder. The Parcelable creator reuses that same adapter. To change a message, copy it with
 * newBuilder, edit the Builder and call build; fields outside tags 1 to 3 are carried along as
 * unknown bytes and so survive a decode-encode round trip.
 */
package edu.drariza.feedback;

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

public final class GetProblemTypeListRequest extends AndroidMessage<GetProblemTypeListRequest, GetProblemTypeListRequest.Builder> {
  /**
   * ADAPTER must stay declared above CREATOR, because static fields initialise in textual order
   * and newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<GetProblemTypeListRequest> ADAPTER = new ProtoAdapter_GetProblemTypeListRequest();

  public static final Parcelable.Creator<GetProblemTypeListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Defaults are applied only by Builder; the public constructors accept null for every field, and
   * null fields are skipped by encode, equals, hashCode and toString.
   */
  public static final Integer DEFAULT_APP_ID = Integer.valueOf(0);

  public static final FeedbackScene DEFAULT_FEEDBACK_SCENE = FeedbackScene.FeedbackSceneUnknown;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer app_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.feedback.FeedbackScene#ADAPTER"
  )
  public final FeedbackScene feedback_scene;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GetProblemTypeListRequest(Integer app_id, FeedbackScene feedback_scene, String room_id) {
    this(app_id, feedback_scene, room_id, ByteString.EMPTY);
  }

  public GetProblemTypeListRequest(Integer app_id, FeedbackScene feedback_scene, String room_id,
      ByteString unknownFields) {
    // The superclass keeps the unknown-field bytes, which newBuilder, equals, hashCode and encode
    // read back through unknownFields().
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.feedback_scene = feedback_scene;
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.feedback_scene = feedback_scene;
    builder.room_id = room_id;
    // Copying unknown fields keeps data this class does not model when a message is edited and
    // rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetProblemTypeListRequest)) return false;
    GetProblemTypeListRequest o = (GetProblemTypeListRequest) other;
    // Unknown fields take part in equality, so two requests with equal known values but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(feedback_scene, o.feedback_scene)
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose real hash is 0 is simply recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, counting null as 0; with
      // unknown-field hash h, app_id 5 and two nulls, this gives ((h*37+5)*37+0)*37+0.
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (feedback_scene != null ? feedback_scene.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", " and the final replace swaps the first two
    // characters for the class name; app_id 7 alone gives "GetProblemTypeListRequest{app_id=7}",
    // and with no fields replace clamps to the empty buffer, giving "GetProblemTypeListRequest{}".
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (feedback_scene != null) builder.append(", feedback_scene=").append(feedback_scene);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    return builder.replace(0, 2, "GetProblemTypeListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetProblemTypeListRequest, Builder> {
    public Integer app_id;

    public FeedbackScene feedback_scene;

    public String room_id;

    /**
     * Starting from defaults means a decoded message that lacks a tag reports 0,
     * FeedbackSceneUnknown or the empty string instead of null.
     */
    public Builder() {
      app_id = DEFAULT_APP_ID;
      feedback_scene = DEFAULT_FEEDBACK_SCENE;
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder app_id(Integer app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder feedback_scene(FeedbackScene feedback_scene) {
      this.feedback_scene = feedback_scene;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetProblemTypeListRequest build() {
      return new GetProblemTypeListRequest(app_id, feedback_scene, room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetProblemTypeListRequest extends ProtoAdapter<GetProblemTypeListRequest> {
    public ProtoAdapter_GetProblemTypeListRequest() {
      // LENGTH_DELIMITED makes an enclosing message write this one as a length prefix followed by
      // its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, GetProblemTypeListRequest.class);
    }

    @Override
    public int encodedSize(GetProblemTypeListRequest value) {
      // The total must match exactly what encode writes, since length prefixes are computed from
      // it; a null field adds 0 bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.app_id)
          + FeedbackScene.ADAPTER.encodedSizeWithTag(2, value.feedback_scene)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetProblemTypeListRequest value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.app_id);
      FeedbackScene.ADAPTER.encodeWithTag(writer, 2, value.feedback_scene);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetProblemTypeListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's bytes run out; a repeated scalar tag overwrites the
      // earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_id(ProtoAdapter.INT32.decode(reader)); break;
          case 2: {
            try {
              builder.feedback_scene(FeedbackScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A scene number FeedbackScene cannot map leaves feedback_scene at its default and
              // keeps the raw number as an unknown varint under tag 2, so re-encoding reproduces
              // it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      // The token from beginMessage must come back here to close this message and collect the
      // unknown fields read inside it.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetProblemTypeListRequest redact(GetProblemTypeListRequest value) {
      Builder builder = value.newBuilder();
      // No field is marked for redaction, so redacting only drops unknown fields and keeps all
      // three known values.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

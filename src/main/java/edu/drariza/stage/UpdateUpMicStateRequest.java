/*
 * Immutable protobuf request naming a room, a link-mic ID and an UpMicState, assembled by the
 * nested Builder and converted to and from bytes by the adapter in ADAPTER. The adapter writes
 * tags 1, 2 and 3 followed by any unknown fields, and reads them back into a fresh Builder whose
 * defaults fill tags the bytes lack. UpMicState numbers with no constant and unrecognised tags are
 * preserved as unknown fields, so decoding and then encoding keeps them.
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

public final class UpdateUpMicStateRequest extends AndroidMessage<UpdateUpMicStateRequest, UpdateUpMicStateRequest.Builder> {
  public static final ProtoAdapter<UpdateUpMicStateRequest> ADAPTER = new ProtoAdapter_UpdateUpMicStateRequest();

  /**
   * Initialised after ADAPTER because newCreator takes its current value during class
   * initialisation.
   */
  public static final Parcelable.Creator<UpdateUpMicStateRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_LINK_MIC_ID = "";

  public static final UpMicState DEFAULT_STATE = UpMicState.UpMicStateUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_mic_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.UpMicState#ADAPTER"
  )
  public final UpMicState state;

  public UpdateUpMicStateRequest(String room_id, String link_mic_id, UpMicState state) {
    this(room_id, link_mic_id, state, ByteString.EMPTY);
  }

  /**
   * No defaults are applied here; fields are stored exactly as passed, null included.
   */
  public UpdateUpMicStateRequest(String room_id, String link_mic_id, UpMicState state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
    this.state = state;
  }

  @Override
  public Builder newBuilder() {
    UpdateUpMicStateRequest.Builder builder = new UpdateUpMicStateRequest.Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    builder.state = state;
    // Including unknown fields keeps build() on an unchanged copy equal to the original.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateUpMicStateRequest)) return false;
    UpdateUpMicStateRequest o = (UpdateUpMicStateRequest) other;
    // Comparing unknown fields first means leftover decoded bytes alone can make two requests
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id)
        && Internal.equals(state, o.state);
  }

  @Override
  public int hashCode() {
    // Computed once into the inherited cache; a value of 0 cannot be told from "not yet computed"
    // and is redone each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // The leading ", " of the first present field is replaced by the class name: with link_mic_id
    // "m1" alone this yields UpdateUpMicStateRequest{link_mic_id=m1}, and with no fields set
    // UpdateUpMicStateRequest{}.
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    if (state != null) builder.append(", state=").append(state);
    return builder.replace(0, 2, "UpdateUpMicStateRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateUpMicStateRequest, Builder> {
    public String room_id;

    public String link_mic_id;

    public UpMicState state;

    /**
     * These match the DEFAULT_ constants, so any tag missing from decoded bytes reads as "" or
     * UpMicStateUnknown instead of null.
     */
    public Builder() {
      room_id = "";
      link_mic_id = "";
      state = UpMicState.UpMicStateUnknown;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    public Builder state(UpMicState state) {
      this.state = state;
      return this;
    }

    @Override
    public UpdateUpMicStateRequest build() {
      // Unknown fields collected during decode or copied by newBuilder() are attached to the new
      // message here.
      return new UpdateUpMicStateRequest(room_id, link_mic_id, state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateUpMicStateRequest extends ProtoAdapter<UpdateUpMicStateRequest> {
    public ProtoAdapter_UpdateUpMicStateRequest() {
      // Length-delimited encoding is how an enclosing message embeds this request.
      super(FieldEncoding.LENGTH_DELIMITED, UpdateUpMicStateRequest.class);
    }

    @Override
    public int encodedSize(UpdateUpMicStateRequest value) {
      // Sum of the three tagged fields plus the raw unknown bytes; it must agree with what
      // encode() writes or length prefixes break.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + UpMicState.ADAPTER.encodedSizeWithTag(3, value.state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateUpMicStateRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      UpMicState.ADAPTER.encodeWithTag(writer, 3, value.state);
      // Unknown fields are written last, after all known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateUpMicStateRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Token returned must be passed to endMessageAndGetUnknownFields at the end of the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.state(UpMicState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmapped UpMicState number is kept as a tag 3 varint; state stays at its
              // earlier value, UpMicStateUnknown if none was read.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skipped tags stay in the reader's buffer until the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateUpMicStateRequest redact(UpdateUpMicStateRequest value) {
      // Nothing is marked for redaction, so all three fields remain and only the unknown fields
      // go.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

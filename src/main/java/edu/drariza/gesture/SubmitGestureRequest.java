/*
 * Defines an immutable Wire protobuf message holding two strings and a 32-bit number under tags 1
 * to 3. Messages come from the Builder, whose defaults are "", "" and 0, or from ADAPTER.decode,
 * which fills a Builder from a ProtoReader; ADAPTER also encodes, measures and redacts, and
 * CREATOR reuses it for Android parceling.
 */
package edu.drariza.gesture;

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
 * Fields are final and set once in the constructor; newBuilder gives a changeable copy.
 */
public final class SubmitGestureRequest extends AndroidMessage<SubmitGestureRequest, SubmitGestureRequest.Builder> {
  /**
   * Must be declared before CREATOR, which is built from it during static initialisation.
   */
  public static final ProtoAdapter<SubmitGestureRequest> ADAPTER = new ProtoAdapter_SubmitGestureRequest();

  public static final Parcelable.Creator<SubmitGestureRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Mirrors the Builder's starting values; the constructors do not apply them, so a directly built
   * message may hold nulls.
   */
  public static final Integer DEFAULT_GESTURE_ACTION_ID = 0;

  public static final String DEFAULT_GESTURE_ID = "";

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * A null field is skipped by encode and contributes 0 to encodedSize.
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
  public final String gesture_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer gesture_action_id;

  public SubmitGestureRequest(String room_id, String gesture_id, Integer gesture_action_id) {
    // Delegates with ByteString.EMPTY, so no unrecognised bytes are attached.
    this(room_id, gesture_id, gesture_action_id, ByteString.EMPTY);
  }

  public SubmitGestureRequest(String room_id, String gesture_id, Integer gesture_action_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.gesture_id = gesture_id;
    this.gesture_action_id = gesture_action_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.gesture_id = gesture_id;
    builder.gesture_action_id = gesture_action_id;
    // Keeps the unrecognised bytes so a round trip through the builder loses nothing.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitGestureRequest)) return false;
    SubmitGestureRequest o = (SubmitGestureRequest) other;
    // Unknown bytes count toward equality, and Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(gesture_id, o.gesture_id)
        && Internal.equals(gesture_action_id, o.gesture_action_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed; nulls add 0 before
    // each multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
      result = result * 37 + (gesture_action_id != null ? gesture_action_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Parts begin with ", " and replace swaps the first two characters for the prefix, so Builder
    // defaults give "SubmitGestureRequest{room_id=, gesture_id=, gesture_action_id=0}".
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
    if (gesture_action_id != null) builder.append(", gesture_action_id=").append(gesture_action_id);
    return builder.replace(0, 2, "SubmitGestureRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_SubmitGestureRequest extends ProtoAdapter<SubmitGestureRequest> {
    public ProtoAdapter_SubmitGestureRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitGestureRequest.class);
    }

    @Override
    public int encodedSize(SubmitGestureRequest value) {
      // Must match encode's tags and adapters exactly, plus the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gesture_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.gesture_action_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitGestureRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gesture_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.gesture_action_id);
      // Unknown bytes are already tag-prefixed and follow the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitGestureRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token closes this message later and returns what readUnknownField kept.
      long token = reader.beginMessage();
      // nextTag gives -1 at the end; if a tag repeats, the later value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.gesture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.gesture_action_id(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skipped fields are stored by the reader, not lost.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitGestureRequest redact(SubmitGestureRequest value) {
      // Only unknown bytes are removed; no field is marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SubmitGestureRequest, Builder> {
    public String room_id;

    public String gesture_id;

    public Integer gesture_action_id;

    /**
     * Fields absent on the wire therefore decode to "", "" and 0 rather than null.
     */
    public Builder() {
      room_id = "";
      gesture_id = "";
      gesture_action_id = 0;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    public Builder gesture_action_id(Integer gesture_action_id) {
      this.gesture_action_id = gesture_action_id;
      return this;
    }

    @Override
    public SubmitGestureRequest build() {
      // buildUnknownFields collects bytes added through addUnknownFields.
      return new SubmitGestureRequest(room_id, gesture_id, gesture_action_id, super.buildUnknownFields());
    }
  }
}

/*
 * Holds an immutable protobuf message with a string at tag 1 and a nested RtcFeedback message at
 * tag 2, plus any unrecognized fields read from the wire. Values are set on Builder and frozen by
 * build(). The private adapter decodes bytes into a Builder and then into a message, or writes a
 * message's fields back out in tag order. CREATOR is built from the same adapter, so Android
 * parceling also goes through the protobuf encoding.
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

public final class RtcFeedbackV2 extends AndroidMessage<RtcFeedbackV2, RtcFeedbackV2.Builder> {
  public static final ProtoAdapter<RtcFeedbackV2> ADAPTER = new ProtoAdapter_RtcFeedbackV2();

  public static final Parcelable.Creator<RtcFeedbackV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_EVENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String Event;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.feedback.RtcFeedback#ADAPTER"
  )
  public final RtcFeedback Msg;

  public RtcFeedbackV2(String Event, RtcFeedback Msg) {
    this(Event, Msg, ByteString.EMPTY);
  }

  /**
   * Keeps the unknown-field bytes so a decoded message re-encodes with fields this class does not
   * name; the two-argument constructor passes an empty set.
   */
  public RtcFeedbackV2(String Event, RtcFeedback Msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.Event = Event;
    this.Msg = Msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.Event = Event;
    builder.Msg = Msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RtcFeedbackV2)) return false;
    RtcFeedbackV2 o = (RtcFeedbackV2) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(Event, o.Event)
        && Internal.equals(Msg, o.Msg);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
    // message whose hash really comes out 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (Event != null ? Event.hashCode() : 0);
      result = result * 37 + (Msg != null ? Msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (Event != null) builder.append(", Event=").append(Event);
    if (Msg != null) builder.append(", Msg=").append(Msg);
    // Each present field adds a leading ", " and the first two characters are then replaced by the
    // prefix: Event "join" with Msg null gives ", Event=join" and then
    // "RtcFeedbackV2{Event=join}"; with both null the empty buffer becomes "RtcFeedbackV2{}".
    return builder.replace(0, 2, "RtcFeedbackV2{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RtcFeedbackV2, Builder> {
    public String Event;

    public RtcFeedback Msg;

    public Builder() {
      // Event starts as the empty string, matching DEFAULT_EVENT, while Msg stays null until set.
      Event = "";
    }

    public Builder Event(String Event) {
      this.Event = Event;
      return this;
    }

    public Builder Msg(RtcFeedback Msg) {
      this.Msg = Msg;
      return this;
    }

    @Override
    public RtcFeedbackV2 build() {
      return new RtcFeedbackV2(Event, Msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RtcFeedbackV2 extends ProtoAdapter<RtcFeedbackV2> {
    public ProtoAdapter_RtcFeedbackV2() {
      super(FieldEncoding.LENGTH_DELIMITED, RtcFeedbackV2.class);
    }

    @Override
    public int encodedSize(RtcFeedbackV2 value) {
      // Must count exactly what encode writes, field for field plus the raw unknown bytes; for
      // Event "ab" the tag-1 part is one key byte, one length byte and two data bytes, 4 in all.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.Event)
          + RtcFeedback.ADAPTER.encodedSizeWithTag(2, value.Msg)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcFeedbackV2 value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.Event);
      RtcFeedback.ADAPTER.encodeWithTag(writer, 2, value.Msg);
      // Unknown fields go after the known ones, so a field that arrived between tags 1 and 2 moves
      // to the end when re-encoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RtcFeedbackV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag 1 or 2 calls the setter again, so the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.Event(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.Msg(RtcFeedback.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RtcFeedbackV2 redact(RtcFeedbackV2 value) {
      Builder builder = value.newBuilder();
      // Redacts the nested message through its own adapter and drops unknown fields; Event is kept
      // as is.
      if (builder.Msg != null) builder.Msg = RtcFeedback.ADAPTER.redact(builder.Msg);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds an immutable protobuf message that pairs a gesture id and GestureType with an integer
 * action id, and moves it between bytes, Android parcels and a mutable Builder. ADAPTER writes
 * tags 1 to 3 in order, followed by any unknown bytes, and reads them back into a Builder that
 * starts from the DEFAULT_ constants. newBuilder and build copy both values and unknown bytes in
 * each direction, so an edit keeps tags this class does not define. equals and hashCode cover the
 * unknown bytes as well as the three fields.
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

import edu.drariza.common.GestureType;

import java.io.IOException;

import okio.ByteString;

/**
 * Fsm Data, including gesture id, gesture Type, gesture action id
 */
public final class GestureFsmData extends AndroidMessage<GestureFsmData, GestureFsmData.Builder> {
  /**
   * Must stay above CREATOR, which reads it during static initialization; if it came later,
   * newCreator would get null.
   */
  public static final ProtoAdapter<GestureFsmData> ADAPTER = new ProtoAdapter_GestureFsmData();

  public static final Parcelable.Creator<GestureFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GESTURE_ID = "";

  public static final GestureType DEFAULT_GESTURE_TYPE = GestureType.GestureTypeUnknown;

  /**
   * Boxed Integer, so the field can be null as well as zero, its starting value in a new Builder.
   */
  public static final Integer DEFAULT_GESTURE_ACTION_ID = 0;

  /**
   * Tag numbers fix each field's position on the wire; changing one breaks decoding of bytes
   * already written.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gesture_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GestureType#ADAPTER"
  )
  public final GestureType gesture_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer gesture_action_id;

  /**
   * For values made in code, with no unknown bytes; decode uses the four-argument form through
   * Builder.build.
   */
  public GestureFsmData(String gesture_id, GestureType gesture_type, Integer gesture_action_id) {
    this(gesture_id, gesture_type, gesture_action_id, ByteString.EMPTY);
  }

  public GestureFsmData(String gesture_id, GestureType gesture_type, Integer gesture_action_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gesture_id = gesture_id;
    this.gesture_type = gesture_type;
    this.gesture_action_id = gesture_action_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gesture_id = gesture_id;
    builder.gesture_type = gesture_type;
    builder.gesture_action_id = gesture_action_id;
    // Without this copy, a message edited through its Builder would lose tags this class does not
    // read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureFsmData)) return false;
    GestureFsmData o = (GestureFsmData) other;
    // A message holding extra unknown bytes is never equal to one without them, even when all
    // three fields match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gesture_id, o.gesture_id)
        && Internal.equals(gesture_type, o.gesture_type)
        && Internal.equals(gesture_action_id, o.gesture_action_id);
  }

  @Override
  public int hashCode() {
    // Zero in the cached hashCode means not yet computed, so a real hash of zero is recomputed on
    // each call; caching is correct only because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
      result = result * 37 + (gesture_type != null ? gesture_type.hashCode() : 0);
      result = result * 37 + (gesture_action_id != null ? gesture_action_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
    if (gesture_type != null) builder.append(", gesture_type=").append(gesture_type);
    if (gesture_action_id != null) builder.append(", gesture_action_id=").append(gesture_action_id);
    // Dropping the first two characters removes the leading comma of the first present field, e.g.
    // only gesture_action_id 5 gives GestureFsmData{gesture_action_id=5}; with all fields null the
    // result is GestureFsmData{}.
    return builder.replace(0, 2, "GestureFsmData{").append('}').toString();
  }

  private static final class ProtoAdapter_GestureFsmData extends ProtoAdapter<GestureFsmData> {
    public ProtoAdapter_GestureFsmData() {
      // When nested inside another message, this one is written as a length prefix followed by its
      // bytes.
      super(FieldEncoding.LENGTH_DELIMITED, GestureFsmData.class);
    }

    @Override
    public int encodedSize(GestureFsmData value) {
      // Has to list the same tags and adapters as encode, since the enclosing writer trusts this
      // size for the length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.gesture_id)
          + GestureType.ADAPTER.encodedSizeWithTag(2, value.gesture_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.gesture_action_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureFsmData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.gesture_id);
      GestureType.ADAPTER.encodeWithTag(writer, 2, value.gesture_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.gesture_action_id);
      // Unknown bytes are appended after the known tags, so the layout of known fields stays the
      // same whether or not extras exist.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token has to be passed back to endMessageAndGetUnknownFields to close this same
      // message and collect its skipped tags.
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1; a repeated tag simply overwrites the earlier value
      // through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.gesture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.gesture_type(GestureType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A GestureType number with no matching constant is kept as an unknown varint under
              // tag 2, so encoding the message again writes it back, while gesture_type stays at
              // GestureTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.gesture_action_id(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skipped tags are buffered by the reader and returned by
            // endMessageAndGetUnknownFields, not lost.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureFsmData redact(GestureFsmData value) {
      // No field carries a redaction mark, so only the unknown bytes are removed and all three
      // values are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GestureFsmData, Builder> {
    public String gesture_id;

    public GestureType gesture_type;

    public Integer gesture_action_id;

    /**
     * A decoded message that never sees a tag keeps these starting values rather than null.
     */
    public Builder() {
      gesture_id = DEFAULT_GESTURE_ID;
      gesture_type = DEFAULT_GESTURE_TYPE;
      gesture_action_id = DEFAULT_GESTURE_ACTION_ID;
    }

    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    public Builder gesture_type(GestureType gesture_type) {
      this.gesture_type = gesture_type;
      return this;
    }

    /**
     * No null check; a null given here is kept by build and then left out of toString and encoded
     * size by the checks elsewhere.
     */
    public Builder gesture_action_id(Integer gesture_action_id) {
      this.gesture_action_id = gesture_action_id;
      return this;
    }

    @Override
    public GestureFsmData build() {
      // The unknown bytes passed here are whatever newBuilder or decode added to this Builder.
      return new GestureFsmData(gesture_id, gesture_type, gesture_action_id, super.buildUnknownFields());
    }
  }
}

/*
 * Carries whether a user gesture is active and which GestureType it is, as an immutable Wire
 * message that is also an Android Parcelable. Decoding starts from Builder defaults of false and
 * GestureTypeUnknown, so absent tags yield those values, while the constructors accept nulls that
 * encode simply skips. Fields are written in tag order followed by raw unknown bytes, letting tags
 * this class does not recognise pass through a decode and re-encode unchanged.
 */
package edu.drariza.common;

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
 * 用户手势状态，用于标识用户是否做出某类手势，对应于GestureType字段
 */
public final class UserGestureState extends AndroidMessage<UserGestureState, UserGestureState.Builder> {
  public static final ProtoAdapter<UserGestureState> ADAPTER = new ProtoAdapter_UserGestureState();

  /**
   * Must stay after ADAPTER: statics initialise top to bottom, and newCreator needs the adapter
   * already built.
   */
  public static final Parcelable.Creator<UserGestureState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Same value the Builder constructor assigns, though the Builder uses the literal rather than
   * this constant.
   */
  public static final Boolean DEFAULT_GESTURE_ACTIVE = false;

  public static final GestureType DEFAULT_GESTURE_TYPE = GestureType.GestureTypeUnknown;

  /**
   * 手势是否激活，用于标识手势是否存在
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean gesture_active;

  /**
   * 手势类型，表示用户正在做出哪种手势
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GestureType#ADAPTER"
  )
  public final GestureType gesture_type;

  public UserGestureState(Boolean gesture_active, GestureType gesture_type) {
    this(gesture_active, gesture_type, ByteString.EMPTY);
  }

  /**
   * unknownFields is stored by the superclass; the two-argument constructor passes
   * ByteString.EMPTY, so such a message has no extra bytes to re-emit.
   */
  public UserGestureState(Boolean gesture_active, GestureType gesture_type,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gesture_active = gesture_active;
    this.gesture_type = gesture_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gesture_active = gesture_active;
    builder.gesture_type = gesture_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserGestureState)) return false;
    UserGestureState o = (UserGestureState) other;
    // Compares unknown fields before the two known fields, so differing unrecognised bytes alone
    // make two states unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gesture_active, o.gesture_active)
        && Internal.equals(gesture_type, o.gesture_type);
  }

  @Override
  public int hashCode() {
    // A result of 0 is treated as not cached, so the hash is rebuilt whenever it truly works out
    // to 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (gesture_active != null ? gesture_active.hashCode() : 0);
      result = result * 37 + (gesture_type != null ? gesture_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (gesture_active != null) builder.append(", gesture_active=").append(gesture_active);
    if (gesture_type != null) builder.append(", gesture_type=").append(gesture_type);
    // With gesture_active true and gesture_type null the text is
    // "UserGestureState{gesture_active=true}"; replace removes the first ", " added by whichever
    // field came first.
    return builder.replace(0, 2, "UserGestureState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserGestureState, Builder> {
    public Boolean gesture_active;

    public GestureType gesture_type;

    public Builder() {
      // These defaults are what decode returns for missing tags, so a decoded state never has null
      // fields.
      gesture_active = false;
      gesture_type = GestureType.GestureTypeUnknown;
    }

    /**
     * 手势是否激活，用于标识手势是否存在
     */
    public Builder gesture_active(Boolean gesture_active) {
      this.gesture_active = gesture_active;
      return this;
    }

    /**
     * 手势类型，表示用户正在做出哪种手势
     */
    public Builder gesture_type(GestureType gesture_type) {
      this.gesture_type = gesture_type;
      return this;
    }

    @Override
    public UserGestureState build() {
      return new UserGestureState(gesture_active, gesture_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserGestureState extends ProtoAdapter<UserGestureState> {
    public ProtoAdapter_UserGestureState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserGestureState.class);
    }

    @Override
    public int encodedSize(UserGestureState value) {
      // Has to match encode part for part, because the length prefix of a nested copy is taken
      // from this sum; null fields add nothing.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.gesture_active)
          + GestureType.ADAPTER.encodedSizeWithTag(2, value.gesture_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserGestureState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.gesture_active);
      GestureType.ADAPTER.encodeWithTag(writer, 2, value.gesture_type);
      // Raw unknown bytes go last, after both known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserGestureState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, each occurrence overwrites the builder, so the last
          // one wins.
          case 1: builder.gesture_active(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: {
            try {
              builder.gesture_type(GestureType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised gesture number is kept as an unknown varint under tag 2 and
              // gesture_type stays as it was; for example, tag 1 true plus such a tag 2 decodes to
              // gesture_active true, gesture_type GestureTypeUnknown, and re-encoding writes tag 2
              // GestureTypeUnknown followed by the saved number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skipped tags are buffered by the reader and collected when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserGestureState redact(UserGestureState value) {
      Builder builder = value.newBuilder();
      // No field here is redacted; only unknown fields are removed, so a message without them
      // comes back equal to the input.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

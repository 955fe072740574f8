/*
 * Protobuf message bundling two nested messages, an FsmV3PayLoad under tag 1 and a UserState under
 * tag 2, with Wire code to encode, decode, parcel, compare and redact it. Each nested part is
 * sized, encoded, decoded and redacted by its own type's ADAPTER, so this class only frames the
 * parts by tag. Unlike Section, its Builder sets no defaults, so a missing tag leaves the field
 * null, and encodeWithTag writes nothing for a null field.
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

public final class StateFieldInfo extends AndroidMessage<StateFieldInfo, StateFieldInfo.Builder> {
  public static final ProtoAdapter<StateFieldInfo> ADAPTER = new ProtoAdapter_StateFieldInfo();

  public static final Parcelable.Creator<StateFieldInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * v3模型
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.FsmV3PayLoad#ADAPTER"
  )
  public final FsmV3PayLoad fsm_v3;

  /**
   * 用户状态
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserState#ADAPTER"
  )
  public final UserState user_state;

  public StateFieldInfo(FsmV3PayLoad fsm_v3, UserState user_state) {
    this(fsm_v3, user_state, ByteString.EMPTY);
  }

  public StateFieldInfo(FsmV3PayLoad fsm_v3, UserState user_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.fsm_v3 = fsm_v3;
    this.user_state = user_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.fsm_v3 = fsm_v3;
    builder.user_state = user_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StateFieldInfo)) return false;
    StateFieldInfo o = (StateFieldInfo) other;
    // Unknown-field bytes are part of the comparison, so two messages with equal fields but
    // different unrecognised data are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(fsm_v3, o.fsm_v3)
        && Internal.equals(user_state, o.user_state);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is computed once and stored in the inherited hashCode field; a result of zero is
    // recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (fsm_v3 != null ? fsm_v3.hashCode() : 0);
      result = result * 37 + (user_state != null ? user_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (fsm_v3 != null) builder.append(", fsm_v3=").append(fsm_v3);
    if (user_state != null) builder.append(", user_state=").append(user_state);
    return builder.replace(0, 2, "StateFieldInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StateFieldInfo, Builder> {
    public FsmV3PayLoad fsm_v3;

    public UserState user_state;

    /**
     * Both fields start null.
     */
    public Builder() {
    }

    /**
     * v3模型
     */
    public Builder fsm_v3(FsmV3PayLoad fsm_v3) {
      this.fsm_v3 = fsm_v3;
      return this;
    }

    /**
     * 用户状态
     */
    public Builder user_state(UserState user_state) {
      this.user_state = user_state;
      return this;
    }

    @Override
    public StateFieldInfo build() {
      return new StateFieldInfo(fsm_v3, user_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StateFieldInfo extends ProtoAdapter<StateFieldInfo> {
    public ProtoAdapter_StateFieldInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, StateFieldInfo.class);
    }

    @Override
    public int encodedSize(StateFieldInfo value) {
      // Each nested message costs its tag byte, a length varint and its own encoded size, and a
      // null field adds 0.
      return FsmV3PayLoad.ADAPTER.encodedSizeWithTag(1, value.fsm_v3)
          + UserState.ADAPTER.encodedSizeWithTag(2, value.user_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StateFieldInfo value) throws IOException {
      FsmV3PayLoad.ADAPTER.encodeWithTag(writer, 1, value.fsm_v3);
      // The fields go out in ascending tag order, followed by the raw unknown bytes that were
      // captured at decode or added through a Builder.
      UserState.ADAPTER.encodeWithTag(writer, 2, value.user_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StateFieldInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 or tag 2 appears more than once in the input, the later value replaces the
          // earlier one, because the setter just assigns.
          case 1: builder.fsm_v3(FsmV3PayLoad.ADAPTER.decode(reader)); break;
          case 2: builder.user_state(UserState.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are read off here and returned as bytes by
            // endMessageAndGetUnknownFields, and the Builder carries those bytes into the built
            // message.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StateFieldInfo redact(StateFieldInfo value) {
      Builder builder = value.newBuilder();
      // Redaction passes each nested message that is present through its own adapter before the
      // unknown bytes are dropped; a null part stays null.
      if (builder.fsm_v3 != null) builder.fsm_v3 = FsmV3PayLoad.ADAPTER.redact(builder.fsm_v3);
      if (builder.user_state != null) builder.user_state = UserState.ADAPTER.redact(builder.user_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

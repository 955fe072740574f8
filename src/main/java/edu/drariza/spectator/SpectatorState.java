/*
 * Holds an immutable protobuf message of seven optional fields for the Wire runtime, with wire
 * tags 1 to 6 and 10, and keeps the bytes of any field it does not know. New values come from
 * Builder, which starts from the DEFAULT_ constants. ProtoAdapter_SpectatorState turns values into
 * bytes and back, and the Parcelable CREATOR reuses that same adapter. Changing a value means
 * calling newBuilder(), setting fields and calling build(), which keeps the unknown bytes unless
 * they are cleared. hashCode is computed once and cached in the inherited hashCode field.
 */
package edu.drariza.spectator;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.RtcRoomToPush;
import edu.drariza.common.UserCameraState;
import edu.drariza.common.UserCurStatus;
import edu.drariza.common.UserMicrophoneState;

import java.io.IOException;

import okio.ByteString;

public final class SpectatorState extends AndroidMessage<SpectatorState, SpectatorState.Builder> {
  public static final String DEFAULT_TARGET_USER_ID = "";

  public static final Long DEFAULT_ONLINE_DURATION_MS = 0L;

  public static final UserCurStatus DEFAULT_TARGET_USER_STATUS = UserCurStatus.Unknown;

  public static final Long DEFAULT_VERSION = 0L;

  private static final long serialVersionUID = 0L;

  /**
   * ADAPTER is created before CREATOR is initialised, because static fields initialise in order
   * and newCreator needs a non-null adapter.
   */
  public static final ProtoAdapter<SpectatorState> ADAPTER = new ProtoAdapter_SpectatorState();

  /**
   * Parcels carry the protobuf bytes written by ADAPTER, so a parcelled value keeps its unknown
   * fields too.
   */
  public static final Parcelable.Creator<SpectatorState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      adapter = "edu.drariza.common.RtcRoomToPush#ADAPTER",
      tag = 1
  )
  public final RtcRoomToPush rtc_room_to_push;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String target_user_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 3
  )
  public final Long online_duration_ms;

  @WireField(
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER",
      tag = 4
  )
  public final UserMicrophoneState target_user_microphone_state;

  @WireField(
      adapter = "edu.drariza.common.UserCameraState#ADAPTER",
      tag = 5
  )
  public final UserCameraState target_user_camera_state;

  @WireField(
      adapter = "edu.drariza.common.UserCurStatus#ADAPTER",
      tag = 6
  )
  public final UserCurStatus target_user_status;

  /**
   * Tag 10 leaves a gap after 6, so fields with tags 7 to 9 from other senders are kept as unknown
   * fields rather than decoded.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 10
  )
  public final Long version;

  /**
   * Passes ByteString.EMPTY as the unknown fields, so a value made here carries no extra bytes;
   * nulls are stored as given and are not replaced with defaults.
   */
  public SpectatorState(RtcRoomToPush rtc_room_to_push, String target_user_id,
      Long online_duration_ms, UserMicrophoneState target_user_microphone_state,
      UserCameraState target_user_camera_state, UserCurStatus target_user_status, Long version) {
    this(rtc_room_to_push, target_user_id, online_duration_ms, target_user_microphone_state, target_user_camera_state, target_user_status, version, ByteString.EMPTY);
  }

  public SpectatorState(RtcRoomToPush rtc_room_to_push, String target_user_id,
      Long online_duration_ms, UserMicrophoneState target_user_microphone_state,
      UserCameraState target_user_camera_state, UserCurStatus target_user_status, Long version,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rtc_room_to_push = rtc_room_to_push;
    this.target_user_id = target_user_id;
    this.online_duration_ms = online_duration_ms;
    this.target_user_microphone_state = target_user_microphone_state;
    this.target_user_camera_state = target_user_camera_state;
    this.target_user_status = target_user_status;
    this.version = version;
  }

  /**
   * Copies every field and the unknown bytes, so build() on an untouched builder gives a value
   * equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rtc_room_to_push = rtc_room_to_push;
    builder.target_user_id = target_user_id;
    builder.online_duration_ms = online_duration_ms;
    builder.target_user_microphone_state = target_user_microphone_state;
    builder.target_user_camera_state = target_user_camera_state;
    builder.target_user_status = target_user_status;
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SpectatorState)) return false;
    SpectatorState o = (SpectatorState) other;
    // Unknown bytes take part in equality, so two values with the same seven fields but different
    // unread tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(rtc_room_to_push, o.rtc_room_to_push)
        && Internal.equals(target_user_id, o.target_user_id)
        && Internal.equals(online_duration_ms, o.online_duration_ms)
        && Internal.equals(target_user_microphone_state, o.target_user_microphone_state)
        && Internal.equals(target_user_camera_state, o.target_user_camera_state)
        && Internal.equals(target_user_status, o.target_user_status)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    // Zero marks "not yet computed", so a value whose hash really is 0 is computed again on every
    // call. The result is otherwise computed once and cached in the hashCode field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Null fields add 0. For example, if the unknown bytes hash to 0 and only target_user_id is
      // set, to a string with hash h, the result is h * 37^5.
      result = result * 37 + (rtc_room_to_push != null ? rtc_room_to_push.hashCode() : 0);
      result = result * 37 + (target_user_id != null ? target_user_id.hashCode() : 0);
      result = result * 37 + (online_duration_ms != null ? online_duration_ms.hashCode() : 0);
      result = result * 37 + (target_user_microphone_state != null ? target_user_microphone_state.hashCode() : 0);
      result = result * 37 + (target_user_camera_state != null ? target_user_camera_state.hashCode() : 0);
      result = result * 37 + (target_user_status != null ? target_user_status.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rtc_room_to_push != null) builder.append(", rtc_room_to_push=").append(rtc_room_to_push);
    if (target_user_id != null) builder.append(", target_user_id=").append(target_user_id);
    if (online_duration_ms != null) builder.append(", online_duration_ms=").append(online_duration_ms);
    if (target_user_microphone_state != null) builder.append(", target_user_microphone_state=").append(target_user_microphone_state);
    if (target_user_camera_state != null) builder.append(", target_user_camera_state=").append(target_user_camera_state);
    if (target_user_status != null) builder.append(", target_user_status=").append(target_user_status);
    if (version != null) builder.append(", version=").append(version);
    // Cuts the leading ", " from the first field and puts the class prefix in its place. If every
    // field is null, the buffer is empty and replace clamps its end to 0, so the output is
    // "SpectatorState{}".
    return builder.replace(0, 2, "SpectatorState{").append('}').toString();
  }

  private static final class ProtoAdapter_SpectatorState extends ProtoAdapter<SpectatorState> {
    public ProtoAdapter_SpectatorState() {
      super(FieldEncoding.LENGTH_DELIMITED, SpectatorState.class);
    }

    @Override
    public int encodedSize(SpectatorState value) {
      return RtcRoomToPush.ADAPTER.encodedSizeWithTag(1, value.rtc_room_to_push)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_user_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.online_duration_ms)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(4, value.target_user_microphone_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(5, value.target_user_camera_state)
          + UserCurStatus.ADAPTER.encodedSizeWithTag(6, value.target_user_status)
          + ProtoAdapter.INT64.encodedSizeWithTag(10, value.version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SpectatorState value) throws IOException {
      // Fields are written in tag order, and a null field writes nothing. The unknown bytes are
      // appended unchanged at the end, so tags this class does not know survive a decode and
      // encode round trip.
      RtcRoomToPush.ADAPTER.encodeWithTag(writer, 1, value.rtc_room_to_push);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_user_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.online_duration_ms);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 4, value.target_user_microphone_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 5, value.target_user_camera_state);
      UserCurStatus.ADAPTER.encodeWithTag(writer, 6, value.target_user_status);
      ProtoAdapter.INT64.encodeWithTag(writer, 10, value.version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SpectatorState decode(ProtoReader reader) throws IOException {
      // The builder starts from the defaults, so a field missing on the wire reads back as "", 0
      // or Unknown. The three fields with no default stay null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.rtc_room_to_push(RtcRoomToPush.ADAPTER.decode(reader)); break;
          case 2: builder.target_user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.online_duration_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.target_user_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 5: builder.target_user_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          // An enum number with no UserCurStatus constant is not thrown away. It is stored as an
          // unknown varint under tag 6, so target_user_status keeps its default and the number is
          // written out again on encode.
          case 6: {
            try {
              builder.target_user_status(UserCurStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 10: builder.version(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Any tag not listed above, such as 7, is skipped here and its bytes are kept by the
            // reader.
            reader.readUnknownField(tag);
          }
        }
      }
      // Returns the bytes that readUnknownField set aside, including the tag 6 value added above.
      // They end up in the built message's unknownFields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SpectatorState redact(SpectatorState value) {
      // Passes each non-null nested value through its own adapter's redact and drops all unknown
      // bytes. The string, number and status fields are copied as they are.
      Builder builder = value.newBuilder();
      if (builder.rtc_room_to_push != null) builder.rtc_room_to_push = RtcRoomToPush.ADAPTER.redact(builder.rtc_room_to_push);
      if (builder.target_user_microphone_state != null) builder.target_user_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.target_user_microphone_state);
      if (builder.target_user_camera_state != null) builder.target_user_camera_state = UserCameraState.ADAPTER.redact(builder.target_user_camera_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SpectatorState, Builder> {
    public RtcRoomToPush rtc_room_to_push;

    public String target_user_id;

    public Long online_duration_ms;

    public UserMicrophoneState target_user_microphone_state;

    public UserCameraState target_user_camera_state;

    public UserCurStatus target_user_status;

    public Long version;

    /**
     * Only fields that have a DEFAULT_ constant get a starting value here. rtc_room_to_push,
     * target_user_microphone_state and target_user_camera_state begin as null.
     */
    public Builder() {
      target_user_id = DEFAULT_TARGET_USER_ID;
      online_duration_ms = DEFAULT_ONLINE_DURATION_MS;
      target_user_status = DEFAULT_TARGET_USER_STATUS;
      version = DEFAULT_VERSION;
    }

    public Builder rtc_room_to_push(RtcRoomToPush rtc_room_to_push) {
      this.rtc_room_to_push = rtc_room_to_push;
      return this;
    }

    public Builder target_user_id(String target_user_id) {
      this.target_user_id = target_user_id;
      return this;
    }

    public Builder online_duration_ms(Long online_duration_ms) {
      this.online_duration_ms = online_duration_ms;
      return this;
    }

    public Builder target_user_microphone_state(
        UserMicrophoneState target_user_microphone_state) {
      this.target_user_microphone_state = target_user_microphone_state;
      return this;
    }

    public Builder target_user_camera_state(UserCameraState target_user_camera_state) {
      this.target_user_camera_state = target_user_camera_state;
      return this;
    }

    public Builder target_user_status(UserCurStatus target_user_status) {
      this.target_user_status = target_user_status;
      return this;
    }

    public Builder version(Long version) {
      this.version = version;
      return this;
    }

    @Override
    public SpectatorState build() {
      // buildUnknownFields gathers the bytes added through addUnknownField or addUnknownFields. No
      // field is checked for null, so any mix of set and unset fields builds.
      return new SpectatorState(rtc_room_to_push, target_user_id, online_duration_ms, target_user_microphone_state, target_user_camera_state, target_user_status, version, super.buildUnknownFields());
    }
  }
}

/*
 * Holds an immutable response that carries an error code and text, the user's microphone, camera,
 * beauty, stream and window settings, and an RTC push target, and converts it to and from the
 * protobuf wire format. The nested Builder collects field values, filling defaults for the error
 * code, the error text and the three mode enums, and build() freezes them with any unknown fields
 * into a new instance. ADAPTER encodes fields in tag order 1 to 8 followed by the kept unknown
 * bytes, decodes through a fresh Builder, and produces redacted copies. CREATOR reuses ADAPTER so
 * the message can travel in an Android Parcel, and newBuilder() turns an instance back into a
 * Builder to make modified copies.
 */
package edu.drariza.user;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;
import edu.drariza.common.RtcRoomToPush;
import edu.drariza.common.UserBeautyMode;
import edu.drariza.common.UserCameraState;
import edu.drariza.common.UserMicrophoneState;
import edu.drariza.common.UserStreamMode;
import edu.drariza.common.UserWindowMode;

import java.io.IOException;

import okio.ByteString;

public final class GetUserEquipmentResponse extends AndroidMessage<GetUserEquipmentResponse, GetUserEquipmentResponse.Builder> {
  /**
   * Declared before CREATOR because static fields initialise in source order, and CREATOR reads
   * ADAPTER while it is being built; with the order swapped it would receive null.
   */
  public static final ProtoAdapter<GetUserEquipmentResponse> ADAPTER = new ProtoAdapter_GetUserEquipmentResponse();

  public static final Parcelable.Creator<GetUserEquipmentResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by Builder's no-arg constructor; the public constructors store
   * whatever they are given, null included.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final UserBeautyMode DEFAULT_USER_BEAUTY_MODE = UserBeautyMode.UserBeautyModeUnknown;

  public static final UserStreamMode DEFAULT_USER_STREAM_MODE = UserStreamMode.UserStreamModeUnknown;

  public static final UserWindowMode DEFAULT_USER_WINDOW_MODE = UserWindowMode.UserWindowModeUnknown;

  /**
   * The tag numbers in these annotations are the field ids on the wire and must match the numbers
   * used in encodedSize, encode and decode, so a tag has to change in all four places together.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState user_microphone_state;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState user_camera_state;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.UserBeautyMode#ADAPTER"
  )
  public final UserBeautyMode user_beauty_mode;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.UserStreamMode#ADAPTER"
  )
  public final UserStreamMode user_stream_mode;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.UserWindowMode#ADAPTER"
  )
  public final UserWindowMode user_window_mode;

  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.RtcRoomToPush#ADAPTER"
  )
  public final RtcRoomToPush rtc_room_to_push;

  /**
   * Convenience form for a message that has no unknown fields.
   */
  public GetUserEquipmentResponse(ErrNo err_no, String err_tips, UserMicrophoneState user_microphone_state, UserCameraState user_camera_state, UserBeautyMode user_beauty_mode, UserStreamMode user_stream_mode, UserWindowMode user_window_mode, RtcRoomToPush rtc_room_to_push) {
    this(err_no, err_tips, user_microphone_state, user_camera_state, user_beauty_mode, user_stream_mode, user_window_mode, rtc_room_to_push, ByteString.EMPTY);
  }

  /**
   * Stores every value as given with no default substitution; unknownFields holds the bytes of
   * tags this class does not recognise, so they survive re-encoding.
   */
  public GetUserEquipmentResponse(ErrNo err_no, String err_tips, UserMicrophoneState user_microphone_state, UserCameraState user_camera_state, UserBeautyMode user_beauty_mode, UserStreamMode user_stream_mode, UserWindowMode user_window_mode, RtcRoomToPush rtc_room_to_push, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_microphone_state = user_microphone_state;
    this.user_camera_state = user_camera_state;
    this.user_beauty_mode = user_beauty_mode;
    this.user_stream_mode = user_stream_mode;
    this.user_window_mode = user_window_mode;
    this.rtc_room_to_push = rtc_room_to_push;
  }

  /**
   * Copies all eight fields and the unknown bytes into a new Builder, so edits to the builder
   * never affect this immutable instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.user_microphone_state = user_microphone_state;
    builder.user_camera_state = user_camera_state;
    builder.user_beauty_mode = user_beauty_mode;
    builder.user_stream_mode = user_stream_mode;
    builder.user_window_mode = user_window_mode;
    builder.rtc_room_to_push = rtc_room_to_push;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equality also requires identical unknown-field bytes, so two messages with the same known
   * fields but different unrecognised tags are not equal; Internal.equals treats two nulls as
   * equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserEquipmentResponse)) return false;
    GetUserEquipmentResponse o = (GetUserEquipmentResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_microphone_state, o.user_microphone_state)
        && Internal.equals(user_camera_state, o.user_camera_state)
        && Internal.equals(user_beauty_mode, o.user_beauty_mode)
        && Internal.equals(user_stream_mode, o.user_stream_mode)
        && Internal.equals(user_window_mode, o.user_window_mode)
        && Internal.equals(rtc_room_to_push, o.rtc_room_to_push);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash that
    // really works out to 0 is recomputed on every call. Each step multiplies by 37 and adds the
    // next field's hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (user_microphone_state != null ? user_microphone_state.hashCode() : 0);
      result = result * 37 + (user_camera_state != null ? user_camera_state.hashCode() : 0);
      result = result * 37 + (user_beauty_mode != null ? user_beauty_mode.hashCode() : 0);
      result = result * 37 + (user_stream_mode != null ? user_stream_mode.hashCode() : 0);
      result = result * 37 + (user_window_mode != null ? user_window_mode.hashCode() : 0);
      result = result * 37 + (rtc_room_to_push != null ? rtc_room_to_push.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every non-null field is appended with a leading ", ", and replace(0, 2, ...) swaps those
    // first two characters for the class-name prefix. With only err_no set to SUCCESS, ",
    // err_no=SUCCESS" becomes "GetUserEquipmentResponse{err_no=SUCCESS}". With every field null,
    // the empty builder becomes "GetUserEquipmentResponse{}".
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (user_microphone_state != null) builder.append(", user_microphone_state=").append(user_microphone_state);
    if (user_camera_state != null) builder.append(", user_camera_state=").append(user_camera_state);
    if (user_beauty_mode != null) builder.append(", user_beauty_mode=").append(user_beauty_mode);
    if (user_stream_mode != null) builder.append(", user_stream_mode=").append(user_stream_mode);
    if (user_window_mode != null) builder.append(", user_window_mode=").append(user_window_mode);
    if (rtc_room_to_push != null) builder.append(", rtc_room_to_push=").append(rtc_room_to_push);
    return builder.replace(0, 2, "GetUserEquipmentResponse{").append('}').toString();
  }

  /**
   * Codec that treats the whole message as a length-delimited protobuf value.
   */
  private static final class ProtoAdapter_GetUserEquipmentResponse extends ProtoAdapter<GetUserEquipmentResponse> {
    public ProtoAdapter_GetUserEquipmentResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserEquipmentResponse.class);
    }

    @Override
    public int encodedSize(GetUserEquipmentResponse value) {
      // Adds each tagged field's size and the raw unknown bytes; the total must equal exactly what
      // encode writes. A null field adds nothing, just as it is skipped on encode.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(3, value.user_microphone_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(4, value.user_camera_state)
          + UserBeautyMode.ADAPTER.encodedSizeWithTag(5, value.user_beauty_mode)
          + UserStreamMode.ADAPTER.encodedSizeWithTag(6, value.user_stream_mode)
          + UserWindowMode.ADAPTER.encodedSizeWithTag(7, value.user_window_mode)
          + RtcRoomToPush.ADAPTER.encodedSizeWithTag(8, value.rtc_room_to_push)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserEquipmentResponse value) throws IOException {
      // Fields are written in tag order, then the stored unknown bytes are appended verbatim, so
      // tags this class does not understand are passed through unchanged.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 3, value.user_microphone_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 4, value.user_camera_state);
      UserBeautyMode.ADAPTER.encodeWithTag(writer, 5, value.user_beauty_mode);
      UserStreamMode.ADAPTER.encodeWithTag(writer, 6, value.user_stream_mode);
      UserWindowMode.ADAPTER.encodeWithTag(writer, 7, value.user_window_mode);
      RtcRoomToPush.ADAPTER.encodeWithTag(writer, 8, value.rtc_room_to_push);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserEquipmentResponse decode(ProtoReader reader) throws IOException {
      // Because decoding starts from a default Builder, any field absent from the input keeps its
      // default, so a decoded message has err_no SUCCESS and an empty err_tips rather than null.
      Builder builder = new Builder();
      // The token marks where this message began, so that endMessageAndGetUnknownFields can return
      // only the unknown fields read inside it.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag appears twice, the builder setter
      // replaces the earlier value with the later one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // For the enum fields (tags 1, 5, 6 and 7), a number with no matching constant does
            // not fail the decode. It is kept as an unknown varint under the same tag, so
            // re-encoding writes that number back out.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 4: builder.user_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          case 5: {
            try {
              builder.user_beauty_mode(UserBeautyMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: {
            try {
              builder.user_stream_mode(UserStreamMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: {
            try {
              builder.user_window_mode(UserWindowMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: builder.rtc_room_to_push(RtcRoomToPush.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed and buffered by the reader, and they are collected
            // after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // Attaches the unknown fields gathered between beginMessage and this point before freezing
      // the builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserEquipmentResponse redact(GetUserEquipmentResponse value) {
      // The microphone, camera and RTC values each pass through their own adapter's redact. The
      // error and mode fields are kept as they are, and all unknown fields are dropped from the
      // copy.
      Builder builder = value.newBuilder();
      if (builder.user_microphone_state != null) builder.user_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.user_microphone_state);
      if (builder.user_camera_state != null) builder.user_camera_state = UserCameraState.ADAPTER.redact(builder.user_camera_state);
      if (builder.rtc_room_to_push != null) builder.rtc_room_to_push = RtcRoomToPush.ADAPTER.redact(builder.rtc_room_to_push);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging object whose fields are public and can be set directly or through the chaining
   * setters; build() checks none of them.
   */
  public static final class Builder extends Message.Builder<GetUserEquipmentResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserMicrophoneState user_microphone_state;

    public UserCameraState user_camera_state;

    public UserBeautyMode user_beauty_mode;

    public UserStreamMode user_stream_mode;

    public UserWindowMode user_window_mode;

    public RtcRoomToPush rtc_room_to_push;

    /**
     * Only err_no, err_tips and the three mode fields receive defaults. The microphone, camera and
     * RTC fields start as null and are left out of encoding unless set.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      user_beauty_mode = DEFAULT_USER_BEAUTY_MODE;
      user_stream_mode = DEFAULT_USER_STREAM_MODE;
      user_window_mode = DEFAULT_USER_WINDOW_MODE;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder user_microphone_state(UserMicrophoneState user_microphone_state) {
      this.user_microphone_state = user_microphone_state;
      return this;
    }

    public Builder user_camera_state(UserCameraState user_camera_state) {
      this.user_camera_state = user_camera_state;
      return this;
    }

    public Builder user_beauty_mode(UserBeautyMode user_beauty_mode) {
      this.user_beauty_mode = user_beauty_mode;
      return this;
    }

    public Builder user_stream_mode(UserStreamMode user_stream_mode) {
      this.user_stream_mode = user_stream_mode;
      return this;
    }

    public Builder user_window_mode(UserWindowMode user_window_mode) {
      this.user_window_mode = user_window_mode;
      return this;
    }

    public Builder rtc_room_to_push(RtcRoomToPush rtc_room_to_push) {
      this.rtc_room_to_push = rtc_room_to_push;
      return this;
    }

    @Override
    public GetUserEquipmentResponse build() {
      // Passes the current values and the accumulated unknown bytes to the full constructor, which
      // stores them without further checks.
      return new GetUserEquipmentResponse(err_no, err_tips, user_microphone_state, user_camera_state, user_beauty_mode, user_stream_mode, user_window_mode, rtc_room_to_push, buildUnknownFields());
    }
  }
}

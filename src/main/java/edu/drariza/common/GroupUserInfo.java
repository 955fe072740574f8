/*
 * Bundles one group member's state (basic info, class state, camera, microphone, stimulation,
 * competition and video CQC state) as an immutable Wire protobuf message whose seven fields are
 * themselves messages with their own ADAPTER. Sizing, encoding, decoding and redaction all hand
 * each field to its nested adapter under tags 1 to 7, so this class only maps tags to fields and
 * carries unknown fields through. Decoding fills a Builder and calls build(); newBuilder() copies
 * an instance back for edits. Unlike GroupUserAuthInfo, this Builder sets no defaults, so any part
 * absent from the input stays null.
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

public final class GroupUserInfo extends AndroidMessage<GroupUserInfo, GroupUserInfo.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in order and CREATOR is built from
   * this adapter.
   */
  public static final ProtoAdapter<GroupUserInfo> ADAPTER = new ProtoAdapter_GroupUserInfo();

  /**
   * Parcelling goes through ADAPTER, so an instance crosses a Parcel as its protobuf bytes and is
   * rebuilt by decode.
   */
  public static final Parcelable.Creator<GroupUserInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * 用户基本信息
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserBasicInfo#ADAPTER"
  )
  public final UserBasicInfo user_basic_info;

  /**
   * 用户上课状态
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserCurrentState#ADAPTER"
  )
  public final UserCurrentState user_current_state;

  /**
   * 用户摄像头状态
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState user_camera_state;

  /**
   * 用户麦克风状态
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState user_micro_state;

  /**
   * 课堂行为激励信息
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.UserStimulateInfo#ADAPTER"
  )
  public final UserStimulateInfo user_stimulate_info;

  /**
   * 课堂行为竞赛信息
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.UserCompetitionInfo#ADAPTER"
  )
  public final UserCompetitionInfo user_competition_info;

  /**
   * 用户视讯CQC状态
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.UserVideoCQCState#ADAPTER"
  )
  public final UserVideoCQCState user_video_cqc_state;

  public GroupUserInfo(UserBasicInfo user_basic_info, UserCurrentState user_current_state,
      UserCameraState user_camera_state, UserMicrophoneState user_micro_state,
      UserStimulateInfo user_stimulate_info, UserCompetitionInfo user_competition_info,
      UserVideoCQCState user_video_cqc_state) {
    // Uses an empty unknown-field set, so only the seven known parts are encoded.
    this(user_basic_info, user_current_state, user_camera_state, user_micro_state, user_stimulate_info, user_competition_info, user_video_cqc_state, ByteString.EMPTY);
  }

  public GroupUserInfo(UserBasicInfo user_basic_info, UserCurrentState user_current_state,
      UserCameraState user_camera_state, UserMicrophoneState user_micro_state,
      UserStimulateInfo user_stimulate_info, UserCompetitionInfo user_competition_info,
      UserVideoCQCState user_video_cqc_state, ByteString unknownFields) {
    // The given references are stored as they are, and any of them may be null; null parts are
    // skipped when encoding and printing.
    super(ADAPTER, unknownFields);
    this.user_basic_info = user_basic_info;
    this.user_current_state = user_current_state;
    this.user_camera_state = user_camera_state;
    this.user_micro_state = user_micro_state;
    this.user_stimulate_info = user_stimulate_info;
    this.user_competition_info = user_competition_info;
    this.user_video_cqc_state = user_video_cqc_state;
  }

  @Override
  public Builder newBuilder() {
    // The Builder receives the same sub-message objects, not copies, and unknown fields are
    // carried over so that build() on an untouched Builder gives an equal message.
    Builder builder = new Builder();
    builder.user_basic_info = user_basic_info;
    builder.user_current_state = user_current_state;
    builder.user_camera_state = user_camera_state;
    builder.user_micro_state = user_micro_state;
    builder.user_stimulate_info = user_stimulate_info;
    builder.user_competition_info = user_competition_info;
    builder.user_video_cqc_state = user_video_cqc_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupUserInfo)) return false;
    GroupUserInfo o = (GroupUserInfo) other;
    // Comparison is deep through each sub-message's own equals, and retained unknown fields must
    // also match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_basic_info, o.user_basic_info)
        && Internal.equals(user_current_state, o.user_current_state)
        && Internal.equals(user_camera_state, o.user_camera_state)
        && Internal.equals(user_micro_state, o.user_micro_state)
        && Internal.equals(user_stimulate_info, o.user_stimulate_info)
        && Internal.equals(user_competition_info, o.user_competition_info)
        && Internal.equals(user_video_cqc_state, o.user_video_cqc_state);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; 0 means not yet computed, so a hash that really
    // equals 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 before adding the next part, so the result
      // depends on field order and two messages with values swapped between fields usually hash
      // differently.
      result = result * 37 + (user_basic_info != null ? user_basic_info.hashCode() : 0);
      result = result * 37 + (user_current_state != null ? user_current_state.hashCode() : 0);
      result = result * 37 + (user_camera_state != null ? user_camera_state.hashCode() : 0);
      result = result * 37 + (user_micro_state != null ? user_micro_state.hashCode() : 0);
      result = result * 37 + (user_stimulate_info != null ? user_stimulate_info.hashCode() : 0);
      result = result * 37 + (user_competition_info != null ? user_competition_info.hashCode() : 0);
      result = result * 37 + (user_video_cqc_state != null ? user_video_cqc_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_basic_info != null) builder.append(", user_basic_info=").append(user_basic_info);
    if (user_current_state != null) builder.append(", user_current_state=").append(user_current_state);
    if (user_camera_state != null) builder.append(", user_camera_state=").append(user_camera_state);
    if (user_micro_state != null) builder.append(", user_micro_state=").append(user_micro_state);
    if (user_stimulate_info != null) builder.append(", user_stimulate_info=").append(user_stimulate_info);
    if (user_competition_info != null) builder.append(", user_competition_info=").append(user_competition_info);
    if (user_video_cqc_state != null) builder.append(", user_video_cqc_state=").append(user_video_cqc_state);
    // Drops the leading ", " of the first present part and puts the class name in its place;
    // nested parts print through their own toString, and when every part is null the result is
    // "GroupUserInfo{}".
    return builder.replace(0, 2, "GroupUserInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupUserInfo extends ProtoAdapter<GroupUserInfo> {
    public ProtoAdapter_GroupUserInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupUserInfo.class);
    }

    @Override
    public int encodedSize(GroupUserInfo value) {
      // Must agree with encode: each nested adapter counts its tag, length prefix and body, a null
      // part counts zero, and retained unknown bytes are added at their raw length.
      return UserBasicInfo.ADAPTER.encodedSizeWithTag(1, value.user_basic_info)
          + UserCurrentState.ADAPTER.encodedSizeWithTag(2, value.user_current_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(3, value.user_camera_state)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(4, value.user_micro_state)
          + UserStimulateInfo.ADAPTER.encodedSizeWithTag(5, value.user_stimulate_info)
          + UserCompetitionInfo.ADAPTER.encodedSizeWithTag(6, value.user_competition_info)
          + UserVideoCQCState.ADAPTER.encodedSizeWithTag(7, value.user_video_cqc_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupUserInfo value) throws IOException {
      // Parts are written in tag order 1 to 7, followed by the unknown bytes, so data from
      // unrecognized tags survives a decode then encode round trip.
      UserBasicInfo.ADAPTER.encodeWithTag(writer, 1, value.user_basic_info);
      UserCurrentState.ADAPTER.encodeWithTag(writer, 2, value.user_current_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 3, value.user_camera_state);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 4, value.user_micro_state);
      UserStimulateInfo.ADAPTER.encodeWithTag(writer, 5, value.user_stimulate_info);
      UserCompetitionInfo.ADAPTER.encodeWithTag(writer, 6, value.user_competition_info);
      UserVideoCQCState.ADAPTER.encodeWithTag(writer, 7, value.user_video_cqc_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupUserInfo decode(ProtoReader reader) throws IOException {
      // The Builder has no defaults, so a tag missing from the input leaves its part null in the
      // built message.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag replaces the earlier sub-message in the Builder rather than merging
          // into it, so the last occurrence wins.
          case 1: builder.user_basic_info(UserBasicInfo.ADAPTER.decode(reader)); break;
          case 2: builder.user_current_state(UserCurrentState.ADAPTER.decode(reader)); break;
          case 3: builder.user_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          case 4: builder.user_micro_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 5: builder.user_stimulate_info(UserStimulateInfo.ADAPTER.decode(reader)); break;
          case 6: builder.user_competition_info(UserCompetitionInfo.ADAPTER.decode(reader)); break;
          case 7: builder.user_video_cqc_state(UserVideoCQCState.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are read past here and kept by the reader until
            // endMessageAndGetUnknownFields returns them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupUserInfo redact(GroupUserInfo value) {
      Builder builder = value.newBuilder();
      // The null checks keep absent parts absent; each present part is replaced by its own
      // adapter's redacted copy, so redaction reaches into every nested message.
      if (builder.user_basic_info != null) builder.user_basic_info = UserBasicInfo.ADAPTER.redact(builder.user_basic_info);
      if (builder.user_current_state != null) builder.user_current_state = UserCurrentState.ADAPTER.redact(builder.user_current_state);
      if (builder.user_camera_state != null) builder.user_camera_state = UserCameraState.ADAPTER.redact(builder.user_camera_state);
      if (builder.user_micro_state != null) builder.user_micro_state = UserMicrophoneState.ADAPTER.redact(builder.user_micro_state);
      if (builder.user_stimulate_info != null) builder.user_stimulate_info = UserStimulateInfo.ADAPTER.redact(builder.user_stimulate_info);
      if (builder.user_competition_info != null) builder.user_competition_info = UserCompetitionInfo.ADAPTER.redact(builder.user_competition_info);
      if (builder.user_video_cqc_state != null) builder.user_video_cqc_state = UserVideoCQCState.ADAPTER.redact(builder.user_video_cqc_state);
      // Unknown fields are dropped because their content cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable and not shared: fields may be set directly or through the chained setters below, and
   * build() takes whatever is present at that moment.
   */
  public static final class Builder extends Message.Builder<GroupUserInfo, Builder> {
    public UserBasicInfo user_basic_info;

    public UserCurrentState user_current_state;

    public UserCameraState user_camera_state;

    public UserMicrophoneState user_micro_state;

    public UserStimulateInfo user_stimulate_info;

    public UserCompetitionInfo user_competition_info;

    public UserVideoCQCState user_video_cqc_state;

    /**
     * Leaves all seven parts null, unlike GroupUserAuthInfo's Builder, which fills in default
     * values.
     */
    public Builder() {
    }

    /**
     * 用户基本信息
     */
    public Builder user_basic_info(UserBasicInfo user_basic_info) {
      this.user_basic_info = user_basic_info;
      return this;
    }

    /**
     * 用户上课状态
     */
    public Builder user_current_state(UserCurrentState user_current_state) {
      this.user_current_state = user_current_state;
      return this;
    }

    /**
     * 用户摄像头状态
     */
    public Builder user_camera_state(UserCameraState user_camera_state) {
      this.user_camera_state = user_camera_state;
      return this;
    }

    /**
     * 用户麦克风状态
     */
    public Builder user_micro_state(UserMicrophoneState user_micro_state) {
      this.user_micro_state = user_micro_state;
      return this;
    }

    /**
     * 课堂行为激励信息
     */
    public Builder user_stimulate_info(UserStimulateInfo user_stimulate_info) {
      this.user_stimulate_info = user_stimulate_info;
      return this;
    }

    /**
     * 课堂行为竞赛信息
     */
    public Builder user_competition_info(UserCompetitionInfo user_competition_info) {
      this.user_competition_info = user_competition_info;
      return this;
    }

    /**
     * 用户视讯CQC状态
     */
    public Builder user_video_cqc_state(UserVideoCQCState user_video_cqc_state) {
      this.user_video_cqc_state = user_video_cqc_state;
      return this;
    }

    @Override
    public GroupUserInfo build() {
      // buildUnknownFields returns the unknown data gathered through addUnknownFields; null parts
      // pass through unchanged, and each build() call makes a new instance, so the Builder can be
      // reused afterwards.
      return new GroupUserInfo(user_basic_info, user_current_state, user_camera_state, user_micro_state, user_stimulate_info, user_competition_info, user_video_cqc_state, super.buildUnknownFields());
    }
  }
}

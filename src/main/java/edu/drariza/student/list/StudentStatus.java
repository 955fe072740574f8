/*
 * Holds one student's status as an immutable protocol buffer message with twelve optional fields:
 * chat, hand-up, audio, video and beauty states, coins, diamonds, stage, entry time, device
 * platform, dark state and stream mode. Values are assembled through the nested Builder, and the
 * nested ProtoAdapter turns them into wire bytes and back. Every path that builds an instance goes
 * through the thirteen-argument constructor. Fields with tags this class does not know, and enum
 * numbers it cannot map, are carried along as unknown fields. Through CREATOR the same adapter
 * also lets an instance travel in an Android Parcel.
 */
package edu.drariza.student.list;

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

public final class StudentStatus extends AndroidMessage<StudentStatus, StudentStatus.Builder> {
  /**
   * Shared codec for this message. The constructor, equals-independent encoding, CREATOR and the
   * Parcelable support all route through this one instance.
   */
  public static final ProtoAdapter<StudentStatus> ADAPTER = new ProtoAdapter_StudentStatus();

  /**
   * Parcel support is built on ADAPTER, so what crosses a Parcel is the protobuf encoding of the
   * message.
   */
  public static final Parcelable.Creator<StudentStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_* constants are applied only by the Builder constructor. The public constructors
   * take whatever they are given, including null.
   */
  public static final StatusType DEFAULT_CHAT_STATUS = StatusType.StatusTypeUnknown;

  public static final Integer DEFAULT_COINS = 0;

  public static final Integer DEFAULT_DIAMONDS = 0;

  public static final StudentStageStatus DEFAULT_STAGE_STATUS = StudentStageStatus.StudentStageStatusUnknown;

  public static final String DEFAULT_ENTER_TIME = "";

  public static final StudentDevicePlatform DEFAULT_DEVICE_PLATFORM = StudentDevicePlatform.StudentDevicePlatformUnknown;

  public static final StudentStreamMode DEFAULT_STREAM_MODE = StudentStreamMode.StudentStreamModeUnknown;

  /**
   * Tag 1 is an enum. During decoding, a number with no matching constant is kept as an unknown
   * varint field and the field is not set.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType chat_status;

  /**
   * This field is one of the five that redact passes through its own adapter. The others are
   * audio, video, dark and beauty status.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.student.list.HandupStatus#ADAPTER"
  )
  public final HandupStatus handup_status;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.EquipmentStatus#ADAPTER"
  )
  public final EquipmentStatus audio_status;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.student.list.EquipmentStatus#ADAPTER"
  )
  public final EquipmentStatus video_status;

  /**
   * 金币
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer coins;

  /**
   * 钻石
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer diamonds;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.student.list.StudentStageStatus#ADAPTER"
  )
  public final StudentStageStatus stage_status;

  /**
   * Tag 8 is a plain string with no format check here. The Builder starts it as the empty string,
   * not null.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String enter_time;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.student.list.StudentDevicePlatform#ADAPTER"
  )
  public final StudentDevicePlatform device_platform;

  /**
   * Unlike the four enum-typed fields, a decode failure on tag 10 is not caught in decode and
   * would propagate out.
   */
  @WireField(
      tag = 10,
      adapter = "edu.drariza.student.list.DarkStatus#ADAPTER"
  )
  public final DarkStatus dark_status;

  /**
   * 美颜
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.student.list.EquipmentStatus#ADAPTER"
  )
  public final EquipmentStatus beauty_status;

  @WireField(
      tag = 12,
      adapter = "edu.drariza.student.list.StudentStreamMode#ADAPTER"
  )
  public final StudentStreamMode stream_mode;

  /**
   * Convenience form for messages that carry no unknown fields; it passes ByteString.EMPTY on.
   */
  public StudentStatus(StatusType chat_status, HandupStatus handup_status,
      EquipmentStatus audio_status, EquipmentStatus video_status, Integer coins, Integer diamonds,
      StudentStageStatus stage_status, String enter_time, StudentDevicePlatform device_platform,
      DarkStatus dark_status, EquipmentStatus beauty_status, StudentStreamMode stream_mode) {
    this(chat_status, handup_status, audio_status, video_status, coins, diamonds, stage_status, enter_time, device_platform, dark_status, beauty_status, stream_mode, ByteString.EMPTY);
  }

  public StudentStatus(StatusType chat_status, HandupStatus handup_status,
      EquipmentStatus audio_status, EquipmentStatus video_status, Integer coins, Integer diamonds,
      StudentStageStatus stage_status, String enter_time, StudentDevicePlatform device_platform,
      DarkStatus dark_status, EquipmentStatus beauty_status, StudentStreamMode stream_mode,
      ByteString unknownFields) {
    // The base class stores the adapter and the unknown-field bytes. unknownFields() later returns
    // these bytes for equals, hashCode, encoding and newBuilder.
    super(ADAPTER, unknownFields);
    this.chat_status = chat_status;
    this.handup_status = handup_status;
    this.audio_status = audio_status;
    this.video_status = video_status;
    this.coins = coins;
    this.diamonds = diamonds;
    this.stage_status = stage_status;
    this.enter_time = enter_time;
    this.device_platform = device_platform;
    this.dark_status = dark_status;
    this.beauty_status = beauty_status;
    this.stream_mode = stream_mode;
  }

  /**
   * Copies every field, unknown fields included, so calling build() on the result without changes
   * yields an instance equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.chat_status = chat_status;
    builder.handup_status = handup_status;
    builder.audio_status = audio_status;
    builder.video_status = video_status;
    builder.coins = coins;
    builder.diamonds = diamonds;
    builder.stage_status = stage_status;
    builder.enter_time = enter_time;
    builder.device_platform = device_platform;
    builder.dark_status = dark_status;
    builder.beauty_status = beauty_status;
    builder.stream_mode = stream_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Two instances are equal only when their unknown-field bytes match as well as all twelve
    // fields. Internal.equals treats two nulls as equal.
    if (other == this) return true;
    if (!(other instanceof StudentStatus)) return false;
    StudentStatus o = (StudentStatus) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(chat_status, o.chat_status)
        && Internal.equals(handup_status, o.handup_status)
        && Internal.equals(audio_status, o.audio_status)
        && Internal.equals(video_status, o.video_status)
        && Internal.equals(coins, o.coins)
        && Internal.equals(diamonds, o.diamonds)
        && Internal.equals(stage_status, o.stage_status)
        && Internal.equals(enter_time, o.enter_time)
        && Internal.equals(device_platform, o.device_platform)
        && Internal.equals(dark_status, o.dark_status)
        && Internal.equals(beauty_status, o.beauty_status)
        && Internal.equals(stream_mode, o.stream_mode);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. If the
    // computed value happens to be 0 itself, it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the field's hash, or 0 for null. For
      // example, with an empty unknown-field hash h and only coins = 5 set, the coins step gives
      // h·37⁵ + 5, and the rest multiply that by 37 six more times.
      result = result * 37 + (chat_status != null ? chat_status.hashCode() : 0);
      result = result * 37 + (handup_status != null ? handup_status.hashCode() : 0);
      result = result * 37 + (audio_status != null ? audio_status.hashCode() : 0);
      result = result * 37 + (video_status != null ? video_status.hashCode() : 0);
      result = result * 37 + (coins != null ? coins.hashCode() : 0);
      result = result * 37 + (diamonds != null ? diamonds.hashCode() : 0);
      result = result * 37 + (stage_status != null ? stage_status.hashCode() : 0);
      result = result * 37 + (enter_time != null ? enter_time.hashCode() : 0);
      result = result * 37 + (device_platform != null ? device_platform.hashCode() : 0);
      result = result * 37 + (dark_status != null ? dark_status.hashCode() : 0);
      result = result * 37 + (beauty_status != null ? beauty_status.hashCode() : 0);
      result = result * 37 + (stream_mode != null ? stream_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Only non-null fields are listed, and each is prefixed with ", ".
    StringBuilder builder = new StringBuilder();
    if (chat_status != null) builder.append(", chat_status=").append(chat_status);
    if (handup_status != null) builder.append(", handup_status=").append(handup_status);
    if (audio_status != null) builder.append(", audio_status=").append(audio_status);
    if (video_status != null) builder.append(", video_status=").append(video_status);
    if (coins != null) builder.append(", coins=").append(coins);
    if (diamonds != null) builder.append(", diamonds=").append(diamonds);
    if (stage_status != null) builder.append(", stage_status=").append(stage_status);
    if (enter_time != null) builder.append(", enter_time=").append(enter_time);
    if (device_platform != null) builder.append(", device_platform=").append(device_platform);
    if (dark_status != null) builder.append(", dark_status=").append(dark_status);
    if (beauty_status != null) builder.append(", beauty_status=").append(beauty_status);
    if (stream_mode != null) builder.append(", stream_mode=").append(stream_mode);
    // Overwrites the first two characters, the leading ", ", with the class-name prefix. For
    // example, ", coins=5" becomes "StudentStatus{coins=5}". With every field null the buffer is
    // empty, end is clamped to 0, and the result is "StudentStatus{}".
    return builder.replace(0, 2, "StudentStatus{").append('}').toString();
  }

  /**
   * Protobuf codec for StudentStatus. encodedSize and encode must cover the same fields with the
   * same tags, and decode must map those tags back to the same Builder setters.
   */
  private static final class ProtoAdapter_StudentStatus extends ProtoAdapter<StudentStatus> {
    public ProtoAdapter_StudentStatus() {
      // LENGTH_DELIMITED is how this message is framed when it is embedded as a field of another
      // message.
      super(FieldEncoding.LENGTH_DELIMITED, StudentStatus.class);
    }

    @Override
    public int encodedSize(StudentStatus value) {
      // Sums the tagged size of each field plus the raw unknown-field bytes. Wire's
      // encodedSizeWithTag counts a null value as 0 bytes, so unset fields add nothing.
      return StatusType.ADAPTER.encodedSizeWithTag(1, value.chat_status)
          + HandupStatus.ADAPTER.encodedSizeWithTag(2, value.handup_status)
          + EquipmentStatus.ADAPTER.encodedSizeWithTag(3, value.audio_status)
          + EquipmentStatus.ADAPTER.encodedSizeWithTag(4, value.video_status)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.coins)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.diamonds)
          + StudentStageStatus.ADAPTER.encodedSizeWithTag(7, value.stage_status)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.enter_time)
          + StudentDevicePlatform.ADAPTER.encodedSizeWithTag(9, value.device_platform)
          + DarkStatus.ADAPTER.encodedSizeWithTag(10, value.dark_status)
          + EquipmentStatus.ADAPTER.encodedSizeWithTag(11, value.beauty_status)
          + StudentStreamMode.ADAPTER.encodedSizeWithTag(12, value.stream_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StudentStatus value) throws IOException {
      // Writes the fields in tag order from 1 to 12. Wire's encodeWithTag writes nothing for null,
      // matching the zero size counted above.
      StatusType.ADAPTER.encodeWithTag(writer, 1, value.chat_status);
      HandupStatus.ADAPTER.encodeWithTag(writer, 2, value.handup_status);
      EquipmentStatus.ADAPTER.encodeWithTag(writer, 3, value.audio_status);
      EquipmentStatus.ADAPTER.encodeWithTag(writer, 4, value.video_status);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.coins);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.diamonds);
      StudentStageStatus.ADAPTER.encodeWithTag(writer, 7, value.stage_status);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.enter_time);
      StudentDevicePlatform.ADAPTER.encodeWithTag(writer, 9, value.device_platform);
      DarkStatus.ADAPTER.encodeWithTag(writer, 10, value.dark_status);
      EquipmentStatus.ADAPTER.encodeWithTag(writer, 11, value.beauty_status);
      StudentStreamMode.ADAPTER.encodeWithTag(writer, 12, value.stream_mode);
      // Unknown fields are appended unchanged after the known ones, so data from tags this class
      // lacks survives a decode/encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StudentStatus decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder means absent tags end up as the Builder defaults, not null,
      // for chat_status, coins, diamonds, stage_status, enter_time, device_platform and
      // stream_mode. The other five fields stay null.
      Builder builder = new Builder();
      // The token marks this message's extent. It must be handed back to
      // endMessageAndGetUnknownFields once the loop ends.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag that appears more than once is simply
      // set again, so the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.chat_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no constant is not dropped. It is recorded under the same tag
              // as a varint, so re-encoding emits it again, while the field keeps its previous
              // value (the default unless an earlier copy was read).
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // No EnumConstantNotFoundException handling here; any decode error from this adapter
          // ends the whole decode.
          case 2: builder.handup_status(HandupStatus.ADAPTER.decode(reader)); break;
          case 3: builder.audio_status(EquipmentStatus.ADAPTER.decode(reader)); break;
          case 4: builder.video_status(EquipmentStatus.ADAPTER.decode(reader)); break;
          case 5: builder.coins(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.diamonds(ProtoAdapter.INT32.decode(reader)); break;
          case 7: {
            try {
              builder.stage_status(StudentStageStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: builder.enter_time(ProtoAdapter.STRING.decode(reader)); break;
          case 9: {
            try {
              builder.device_platform(StudentDevicePlatform.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 10: builder.dark_status(DarkStatus.ADAPTER.decode(reader)); break;
          case 11: builder.beauty_status(EquipmentStatus.ADAPTER.decode(reader)); break;
          case 12: {
            try {
              builder.stream_mode(StudentStreamMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognised tags are skipped and collected by the reader itself rather than by the
            // builder.
            reader.readUnknownField(tag);
          }
        }
      }
      // Merges the reader's collected unknown fields with the enum values the builder already
      // recorded, before build.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StudentStatus redact(StudentStatus value) {
      // Works on a copy, so the value passed in is left unchanged. Only the five fields with their
      // own adapters are redacted; the enums, coins, diamonds and enter_time are kept as they are.
      Builder builder = value.newBuilder();
      if (builder.handup_status != null) builder.handup_status = HandupStatus.ADAPTER.redact(builder.handup_status);
      if (builder.audio_status != null) builder.audio_status = EquipmentStatus.ADAPTER.redact(builder.audio_status);
      if (builder.video_status != null) builder.video_status = EquipmentStatus.ADAPTER.redact(builder.video_status);
      if (builder.dark_status != null) builder.dark_status = DarkStatus.ADAPTER.redact(builder.dark_status);
      if (builder.beauty_status != null) builder.beauty_status = EquipmentStatus.ADAPTER.redact(builder.beauty_status);
      // Unknown fields are dropped entirely in a redacted copy, because their contents cannot be
      // redacted field by field.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable counterpart used by newBuilder, decode and callers. Each setter returns this so calls
   * can be chained, and build() snapshots the current values into a new immutable message.
   */
  public static final class Builder extends Message.Builder<StudentStatus, Builder> {
    public StatusType chat_status;

    public HandupStatus handup_status;

    public EquipmentStatus audio_status;

    public EquipmentStatus video_status;

    public Integer coins;

    public Integer diamonds;

    public StudentStageStatus stage_status;

    public String enter_time;

    public StudentDevicePlatform device_platform;

    public DarkStatus dark_status;

    public EquipmentStatus beauty_status;

    public StudentStreamMode stream_mode;

    /**
     * Only the enum, numeric and string fields get defaults. handup_status, audio_status,
     * video_status, dark_status and beauty_status start as null.
     */
    public Builder() {
      chat_status = DEFAULT_CHAT_STATUS;
      coins = DEFAULT_COINS;
      diamonds = DEFAULT_DIAMONDS;
      stage_status = DEFAULT_STAGE_STATUS;
      enter_time = DEFAULT_ENTER_TIME;
      device_platform = DEFAULT_DEVICE_PLATFORM;
      stream_mode = DEFAULT_STREAM_MODE;
    }

    public Builder chat_status(StatusType chat_status) {
      this.chat_status = chat_status;
      return this;
    }

    public Builder handup_status(HandupStatus handup_status) {
      this.handup_status = handup_status;
      return this;
    }

    public Builder audio_status(EquipmentStatus audio_status) {
      this.audio_status = audio_status;
      return this;
    }

    public Builder video_status(EquipmentStatus video_status) {
      this.video_status = video_status;
      return this;
    }

    /**
     * 金币
     */
    public Builder coins(Integer coins) {
      this.coins = coins;
      return this;
    }

    /**
     * 钻石
     */
    public Builder diamonds(Integer diamonds) {
      this.diamonds = diamonds;
      return this;
    }

    public Builder stage_status(StudentStageStatus stage_status) {
      this.stage_status = stage_status;
      return this;
    }

    public Builder enter_time(String enter_time) {
      this.enter_time = enter_time;
      return this;
    }

    public Builder device_platform(StudentDevicePlatform device_platform) {
      this.device_platform = device_platform;
      return this;
    }

    public Builder dark_status(DarkStatus dark_status) {
      this.dark_status = dark_status;
      return this;
    }

    /**
     * 美颜
     */
    public Builder beauty_status(EquipmentStatus beauty_status) {
      this.beauty_status = beauty_status;
      return this;
    }

    public Builder stream_mode(StudentStreamMode stream_mode) {
      this.stream_mode = stream_mode;
      return this;
    }

    @Override
    public StudentStatus build() {
      // super.buildUnknownFields() supplies the bytes gathered through addUnknownField and
      // addUnknownFields. The builder can be changed and built again after this call.
      return new StudentStatus(chat_status, handup_status, audio_status, video_status, coins, diamonds, stage_status, enter_time, device_platform, dark_status, beauty_status, stream_mode, super.buildUnknownFields());
    }
  }
}

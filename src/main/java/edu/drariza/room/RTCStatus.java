/*
 * Holds a real-time call status as an immutable Wire protobuf message that can also travel as an
 * Android Parcelable: whether video and audio are being pushed, the role, room id, user id and
 * equipment. Instances come from the Builder, which starts every field at its default, or from
 * ProtoAdapter_RTCStatus.decode, which fills a Builder tag by tag. encode and encodedSize walk the
 * same six tags in order 1 to 6 and then append the unknown fields kept from decoding, so bytes
 * this code does not recognise survive a round trip. hashCode is computed lazily and cached in the
 * inherited hashCode field.
 */
package edu.drariza.room;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.RtcEquipment;

import java.io.IOException;

import okio.ByteString;

public final class RTCStatus extends AndroidMessage<RTCStatus, RTCStatus.Builder>
{
  public static final ProtoAdapter<RTCStatus> ADAPTER;
  public static final Parcelable.Creator<RTCStatus> CREATOR;
  public static final RtcEquipment DEFAULT_RTC_EQUIP;
  public static final RTCRole DEFAULT_RTC_ROLE;
  public static final String DEFAULT_RTC_ROOM_ID = "";
  public static final String DEFAULT_RTC_UID = "";

  public static final Boolean DEFAULT_AUDIO_PUSHING = Boolean.valueOf(false);

  public static final Boolean DEFAULT_VIDEO_PUSHING = Boolean.valueOf(false);
  private static final long serialVersionUID = 0L;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#BOOL", tag=2)
  public final Boolean audio_pushing;

  @WireField(adapter="edu.drariza.common.RtcEquipment#ADAPTER", tag=6)
  public final RtcEquipment rtc_equip;

  @WireField(adapter="edu.drariza.room.RTCRole#ADAPTER", tag=3)
  public final RTCRole rtc_role;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=4)
  public final String rtc_room_id;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=5)
  public final String rtc_uid;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#BOOL", tag=1)
  public final Boolean video_pushing;

  /**
   * ADAPTER must be assigned before CREATOR, since newCreator is handed the adapter at that
   * moment; the defaults set here match the Builder's starting values.
   */
  static
  {
    ADAPTER = new ProtoAdapter_RTCStatus();
    CREATOR = AndroidMessage.newCreator(ADAPTER);
    DEFAULT_RTC_ROLE = RTCRole.RTCRoleBroadcaster;
    DEFAULT_RTC_EQUIP = RtcEquipment.RtcEquipmentUnknown;
  }

  public RTCStatus(Boolean video_pushing, Boolean audio_pushing, RTCRole rtc_role, String rtc_room_id, String rtc_uid, RtcEquipment rtc_equip)
  {
    this(video_pushing, audio_pushing, rtc_role, rtc_room_id, rtc_uid, rtc_equip, ByteString.EMPTY);
  }

  /**
   * Stores each argument as given, nulls included; a null field is left out of encoding and
   * toString and counts as 0 in hashCode.
   */
  public RTCStatus(Boolean video_pushing, Boolean audio_pushing, RTCRole rtc_role, String rtc_room_id, String rtc_uid, RtcEquipment rtc_equip, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.video_pushing = video_pushing;
    this.audio_pushing = audio_pushing;
    this.rtc_role = rtc_role;
    this.rtc_room_id = rtc_room_id;
    this.rtc_uid = rtc_uid;
    this.rtc_equip = rtc_equip;
  }

  /**
   * Copies the six fields and the unknown fields into a fresh Builder, so calling build() on it
   * without changes yields an equal message.
   */
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.video_pushing = this.video_pushing;
    builder.audio_pushing = this.audio_pushing;
    builder.rtc_role = this.rtc_role;
    builder.rtc_room_id = this.rtc_room_id;
    builder.rtc_uid = this.rtc_uid;
    builder.rtc_equip = this.rtc_equip;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages are equal only if their unknown fields and all six fields match, with
   * Internal.equals treating two nulls as equal.
   */
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof RTCStatus))
      return false;
    other = (RTCStatus)other;
    if ((!unknownFields().equals(((RTCStatus)other).unknownFields())) || (!Internal.equals(this.video_pushing, ((RTCStatus)other).video_pushing)) || (!Internal.equals(this.audio_pushing, ((RTCStatus)other).audio_pushing)) || (!Internal.equals(this.rtc_role, ((RTCStatus)other).rtc_role)) || (!Internal.equals(this.rtc_room_id, ((RTCStatus)other).rtc_room_id)) || (!Internal.equals(this.rtc_uid, ((RTCStatus)other).rtc_uid)) || (!Internal.equals(this.rtc_equip, ((RTCStatus)other).rtc_equip)))
      return false;
    return true;
  }

  /**
   * Folds the unknown-fields hash and the six fields in tag order, multiplying by 37 before each
   * addition, with null counting as 0; for example, with unknown-fields hash u and all six fields
   * null the result is u·37^6. The result is cached in hashCode, but a result of 0 looks the same
   * as not yet computed, so it is recomputed on every call.
   */
  public int hashCode()
  {
    int i = this.hashCode;
    if (i != 0)
      return i;
    int j = unknownFields().hashCode();
    Boolean pushing = this.video_pushing;
    int k = 0;
    i = j * 37;
    if (pushing != null)
      j = pushing.hashCode();
    else
      j = 0;
    pushing = this.audio_pushing;
    j = (i + j) * 37;
    if (pushing != null)
      i = pushing.hashCode();
    else
      i = 0;
    RTCRole role = this.rtc_role;
    i = (j + i) * 37;
    if (role != null)
      j = role.hashCode();
    else
      j = 0;
    String text = this.rtc_room_id;
    j = (i + j) * 37;
    if (text != null)
      i = text.hashCode();
    else
      i = 0;
    text = this.rtc_uid;
    i = (j + i) * 37;
    if (text != null)
      j = text.hashCode();
    else
      j = 0;
    RtcEquipment equipment = this.rtc_equip;
    j += i;
    if (equipment != null)
      k = equipment.hashCode();
    j = j * 37 + k;
    this.hashCode = j;
    return j;
  }

  /**
   * Each non-null field is appended with a leading ", ", then the first two characters are
   * replaced by "RTCStatus{"; only video_pushing=true gives "RTCStatus{video_pushing=true}", and
   * with every field null replace clamps to the empty buffer and gives "RTCStatus{}".
   */
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.video_pushing != null)
    {
      builder.append(", video_pushing=");
      builder.append(this.video_pushing);
    }
    if (this.audio_pushing != null)
    {
      builder.append(", audio_pushing=");
      builder.append(this.audio_pushing);
    }
    if (this.rtc_role != null)
    {
      builder.append(", rtc_role=");
      builder.append(this.rtc_role);
    }
    if (this.rtc_room_id != null)
    {
      builder.append(", rtc_room_id=");
      builder.append(this.rtc_room_id);
    }
    if (this.rtc_uid != null)
    {
      builder.append(", rtc_uid=");
      builder.append(this.rtc_uid);
    }
    if (this.rtc_equip != null)
    {
      builder.append(", rtc_equip=");
      builder.append(this.rtc_equip);
    }
    builder.replace(0, 2, "RTCStatus{");
    builder.append('}');
    return builder.toString();
  }

  private static final class ProtoAdapter_RTCStatus extends ProtoAdapter<RTCStatus>
  {
    public ProtoAdapter_RTCStatus()
    {
      super(FieldEncoding.LENGTH_DELIMITED, RTCStatus.class);
    }

    /**
     * Sums the tagged size of each field plus the raw unknown-field bytes; Wire counts a null
     * field as 0 bytes, matching encode, which skips it.
     */
    public int encodedSize(RTCStatus status)
    {
      int j = ProtoAdapter.BOOL.encodedSizeWithTag(1, status.video_pushing);
      int k = ProtoAdapter.BOOL.encodedSizeWithTag(2, status.audio_pushing);
      int m = RTCRole.ADAPTER.encodedSizeWithTag(3, status.rtc_role);
      int n = ProtoAdapter.STRING.encodedSizeWithTag(4, status.rtc_room_id);
      int i1 = ProtoAdapter.STRING.encodedSizeWithTag(5, status.rtc_uid);
      int i = RtcEquipment.ADAPTER.encodedSizeWithTag(6, status.rtc_equip);
      return j + 0 + k + m + n + i1 + i + status.unknownFields().size();
    }

    /**
     * Only the unknown fields are dropped; every known field is copied unchanged.
     */
    public RTCStatus redact(RTCStatus status)
    {
      RTCStatus.Builder builder = status.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }

    /**
     * Starts from a Builder preset with defaults, so a tag missing from the input yields the
     * default rather than null; tag -1 marks the end of the message, where the skipped fields are
     * attached as unknown fields.
     */
    public RTCStatus decode(ProtoReader reader)
      throws IOException
    {
      RTCStatus.Builder builder = new RTCStatus.Builder();
      long token = reader.beginMessage();
      while (true)
      {
        int tag = reader.nextTag();
        if (tag == -1)
        {
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }
        // Tags 3 to 6 are handled by this if chain and tags 1, 2 and anything else by the switch;
        // an unrecognised tag is read and kept by the reader as unknown.
        if (tag != 3)
          if (tag != 4)
            if (tag != 5)
              if (tag != 6)
                switch (tag)
                {
                default:
                  reader.readUnknownField(tag);
                  break;
                case 2:
                  builder.audio_pushing(ProtoAdapter.BOOL.decode(reader));
                  break;
                case 1:
                  builder.video_pushing(ProtoAdapter.BOOL.decode(reader));
                  break;
                }
              else
                try
                {
                  builder.rtc_equip(RtcEquipment.ADAPTER.decode(reader));
                }
                catch (ProtoAdapter.EnumConstantNotFoundException equipNotFound)
                {
                  // An equipment number with no matching constant is kept as a varint unknown
                  // field under tag 6, so re-encoding writes the same number back.
                  builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(equipNotFound.value));
                }
            else
              builder.rtc_uid(ProtoAdapter.STRING.decode(reader));
          else
            builder.rtc_room_id(ProtoAdapter.STRING.decode(reader));
        else
          try
          {
            builder.rtc_role(RTCRole.ADAPTER.decode(reader));
          }
          catch (ProtoAdapter.EnumConstantNotFoundException roleNotFound)
          {
            // Roles work the same way: a number such as 2, which fromValue maps to null, is kept
            // under tag 3 instead of failing the whole decode.
            builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(roleNotFound.value));
          }
      }
    }

    /**
     * Writes fields in tag order 1 to 6, then the preserved unknown bytes, the same layout that
     * encodedSize measures.
     */
    public void encode(ProtoWriter writer, RTCStatus status)
      throws IOException
    {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, status.video_pushing);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, status.audio_pushing);
      RTCRole.ADAPTER.encodeWithTag(writer, 3, status.rtc_role);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, status.rtc_room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, status.rtc_uid);
      RtcEquipment.ADAPTER.encodeWithTag(writer, 6, status.rtc_equip);
      writer.writeBytes(status.unknownFields());
    }
  }

  public static final class Builder extends Message.Builder<RTCStatus, Builder>
  {
    public Boolean audio_pushing;
    public RtcEquipment rtc_equip;
    public RTCRole rtc_role;
    public String rtc_room_id;
    public String rtc_uid;
    public Boolean video_pushing;

    /**
     * Presets match the DEFAULT_ constants, so a message built with nothing set has false flags,
     * the broadcaster role, empty strings and unknown equipment rather than nulls.
     */
    public Builder()
    {
      this.video_pushing = Boolean.valueOf(false);
      this.audio_pushing = Boolean.valueOf(false);
      this.rtc_role = RTCRole.RTCRoleBroadcaster;
      this.rtc_room_id = "";
      this.rtc_uid = "";
      this.rtc_equip = RtcEquipment.RtcEquipmentUnknown;
    }

    public RTCStatus build()
    {
      // Passes the current values as they are, so a setter given null produces a message with that
      // field null.
      return new RTCStatus(this.video_pushing, this.audio_pushing, this.rtc_role, this.rtc_room_id, this.rtc_uid, this.rtc_equip, super.buildUnknownFields());
    }

    public Builder audio_pushing(Boolean audio_pushing)
    {
      this.audio_pushing = audio_pushing;
      return this;
    }

    public Builder rtc_equip(RtcEquipment rtc_equip)
    {
      this.rtc_equip = rtc_equip;
      return this;
    }

    public Builder rtc_role(RTCRole rtc_role)
    {
      this.rtc_role = rtc_role;
      return this;
    }

    public Builder rtc_room_id(String rtc_room_id)
    {
      this.rtc_room_id = rtc_room_id;
      return this;
    }

    public Builder rtc_uid(String rtc_uid)
    {
      this.rtc_uid = rtc_uid;
      return this;
    }

    public Builder video_pushing(Boolean video_pushing)
    {
      this.video_pushing = video_pushing;
      return this;
    }
  }
}

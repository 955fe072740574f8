/*
 * Defines an immutable protobuf message that groups three optional nested messages under tags 1 to
 * 3: a room user's base info, equipment info and mic info. Instances are made directly or through
 * Builder. ProtoAdapter_Applicant converts them to and from the wire format, and decode fills a
 * Builder and builds at the end. Tag numbers and adapters must agree across encodedSize, encode
 * and decode. Bytes under tags the adapter does not know are carried in unknownFields, so they
 * survive a decode and re-encode.
 */
package edu.drariza.stage;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.RoomUserBaseInfo;

import java.io.IOException;

import okio.ByteString;

public final class Applicant extends AndroidMessage<Applicant, Applicant.Builder> {
  /**
   * One adapter is shared by every instance through the superclass, and CREATOR uses it too, so
   * Android parceling goes through the protobuf encoding.
   */
  public static final ProtoAdapter<Applicant> ADAPTER = new ProtoAdapter_Applicant();

  public static final Parcelable.Creator<Applicant> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.RoomUserBaseInfo#ADAPTER"
  )
  public final RoomUserBaseInfo user_info;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.EquipInfo#ADAPTER"
  )
  public final EquipInfo equip_info;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.RoomUserMicInfo#ADAPTER"
  )
  public final RoomUserMicInfo room_user_mic_info;

  /**
   * Convenience constructor with no unknown fields; any argument may be null, meaning that field
   * is absent.
   */
  public Applicant(RoomUserBaseInfo user_info, EquipInfo equip_info,
      RoomUserMicInfo room_user_mic_info) {
    this(user_info, equip_info, room_user_mic_info, ByteString.EMPTY);
  }

  public Applicant(RoomUserBaseInfo user_info, EquipInfo equip_info,
      RoomUserMicInfo room_user_mic_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_info = user_info;
    this.equip_info = equip_info;
    this.room_user_mic_info = room_user_mic_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_info = user_info;
    builder.equip_info = equip_info;
    builder.room_user_mic_info = room_user_mic_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Applicant)) return false;
    Applicant o = (Applicant) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_info, o.user_info)
        && Internal.equals(equip_info, o.equip_info)
        && Internal.equals(room_user_mic_info, o.room_user_mic_info);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really is 0 is recomputed on each call, which gives the same value
    // because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_info != null ? user_info.hashCode() : 0);
      result = result * 37 + (equip_info != null ? equip_info.hashCode() : 0);
      result = result * 37 + (room_user_mic_info != null ? room_user_mic_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", " separator, and the replace below overwrites the first
    // two characters with the type name. With only user_info set the result is
    // "Applicant{user_info=...}", and with all fields null the empty builder becomes
    // "Applicant{}".
    if (user_info != null) builder.append(", user_info=").append(user_info);
    if (equip_info != null) builder.append(", equip_info=").append(equip_info);
    if (room_user_mic_info != null) builder.append(", room_user_mic_info=").append(room_user_mic_info);
    return builder.replace(0, 2, "Applicant{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Applicant, Builder> {
    /**
     * These fields have no defaults and start null, so a decoded Applicant holds null for any tag
     * missing from the input.
     */
    public RoomUserBaseInfo user_info;

    public EquipInfo equip_info;

    public RoomUserMicInfo room_user_mic_info;

    public Builder() {
    }

    public Builder user_info(RoomUserBaseInfo user_info) {
      this.user_info = user_info;
      return this;
    }

    public Builder equip_info(EquipInfo equip_info) {
      this.equip_info = equip_info;
      return this;
    }

    public Builder room_user_mic_info(RoomUserMicInfo room_user_mic_info) {
      this.room_user_mic_info = room_user_mic_info;
      return this;
    }

    @Override
    public Applicant build() {
      // buildUnknownFields returns the bytes given to addUnknownFields, so unknown data copied by
      // newBuilder or collected by decode is kept.
      return new Applicant(user_info, equip_info, room_user_mic_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Applicant extends ProtoAdapter<Applicant> {
    public ProtoAdapter_Applicant() {
      super(FieldEncoding.LENGTH_DELIMITED, Applicant.class);
    }

    @Override
    public int encodedSize(Applicant value) {
      // Must equal the byte count that encode writes; a null field adds 0 here and is skipped
      // there.
      return RoomUserBaseInfo.ADAPTER.encodedSizeWithTag(1, value.user_info)
          + EquipInfo.ADAPTER.encodedSizeWithTag(2, value.equip_info)
          + RoomUserMicInfo.ADAPTER.encodedSizeWithTag(3, value.room_user_mic_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Applicant value) throws IOException {
      RoomUserBaseInfo.ADAPTER.encodeWithTag(writer, 1, value.user_info);
      EquipInfo.ADAPTER.encodeWithTag(writer, 2, value.equip_info);
      RoomUserMicInfo.ADAPTER.encodeWithTag(writer, 3, value.room_user_mic_info);
      // Unknown fields are appended after the known tags as raw bytes that already carry their own
      // tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Applicant decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when the length-delimited message ends. A repeated tag replaces the
      // earlier value, because each setter overwrites its field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_info(RoomUserBaseInfo.ADAPTER.decode(reader)); break;
          case 2: builder.equip_info(EquipInfo.ADAPTER.decode(reader)); break;
          case 3: builder.room_user_mic_info(RoomUserMicInfo.ADAPTER.decode(reader)); break;
          default: {
            // The reader buffers unrecognized fields, and endMessageAndGetUnknownFields hands them
            // to the builder afterwards.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Applicant redact(Applicant value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into each present nested message and then drops unknown fields, whose
      // content cannot be inspected.
      if (builder.user_info != null) builder.user_info = RoomUserBaseInfo.ADAPTER.redact(builder.user_info);
      if (builder.equip_info != null) builder.equip_info = EquipInfo.ADAPTER.redact(builder.equip_info);
      if (builder.room_user_mic_info != null) builder.room_user_mic_info = RoomUserMicInfo.ADAPTER.redact(builder.room_user_mic_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

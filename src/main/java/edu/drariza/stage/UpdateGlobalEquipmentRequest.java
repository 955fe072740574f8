/*
 * Immutable protobuf message carrying a room id (tag 1), an EquipmentType (tag 2) and a
 * SettingStatus (tag 3), with a Builder for assembly and a private adapter for bytes. encode
 * writes the three tags in order and then any retained unknown bytes. decode starts from a Builder
 * preset to an empty room id and the two Unknown enum constants, so absent fields keep those
 * values. Enum numbers the local enums lack are carried along as unknown fields instead of making
 * decoding fail.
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

import edu.drariza.common.EquipmentType;
import edu.drariza.common.SettingStatus;

import java.io.IOException;

import okio.ByteString;

public final class UpdateGlobalEquipmentRequest extends AndroidMessage<UpdateGlobalEquipmentRequest, UpdateGlobalEquipmentRequest.Builder> {
  public static final ProtoAdapter<UpdateGlobalEquipmentRequest> ADAPTER = new ProtoAdapter_UpdateGlobalEquipmentRequest();

  /**
   * Parcel support reuses ADAPTER, so parcelled requests use the same protobuf bytes.
   */
  public static final Parcelable.Creator<UpdateGlobalEquipmentRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ values match the presets in the Builder constructor; changing one side alone
   * makes them disagree.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final EquipmentType DEFAULT_EQUIPMENT_TYPE = EquipmentType.EquipmentTypeUnknown;

  public static final SettingStatus DEFAULT_SETTING = SettingStatus.SettingStatusUnknown;

  /**
   * Tag numbers are each field's identity on the wire; renumbering breaks reading of bytes already
   * encoded with the old numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.EquipmentType#ADAPTER"
  )
  public final EquipmentType equipment_type;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus setting;

  public UpdateGlobalEquipmentRequest(String room_id, EquipmentType equipment_type,
      SettingStatus setting) {
    // Stores the arguments as given with empty unknown fields; nulls are kept, not replaced by
    // defaults.
    this(room_id, equipment_type, setting, ByteString.EMPTY);
  }

  public UpdateGlobalEquipmentRequest(String room_id, EquipmentType equipment_type,
      SettingStatus setting, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.equipment_type = equipment_type;
    this.setting = setting;
  }

  @Override
  public Builder newBuilder() {
    // Copies all three fields and the unknown bytes, so newBuilder().build() is equal to this
    // message.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.equipment_type = equipment_type;
    builder.setting = setting;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateGlobalEquipmentRequest)) return false;
    UpdateGlobalEquipmentRequest o = (UpdateGlobalEquipmentRequest) other;
    // Unknown bytes take part in equality, so two requests with the same three fields but
    // different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(equipment_type, o.equipment_type)
        && Internal.equals(setting, o.setting);
  }

  @Override
  public int hashCode() {
    // Lazily cached: 0 in the inherited hashCode field means not computed, so a true hash of 0 is
    // recalculated each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (equipment_type != null ? equipment_type.hashCode() : 0);
      result = result * 37 + (setting != null ? setting.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (equipment_type != null) builder.append(", equipment_type=").append(equipment_type);
    if (setting != null) builder.append(", setting=").append(setting);
    // Null fields are left out and the first ", " is replaced by the class name; with room_id "a"
    // and both enums null the result is UpdateGlobalEquipmentRequest{room_id=a}.
    return builder.replace(0, 2, "UpdateGlobalEquipmentRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateGlobalEquipmentRequest, Builder> {
    public String room_id;

    public EquipmentType equipment_type;

    public SettingStatus setting;

    /**
     * Presets used when decoding, so a request with no tag 3 decodes with setting
     * SettingStatusUnknown.
     */
    public Builder() {
      room_id = "";
      equipment_type = EquipmentType.EquipmentTypeUnknown;
      setting = SettingStatus.SettingStatusUnknown;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder equipment_type(EquipmentType equipment_type) {
      this.equipment_type = equipment_type;
      return this;
    }

    public Builder setting(SettingStatus setting) {
      this.setting = setting;
      return this;
    }

    @Override
    public UpdateGlobalEquipmentRequest build() {
      // Bytes gathered through addUnknownField and addUnknownFields become the new message's
      // unknownFields.
      return new UpdateGlobalEquipmentRequest(room_id, equipment_type, setting, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateGlobalEquipmentRequest extends ProtoAdapter<UpdateGlobalEquipmentRequest> {
    public ProtoAdapter_UpdateGlobalEquipmentRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateGlobalEquipmentRequest.class);
    }

    @Override
    public int encodedSize(UpdateGlobalEquipmentRequest value) {
      // Must match encode field for field; each null field adds 0 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + EquipmentType.ADAPTER.encodedSizeWithTag(2, value.equipment_type)
          + SettingStatus.ADAPTER.encodedSizeWithTag(3, value.setting)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateGlobalEquipmentRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      EquipmentType.ADAPTER.encodeWithTag(writer, 2, value.equipment_type);
      SettingStatus.ADAPTER.encodeWithTag(writer, 3, value.setting);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateGlobalEquipmentRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up; a tag seen twice lets the later
      // value overwrite the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // On a number EquipmentType does not define, the raw value is stored as a varint
              // under tag 2 and equipment_type keeps its previous value.
              builder.equipment_type(EquipmentType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              // Same handling for SettingStatus under tag 3: setting keeps its prior value and the
              // unrecognised number survives in the unknown fields.
              builder.setting(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skips a tag this message does not define while the reader keeps its bytes for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateGlobalEquipmentRequest redact(UpdateGlobalEquipmentRequest value) {
      // Removes only unknown bytes; room_id, equipment_type and setting pass through untouched.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Carries five fields as an immutable protobuf message: two strings on tags 1 and 2, and an
 * EquipmentType, an OperateType and a SettingStatus on tags 3 to 5. The nested adapter converts
 * the message to and from bytes and backs the Parcelable CREATOR. Decode fills a Builder whose
 * defaults cover absent tags. Tags 1 and 2 are read directly. For the enum tags 3 to 5,
 * unrecognised numbers are kept as unknown fields, so the decode goes on.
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

public final class UpdateEquipmentRequest extends AndroidMessage<UpdateEquipmentRequest, UpdateEquipmentRequest.Builder> {
  /**
   * Shared by the constructor, CREATOR and every encode and decode of this type.
   */
  public static final ProtoAdapter<UpdateEquipmentRequest> ADAPTER = new ProtoAdapter_UpdateEquipmentRequest();

  public static final Parcelable.Creator<UpdateEquipmentRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final EquipmentType DEFAULT_EQUIPMENT_TYPE = EquipmentType.EquipmentTypeUnknown;

  public static final OperateType DEFAULT_OPERATE_TYPE = OperateType.OperateTypeUnknown;

  /**
   * The string defaults here are the same values the Builder assigns when it is created, so a
   * decoded request never holds null on tags 1 or 2.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_STUDENT_ID = "";

  public static final SettingStatus DEFAULT_SETTING = SettingStatus.SettingStatusUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 动作由哪个学生发起
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String student_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.EquipmentType#ADAPTER"
  )
  public final EquipmentType equipment_type;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.stage.OperateType#ADAPTER"
  )
  public final OperateType operate_type;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus setting;

  public UpdateEquipmentRequest(String room_id, String student_id, EquipmentType equipment_type,
      OperateType operate_type, SettingStatus setting) {
    // Direct construction stores nulls as given. Null fields are then left out of encoding,
    // toString and the hash.
    this(room_id, student_id, equipment_type, operate_type, setting, ByteString.EMPTY);
  }

  public UpdateEquipmentRequest(String room_id, String student_id, EquipmentType equipment_type,
      OperateType operate_type, SettingStatus setting, ByteString unknownFields) {
    // Hands unknownFields to the superclass, and encode later appends them from there.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.student_id = student_id;
    this.equipment_type = equipment_type;
    this.operate_type = operate_type;
    this.setting = setting;
  }

  @Override
  public Builder newBuilder() {
    // Copies all five fields and the unknown bytes, so build() on an untouched builder returns an
    // equal request.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.student_id = student_id;
    builder.equipment_type = equipment_type;
    builder.operate_type = operate_type;
    builder.setting = setting;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateEquipmentRequest)) return false;
    UpdateEquipmentRequest o = (UpdateEquipmentRequest) other;
    // Unknown bytes are compared first and count toward equality along with all five fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(student_id, o.student_id)
        && Internal.equals(equipment_type, o.equipment_type)
        && Internal.equals(operate_type, o.operate_type)
        && Internal.equals(setting, o.setting);
  }

  @Override
  public int hashCode() {
    // Zero in the cached superclass field means not yet computed. Each field folds in as result *
    // 37 + hash, with 0 for null. For example, a running value of 1 after the unknown fields and a
    // room_id hash of 2 give 39.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (student_id != null ? student_id.hashCode() : 0);
      result = result * 37 + (equipment_type != null ? equipment_type.hashCode() : 0);
      result = result * 37 + (operate_type != null ? operate_type.hashCode() : 0);
      result = result * 37 + (setting != null ? setting.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields appear. For a request with just room_id r, the text ", room_id=r"
    // becomes "UpdateEquipmentRequest{room_id=r}".
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (student_id != null) builder.append(", student_id=").append(student_id);
    if (equipment_type != null) builder.append(", equipment_type=").append(equipment_type);
    if (operate_type != null) builder.append(", operate_type=").append(operate_type);
    if (setting != null) builder.append(", setting=").append(setting);
    return builder.replace(0, 2, "UpdateEquipmentRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateEquipmentRequest, Builder> {
    public String room_id;

    /**
     * 动作由哪个学生发起
     */
    public String student_id;

    public EquipmentType equipment_type;

    public OperateType operate_type;

    public SettingStatus setting;

    /**
     * Every field starts non-null, so a request decoded from bytes that omit some tags still has
     * values there.
     */
    public Builder() {
      room_id = "";
      student_id = "";
      equipment_type = EquipmentType.EquipmentTypeUnknown;
      operate_type = OperateType.OperateTypeUnknown;
      setting = SettingStatus.SettingStatusUnknown;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 动作由哪个学生发起
     */
    public Builder student_id(String student_id) {
      this.student_id = student_id;
      return this;
    }

    public Builder equipment_type(EquipmentType equipment_type) {
      this.equipment_type = equipment_type;
      return this;
    }

    public Builder operate_type(OperateType operate_type) {
      this.operate_type = operate_type;
      return this;
    }

    public Builder setting(SettingStatus setting) {
      this.setting = setting;
      return this;
    }

    @Override
    public UpdateEquipmentRequest build() {
      // Unknown bytes collected while building go into the message, including unrecognised enum
      // numbers from decode.
      return new UpdateEquipmentRequest(room_id, student_id, equipment_type, operate_type, setting, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateEquipmentRequest extends ProtoAdapter<UpdateEquipmentRequest> {
    public ProtoAdapter_UpdateEquipmentRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateEquipmentRequest.class);
    }

    @Override
    public int encodedSize(UpdateEquipmentRequest value) {
      // Sums the same five fields and tags that encode writes, plus the unknown bytes. When this
      // message is nested, its length prefix comes from this total, so any mismatch would corrupt
      // the encoding.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.student_id)
          + EquipmentType.ADAPTER.encodedSizeWithTag(3, value.equipment_type)
          + OperateType.ADAPTER.encodedSizeWithTag(4, value.operate_type)
          + SettingStatus.ADAPTER.encodedSizeWithTag(5, value.setting)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateEquipmentRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.student_id);
      EquipmentType.ADAPTER.encodeWithTag(writer, 3, value.equipment_type);
      OperateType.ADAPTER.encodeWithTag(writer, 4, value.operate_type);
      SettingStatus.ADAPTER.encodeWithTag(writer, 5, value.setting);
      // Unknown bytes go last, after tags 1 to 5.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateEquipmentRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Reads until nextTag returns -1 at the end of this message's bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A string has no out-of-range value, so tags 1 and 2 need no exception handling.
            builder.room_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.student_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            try {
              builder.equipment_type(EquipmentType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An equipment type number with no matching constant is kept as a varint under tag
              // 3, and the field keeps the Builder default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              // OperateType.fromValue returns null for any number outside 0 to 3. That null
              // surfaces here as the exception, and the raw number is stored under tag 4.
              builder.operate_type(OperateType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.setting(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are skipped and kept by the reader for endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Runs after the loop so that every skipped tag is included before building.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateEquipmentRequest redact(UpdateEquipmentRequest value) {
      Builder builder = value.newBuilder();
      // Clears only the unknown bytes; the ids, types and setting are all kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

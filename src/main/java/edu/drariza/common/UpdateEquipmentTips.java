/*
 * Holds one immutable protobuf message that carries an equipment type, a setting status, a list of
 * target user ids and a tips string, and converts it to and from wire bytes and Android Parcels.
 * Values enter through the Builder, which callers fill or the nested adapter's decode loop fills,
 * and build() passes them with any collected unknown fields to the full constructor. The static
 * ADAPTER drives byte encoding, and CREATOR parcels through that same adapter. newBuilder()
 * reverses the path, so a message can be copied and altered.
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
import java.util.List;

import okio.ByteString;

public final class UpdateEquipmentTips extends AndroidMessage<UpdateEquipmentTips, UpdateEquipmentTips.Builder> {
  /**
   * ADAPTER is declared before CREATOR on purpose: static fields initialize in text order, so
   * newCreator receives an adapter that is already built and not null.
   */
  public static final ProtoAdapter<UpdateEquipmentTips> ADAPTER = new ProtoAdapter_UpdateEquipmentTips();

  public static final Parcelable.Creator<UpdateEquipmentTips> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder constructor applies these defaults, so a decoded message that lacks tag 1, 2 or 4
   * ends up with these values rather than null.
   */
  public static final EquipmentType DEFAULT_EQUIPMENT_TYPE = EquipmentType.EquipmentTypeUnknown;

  public static final SettingStatus DEFAULT_SETTING = SettingStatus.SettingStatusUnknown;

  public static final String DEFAULT_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.EquipmentType#ADAPTER"
  )
  public final EquipmentType equipment_type;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus setting;

  /**
   * Each tag-3 record on the wire holds one string, and the decoder appends them in the order they
   * arrive.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> target_uid_list;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  public UpdateEquipmentTips(EquipmentType equipment_type, SettingStatus setting,
      List<String> target_uid_list, String tips) {
    // Starts the message with no unknown fields.
    this(equipment_type, setting, target_uid_list, tips, ByteString.EMPTY);
  }

  public UpdateEquipmentTips(EquipmentType equipment_type, SettingStatus setting,
      List<String> target_uid_list, String tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.equipment_type = equipment_type;
    this.setting = setting;
    // The message stores an immutable copy, so later changes to the builder's list do not reach
    // it. equals, hashCode and toString below dereference this list without a null check.
    this.target_uid_list = Internal.immutableCopyOf("target_uid_list", target_uid_list);
    this.tips = tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.equipment_type = equipment_type;
    builder.setting = setting;
    // The builder gets a mutable copy, so adding to builder.target_uid_list leaves this message's
    // list unchanged.
    builder.target_uid_list = Internal.copyOf(target_uid_list);
    builder.tips = tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateEquipmentTips)) return false;
    UpdateEquipmentTips o = (UpdateEquipmentTips) other;
    // Unknown field bytes count toward equality, so two messages with the same four fields but
    // different unrecognised tags compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(equipment_type, o.equipment_type)
        && Internal.equals(setting, o.setting)
        && target_uid_list.equals(o.target_uid_list)
        && Internal.equals(tips, o.tips);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A hash
    // that really comes out as 0 is simply recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (equipment_type != null ? equipment_type.hashCode() : 0);
      result = result * 37 + (setting != null ? setting.hashCode() : 0);
      result = result * 37 + target_uid_list.hashCode();
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (equipment_type != null) builder.append(", equipment_type=").append(equipment_type);
    if (setting != null) builder.append(", setting=").append(setting);
    if (!target_uid_list.isEmpty()) builder.append(", target_uid_list=").append(target_uid_list);
    if (tips != null) builder.append(", tips=").append(tips);
    // Each present field adds ", name=value", and replace swaps the leading ", " for the class
    // name. With only tips "x", ", tips=x" becomes "UpdateEquipmentTips{tips=x}". An empty builder
    // becomes "UpdateEquipmentTips{}".
    return builder.replace(0, 2, "UpdateEquipmentTips{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateEquipmentTips extends ProtoAdapter<UpdateEquipmentTips> {
    public ProtoAdapter_UpdateEquipmentTips() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateEquipmentTips.class);
    }

    @Override
    public int encodedSize(UpdateEquipmentTips value) {
      // This sum must match what encode writes below: the fields in tag order, then the unknown
      // bytes kept from decoding.
      return EquipmentType.ADAPTER.encodedSizeWithTag(1, value.equipment_type)
          + SettingStatus.ADAPTER.encodedSizeWithTag(2, value.setting)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.target_uid_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateEquipmentTips value) throws IOException {
      EquipmentType.ADAPTER.encodeWithTag(writer, 1, value.equipment_type);
      SettingStatus.ADAPTER.encodeWithTag(writer, 2, value.setting);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.target_uid_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.tips);
      // The unknown fields kept from decode are written back, so re-encoding keeps data this class
      // does not recognise.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateEquipmentTips decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields. nextTag
      // returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.equipment_type(EquipmentType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as a varint unknown field instead
              // of failing the decode, so it survives re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.setting(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Appends straight to the builder's list, one string per tag-3 record, instead of
          // replacing the list through the setter.
          case 3: builder.target_uid_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader buffers skipped fields and returns them from
            // endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateEquipmentTips redact(UpdateEquipmentTips value) {
      // Redaction here only drops unknown fields; the four declared fields are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateEquipmentTips, Builder> {
    public EquipmentType equipment_type;

    public SettingStatus setting;

    public List<String> target_uid_list;

    public String tips;

    public Builder() {
      equipment_type = DEFAULT_EQUIPMENT_TYPE;
      setting = DEFAULT_SETTING;
      tips = DEFAULT_TIPS;
      // The builder starts with an empty mutable list, so decode can append without a null check.
      target_uid_list = Internal.newMutableList();
    }

    public Builder equipment_type(EquipmentType equipment_type) {
      this.equipment_type = equipment_type;
      return this;
    }

    public Builder setting(SettingStatus setting) {
      this.setting = setting;
      return this;
    }

    /**
     * The caller's list is stored as it is, so changes made to it before build() show up in the
     * message; build() then takes the immutable copy.
     */
    public Builder target_uid_list(List<String> target_uid_list) {
      Internal.checkElementsNotNull(target_uid_list);
      this.target_uid_list = target_uid_list;
      return this;
    }

    public Builder tips(String tips) {
      this.tips = tips;
      return this;
    }

    @Override
    public UpdateEquipmentTips build() {
      // buildUnknownFields merges everything added through addUnknownField and addUnknownFields
      // into one ByteString.
      return new UpdateEquipmentTips(equipment_type, setting, target_uid_list, tips, super.buildUnknownFields());
    }
  }
}

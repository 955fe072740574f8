/*
 * Holds an immutable message of three SettingStatus values on tags 1 to 3 and converts it to and
 * from protobuf bytes. Instances come from the constructors, from Builder.build, or from the
 * nested adapter's decode, which fills a fresh Builder tag by tag and then builds it. One ADAPTER
 * backs size calculation, encoding, decoding, redaction and the Parcelable CREATOR, so a tag
 * change in one of those methods must be made in the others too. Unknown tags and unrecognised
 * enum numbers are kept as raw bytes and written back by encode, so they survive a decode and
 * re-encode.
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

import edu.drariza.common.SettingStatus;

import java.io.IOException;

import okio.ByteString;

/**
 * 设备现在的情况
 */
public final class EquipmentSetting extends AndroidMessage<EquipmentSetting, EquipmentSetting.Builder> {
  /**
   * The one shared adapter: the superclass constructor, CREATOR and every encode or decode of this
   * type go through it.
   */
  public static final ProtoAdapter<EquipmentSetting> ADAPTER = new ProtoAdapter_EquipmentSetting();

  /**
   * Parcels this message as its protobuf bytes through ADAPTER rather than field by field.
   */
  public static final Parcelable.Creator<EquipmentSetting> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match the values the Builder starts with, which a decoded message keeps for any
   * tag missing from the input.
   */
  public static final SettingStatus DEFAULT_SETTING = SettingStatus.SettingStatusUnknown;

  public static final SettingStatus DEFAULT_STUDENT_SETTING = SettingStatus.SettingStatusUnknown;

  public static final SettingStatus DEFAULT_TEACHER_SETTING = SettingStatus.SettingStatusUnknown;

  /**
   * 当前状态
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus setting;

  /**
   * 学生的权限
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus student_setting;

  /**
   * 老师的权限
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus teacher_setting;

  /**
   * Convenience form with no unknown fields. Null arguments are stored as given, unlike the
   * Builder, which starts from SettingStatusUnknown.
   */
  public EquipmentSetting(SettingStatus setting, SettingStatus student_setting,
      SettingStatus teacher_setting) {
    this(setting, student_setting, teacher_setting, ByteString.EMPTY);
  }

  public EquipmentSetting(SettingStatus setting, SettingStatus student_setting,
      SettingStatus teacher_setting, ByteString unknownFields) {
    // The superclass keeps unknownFields so that encode can append them after the known tags.
    super(ADAPTER, unknownFields);
    this.setting = setting;
    this.student_setting = student_setting;
    this.teacher_setting = teacher_setting;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the retained unknown bytes, so build() on an unchanged builder gives
    // an equal message while this one stays immutable.
    Builder builder = new Builder();
    builder.setting = setting;
    builder.student_setting = student_setting;
    builder.teacher_setting = teacher_setting;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EquipmentSetting)) return false;
    EquipmentSetting o = (EquipmentSetting) other;
    // Unknown bytes take part in equality, so two messages with the same three statuses but
    // different unrecognised data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(setting, o.setting)
        && Internal.equals(student_setting, o.student_setting)
        && Internal.equals(teacher_setting, o.teacher_setting);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached superclass field where 0 means not yet computed; a hash that really
    // comes out as 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, with 0 for null, so the order of the
      // fields affects the result.
      result = result * 37 + (setting != null ? setting.hashCode() : 0);
      result = result * 37 + (student_setting != null ? student_setting.hashCode() : 0);
      result = result * 37 + (teacher_setting != null ? teacher_setting.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field gets a leading comma and space, and the replace below swaps the first two
    // characters for the class name. For example, with only setting present, ",
    // setting=SettingStatusUnknown" becomes "EquipmentSetting{setting=SettingStatusUnknown}"; with
    // all fields null the replace on the empty builder gives "EquipmentSetting{}".
    if (setting != null) builder.append(", setting=").append(setting);
    if (student_setting != null) builder.append(", student_setting=").append(student_setting);
    if (teacher_setting != null) builder.append(", teacher_setting=").append(teacher_setting);
    return builder.replace(0, 2, "EquipmentSetting{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EquipmentSetting, Builder> {
    public SettingStatus setting;

    public SettingStatus student_setting;

    public SettingStatus teacher_setting;

    /**
     * Starts every field at SettingStatusUnknown, so decode yields that value, not null, for any
     * tag absent from the bytes.
     */
    public Builder() {
      setting = SettingStatus.SettingStatusUnknown;
      student_setting = SettingStatus.SettingStatusUnknown;
      teacher_setting = SettingStatus.SettingStatusUnknown;
    }

    /**
     * 当前状态
     */
    public Builder setting(SettingStatus setting) {
      this.setting = setting;
      return this;
    }

    /**
     * 学生的权限
     */
    public Builder student_setting(SettingStatus student_setting) {
      this.student_setting = student_setting;
      return this;
    }

    /**
     * 老师的权限
     */
    public Builder teacher_setting(SettingStatus teacher_setting) {
      this.teacher_setting = teacher_setting;
      return this;
    }

    @Override
    public EquipmentSetting build() {
      // Hands the collected unknown bytes to the message so that encode writes them back out.
      return new EquipmentSetting(setting, student_setting, teacher_setting, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EquipmentSetting extends ProtoAdapter<EquipmentSetting> {
    public ProtoAdapter_EquipmentSetting() {
      // Length-delimited because a nested message of this type is written as a byte length
      // followed by its body.
      super(FieldEncoding.LENGTH_DELIMITED, EquipmentSetting.class);
    }

    @Override
    public int encodedSize(EquipmentSetting value) {
      // Must add up exactly what encode writes: the same tags for the same fields plus the raw
      // unknown bytes. A null field adds nothing.
      return SettingStatus.ADAPTER.encodedSizeWithTag(1, value.setting)
          + SettingStatus.ADAPTER.encodedSizeWithTag(2, value.student_setting)
          + SettingStatus.ADAPTER.encodedSizeWithTag(3, value.teacher_setting)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipmentSetting value) throws IOException {
      SettingStatus.ADAPTER.encodeWithTag(writer, 1, value.setting);
      SettingStatus.ADAPTER.encodeWithTag(writer, 2, value.student_setting);
      SettingStatus.ADAPTER.encodeWithTag(writer, 3, value.teacher_setting);
      // Unknown bytes go last, after tags 1 to 3, in the form they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipmentSetting decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks the message boundary; nextTag returns -1 once the reader reaches it.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.setting(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no SettingStatus constant is stored as a varint unknown field under
              // the same tag, so re-encoding keeps it, and the builder field keeps its previous
              // value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.student_setting(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.teacher_setting(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are skipped here. The reader records them and returns them from
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop, because only then has the whole message been read and its unknown
      // fields collected.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EquipmentSetting redact(EquipmentSetting value) {
      // Drops only the unknown bytes; all three statuses are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

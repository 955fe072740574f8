/*
 * Defines an immutable protobuf message with six StatusType fields at tags 1 to 5 and 7, and three
 * Boolean flags at tags 8 to 10. It follows the same pattern as DarkStatus. The Builder starts
 * every field at its default, the adapter's decode fills a Builder per tag and then builds it, and
 * encode writes each field in tag order followed by kept unknown-field bytes. equals and hashCode
 * cover the nine fields plus unknown fields, and toString covers the nine fields. Any new field
 * must therefore be added to each of these, to newBuilder, to the Builder and to the adapter's
 * three coding methods.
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

public final class EquipmentStatus extends AndroidMessage<EquipmentStatus, EquipmentStatus.Builder> {
  /**
   * Single shared adapter used for encoding, decoding and by CREATOR; the constructors also pass
   * it to the base class.
   */
  public static final ProtoAdapter<EquipmentStatus> ADAPTER = new ProtoAdapter_EquipmentStatus();

  /**
   * Parcel support built from ADAPTER, so parcelling goes through the same protobuf bytes.
   */
  public static final Parcelable.Creator<EquipmentStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants hold the proto defaults. The Builder sets the same values itself with
   * literals, so changing a constant here does not change what a new Builder holds.
   */
  public static final StatusType DEFAULT_STATUS = StatusType.StatusTypeUnknown;

  public static final StatusType DEFAULT_STUDENT_STATUS = StatusType.StatusTypeUnknown;

  public static final StatusType DEFAULT_TEACHER_STATUS = StatusType.StatusTypeUnknown;

  public static final StatusType DEFAULT_FINAL_STATUS = StatusType.StatusTypeUnknown;

  public static final StatusType DEFAULT_STUDENT_MODIFY_SWITCH = StatusType.StatusTypeUnknown;

  public static final StatusType DEFAULT_AUTH_STATUS = StatusType.StatusTypeUnknown;

  public static final Boolean DEFAULT_IS_OPEN = false;

  public static final Boolean DEFAULT_ENABLE_PUSH = false;

  public static final Boolean DEFAULT_HAS_AUTH = false;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType status;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType student_status;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType teacher_status;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType final_status;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType student_modify_switch;

  /**
   * No field uses tag 6, so a tag-6 entry is read as an unknown field and kept.
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType auth_status;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_open;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_push;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_auth;

  public EquipmentStatus(StatusType status, StatusType student_status, StatusType teacher_status,
      StatusType final_status, StatusType student_modify_switch, StatusType auth_status,
      Boolean is_open, Boolean enable_push, Boolean has_auth) {
    // Has no unknown fields, so under equals this instance differs from a decoded one that carried
    // extra tags.
    this(status, student_status, teacher_status, final_status, student_modify_switch, auth_status, is_open, enable_push, has_auth, ByteString.EMPTY);
  }

  public EquipmentStatus(StatusType status, StatusType student_status, StatusType teacher_status,
      StatusType final_status, StatusType student_modify_switch, StatusType auth_status,
      Boolean is_open, Boolean enable_push, Boolean has_auth, ByteString unknownFields) {
    // The base class keeps the adapter and the unknown-field bytes; the nine values are stored as
    // given, nulls included.
    super(ADAPTER, unknownFields);
    this.status = status;
    this.student_status = student_status;
    this.teacher_status = teacher_status;
    this.final_status = final_status;
    this.student_modify_switch = student_modify_switch;
    this.auth_status = auth_status;
    this.is_open = is_open;
    this.enable_push = enable_push;
    this.has_auth = has_auth;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status = status;
    builder.student_status = student_status;
    builder.teacher_status = teacher_status;
    builder.final_status = final_status;
    builder.student_modify_switch = student_modify_switch;
    builder.auth_status = auth_status;
    builder.is_open = is_open;
    builder.enable_push = enable_push;
    builder.has_auth = has_auth;
    // Copies the unknown-field bytes too, so a message rebuilt from this Builder re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EquipmentStatus)) return false;
    EquipmentStatus o = (EquipmentStatus) other;
    // Unknown fields are compared first, so two messages with equal field values but different
    // extra bytes are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(status, o.status)
        && Internal.equals(student_status, o.student_status)
        && Internal.equals(teacher_status, o.teacher_status)
        && Internal.equals(final_status, o.final_status)
        && Internal.equals(student_modify_switch, o.student_modify_switch)
        && Internal.equals(auth_status, o.auth_status)
        && Internal.equals(is_open, o.is_open)
        && Internal.equals(enable_push, o.enable_push)
        && Internal.equals(has_auth, o.has_auth);
  }

  @Override
  public int hashCode() {
    // A 0 in the inherited cached hashCode means not yet computed. The cache stays valid because
    // every field is final, though a true result of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      // Folds each field in as result * 37 + hash, in tag order, with null counting as 0; equal
      // messages therefore hash alike.
      result = unknownFields().hashCode();
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (student_status != null ? student_status.hashCode() : 0);
      result = result * 37 + (teacher_status != null ? teacher_status.hashCode() : 0);
      result = result * 37 + (final_status != null ? final_status.hashCode() : 0);
      result = result * 37 + (student_modify_switch != null ? student_modify_switch.hashCode() : 0);
      result = result * 37 + (auth_status != null ? auth_status.hashCode() : 0);
      result = result * 37 + (is_open != null ? is_open.hashCode() : 0);
      result = result * 37 + (enable_push != null ? enable_push.hashCode() : 0);
      result = result * 37 + (has_auth != null ? has_auth.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each non-null field adds ", name=value", so only set fields appear.
    StringBuilder builder = new StringBuilder();
    if (status != null) builder.append(", status=").append(status);
    if (student_status != null) builder.append(", student_status=").append(student_status);
    if (teacher_status != null) builder.append(", teacher_status=").append(teacher_status);
    if (final_status != null) builder.append(", final_status=").append(final_status);
    if (student_modify_switch != null) builder.append(", student_modify_switch=").append(student_modify_switch);
    if (auth_status != null) builder.append(", auth_status=").append(auth_status);
    if (is_open != null) builder.append(", is_open=").append(is_open);
    if (enable_push != null) builder.append(", enable_push=").append(enable_push);
    if (has_auth != null) builder.append(", has_auth=").append(has_auth);
    // replace(0, 2, ...) turns the first ", " into the prefix, so a message whose only non-null
    // field is is_open=true gives EquipmentStatus{is_open=true}. With every field null the buffer
    // is empty and the result is EquipmentStatus{}.
    return builder.replace(0, 2, "EquipmentStatus{").append('}').toString();
  }

  /**
   * Mutable holder whose build() makes a new immutable message from the current values each time,
   * so one Builder can yield several messages.
   */
  public static final class Builder extends Message.Builder<EquipmentStatus, Builder> {
    public StatusType status;

    public StatusType student_status;

    public StatusType teacher_status;

    public StatusType final_status;

    public StatusType student_modify_switch;

    public StatusType auth_status;

    public Boolean is_open;

    public Boolean enable_push;

    public Boolean has_auth;

    /**
     * Every field starts at its default rather than null, so a message built with no setter calls
     * has no null fields.
     */
    public Builder() {
      status = StatusType.StatusTypeUnknown;
      student_status = StatusType.StatusTypeUnknown;
      teacher_status = StatusType.StatusTypeUnknown;
      final_status = StatusType.StatusTypeUnknown;
      student_modify_switch = StatusType.StatusTypeUnknown;
      auth_status = StatusType.StatusTypeUnknown;
      is_open = false;
      enable_push = false;
      has_auth = false;
    }

    /**
     * Setters store their argument as given, null included, and return this for chaining.
     */
    public Builder status(StatusType status) {
      this.status = status;
      return this;
    }

    public Builder student_status(StatusType student_status) {
      this.student_status = student_status;
      return this;
    }

    public Builder teacher_status(StatusType teacher_status) {
      this.teacher_status = teacher_status;
      return this;
    }

    public Builder final_status(StatusType final_status) {
      this.final_status = final_status;
      return this;
    }

    public Builder student_modify_switch(StatusType student_modify_switch) {
      this.student_modify_switch = student_modify_switch;
      return this;
    }

    public Builder auth_status(StatusType auth_status) {
      this.auth_status = auth_status;
      return this;
    }

    public Builder is_open(Boolean is_open) {
      this.is_open = is_open;
      return this;
    }

    public Builder enable_push(Boolean enable_push) {
      this.enable_push = enable_push;
      return this;
    }

    public Builder has_auth(Boolean has_auth) {
      this.has_auth = has_auth;
      return this;
    }

    @Override
    public EquipmentStatus build() {
      // Unknown fields gathered through addUnknownField, addUnknownFields or newBuilder are packed
      // into bytes here and attached to the message.
      return new EquipmentStatus(status, student_status, teacher_status, final_status, student_modify_switch, auth_status, is_open, enable_push, has_auth, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EquipmentStatus extends ProtoAdapter<EquipmentStatus> {
    public ProtoAdapter_EquipmentStatus() {
      // LENGTH_DELIMITED means that, when nested in another message, this one is written as a
      // length-prefixed block.
      super(FieldEncoding.LENGTH_DELIMITED, EquipmentStatus.class);
    }

    @Override
    public int encodedSize(EquipmentStatus value) {
      // Adds the tag and value sizes of all nine fields to the raw unknown-field byte count. The
      // total must match exactly what encode writes, including the gap at tag 6.
      return StatusType.ADAPTER.encodedSizeWithTag(1, value.status)
          + StatusType.ADAPTER.encodedSizeWithTag(2, value.student_status)
          + StatusType.ADAPTER.encodedSizeWithTag(3, value.teacher_status)
          + StatusType.ADAPTER.encodedSizeWithTag(4, value.final_status)
          + StatusType.ADAPTER.encodedSizeWithTag(5, value.student_modify_switch)
          + StatusType.ADAPTER.encodedSizeWithTag(7, value.auth_status)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.is_open)
          + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.enable_push)
          + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.has_auth)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipmentStatus value) throws IOException {
      StatusType.ADAPTER.encodeWithTag(writer, 1, value.status);
      StatusType.ADAPTER.encodeWithTag(writer, 2, value.student_status);
      StatusType.ADAPTER.encodeWithTag(writer, 3, value.teacher_status);
      StatusType.ADAPTER.encodeWithTag(writer, 4, value.final_status);
      StatusType.ADAPTER.encodeWithTag(writer, 5, value.student_modify_switch);
      StatusType.ADAPTER.encodeWithTag(writer, 7, value.auth_status);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.is_open);
      ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.enable_push);
      ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.has_auth);
      // Unknown fields go last, as the bytes kept from decoding, so extra tags and unrecognised
      // enum numbers are written back.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipmentStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is handed back to endMessageAndGetUnknownFields after the
      // loop; nextTag yields -1 at the message end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number the StatusType adapter cannot map is kept as an unknown varint under its
              // own tag, and the field keeps the Builder default. For example, if tag 2 holds such
              // a number, student_status stays StatusTypeUnknown and the number is written back
              // under tag 2 on encode. Each enum branch below follows the same rule.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.student_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.teacher_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.final_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.student_modify_switch(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: {
            try {
              builder.auth_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // The boolean tags need no fallback; only the enum branches catch
          // EnumConstantNotFoundException.
          case 8: builder.is_open(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.enable_push(ProtoAdapter.BOOL.decode(reader)); break;
          case 10: builder.has_auth(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Any other tag, 6 included, is skipped and buffered by the reader until the loop
            // ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the reader's buffered unknown fields after any enum fallbacks added in the loop, and
      // the build then attaches both.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EquipmentStatus redact(EquipmentStatus value) {
      // Only unknown fields are removed; all nine fields are copied unchanged, so no value in the
      // result is masked.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

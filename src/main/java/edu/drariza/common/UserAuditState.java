/*
 * Carries four optional fields, an audit status, two int32 numbers and an audit type, and converts
 * them between protobuf bytes, Android parcels and Java objects. Decoding starts from a Builder
 * preset to the DEFAULT_ constants, reads tags 1 to 4 into it and builds an immutable message.
 * Encoding writes the fields in tag order, then any unknown fields kept from decoding. Enum
 * numbers that the enums here don't map are kept as unknown fields and written back on encode. A
 * message made through a constructor may hold null fields, and equals, hashCode, toString and the
 * adapter all accept that.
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

public final class UserAuditState extends AndroidMessage<UserAuditState, UserAuditState.Builder> {
  public static final ProtoAdapter<UserAuditState> ADAPTER = new ProtoAdapter_UserAuditState();

  public static final Parcelable.Creator<UserAuditState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from these values, so a decoded message that omits a tag reports the
   * default rather than null.
   */
  public static final UserAuditStatus DEFAULT_USER_AUDIT_STATUS = UserAuditStatus.UserAuditUnknown;

  public static final Integer DEFAULT_VERSION = 0;

  public static final Integer DEFAULT_RECOVER_CNT = 0;

  public static final AuditType DEFAULT_AUDIT_TYPE = AuditType.AuditTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserAuditStatus#ADAPTER"
  )
  public final UserAuditStatus user_audit_status;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer recover_cnt;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.AuditType#ADAPTER"
  )
  public final AuditType audit_type;

  public UserAuditState(UserAuditStatus user_audit_status, Integer version, Integer recover_cnt,
      AuditType audit_type) {
    this(user_audit_status, version, recover_cnt, audit_type, ByteString.EMPTY);
  }

  public UserAuditState(UserAuditStatus user_audit_status, Integer version, Integer recover_cnt,
      AuditType audit_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Fields are stored as given, nulls included; only the Builder supplies defaults.
    this.user_audit_status = user_audit_status;
    this.version = version;
    this.recover_cnt = recover_cnt;
    this.audit_type = audit_type;
  }

  @Override
  public Builder newBuilder() {
    // All four field types are immutable values, so the builder can share them directly.
    Builder builder = new Builder();
    builder.user_audit_status = user_audit_status;
    builder.version = version;
    builder.recover_cnt = recover_cnt;
    builder.audit_type = audit_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAuditState)) return false;
    UserAuditState o = (UserAuditState) other;
    // Internal.equals compares null-safely, so two messages with the same null fields are equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_audit_status, o.user_audit_status)
        && Internal.equals(version, o.version)
        && Internal.equals(recover_cnt, o.recover_cnt)
        && Internal.equals(audit_type, o.audit_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0 to the running hash.
      result = result * 37 + (user_audit_status != null ? user_audit_status.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (recover_cnt != null ? recover_cnt.hashCode() : 0);
      result = result * 37 + (audit_type != null ? audit_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields are left out, so a message with only a status set prints as
    // "UserAuditState{user_audit_status=UserAuditWarn}".
    if (user_audit_status != null) builder.append(", user_audit_status=").append(user_audit_status);
    if (version != null) builder.append(", version=").append(version);
    if (recover_cnt != null) builder.append(", recover_cnt=").append(recover_cnt);
    if (audit_type != null) builder.append(", audit_type=").append(audit_type);
    return builder.replace(0, 2, "UserAuditState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserAuditState, Builder> {
    public UserAuditStatus user_audit_status;

    public Integer version;

    public Integer recover_cnt;

    public AuditType audit_type;

    public Builder() {
      user_audit_status = DEFAULT_USER_AUDIT_STATUS;
      version = DEFAULT_VERSION;
      recover_cnt = DEFAULT_RECOVER_CNT;
      audit_type = DEFAULT_AUDIT_TYPE;
    }

    /**
     * Passing null here replaces the default, and build keeps the null.
     */
    public Builder user_audit_status(UserAuditStatus user_audit_status) {
      this.user_audit_status = user_audit_status;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder recover_cnt(Integer recover_cnt) {
      this.recover_cnt = recover_cnt;
      return this;
    }

    public Builder audit_type(AuditType audit_type) {
      this.audit_type = audit_type;
      return this;
    }

    @Override
    public UserAuditState build() {
      return new UserAuditState(user_audit_status, version, recover_cnt, audit_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserAuditState extends ProtoAdapter<UserAuditState> {
    public ProtoAdapter_UserAuditState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAuditState.class);
    }

    @Override
    public int encodedSize(UserAuditState value) {
      // encodedSizeWithTag gives 0 for a null field, matching encode, which writes nothing for it.
      return UserAuditStatus.ADAPTER.encodedSizeWithTag(1, value.user_audit_status)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.version)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.recover_cnt)
          + AuditType.ADAPTER.encodedSizeWithTag(4, value.audit_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAuditState value) throws IOException {
      UserAuditStatus.ADAPTER.encodeWithTag(writer, 1, value.user_audit_status);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.recover_cnt);
      AuditType.ADAPTER.encodeWithTag(writer, 4, value.audit_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAuditState decode(ProtoReader reader) throws IOException {
      // Fields whose tags never appear keep the Builder's defaults; a repeated tag overwrites the
      // earlier value.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // The enum adapter throws for numbers that fromValue doesn't map. For example,
              // status 7 is kept as an unknown varint under tag 1 and re-encoded later, while
              // user_audit_status keeps its previous value, or UserAuditUnknown if none was read.
              builder.user_audit_status(UserAuditStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.recover_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 4: {
            try {
              // An audit type number that isn't mapped is kept as an unknown varint, just like an
              // unmapped status.
              builder.audit_type(AuditType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown tags skipped by readUnknownField are collected here, alongside any unmapped enum
      // values added above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserAuditState redact(UserAuditState value) {
      // Only the unknown fields are dropped, and that also removes any enum numbers that decode
      // couldn't map.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds one optional enum field, ev_static_role at tag 1, as an immutable protobuf message that
 * can also travel through Android Parcels via CREATOR. The nested adapter sizes, encodes, decodes
 * and redacts instances. Decoding fills a Builder, which starts the field at EvStaticRoleUnknown
 * and gathers unrecognized tags; build() then creates the immutable message. newBuilder copies an
 * instance back into a Builder so it can be edited and rebuilt.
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

public final class UserExtraInfo extends AndroidMessage<UserExtraInfo, UserExtraInfo.Builder> {
  public static final ProtoAdapter<UserExtraInfo> ADAPTER = new ProtoAdapter_UserExtraInfo();

  public static final Parcelable.Creator<UserExtraInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final EvStaticRole DEFAULT_EV_STATIC_ROLE = EvStaticRole.EvStaticRoleUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.EvStaticRole#ADAPTER"
  )
  public final EvStaticRole ev_static_role;

  public UserExtraInfo(EvStaticRole ev_static_role) {
    this(ev_static_role, ByteString.EMPTY);
  }

  /**
   * unknownFields carries the raw bytes of tags not recognized while decoding. They are kept so
   * that re-encoding writes them back out.
   */
  public UserExtraInfo(EvStaticRole ev_static_role, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ev_static_role = ev_static_role;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ev_static_role = ev_static_role;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserExtraInfo)) return false;
    UserExtraInfo o = (UserExtraInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ev_static_role, o.ev_static_role);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from the message base class, and 0 means not yet
    // computed. A message whose hash really works out to 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ev_static_role != null ? ev_static_role.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ev_static_role != null) builder.append(", ev_static_role=").append(ev_static_role);
    // Each present field is prefixed with ", ", and replacing the first two characters swaps that
    // prefix for the class name. For example, ", ev_static_role=X" becomes
    // "UserExtraInfo{ev_static_role=X}". When the field is null the builder is empty, so replace
    // just inserts the name, giving "UserExtraInfo{}".
    return builder.replace(0, 2, "UserExtraInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UserExtraInfo extends ProtoAdapter<UserExtraInfo> {
    public ProtoAdapter_UserExtraInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserExtraInfo.class);
    }

    @Override
    public int encodedSize(UserExtraInfo value) {
      return EvStaticRole.ADAPTER.encodedSizeWithTag(1, value.ev_static_role)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserExtraInfo value) throws IOException {
      // Unknown fields are written after tag 1, so retained bytes always follow the known field.
      // encodedSize adds their length so that the size matches what encode writes.
      EvStaticRole.ADAPTER.encodeWithTag(writer, 1, value.ev_static_role);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserExtraInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.ev_static_role(EvStaticRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no matching constant is kept as a VARINT unknown field under tag 1,
              // while ev_static_role keeps its default. Re-encoding therefore still emits the
              // original number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Tags other than 1 are buffered by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserExtraInfo redact(UserExtraInfo value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops the unknown fields; ev_static_role is carried over unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserExtraInfo, Builder> {
    public EvStaticRole ev_static_role;

    public Builder() {
      ev_static_role = EvStaticRole.EvStaticRoleUnknown;
    }

    public Builder ev_static_role(EvStaticRole ev_static_role) {
      this.ev_static_role = ev_static_role;
      return this;
    }

    @Override
    public UserExtraInfo build() {
      return new UserExtraInfo(ev_static_role, super.buildUnknownFields());
    }
  }
}

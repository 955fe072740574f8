/*
 * Carries an immutable record of which user and device were removed, the tip text and a
 * KickOutType reason, together with its proto codec and a Builder. ProtoAdapter_KickOutInfo
 * decodes by feeding each tag into a Builder and calling build, and newBuilder turns a message
 * back into a Builder for edits. Unread tags and unlisted reason numbers are held as unknown
 * fields and written out again on encode.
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

public final class KickOutInfo extends AndroidMessage<KickOutInfo, KickOutInfo.Builder> {
  public static final ProtoAdapter<KickOutInfo> ADAPTER = new ProtoAdapter_KickOutInfo();

  public static final Parcelable.Creator<KickOutInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults equal the Builder's starting values; the public constructors accept nulls and
   * do not substitute these defaults for them.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_DEVICE_ID = "";

  public static final String DEFAULT_TIPS = "";

  public static final KickOutType DEFAULT_KICKOUT_TYPE = KickOutType.KickOutTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.KickOutType#ADAPTER"
  )
  public final KickOutType kickout_type;

  public KickOutInfo(String user_id, String device_id, String tips, KickOutType kickout_type) {
    this(user_id, device_id, tips, kickout_type, ByteString.EMPTY);
  }

  public KickOutInfo(String user_id, String device_id, String tips, KickOutType kickout_type,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.device_id = device_id;
    this.tips = tips;
    this.kickout_type = kickout_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.device_id = device_id;
    builder.tips = tips;
    builder.kickout_type = kickout_type;
    // Carrying the unknown fields over keeps them through an edit-and-rebuild round trip.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof KickOutInfo)) return false;
    KickOutInfo o = (KickOutInfo) other;
    // Equality needs identical unknown bytes as well as equal fields, and Internal.equals treats
    // two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(device_id, o.device_id)
        && Internal.equals(tips, o.tips)
        && Internal.equals(kickout_type, o.kickout_type);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and stored in the inherited hashCode field, but a result of
    // exactly 0 looks uncached and is redone on each call; fields are folded in order as the
    // previous result times 37 plus the field's hash, or 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      result = result * 37 + (kickout_type != null ? kickout_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    if (tips != null) builder.append(", tips=").append(tips);
    if (kickout_type != null) builder.append(", kickout_type=").append(kickout_type);
    // Dropping the first two characters removes the comma and space before the first present
    // field; for example, a message with only user_id set prints as KickOutInfo{user_id=...}.
    return builder.replace(0, 2, "KickOutInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_KickOutInfo extends ProtoAdapter<KickOutInfo> {
    public ProtoAdapter_KickOutInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, KickOutInfo.class);
    }

    /**
     * This must equal the byte count encode produces, tagged fields plus the raw unknown bytes,
     * because Wire sizes length prefixes from it.
     */
    @Override
    public int encodedSize(KickOutInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.device_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.tips)
          + KickOutType.ADAPTER.encodedSizeWithTag(4, value.kickout_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, KickOutInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.device_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tips);
      KickOutType.ADAPTER.encodeWithTag(writer, 4, value.kickout_type);
      // Appending the stored unknown bytes last preserves fields this class does not model.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public KickOutInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is needed by endMessageAndGetUnknownFields to finish the
      // message, and unknown tags read in between are buffered against it.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.kickout_type(KickOutType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // For example, reason number 9 has no constant, so it is stored as unknown varint
              // field 4 with value 9, and kickout_type keeps its previous value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Reads past a tag this class does not define while keeping its bytes for the unknown
            // fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Only the unknown fields are removed; user_id, device_id, tips and kickout_type are kept as
     * they are.
     */
    @Override
    public KickOutInfo redact(KickOutInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<KickOutInfo, Builder> {
    public String user_id;

    public String device_id;

    public String tips;

    public KickOutType kickout_type;

    /**
     * Starting from empty strings and KickOutTypeUnknown means decoded messages have non-null
     * values for tags that were absent.
     */
    public Builder() {
      user_id = "";
      device_id = "";
      tips = "";
      kickout_type = KickOutType.KickOutTypeUnknown;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder tips(String tips) {
      this.tips = tips;
      return this;
    }

    public Builder kickout_type(KickOutType kickout_type) {
      this.kickout_type = kickout_type;
      return this;
    }

    /**
     * buildUnknownFields merges everything added through addUnknownField and addUnknownFields
     * before the message is made.
     */
    @Override
    public KickOutInfo build() {
      return new KickOutInfo(user_id, device_id, tips, kickout_type, super.buildUnknownFields());
    }
  }
}

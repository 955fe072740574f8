/*
 * Describes one private chat as an immutable Wire protobuf message: a string id, the target and
 * initiating users as nested PrivateChatUser messages, and a 64-bit integer expiry value. The
 * Builder fills defaults, and the private ADAPTER writes tags 1 to 4 in order, reads them back in
 * any order and keeps unknown tags as raw bytes. Size, encode, decode and redact of the nested
 * users are delegated to PrivateChatUser.ADAPTER, so changes to that message flow through here.
 * CREATOR parcels the message via the same adapter.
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

import java.io.IOException;

import okio.ByteString;

public final class PrivateChatData extends AndroidMessage<PrivateChatData, PrivateChatData.Builder> {
  public static final ProtoAdapter<PrivateChatData> ADAPTER = new ProtoAdapter_PrivateChatData();

  public static final Parcelable.Creator<PrivateChatData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_UNIQ_ID = "";

  /**
   * The field is boxed so it can be null; only a null value is left out of the encoding, while 0L
   * is written like any other number.
   */
  public static final Long DEFAULT_INVITE_EXPIRE_TIME_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uniq_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.PrivateChatUser#ADAPTER"
  )
  public final PrivateChatUser target;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.PrivateChatUser#ADAPTER"
  )
  public final PrivateChatUser initiator;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long invite_expire_time_ms;

  public PrivateChatData(String uniq_id, PrivateChatUser target, PrivateChatUser initiator,
      Long invite_expire_time_ms) {
    this(uniq_id, target, initiator, invite_expire_time_ms, ByteString.EMPTY);
  }

  public PrivateChatData(String uniq_id, PrivateChatUser target, PrivateChatUser initiator,
      Long invite_expire_time_ms, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniq_id = uniq_id;
    this.target = target;
    this.initiator = initiator;
    this.invite_expire_time_ms = invite_expire_time_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniq_id = uniq_id;
    builder.target = target;
    builder.initiator = initiator;
    builder.invite_expire_time_ms = invite_expire_time_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PrivateChatData)) return false;
    PrivateChatData o = (PrivateChatData) other;
    // Nested users compare through PrivateChatUser's own equals, and the retained unknown bytes
    // must match too, so two messages with the same visible fields but different unknown tags are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniq_id, o.uniq_id)
        && Internal.equals(target, o.target)
        && Internal.equals(initiator, o.initiator)
        && Internal.equals(invite_expire_time_ms, o.invite_expire_time_ms);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Mirrors equals: start from the unknown bytes' hash, then for each field multiply by 37 and
      // add its hash, counting null as 0; the result is cached in the inherited hashCode field.
      result = unknownFields().hashCode();
      result = result * 37 + (uniq_id != null ? uniq_id.hashCode() : 0);
      result = result * 37 + (target != null ? target.hashCode() : 0);
      result = result * 37 + (initiator != null ? initiator.hashCode() : 0);
      result = result * 37 + (invite_expire_time_ms != null ? invite_expire_time_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniq_id != null) builder.append(", uniq_id=").append(uniq_id);
    if (target != null) builder.append(", target=").append(target);
    if (initiator != null) builder.append(", initiator=").append(initiator);
    if (invite_expire_time_ms != null) builder.append(", invite_expire_time_ms=").append(invite_expire_time_ms);
    return builder.replace(0, 2, "PrivateChatData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PrivateChatData, Builder> {
    public String uniq_id;

    public PrivateChatUser target;

    public PrivateChatUser initiator;

    public Long invite_expire_time_ms;

    /**
     * target and initiator get no default and stay null unless set, so a decoded message without
     * tag 2 or 3 leaves them null and encoding then omits them.
     */
    public Builder() {
      uniq_id = "";
      invite_expire_time_ms = 0L;
    }

    public Builder uniq_id(String uniq_id) {
      this.uniq_id = uniq_id;
      return this;
    }

    public Builder target(PrivateChatUser target) {
      this.target = target;
      return this;
    }

    public Builder initiator(PrivateChatUser initiator) {
      this.initiator = initiator;
      return this;
    }

    public Builder invite_expire_time_ms(Long invite_expire_time_ms) {
      this.invite_expire_time_ms = invite_expire_time_ms;
      return this;
    }

    @Override
    public PrivateChatData build() {
      return new PrivateChatData(uniq_id, target, initiator, invite_expire_time_ms, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PrivateChatData extends ProtoAdapter<PrivateChatData> {
    ProtoAdapter_PrivateChatData() {
      super(FieldEncoding.LENGTH_DELIMITED, PrivateChatData.class);
    }

    @Override
    public int encodedSize(PrivateChatData value) {
      // Must match encode field for field; each nested user adds its tag, a length prefix and
      // PrivateChatUser's own encoded size, and null fields add nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.uniq_id)
          + PrivateChatUser.ADAPTER.encodedSizeWithTag(2, value.target)
          + PrivateChatUser.ADAPTER.encodedSizeWithTag(3, value.initiator)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.invite_expire_time_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PrivateChatData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.uniq_id);
      PrivateChatUser.ADAPTER.encodeWithTag(writer, 2, value.target);
      PrivateChatUser.ADAPTER.encodeWithTag(writer, 3, value.initiator);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.invite_expire_time_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PrivateChatData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order; if one repeats, the later value replaces the earlier one,
      // and this includes the nested users, which are not merged.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.uniq_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.target(PrivateChatUser.ADAPTER.decode(reader));
            break;
          }
          case 3: {
            builder.initiator(PrivateChatUser.ADAPTER.decode(reader));
            break;
          }
          case 4: {
            builder.invite_expire_time_ms(ProtoAdapter.INT64.decode(reader));
            break;
          }
          default: {
            // Unrecognized tags are buffered by the reader and collected by
            // endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PrivateChatData redact(PrivateChatData value) {
      Builder builder = value.newBuilder();
      // Each nested user is redacted by its own adapter, so redaction rules declared on
      // PrivateChatUser apply here; the null checks keep absent users absent.
      if (builder.target != null) builder.target = PrivateChatUser.ADAPTER.redact(builder.target);
      if (builder.initiator != null) builder.initiator = PrivateChatUser.ADAPTER.redact(builder.initiator);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

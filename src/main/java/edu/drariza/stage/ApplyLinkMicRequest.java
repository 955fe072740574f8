/*
 * Defines an immutable protobuf message for a link-mic application: a room id string and a
 * link-mic id string, plus an optional EquipInfo, under tags 1 to 3. Builder gives both strings an
 * empty default, while the constructors store them as given, including null.
 * ProtoAdapter_ApplyLinkMicRequest sizes, writes and reads the fields in tag order. It keeps tags
 * it does not know in unknownFields, so encodedSize, encode and decode must be changed together.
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

public final class ApplyLinkMicRequest extends AndroidMessage<ApplyLinkMicRequest, ApplyLinkMicRequest.Builder> {
  public static final ProtoAdapter<ApplyLinkMicRequest> ADAPTER = new ProtoAdapter_ApplyLinkMicRequest();

  public static final Parcelable.Creator<ApplyLinkMicRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder applies these defaults, so a request decoded without tag 1 or 2 holds an empty string
   * there rather than null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_LINK_MIC_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_mic_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.EquipInfo#ADAPTER"
  )
  public final EquipInfo equip_info;

  public ApplyLinkMicRequest(String room_id, String link_mic_id, EquipInfo equip_info) {
    this(room_id, link_mic_id, equip_info, ByteString.EMPTY);
  }

  public ApplyLinkMicRequest(String room_id, String link_mic_id, EquipInfo equip_info,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
    this.equip_info = equip_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    builder.equip_info = equip_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ApplyLinkMicRequest)) return false;
    ApplyLinkMicRequest o = (ApplyLinkMicRequest) other;
    // Unknown fields take part in equality, so two requests with equal ids and equip_info but
    // different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id)
        && Internal.equals(equip_info, o.equip_info);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, and 0 marks it as not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      result = result * 37 + (equip_info != null ? equip_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    if (equip_info != null) builder.append(", equip_info=").append(equip_info);
    // With room_id "r1" and link_mic_id "m2", the builder holds ", room_id=r1, link_mic_id=m2".
    // The replace swaps the leading ", " for the type name, giving
    // "ApplyLinkMicRequest{room_id=r1, link_mic_id=m2}".
    return builder.replace(0, 2, "ApplyLinkMicRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ApplyLinkMicRequest, Builder> {
    public String room_id;

    public String link_mic_id;

    public EquipInfo equip_info;

    /**
     * Only the strings get defaults; equip_info starts null and stays null unless set or decoded.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      link_mic_id = DEFAULT_LINK_MIC_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    public Builder equip_info(EquipInfo equip_info) {
      this.equip_info = equip_info;
      return this;
    }

    @Override
    public ApplyLinkMicRequest build() {
      return new ApplyLinkMicRequest(room_id, link_mic_id, equip_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ApplyLinkMicRequest extends ProtoAdapter<ApplyLinkMicRequest> {
    public ProtoAdapter_ApplyLinkMicRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ApplyLinkMicRequest.class);
    }

    @Override
    public int encodedSize(ApplyLinkMicRequest value) {
      // A null value adds 0 here and is skipped by encode, which keeps the two in step.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + EquipInfo.ADAPTER.encodedSizeWithTag(3, value.equip_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ApplyLinkMicRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      EquipInfo.ADAPTER.encodeWithTag(writer, 3, value.equip_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ApplyLinkMicRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Decoded strings are stored as read, and a repeated tag replaces the earlier value.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.equip_info(EquipInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are buffered by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ApplyLinkMicRequest redact(ApplyLinkMicRequest value) {
      Builder builder = value.newBuilder();
      // Only the nested EquipInfo is redacted; both id strings pass through unchanged before
      // unknown fields are dropped.
      if (builder.equip_info != null) builder.equip_info = EquipInfo.ADAPTER.redact(builder.equip_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

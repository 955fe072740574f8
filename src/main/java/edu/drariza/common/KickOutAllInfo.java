/*
 * Holds an immutable message of three text tips and a kick-out-all kind, along with its proto
 * codec and a Builder. Decoding fills a Builder tag by tag and then calls build. newBuilder copies
 * a message back into a Builder, so edits are made on a copy rather than in place. Bytes for
 * unrecognised tags, and enum numbers that KickOutAllType does not list, travel along as unknown
 * fields that take part in encoding, equality and hashing.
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

public final class KickOutAllInfo extends AndroidMessage<KickOutAllInfo, KickOutAllInfo.Builder> {
  public static final ProtoAdapter<KickOutAllInfo> ADAPTER = new ProtoAdapter_KickOutAllInfo();

  public static final Parcelable.Creator<KickOutAllInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match the values a fresh Builder starts with; the constructors do not apply
   * them, so a message built directly may hold nulls.
   */
  public static final String DEFAULT_TEA_TIPS = "";

  public static final String DEFAULT_STU_TIPS = "";

  public static final String DEFAULT_MONITOR_TIPS = "";

  public static final KickOutAllType DEFAULT_KICK_OUT_ALL_TYPE = KickOutAllType.KickOutAllTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tea_tips;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stu_tips;

  /**
   * Tag 3 is written as a varint through KickOutAllType.ADAPTER; an unrecognised number on decode
   * leaves this field unchanged in the builder.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.KickOutAllType#ADAPTER"
  )
  public final KickOutAllType kick_out_all_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String monitor_tips;

  public KickOutAllInfo(String tea_tips, String stu_tips, KickOutAllType kick_out_all_type,
      String monitor_tips) {
    this(tea_tips, stu_tips, kick_out_all_type, monitor_tips, ByteString.EMPTY);
  }

  public KickOutAllInfo(String tea_tips, String stu_tips, KickOutAllType kick_out_all_type,
      String monitor_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tea_tips = tea_tips;
    this.stu_tips = stu_tips;
    this.kick_out_all_type = kick_out_all_type;
    this.monitor_tips = monitor_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.tea_tips = tea_tips;
    builder.stu_tips = stu_tips;
    builder.kick_out_all_type = kick_out_all_type;
    builder.monitor_tips = monitor_tips;
    // Unknown fields are copied too, so calling build() on an unchanged builder gives back an
    // equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof KickOutAllInfo)) return false;
    KickOutAllInfo o = (KickOutAllInfo) other;
    // Unknown bytes are compared first, so two messages with identical fields but different
    // unknown data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(tea_tips, o.tea_tips)
        && Internal.equals(stu_tips, o.stu_tips)
        && Internal.equals(kick_out_all_type, o.kick_out_all_type)
        && Internal.equals(monitor_tips, o.monitor_tips);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // true hash of 0 is recomputed on every call; each step multiplies by 37 and adds the next
    // field's hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (tea_tips != null ? tea_tips.hashCode() : 0);
      result = result * 37 + (stu_tips != null ? stu_tips.hashCode() : 0);
      result = result * 37 + (kick_out_all_type != null ? kick_out_all_type.hashCode() : 0);
      result = result * 37 + (monitor_tips != null ? monitor_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (tea_tips != null) builder.append(", tea_tips=").append(tea_tips);
    if (stu_tips != null) builder.append(", stu_tips=").append(stu_tips);
    if (kick_out_all_type != null) builder.append(", kick_out_all_type=").append(kick_out_all_type);
    if (monitor_tips != null) builder.append(", monitor_tips=").append(monitor_tips);
    // Each present field was appended with a leading comma and space; replacing the first two
    // characters swaps that lead for the class name, and when every field is null the replace just
    // inserts it, giving KickOutAllInfo{}.
    return builder.replace(0, 2, "KickOutAllInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_KickOutAllInfo extends ProtoAdapter<KickOutAllInfo> {
    public ProtoAdapter_KickOutAllInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, KickOutAllInfo.class);
    }

    /**
     * This must agree with the bytes encode writes, since Wire uses it for the length prefix when
     * this message is nested in another.
     */
    @Override
    public int encodedSize(KickOutAllInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.tea_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.stu_tips)
          + KickOutAllType.ADAPTER.encodedSizeWithTag(3, value.kick_out_all_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.monitor_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, KickOutAllInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.tea_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stu_tips);
      KickOutAllType.ADAPTER.encodeWithTag(writer, 3, value.kick_out_all_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.monitor_tips);
      // Unknown bytes are written back after the known fields, so fields this code cannot read
      // survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public KickOutAllInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields, which closes
      // this message and collects the unknown bytes read inside it.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.tea_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.stu_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.kick_out_all_type(KickOutAllType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number KickOutAllType does not list, say 7, is kept as unknown varint field 3
              // with value 7, so re-encoding still writes it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.monitor_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Redacting only drops the unknown fields; the four known fields are copied unchanged.
     */
    @Override
    public KickOutAllInfo redact(KickOutAllInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<KickOutAllInfo, Builder> {
    public String tea_tips;

    public String stu_tips;

    public KickOutAllType kick_out_all_type;

    public String monitor_tips;

    /**
     * A fresh builder starts with empty tips and KickOutAllTypeUnknown, so a decoded message that
     * lacked a tag shows these values instead of null.
     */
    public Builder() {
      tea_tips = "";
      stu_tips = "";
      kick_out_all_type = KickOutAllType.KickOutAllTypeUnknown;
      monitor_tips = "";
    }

    public Builder tea_tips(String tea_tips) {
      this.tea_tips = tea_tips;
      return this;
    }

    public Builder stu_tips(String stu_tips) {
      this.stu_tips = stu_tips;
      return this;
    }

    public Builder kick_out_all_type(KickOutAllType kick_out_all_type) {
      this.kick_out_all_type = kick_out_all_type;
      return this;
    }

    public Builder monitor_tips(String monitor_tips) {
      this.monitor_tips = monitor_tips;
      return this;
    }

    @Override
    public KickOutAllInfo build() {
      return new KickOutAllInfo(tea_tips, stu_tips, kick_out_all_type, monitor_tips, super.buildUnknownFields());
    }
  }
}

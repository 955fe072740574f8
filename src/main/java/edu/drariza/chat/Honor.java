/*
 * Honor is an immutable protobuf message with two optional fields: an honor kind at tag 1 and a
 * streak count at tag 2. It also keeps the bytes of any tags it did not recognize, so re-encoding
 * does not lose them. Messages are created through Builder or by the nested adapter's decode, and
 * newBuilder copies an existing message back into a builder. The shared ADAPTER computes size,
 * encodes, decodes and redacts, and CREATOR reuses ADAPTER to pass messages through Android
 * parcels.
 */
package edu.drariza.chat;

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

/**
 * 发送荣誉
 */
public final class Honor extends AndroidMessage<Honor, Honor.Builder> {
  /**
   * The superclass constructor and CREATOR both take this adapter, so it must be declared first
   * for static initialization to hand them a non-null value.
   */
  public static final ProtoAdapter<Honor> ADAPTER = new ProtoAdapter_Honor();

  public static final Parcelable.Creator<Honor> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final HonorType DEFAULT_HONOR_TYPE = HonorType.HonorTypeUnknown;

  /**
   * Builder starts with this value, so a decoded message without tag 2 reports 0 rather than null.
   */
  public static final Integer DEFAULT_CONTINUOUS_RIGHT_CNT = 0;

  /**
   * 类型
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.chat.HonorType#ADAPTER"
  )
  public final HonorType honor_type;

  /**
   * 连对个数
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer continuous_right_cnt;

  public Honor(HonorType honor_type, Integer continuous_right_cnt) {
    this(honor_type, continuous_right_cnt, ByteString.EMPTY);
  }

  /**
   * unknownFields holds raw bytes of unrecognized tags; the two-argument constructor passes
   * ByteString.EMPTY, meaning there are none.
   */
  public Honor(HonorType honor_type, Integer continuous_right_cnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.honor_type = honor_type;
    this.continuous_right_cnt = continuous_right_cnt;
  }

  @Override
  public Builder newBuilder() {
    // The builder gets the same field references plus the unknown bytes, so calling build()
    // without changes yields a message equal to this one.
    Builder builder = new Builder();
    builder.honor_type = honor_type;
    builder.continuous_right_cnt = continuous_right_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Honor)) return false;
    Honor o = (Honor) other;
    // Unknown bytes count toward equality, so two messages with the same known fields but
    // different unrecognized tags are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(honor_type, o.honor_type)
        && Internal.equals(continuous_right_cnt, o.continuous_right_cnt);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed. A hash
    // that really comes out as 0 is recomputed on every call, which gives the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (honor_type != null ? honor_type.hashCode() : 0);
      result = result * 37 + (continuous_right_cnt != null ? continuous_right_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (honor_type != null) builder.append(", honor_type=").append(honor_type);
    if (continuous_right_cnt != null) builder.append(", continuous_right_cnt=").append(continuous_right_cnt);
    // Each present field is prefixed with ", ", and the first two characters are then replaced
    // with the class prefix. For example, a count of 3 alone gives
    // "Honor{continuous_right_cnt=3}". With both fields null the builder is empty, replace clamps
    // its end to 0, and the result is "Honor{}".
    return builder.replace(0, 2, "Honor{").append('}').toString();
  }

  private static final class ProtoAdapter_Honor extends ProtoAdapter<Honor> {
    public ProtoAdapter_Honor() {
      super(FieldEncoding.LENGTH_DELIMITED, Honor.class);
    }

    @Override
    public int encodedSize(Honor value) {
      // The size is the tagged size of each field plus the raw unknown bytes. It must match
      // exactly what encode writes, in the same field set.
      return HonorType.ADAPTER.encodedSizeWithTag(1, value.honor_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.continuous_right_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Honor value) throws IOException {
      HonorType.ADAPTER.encodeWithTag(writer, 1, value.honor_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.continuous_right_cnt);
      // Unknown bytes are written after the known tags, which keeps tags this code did not
      // understand when the message is passed on.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Honor decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's nesting level and must be handed back to
      // endMessageAndGetUnknownFields. nextTag returns -1 once the message ends.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.honor_type(HonorType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that HonorType does not list, such as 5, makes decode throw. The
              // raw number is kept as a varint unknown field under tag 1, so it survives
              // re-encoding, and honor_type stays at the builder default HonorTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.continuous_right_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The reader buffers skipped tags itself; they are collected when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Honor redact(Honor value) {
      // Only the unknown fields are removed; both known fields are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Honor, Builder> {
    public HonorType honor_type;

    public Integer continuous_right_cnt;

    public Builder() {
      // These defaults apply to decoding too: a missing tag leaves HonorTypeUnknown or 0 instead
      // of null. A setter can still put null back.
      honor_type = HonorType.HonorTypeUnknown;
      continuous_right_cnt = DEFAULT_CONTINUOUS_RIGHT_CNT;
    }

    public Builder honor_type(HonorType honor_type) {
      this.honor_type = honor_type;
      return this;
    }

    public Builder continuous_right_cnt(Integer continuous_right_cnt) {
      this.continuous_right_cnt = continuous_right_cnt;
      return this;
    }

    @Override
    public Honor build() {
      // buildUnknownFields supplies the bytes gathered through addUnknownField and
      // addUnknownFields.
      return new Honor(honor_type, continuous_right_cnt, super.buildUnknownFields());
    }
  }
}

/*
 * Holds a nested AttentionModule and an int64 count as an immutable protobuf message, built
 * through Builder and turned to and from bytes by the nested adapter that ADAPTER and CREATOR
 * share. Decoding fills a fresh Builder tag by tag and then calls build, while newBuilder copies
 * an instance back into a Builder for edits. Tags this code does not know are kept as raw bytes
 * and written back after the known fields.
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

public final class Attention2GroupTeacher extends AndroidMessage<Attention2GroupTeacher, Attention2GroupTeacher.Builder> {
  public static final ProtoAdapter<Attention2GroupTeacher> ADAPTER = new ProtoAdapter_Attention2GroupTeacher();

  public static final Parcelable.Creator<Attention2GroupTeacher> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder seeds unsent_attention_count with this, so a decoded message that lacks tag 2 reports
   * 0 rather than null.
   */
  public static final Long DEFAULT_UNSENT_ATTENTION_COUNT = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.chat.AttentionModule#ADAPTER"
  )
  public final AttentionModule attention_module;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long unsent_attention_count;

  public Attention2GroupTeacher(AttentionModule attention_module, Long unsent_attention_count) {
    this(attention_module, unsent_attention_count, ByteString.EMPTY);
  }

  public Attention2GroupTeacher(AttentionModule attention_module, Long unsent_attention_count,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.attention_module = attention_module;
    this.unsent_attention_count = unsent_attention_count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.attention_module = attention_module;
    builder.unsent_attention_count = unsent_attention_count;
    // Unknown fields are copied too, so a builder round trip keeps bytes this code does not
    // understand.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Attention2GroupTeacher)) return false;
    Attention2GroupTeacher o = (Attention2GroupTeacher) other;
    // Unknown bytes count toward equality, so two messages with the same fields but different
    // unrecognized data are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(attention_module, o.attention_module)
        && Internal.equals(unsent_attention_count, o.unsent_attention_count);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a hash
    // that really is 0 is recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (attention_module != null ? attention_module.hashCode() : 0);
      result = result * 37 + (unsent_attention_count != null ? unsent_attention_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (attention_module != null) builder.append(", attention_module=").append(attention_module);
    if (unsent_attention_count != null) builder.append(", unsent_attention_count=").append(unsent_attention_count);
    // Each present field adds a ", name=value" piece, and the leading ", " is replaced by the type
    // name and a brace; with count 5 and no module this gives
    // "Attention2GroupTeacher{unsent_attention_count=5}", and with nothing set the end index is
    // clamped to the empty length, giving "Attention2GroupTeacher{}".
    return builder.replace(0, 2, "Attention2GroupTeacher{").append('}').toString();
  }

  private static final class ProtoAdapter_Attention2GroupTeacher extends ProtoAdapter<Attention2GroupTeacher> {
    ProtoAdapter_Attention2GroupTeacher() {
      super(FieldEncoding.LENGTH_DELIMITED, Attention2GroupTeacher.class);
    }

    @Override
    public int encodedSize(Attention2GroupTeacher value) {
      // Size is the tagged size of each field plus the raw unknown bytes, matching what encode
      // writes; a null field adds nothing.
      return AttentionModule.ADAPTER.encodedSizeWithTag(1, value.attention_module)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.unsent_attention_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Attention2GroupTeacher value) throws IOException {
      AttentionModule.ADAPTER.encodeWithTag(writer, 1, value.attention_module);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.unsent_attention_count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Attention2GroupTeacher decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.attention_module(AttentionModule.ADAPTER.decode(reader)); break;
          case 2: builder.unsent_attention_count(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognized tags are buffered by the reader instead of dropped, and
            // endMessageAndGetUnknownFields hands them to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Attention2GroupTeacher redact(Attention2GroupTeacher value) {
      Builder builder = value.newBuilder();
      // Only the nested module goes through its own adapter's redact; the count is kept as it is
      // and unknown fields are cleared.
      if (builder.attention_module != null) builder.attention_module = AttentionModule.ADAPTER.redact(builder.attention_module);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Attention2GroupTeacher, Builder> {
    public AttentionModule attention_module;

    public Long unsent_attention_count;

    public Builder() {
      // Only the count gets a default; attention_module starts null and stays null unless set or
      // decoded.
      this.unsent_attention_count = DEFAULT_UNSENT_ATTENTION_COUNT;
    }

    /**
     * 本次别注意的内容
     */
    public Builder attention_module(AttentionModule attention_module) {
      this.attention_module = attention_module;
      return this;
    }

    /**
     * 未发送出去的注意力次数
     */
    public Builder unsent_attention_count(Long unsent_attention_count) {
      this.unsent_attention_count = unsent_attention_count;
      return this;
    }

    @Override
    public Attention2GroupTeacher build() {
      // buildUnknownFields supplies the bytes gathered by addUnknownFields, or no bytes if none
      // were added.
      return new Attention2GroupTeacher(attention_module, unsent_attention_count, super.buildUnknownFields());
    }
  }
}

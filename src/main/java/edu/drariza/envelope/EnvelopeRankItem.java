/*
 * EnvelopeRankItem is an immutable protobuf message that pairs two nested messages: receive
 * details at tag 1 and user details at tag 2. It also keeps the bytes of any unrecognized tags.
 * Builder and the adapter's decode create instances, and newBuilder copies one back for editing.
 * The shared ADAPTER handles size, encoding, decoding and redaction by delegating each field to
 * the nested message's own adapter, and CREATOR reuses it for Android parcels.
 */
package edu.drariza.envelope;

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

public final class EnvelopeRankItem extends AndroidMessage<EnvelopeRankItem, EnvelopeRankItem.Builder> {
  /**
   * Declared before CREATOR and used by the constructor, so it must be initialized first.
   */
  public static final ProtoAdapter<EnvelopeRankItem> ADAPTER = new ProtoAdapter_EnvelopeRankItem();

  public static final Parcelable.Creator<EnvelopeRankItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * 领取信息
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.envelope.EnvelopeReceiveInfo#ADAPTER"
  )
  public final EnvelopeReceiveInfo receive_info;

  /**
   * 用户信息
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.envelope.RankUserInfo#ADAPTER"
  )
  public final RankUserInfo user_info;

  public EnvelopeRankItem(EnvelopeReceiveInfo receive_info, RankUserInfo user_info) {
    this(receive_info, user_info, ByteString.EMPTY);
  }

  /**
   * Nested messages are stored by reference; unknownFields holds raw bytes of tags this class does
   * not define.
   */
  public EnvelopeRankItem(EnvelopeReceiveInfo receive_info, RankUserInfo user_info,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.receive_info = receive_info;
    this.user_info = user_info;
  }

  @Override
  public Builder newBuilder() {
    // Copying the references and unknown bytes means build() on an untouched builder gives a
    // message equal to this one.
    Builder builder = new Builder();
    builder.receive_info = receive_info;
    builder.user_info = user_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeRankItem)) return false;
    EnvelopeRankItem o = (EnvelopeRankItem) other;
    // Equality compares unknown bytes first, then each nested message through its own equals.
    // Internal.equals makes two null fields count as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(receive_info, o.receive_info)
        && Internal.equals(user_info, o.user_info);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field, with 0 meaning not computed. The 37 multiplier mixes
    // in each field in order, and a null field contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (receive_info != null ? receive_info.hashCode() : 0);
      result = result * 37 + (user_info != null ? user_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (receive_info != null) builder.append(", receive_info=").append(receive_info);
    if (user_info != null) builder.append(", user_info=").append(user_info);
    // Fields are joined with a leading ", ", and the first separator is swapped for the prefix.
    // With both fields null the output is "EnvelopeRankItem{}".
    return builder.replace(0, 2, "EnvelopeRankItem{").append('}').toString();
  }

  private static final class ProtoAdapter_EnvelopeRankItem extends ProtoAdapter<EnvelopeRankItem> {
    public ProtoAdapter_EnvelopeRankItem() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeRankItem.class);
    }

    @Override
    public int encodedSize(EnvelopeRankItem value) {
      // The length of each nested message depends on its own adapter's size. This sum must match
      // what encode writes, or the length prefix written by an enclosing message would be wrong.
      return EnvelopeReceiveInfo.ADAPTER.encodedSizeWithTag(1, value.receive_info)
          + RankUserInfo.ADAPTER.encodedSizeWithTag(2, value.user_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeRankItem value) throws IOException {
      // Tags are written in ascending order, followed by the retained unknown bytes.
      EnvelopeReceiveInfo.ADAPTER.encodeWithTag(writer, 1, value.receive_info);
      RankUserInfo.ADAPTER.encodeWithTag(writer, 2, value.user_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeRankItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessageAndGetUnknownFields bracket this message's bytes, so nested
      // decodes at tags 1 and 2 read only their own length-delimited part.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag replaces the earlier value, because the setter simply overwrites the
          // field.
          case 1: builder.receive_info(EnvelopeReceiveInfo.ADAPTER.decode(reader)); break;
          case 2: builder.user_info(RankUserInfo.ADAPTER.decode(reader)); break;
          default: {
            // Skipped tags are buffered by the reader and attached to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeRankItem redact(EnvelopeRankItem value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into each present nested message, so any redaction rules in those types
      // also apply here. Null fields are skipped.
      if (builder.receive_info != null) builder.receive_info = EnvelopeReceiveInfo.ADAPTER.redact(builder.receive_info);
      if (builder.user_info != null) builder.user_info = RankUserInfo.ADAPTER.redact(builder.user_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EnvelopeRankItem, Builder> {
    public EnvelopeReceiveInfo receive_info;

    public RankUserInfo user_info;

    /**
     * Unlike a builder with defaults, both fields start null, so a decoded message missing a tag
     * keeps null for it.
     */
    public Builder() {
    }

    public Builder receive_info(EnvelopeReceiveInfo receive_info) {
      this.receive_info = receive_info;
      return this;
    }

    public Builder user_info(RankUserInfo user_info) {
      this.user_info = user_info;
      return this;
    }

    @Override
    public EnvelopeRankItem build() {
      // buildUnknownFields returns the unknown bytes added to this builder, or empty if none were
      // added.
      return new EnvelopeRankItem(receive_info, user_info, super.buildUnknownFields());
    }
  }
}

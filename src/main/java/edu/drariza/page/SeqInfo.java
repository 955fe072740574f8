/*
 * Holds two optional 64-bit sequence numbers as a Wire protobuf message that can also be passed
 * through Android parcels. Instances are immutable. To change one, call newBuilder(), which copies
 * both fields and any unknown fields into a Builder, then call build() to make a new message. The
 * nested adapter writes tag 1, then tag 2, then the preserved unknown bytes. It reads them back in
 * any order, so fields this class does not know survive a decode and re-encode.
 */
package edu.drariza.page;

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

public final class SeqInfo extends AndroidMessage<SeqInfo, SeqInfo.Builder> {
  public static final ProtoAdapter<SeqInfo> ADAPTER = new ProtoAdapter_SeqInfo();

  public static final Parcelable.Creator<SeqInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts both fields at these zero values, so a decoded message that lacks a tag
   * reports 0. The public constructors accept null and leave that field null.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final Long DEFAULT_YC_SEQ_ID = DEFAULT_SEQ_ID;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long yc_seq_id;

  public SeqInfo(Long seq_id, Long yc_seq_id) {
    this(seq_id, yc_seq_id, ByteString.EMPTY);
  }

  public SeqInfo(Long seq_id, Long yc_seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.yc_seq_id = yc_seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.yc_seq_id = yc_seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SeqInfo)) return false;
    SeqInfo o = (SeqInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(yc_seq_id, o.yc_seq_id);
  }

  @Override
  public int hashCode() {
    // The cached hash uses 0 to mean not yet computed, so a message whose combined hash really is
    // 0 just recomputes it on each call. Each field is folded in with multiplier 37, and a null
    // field counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (yc_seq_id != null ? yc_seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (yc_seq_id != null) builder.append(", yc_seq_id=").append(yc_seq_id);
    // Every present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // prefix. For example, seq_id=5 with yc_seq_id null builds ", seq_id=5" and returns
    // "SeqInfo{seq_id=5}". With no fields set, the empty builder becomes "SeqInfo{}".
    return builder.replace(0, 2, "SeqInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SeqInfo, Builder> {
    public Long seq_id;

    public Long yc_seq_id;

    public Builder() {
      seq_id = DEFAULT_SEQ_ID;
      yc_seq_id = DEFAULT_YC_SEQ_ID;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder yc_seq_id(Long yc_seq_id) {
      this.yc_seq_id = yc_seq_id;
      return this;
    }

    @Override
    public SeqInfo build() {
      return new SeqInfo(seq_id, yc_seq_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SeqInfo extends ProtoAdapter<SeqInfo> {
    public ProtoAdapter_SeqInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, SeqInfo.class);
    }

    @Override
    public int encodedSize(SeqInfo value) {
      // This must stay in step with encode: the same two tags plus the raw unknown-field bytes,
      // which are written out unchanged.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.yc_seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SeqInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.yc_seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SeqInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields after the
      // loop, and tags other than 1 and 2 are collected in between. A repeated tag 1 or 2
      // overwrites the earlier value in the builder.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1:
            builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2:
            builder.yc_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SeqInfo redact(SeqInfo value) {
      Builder builder = value.newBuilder();
      // Redaction only drops unknown fields; both sequence numbers are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

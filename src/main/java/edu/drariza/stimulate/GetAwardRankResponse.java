/*
 * Holds an immutable protobuf response with an error code, an error text, a list of rank items,
 * one extra rank item and a count, and moves it between bytes, Android parcels and builders.
 * Decoding reads tags into a Builder that starts from defaults and then builds the message.
 * Encoding writes the same five tags in order and appends any unknown bytes kept from decoding.
 * redact goes through newBuilder, redacts the nested items and drops unknown bytes.
 */
package edu.drariza.stimulate;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GetAwardRankResponse extends AndroidMessage<GetAwardRankResponse, GetAwardRankResponse.Builder> {
  public static final ProtoAdapter<GetAwardRankResponse> ADAPTER = new ProtoAdapter_GetAwardRankResponse();

  public static final Parcelable.Creator<GetAwardRankResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what the Builder starts with, but the constructors do not apply them, so
   * a message built directly can hold null in these fields.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Integer DEFAULT_TOTAL_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stimulate.AwardRankItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<AwardRankItem> rank_list;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.stimulate.AwardRankItem#ADAPTER"
  )
  public final AwardRankItem self;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_count;

  public GetAwardRankResponse(ErrNo err_no, String err_tips, List<AwardRankItem> rank_list,
      AwardRankItem self, Integer total_count) {
    this(err_no, err_tips, rank_list, self, total_count, ByteString.EMPTY);
  }

  public GetAwardRankResponse(ErrNo err_no, String err_tips, List<AwardRankItem> rank_list,
      AwardRankItem self, Integer total_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The message keeps an unmodifiable copy of the list, so later changes to the caller's list or
    // to a builder's list do not show through; Wire throws if the list itself is null.
    this.rank_list = Internal.immutableCopyOf("rank_list", rank_list);
    this.self = self;
    this.total_count = total_count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder gets its own mutable list, so adding to it cannot touch this message's
    // unmodifiable one.
    builder.rank_list = Internal.copyOf(rank_list);
    builder.self = self;
    builder.total_count = total_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetAwardRankResponse)) return false;
    GetAwardRankResponse o = (GetAwardRankResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && rank_list.equals(o.rank_list)
        && Internal.equals(self, o.self)
        && Internal.equals(total_count, o.total_count);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with zero meaning not yet computed. A
    // hash that really comes out as zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + rank_list.hashCode();
      result = result * 37 + (self != null ? self.hashCode() : 0);
      result = result * 37 + (total_count != null ? total_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!rank_list.isEmpty()) builder.append(", rank_list=").append(rank_list);
    if (self != null) builder.append(", self=").append(self);
    if (total_count != null) builder.append(", total_count=").append(total_count);
    // The first appended field starts with ", ", which replace(0, 2, ...) swaps for the class
    // name. When every field is null and the list is empty, the builder is empty and the result is
    // just GetAwardRankResponse{}.
    return builder.replace(0, 2, "GetAwardRankResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetAwardRankResponse extends ProtoAdapter<GetAwardRankResponse> {
    public ProtoAdapter_GetAwardRankResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetAwardRankResponse.class);
    }

    @Override
    public int encodedSize(GetAwardRankResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + AwardRankItem.ADAPTER.asRepeated().encodedSizeWithTag(3, value.rank_list)
          + AwardRankItem.ADAPTER.encodedSizeWithTag(4, value.self)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.total_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetAwardRankResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      AwardRankItem.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.rank_list);
      AwardRankItem.ADAPTER.encodeWithTag(writer, 4, value.self);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.total_count);
      // Unknown bytes are written back unchanged after the known tags, so a decode-then-encode
      // round trip keeps tags this class does not handle.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetAwardRankResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessageAndGetUnknownFields once
      // nextTag returns -1, which marks the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching ErrNo constant is kept as an unknown varint under
              // tag 1 instead of failing the decode. err_no keeps its previous value, which is
              // SUCCESS unless an earlier tag 1 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 3 appends one item, so the list follows wire order; for
          // example, three tag-3 records yield a three-item list.
          case 3: builder.rank_list.add(AwardRankItem.ADAPTER.decode(reader)); break;
          case 4: builder.self(AwardRankItem.ADAPTER.decode(reader)); break;
          case 5: builder.total_count(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetAwardRankResponse redact(GetAwardRankResponse value) {
      Builder builder = value.newBuilder();
      // Redaction runs over each item in the builder's copied list, and over self when it is
      // present, so the message passed in is left unchanged.
      Internal.redactElements(builder.rank_list, AwardRankItem.ADAPTER);
      if (builder.self != null) builder.self = AwardRankItem.ADAPTER.redact(builder.self);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetAwardRankResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<AwardRankItem> rank_list;

    public AwardRankItem self;

    public Integer total_count;

    /**
     * Because the builder starts from these defaults, a decoded message with a tag absent gets
     * SUCCESS, an empty text, an empty list or 0 rather than null. self has no default and stays
     * null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      rank_list = Internal.newMutableList();
      total_count = 0;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder rank_list(List<AwardRankItem> rank_list) {
      // Rejects a list that holds any null element. The list is stored as given, not copied, so
      // the caller's later changes show up until build copies it.
      Internal.checkElementsNotNull(rank_list);
      this.rank_list = rank_list;
      return this;
    }

    public Builder self(AwardRankItem self) {
      this.self = self;
      return this;
    }

    public Builder total_count(Integer total_count) {
      this.total_count = total_count;
      return this;
    }

    @Override
    public GetAwardRankResponse build() {
      return new GetAwardRankResponse(err_no, err_tips, rank_list, self, total_count, super.buildUnknownFields());
    }
  }
}

/*
 * Returns the answer to a mark-list request as an immutable protobuf message: an ErrNo status, a
 * tip string, a repeated list of MarkInfo, a has_more flag and a total_count. The list is the one
 * field handled differently. The message holds it through Internal.immutableCopyOf, the Builder
 * exposes it as a mutable list that decode appends to one element at a time, and redaction reaches
 * into each element through MarkInfo.ADAPTER. An err_no number that ErrNo cannot map is kept as an
 * unknown field rather than rejected. Unknown tags are carried through decode and re-encode the
 * same way.
 */
package edu.drariza.mark;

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

public final class MarkListResponse extends AndroidMessage<MarkListResponse, MarkListResponse.Builder> {
  /**
   * Must remain above CREATOR, which is initialised from it in textual order.
   */
  public static final ProtoAdapter<MarkListResponse> ADAPTER = new ProtoAdapter_MarkListResponse();

  public static final Parcelable.Creator<MarkListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * DEFAULT_ERR_NO is SUCCESS, so a decoded response with no tag 1 reads as SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  /**
   * These constants duplicate the Builder constructor's literals, so keep the two in step.
   */
  public static final String DEFAULT_ERR_TIPS = "";

  public static final Boolean DEFAULT_HAS_MORE = false;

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

  /**
   * REPEATED means each element is written as its own tag-3 entry, with MarkInfo.ADAPTER encoding
   * it as a length-delimited record.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.mark.MarkInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MarkInfo> mark_list;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_more;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_count;

  public MarkListResponse(ErrNo err_no, String err_tips, List<MarkInfo> mark_list,
      Boolean has_more, Integer total_count) {
    this(err_no, err_tips, mark_list, has_more, total_count, ByteString.EMPTY);
  }

  public MarkListResponse(ErrNo err_no, String err_tips, List<MarkInfo> mark_list,
      Boolean has_more, Integer total_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The name "mark_list" is passed along with the list for Internal.immutableCopyOf to use.
    this.mark_list = Internal.immutableCopyOf("mark_list", mark_list);
    this.has_more = has_more;
    this.total_count = total_count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder gets its list from Internal.copyOf, so appending to builder.mark_list works on
    // that result rather than on this message's field.
    builder.mark_list = Internal.copyOf(mark_list);
    builder.has_more = has_more;
    builder.total_count = total_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MarkListResponse)) return false;
    MarkListResponse o = (MarkListResponse) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && mark_list.equals(o.mark_list)
        && Internal.equals(has_more, o.has_more)
        && Internal.equals(total_count, o.total_count);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + mark_list.hashCode();
      result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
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
    // An empty list is omitted from the text, the same way a null field is.
    if (!mark_list.isEmpty()) builder.append(", mark_list=").append(mark_list);
    if (has_more != null) builder.append(", has_more=").append(has_more);
    if (total_count != null) builder.append(", total_count=").append(total_count);
    // For example, err_no SUCCESS and total_count 0 with other fields absent give
    // "MarkListResponse{err_no=SUCCESS, total_count=0}".
    return builder.replace(0, 2, "MarkListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MarkListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<MarkInfo> mark_list;

    public Boolean has_more;

    public Integer total_count;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      // Starting with a mutable list lets decode call add directly. Replacing it with
      // mark_list(...) stores the caller's list instead.
      mark_list = Internal.newMutableList();
      has_more = false;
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

    public Builder mark_list(List<MarkInfo> mark_list) {
      // Null elements are checked here, before the list is stored. build then passes the list to
      // the constructor.
      Internal.checkElementsNotNull(mark_list);
      this.mark_list = mark_list;
      return this;
    }

    public Builder has_more(Boolean has_more) {
      this.has_more = has_more;
      return this;
    }

    public Builder total_count(Integer total_count) {
      this.total_count = total_count;
      return this;
    }

    @Override
    public MarkListResponse build() {
      return new MarkListResponse(err_no, err_tips, mark_list, has_more, total_count, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MarkListResponse extends ProtoAdapter<MarkListResponse> {
    ProtoAdapter_MarkListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, MarkListResponse.class);
    }

    @Override
    public int encodedSize(MarkListResponse value) {
      // The repeated adapter adds the size of every element record with its tag-3 key. It must
      // match what encode writes for the same value.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + MarkInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.mark_list)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.has_more)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.total_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MarkListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Elements are written in list order, and decode appends them in the order read, so order
      // survives a round trip.
      MarkInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.mark_list);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.has_more);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.total_count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MarkListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // An unmapped err_no number is stored as a VARINT unknown field under tag 1. err_no
              // then keeps its default, SUCCESS.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 entry adds one element, so a list split across the input is reassembled in
          // order.
          case 3: builder.mark_list.add(MarkInfo.ADAPTER.decode(reader)); break;
          case 4: builder.has_more(ProtoAdapter.BOOL.decode(reader)); break;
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
    public MarkListResponse redact(MarkListResponse value) {
      Builder builder = value.newBuilder();
      // Each MarkInfo in the builder's list is passed through MarkInfo.ADAPTER's redact, which
      // drops that element's unknown fields. This response's own unknown fields are cleared on the
      // next line.
      Internal.redactElements(builder.mark_list, MarkInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

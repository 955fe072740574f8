/*
 * Immutable protobuf reply to the caller's own mic-link query. It holds a status code err_no, an
 * error text, and three integers: rank, cur_apply_mic_cnt and fetch_interval. ADAPTER writes and
 * reads these under tags 1 to 5, and CREATOR carries the message through Android parcels via
 * ADAPTER. Builder is how callers assemble a reply and also where decode collects values. Its
 * defaults make absent fields decode to ErrNo.SUCCESS, "" and 0. Tags this class does not know,
 * and err_no numbers ErrNo does not define, are kept as unknown fields.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

/**
 * 查询自己的连麦情况
 */
public final class GetApplicantMicInfoResponse extends AndroidMessage<GetApplicantMicInfoResponse, GetApplicantMicInfoResponse.Builder> {
  public static final ProtoAdapter<GetApplicantMicInfoResponse> ADAPTER = new ProtoAdapter_GetApplicantMicInfoResponse();

  /**
   * Parcels hold the ADAPTER encoding, so unknown fields, including unrecognised err_no numbers,
   * also survive a parcel round trip.
   */
  public static final Parcelable.Creator<GetApplicantMicInfoResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Integer DEFAULT_RANK = 0;

  public static final Integer DEFAULT_CUR_APPLY_MIC_CNT = 0;

  public static final Integer DEFAULT_FETCH_INTERVAL = 0;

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
   * Boxed Integer, so the value can be null. A null is left out by encode rather than written as
   * 0.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rank;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cur_apply_mic_cnt;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer fetch_interval;

  /**
   * Nulls pass through unchanged here; only Builder supplies the SUCCESS, "" and 0 defaults.
   */
  public GetApplicantMicInfoResponse(ErrNo err_no, String err_tips, Integer rank,
      Integer cur_apply_mic_cnt, Integer fetch_interval) {
    this(err_no, err_tips, rank, cur_apply_mic_cnt, fetch_interval, ByteString.EMPTY);
  }

  public GetApplicantMicInfoResponse(ErrNo err_no, String err_tips, Integer rank,
      Integer cur_apply_mic_cnt, Integer fetch_interval, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.rank = rank;
    this.cur_apply_mic_cnt = cur_apply_mic_cnt;
    this.fetch_interval = fetch_interval;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.rank = rank;
    builder.cur_apply_mic_cnt = cur_apply_mic_cnt;
    builder.fetch_interval = fetch_interval;
    // Carrying the unknown bytes into the builder keeps unrecognised tags and enum numbers when a
    // copy is rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetApplicantMicInfoResponse)) return false;
    GetApplicantMicInfoResponse o = (GetApplicantMicInfoResponse) other;
    // All five fields and the unknown bytes must match. A reply whose err_no number was unknown
    // therefore differs from one that simply omitted tag 1, even though both show the default
    // err_no.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(rank, o.rank)
        && Internal.equals(cur_apply_mic_cnt, o.cur_apply_mic_cnt)
        && Internal.equals(fetch_interval, o.fetch_interval);
  }

  @Override
  public int hashCode() {
    // Uses the hash cache inherited from Message. A computed value of 0 is indistinguishable from
    // "not cached" and is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // Integer.hashCode is the value itself. With all earlier terms 0, rank 3 gives 3, and each
      // later field multiplies that by 37 before adding its own term.
      result = result * 37 + (rank != null ? rank.hashCode() : 0);
      result = result * 37 + (cur_apply_mic_cnt != null ? cur_apply_mic_cnt.hashCode() : 0);
      result = result * 37 + (fetch_interval != null ? fetch_interval.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (rank != null) builder.append(", rank=").append(rank);
    if (cur_apply_mic_cnt != null) builder.append(", cur_apply_mic_cnt=").append(cur_apply_mic_cnt);
    if (fetch_interval != null) builder.append(", fetch_interval=").append(fetch_interval);
    // Only null fields are skipped, so a reply built from Builder defaults still prints err_tips=,
    // rank=0, cur_apply_mic_cnt=0 and fetch_interval=0. The leading ", " of the first printed
    // field is replaced by the class name and brace.
    return builder.replace(0, 2, "GetApplicantMicInfoResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetApplicantMicInfoResponse extends ProtoAdapter<GetApplicantMicInfoResponse> {
    public ProtoAdapter_GetApplicantMicInfoResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetApplicantMicInfoResponse.class);
    }

    @Override
    public int encodedSize(GetApplicantMicInfoResponse value) {
      // Sizes follow protobuf int32 varint rules. For example, rank 5 costs one tag byte plus one
      // value byte, while a negative rank such as -1 costs one tag byte plus ten value bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.rank)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.cur_apply_mic_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.fetch_interval)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetApplicantMicInfoResponse value) throws IOException {
      // Fields are written in tag order 1 to 5, followed by the raw unknown bytes.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.rank);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.cur_apply_mic_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.fetch_interval);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetApplicantMicInfoResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // ErrNo.ADAPTER throws for a number it has no constant for. Catching it here lets
            // decoding continue with the remaining tags instead of failing the whole reply.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unrecognised number is kept as a varint under tag 1 so it re-encodes
              // unchanged. err_no keeps its previous value: SUCCESS, unless an earlier tag 1 was
              // read.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // No range check is made, so a negative or zero rank, count or interval is accepted as
          // decoded.
          case 3: builder.rank(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.cur_apply_mic_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.fetch_interval(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetApplicantMicInfoResponse redact(GetApplicantMicInfoResponse value) {
      // Drops only unknown fields, including any stashed unrecognised err_no number. All five
      // known fields are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetApplicantMicInfoResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Integer rank;

    public Integer cur_apply_mic_cnt;

    public Integer fetch_interval;

    public Builder() {
      // Starting from SUCCESS means a reply whose tag 1 is absent or unrecognised reads as success
      // to callers that only check err_no.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      rank = 0;
      cur_apply_mic_cnt = 0;
      fetch_interval = 0;
    }

    /**
     * 返回码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误信息
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 排名
     */
    public Builder rank(Integer rank) {
      this.rank = rank;
      return this;
    }

    /**
     * 自己的排麦数量
     */
    public Builder cur_apply_mic_cnt(Integer cur_apply_mic_cnt) {
      this.cur_apply_mic_cnt = cur_apply_mic_cnt;
      return this;
    }

    /**
     * 拉去频率
     */
    public Builder fetch_interval(Integer fetch_interval) {
      this.fetch_interval = fetch_interval;
      return this;
    }

    @Override
    public GetApplicantMicInfoResponse build() {
      // Performs no validation. Values set to null through the setters end up as null fields,
      // which encode then omits.
      return new GetApplicantMicInfoResponse(err_no, err_tips, rank, cur_apply_mic_cnt, fetch_interval, super.buildUnknownFields());
    }
  }
}

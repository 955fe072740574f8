/*
 * Defines the reply to a vote submission as an immutable Wire message: an error code and tip text,
 * a nested UserVoteRecord, the continuous_right_cnt integer and the stimulate_content text. The
 * nested Builder holds the values until build() passes them and retained unknown fields to the
 * full constructor. The private adapter writes and reads the protobuf form, decoding into a
 * Builder so absent fields keep its defaults. It delegates the nested record to
 * UserVoteRecord.ADAPTER, both when coding and when redacting. CREATOR wraps the same adapter for
 * Android parcels.
 */
package edu.drariza.vote;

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
 * 提交投票
 */
public final class SubmitVoteResponse extends AndroidMessage<SubmitVoteResponse, SubmitVoteResponse.Builder> {
  public static final ProtoAdapter<SubmitVoteResponse> ADAPTER = new ProtoAdapter_SubmitVoteResponse();

  /**
   * Must follow ADAPTER, since static fields initialize in order and newCreator needs the adapter
   * to exist.
   */
  public static final Parcelable.Creator<SubmitVoteResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These mirror the Builder constructor's values; user_vote_record has no default and stays null
   * until set.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * Boxed like the field it describes, so continuous_right_cnt can hold null when a caller passes
   * null; equals, hashCode and toString each guard for that.
   */
  public static final Integer DEFAULT_CONTINUOUS_RIGHT_CNT = 0;

  public static final String DEFAULT_STIMULATE_CONTENT = "";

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
      adapter = "edu.drariza.vote.UserVoteRecord#ADAPTER"
  )
  public final UserVoteRecord user_vote_record;

  /**
   * 连续投对次数
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer continuous_right_cnt;

  /**
   * 刺激语
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stimulate_content;

  public SubmitVoteResponse(ErrNo err_no, String err_tips, UserVoteRecord user_vote_record,
      Integer continuous_right_cnt, String stimulate_content) {
    this(err_no, err_tips, user_vote_record, continuous_right_cnt, stimulate_content, ByteString.EMPTY);
  }

  public SubmitVoteResponse(ErrNo err_no, String err_tips, UserVoteRecord user_vote_record,
      Integer continuous_right_cnt, String stimulate_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_vote_record = user_vote_record;
    this.continuous_right_cnt = continuous_right_cnt;
    this.stimulate_content = stimulate_content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.user_vote_record = user_vote_record;
    builder.continuous_right_cnt = continuous_right_cnt;
    builder.stimulate_content = stimulate_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitVoteResponse)) return false;
    SubmitVoteResponse o = (SubmitVoteResponse) other;
    // Any field can be null, so each is compared through the null-tolerant Internal.equals rather
    // than by calling equals on it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_vote_record, o.user_vote_record)
        && Internal.equals(continuous_right_cnt, o.continuous_right_cnt)
        && Internal.equals(stimulate_content, o.stimulate_content);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. Each
    // field is folded in by multiplying the running value by 37 and adding its hash, or 0 when it
    // is null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (user_vote_record != null ? user_vote_record.hashCode() : 0);
      result = result * 37 + (continuous_right_cnt != null ? continuous_right_cnt.hashCode() : 0);
      result = result * 37 + (stimulate_content != null ? stimulate_content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (user_vote_record != null) builder.append(", user_vote_record=").append(user_vote_record);
    if (continuous_right_cnt != null) builder.append(", continuous_right_cnt=").append(continuous_right_cnt);
    if (stimulate_content != null) builder.append(", stimulate_content=").append(stimulate_content);
    // A null field is left out. A response built from Builder defaults therefore prints err_no,
    // err_tips, continuous_right_cnt and stimulate_content but not user_vote_record.
    return builder.replace(0, 2, "SubmitVoteResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitVoteResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserVoteRecord user_vote_record;

    public Integer continuous_right_cnt;

    public String stimulate_content;

    /**
     * err_no starts as SUCCESS, so a decoded response that carries no tag 1 reads as success.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      continuous_right_cnt = 0;
      stimulate_content = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder user_vote_record(UserVoteRecord user_vote_record) {
      this.user_vote_record = user_vote_record;
      return this;
    }

    /**
     * 连续投对次数
     */
    public Builder continuous_right_cnt(Integer continuous_right_cnt) {
      this.continuous_right_cnt = continuous_right_cnt;
      return this;
    }

    /**
     * 刺激语
     */
    public Builder stimulate_content(String stimulate_content) {
      this.stimulate_content = stimulate_content;
      return this;
    }

    @Override
    public SubmitVoteResponse build() {
      // Values pass through without checks, so any field of the built message may be null.
      return new SubmitVoteResponse(err_no, err_tips, user_vote_record, continuous_right_cnt, stimulate_content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitVoteResponse extends ProtoAdapter<SubmitVoteResponse> {
    public ProtoAdapter_SubmitVoteResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitVoteResponse.class);
    }

    @Override
    public int encodedSize(SubmitVoteResponse value) {
      // Must equal the byte count encode produces, field by field under the same tags, plus the
      // raw unknown-field bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserVoteRecord.ADAPTER.encodedSizeWithTag(3, value.user_vote_record)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.continuous_right_cnt)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.stimulate_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitVoteResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // The nested record is sized and written by its own adapter under tag 3.
      UserVoteRecord.ADAPTER.encodeWithTag(writer, 3, value.user_vote_record);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.continuous_right_cnt);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.stimulate_content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitVoteResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error number this code does not know is kept as an unknown varint under tag 1,
              // so re-encoding writes it back. err_no keeps its earlier value, which by default is
              // SUCCESS, so such a response reads as success.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // If tag 3 appears more than once, the later record replaces the earlier one rather than
          // being merged with it.
          case 3: builder.user_vote_record(UserVoteRecord.ADAPTER.decode(reader)); break;
          case 4: builder.continuous_right_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.stimulate_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Tags skipped by readUnknownField are gathered by the reader and attached here, so encode
      // writes them back after the known fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitVoteResponse redact(SubmitVoteResponse value) {
      Builder builder = value.newBuilder();
      // The nested record is redacted through its own adapter before this message's unknown fields
      // are cleared; a null record is left null.
      if (builder.user_vote_record != null) builder.user_vote_record = UserVoteRecord.ADAPTER.redact(builder.user_vote_record);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

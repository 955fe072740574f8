/*
 * Immutable Wire protobuf message for the result of fetching a user's quiz record: an error code,
 * an error text, a submitted flag and an optional nested record. The nested adapter decodes tags 1
 * to 4 from a ProtoReader into a Builder and keeps any other tags as unknown-field bytes.
 * encodedSize and encode walk the same tags in the same order and then append those bytes, so a
 * decoded message re-encodes fields it did not recognize. CREATOR passes the message through an
 * Android Parcel using this same adapter.
 */
package edu.drariza.quiz;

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

public final class GetUserQuizRecordResponse extends AndroidMessage<GetUserQuizRecordResponse, GetUserQuizRecordResponse.Builder> {
  public static final ProtoAdapter<GetUserQuizRecordResponse> ADAPTER = new ProtoAdapter_GetUserQuizRecordResponse();

  public static final Parcelable.Creator<GetUserQuizRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what the Builder constructor assigns, so a decoded message that lacks
   * tags 1 to 3 holds SUCCESS, an empty string and false rather than null; user_quiz_record has no
   * default and stays null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Boolean DEFAULT_HAS_SUBMITTED = false;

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
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_submitted;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.quiz.UserQuizRecord#ADAPTER"
  )
  public final UserQuizRecord user_quiz_record;

  /**
   * Unlike the Builder, this applies no defaults: null arguments stay null, and encode and
   * toString then skip those fields.
   */
  public GetUserQuizRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted,
      UserQuizRecord user_quiz_record) {
    this(err_no, err_tips, has_submitted, user_quiz_record, ByteString.EMPTY);
  }

  public GetUserQuizRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted,
      UserQuizRecord user_quiz_record, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.has_submitted = has_submitted;
    this.user_quiz_record = user_quiz_record;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.has_submitted = has_submitted;
    builder.user_quiz_record = user_quiz_record;
    // Unknown fields are carried over so that a message rebuilt from its builder still re-encodes
    // the tags this class could not read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserQuizRecordResponse)) return false;
    GetUserQuizRecordResponse o = (GetUserQuizRecordResponse) other;
    // Unknown-field bytes count toward equality, so equal known fields with different unrecognized
    // tags are not equal; Internal.equals accepts null on either side.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(has_submitted, o.has_submitted)
        && Internal.equals(user_quiz_record, o.user_quiz_record);
  }

  @Override
  public int hashCode() {
    // The base class caches the hash in hashCode, with 0 meaning not yet computed, so a message
    // whose real hash is 0 is recomputed on every call. Each field folds in as result * 37 plus
    // its hash, or 0 when it is null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (has_submitted != null ? has_submitted.hashCode() : 0);
      result = result * 37 + (user_quiz_record != null ? user_quiz_record.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (has_submitted != null) builder.append(", has_submitted=").append(has_submitted);
    if (user_quiz_record != null) builder.append(", user_quiz_record=").append(user_quiz_record);
    // Each present field is appended after ", "; replace(0, 2, ...) turns the first such pair into
    // the prefix. For example, with only err_tips set to x the result is
    // GetUserQuizRecordResponse{err_tips=x}, and with every field null it is
    // GetUserQuizRecordResponse{}.
    return builder.replace(0, 2, "GetUserQuizRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserQuizRecordResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Boolean has_submitted;

    public UserQuizRecord user_quiz_record;

    /**
     * decode calls setters only for tags it reads, so these starting values are what absent tags
     * end up as.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      has_submitted = false;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder has_submitted(Boolean has_submitted) {
      this.has_submitted = has_submitted;
      return this;
    }

    public Builder user_quiz_record(UserQuizRecord user_quiz_record) {
      this.user_quiz_record = user_quiz_record;
      return this;
    }

    @Override
    public GetUserQuizRecordResponse build() {
      return new GetUserQuizRecordResponse(err_no, err_tips, has_submitted, user_quiz_record, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserQuizRecordResponse extends ProtoAdapter<GetUserQuizRecordResponse> {
    public ProtoAdapter_GetUserQuizRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserQuizRecordResponse.class);
    }

    @Override
    public int encodedSize(GetUserQuizRecordResponse value) {
      // Must equal the bytes that encode writes, field for field; encodedSizeWithTag counts 0 for
      // a null field, just as encodeWithTag writes nothing for one.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_submitted)
          + UserQuizRecord.ADAPTER.encodedSizeWithTag(4, value.user_quiz_record)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserQuizRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_submitted);
      UserQuizRecord.ADAPTER.encodeWithTag(writer, 4, value.user_quiz_record);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserQuizRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs with endMessageAndGetUnknownFields below; nextTag returns -1 once this
      // message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // When ErrNo's adapter has no constant for the number, it throws
              // EnumConstantNotFoundException. The raw number is then stored as an unknown VARINT
              // under tag 1, so err_no keeps its SUCCESS default and the original value still
              // re-encodes.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.has_submitted(ProtoAdapter.BOOL.decode(reader)); break;
          // If a tag repeats, the later value wins, because each setter overwrites the field.
          case 4: builder.user_quiz_record(UserQuizRecord.ADAPTER.decode(reader)); break;
          default: {
            // The reader buffers skipped tags and hands them back through
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserQuizRecordResponse redact(GetUserQuizRecordResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested record and drops unknown bytes; the scalar fields pass
      // through unchanged.
      if (builder.user_quiz_record != null) builder.user_quiz_record = UserQuizRecord.ADAPTER.redact(builder.user_quiz_record);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Carries the answer to a problem-type list request, an error code, an error tip and an ordered
 * list of ProblemType entries, as an immutable protobuf message that is also an Android
 * Parcelable. ADAPTER encodes tags 1 to 3 plus unknown bytes. Its decode fills a Builder and
 * appends one list element for each tag 3 record it meets. The list is copied at each hand-over
 * between message and Builder, so neither side's later edits reach the other. Unrecognised tags
 * and unmapped error codes are kept as unknown fields and written back out on encode.
 */
package edu.drariza.feedback;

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

public final class GetProblemTypeListResponse extends AndroidMessage<GetProblemTypeListResponse, GetProblemTypeListResponse.Builder> {
  public static final ProtoAdapter<GetProblemTypeListResponse> ADAPTER = new ProtoAdapter_GetProblemTypeListResponse();

  public static final Parcelable.Creator<GetProblemTypeListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts err_no at SUCCESS, so a decoded response that lacks tag 1 reads as success.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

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
   * 问题列表
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.feedback.ProblemType#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ProblemType> problem_type_list;

  public GetProblemTypeListResponse(ErrNo err_no, String err_tips,
      List<ProblemType> problem_type_list) {
    this(err_no, err_tips, problem_type_list, ByteString.EMPTY);
  }

  public GetProblemTypeListResponse(ErrNo err_no, String err_tips,
      List<ProblemType> problem_type_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The message keeps its own immutable copy, so later changes to the caller's list do not reach
    // it.
    this.problem_type_list = Internal.immutableCopyOf("problem_type_list", problem_type_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // newBuilder hands out a mutable copy, so adding to builder.problem_type_list leaves this
    // message's list unchanged.
    builder.problem_type_list = Internal.copyOf(problem_type_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetProblemTypeListResponse)) return false;
    GetProblemTypeListResponse o = (GetProblemTypeListResponse) other;
    // The list is compared element by element and in order; unlike err_no and err_tips it needs no
    // null-safe check.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && problem_type_list.equals(o.problem_type_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // This follows List.hashCode, so the same entries in a different order usually hash
      // differently.
      result = result * 37 + problem_type_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty list is left out like a null scalar; err_tips "busy" with null err_no and no
    // entries prints "GetProblemTypeListResponse{err_tips=busy}".
    if (!problem_type_list.isEmpty()) builder.append(", problem_type_list=").append(problem_type_list);
    return builder.replace(0, 2, "GetProblemTypeListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetProblemTypeListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    /**
     * 问题列表
     */
    public List<ProblemType> problem_type_list;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      // Starting with an empty mutable list lets decode append entries directly onto it.
      problem_type_list = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 问题列表
     */
    public Builder problem_type_list(List<ProblemType> problem_type_list) {
      // Null elements are rejected here, before build; the list itself is stored as given and is
      // copied only when build constructs the message.
      Internal.checkElementsNotNull(problem_type_list);
      this.problem_type_list = problem_type_list;
      return this;
    }

    @Override
    public GetProblemTypeListResponse build() {
      return new GetProblemTypeListResponse(err_no, err_tips, problem_type_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetProblemTypeListResponse extends ProtoAdapter<GetProblemTypeListResponse> {
    public ProtoAdapter_GetProblemTypeListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetProblemTypeListResponse.class);
    }

    @Override
    public int encodedSize(GetProblemTypeListResponse value) {
      // asRepeated sizes every element with its own tag 3 and length prefix, so each entry pays
      // for its own tag.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProblemType.ADAPTER.asRepeated().encodedSizeWithTag(3, value.problem_type_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetProblemTypeListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Each list entry becomes a separate tag 3 record, written in list order.
      ProblemType.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.problem_type_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetProblemTypeListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error code ErrNo cannot map leaves err_no at SUCCESS from the Builder and keeps
              // the raw number as an unknown varint under tag 1.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 3 record decodes one ProblemType and appends it, so entries come back in the
          // order they were written.
          case 3: builder.problem_type_list.add(ProblemType.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetProblemTypeListResponse redact(GetProblemTypeListResponse value) {
      Builder builder = value.newBuilder();
      // Each entry is replaced by its redacted form as ProblemType.ADAPTER defines it; err_no and
      // err_tips stay, and unknown fields are dropped.
      Internal.redactElements(builder.problem_type_list, ProblemType.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

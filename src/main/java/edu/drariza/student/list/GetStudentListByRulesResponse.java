/*
 * Defines an immutable Wire protobuf message carrying the outcome of a student-list query: an
 * error code with tip text, a list of user attributes, extra data entries, and attributes for the
 * special users. Messages are made through Builder, whose constructor sets ErrNo.SUCCESS and an
 * empty tip, or decoded by the nested adapter, which fills a Builder and calls build(). Repeated
 * fields are frozen into immutable copies at construction and copied back into mutable lists by
 * newBuilder(). The adapter handles encoding, sizing, redaction and, through CREATOR, Android
 * parcelling.
 */
package edu.drariza.student.list;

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

public final class GetStudentListByRulesResponse extends AndroidMessage<GetStudentListByRulesResponse, GetStudentListByRulesResponse.Builder> {
  /**
   * Initialized before CREATOR, which wraps it; swapping the two declarations would hand
   * newCreator a null adapter.
   */
  public static final ProtoAdapter<GetStudentListByRulesResponse> ADAPTER = new ProtoAdapter_GetStudentListByRulesResponse();

  public static final Parcelable.Creator<GetStudentListByRulesResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Defaults repeated by the Builder constructor but not applied by the message constructor, so
   * err_no and err_tips can be null on a message constructed directly.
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.UserAttr#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserAttr> user_list_info;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.student.list.ExtraData#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ExtraData> extra_data_list;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.student.list.UserAttr#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserAttr> special_users_info;

  public GetStudentListByRulesResponse(ErrNo err_no, String err_tips, List<UserAttr> user_list_info, List<ExtraData> extra_data_list, List<UserAttr> special_users_info) {
    this(err_no, err_tips, user_list_info, extra_data_list, special_users_info, ByteString.EMPTY);
  }

  /**
   * Each list goes through Internal.immutableCopyOf, which fails on a null list or element, so the
   * three lists are never null afterwards.
   */
  public GetStudentListByRulesResponse(ErrNo err_no, String err_tips, List<UserAttr> user_list_info, List<ExtraData> extra_data_list, List<UserAttr> special_users_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_list_info = Internal.immutableCopyOf("user_list_info", user_list_info);
    this.extra_data_list = Internal.immutableCopyOf("extra_data_list", extra_data_list);
    this.special_users_info = Internal.immutableCopyOf("special_users_info", special_users_info);
  }

  @Override
  public Builder newBuilder() {
    // Lists are copied into mutable form and unknown fields carried across, so builder edits do
    // not reach this message and a rebuilt message re-encodes the bytes it did not understand.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.user_list_info = Internal.copyOf(user_list_info);
    builder.extra_data_list = Internal.copyOf(extra_data_list);
    builder.special_users_info = Internal.copyOf(special_users_info);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetStudentListByRulesResponse)) return false;
    GetStudentListByRulesResponse o = (GetStudentListByRulesResponse) other;
    // Unknown bytes are part of equality; lists are compared with plain equals since construction
    // rules out null lists.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && user_list_info.equals(o.user_list_info)
        && extra_data_list.equals(o.extra_data_list)
        && special_users_info.equals(o.special_users_info);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 as the not-yet-computed marker; each field is
    // folded in as result * 37 + hash, with null scalars counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + user_list_info.hashCode();
      result = result * 37 + extra_data_list.hashCode();
      result = result * 37 + special_users_info.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // The leading ", " of the first present field is replaced by the class prefix; a
    // builder-default response with empty lists prints
    // GetStudentListByRulesResponse{err_no=SUCCESS, err_tips=}, because the empty tip is non-null
    // and still shown.
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!user_list_info.isEmpty()) builder.append(", user_list_info=").append(user_list_info);
    if (!extra_data_list.isEmpty()) builder.append(", extra_data_list=").append(extra_data_list);
    if (!special_users_info.isEmpty()) builder.append(", special_users_info=").append(special_users_info);
    return builder.replace(0, 2, "GetStudentListByRulesResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetStudentListByRulesResponse extends ProtoAdapter<GetStudentListByRulesResponse> {
    public ProtoAdapter_GetStudentListByRulesResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetStudentListByRulesResponse.class);
    }

    @Override
    public int encodedSize(GetStudentListByRulesResponse value) {
      // The sum must equal exactly what encode writes, as an enclosing writer uses it for the
      // length prefix; user_list_info and special_users_info share UserAttr's adapter but are kept
      // apart by tags 3 and 5.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserAttr.ADAPTER.asRepeated().encodedSizeWithTag(3, value.user_list_info)
          + ExtraData.ADAPTER.asRepeated().encodedSizeWithTag(4, value.extra_data_list)
          + UserAttr.ADAPTER.asRepeated().encodedSizeWithTag(5, value.special_users_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetStudentListByRulesResponse value) throws IOException {
      // Known fields are written in tag order, followed by the stored unknown bytes.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserAttr.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.user_list_info);
      ExtraData.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.extra_data_list);
      UserAttr.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.special_users_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetStudentListByRulesResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1 at the end of this message; tags 3 to 5 append one
      // element per occurrence, while tags 1 and 2 keep the last value seen.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An error number with no ErrNo constant is kept as a VARINT unknown field under tag
            // 1, and err_no then stays at its builder default, SUCCESS, unless an earlier tag 1
            // set a known value.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_list_info.add(UserAttr.ADAPTER.decode(reader)); break;
          case 4: builder.extra_data_list.add(ExtraData.ADAPTER.decode(reader)); break;
          case 5: builder.special_users_info.add(UserAttr.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are skipped here; their bytes come back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetStudentListByRulesResponse redact(GetStudentListByRulesResponse value) {
      // Redacts the elements of all three lists through their adapters, leaves err_no and err_tips
      // unchanged and drops unknown fields.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.user_list_info, UserAttr.ADAPTER);
      Internal.redactElements(builder.extra_data_list, ExtraData.ADAPTER);
      Internal.redactElements(builder.special_users_info, UserAttr.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public; list setters check for null elements but keep the caller's list, which
   * build() then copies into an immutable list.
   */
  public static final class Builder extends Message.Builder<GetStudentListByRulesResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<UserAttr> user_list_info;

    public List<ExtraData> extra_data_list;

    public List<UserAttr> special_users_info;

    /**
     * Proto defaults, so a decoded response without tags 1 or 2 reports SUCCESS with an empty tip
     * rather than null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      user_list_info = Internal.newMutableList();
      extra_data_list = Internal.newMutableList();
      special_users_info = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder user_list_info(List<UserAttr> user_list_info) {
      Internal.checkElementsNotNull(user_list_info);
      this.user_list_info = user_list_info;
      return this;
    }

    public Builder extra_data_list(List<ExtraData> extra_data_list) {
      Internal.checkElementsNotNull(extra_data_list);
      this.extra_data_list = extra_data_list;
      return this;
    }

    public Builder special_users_info(List<UserAttr> special_users_info) {
      Internal.checkElementsNotNull(special_users_info);
      this.special_users_info = special_users_info;
      return this;
    }

    @Override
    public GetStudentListByRulesResponse build() {
      // Merges the collected unknown fields into one ByteString; a null put straight into a public
      // list field is caught by the constructor's copy here.
      return new GetStudentListByRulesResponse(err_no, err_tips, user_list_info, extra_data_list, special_users_info, super.buildUnknownFields());
    }
  }
}

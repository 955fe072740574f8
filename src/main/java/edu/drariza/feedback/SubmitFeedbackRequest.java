/*
 * Holds an immutable protobuf request with a string at tag 1, a repeated int32 list at tag 2, a
 * second string at tag 3, two byte fields at tags 4 and 5, and a nested CommonInfo message at tag
 * 6, plus unrecognized wire fields. Builder gathers the values, with the list as a mutable list
 * that decode appends to one element at a time. build() hands everything to the full constructor,
 * which stores the list via Internal.immutableCopyOf. The private adapter sizes, writes and reads
 * the fields in tag order, and its redact passes the nested message to CommonInfo's adapter.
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

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class SubmitFeedbackRequest extends AndroidMessage<SubmitFeedbackRequest, SubmitFeedbackRequest.Builder> {
  public static final ProtoAdapter<SubmitFeedbackRequest> ADAPTER = new ProtoAdapter_SubmitFeedbackRequest();

  public static final Parcelable.Creator<SubmitFeedbackRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_PROBLEM_DESC = "";

  /**
   * Builder starts img and log at these empty byte strings; the constructors themselves accept
   * null.
   */
  public static final ByteString DEFAULT_IMG = ByteString.EMPTY;

  public static final ByteString DEFAULT_LOG = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Repeated field: element order and duplicates are kept, and equals and hashCode use it without
   * a null check, so it is expected to be non-null.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> problem_type_id_list;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String problem_desc;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString img;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString log;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.feedback.CommonInfo#ADAPTER"
  )
  public final CommonInfo common_info;

  public SubmitFeedbackRequest(String room_id, List<Integer> problem_type_id_list,
      String problem_desc, ByteString img, ByteString log, CommonInfo common_info) {
    this(room_id, problem_type_id_list, problem_desc, img, log, common_info, ByteString.EMPTY);
  }

  public SubmitFeedbackRequest(String room_id, List<Integer> problem_type_id_list,
      String problem_desc, ByteString img, ByteString log, CommonInfo common_info,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    // The field is assigned the result of Internal.immutableCopyOf rather than the argument
    // itself; the first argument names the field.
    this.problem_type_id_list = Internal.immutableCopyOf("problem_type_id_list", problem_type_id_list);
    this.problem_desc = problem_desc;
    this.img = img;
    this.log = log;
    this.common_info = common_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    // The builder's list is set from Internal.copyOf, not from the message's own field, so later
    // edits through the builder work on that result.
    builder.problem_type_id_list = Internal.copyOf(problem_type_id_list);
    builder.problem_desc = problem_desc;
    builder.img = img;
    builder.log = log;
    builder.common_info = common_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitFeedbackRequest)) return false;
    SubmitFeedbackRequest o = (SubmitFeedbackRequest) other;
    // The list is compared with List.equals, so [4, 7] and [7, 4] are unequal while the other
    // fields go through null-aware Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && problem_type_id_list.equals(o.problem_type_id_list)
        && Internal.equals(problem_desc, o.problem_desc)
        && Internal.equals(img, o.img)
        && Internal.equals(log, o.log)
        && Internal.equals(common_info, o.common_info);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; 0 means not computed yet. The list's hash is added
    // without a null check, unlike the other fields.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + problem_type_id_list.hashCode();
      result = result * 37 + (problem_desc != null ? problem_desc.hashCode() : 0);
      result = result * 37 + (img != null ? img.hashCode() : 0);
      result = result * 37 + (log != null ? log.hashCode() : 0);
      result = result * 37 + (common_info != null ? common_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // The list is left out when empty rather than when null, so a request with no problem types
    // prints no list entry at all.
    if (!problem_type_id_list.isEmpty()) builder.append(", problem_type_id_list=").append(problem_type_id_list);
    if (problem_desc != null) builder.append(", problem_desc=").append(problem_desc);
    if (img != null) builder.append(", img=").append(img);
    if (log != null) builder.append(", log=").append(log);
    if (common_info != null) builder.append(", common_info=").append(common_info);
    // Drops the leading ", " from the first present field, e.g. room_id "r1" and list [3] give
    // "SubmitFeedbackRequest{room_id=r1, problem_type_id_list=[3], ...}".
    return builder.replace(0, 2, "SubmitFeedbackRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitFeedbackRequest, Builder> {
    public String room_id;

    public List<Integer> problem_type_id_list;

    public String problem_desc;

    public ByteString img;

    public ByteString log;

    public CommonInfo common_info;

    /**
     * Every field but common_info gets a non-null default; common_info stays null until set.
     */
    public Builder() {
      room_id = "";
      problem_type_id_list = Internal.newMutableList();
      problem_desc = "";
      img = ByteString.EMPTY;
      log = ByteString.EMPTY;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * Elements are checked when set, and the caller's list itself is stored, so later changes the
     * caller makes to it show up in the builder until build().
     */
    public Builder problem_type_id_list(List<Integer> problem_type_id_list) {
      Internal.checkElementsNotNull(problem_type_id_list);
      this.problem_type_id_list = problem_type_id_list;
      return this;
    }

    public Builder problem_desc(String problem_desc) {
      this.problem_desc = problem_desc;
      return this;
    }

    public Builder img(ByteString img) {
      this.img = img;
      return this;
    }

    public Builder log(ByteString log) {
      this.log = log;
      return this;
    }

    public Builder common_info(CommonInfo common_info) {
      this.common_info = common_info;
      return this;
    }

    @Override
    public SubmitFeedbackRequest build() {
      return new SubmitFeedbackRequest(room_id, problem_type_id_list, problem_desc, img, log, common_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitFeedbackRequest extends ProtoAdapter<SubmitFeedbackRequest> {
    public ProtoAdapter_SubmitFeedbackRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitFeedbackRequest.class);
    }

    @Override
    public int encodedSize(SubmitFeedbackRequest value) {
      // Must count what encode writes: each list element is sized under tag 2 by the repeated
      // INT32 adapter, and the unknown bytes by their length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(2, value.problem_type_id_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.problem_desc)
          + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.img)
          + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.log)
          + CommonInfo.ADAPTER.encodedSizeWithTag(6, value.common_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitFeedbackRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      // The list is written through INT32.asRepeated(), the same adapter encodedSize uses, so the
      // two stay in step.
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 2, value.problem_type_id_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.problem_desc);
      ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.img);
      ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.log);
      CommonInfo.ADAPTER.encodeWithTag(writer, 6, value.common_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitFeedbackRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 value read is appended to the builder's list, so reading values 4, 7, 4
          // gives [4, 7, 4], duplicates and order kept; other tags replace earlier values.
          case 2: builder.problem_type_id_list.add(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.problem_desc(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.img(ProtoAdapter.BYTES.decode(reader)); break;
          case 5: builder.log(ProtoAdapter.BYTES.decode(reader)); break;
          case 6: builder.common_info(CommonInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes this message with the token from beginMessage and attaches the skipped fields so
      // encode can write them back after tag 6.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitFeedbackRequest redact(SubmitFeedbackRequest value) {
      Builder builder = value.newBuilder();
      // Only the nested message is redacted, through its own adapter; room_id, the list,
      // problem_desc, img and log are copied unchanged, and unknown fields are dropped.
      if (builder.common_info != null) builder.common_info = CommonInfo.ADAPTER.redact(builder.common_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

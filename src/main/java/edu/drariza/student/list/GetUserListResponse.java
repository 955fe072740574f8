/*
 * Carries one page of a user-list reply as an immutable protobuf message built on the Wire
 * runtime: a status code and text, the list of UserAttr entries, online and total counts, and a
 * flag telling the caller whether another page remains. Values are gathered in the nested Builder,
 * whose build() hands them to the full constructor, and the private adapter turns instances into
 * bytes and back. Decoding fills a fresh Builder, so tags absent from the input keep the Builder's
 * starting values. Tags the adapter does not recognise are kept as raw unknown fields and written
 * back when the message is encoded again.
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

public final class GetUserListResponse extends AndroidMessage<GetUserListResponse, GetUserListResponse.Builder> {
  public static final ProtoAdapter<GetUserListResponse> ADAPTER = new ProtoAdapter_GetUserListResponse();

  /**
   * Parcels are written and read through ADAPTER, so a message crossing a Parcel keeps the same
   * byte form as on the wire, unknown fields included.
   */
  public static final Parcelable.Creator<GetUserListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults equal the values the Builder constructor assigns, so a field missing from
   * decoded input ends up equal to its DEFAULT_ constant.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Integer DEFAULT_ONLINE_USER_CNT = 0;

  public static final Integer DEFAULT_TOTAL_USER_CNT = 0;

  public static final Boolean DEFAULT_HAS_MORE = false;

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 玩家列表
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.UserAttr#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserAttr> user_list;

  /**
   * 在线用户数
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer online_user_cnt;

  /**
   * 总用户数
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_user_cnt;

  /**
   * 是否还有数据(true表示还有数据，需要拉取下一页，false表示没有)
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_more;

  public GetUserListResponse(ErrNo err_no, String err_tips, List<UserAttr> user_list,
      Integer online_user_cnt, Integer total_user_cnt, Boolean has_more) {
    // Delegates with an empty set of unknown fields, for messages created directly in code rather
    // than decoded.
    this(err_no, err_tips, user_list, online_user_cnt, total_user_cnt, has_more, ByteString.EMPTY);
  }

  public GetUserListResponse(ErrNo err_no, String err_tips, List<UserAttr> user_list,
      Integer online_user_cnt, Integer total_user_cnt, Boolean has_more, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The stored list is an immutable copy, so later edits to the caller's list, including a
    // Builder's list reused after build(), do not reach this message; equals, hashCode and
    // toString use this field without a null check.
    this.user_list = Internal.immutableCopyOf("user_list", user_list);
    this.online_user_cnt = online_user_cnt;
    this.total_user_cnt = total_user_cnt;
    this.has_more = has_more;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder gets a mutable copy so that adding to or redacting builder.user_list leaves this
    // message's own list untouched.
    builder.user_list = Internal.copyOf(user_list);
    builder.online_user_cnt = online_user_cnt;
    builder.total_user_cnt = total_user_cnt;
    builder.has_more = has_more;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserListResponse)) return false;
    GetUserListResponse o = (GetUserListResponse) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different preserved unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && user_list.equals(o.user_list)
        && Internal.equals(online_user_cnt, o.online_user_cnt)
        && Internal.equals(total_user_cnt, o.total_user_cnt)
        && Internal.equals(has_more, o.has_more);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose real hash is 0 is simply recomputed on every call, which gives the same answer
    // because all fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with 0 for
      // null; for example a running value of 2 and a field hash of 5 give 2*37+5 = 79.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + user_list.hashCode();
      result = result * 37 + (online_user_cnt != null ? online_user_cnt.hashCode() : 0);
      result = result * 37 + (total_user_cnt != null ? total_user_cnt.hashCode() : 0);
      result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty list is left out, just as null scalar fields are.
    if (!user_list.isEmpty()) builder.append(", user_list=").append(user_list);
    if (online_user_cnt != null) builder.append(", online_user_cnt=").append(online_user_cnt);
    if (total_user_cnt != null) builder.append(", total_user_cnt=").append(total_user_cnt);
    if (has_more != null) builder.append(", has_more=").append(has_more);
    // Every appended part starts with ", ", so replacing the first two characters with the type
    // name drops the leading separator; with nothing appended the result is
    // GroupUserListResponse-style "GetUserListResponse{}", and a message whose only non-null field
    // is online_user_cnt = 3 with an empty list prints GetUserListResponse{online_user_cnt=3}.
    return builder.replace(0, 2, "GetUserListResponse{").append('}').toString();
  }

  /**
   * Public fields may be assigned directly or through the chained setters; only user_list(List)
   * checks its argument, and direct assignment skips that check.
   */
  public static final class Builder extends Message.Builder<GetUserListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<UserAttr> user_list;

    public Integer online_user_cnt;

    public Integer total_user_cnt;

    public Boolean has_more;

    /**
     * Starts every field at its proto default rather than null, which is what lets decode leave
     * absent tags at these values.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      user_list = Internal.newMutableList();
      online_user_cnt = 0;
      total_user_cnt = 0;
      has_more = false;
    }

    /**
     * 错误码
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
     * 玩家列表
     */
    public Builder user_list(List<UserAttr> user_list) {
      // Null elements are rejected here, but the list itself is stored without copying, so the
      // caller's later changes still show until build() makes its immutable copy.
      Internal.checkElementsNotNull(user_list);
      this.user_list = user_list;
      return this;
    }

    /**
     * 在线用户数
     */
    public Builder online_user_cnt(Integer online_user_cnt) {
      this.online_user_cnt = online_user_cnt;
      return this;
    }

    /**
     * 总用户数
     */
    public Builder total_user_cnt(Integer total_user_cnt) {
      this.total_user_cnt = total_user_cnt;
      return this;
    }

    /**
     * 是否还有数据(true表示还有数据，需要拉取下一页，false表示没有)
     */
    public Builder has_more(Boolean has_more) {
      this.has_more = has_more;
      return this;
    }

    @Override
    public GetUserListResponse build() {
      // buildUnknownFields() gathers the unknown fields added to this builder, such as those
      // carried over by newBuilder() or collected by decode.
      return new GetUserListResponse(err_no, err_tips, user_list, online_user_cnt, total_user_cnt, has_more, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserListResponse extends ProtoAdapter<GetUserListResponse> {
    public ProtoAdapter_GetUserListResponse() {
      // LENGTH_DELIMITED because a nested message is written as a length-prefixed byte block.
      super(FieldEncoding.LENGTH_DELIMITED, GetUserListResponse.class);
    }

    @Override
    public int encodedSize(GetUserListResponse value) {
      // Must total exactly what encode writes, tag for tag, so enclosing messages get the right
      // length prefix; the repeated adapter counts one tagged entry per list element.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserAttr.ADAPTER.asRepeated().encodedSizeWithTag(3, value.user_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.online_user_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.total_user_cnt)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.has_more)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserListResponse value) throws IOException {
      // encodeWithTag skips null values; unknown fields are appended raw after the known ones, so
      // their original tags survive a decode and re-encode.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserAttr.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.user_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.online_user_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.total_user_cnt);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.has_more);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bytes; a scalar tag seen twice keeps the
      // last value, while each tag 3 occurrence appends one UserAttr to the builder's list.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number unknown to ErrNo is kept as an unknown varint field instead of
            // failing the whole decode, so err_no stays at its Builder value and the number is
            // written back on re-encoding.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_list.add(UserAttr.ADAPTER.decode(reader)); break;
          case 4: builder.online_user_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.total_user_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.has_more(ProtoAdapter.BOOL.decode(reader)); break;
          // Unrecognised tags are read and buffered by the reader; endMessageAndGetUnknownFields
          // below hands them to the builder.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Runs after the loop because the token from beginMessage closes this message's scope in the
      // reader and returns the buffered unknown bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserListResponse redact(GetUserListResponse value) {
      Builder builder = value.newBuilder();
      // Redacts each UserAttr in place in the builder's list, which newBuilder() made a separate
      // copy of; the scalar fields are kept as they are, and clearing unknown fields means no
      // unrecognised data survives redaction.
      Internal.redactElements(builder.user_list, UserAttr.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

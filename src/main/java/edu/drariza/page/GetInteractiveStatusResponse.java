/*
 * Carries the reply to an interactive-status query: an ErrNo code, an error tip, an optional
 * nested InteractiveStatusInfo and a progress sequence number, converted to and from protobuf
 * bytes with Wire. Builder seeds err_no with SUCCESS, err_tips with an empty string and seq_id
 * with 0L but leaves status null, so a decoded reply without tag 3 has no status object. ADAPTER
 * writes the fields in tag order and passes the nested status to InteractiveStatusInfo.ADAPTER.
 * Unrecognized tags and undefined ErrNo numbers are kept as unknown bytes. Redaction recurses into
 * status and drops the unknown bytes.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

public final class GetInteractiveStatusResponse extends AndroidMessage<GetInteractiveStatusResponse, GetInteractiveStatusResponse.Builder> {
  public static final ProtoAdapter<GetInteractiveStatusResponse> ADAPTER = new ProtoAdapter_GetInteractiveStatusResponse();

  public static final Parcelable.Creator<GetInteractiveStatusResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Because the default is SUCCESS, a reply whose tag 1 is absent, or holds a number ErrNo does
   * not define, decodes with err_no set to SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Long DEFAULT_SEQ_ID = 0L;

  /**
   * 返回错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * Optional nested message with no DEFAULT_ constant; Builder leaves it null, so readers must
   * check for null before use.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.InteractiveStatusInfo#ADAPTER"
  )
  public final InteractiveStatusInfo status;

  /**
   * 返回进度信息
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  public GetInteractiveStatusResponse(ErrNo err_no, String err_tips, InteractiveStatusInfo status,
      Long seq_id) {
    // Delegates with an empty unknown-field set, for hand-built replies.
    this(err_no, err_tips, status, seq_id, ByteString.EMPTY);
  }

  public GetInteractiveStatusResponse(ErrNo err_no, String err_tips, InteractiveStatusInfo status,
      Long seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.status = status;
    this.seq_id = seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.status = status;
    builder.seq_id = seq_id;
    // Copies the status reference itself, not a deep copy, along with the retained unknown bytes.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetInteractiveStatusResponse)) return false;
    GetInteractiveStatusResponse o = (GetInteractiveStatusResponse) other;
    // Compares the retained unknown bytes first, then each field; status is compared through its
    // own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(status, o.status)
        && Internal.equals(seq_id, o.seq_id);
  }

  @Override
  public int hashCode() {
    // The value is cached in the base class's hashCode field, with 0 meaning not yet computed;
    // status contributes the hash its own class returns.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (status != null) builder.append(", status=").append(status);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    // Strips the leading comma and space of the first present field. A default-built reply gives
    // GetInteractiveStatusResponse{err_no=SUCCESS, err_tips=, seq_id=0}, because status is null
    // and is skipped.
    return builder.replace(0, 2, "GetInteractiveStatusResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetInteractiveStatusResponse extends ProtoAdapter<GetInteractiveStatusResponse> {
    public ProtoAdapter_GetInteractiveStatusResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetInteractiveStatusResponse.class);
    }

    @Override
    public int encodedSize(GetInteractiveStatusResponse value) {
      // Must match encode byte for byte; the size from the nested adapter covers status's tag,
      // length prefix and body.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + InteractiveStatusInfo.ADAPTER.encodedSizeWithTag(3, value.status)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetInteractiveStatusResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Writes status as a length-delimited nested message under tag 3.
      InteractiveStatusInfo.ADAPTER.encodeWithTag(writer, 3, value.status);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetInteractiveStatusResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An undefined ErrNo number is kept as a varint unknown field under tag 1, leaving
              // err_no at SUCCESS rather than failing the decode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Decodes the nested message from its length-prefixed bytes; a second tag 3 replaces the
          // earlier value through the setter.
          case 3: builder.status(InteractiveStatusInfo.ADAPTER.decode(reader)); break;
          case 4: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the unknown bytes the reader collected from skipped tags, after any enum values kept
      // in the catch.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetInteractiveStatusResponse redact(GetInteractiveStatusResponse value) {
      Builder builder = value.newBuilder();
      // Runs the nested status through its own adapter's redact, so its rules apply as well; the
      // null check skips replies that carry no status.
      if (builder.status != null) builder.status = InteractiveStatusInfo.ADAPTER.redact(builder.status);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetInteractiveStatusResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public InteractiveStatusInfo status;

    public Long seq_id;

    /**
     * status is not seeded here and starts as null.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      seq_id = DEFAULT_SEQ_ID;
    }

    /**
     * 返回错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder status(InteractiveStatusInfo status) {
      this.status = status;
      return this;
    }

    /**
     * 返回进度信息
     */
    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    @Override
    public GetInteractiveStatusResponse build() {
      // Unknown fields recorded on this builder are combined by buildUnknownFields and attached to
      // the new reply.
      return new GetInteractiveStatusResponse(err_no, err_tips, status, seq_id, super.buildUnknownFields());
    }
  }
}

/*
 * Carries the reply to an add-mark request as a protocol-buffer message: an error code, an error
 * text and the id of the new mark. newBuilder copies every field and the unknown bytes into a
 * Builder, and build makes a new immutable instance from it. The nested adapter encodes tags 1 to
 * 3 followed by the kept unknown bytes. Its decode starts from a fresh Builder, so input with no
 * tags at all decodes to err_no SUCCESS and empty strings.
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

import okio.ByteString;

public final class AddMarkResponse extends AndroidMessage<AddMarkResponse, AddMarkResponse.Builder> {
  public static final ProtoAdapter<AddMarkResponse> ADAPTER = new ProtoAdapter_AddMarkResponse();

  public static final Parcelable.Creator<AddMarkResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Because the Builder starts from this default, a response built or decoded without tag 1
   * reports SUCCESS. A caller cannot tell a missing error code from a real success.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_MARK_ID = "";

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
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mark_id;

  public AddMarkResponse(ErrNo err_no, String err_tips, String mark_id) {
    this(err_no, err_tips, mark_id, ByteString.EMPTY);
  }

  /**
   * Use the three-argument constructor for new messages; this form also takes the unknown-field
   * bytes that decode and build hand over.
   */
  public AddMarkResponse(ErrNo err_no, String err_tips, String mark_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.mark_id = mark_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.mark_id = mark_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AddMarkResponse)) return false;
    AddMarkResponse o = (AddMarkResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(mark_id, o.mark_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not computed. Fields are
    // folded in order err_no, err_tips, mark_id with factor 37, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (mark_id != null ? mark_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (mark_id != null) builder.append(", mark_id=").append(mark_id);
    // replace swaps the leading ", " for the class prefix. Example: err_no SUCCESS and mark_id
    // "m1" with err_tips null give "AddMarkResponse{err_no=SUCCESS, mark_id=m1}".
    return builder.replace(0, 2, "AddMarkResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AddMarkResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String mark_id;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      mark_id = DEFAULT_MARK_ID;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder mark_id(String mark_id) {
      this.mark_id = mark_id;
      return this;
    }

    @Override
    public AddMarkResponse build() {
      // super.buildUnknownFields supplies the unknown bytes added by newBuilder or decode, so they
      // survive the rebuild.
      return new AddMarkResponse(err_no, err_tips, mark_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AddMarkResponse extends ProtoAdapter<AddMarkResponse> {
    public ProtoAdapter_AddMarkResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, AddMarkResponse.class);
    }

    @Override
    public int encodedSize(AddMarkResponse value) {
      // This must match the byte count of encode exactly, so it lists the same three tags with the
      // same adapters, plus the unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.mark_id) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AddMarkResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.mark_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AddMarkResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // ErrNo.ADAPTER throws when the number read has no matching constant.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Instead of failing, an unrecognised error number is kept as a varint unknown field
              // under tag 1. err_no then keeps its SUCCESS default, but encoding again still
              // writes the original number from the unknown bytes.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.mark_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This returns the bytes gathered by readUnknownField for tags other than 1 to 3, plus the
      // varint added above for an unknown error code.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AddMarkResponse redact(AddMarkResponse value) {
      // Only the unknown bytes are removed, so an unrecognised error code kept there is lost while
      // the three known fields stay.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

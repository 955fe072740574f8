/*
 * Carries the reply to a delete-mark request as a protocol-buffer message: an error code and an
 * error text. newBuilder copies both fields and the unknown bytes into a Builder, and build makes
 * a new immutable instance from it. The adapter encodes tag 1, then tag 2, then the kept unknown
 * bytes. Its decode starts from a fresh Builder, so empty input decodes to err_no SUCCESS and
 * err_tips "".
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

public final class DeleteMarkResponse extends AndroidMessage<DeleteMarkResponse, DeleteMarkResponse.Builder> {
  public static final ProtoAdapter<DeleteMarkResponse> ADAPTER = new ProtoAdapter_DeleteMarkResponse();

  public static final Parcelable.Creator<DeleteMarkResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A response decoded without tag 1, or built without calling err_no, reports SUCCESS.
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

  public DeleteMarkResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * The unknown-field bytes passed here are written back out after both known fields, so tags this
   * class does not recognise survive decoding and re-encoding.
   */
  public DeleteMarkResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DeleteMarkResponse)) return false;
    DeleteMarkResponse o = (DeleteMarkResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, and 0 means not yet computed. err_no and then
    // err_tips are folded in with factor 37, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // The leading ", " of the first appended field is replaced by the prefix. Example: err_no
    // SUCCESS and err_tips "ok" give "DeleteMarkResponse{err_no=SUCCESS, err_tips=ok}", and two
    // null fields give "DeleteMarkResponse{}".
    return builder.replace(0, 2, "DeleteMarkResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DeleteMarkResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public DeleteMarkResponse build() {
      // super.buildUnknownFields supplies the unknown bytes gathered by newBuilder or decode, so
      // they carry into the new instance.
      return new DeleteMarkResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DeleteMarkResponse extends ProtoAdapter<DeleteMarkResponse> {
    public ProtoAdapter_DeleteMarkResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, DeleteMarkResponse.class);
    }

    @Override
    public int encodedSize(DeleteMarkResponse value) {
      // The sum must equal what encode writes, tag for tag, so keep this and encode in step when
      // adding a field.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeleteMarkResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeleteMarkResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // ErrNo.ADAPTER throws when the number read matches no constant.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised error number is kept as a varint unknown field under tag 1 rather
              // than failing the whole decode. err_no keeps its SUCCESS default, while re-encoding
              // still emits the original number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Returns the unknown bytes collected since beginMessage, including any error number added
      // above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DeleteMarkResponse redact(DeleteMarkResponse value) {
      // Both known fields are kept and the unknown bytes are dropped, which includes any
      // unrecognised error number stored there.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

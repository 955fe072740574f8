/*
 * Holds an immutable response with an error code and a tip string, and converts it to and from
 * protobuf bytes through the Wire library. The nested Builder starts from ErrNo.SUCCESS and an
 * empty tip, decode fills it tag by tag, and build() freezes the result. An error code the local
 * ErrNo enum does not define is kept as an unknown varint field rather than dropped, so
 * re-encoding reproduces it. Redaction only strips unknown fields, as neither known field is a
 * nested message.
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

public final class UpdateGroupInteractiveStatusResponse extends AndroidMessage<UpdateGroupInteractiveStatusResponse, UpdateGroupInteractiveStatusResponse.Builder> {
  /**
   * Declared before CREATOR, since static fields initialise in order and newCreator reads this
   * value.
   */
  public static final ProtoAdapter<UpdateGroupInteractiveStatusResponse> ADAPTER = new ProtoAdapter_UpdateGroupInteractiveStatusResponse();

  public static final Parcelable.Creator<UpdateGroupInteractiveStatusResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * An untouched builder yields SUCCESS, so a decoded response without tag 1 reports success; the
   * message constructor does not apply this default and accepts null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误信息,仅用于提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  public UpdateGroupInteractiveStatusResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * Both fields are stored as given, including null; no default is filled in here.
   */
  public UpdateGroupInteractiveStatusResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  /**
   * Copies both fields and the unknown bytes, so build() on an unchanged builder gives an equal
   * response.
   */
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
    if (!(other instanceof UpdateGroupInteractiveStatusResponse)) return false;
    UpdateGroupInteractiveStatusResponse o = (UpdateGroupInteractiveStatusResponse) other;
    // Unknown bytes count too, so responses that differ only in an unrecognised error code kept
    // there are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited hashCode field, where zero means not computed.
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
    // The leading ", " of the first part is replaced by the class name, e.g. err_no=SUCCESS with
    // an empty tip prints UpdateGroupInteractiveStatusResponse{err_no=SUCCESS, err_tips=}.
    return builder.replace(0, 2, "UpdateGroupInteractiveStatusResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateGroupInteractiveStatusResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // These starting values are what decode returns for any field missing from the input.
      err_no = DEFAULT_ERR_NO;
      err_tips = "";
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误信息,仅用于提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public UpdateGroupInteractiveStatusResponse build() {
      return new UpdateGroupInteractiveStatusResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateGroupInteractiveStatusResponse extends ProtoAdapter<UpdateGroupInteractiveStatusResponse> {
    public ProtoAdapter_UpdateGroupInteractiveStatusResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateGroupInteractiveStatusResponse.class);
    }

    @Override
    public int encodedSize(UpdateGroupInteractiveStatusResponse value) {
      // Kept in step with encode so a length prefix written for this message matches its bytes;
      // null fields add nothing.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateGroupInteractiveStatusResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Preserved unknown bytes, including any error code held back during decode, follow tags 1
      // and 2.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateGroupInteractiveStatusResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // For a number with no ErrNo constant the adapter throws
              // EnumConstantNotFoundException instead of returning.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is stored as a tag-1 varint unknown field, and err_no keeps its
              // earlier value, SUCCESS if none; e.g. an undefined code 99 leaves err_no at SUCCESS
              // and re-encodes as 99.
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
      // Adds the fields skipped by readUnknownField to any unrecognised error code already added
      // above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateGroupInteractiveStatusResponse redact(UpdateGroupInteractiveStatusResponse value) {
      Builder builder = value.newBuilder();
      // With no nested messages to redact, the copy differs from the input only by losing its
      // unknown bytes, including any unrecognised error code.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

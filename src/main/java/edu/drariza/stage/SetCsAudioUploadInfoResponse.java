/*
 * Defines the Wire protobuf reply message, with an ErrNo status (err_no) and a string (err_tips).
 * It follows the same immutable message, Builder and adapter pattern as the request. When
 * decoding, an err_no number that ErrNo has no constant for is kept as an unknown varint field,
 * not dropped, so re-encoding writes the same number back. An absent err_no decodes as
 * ErrNo.SUCCESS, so a reply with no status field reads as success.
 */
package edu.drariza.stage;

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

public final class SetCsAudioUploadInfoResponse extends AndroidMessage<SetCsAudioUploadInfoResponse, SetCsAudioUploadInfoResponse.Builder> {
  public static final ProtoAdapter<SetCsAudioUploadInfoResponse> ADAPTER = new ProtoAdapter_SetCsAudioUploadInfoResponse();

  public static final Parcelable.Creator<SetCsAudioUploadInfoResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from this, so a decoded reply with no tag 1 reports SUCCESS.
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

  public SetCsAudioUploadInfoResponse(ErrNo err_no, String err_tips) {
    // Creates the reply with no unknown fields.
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public SetCsAudioUploadInfoResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    // Both values are stored as given, including null; a null field is left out when encoded.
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
    if (!(other instanceof SetCsAudioUploadInfoResponse)) return false;
    SetCsAudioUploadInfoResponse o = (SetCsAudioUploadInfoResponse) other;
    // Includes the unknown fields, so an unrecognised err_no kept there makes two otherwise equal
    // replies differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Computed once and cached; a stored 0 counts as not yet computed.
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
    // Swaps the leading ", " for the class name; with err_no SUCCESS and err_tips "" this gives
    // "SetCsAudioUploadInfoResponse{err_no=" + SUCCESS + ", err_tips=}".
    return builder.replace(0, 2, "SetCsAudioUploadInfoResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SetCsAudioUploadInfoResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // Fills defaults so decoded fields are never null when their tags are absent.
      err_no = DEFAULT_ERR_NO;
      err_tips = "";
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
    public SetCsAudioUploadInfoResponse build() {
      return new SetCsAudioUploadInfoResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SetCsAudioUploadInfoResponse extends ProtoAdapter<SetCsAudioUploadInfoResponse> {
    public ProtoAdapter_SetCsAudioUploadInfoResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SetCsAudioUploadInfoResponse.class);
    }

    @Override
    public int encodedSize(SetCsAudioUploadInfoResponse value) {
      // Has to stay in step with encode() for the same tags, plus the unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SetCsAudioUploadInfoResponse value) throws IOException {
      // Writes err_no under tag 1 and err_tips under tag 2; a null value writes nothing.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SetCsAudioUploadInfoResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // The adapter throws when the number has no ErrNo constant. The catch stores that
              // number as a VARINT unknown field under tag 1, and err_no keeps its earlier value
              // (SUCCESS if none).
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag 2 overwrites the earlier value.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the bytes of tags skipped by readUnknownField to any unknown enum value already
      // added.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SetCsAudioUploadInfoResponse redact(SetCsAudioUploadInfoResponse value) {
      // Drops unknown fields, including an unrecognised err_no kept there, and leaves both known
      // fields as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

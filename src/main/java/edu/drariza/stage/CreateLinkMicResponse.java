/*
 * Defines an immutable protobuf response holding an error code, an error text and a link-mic id,
 * together with a Wire adapter, a Builder and an Android Parcelable creator that uses the same
 * adapter. Decoding fills a Builder that starts from defaults and overwrites each field whose tag
 * appears. Tags it does not recognise are kept as unknown-field bytes, and then build freezes the
 * result. Encoding writes tags 1 to 3 and then appends those saved bytes, so unrecognised data
 * survives a round trip.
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

public final class CreateLinkMicResponse extends AndroidMessage<CreateLinkMicResponse, CreateLinkMicResponse.Builder> {
  /**
   * Declared before CREATOR so that newCreator receives an initialised adapter; swapping the two
   * static fields would hand it null.
   */
  public static final ProtoAdapter<CreateLinkMicResponse> ADAPTER = new ProtoAdapter_CreateLinkMicResponse();

  public static final Parcelable.Creator<CreateLinkMicResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_LINK_MIC_ID = "";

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
  public final String link_mic_id;

  public CreateLinkMicResponse(ErrNo err_no, String err_tips, String link_mic_id) {
    this(err_no, err_tips, link_mic_id, ByteString.EMPTY);
  }

  public CreateLinkMicResponse(ErrNo err_no, String err_tips, String link_mic_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.link_mic_id = link_mic_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.link_mic_id = link_mic_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreateLinkMicResponse)) return false;
    CreateLinkMicResponse o = (CreateLinkMicResponse) other;
    // Unknown-field bytes take part in equality, so two responses with identical declared fields
    // but different extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(link_mic_id, o.link_mic_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and zero means not yet computed, so a
    // hash that really works out to zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    // Each present field is prefixed with ", ", and replacing the first two characters swaps that
    // leading separator for the class name: with only err_tips = "x" set the result is
    // CreateLinkMicResponse{err_tips=x}. With every field null, replace clamps to the empty buffer
    // and gives CreateLinkMicResponse{}.
    return builder.replace(0, 2, "CreateLinkMicResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_CreateLinkMicResponse extends ProtoAdapter<CreateLinkMicResponse> {
    public ProtoAdapter_CreateLinkMicResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, CreateLinkMicResponse.class);
    }

    @Override
    public int encodedSize(CreateLinkMicResponse value) {
      // Must total exactly what encode writes, field for field, or a buffer sized from this will
      // not match the bytes written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.link_mic_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CreateLinkMicResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.link_mic_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CreateLinkMicResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice is overwritten through its
      // setter, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An err_no number with no matching enum constant is stored as a varint unknown
              // field under tag 1 instead of failing the decode, so encode emits it again.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop, because it closes the message opened by beginMessage using the
      // same token and returns the bytes skipped by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CreateLinkMicResponse redact(CreateLinkMicResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CreateLinkMicResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String link_mic_id;

    /**
     * Defaults are set here, so a decoded response that lacks a tag gets SUCCESS or an empty
     * string rather than null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = DEFAULT_ERR_TIPS;
      link_mic_id = DEFAULT_LINK_MIC_ID;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    @Override
    public CreateLinkMicResponse build() {
      return new CreateLinkMicResponse(err_no, err_tips, link_mic_id, super.buildUnknownFields());
    }
  }
}

/*
 * Holds an immutable protocol-buffer reply made of an ErrNo code, an err_tips string and an
 * up_mic_user_id string, coded with the Wire library. The nested adapter writes them as tags 1 to
 * 3 followed by any preserved unknown bytes. It decodes into a Builder whose defaults, SUCCESS and
 * empty strings, fill any field missing from the input. newBuilder() and Builder.build() carry the
 * three fields and the unknown bytes in both directions, and CREATOR reuses the adapter for
 * Android Parcel transport.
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

public final class UpMicResponse extends AndroidMessage<UpMicResponse, UpMicResponse.Builder> {
  /**
   * Declared before CREATOR, which receives it during static initialisation; with the order
   * reversed CREATOR would get null.
   */
  public static final ProtoAdapter<UpMicResponse> ADAPTER = new ProtoAdapter_UpMicResponse();

  public static final Parcelable.Creator<UpMicResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches Builder's initial err_no, so a decoded response without tag 1 reads as SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_UP_MIC_USER_ID = "";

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
  public final String up_mic_user_id;

  /**
   * Leaves unknown fields empty; null arguments are accepted and count as equal to each other in
   * equals.
   */
  public UpMicResponse(ErrNo err_no, String err_tips, String up_mic_user_id) {
    this(err_no, err_tips, up_mic_user_id, ByteString.EMPTY);
  }

  public UpMicResponse(ErrNo err_no, String err_tips, String up_mic_user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.up_mic_user_id = up_mic_user_id;
  }

  /**
   * Copies the fields and unknown bytes, so build() on the result gives a response equal to this
   * one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.up_mic_user_id = up_mic_user_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpMicResponse)) return false;
    UpMicResponse o = (UpMicResponse) other;
    // Extra unknown bytes make two responses with the same known fields unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(up_mic_user_id, o.up_mic_user_id);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field, where 0 means not computed, so a true hash of 0 is
    // recomputed on each call. Each step is result*37 plus the next field's hash, with null
    // counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (up_mic_user_id != null ? up_mic_user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (up_mic_user_id != null) builder.append(", up_mic_user_id=").append(up_mic_user_id);
    // Swaps the first field's leading ", " for the class name; with all fields null the result is
    // UpMicResponse{}.
    return builder.replace(0, 2, "UpMicResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_UpMicResponse extends ProtoAdapter<UpMicResponse> {
    ProtoAdapter_UpMicResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpMicResponse.class);
    }

    @Override
    public int encodedSize(UpMicResponse value) {
      // Must equal the byte count that encode produces, so both methods have to list the same
      // tagged fields.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.up_mic_user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpMicResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.up_mic_user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpMicResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised code such as 99 is kept as varint field 1 = 99, and err_no stays
              // at its default SUCCESS unless an earlier tag 1 was recognised.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.up_mic_user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the message opened with token and merges the unknown bytes skipped by
      // readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpMicResponse redact(UpMicResponse value) {
      // Keeps all three fields and drops only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpMicResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String up_mic_user_id;

    /**
     * These starting values are what a decoded response reports for any tag absent from the input.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      up_mic_user_id = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder up_mic_user_id(String up_mic_user_id) {
      this.up_mic_user_id = up_mic_user_id;
      return this;
    }

    @Override
    public UpMicResponse build() {
      // Attaches the collected unknown fields so that re-encoding writes them back out.
      return new UpMicResponse(err_no, err_tips, up_mic_user_id, super.buildUnknownFields());
    }
  }
}

/*
 * Defines a protobuf response message, built on the Wire library, that holds an ErrNo error code
 * (tag 1), an error text (tag 2) and a nested Fsm message (tag 3). It can also be passed as an
 * Android Parcelable. The private adapter decodes through the Builder, which presets err_no to
 * SUCCESS and err_tips to "" but leaves latest_fsm null. An error code number that ErrNo does not
 * define does not make decoding fail; it is kept as an unknown field. Redaction recurses into the
 * nested Fsm through Fsm's own adapter.
 */
package edu.drariza.message;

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
import edu.drariza.common.Fsm;

import java.io.IOException;

import okio.ByteString;

public final class GetLatestFsmResponse extends AndroidMessage<GetLatestFsmResponse, GetLatestFsmResponse.Builder> {
  public static final ProtoAdapter<GetLatestFsmResponse> ADAPTER = new ProtoAdapter_GetLatestFsmResponse();

  public static final Parcelable.Creator<GetLatestFsmResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Because decode starts from a Builder, a response with no tag 1 reads as SUCCESS.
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

  /**
   * Has no default, so it is null whenever tag 3 is absent from the decoded bytes.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.Fsm#ADAPTER"
  )
  public final Fsm latest_fsm;

  public GetLatestFsmResponse(ErrNo err_no, String err_tips, Fsm latest_fsm) {
    this(err_no, err_tips, latest_fsm, ByteString.EMPTY);
  }

  public GetLatestFsmResponse(ErrNo err_no, String err_tips, Fsm latest_fsm,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.latest_fsm = latest_fsm;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.latest_fsm = latest_fsm;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetLatestFsmResponse)) return false;
    GetLatestFsmResponse o = (GetLatestFsmResponse) other;
    // The nested Fsm is compared through its own equals, and unknown fields must also match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(latest_fsm, o.latest_fsm);
  }

  @Override
  public int hashCode() {
    // The hash is memoized in the inherited field; a value of 0 triggers a recomputation that
    // folds in the nested Fsm's hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (latest_fsm != null ? latest_fsm.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (latest_fsm != null) builder.append(", latest_fsm=").append(latest_fsm);
    // Swaps the leading ", " of the first present field for the class prefix, so a response with
    // only err_no set prints as "GetLatestFsmResponse{err_no=…}".
    return builder.replace(0, 2, "GetLatestFsmResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetLatestFsmResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Fsm latest_fsm;

    /**
     * latest_fsm is left unset, so it stays null until a setter or tag 3 provides one.
     */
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

    public Builder latest_fsm(Fsm latest_fsm) {
      this.latest_fsm = latest_fsm;
      return this;
    }

    @Override
    public GetLatestFsmResponse build() {
      // Carries over unknown fields, including error codes that ErrNo could not map during decode.
      return new GetLatestFsmResponse(err_no, err_tips, latest_fsm, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetLatestFsmResponse extends ProtoAdapter<GetLatestFsmResponse> {
    ProtoAdapter_GetLatestFsmResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetLatestFsmResponse.class);
    }

    @Override
    public int encodedSize(GetLatestFsmResponse value) {
      // For tag 3, Fsm.ADAPTER sizes the tag, the length prefix and the nested body, so this sum
      // stays in step with encode.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Fsm.ADAPTER.encodedSizeWithTag(3, value.latest_fsm)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetLatestFsmResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Fsm.ADAPTER.encodeWithTag(writer, 3, value.latest_fsm);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetLatestFsmResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // ErrNo.ADAPTER throws EnumConstantNotFoundException for a number it does not define.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is stored under tag 1 as a varint, so re-encoding writes it back.
              // err_no keeps its earlier value, which is SUCCESS if no valid code came first.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // The nested Fsm is decoded by its own adapter from the length-delimited bytes of tag 3.
          case 3: builder.latest_fsm(Fsm.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetLatestFsmResponse redact(GetLatestFsmResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested message gets redacted; err_no and err_tips are kept as they are.
      if (builder.latest_fsm != null) builder.latest_fsm = Fsm.ADAPTER.redact(builder.latest_fsm);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

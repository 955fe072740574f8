/*
 * Represents a reply carrying an error code, an error text and a classroom token, and converts it
 * to and from protobuf bytes and Android parcels. The nested adapter writes the fields by tag
 * number and reads them back into a Builder. The immutable message also hands out a Builder
 * through newBuilder for edits. Tags and enum numbers it does not recognize while decoding are
 * kept as unknown-field bytes, so decoding and then re-encoding keeps them.
 */
package edu.drariza.common;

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

import okio.ByteString;

public final class GetClassroomTokenResponse extends AndroidMessage<GetClassroomTokenResponse, GetClassroomTokenResponse.Builder> {
  public static final ProtoAdapter<GetClassroomTokenResponse> ADAPTER = new ProtoAdapter_GetClassroomTokenResponse();

  /**
   * Parcels are read by decoding with ADAPTER, so any change to the adapter also changes what
   * parcels carry.
   */
  public static final Parcelable.Creator<GetClassroomTokenResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT constants match the Builder's starting values, but the Builder sets its own
   * literals, so changing a constant alone does not change decoding.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_CLASSROOM_TOKEN = "";

  @WireField(
      tag = 1,
      adapter = "com.drariza.developer.base.auth.token.ErrNo#ADAPTER"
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
  public final String classroom_token;

  /**
   * Nulls are stored as given here, unlike the Builder path, which starts from SUCCESS and empty
   * strings.
   */
  public GetClassroomTokenResponse(ErrNo err_no, String err_tips, String classroom_token) {
    this(err_no, err_tips, classroom_token, ByteString.EMPTY);
  }

  public GetClassroomTokenResponse(ErrNo err_no, String err_tips, String classroom_token,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.classroom_token = classroom_token;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.classroom_token = classroom_token;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetClassroomTokenResponse)) return false;
    GetClassroomTokenResponse o = (GetClassroomTokenResponse) other;
    // Unknown bytes take part in equality, so two replies with the same three fields but different
    // unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(classroom_token, o.classroom_token);
  }

  @Override
  public int hashCode() {
    // The inherited cache is 0 until first computed, and a result that really is 0 is recomputed
    // on every call; with unknown-field hash u the result is ((u*37 + a)*37 + b)*37 + c, where a
    // null field contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (classroom_token != null ? classroom_token.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (classroom_token != null) builder.append(", classroom_token=").append(classroom_token);
    // Each present field is prefixed with ", " and the first two characters are then swapped for
    // the header; with every field null the buffer is empty, replace clamps to its length, and the
    // result is GetClassroomTokenResponse{}.
    return builder.replace(0, 2, "GetClassroomTokenResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetClassroomTokenResponse extends ProtoAdapter<GetClassroomTokenResponse> {
    public ProtoAdapter_GetClassroomTokenResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetClassroomTokenResponse.class);
    }

    @Override
    public int encodedSize(GetClassroomTokenResponse value) {
      // Must add up exactly what encode writes, since a writer nesting this message uses it as the
      // length prefix; a null field adds 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.classroom_token)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetClassroomTokenResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.classroom_token);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetClassroomTokenResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields after the
      // loop, and nextTag returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.classroom_token(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped fields are buffered by the reader and collected when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetClassroomTokenResponse redact(GetClassroomTokenResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetClassroomTokenResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String classroom_token;

    /**
     * Decoding starts from these values, so a reply that omits a field yields SUCCESS or an empty
     * string instead of null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      classroom_token = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder classroom_token(String classroom_token) {
      this.classroom_token = classroom_token;
      return this;
    }

    @Override
    public GetClassroomTokenResponse build() {
      // buildUnknownFields packages whatever addUnknownField and addUnknownFields collected,
      // including the saved enum numbers.
      return new GetClassroomTokenResponse(err_no, err_tips, classroom_token, super.buildUnknownFields());
    }
  }
}

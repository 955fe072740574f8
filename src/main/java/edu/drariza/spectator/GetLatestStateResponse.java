/*
 * Carries an error number, an error text and an optional SpectatorState as a protobuf response,
 * using the same adapter and Builder pattern as the request message. Decoding reads tags 1, 2 and
 * 11 into a Builder that starts at ErrNo.SUCCESS, an empty text and no state, so a field missing
 * from the bytes comes out as one of those values. Tags the code does not know are kept as unknown
 * bytes, as are error numbers that ErrNo cannot map, and encoding writes those bytes back after
 * the known fields.
 */
package edu.drariza.spectator;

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

public final class GetLatestStateResponse extends AndroidMessage<GetLatestStateResponse, GetLatestStateResponse.Builder> {
  public static final ProtoAdapter<GetLatestStateResponse> ADAPTER = new ProtoAdapter_GetLatestStateResponse();

  public static final Parcelable.Creator<GetLatestStateResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This is the same value the Builder starts with, so a response whose bytes omit tag 1 reads as
   * success.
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
   * 最新的状态
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.spectator.SpectatorState#ADAPTER"
  )
  public final SpectatorState latest_state;

  public GetLatestStateResponse(ErrNo err_no, String err_tips, SpectatorState latest_state) {
    this(err_no, err_tips, latest_state, ByteString.EMPTY);
  }

  public GetLatestStateResponse(ErrNo err_no, String err_tips, SpectatorState latest_state,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.latest_state = latest_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.latest_state = latest_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetLatestStateResponse)) return false;
    GetLatestStateResponse o = (GetLatestStateResponse) other;
    // Unknown bytes are compared first, so two responses with equal fields but different unknown
    // fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(latest_state, o.latest_state);
  }

  @Override
  public int hashCode() {
    // Uses the same cached scheme as the request: 0 means not yet computed, each field is folded
    // in by multiplying by 37, a null field adds 0, and the nested state contributes its own
    // hashCode.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (latest_state != null ? latest_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (latest_state != null) builder.append(", latest_state=").append(latest_state);
    return builder.replace(0, 2, "GetLatestStateResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetLatestStateResponse extends ProtoAdapter<GetLatestStateResponse> {
    public ProtoAdapter_GetLatestStateResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetLatestStateResponse.class);
    }

    @Override
    public int encodedSize(GetLatestStateResponse value) {
      // The nested state is sized through SpectatorState's adapter with tag 11, so its tag and
      // length prefix are counted along with its body.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + SpectatorState.ADAPTER.encodedSizeWithTag(11, value.latest_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetLatestStateResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      SpectatorState.ADAPTER.encodeWithTag(writer, 11, value.latest_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetLatestStateResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A number with no matching ErrNo constant raises EnumConstantNotFoundException. The raw
          // number is then stored as an unknown varint under tag 1, and err_no keeps its current
          // value, which is SUCCESS unless an earlier tag 1 set it. On encode, the original number
          // is written again after the known fields.
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag 11 replaces the earlier state rather than merging into it.
          case 11: builder.latest_state(SpectatorState.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetLatestStateResponse redact(GetLatestStateResponse value) {
      Builder builder = value.newBuilder();
      // Unlike the request, redaction goes into the nested state through its adapter before
      // dropping this message's unknown fields; err_no and err_tips are kept unchanged.
      if (builder.latest_state != null) builder.latest_state = SpectatorState.ADAPTER.redact(builder.latest_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetLatestStateResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public SpectatorState latest_state;

    /**
     * latest_state is left null here, so toString leaves it out, and Wire's tag encoders write
     * nothing for it.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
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

    /**
     * 最新的状态
     */
    public Builder latest_state(SpectatorState latest_state) {
      this.latest_state = latest_state;
      return this;
    }

    @Override
    public GetLatestStateResponse build() {
      return new GetLatestStateResponse(err_no, err_tips, latest_state, super.buildUnknownFields());
    }
  }
}

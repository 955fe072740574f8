/*
 * Immutable protobuf message holding the result of a latest-user-state request: an error code, an
 * error text and an optional UserState. Values are made through the Builder, which starts from
 * ErrNo.SUCCESS and an empty tip, or decoded by the nested adapter. newBuilder copies every field,
 * plus unknown fields, back into a Builder so a value can be changed and rebuilt. ADAPTER drives
 * encoding, decoding, sizing and redaction, and CREATOR reuses it so Android parcels carry the
 * same wire bytes. Tags the decoder does not recognise are kept and written back out on encode.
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
import edu.drariza.common.UserState;

import java.io.IOException;

import okio.ByteString;

public final class GetLatestUserStateResponse extends AndroidMessage<GetLatestUserStateResponse, GetLatestUserStateResponse.Builder> {
  /**
   * Declared before CREATOR because CREATOR is built from it during static initialisation;
   * reversing the two would hand a null adapter to newCreator.
   */
  public static final ProtoAdapter<GetLatestUserStateResponse> ADAPTER = new ProtoAdapter_GetLatestUserStateResponse();

  public static final Parcelable.Creator<GetLatestUserStateResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These equal the values the Builder constructor assigns, so a decoded message that lacks tag 1
   * or tag 2 ends up with them.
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
   * latest user state
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserState#ADAPTER"
  )
  public final UserState latest_user_state;

  /**
   * Convenience form with no unknown fields; any field may be null, and a null field is skipped
   * when encoding.
   */
  public GetLatestUserStateResponse(ErrNo err_no, String err_tips, UserState latest_user_state) {
    this(err_no, err_tips, latest_user_state, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not know, so that re-encoding
   * reproduces them.
   */
  public GetLatestUserStateResponse(ErrNo err_no, String err_tips, UserState latest_user_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.latest_user_state = latest_user_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.latest_user_state = latest_user_state;
    // Carries the unknown fields over, so a message rebuilt from this builder re-encodes the same
    // extra tags.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetLatestUserStateResponse)) return false;
    GetLatestUserStateResponse o = (GetLatestUserStateResponse) other;
    // Unknown fields count toward equality, so equal known fields with different extra tags are
    // not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(latest_user_state, o.latest_user_state);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache inherited from Message in which 0 means not yet computed, so a hash that
    // really is 0 is recomputed on every call. Each field is folded in as result*37 plus its hash,
    // with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (latest_user_state != null ? latest_user_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (latest_user_state != null) builder.append(", latest_user_state=").append(latest_user_state);
    // Each present field was appended with a leading ", ", so replacing the first two characters
    // with the prefix removes the first separator; with no fields the result is
    // "GetLatestUserStateResponse{}".
    return builder.replace(0, 2, "GetLatestUserStateResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetLatestUserStateResponse extends ProtoAdapter<GetLatestUserStateResponse> {
    public ProtoAdapter_GetLatestUserStateResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetLatestUserStateResponse.class);
    }

    @Override
    public int encodedSize(GetLatestUserStateResponse value) {
      // Must agree with encode field by field. Each term covers the tag key plus the payload and
      // is 0 for a null field; for example, err_tips "ok" costs 1 key byte + 1 length byte + 2
      // bytes = 4.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserState.ADAPTER.encodedSizeWithTag(3, value.latest_user_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetLatestUserStateResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserState.ADAPTER.encodeWithTag(writer, 3, value.latest_user_state);
      // Unknown bytes are appended raw after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetLatestUserStateResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice overwrites the earlier
      // value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that ErrNo does not define is kept as an unknown varint under tag 1
              // instead of failing the decode. err_no keeps its prior value (SUCCESS if tag 1 had
              // not been seen), and re-encoding writes the original number back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.latest_user_state(UserState.ADAPTER.decode(reader)); break;
          default: {
            // Skipped tags are buffered by the reader and collected by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetLatestUserStateResponse redact(GetLatestUserStateResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested state so that its redacted fields are stripped too; the
      // error code and text pass through unchanged.
      if (builder.latest_user_state != null) builder.latest_user_state = UserState.ADAPTER.redact(builder.latest_user_state);
      // Unknown fields are dropped, since this adapter cannot tell what they contain.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetLatestUserStateResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserState latest_user_state;

    public Builder() {
      // latest_user_state is left null, meaning absent, so it is not encoded unless it is set.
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
     * latest user state
     */
    public Builder latest_user_state(UserState latest_user_state) {
      this.latest_user_state = latest_user_state;
      return this;
    }

    @Override
    public GetLatestUserStateResponse build() {
      // Neither the setters nor build check for null, so null values pass straight into the
      // message.
      return new GetLatestUserStateResponse(err_no, err_tips, latest_user_state, super.buildUnknownFields());
    }
  }
}

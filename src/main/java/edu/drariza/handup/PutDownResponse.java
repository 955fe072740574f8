/*
 * Defines an immutable protobuf reply holding an ErrNo code (tag 1), an err_tips string (tag 2)
 * and a nested UserHandUpAttr (tag 3), together with raw bytes for unrecognised fields. Builder
 * holds the values, starting at SUCCESS and "", and build() turns them into the reply. The nested
 * adapter is used for sizing, encoding, decoding, redaction and the Parcelable creator. The nested
 * attribute is handled by UserHandUpAttr's adapter at every step. An err_no number outside ErrNo
 * is preserved as an unknown field instead of failing the decode.
 */
package edu.drariza.handup;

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
import edu.drariza.common.UserHandUpAttr;

import java.io.IOException;

import okio.ByteString;

public final class PutDownResponse extends AndroidMessage<PutDownResponse, PutDownResponse.Builder> {
  /**
   * Must be created before CREATOR because CREATOR's initialiser reads it, and static
   * initialisation follows declaration order.
   */
  public static final ProtoAdapter<PutDownResponse> ADAPTER = new ProtoAdapter_PutDownResponse();

  public static final Parcelable.Creator<PutDownResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  /**
   * Equals the empty string that Builder starts err_tips from, so an omitted tag 2 decodes to this
   * value.
   */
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserHandUpAttr#ADAPTER"
  )
  public final UserHandUpAttr user_hand_up_attr;

  public PutDownResponse(ErrNo err_no, String err_tips, UserHandUpAttr user_hand_up_attr) {
    // Stores an empty unknown-field set. Fields are kept exactly as passed, so nulls are possible
    // here, and encode skips them.
    this(err_no, err_tips, user_hand_up_attr, ByteString.EMPTY);
  }

  public PutDownResponse(ErrNo err_no, String err_tips, UserHandUpAttr user_hand_up_attr,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_hand_up_attr = user_hand_up_attr;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.user_hand_up_attr = user_hand_up_attr;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PutDownResponse)) return false;
    PutDownResponse o = (PutDownResponse) other;
    // Equality compares the unknown bytes as well as the three fields, so a preserved unmapped
    // err_no makes otherwise equal replies unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_hand_up_attr, o.user_hand_up_attr);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The result is cached in the inherited hashCode field, and zero stands for not yet computed.
    // Multiplying by 37 at each step makes the field order matter.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (user_hand_up_attr != null ? user_hand_up_attr.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (user_hand_up_attr != null) builder.append(", user_hand_up_attr=").append(user_hand_up_attr);
    // Each non-null field adds ", name=value", and the first ", " is swapped for the prefix. For
    // example, err_tips "busy" alone becomes "PutDownResponse{err_tips=busy}".
    return builder.replace(0, 2, "PutDownResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_PutDownResponse extends ProtoAdapter<PutDownResponse> {
    public ProtoAdapter_PutDownResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PutDownResponse.class);
    }

    @Override
    public int encodedSize(PutDownResponse value) {
      // Null fields add no bytes. If this total drifts from what encode writes, length-prefixed
      // framing of this message would be wrong.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserHandUpAttr.ADAPTER.encodedSizeWithTag(3, value.user_hand_up_attr)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PutDownResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserHandUpAttr.ADAPTER.encodeWithTag(writer, 3, value.user_hand_up_attr);
      // Written after the known fields, so unmapped err_no values and other unrecognised fields
      // round-trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PutDownResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until -1, which marks the end of this message's bounds. Fields can arrive in any
      // order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmapped ErrNo number is kept under tag 1 as an unknown varint, and err_no
              // stays at its current value. With a fresh Builder that value is SUCCESS, regardless
              // of what the wire actually carried.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // If tag 3 appears more than once, the last decoded value wins, because the setter
          // overwrites the previous one.
          case 3: builder.user_hand_up_attr(UserHandUpAttr.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PutDownResponse redact(PutDownResponse value) {
      Builder builder = value.newBuilder();
      // The nested attribute is redacted by its own adapter before this reply's unknown fields are
      // cleared. err_no and err_tips pass through unchanged.
      if (builder.user_hand_up_attr != null) builder.user_hand_up_attr = UserHandUpAttr.ADAPTER.redact(builder.user_hand_up_attr);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PutDownResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserHandUpAttr user_hand_up_attr;

    public Builder() {
      // user_hand_up_attr has no default and stays null, so a reply without tag 3 decodes to null
      // and re-encodes without it.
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

    public Builder user_hand_up_attr(UserHandUpAttr user_hand_up_attr) {
      this.user_hand_up_attr = user_hand_up_attr;
      return this;
    }

    @Override
    public PutDownResponse build() {
      return new PutDownResponse(err_no, err_tips, user_hand_up_attr, super.buildUnknownFields());
    }
  }
}

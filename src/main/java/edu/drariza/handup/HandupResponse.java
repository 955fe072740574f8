/*
 * Defines an immutable protobuf reply with three fields: an ErrNo result under tag 1, an err_tips
 * string under tag 2, and a nested UserHandUpAttr under tag 3. Any unrecognised fields are kept as
 * raw bytes. The nested adapter encodes the fields in tag order followed by the unknown bytes. Its
 * decode fills a Builder whose defaults are SUCCESS and "", so a reply that omits tag 1 reads as
 * SUCCESS. Numeric err_no values that ErrNo cannot map are kept as unknown fields rather than
 * rejected. Encoding and redaction of the nested attribute are delegated to UserHandUpAttr's own
 * adapter.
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

public final class HandupResponse extends AndroidMessage<HandupResponse, HandupResponse.Builder> {
  public static final ProtoAdapter<HandupResponse> ADAPTER = new ProtoAdapter_HandupResponse();

  public static final Parcelable.Creator<HandupResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the value that Builder's constructor sets, so an absent tag 1 and this default agree.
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserHandUpAttr#ADAPTER"
  )
  public final UserHandUpAttr user_hand_up_attr;

  public HandupResponse(ErrNo err_no, String err_tips, UserHandUpAttr user_hand_up_attr) {
    this(err_no, err_tips, user_hand_up_attr, ByteString.EMPTY);
  }

  public HandupResponse(ErrNo err_no, String err_tips, UserHandUpAttr user_hand_up_attr,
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
    if (!(other instanceof HandupResponse)) return false;
    HandupResponse o = (HandupResponse) other;
    // The comparison includes unknown bytes, so an err_no value that was kept as unknown makes two
    // otherwise equal replies differ.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_hand_up_attr, o.user_hand_up_attr);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is computed once and cached in the inherited field. A zero result is
    // indistinguishable from "not computed" and is recalculated on each call.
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
    // The leading ", " of the first present field is overwritten by the prefix. For example,
    // err_no SUCCESS alone gives "HandupResponse{err_no=SUCCESS}", and all-null fields give
    // "HandupResponse{}".
    return builder.replace(0, 2, "HandupResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_HandupResponse extends ProtoAdapter<HandupResponse> {
    public ProtoAdapter_HandupResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, HandupResponse.class);
    }

    @Override
    public int encodedSize(HandupResponse value) {
      // A null user_hand_up_attr contributes zero bytes. The nested size includes its own tag and
      // length prefix, and the total must stay in step with encode.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserHandUpAttr.ADAPTER.encodedSizeWithTag(3, value.user_hand_up_attr)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HandupResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserHandUpAttr.ADAPTER.encodeWithTag(writer, 3, value.user_hand_up_attr);
      // Unknown bytes are appended after the known fields, which includes any err_no number that
      // decode could not map to a constant.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HandupResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags are read in whatever order they arrive until the message's end, and -1 marks that
      // end.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no ErrNo constant is kept as an unknown varint under tag 1, so it is
              // written back on re-encode. err_no itself keeps its previous value, which is
              // SUCCESS for a fresh Builder, so callers see SUCCESS even though the wire carried
              // another number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // The nested message is decoded by its own adapter. If tag 3 appears more than once, the
          // later value replaces the earlier one because the setter simply overwrites it.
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
    public HandupResponse redact(HandupResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested attribute, which lets that type apply its own rules,
      // and then drops this reply's unknown fields. err_no and err_tips are kept.
      if (builder.user_hand_up_attr != null) builder.user_hand_up_attr = UserHandUpAttr.ADAPTER.redact(builder.user_hand_up_attr);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<HandupResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserHandUpAttr user_hand_up_attr;

    public Builder() {
      // user_hand_up_attr is left null, so a reply without tag 3 decodes to null, and encode then
      // omits the field.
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
    public HandupResponse build() {
      return new HandupResponse(err_no, err_tips, user_hand_up_attr, super.buildUnknownFields());
    }
  }
}

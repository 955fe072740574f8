/*
 * Holds the reply to a query for one user's hand-up state as an immutable Wire protobuf message:
 * an error code (tag 1), an error text (tag 2) and a nested UserHandUpAttr (tag 3). Instances come
 * from the constructors or from Builder, and ADAPTER turns them into protobuf bytes and back;
 * CREATOR reuses that adapter to make the message Parcelable. Decoding fills a fresh Builder tag
 * by tag, so fields missing from the input keep the Builder defaults. Tags the adapter does not
 * recognise are kept as raw unknown-field bytes and written back unchanged on encode.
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

public final class GetUserHandupResponse extends AndroidMessage<GetUserHandupResponse, GetUserHandupResponse.Builder> {
  /**
   * ADAPTER must be assigned before CREATOR, because newCreator receives it and static fields
   * initialise in textual order.
   */
  public static final ProtoAdapter<GetUserHandupResponse> ADAPTER = new ProtoAdapter_GetUserHandupResponse();

  public static final Parcelable.Creator<GetUserHandupResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what the Builder constructor sets; the public constructors do not apply
   * them, so a message built directly may hold nulls.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误描述
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 用户举手身份信息
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserHandUpAttr#ADAPTER"
  )
  public final UserHandUpAttr user_hand_up_attr;

  public GetUserHandupResponse(ErrNo err_no, String err_tips, UserHandUpAttr user_hand_up_attr) {
    this(err_no, err_tips, user_hand_up_attr, ByteString.EMPTY);
  }

  /**
   * unknownFields carries the bytes of fields this class does not model; encode appends them
   * verbatim.
   */
  public GetUserHandupResponse(ErrNo err_no, String err_tips, UserHandUpAttr user_hand_up_attr,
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
    // Copying unknown fields makes newBuilder().build() equal to the original message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserHandupResponse)) return false;
    GetUserHandupResponse o = (GetUserHandupResponse) other;
    // Unknown fields take part in equality, so two replies with identical known fields but
    // different unrecognised bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_hand_up_attr, o.user_hand_up_attr);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; 0 means not yet computed, so a true hash
    // of 0 is simply recomputed on each call.
    int result = hashCode;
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
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix, e.g. ", err_no=SUCCESS" becomes "GetUserHandupResponse{err_no=SUCCESS}"; with
    // every field null the result is "GetUserHandupResponse{}".
    return builder.replace(0, 2, "GetUserHandupResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserHandupResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserHandUpAttr user_hand_up_attr;

    /**
     * Decoding starts from these values, so an empty input yields err_no SUCCESS, err_tips "" and
     * a null user_hand_up_attr.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误描述
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 用户举手身份信息
     */
    public Builder user_hand_up_attr(UserHandUpAttr user_hand_up_attr) {
      this.user_hand_up_attr = user_hand_up_attr;
      return this;
    }

    @Override
    public GetUserHandupResponse build() {
      return new GetUserHandupResponse(err_no, err_tips, user_hand_up_attr, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserHandupResponse extends ProtoAdapter<GetUserHandupResponse> {
    public ProtoAdapter_GetUserHandupResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserHandupResponse.class);
    }

    @Override
    public int encodedSize(GetUserHandupResponse value) {
      // A null field adds 0 bytes; the sum must match exactly what encode writes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserHandUpAttr.ADAPTER.encodedSizeWithTag(3, value.user_hand_up_attr)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserHandupResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserHandUpAttr.ADAPTER.encodeWithTag(writer, 3, value.user_hand_up_attr);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserHandupResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the end of this message is reached.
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
          // If a tag appears more than once, the last occurrence wins.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_hand_up_attr(UserHandUpAttr.ADAPTER.decode(reader)); break;
          default: {
            // The skipped field is buffered by the reader and handed back by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // This must follow the loop, because the token closes the message that beginMessage opened.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserHandupResponse redact(GetUserHandupResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested attribute is passed to its own adapter's redact; err_no and err_tips are
      // copied as they are, and all unknown fields are dropped.
      if (builder.user_hand_up_attr != null) builder.user_hand_up_attr = UserHandUpAttr.ADAPTER.redact(builder.user_hand_up_attr);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

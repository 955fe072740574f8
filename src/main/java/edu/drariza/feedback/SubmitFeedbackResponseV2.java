/*
 * Carries a feedback-submission response with an ErrNo code under tag 1 and two strings under tags
 * 2 and 3, and serialises it with Wire. The public final fields cannot change after construction,
 * so edits copy the instance into a Builder with newBuilder and then call build(). Encoding and
 * decoding go through the private adapter. That adapter also supplies the Parcelable CREATOR, so
 * Android parcels hold the protobuf bytes. Tags that the adapter does not recognise are kept as
 * raw bytes and written out again.
 */
package edu.drariza.feedback;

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

public final class SubmitFeedbackResponseV2 extends AndroidMessage<SubmitFeedbackResponseV2, SubmitFeedbackResponseV2.Builder> {
  public static final ProtoAdapter<SubmitFeedbackResponseV2> ADAPTER = new ProtoAdapter_SubmitFeedbackResponseV2();

  /**
   * The creator decodes parcels through ADAPTER, so it must stay in step with the adapter's tag
   * layout.
   */
  public static final Parcelable.Creator<SubmitFeedbackResponseV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder default; a message decoded from bytes that lack tag 1 ends up with this code.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_MESSAGE = "";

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
  public final String message;

  public SubmitFeedbackResponseV2(ErrNo err_no, String err_tips, String message) {
    this(err_no, err_tips, message, ByteString.EMPTY);
  }

  /**
   * super stores unknownFields for unknownFields(), which equals, hashCode, encode and newBuilder
   * all read.
   */
  public SubmitFeedbackResponseV2(ErrNo err_no, String err_tips, String message, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.message = message;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.message = message;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitFeedbackResponseV2)) return false;
    SubmitFeedbackResponseV2 o = (SubmitFeedbackResponseV2) other;
    // Unknown fields are compared first, and Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(message, o.message);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A computed hash of 0 cannot be told apart from "not cached", so it is recomputed on each
    // call.
    if (result == 0) {
      result = unknownFields().hashCode();
      // Running value times 37 plus the next field's hash, with null counting as 0; the order of
      // fields fixes the result.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (message != null ? message.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (message != null) builder.append(", message=").append(message);
    // replace(0, 2, ...) swaps the leading ", " of the first present field for the class prefix,
    // so with only message "hi" set the result is "SubmitFeedbackResponseV2{message=hi}".
    return builder.replace(0, 2, "SubmitFeedbackResponseV2{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitFeedbackResponseV2, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String message;

    /**
     * Presetting the defaults means decode only overwrites the tags that actually appear.
     */
    public Builder() {
      this.err_no = DEFAULT_ERR_NO;
      this.err_tips = DEFAULT_ERR_TIPS;
      this.message = DEFAULT_MESSAGE;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    @Override
    public SubmitFeedbackResponseV2 build() {
      // Unknown bytes collected on the Builder become part of the new instance.
      return new SubmitFeedbackResponseV2(err_no, err_tips, message, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitFeedbackResponseV2 extends ProtoAdapter<SubmitFeedbackResponseV2> {
    public ProtoAdapter_SubmitFeedbackResponseV2() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitFeedbackResponseV2.class);
    }

    @Override
    public int encodedSize(SubmitFeedbackResponseV2 value) {
      // This must match encode term for term; Wire uses it when writing a length prefix before the
      // bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.message)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitFeedbackResponseV2 value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.message);
      // Unknown bytes are appended last, each already holding its own tag and wire type.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitFeedbackResponseV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number outside ErrNo is stored as an unknown varint field under tag 1, so
              // re-encoding keeps it while err_no stays at its earlier value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.message(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The skipped field is recorded by the reader and returned by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitFeedbackResponseV2 redact(SubmitFeedbackResponseV2 value) {
      // Redaction strips only the unknown bytes, because no field here is flagged as redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

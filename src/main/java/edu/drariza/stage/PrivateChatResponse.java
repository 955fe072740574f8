/*
 * Immutable Wire protobuf message with an error code under tag 1 and an error text under tag 2. It
 * can be passed between Android components as a Parcelable through CREATOR, which reads and writes
 * through ADAPTER. Instances come from the constructors, from Builder.build, or from the adapter's
 * decode, which fills a Builder one tag at a time. newBuilder copies a message back into a Builder
 * so a changed copy can be built. The adapter writes tag 1, then tag 2, then any preserved unknown
 * bytes.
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

public final class PrivateChatResponse extends AndroidMessage<PrivateChatResponse, PrivateChatResponse.Builder> {
  /**
   * ADAPTER is declared before CREATOR because static fields initialise in declaration order, and
   * newCreator must receive a non-null adapter.
   */
  public static final ProtoAdapter<PrivateChatResponse> ADAPTER = new ProtoAdapter_PrivateChatResponse();

  public static final Parcelable.Creator<PrivateChatResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what Builder starts with, but the constructors do not apply them, so a
   * null passed in directly stays null.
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

  public PrivateChatResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public PrivateChatResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    // The superclass keeps the unknown-field bytes, which encode appends after the known fields
    // and equals and hashCode include.
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Copying the unknown fields keeps bytes from unrecognised tags across a newBuilder and build
    // round trip.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PrivateChatResponse)) return false;
    PrivateChatResponse o = (PrivateChatResponse) other;
    // Unknown fields take part in equality, so two messages with the same err_no and err_tips but
    // different unrecognised bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a message
    // whose hash works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Every appended part begins with ", ", and replacing the first two characters turns that
    // separator into the class name, giving for example "PrivateChatResponse{err_no=SUCCESS,
    // err_tips=}". If both fields are null, the empty builder becomes "PrivateChatResponse{}".
    return builder.replace(0, 2, "PrivateChatResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PrivateChatResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    /**
     * Because of these starting values, a decoded message whose input lacks tag 1 or tag 2 gets
     * SUCCESS or the empty string, not null.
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

    @Override
    public PrivateChatResponse build() {
      return new PrivateChatResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PrivateChatResponse extends ProtoAdapter<PrivateChatResponse> {
    public ProtoAdapter_PrivateChatResponse() {
      // LENGTH_DELIMITED is the wire type used when this message is embedded in another message.
      super(FieldEncoding.LENGTH_DELIMITED, PrivateChatResponse.class);
    }

    @Override
    public int encodedSize(PrivateChatResponse value) {
      // This sum must match exactly what encode writes, since writers use it to build the length
      // prefix.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PrivateChatResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PrivateChatResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that ErrNo does not know is kept as a varint unknown field under
              // tag 1, so re-encoding still carries it. err_no keeps the value it had before,
              // which is SUCCESS unless an earlier tag 1 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The skipped field is buffered by the reader and comes back from
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PrivateChatResponse redact(PrivateChatResponse value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown fields; err_no and err_tips pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds a reply made of an ErrNo code, a tips string and a list of EnvelopeReceiveInfo records,
 * and converts it to and from the protobuf wire format. Messages are immutable. Changes go through
 * newBuilder, which copies every field and the retained unknown bytes into a Builder, and then
 * build, which creates a new message. The nested adapter's decode fills a fresh Builder tag by
 * tag. Its encode writes tags 1 to 3 and then any unknown bytes, and encodedSize has to add up the
 * same parts.
 */
package edu.drariza.envelope;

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
import java.util.List;

import okio.ByteString;

@SuppressWarnings("unchecked")
public final class EnvelopeBarrageListResponse extends AndroidMessage<EnvelopeBarrageListResponse, EnvelopeBarrageListResponse.Builder> {
  /**
   * ADAPTER must be declared before CREATOR because CREATOR is built from it, and static fields
   * initialise in declaration order.
   */
  public static final ProtoAdapter<EnvelopeBarrageListResponse> ADAPTER = new ProtoAdapter_EnvelopeBarrageListResponse();

  public static final Parcelable.Creator<EnvelopeBarrageListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder constructor applies this default, so a decoded reply without tag 1 reads
   * SUCCESS. The public constructors store whatever they are given, including null.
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
   * Repeated field: the constructor stores it through Internal.immutableCopyOf, so to change the
   * records you go through newBuilder and build.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.envelope.EnvelopeReceiveInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<EnvelopeReceiveInfo> envelope_receive_record;

  public EnvelopeBarrageListResponse(ErrNo err_no, String err_tips,
      List<EnvelopeReceiveInfo> envelope_receive_record) {
    this(err_no, err_tips, envelope_receive_record, ByteString.EMPTY);
  }

  public EnvelopeBarrageListResponse(ErrNo err_no, String err_tips,
      List<EnvelopeReceiveInfo> envelope_receive_record, ByteString unknownFields) {
    // unknownFields holds the bytes of tags this class does not recognise, so encode can write
    // them back after the known fields.
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.envelope_receive_record = Internal.immutableCopyOf("envelope_receive_record", envelope_receive_record);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.envelope_receive_record = Internal.copyOf(envelope_receive_record);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeBarrageListResponse)) return false;
    EnvelopeBarrageListResponse o = (EnvelopeBarrageListResponse) other;
    // Unknown bytes count toward equality, so two replies with the same three fields but different
    // retained unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && envelope_receive_record.equals(o.envelope_receive_record);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed, so a message
    // whose real hash is 0 recomputes it on every call. Each step multiplies by 37 and adds the
    // next field's hash, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + envelope_receive_record.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!envelope_receive_record.isEmpty()) builder.append(", envelope_receive_record=").append(envelope_receive_record);
    // Every appended part starts with ", ", so replacing the first two characters turns that
    // separator into the prefix. For example, err_no SUCCESS and err_tips ok give
    // EnvelopeBarrageListResponse{err_no=SUCCESS, err_tips=ok}. With nothing appended the result
    // is EnvelopeBarrageListResponse{}.
    return builder.replace(0, 2, "EnvelopeBarrageListResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_EnvelopeBarrageListResponse extends ProtoAdapter<EnvelopeBarrageListResponse> {
    public ProtoAdapter_EnvelopeBarrageListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeBarrageListResponse.class);
    }

    @Override
    public int encodedSize(EnvelopeBarrageListResponse value) {
      // This must count exactly the bytes encode writes: each field under its tag, every record
      // under tag 3, and the raw unknown bytes at the end.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + EnvelopeReceiveInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.envelope_receive_record)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeBarrageListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      EnvelopeReceiveInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.envelope_receive_record);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeBarrageListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage pairs with endMessageAndGetUnknownFields after the loop. The
      // loop stops when nextTag returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching ErrNo constant is kept as an unknown varint under
              // tag 1 instead of failing the decode, so err_no stays at its default and
              // re-encoding still emits the number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 3 occurrence appends one decoded record, so the list keeps the order the
          // records had on the wire.
          case 3: builder.envelope_receive_record.add(EnvelopeReceiveInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeBarrageListResponse redact(EnvelopeBarrageListResponse value) {
      Builder builder = value.newBuilder();
      // Each record in the builder's list is replaced by its form redacted through
      // EnvelopeReceiveInfo.ADAPTER, and then the unknown bytes are dropped.
      Internal.redactElements(builder.envelope_receive_record, EnvelopeReceiveInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EnvelopeBarrageListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<EnvelopeReceiveInfo> envelope_receive_record;

    /**
     * A fresh builder starts from the defaults and an empty mutable list, so decode can add
     * records one at a time.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      envelope_receive_record = Internal.newMutableList();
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
     * Rejects a list that contains null elements, then keeps the caller's list object. The
     * message's immutable list is made from it in build.
     */
    public Builder envelope_receive_record(List<EnvelopeReceiveInfo> envelope_receive_record) {
      Internal.checkElementsNotNull(envelope_receive_record);
      this.envelope_receive_record = envelope_receive_record;
      return this;
    }

    @Override
    public EnvelopeBarrageListResponse build() {
      return new EnvelopeBarrageListResponse(err_no, err_tips, envelope_receive_record, super.buildUnknownFields());
    }
  }
}

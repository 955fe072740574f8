/*
 * Holds the reply to a sign submission as an immutable protobuf message with five fields: an error
 * code, error tips, a nested StimulateContent message, a stimulate text and a sign type. Instances
 * come from the constructors, from Builder.build, or from ProtoAdapter_SubmitSignResponse.decode,
 * which fills a Builder tag by tag. newBuilder copies an instance back into a Builder so it can be
 * edited. The single adapter is both the wire codec and, through CREATOR, the Parcelable codec.
 * Tags it does not recognise are kept on decode and written back on encode.
 */
package edu.drariza.signin;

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
import edu.drariza.common.StimulateContent;

import java.io.IOException;

import okio.ByteString;

/**
 * 签到消息
 */
public final class SubmitSignResponse extends AndroidMessage<SubmitSignResponse, SubmitSignResponse.Builder> {
  /**
   * Shared codec passed to the superclass constructor and to CREATOR below; it is declared first
   * so it is already non-null when the CREATOR initializer runs.
   */
  public static final ProtoAdapter<SubmitSignResponse> ADAPTER = new ProtoAdapter_SubmitSignResponse();

  /**
   * Parcels are written and read as this message's protobuf bytes through ADAPTER.
   */
  public static final Parcelable.Creator<SubmitSignResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what the Builder constructor assigns. The constructors apply none of
   * them, so a message built directly can hold nulls.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_STIMULATE_CONTENT = "";

  public static final SignType DEFAULT_SIGN_TYPE = SignType.SignUnknown;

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
   * Nested message with no default: a Builder leaves it null. It is the only field that redact
   * descends into.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.StimulateContent#ADAPTER"
  )
  public final StimulateContent delete_field_3;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stimulate_content;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.signin.SignType#ADAPTER"
  )
  public final SignType sign_type;

  public SubmitSignResponse(ErrNo err_no, String err_tips, StimulateContent delete_field_3,
      String stimulate_content, SignType sign_type) {
    this(err_no, err_tips, delete_field_3, stimulate_content, sign_type, ByteString.EMPTY);
  }

  /**
   * unknownFields carries the bytes of tags this class does not map, so they survive a decode and
   * re-encode.
   */
  public SubmitSignResponse(ErrNo err_no, String err_tips, StimulateContent delete_field_3,
      String stimulate_content, SignType sign_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.delete_field_3 = delete_field_3;
    this.stimulate_content = stimulate_content;
    this.sign_type = sign_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.delete_field_3 = delete_field_3;
    builder.stimulate_content = stimulate_content;
    builder.sign_type = sign_type;
    // Copying the unknown fields keeps them when the builder is built again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitSignResponse)) return false;
    SubmitSignResponse o = (SubmitSignResponse) other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(delete_field_3, o.delete_field_3)
        && Internal.equals(stimulate_content, o.stimulate_content)
        && Internal.equals(sign_type, o.sign_type);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache held by the base message, where 0 means not yet computed; a hash that
    // really works out to 0 is recomputed on every call. Each field is folded in as
    // result*37+fieldHash, and int overflow simply wraps.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (delete_field_3 != null ? delete_field_3.hashCode() : 0);
      result = result * 37 + (stimulate_content != null ? stimulate_content.hashCode() : 0);
      result = result * 37 + (sign_type != null ? sign_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (delete_field_3 != null) builder.append(", delete_field_3=").append(delete_field_3);
    if (stimulate_content != null) builder.append(", stimulate_content=").append(stimulate_content);
    if (sign_type != null) builder.append(", sign_type=").append(sign_type);
    // Each present field is prefixed with ", ", and replace(0, 2, …) swaps the first separator for
    // the class name. With only err_tips = "x" the result is "SubmitSignResponse{err_tips=x}".
    // With every field null the builder is empty, and replace clamps its end to the length, giving
    // "SubmitSignResponse{}".
    return builder.replace(0, 2, "SubmitSignResponse{").append('}').toString();
  }

  /**
   * Mutable staging object: the public fields can be set directly or through the chaining setters,
   * and no setter validates or rejects null.
   */
  public static final class Builder extends Message.Builder<SubmitSignResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public StimulateContent delete_field_3;

    public String stimulate_content;

    public SignType sign_type;

    /**
     * Defaults are set here, so a decoded message that lacks a tag gets these values, while
     * delete_field_3 stays null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      stimulate_content = "";
      sign_type = SignType.SignUnknown;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder delete_field_3(StimulateContent delete_field_3) {
      this.delete_field_3 = delete_field_3;
      return this;
    }

    public Builder stimulate_content(String stimulate_content) {
      this.stimulate_content = stimulate_content;
      return this;
    }

    public Builder sign_type(SignType sign_type) {
      this.sign_type = sign_type;
      return this;
    }

    @Override
    public SubmitSignResponse build() {
      // Produces a new immutable message that includes any unknown fields gathered through
      // addUnknownField or addUnknownFields.
      return new SubmitSignResponse(err_no, err_tips, delete_field_3, stimulate_content, sign_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitSignResponse extends ProtoAdapter<SubmitSignResponse> {
    public ProtoAdapter_SubmitSignResponse() {
      // LENGTH_DELIMITED because, when this message is nested inside another, it is written behind
      // a length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, SubmitSignResponse.class);
    }

    @Override
    public int encodedSize(SubmitSignResponse value) {
      // Must match encode byte for byte: the sum of each tagged field's encoded size plus the raw
      // unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + StimulateContent.ADAPTER.encodedSizeWithTag(3, value.delete_field_3)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.stimulate_content)
          + SignType.ADAPTER.encodedSizeWithTag(5, value.sign_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitSignResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      StimulateContent.ADAPTER.encodeWithTag(writer, 3, value.delete_field_3);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.stimulate_content);
      SignType.ADAPTER.encodeWithTag(writer, 5, value.sign_type);
      // Unknown bytes are appended after the known fields exactly as they were stored.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitSignResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields, and
      // nextTag returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that ErrNo does not define is not dropped. It is kept as a varint
              // unknown field under tag 1, so re-encoding writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.delete_field_3(StimulateContent.ADAPTER.decode(reader));
            break;
          }
          case 4: {
            builder.stimulate_content(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 5: {
            try {
              builder.sign_type(SignType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is recorded by the reader and returned later by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitSignResponse redact(SubmitSignResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested message passes through its own adapter's redact; the strings and enums are
      // copied unchanged, and the unknown fields are then cleared.
      if (builder.delete_field_3 != null) builder.delete_field_3 = StimulateContent.ADAPTER.redact(builder.delete_field_3);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

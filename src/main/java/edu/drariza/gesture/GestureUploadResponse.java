/*
 * Holds a reply made of an ErrNo code and an error text as an immutable Wire protobuf message that
 * can also be passed as an Android Parcelable through CREATOR. Values come from Builder, which
 * starts at SUCCESS and an empty string, or from the constructors, which store whatever is passed,
 * null included. The private adapter writes tag 1, then tag 2, then any unknown-field bytes kept
 * from decoding. It reads them back through a Builder, so absent tags take the builder defaults.
 * Equality, hashing and newBuilder all carry those unknown bytes along.
 */
package edu.drariza.gesture;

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

public final class GestureUploadResponse extends AndroidMessage<GestureUploadResponse, GestureUploadResponse.Builder> {
  public static final ProtoAdapter<GestureUploadResponse> ADAPTER = new ProtoAdapter_GestureUploadResponse();

  public static final Parcelable.Creator<GestureUploadResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  public GestureUploadResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public GestureUploadResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureUploadResponse)) return false;
    GestureUploadResponse o = (GestureUploadResponse) other;
    // Unknown-field bytes count too, so two replies with the same code and text but different
    // unrecognised data compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached field inherited from Message; 0 means not yet computed, so a message
    // whose real hash is 0 recomputes it on every call.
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
    // Each non-null field appends ", name=value", and replacing the first two chars turns the
    // leading ", " into the prefix: SUCCESS and "x" give GestureUploadResponse{err_no=SUCCESS,
    // err_tips=x}, and two nulls give GestureUploadResponse{}.
    return builder.replace(0, 2, "GestureUploadResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GestureUploadResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // These starting values are what decode returns for a tag that never appears in the input.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public GestureUploadResponse build() {
      return new GestureUploadResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GestureUploadResponse extends ProtoAdapter<GestureUploadResponse> {
    public ProtoAdapter_GestureUploadResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureUploadResponse.class);
    }

    @Override
    public int encodedSize(GestureUploadResponse value) {
      // Must match what encode writes; a null field contributes 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureUploadResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureUploadResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      final long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An ErrNo number with no matching constant is kept as a varint unknown field under
              // tag 1 rather than failing the decode, so re-encoding still emits it while err_no
              // keeps its previous value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureUploadResponse redact(GestureUploadResponse value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; no field here is marked redacted, so err_no and err_tips
      // survive as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

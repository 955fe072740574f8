/*
 * Holds an upload reply of three optional fields (an ErrNo code, a tips string and an image URI)
 * as an immutable Wire protobuf message that can also pass through Android parcels. Builder
 * gathers the values, starting from SUCCESS and empty strings, and build hands them, with any
 * collected unknown bytes, to the four-argument constructor. The nested adapter writes an instance
 * as tagged fields 1 to 3 followed by its unknown bytes. Decode goes the other way through a
 * Builder, so reading and then writing a reply keeps fields this class does not know.
 */
package edu.drariza.page;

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

public final class UploadImgResponse extends AndroidMessage<UploadImgResponse, UploadImgResponse.Builder> {
  public static final ProtoAdapter<UploadImgResponse> ADAPTER = new ProtoAdapter_UploadImgResponse();

  /**
   * CREATOR is built from ADAPTER, so ADAPTER must stay declared above it: static fields
   * initialize in order, and the reverse order would give newCreator a null adapter.
   */
  public static final Parcelable.Creator<UploadImgResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_IMG_URI = "";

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
  public final String img_uri;

  /**
   * Starts with no unknown fields; null arguments are accepted, and the adapter then writes
   * nothing for that field.
   */
  public UploadImgResponse(ErrNo err_no, String err_tips, String img_uri) {
    this(err_no, err_tips, img_uri, ByteString.EMPTY);
  }

  public UploadImgResponse(ErrNo err_no, String err_tips, String img_uri, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.img_uri = img_uri;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.img_uri = img_uri;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadImgResponse)) return false;
    UploadImgResponse o = (UploadImgResponse) other;
    // Unknown bytes count toward equality, so two replies with equal fields but different
    // preserved unknown data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(img_uri, o.img_uri);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // true hash of 0 is recomputed on every call; each field is folded in as result * 37 plus its
    // hash, with null adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (img_uri != null ? img_uri.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (img_uri != null) builder.append(", img_uri=").append(img_uri);
    // Each part starts with ", ", and replacing the first two characters turns ", err_no=SUCCESS"
    // into "UploadImgResponse{err_no=SUCCESS}"; with every field null, the empty builder becomes
    // "UploadImgResponse{}".
    return builder.replace(0, 2, "UploadImgResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UploadImgResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String img_uri;

    /**
     * These defaults make a decoded reply without tag 1 read as SUCCESS and missing strings read
     * as "", never null; only the public constructors can produce null fields.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      img_uri = DEFAULT_IMG_URI;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder img_uri(String img_uri) {
      this.img_uri = img_uri;
      return this;
    }

    @Override
    public UploadImgResponse build() {
      return new UploadImgResponse(err_no, err_tips, img_uri, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UploadImgResponse extends ProtoAdapter<UploadImgResponse> {
    public ProtoAdapter_UploadImgResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadImgResponse.class);
    }

    @Override
    public int encodedSize(UploadImgResponse value) {
      // Must total exactly the fields that encode writes, tag by tag, plus the raw unknown bytes,
      // so the length reported for this reply matches the bytes actually written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.img_uri)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadImgResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.img_uri);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadImgResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An err_no number with no matching ErrNo constant is not lost: the catch keeps it
              // as a varint unknown field under tag 1, so re-encoding writes it back while err_no
              // keeps its SUCCESS default.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag 2 or 3 overwrites the earlier value, so the last one on the wire wins.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.img_uri(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are consumed here so the loop can continue; the reader gathers
            // them, and they are attached to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadImgResponse redact(UploadImgResponse value) {
      // Only the unknown fields are dropped; the three declared fields carry no redaction mark and
      // pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

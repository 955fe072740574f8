/*
 * Describes a cover as a type plus two strings, held in an immutable protobuf message that can be
 * encoded, decoded and parcelled. Decoding fills a Builder tag by tag, keeps unrecognised tags and
 * unrecognised cover-type numbers as unknown bytes, and builds the message at the end. Encoding
 * writes the three fields in tag order and then those bytes back. newBuilder() copies a message
 * into a Builder for changes.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CoverInfo extends AndroidMessage<CoverInfo, CoverInfo.Builder> {
  /**
   * Kept above CREATOR because newCreator takes this adapter while the class initialises
   * statically.
   */
  public static final ProtoAdapter<CoverInfo> ADAPTER = new ProtoAdapter_CoverInfo();

  public static final Parcelable.Creator<CoverInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the starting values for a new Builder, so a decoded message lacking a tag gets these
   * rather than null; the constructors pass nulls through unchanged.
   */
  public static final CoverType DEFAULT_COVER_TYPE = CoverType.CoverTypeUnknown;

  public static final String DEFAULT_COVER_URL = "";

  public static final String DEFAULT_COVER_VID = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.CoverType#ADAPTER"
  )
  public final CoverType cover_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cover_url;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cover_vid;

  public CoverInfo(CoverType cover_type, String cover_url, String cover_vid) {
    this(cover_type, cover_url, cover_vid, ByteString.EMPTY);
  }

  public CoverInfo(CoverType cover_type, String cover_url, String cover_vid,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cover_type = cover_type;
    this.cover_url = cover_url;
    this.cover_vid = cover_vid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cover_type = cover_type;
    builder.cover_url = cover_url;
    builder.cover_vid = cover_vid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CoverInfo)) return false;
    CoverInfo o = (CoverInfo) other;
    // Unknown bytes are compared as well, so two covers with equal fields but different
    // unrecognised tags are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(cover_type, o.cover_type)
        && Internal.equals(cover_url, o.cover_url)
        && Internal.equals(cover_vid, o.cover_vid);
  }

  @Override
  public int hashCode() {
    // A 0 in the inherited hashCode field means the hash is not yet computed. Each field adds in
    // after the running total is multiplied by 37, with null contributing 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (cover_type != null ? cover_type.hashCode() : 0);
      result = result * 37 + (cover_url != null ? cover_url.hashCode() : 0);
      result = result * 37 + (cover_vid != null ? cover_vid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (cover_type != null) builder.append(", cover_type=").append(cover_type);
    if (cover_url != null) builder.append(", cover_url=").append(cover_url);
    if (cover_vid != null) builder.append(", cover_vid=").append(cover_vid);
    // Replaces the first ", " with the prefix. Example: with only cover_url="u" present, the
    // buffer holds ", cover_url=u", which becomes "CoverInfo{cover_url=u}".
    return builder.replace(0, 2, "CoverInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_CoverInfo extends ProtoAdapter<CoverInfo> {
    public ProtoAdapter_CoverInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CoverInfo.class);
    }

    @Override
    public int encodedSize(CoverInfo value) {
      // Has to match encode byte for byte; null fields count 0 here and are skipped by encode.
      return CoverType.ADAPTER.encodedSizeWithTag(1, value.cover_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.cover_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.cover_vid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CoverInfo value) throws IOException {
      CoverType.ADAPTER.encodeWithTag(writer, 1, value.cover_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.cover_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cover_vid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CoverInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.cover_type(CoverType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A cover-type number with no CoverType constant is kept as a varint unknown field
              // on tag 1, so encoding writes it back. cover_type keeps what it held before,
              // CoverTypeUnknown by default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.cover_url(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.cover_vid(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the bytes of every skipped tag since beginMessage, to be kept with the built
      // message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CoverInfo redact(CoverInfo value) {
      Builder builder = value.newBuilder();
      // Redacting drops only the unknown bytes; all three fields stay.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CoverInfo, Builder> {
    public CoverType cover_type;

    public String cover_url;

    public String cover_vid;

    public Builder() {
      cover_type = DEFAULT_COVER_TYPE;
      cover_url = DEFAULT_COVER_URL;
      cover_vid = DEFAULT_COVER_VID;
    }

    public Builder cover_type(CoverType cover_type) {
      this.cover_type = cover_type;
      return this;
    }

    public Builder cover_url(String cover_url) {
      this.cover_url = cover_url;
      return this;
    }

    public Builder cover_vid(String cover_vid) {
      this.cover_vid = cover_vid;
      return this;
    }

    @Override
    public CoverInfo build() {
      return new CoverInfo(cover_type, cover_url, cover_vid, super.buildUnknownFields());
    }
  }
}

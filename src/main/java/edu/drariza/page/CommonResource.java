/*
 * Represents an immutable protobuf message with four fields and any retained unknown bytes. Tag 1
 * is a resource URI string, tag 2 a version string, tag 3 a CommonResourceType and tag 4 a
 * CommonResourceSrc. Builder gathers the values, and ProtoAdapter_CommonResource encodes, decodes
 * and redacts them. The same adapter backs CREATOR, so parcels carry the encoded bytes. There is
 * no nested message or list, so redaction only strips unknown fields.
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

import java.io.IOException;

import okio.ByteString;

public final class CommonResource extends AndroidMessage<CommonResource, CommonResource.Builder> {
  /**
   * Must stay above CREATOR; static fields are set up top-down, so newCreator would otherwise
   * receive null.
   */
  public static final ProtoAdapter<CommonResource> ADAPTER = new ProtoAdapter_CommonResource();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<CommonResource> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults match what Builder starts with; the constructors apply no defaults and store
   * whatever they are given.
   */
  public static final String DEFAULT_COMMON_RES_URI = "";

  public static final String DEFAULT_VERSION = "";

  public static final CommonResourceType DEFAULT_COMMON_RES_TYPE = CommonResourceType.CommonResourceTypeUnknown;

  public static final CommonResourceSrc DEFAULT_COMMON_RES_SRC = CommonResourceSrc.CommonResourceSrcUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String common_res_uri;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.CommonResourceType#ADAPTER"
  )
  public final CommonResourceType common_res_type;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.CommonResourceSrc#ADAPTER"
  )
  public final CommonResourceSrc common_res_src;

  public CommonResource(String common_res_uri, String version, CommonResourceType common_res_type,
      CommonResourceSrc common_res_src) {
    // Convenience form with no unknown fields; null arguments are stored as null, and encode and
    // toString skip them.
    this(common_res_uri, version, common_res_type, common_res_src, ByteString.EMPTY);
  }

  public CommonResource(String common_res_uri, String version, CommonResourceType common_res_type,
      CommonResourceSrc common_res_src, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.common_res_uri = common_res_uri;
    this.version = version;
    this.common_res_type = common_res_type;
    this.common_res_src = common_res_src;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.common_res_uri = common_res_uri;
    builder.version = version;
    builder.common_res_type = common_res_type;
    builder.common_res_src = common_res_src;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // Same scheme of a ", " prefix then replacing two characters. Strings print unquoted, so a
    // fresh builder gives "CommonResource{common_res_uri=, version=,
    // common_res_type=CommonResourceTypeUnknown, common_res_src=CommonResourceSrcUnknown}".
    StringBuilder builder = new StringBuilder();
    if (common_res_uri != null) builder.append(", common_res_uri=").append(common_res_uri);
    if (version != null) builder.append(", version=").append(version);
    if (common_res_type != null) builder.append(", common_res_type=").append(common_res_type);
    if (common_res_src != null) builder.append(", common_res_src=").append(common_res_src);
    return builder.replace(0, 2, "CommonResource{").append('}').toString();
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CommonResource)) return false;
    CommonResource o = (CommonResource) other;
    // Null and "" differ here, so a message built from nulls does not equal one built from a fresh
    // Builder, even though both hold no real data.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(common_res_uri, o.common_res_uri)
        && Internal.equals(version, o.version)
        && Internal.equals(common_res_type, o.common_res_type)
        && Internal.equals(common_res_src, o.common_res_src);
  }

  @Override
  public int hashCode() {
    // Cached in the base message's field, where 0 means not yet computed; fields are combined in
    // declaration order with multiplier 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (common_res_uri != null ? common_res_uri.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (common_res_type != null ? common_res_type.hashCode() : 0);
      result = result * 37 + (common_res_src != null ? common_res_src.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CommonResource, Builder> {
    public String common_res_uri;

    public String version;

    public CommonResourceType common_res_type;

    public CommonResourceSrc common_res_src;

    /**
     * Every field starts non-null, so a message built without setting anything still encodes all
     * four tags, 8 bytes in total. Each empty string costs a key byte and a zero length byte, and
     * each Unknown enum a key byte and a zero varint. The same message made with the constructor
     * from four nulls encodes to 0 bytes.
     */
    public Builder() {
      common_res_uri = "";
      version = "";
      common_res_type = CommonResourceType.CommonResourceTypeUnknown;
      common_res_src = CommonResourceSrc.CommonResourceSrcUnknown;
    }

    /**
     * Null is accepted and removes the field from the encoding; it does not bring back the ""
     * default.
     */
    public Builder common_res_uri(String common_res_uri) {
      this.common_res_uri = common_res_uri;
      return this;
    }

    public Builder version(String version) {
      this.version = version;
      return this;
    }

    public Builder common_res_type(CommonResourceType common_res_type) {
      this.common_res_type = common_res_type;
      return this;
    }

    public Builder common_res_src(CommonResourceSrc common_res_src) {
      this.common_res_src = common_res_src;
      return this;
    }

    @Override
    public CommonResource build() {
      return new CommonResource(common_res_uri, version, common_res_type, common_res_src, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CommonResource extends ProtoAdapter<CommonResource> {
    public ProtoAdapter_CommonResource() {
      // LENGTH_DELIMITED makes this message travel as a length-prefixed block when it is nested in
      // another.
      super(FieldEncoding.LENGTH_DELIMITED, CommonResource.class);
    }

    @Override
    public int encodedSize(CommonResource value) {
      // Must equal the bytes encode writes; null fields add 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.common_res_uri)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.version)
          + CommonResourceType.ADAPTER.encodedSizeWithTag(3, value.common_res_type)
          + CommonResourceSrc.ADAPTER.encodedSizeWithTag(4, value.common_res_src)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CommonResource value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.common_res_uri);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.version);
      CommonResourceType.ADAPTER.encodeWithTag(writer, 3, value.common_res_type);
      CommonResourceSrc.ADAPTER.encodeWithTag(writer, 4, value.common_res_src);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CommonResource decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Strings are decoded as UTF-8, and a repeated tag replaces the earlier value.
          case 1: builder.common_res_uri(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.version(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.common_res_type(CommonResourceType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Any number other than 0, 1 or 2 fails CommonResourceType.fromValue and is kept as
              // a varint unknown field under tag 3, leaving common_res_type at
              // CommonResourceTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.common_res_src(CommonResourceSrc.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Likewise, a number CommonResourceSrc does not map is kept under tag 4, and
              // common_res_src stays at its Unknown default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Runs after the loop, so fields skipped by the reader come after any unmapped enum numbers.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CommonResource redact(CommonResource value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

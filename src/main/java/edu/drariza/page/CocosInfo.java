/*
 * Immutable Wire protobuf message carrying three lists of URL strings, two checksum strings, a
 * CocosVersion enum and a common-resource version string. Values are assembled in the nested
 * Builder, and build() copies its lists into immutable ones; newBuilder() goes the other way and
 * hands back mutable copies. The private adapter encodes fields in tag order 1 to 7 and then
 * appends any unknown-field bytes. Decoding fills a fresh Builder, so fields absent from the input
 * keep the Builder defaults. CREATOR reuses the same adapter to pass instances through an Android
 * Parcel.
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
import java.util.List;

import okio.ByteString;

public final class CocosInfo extends AndroidMessage<CocosInfo, CocosInfo.Builder> {
  /**
   * Shared codec for every encode, decode and size call. It must be declared before CREATOR,
   * because static fields initialise in source order and newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<CocosInfo> ADAPTER = new ProtoAdapter_CocosInfo();

  /**
   * Lets the message travel in an Android Parcel as its protobuf bytes, which are read back
   * through ADAPTER.
   */
  public static final Parcelable.Creator<CocosInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants match the values a new Builder starts with, so a decoded message that
   * lacked tag 3 has check_sum "" rather than null.
   */
  public static final String DEFAULT_CHECK_SUM = "";

  public static final CocosVersion DEFAULT_COCOS_VERSION = CocosVersion.CocosVersionUnknown;

  public static final String DEFAULT_COMMON_RES_VERSION = "";

  public static final String DEFAULT_CROP_CHECK_SUM = "";

  /**
   * Repeated field: each tag-1 entry on the wire adds one element, in arrival order. After
   * construction the list is never null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> cocos_urls;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> zip_urls;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String check_sum;

  /**
   * Can be null when the public constructor is used. During decode, numbers with no matching
   * constant are kept in unknownFields instead, and this field keeps its default.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.CocosVersion#ADAPTER"
  )
  public final CocosVersion cocos_version;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String common_res_version;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> crop_zip_urls;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String crop_check_sum;

  public CocosInfo(List<String> cocos_urls, List<String> zip_urls, String check_sum,
      CocosVersion cocos_version, String common_res_version, List<String> crop_zip_urls,
      String crop_check_sum) {
    // Convenience form with no unknown fields, for messages built in code rather than decoded.
    this(cocos_urls, zip_urls, check_sum, cocos_version, common_res_version, crop_zip_urls, crop_check_sum, ByteString.EMPTY);
  }

  public CocosInfo(List<String> cocos_urls, List<String> zip_urls, String check_sum,
      CocosVersion cocos_version, String common_res_version, List<String> crop_zip_urls,
      String crop_check_sum, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Snapshots each list as immutable, so later edits to the caller's or Builder's list cannot
    // change this message. The string is the field name reported if copying fails.
    this.cocos_urls = Internal.immutableCopyOf("cocos_urls", cocos_urls);
    this.zip_urls = Internal.immutableCopyOf("zip_urls", zip_urls);
    this.check_sum = check_sum;
    this.cocos_version = cocos_version;
    this.common_res_version = common_res_version;
    this.crop_zip_urls = Internal.immutableCopyOf("crop_zip_urls", crop_zip_urls);
    this.crop_check_sum = crop_check_sum;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copies, so editing the returned Builder never alters this immutable message.
    builder.cocos_urls = Internal.copyOf(cocos_urls);
    builder.zip_urls = Internal.copyOf(zip_urls);
    builder.check_sum = check_sum;
    builder.cocos_version = cocos_version;
    builder.common_res_version = common_res_version;
    builder.crop_zip_urls = Internal.copyOf(crop_zip_urls);
    builder.crop_check_sum = crop_check_sum;
    // Carries unknown fields over so that re-encoding from the Builder writes back bytes this
    // class could not interpret.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CocosInfo)) return false;
    CocosInfo o = (CocosInfo) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unread bytes are unequal. Lists are compared directly because they are never null;
    // the scalars use null-tolerant comparison.
    return unknownFields().equals(o.unknownFields())
        && cocos_urls.equals(o.cocos_urls)
        && zip_urls.equals(o.zip_urls)
        && Internal.equals(check_sum, o.check_sum)
        && Internal.equals(cocos_version, o.cocos_version)
        && Internal.equals(common_res_version, o.common_res_version)
        && crop_zip_urls.equals(o.crop_zip_urls)
        && Internal.equals(crop_check_sum, o.crop_check_sum);
  }

  @Override
  public int hashCode() {
    // The hashCode field is inherited and 0 means not yet computed. Caching is valid because every
    // field is final and the lists are immutable. A hash that really is 0 is simply recomputed on
    // each call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + cocos_urls.hashCode();
      result = result * 37 + zip_urls.hashCode();
      result = result * 37 + (check_sum != null ? check_sum.hashCode() : 0);
      result = result * 37 + (cocos_version != null ? cocos_version.hashCode() : 0);
      result = result * 37 + (common_res_version != null ? common_res_version.hashCode() : 0);
      result = result * 37 + crop_zip_urls.hashCode();
      result = result * 37 + (crop_check_sum != null ? crop_check_sum.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty lists are skipped. Non-null strings are printed even when empty, so a check_sum of ""
    // appears as "check_sum=".
    if (!cocos_urls.isEmpty()) builder.append(", cocos_urls=").append(cocos_urls);
    if (!zip_urls.isEmpty()) builder.append(", zip_urls=").append(zip_urls);
    if (check_sum != null) builder.append(", check_sum=").append(check_sum);
    if (cocos_version != null) builder.append(", cocos_version=").append(cocos_version);
    if (common_res_version != null) builder.append(", common_res_version=").append(common_res_version);
    if (!crop_zip_urls.isEmpty()) builder.append(", crop_zip_urls=").append(crop_zip_urls);
    if (crop_check_sum != null) builder.append(", crop_check_sum=").append(crop_check_sum);
    // Drops the leading ", " of the first entry. With only check_sum "ab" set, ", check_sum=ab"
    // becomes "CocosInfo{check_sum=ab}". With nothing appended, replace clamps to the empty range
    // and yields "CocosInfo{}".
    return builder.replace(0, 2, "CocosInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_CocosInfo extends ProtoAdapter<CocosInfo> {
    public ProtoAdapter_CocosInfo() {
      // Length-delimited encoding: when nested inside another message, this one is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, CocosInfo.class);
    }

    @Override
    public int encodedSize(CocosInfo value) {
      // Must agree with encode field for field and tag for tag, or a length prefix written from it
      // will not match the bytes. Null scalars count as zero bytes, and each list element adds its
      // own tag and length.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.cocos_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.zip_urls)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.check_sum)
          + CocosVersion.ADAPTER.encodedSizeWithTag(4, value.cocos_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.common_res_version)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.crop_zip_urls)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.crop_check_sum)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CocosInfo value) throws IOException {
      // Ascending tag order, then the unknown bytes last. Those bytes already carry their own
      // tags, so they are copied out raw.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.cocos_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.zip_urls);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.check_sum);
      CocosVersion.ADAPTER.encodeWithTag(writer, 4, value.cocos_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.common_res_version);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.crop_zip_urls);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.crop_check_sum);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CocosInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs with endMessageAndGetUnknownFields below and marks where this message's
      // unknown fields start being recorded.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Repeated tags append to the Builder's list. A scalar tag seen twice keeps its last
          // value, because the setter overwrites.
          case 1: builder.cocos_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.zip_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.check_sum(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.cocos_version(CocosVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no CocosVersion constant is stored as a varint unknown field under
              // tag 4. cocos_version then stays CocosVersionUnknown, and the original number is
              // still written back on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.common_res_version(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.crop_zip_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.crop_check_sum(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognised tags are consumed and recorded by the reader, not dropped.
          default: reader.readUnknownField(tag); break;
        }
      }
      // Collects everything recorded as unknown since beginMessage and attaches it to the result.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CocosInfo redact(CocosInfo value) {
      // No field is marked redacted, so redaction keeps every known field and only strips unknown
      // bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable builder with public fields that can be assigned directly. The setters only check list
   * elements for null; build() performs the copying.
   */
  public static final class Builder extends Message.Builder<CocosInfo, Builder> {
    public List<String> cocos_urls;

    public List<String> zip_urls;

    public String check_sum;

    public CocosVersion cocos_version;

    public String common_res_version;

    public List<String> crop_zip_urls;

    public String crop_check_sum;

    public Builder() {
      // Empty mutable lists, so decode can append to them right away. Scalars start at the
      // DEFAULT_ values.
      cocos_urls = Internal.newMutableList();
      zip_urls = Internal.newMutableList();
      check_sum = "";
      cocos_version = CocosVersion.CocosVersionUnknown;
      common_res_version = "";
      crop_zip_urls = Internal.newMutableList();
      crop_check_sum = "";
    }

    public Builder cocos_urls(List<String> cocos_urls) {
      // Rejects null elements. The caller's list itself is stored, so changes made to it before
      // build() still show up in the built message.
      Internal.checkElementsNotNull(cocos_urls);
      this.cocos_urls = cocos_urls;
      return this;
    }

    public Builder zip_urls(List<String> zip_urls) {
      Internal.checkElementsNotNull(zip_urls);
      this.zip_urls = zip_urls;
      return this;
    }

    public Builder check_sum(String check_sum) {
      this.check_sum = check_sum;
      return this;
    }

    public Builder cocos_version(CocosVersion cocos_version) {
      this.cocos_version = cocos_version;
      return this;
    }

    public Builder common_res_version(String common_res_version) {
      this.common_res_version = common_res_version;
      return this;
    }

    public Builder crop_zip_urls(List<String> crop_zip_urls) {
      Internal.checkElementsNotNull(crop_zip_urls);
      this.crop_zip_urls = crop_zip_urls;
      return this;
    }

    public Builder crop_check_sum(String crop_check_sum) {
      this.crop_check_sum = crop_check_sum;
      return this;
    }

    @Override
    public CocosInfo build() {
      // Hands the collected unknown fields to the full constructor, which takes immutable
      // snapshots of the three lists.
      return new CocosInfo(cocos_urls, zip_urls, check_sum, cocos_version, common_res_version, crop_zip_urls, crop_check_sum, super.buildUnknownFields());
    }
  }
}

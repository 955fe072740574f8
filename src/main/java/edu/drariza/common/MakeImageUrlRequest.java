/*
 * Holds a list of URI strings, an ImageType, a template name and an int64 expiry timestamp as an
 * immutable protobuf message handled by Wire. ADAPTER encodes the fields and decodes bytes into a
 * Builder, appending each tag-1 string to the builder's list before build() runs. The list field
 * is handled differently from the other three: it passes through Internal.immutableCopyOf in the
 * constructor, and equals, hashCode and toString use it without null checks. Unknown tags and
 * unrecognized ImageType numbers are kept as unknown fields and written back on encode.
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
import java.util.List;

import okio.ByteString;

public final class MakeImageUrlRequest extends AndroidMessage<MakeImageUrlRequest, MakeImageUrlRequest.Builder> {
  public static final ProtoAdapter<MakeImageUrlRequest> ADAPTER = new ProtoAdapter_MakeImageUrlRequest();

  /**
   * CREATOR is built from ADAPTER, so ADAPTER has to be declared first for it to be set when
   * newCreator runs.
   */
  public static final Parcelable.Creator<MakeImageUrlRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ImageType DEFAULT_IMAGE_TYPE = ImageType.ImageTypeUnknown;

  public static final String DEFAULT_IMAGEX_TEMPLATE = "";

  /**
   * Used only by the Builder constructor, so a builder whose expiry is never set encodes 0.
   */
  public static final Long DEFAULT_EXPIRE_TIMESTAMP = 0L;

  /**
   * 需要转换的图片列表
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> uri_list;

  /**
   * 转换的图片类型
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.ImageType#ADAPTER"
  )
  public final ImageType image_type;

  /**
   * imagex模板名
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String imagex_template;

  /**
   * 过期时间
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long expire_timestamp;

  public MakeImageUrlRequest(List<String> uri_list, ImageType image_type, String imagex_template,
      Long expire_timestamp) {
    // No unknown fields are attached to a message built this way.
    this(uri_list, image_type, imagex_template, expire_timestamp, ByteString.EMPTY);
  }

  public MakeImageUrlRequest(List<String> uri_list, ImageType image_type, String imagex_template,
      Long expire_timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Unlike the scalar fields, the list goes through Internal.immutableCopyOf and is given the
    // field name "uri_list".
    this.uri_list = Internal.immutableCopyOf("uri_list", uri_list);
    this.image_type = image_type;
    this.imagex_template = imagex_template;
    this.expire_timestamp = expire_timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder receives the result of Internal.copyOf rather than the message's own list field.
    builder.uri_list = Internal.copyOf(uri_list);
    builder.image_type = image_type;
    builder.imagex_template = imagex_template;
    builder.expire_timestamp = expire_timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MakeImageUrlRequest)) return false;
    MakeImageUrlRequest o = (MakeImageUrlRequest) other;
    return unknownFields().equals(o.unknownFields())
        && uri_list.equals(o.uri_list)
        && Internal.equals(image_type, o.image_type)
        && Internal.equals(imagex_template, o.imagex_template)
        && Internal.equals(expire_timestamp, o.expire_timestamp);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The list's hash is added without a null check, unlike the three scalar fields below.
      result = result * 37 + uri_list.hashCode();
      result = result * 37 + (image_type != null ? image_type.hashCode() : 0);
      result = result * 37 + (imagex_template != null ? imagex_template.hashCode() : 0);
      result = result * 37 + (expire_timestamp != null ? expire_timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out of the text, just like a null scalar field.
    if (!uri_list.isEmpty()) builder.append(", uri_list=").append(uri_list);
    if (image_type != null) builder.append(", image_type=").append(image_type);
    if (imagex_template != null) builder.append(", imagex_template=").append(imagex_template);
    if (expire_timestamp != null) builder.append(", expire_timestamp=").append(expire_timestamp);
    // The leading ", " of the first field is replaced with the class name; if nothing was
    // appended, the result is "MakeImageUrlRequest{}".
    return builder.replace(0, 2, "MakeImageUrlRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MakeImageUrlRequest, Builder> {
    public List<String> uri_list;

    public ImageType image_type;

    public String imagex_template;

    public Long expire_timestamp;

    public Builder() {
      image_type = DEFAULT_IMAGE_TYPE;
      imagex_template = DEFAULT_IMAGEX_TEMPLATE;
      expire_timestamp = DEFAULT_EXPIRE_TIMESTAMP;
      // Starting with a mutable list is what lets decode append strings one at a time through
      // builder.uri_list.add.
      uri_list = Internal.newMutableList();
    }

    /**
     * 需要转换的图片列表
     */
    public Builder uri_list(List<String> uri_list) {
      // Elements are checked before the list is stored; the builder then keeps a reference to the
      // caller's own list, so the caller's changes made before build() are seen.
      Internal.checkElementsNotNull(uri_list);
      this.uri_list = uri_list;
      return this;
    }

    /**
     * 转换的图片类型
     */
    public Builder image_type(ImageType image_type) {
      this.image_type = image_type;
      return this;
    }

    /**
     * imagex模板名
     */
    public Builder imagex_template(String imagex_template) {
      this.imagex_template = imagex_template;
      return this;
    }

    /**
     * 过期时间
     */
    public Builder expire_timestamp(Long expire_timestamp) {
      this.expire_timestamp = expire_timestamp;
      return this;
    }

    @Override
    public MakeImageUrlRequest build() {
      // The list passed here goes through the message constructor's immutableCopyOf step.
      return new MakeImageUrlRequest(uri_list, image_type, imagex_template, expire_timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MakeImageUrlRequest extends ProtoAdapter<MakeImageUrlRequest> {
    public ProtoAdapter_MakeImageUrlRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, MakeImageUrlRequest.class);
    }

    @Override
    public int encodedSize(MakeImageUrlRequest value) {
      // asRepeated sizes each string as its own tag-1 field, so three URIs count three tags, three
      // lengths and their bytes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.uri_list)
          + ImageType.ADAPTER.encodedSizeWithTag(2, value.image_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.imagex_template)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.expire_timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MakeImageUrlRequest value) throws IOException {
      // Each list element is written as a separate tag-1 field, in list order.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.uri_list);
      ImageType.ADAPTER.encodeWithTag(writer, 2, value.image_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.imagex_template);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.expire_timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MakeImageUrlRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag-1 occurrence appends one string, so the decoded list keeps the order the
          // strings had in the bytes.
          case 1: builder.uri_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.image_type(ImageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An ImageType number with no constant is stored as a VARINT unknown field under tag
              // 2, and image_type stays at ImageTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.imagex_template(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.expire_timestamp(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognized tags are recorded and returned by endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      // The unknown fields from this message's bytes are added to the builder, and build() then
      // puts them into the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MakeImageUrlRequest redact(MakeImageUrlRequest value) {
      // Redaction drops only the unknown fields; the URI list, type, template and timestamp are
      // carried over unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

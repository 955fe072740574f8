/*
 * Holds an immutable protobuf message with a string at tag 1, a FollowContentType enum at tag 2
 * and a string at tag 3, plus any unrecognised wire bytes. It converts the message to and from the
 * protobuf wire format and Android parcels. Messages are assembled in the nested Builder, by
 * callers or by the adapter's decode loop, and newBuilder() reverses this for edits. encodedSize
 * and encode walk the fields in the same tag order and must be kept in step. Decode also keeps
 * enum numbers this build does not recognise, so they survive a decode and re-encode.
 */
package edu.drariza.follow;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.page.FollowContentType;

import java.io.IOException;

import okio.ByteString;

public final class FollowContent extends AndroidMessage<FollowContent, FollowContent.Builder> {
  public static final ProtoAdapter<FollowContent> ADAPTER = new ProtoAdapter_FollowContent();

  public static final Parcelable.Creator<FollowContent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CONTENT_ID = "";

  /**
   * Equal to the starting value the Builder's constructor assigns to content_type.
   */
  public static final FollowContentType DEFAULT_CONTENT_TYPE = FollowContentType.FollowContentTypeUnknown;

  public static final String DEFAULT_TEXT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.FollowContentType#ADAPTER"
  )
  public final FollowContentType content_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  public FollowContent(String content_id, FollowContentType content_type, String text) {
    this(content_id, content_type, text, ByteString.EMPTY);
  }

  public FollowContent(String content_id, FollowContentType content_type, String text,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content_id = content_id;
    this.content_type = content_type;
    this.text = text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.content_id = content_id;
    builder.content_type = content_type;
    builder.text = text;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowContent)) return false;
    FollowContent o = (FollowContent) other;
    // Equality also covers unknown fields, including any enum number that decode could not map to
    // a constant.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(content_id, o.content_id)
        && Internal.equals(content_type, o.content_type)
        && Internal.equals(text, o.text);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (content_id != null ? content_id.hashCode() : 0);
      // An enum's hashCode is the identity hash, so this part of the result can differ between
      // runs. The cached value, with 0 meaning not computed, is only meaningful within one
      // process.
      result = result * 37 + (content_type != null ? content_type.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (content_id != null) builder.append(", content_id=").append(content_id);
    if (content_type != null) builder.append(", content_type=").append(content_type);
    if (text != null) builder.append(", text=").append(text);
    // With only content_id "x" set, the buffer is ", content_id=x", and replacing its first two
    // characters yields "FollowContent{content_id=x}". An empty buffer yields "FollowContent{}".
    return builder.replace(0, 2, "FollowContent{").append('}').toString();
  }

  private static final class ProtoAdapter_FollowContent extends ProtoAdapter<FollowContent> {
    ProtoAdapter_FollowContent() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowContent.class);
    }

    @Override
    public int encodedSize(FollowContent value) {
      // The enum is sized through FollowContentType's own adapter. A null field adds nothing, as
      // in encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content_id)
          + FollowContentType.ADAPTER.encodedSizeWithTag(2, value.content_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowContent value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content_id);
      FollowContentType.ADAPTER.encodeWithTag(writer, 2, value.content_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.text);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowContent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.content_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            // An enum number with no matching constant throws EnumConstantNotFoundException. The
            // catch stores the raw number as an unknown VARINT field under tag 2, so encode writes
            // it back out, while content_type keeps the builder's starting value. For example, an
            // unmapped number 99 leaves content_type at FollowContentTypeUnknown and puts tag 2
            // with value 99 among the unknown fields.
            try {
              builder.content_type(FollowContentType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Combines the fields skipped by the default branch with any enum number the catch above
      // added to the builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowContent redact(FollowContent value) {
      // Removing the unknown fields also drops any unmapped enum number that decode kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FollowContent, Builder> {
    public String content_id;

    public FollowContentType content_type;

    public String text;

    /**
     * These starting values give a decoded message an empty string or FollowContentTypeUnknown,
     * rather than null, for any tag absent from the input.
     */
    public Builder() {
      content_id = "";
      content_type = FollowContentType.FollowContentTypeUnknown;
      text = "";
    }

    /**
     * 内容id
     */
    public Builder content_id(String content_id) {
      this.content_id = content_id;
      return this;
    }

    /**
     * 内容类型
     */
    public Builder content_type(FollowContentType content_type) {
      this.content_type = content_type;
      return this;
    }

    /**
     * 内容文本
     */
    public Builder text(String text) {
      this.text = text;
      return this;
    }

    @Override
    public FollowContent build() {
      // The unknown fields here include both the tags the reader skipped and any enum numbers kept
      // by decode.
      return new FollowContent(content_id, content_type, text, super.buildUnknownFields());
    }
  }
}

/*
 * Holds an immutable protobuf message with two strings at tags 1 and 2 and a 64-bit integer at tag
 * 3, plus any unrecognised wire bytes. It converts the message to and from the protobuf wire
 * format and Android parcels. The nested Builder collects values, from callers or from the
 * adapter's decode loop, and build() freezes them; newBuilder() copies a message back for changes.
 * encodedSize and encode must keep the same tag order, and equals, hashCode and toString must each
 * include any new field.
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

import java.io.IOException;

import okio.ByteString;

public final class FollowData extends AndroidMessage<FollowData, FollowData.Builder> {
  public static final ProtoAdapter<FollowData> ADAPTER = new ProtoAdapter_FollowData();

  public static final Parcelable.Creator<FollowData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_FOLLOWID = "";

  public static final String DEFAULT_CONTENTID = "";

  /**
   * The field is boxed, so a message made with the constructor can hold null for tag 3, which
   * encode then omits.
   */
  public static final Long DEFAULT_FOLLOW_START_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String FollowId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ContentId;

  /**
   * Written as an INT64 varint, so a negative value takes ten bytes on the wire.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long follow_start_ms;

  public FollowData(String FollowId, String ContentId, Long follow_start_ms) {
    this(FollowId, ContentId, follow_start_ms, ByteString.EMPTY);
  }

  public FollowData(String FollowId, String ContentId, Long follow_start_ms,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.FollowId = FollowId;
    this.ContentId = ContentId;
    this.follow_start_ms = follow_start_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.FollowId = FollowId;
    builder.ContentId = ContentId;
    builder.follow_start_ms = follow_start_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowData)) return false;
    FollowData o = (FollowData) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(FollowId, o.FollowId)
        && Internal.equals(ContentId, o.ContentId)
        && Internal.equals(follow_start_ms, o.follow_start_ms);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (FollowId != null ? FollowId.hashCode() : 0);
      result = result * 37 + (ContentId != null ? ContentId.hashCode() : 0);
      // Long.hashCode is the XOR of the value's high and low 32 bits, so 5L contributes 5. A null
      // contributes 0.
      result = result * 37 + (follow_start_ms != null ? follow_start_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (FollowId != null) builder.append(", FollowId=").append(FollowId);
    if (ContentId != null) builder.append(", ContentId=").append(ContentId);
    if (follow_start_ms != null) builder.append(", follow_start_ms=").append(follow_start_ms);
    // For example, FollowId "f" and follow_start_ms 5, with ContentId null, give
    // "FollowData{FollowId=f, follow_start_ms=5}".
    return builder.replace(0, 2, "FollowData{").append('}').toString();
  }

  private static final class ProtoAdapter_FollowData extends ProtoAdapter<FollowData> {
    ProtoAdapter_FollowData() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowData.class);
    }

    @Override
    public int encodedSize(FollowData value) {
      // Tag 3 costs one tag byte plus the varint length, so a value of 5 takes 1 + 1 bytes. Only
      // null is skipped, so a value of 0 is still counted and written.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.FollowId)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ContentId)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.follow_start_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.FollowId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ContentId);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.follow_start_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.FollowId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ContentId(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag 3 overwrites the earlier value. Unknown tags fall through to the
          // reader, which returns them from endMessageAndGetUnknownFields below.
          case 3: builder.follow_start_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowData redact(FollowData value) {
      // Drops only the unknown fields; both strings and the number are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FollowData, Builder> {
    public String FollowId;

    public String ContentId;

    public Long follow_start_ms;

    /**
     * A decoded message lacking a tag therefore holds an empty string or 0L, never null. A message
     * made with the public constructor, by contrast, may hold null.
     */
    public Builder() {
      FollowId = "";
      ContentId = "";
      follow_start_ms = 0L;
    }

    /**
     * 跟堂id
     */
    public Builder FollowId(String FollowId) {
      this.FollowId = FollowId;
      return this;
    }

    public Builder ContentId(String ContentId) {
      this.ContentId = ContentId;
      return this;
    }

    public Builder follow_start_ms(Long follow_start_ms) {
      this.follow_start_ms = follow_start_ms;
      return this;
    }

    @Override
    public FollowData build() {
      // buildUnknownFields returns the bytes gathered through addUnknownFields, whether from
      // newBuilder or from decode.
      return new FollowData(FollowId, ContentId, follow_start_ms, super.buildUnknownFields());
    }
  }
}

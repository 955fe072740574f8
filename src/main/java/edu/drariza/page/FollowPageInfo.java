/*
 * Immutable protobuf message with one string field at tag 1, created through its Builder and
 * encoded or decoded by the nested adapter. Decoding fills a Builder from the reader and keeps any
 * unrecognised tags as unknown fields. On encode, those unknown fields are written back unchanged
 * after the known field.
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

public final class FollowPageInfo extends AndroidMessage<FollowPageInfo, FollowPageInfo.Builder> {
  public static final ProtoAdapter<FollowPageInfo> ADAPTER = new ProtoAdapter_FollowPageInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Parcels are built by running the same protobuf adapter, so the parcel contents and the wire
   * bytes have the same layout.
   */
  public static final Parcelable.Creator<FollowPageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_CONTENT_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content_id;

  public FollowPageInfo(String content_id) {
    this(content_id, ByteString.EMPTY);
  }

  /**
   * A null content_id is stored as given. Only the Builder starts it at the empty string, so a
   * message built here with null is not equal to one decoded without tag 1.
   */
  public FollowPageInfo(String content_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content_id = content_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.content_id = content_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowPageInfo)) return false;
    FollowPageInfo o = (FollowPageInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(content_id, o.content_id);
  }

  /**
   * Caches the result in the inherited hashCode field, where zero means not yet computed. A hash
   * that really is zero is therefore recomputed on each call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (content_id != null ? content_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (content_id != null) builder.append(", content_id=").append(content_id);
    // Each present field is appended with a leading comma and space, and replacing the first two
    // characters swaps that separator for the class name. This gives FollowPageInfo{content_id=x},
    // or FollowPageInfo{} when content_id is null.
    return builder.replace(0, 2, "FollowPageInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowPageInfo, Builder> {
    public String content_id;

    public Builder() {
      content_id = "";
    }

    public Builder content_id(String content_id) {
      this.content_id = content_id;
      return this;
    }

    @Override
    public FollowPageInfo build() {
      return new FollowPageInfo(content_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowPageInfo extends ProtoAdapter<FollowPageInfo> {
    public ProtoAdapter_FollowPageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowPageInfo.class);
    }

    @Override
    public int encodedSize(FollowPageInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content_id)
        + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowPageInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowPageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If tag 1 appears twice, the second value
      // overwrites the first, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.content_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowPageInfo redact(FollowPageInfo value) {
      Builder builder = value.newBuilder();
      // No field here is marked as redacted, so redaction only drops the unknown fields and keeps
      // content_id.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

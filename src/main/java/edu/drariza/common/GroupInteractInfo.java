/*
 * Wraps a single 64-bit status sequence number as an immutable Wire protobuf message that can also
 * be passed through Android Parcels. The Builder defaults the number to 0, so decoding a message
 * without tag 1 yields 0 rather than null. The adapter encodes tag 1 followed by any preserved
 * unknown bytes, and decode keeps unknown tags so they survive a round trip.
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

public final class GroupInteractInfo extends AndroidMessage<GroupInteractInfo, GroupInteractInfo.Builder> {
  public static final ProtoAdapter<GroupInteractInfo> ADAPTER = new ProtoAdapter_GroupInteractInfo();

  public static final Parcelable.Creator<GroupInteractInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_STATUS_SEQ_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long status_seq_id;

  public GroupInteractInfo(Long status_seq_id) {
    this(status_seq_id, ByteString.EMPTY);
  }

  /**
   * The unknownFields bytes are kept with the message and written back out after the known field
   * when it is encoded.
   */
  public GroupInteractInfo(Long status_seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status_seq_id = status_seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status_seq_id = status_seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInteractInfo)) return false;
    GroupInteractInfo o = (GroupInteractInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(status_seq_id, o.status_seq_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // For a non-null value the hash folds Long's own hash into the unknown fields' hash times
      // 37.
      result = result * 37 + (status_seq_id != null ? status_seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (status_seq_id != null) builder.append(", status_seq_id=").append(status_seq_id);
    // For status 7 this gives "GroupInteractInfo{status_seq_id=7}", and "GroupInteractInfo{}" when
    // the value is null.
    return builder.replace(0, 2, "GroupInteractInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupInteractInfo, Builder> {
    public Long status_seq_id;

    public Builder() {
      status_seq_id = DEFAULT_STATUS_SEQ_ID;
    }

    public Builder status_seq_id(Long status_seq_id) {
      this.status_seq_id = status_seq_id;
      return this;
    }

    @Override
    public GroupInteractInfo build() {
      return new GroupInteractInfo(status_seq_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupInteractInfo extends ProtoAdapter<GroupInteractInfo> {
    public ProtoAdapter_GroupInteractInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInteractInfo.class);
    }

    @Override
    public int encodedSize(GroupInteractInfo value) {
      // INT64 is a plain varint, so a negative sequence number costs 10 bytes while small positive
      // ones take 1 or 2.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.status_seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInteractInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.status_seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInteractInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last one read is kept.
          case 1: builder.status_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Reads past the field and records it for the unknown-field bytes attached below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupInteractInfo redact(GroupInteractInfo value) {
      // The sequence number is left as is; only unknown bytes are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

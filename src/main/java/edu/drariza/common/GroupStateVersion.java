/*
 * Carries only a sequence id at tag 1 as a protobuf message, with the same adapter, parcel and
 * Builder arrangement as GroupState. decode fills a Builder whose seq_id starts at 0, so a message
 * without tag 1 reads back as 0. Unknown tags are kept as bytes and written back after seq_id on
 * encode.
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

public final class GroupStateVersion extends AndroidMessage<GroupStateVersion, GroupStateVersion.Builder> {
  /**
   * Must stay above CREATOR, which reads it while the class initializes.
   */
  public static final ProtoAdapter<GroupStateVersion> ADAPTER = new ProtoAdapter_GroupStateVersion();

  public static final Parcelable.Creator<GroupStateVersion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Default the Builder applies; the public constructor can still store null.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  /**
   * Convenience form that starts with no unknown fields.
   */
  public GroupStateVersion(Long seq_id) {
    this(seq_id, ByteString.EMPTY);
  }

  public GroupStateVersion(Long seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupStateVersion)) return false;
    GroupStateVersion o = (GroupStateVersion) other;
    // Retained unknown bytes count toward equality, so equal seq_id values alone do not make two
    // instances equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id);
  }

  @Override
  public int hashCode() {
    // A cached 0 means not computed yet; the result is unknown-field hash times 37 plus the seq_id
    // hash, or plus 0 when seq_id is null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    // With seq_id null nothing is appended, and the clamped replace yields GroupStateVersion{}.
    return builder.replace(0, 2, "GroupStateVersion{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupStateVersion extends ProtoAdapter<GroupStateVersion> {
    public ProtoAdapter_GroupStateVersion() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupStateVersion.class);
    }

    @Override
    public int encodedSize(GroupStateVersion value) {
      // A null seq_id adds 0 bytes; this total must match what encode writes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupStateVersion value) throws IOException {
      // A null seq_id writes nothing; the unknown bytes follow it unchanged.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupStateVersion decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 repeats, the last value read wins.
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Keeps fields from other schemas so they survive a decode and re-encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupStateVersion redact(GroupStateVersion value) {
      // There are no nested messages to redact, so only the unknown bytes are cleared and seq_id
      // is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupStateVersion, Builder> {
    public Long seq_id;

    public Builder() {
      seq_id = DEFAULT_SEQ_ID;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    @Override
    public GroupStateVersion build() {
      // Called by decode after every tag has been read.
      return new GroupStateVersion(seq_id, super.buildUnknownFields());
    }
  }
}

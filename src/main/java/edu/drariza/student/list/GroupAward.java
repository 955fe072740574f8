/*
 * Holds a single like count as an immutable Wire protobuf message, with a nested Builder for
 * construction and a private adapter that encodes, decodes and redacts it. Decoding fills a fresh
 * Builder whose count starts at 0, so input lacking tag 1 yields like_cnt 0, and unrecognised tags
 * are kept as unknown fields and written back on encoding.
 */
package edu.drariza.student.list;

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

public final class GroupAward extends AndroidMessage<GroupAward, GroupAward.Builder> {
  public static final ProtoAdapter<GroupAward> ADAPTER = new ProtoAdapter_GroupAward();

  public static final Parcelable.Creator<GroupAward> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Same value the Builder constructor assigns.
   */
  public static final Integer DEFAULT_LIKE_CNT = 0;

  /**
   * 点赞数
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer like_cnt;

  public GroupAward(Integer like_cnt) {
    // Creates a message with an empty set of unknown fields.
    this(like_cnt, ByteString.EMPTY);
  }

  public GroupAward(Integer like_cnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.like_cnt = like_cnt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.like_cnt = like_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupAward)) return false;
    GroupAward o = (GroupAward) other;
    // Unknown fields count toward equality as well as like_cnt.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(like_cnt, o.like_cnt);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 meaning not yet computed; for example an
    // unknown-field hash r and like_cnt 4 give r*37+4.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (like_cnt != null ? like_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (like_cnt != null) builder.append(", like_cnt=").append(like_cnt);
    // Replacing the first two characters drops the leading ", "; a null like_cnt prints
    // GroupAward{} and a count of 7 prints GroupAward{like_cnt=7}.
    return builder.replace(0, 2, "GroupAward{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupAward, Builder> {
    public Integer like_cnt;

    public Builder() {
      like_cnt = 0;
    }

    /**
     * 点赞数
     */
    public Builder like_cnt(Integer like_cnt) {
      this.like_cnt = like_cnt;
      return this;
    }

    @Override
    public GroupAward build() {
      return new GroupAward(like_cnt, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupAward extends ProtoAdapter<GroupAward> {
    public ProtoAdapter_GroupAward() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupAward.class);
    }

    @Override
    public int encodedSize(GroupAward value) {
      // Must match encode exactly: one tagged INT32 plus the raw unknown bytes, with no INT32
      // bytes counted when like_cnt is null.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.like_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupAward value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.like_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupAward decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag() returns -1; a repeated tag 1 keeps the last value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.like_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupAward redact(GroupAward value) {
      // like_cnt is kept; only unknown fields are removed, so the redacted copy carries no
      // unrecognised data.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

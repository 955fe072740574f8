/*
 * Holds two 32-bit integers, version and win_cnt, as a protobuf message, with an adapter for wire
 * encoding and a Builder for building instances. decode reads tags 1 and 2 into a Builder that
 * presets both to 0, so absent fields come back as 0. The public constructor can leave either
 * field null, and encode then omits it. Unknown tags are kept and written back after the known
 * fields, and redact only clears them.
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

public final class GroupStatisticInfo extends AndroidMessage<GroupStatisticInfo, GroupStatisticInfo.Builder> {
  /**
   * Must stay above CREATOR, which reads it during static initialization.
   */
  public static final ProtoAdapter<GroupStatisticInfo> ADAPTER = new ProtoAdapter_GroupStatisticInfo();

  public static final Parcelable.Creator<GroupStatisticInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Both defaults apply only when an instance comes from the Builder.
   */
  public static final Integer DEFAULT_VERSION = 0;

  public static final Integer DEFAULT_WIN_CNT = 0;

  /**
   * INT32 is a plain varint, not zigzag, so negative values take the full ten-byte form on the
   * wire.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer win_cnt;

  /**
   * Convenience form that starts with no unknown fields.
   */
  public GroupStatisticInfo(Integer version, Integer win_cnt) {
    this(version, win_cnt, ByteString.EMPTY);
  }

  public GroupStatisticInfo(Integer version, Integer win_cnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    this.win_cnt = win_cnt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.win_cnt = win_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupStatisticInfo)) return false;
    GroupStatisticInfo o = (GroupStatisticInfo) other;
    // Unknown bytes take part in equality, alongside both integers compared null-safely.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(win_cnt, o.win_cnt);
  }

  @Override
  public int hashCode() {
    // A cached 0 means not computed; for example, with an unknown hash of 0, version 2 and win_cnt
    // 3, the result is (0*37+2)*37+3 = 77.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (win_cnt != null ? win_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (win_cnt != null) builder.append(", win_cnt=").append(win_cnt);
    // Omits null fields; with both null the output is GroupStatisticInfo{}.
    return builder.replace(0, 2, "GroupStatisticInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupStatisticInfo extends ProtoAdapter<GroupStatisticInfo> {
    public ProtoAdapter_GroupStatisticInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupStatisticInfo.class);
    }

    @Override
    public int encodedSize(GroupStatisticInfo value) {
      // Each set field costs one tag byte plus its varint. For example, version 1 takes 2 bytes
      // and win_cnt -1 takes 11; null fields add nothing.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.win_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupStatisticInfo value) throws IOException {
      // Writes version then win_cnt, then the retained unknown bytes.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.win_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupStatisticInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.win_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are kept and returned as bytes when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupStatisticInfo redact(GroupStatisticInfo value) {
      // Both integers are kept; only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupStatisticInfo, Builder> {
    public Integer version;

    public Integer win_cnt;

    public Builder() {
      // Presetting 0 here is why a decoded message never has null fields, even when the wire omits
      // them.
      version = DEFAULT_VERSION;
      win_cnt = DEFAULT_WIN_CNT;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder win_cnt(Integer win_cnt) {
      this.win_cnt = win_cnt;
      return this;
    }

    @Override
    public GroupStatisticInfo build() {
      // Passes along any unknown bytes gathered through addUnknownFields.
      return new GroupStatisticInfo(version, win_cnt, super.buildUnknownFields());
    }
  }
}

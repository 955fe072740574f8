/*
 * Holds the push gateway settings as an immutable protobuf message: a main address, a backup
 * address and short-poll addresses, plus a backup address and a poll list for Classroom_IM.
 * Builder collects values and build() freezes them into a ChannelConfig. newBuilder() goes the
 * other way when a config needs editing. ProtoAdapter_ChannelConfig writes tags 1 to 5 and reads
 * them back into a Builder field by field. Tags it does not know are kept as unknown fields, so
 * they survive a decode and re-encode and count in equals and hashCode.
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

public final class ChannelConfig extends AndroidMessage<ChannelConfig, ChannelConfig.Builder> {
  public static final ProtoAdapter<ChannelConfig> ADAPTER = new ProtoAdapter_ChannelConfig();

  public static final Parcelable.Creator<ChannelConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_FRONTIER_URL = "";

  public static final String DEFAULT_BACKUP_FRONTIER_URL = "";

  public static final String DEFAULT_CLASSROOM_IM_BACKUP_FRONTIER_URL = "";

  /**
   * 推送 Frontier 网关地址
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String frontier_url;

  /**
   * 降级推送 Frontier 网关地址
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String backup_frontier_url;

  /**
   * 拉取 Frontier 网关地址, http 短连接
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> short_poll_url;

  /**
   * Classroom_IM 降级推送 Frontier 网关地址
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String classroom_im_backup_frontier_url;

  /**
   * Classroom_IM 拉取 Frontier 网关地址, http 短连接
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> classroom_im_short_poll_url;

  /**
   * Use this form for configs built in code, since it attaches no unknown fields.
   */
  public ChannelConfig(String frontier_url, String backup_frontier_url, List<String> short_poll_url,
      String classroom_im_backup_frontier_url, List<String> classroom_im_short_poll_url) {
    this(frontier_url, backup_frontier_url, short_poll_url, classroom_im_backup_frontier_url, classroom_im_short_poll_url, ByteString.EMPTY);
  }

  /**
   * The two lists go through Internal.immutableCopyOf, while the three strings are stored as given
   * and may be null. equals, hashCode and toString call methods on the lists without null checks,
   * so they rely on the lists being set here.
   */
  public ChannelConfig(String frontier_url, String backup_frontier_url, List<String> short_poll_url,
      String classroom_im_backup_frontier_url, List<String> classroom_im_short_poll_url,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.frontier_url = frontier_url;
    this.backup_frontier_url = backup_frontier_url;
    this.short_poll_url = Internal.immutableCopyOf("short_poll_url", short_poll_url);
    this.classroom_im_backup_frontier_url = classroom_im_backup_frontier_url;
    this.classroom_im_short_poll_url = Internal.immutableCopyOf("classroom_im_short_poll_url", classroom_im_short_poll_url);
  }

  /**
   * The builder gets Internal.copyOf of each list rather than the field itself, and the unknown
   * fields carry over. Calling build() on an untouched builder therefore gives an equal config.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.frontier_url = frontier_url;
    builder.backup_frontier_url = backup_frontier_url;
    builder.short_poll_url = Internal.copyOf(short_poll_url);
    builder.classroom_im_backup_frontier_url = classroom_im_backup_frontier_url;
    builder.classroom_im_short_poll_url = Internal.copyOf(classroom_im_short_poll_url);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelConfig)) return false;
    ChannelConfig o = (ChannelConfig) other;
    // Unknown fields count toward equality, so two configs with the same five values but different
    // unknown bytes are not equal. The lists must hold the same elements in the same order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(frontier_url, o.frontier_url)
        && Internal.equals(backup_frontier_url, o.backup_frontier_url)
        && short_poll_url.equals(o.short_poll_url)
        && Internal.equals(classroom_im_backup_frontier_url, o.classroom_im_backup_frontier_url)
        && classroom_im_short_poll_url.equals(o.classroom_im_short_poll_url);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field uses 0 to mean "not yet computed", so the hash is worked out
    // once and reused. Each step multiplies by 37 and adds the next field's hash, with 0 for a
    // null string. For example, unknown-field hash h and frontier hash f give h*37+f, then that
    // times 37 plus 0 for a null backup address, and so on.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (frontier_url != null ? frontier_url.hashCode() : 0);
      result = result * 37 + (backup_frontier_url != null ? backup_frontier_url.hashCode() : 0);
      result = result * 37 + short_poll_url.hashCode();
      result = result * 37 + (classroom_im_backup_frontier_url != null ? classroom_im_backup_frontier_url.hashCode() : 0);
      result = result * 37 + classroom_im_short_poll_url.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (frontier_url != null) builder.append(", frontier_url=").append(frontier_url);
    if (backup_frontier_url != null) builder.append(", backup_frontier_url=").append(backup_frontier_url);
    if (!short_poll_url.isEmpty()) builder.append(", short_poll_url=").append(short_poll_url);
    if (classroom_im_backup_frontier_url != null) builder.append(", classroom_im_backup_frontier_url=").append(classroom_im_backup_frontier_url);
    if (!classroom_im_short_poll_url.isEmpty()) builder.append(", classroom_im_short_poll_url=").append(classroom_im_short_poll_url);
    // Each present field adds a leading ", ", and replace swaps the first two characters for the
    // class prefix. frontier_url "a" alone becomes "ChannelConfig{frontier_url=a}". With nothing
    // set the buffer is empty, and the result is "ChannelConfig{}".
    return builder.replace(0, 2, "ChannelConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChannelConfig, Builder> {
    public String frontier_url;

    public String backup_frontier_url;

    public String classroom_im_backup_frontier_url;

    public List<String> short_poll_url;

    public List<String> classroom_im_short_poll_url;

    /**
     * The lists must exist before decoding, because decode appends to them directly instead of
     * going through the setters.
     */
    public Builder() {
      short_poll_url = Internal.newMutableList();
      classroom_im_short_poll_url = Internal.newMutableList();
      this.frontier_url = DEFAULT_FRONTIER_URL;
      this.backup_frontier_url = DEFAULT_BACKUP_FRONTIER_URL;
      this.classroom_im_backup_frontier_url = DEFAULT_CLASSROOM_IM_BACKUP_FRONTIER_URL;
    }

    /**
     * 推送 Frontier 网关地址
     */
    public Builder frontier_url(String frontier_url) {
      this.frontier_url = frontier_url;
      return this;
    }

    /**
     * 降级推送 Frontier 网关地址
     */
    public Builder backup_frontier_url(String backup_frontier_url) {
      this.backup_frontier_url = backup_frontier_url;
      return this;
    }

    /**
     * 拉取 Frontier 网关地址, http 短连接
     */
    public Builder short_poll_url(List<String> short_poll_url) {
      // This throws if any element is null and otherwise keeps the caller's list itself; the
      // frozen copy is only made in build().
      Internal.checkElementsNotNull(short_poll_url);
      this.short_poll_url = short_poll_url;
      return this;
    }

    public Builder classroom_im_backup_frontier_url(String classroom_im_backup_frontier_url) {
      this.classroom_im_backup_frontier_url = classroom_im_backup_frontier_url;
      return this;
    }

    public Builder classroom_im_short_poll_url(List<String> classroom_im_short_poll_url) {
      Internal.checkElementsNotNull(classroom_im_short_poll_url);
      this.classroom_im_short_poll_url = classroom_im_short_poll_url;
      return this;
    }

    @Override
    public ChannelConfig build() {
      // Unknown fields added to the builder are merged by buildUnknownFields and passed to the
      // full constructor.
      return new ChannelConfig(frontier_url, backup_frontier_url, short_poll_url, classroom_im_backup_frontier_url, classroom_im_short_poll_url, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChannelConfig extends ProtoAdapter<ChannelConfig> {
    public ProtoAdapter_ChannelConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelConfig.class);
    }

    @Override
    public int encodedSize(ChannelConfig value) {
      // This sums each field's tagged size plus the raw length of the unknown bytes, and it must
      // match exactly what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.frontier_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.backup_frontier_url)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.short_poll_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.classroom_im_backup_frontier_url)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.classroom_im_short_poll_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelConfig value) throws IOException {
      // Known fields are written in tag order, with each list written as one tagged entry per
      // element. The unknown bytes are appended unchanged after them.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.frontier_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.backup_frontier_url);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.short_poll_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.classroom_im_backup_frontier_url);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.classroom_im_short_poll_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. The token from beginMessage closes
      // that same message afterwards.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For tags 1, 2 and 4 a repeated tag overwrites the earlier value, so the last one wins.
          // Tags 3 and 5 append instead, so tag 3 read twice with "a" and then "b" gives ["a",
          // "b"].
          case 1: builder.frontier_url(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.backup_frontier_url(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.short_poll_url.add(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.classroom_im_backup_frontier_url(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.classroom_im_short_poll_url.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is consumed here so reading can continue, and its bytes come back from
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * No field is marked as redacted, so redaction only drops the unknown fields and keeps every
     * address.
     */
    @Override
    public ChannelConfig redact(ChannelConfig value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

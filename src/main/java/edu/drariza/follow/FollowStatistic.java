/*
 * Carries follow statistics as an immutable protobuf message: a repeated list of item messages, a
 * string-to-long map and two int32 counters, convertible to the wire format and a Parcel. The
 * constructor stores both collections through Internal.immutableCopyOf. The Builder holds mutable
 * collections that decode appends into one entry at a time. The adapter encodes tags 1 to 4 in
 * order followed by the unknown fields, and decode collects unknown tags so they survive a round
 * trip. Redaction rewrites only the list's elements and drops the unknown fields.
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
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class FollowStatistic extends AndroidMessage<FollowStatistic, FollowStatistic.Builder> {
  /**
   * This must be assigned before CREATOR, which reads it during static initialisation; the map
   * field's own adapter lives inside this instance.
   */
  public static final ProtoAdapter<FollowStatistic> ADAPTER = new ProtoAdapter_FollowStatistic();

  private static final long serialVersionUID = 0L;

  /**
   * These match the Builder constructor's counters, so decoded statistics that lack tag 3 or tag 4
   * report 0 rather than null.
   */
  public static final Integer DEFAULT_BEGIN_ONLINE_SUBMIT_CNT = 0;

  public static final Integer DEFAULT_BEGIN_ONLINE_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.follow.FastestExcellentItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<FastestExcellentItem> fastest_excellent_list;

  /**
   * On the wire this field is a sequence of map entries under tag 2, each entry holding a string
   * key and an int64 value.
   */
  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Map<String, Long> level_percentage;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer begin_online_submit_cnt;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer begin_online_cnt;

  public static final Parcelable.Creator<FollowStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public FollowStatistic(List<FastestExcellentItem> fastest_excellent_list,
      Map<String, Long> level_percentage, Integer begin_online_submit_cnt,
      Integer begin_online_cnt) {
    this(fastest_excellent_list, level_percentage, begin_online_submit_cnt, begin_online_cnt, ByteString.EMPTY);
  }

  public FollowStatistic(List<FastestExcellentItem> fastest_excellent_list,
      Map<String, Long> level_percentage, Integer begin_online_submit_cnt, Integer begin_online_cnt,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The field name is passed so that an error about a null collection can name the field.
    // Because the stored collections are immutable, any change has to go through newBuilder.
    this.fastest_excellent_list = Internal.immutableCopyOf("fastest_excellent_list", fastest_excellent_list);
    this.level_percentage = Internal.immutableCopyOf("level_percentage", level_percentage);
    this.begin_online_submit_cnt = begin_online_submit_cnt;
    this.begin_online_cnt = begin_online_cnt;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    // The Builder gets its own mutable copies, so editing the builder's list or map leaves this
    // message unchanged.
    builder.fastest_excellent_list = Internal.copyOf(fastest_excellent_list);
    builder.level_percentage = Internal.copyOf(level_percentage);
    builder.begin_online_submit_cnt = begin_online_submit_cnt;
    builder.begin_online_cnt = begin_online_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowStatistic)) return false;
    FollowStatistic o = (FollowStatistic) other;
    // The collections are compared without null checks, which relies on the constructor rejecting
    // null collections.
    return unknownFields().equals(o.unknownFields())
        && fastest_excellent_list.equals(o.fastest_excellent_list)
        && level_percentage.equals(o.level_percentage)
        && Internal.equals(begin_online_submit_cnt, o.begin_online_submit_cnt)
        && Internal.equals(begin_online_cnt, o.begin_online_cnt);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. The
    // list and the map hash by their content, so equal statistics produce equal hashes.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + fastest_excellent_list.hashCode();
      result = result * 37 + level_percentage.hashCode();
      result = result * 37 + (begin_online_submit_cnt != null ? begin_online_submit_cnt.hashCode() : 0);
      result = result * 37 + (begin_online_cnt != null ? begin_online_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty collections are left out just as null counters are, and the leading ", " of the first
    // piece becomes the type name. For example, begin_online_cnt 3 alone yields
    // "FollowStatistic{begin_online_cnt=3}".
    if (!fastest_excellent_list.isEmpty()) builder.append(", fastest_excellent_list=").append(fastest_excellent_list);
    if (!level_percentage.isEmpty()) builder.append(", level_percentage=").append(level_percentage);
    if (begin_online_submit_cnt != null) builder.append(", begin_online_submit_cnt=").append(begin_online_submit_cnt);
    if (begin_online_cnt != null) builder.append(", begin_online_cnt=").append(begin_online_cnt);
    return builder.replace(0, 2, "FollowStatistic{").append('}').toString();
  }

  private static final class ProtoAdapter_FollowStatistic extends ProtoAdapter<FollowStatistic> {
    /**
     * The map adapter is created once per adapter instance and reused for size, encode and decode;
     * it treats each map entry as a small message holding a key and a value.
     */
    private final ProtoAdapter<Map<String, Long>> level_percentage = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT64);

    ProtoAdapter_FollowStatistic() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowStatistic.class);
    }

    @Override
    public int encodedSize(FollowStatistic value) {
      // asRepeated writes one tag-1 field for each list element, so an empty list adds 0 bytes.
      // The total must match what encode writes, because enclosing messages use it as a length
      // prefix.
      return FastestExcellentItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.fastest_excellent_list)
          + level_percentage.encodedSizeWithTag(2, value.level_percentage)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.begin_online_submit_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.begin_online_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowStatistic value) throws IOException {
      FastestExcellentItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.fastest_excellent_list);
      level_percentage.encodeWithTag(writer, 2, value.level_percentage);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.begin_online_submit_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.begin_online_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowStatistic decode(ProtoReader reader) throws IOException {
      // A fresh Builder starts with empty mutable collections and both counters at 0, so any
      // absent tag leaves those defaults.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence holds one element, and it is appended in wire order. Each tag-2
          // occurrence decodes to a one-entry map that putAll merges in, so a repeated key keeps
          // its later value: entries ("a",1) and then ("a",5) leave a mapped to 5.
          case 1: builder.fastest_excellent_list.add(FastestExcellentItem.ADAPTER.decode(reader)); break;
          case 2: builder.level_percentage.putAll(level_percentage.decode(reader)); break;
          case 3: builder.begin_online_submit_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.begin_online_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token closes this message's bounds, and the skipped tags are attached as unknown
      // fields before build.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowStatistic redact(FollowStatistic value) {
      Builder builder = value.newBuilder();
      // Each list element is replaced in the builder's list by its redacted form. The map and both
      // counters pass through unchanged, and the unknown fields are cleared.
      Internal.redactElements(builder.fastest_excellent_list, FastestExcellentItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * decode relies on the collection fields being mutable, because it adds to them directly rather
   * than going through the setters.
   */
  public static final class Builder extends Message.Builder<FollowStatistic, Builder> {
    public List<FastestExcellentItem> fastest_excellent_list;

    public Map<String, Long> level_percentage;

    public Integer begin_online_submit_cnt;

    public Integer begin_online_cnt;

    public Builder() {
      begin_online_submit_cnt = 0;
      begin_online_cnt = 0;
      fastest_excellent_list = Internal.newMutableList();
      level_percentage = Internal.newMutableMap();
    }

    /**
     * Throws if the list contains a null element. The given list is stored as it is, not copied,
     * until build hands it to the constructor.
     */
    public Builder fastest_excellent_list(List<FastestExcellentItem> fastest_excellent_list) {
      Internal.checkElementsNotNull(fastest_excellent_list);
      this.fastest_excellent_list = fastest_excellent_list;
      return this;
    }

    /**
     * Throws on a null map, key or value, then stores the given map as it is.
     */
    public Builder level_percentage(Map<String, Long> level_percentage) {
      Internal.checkElementsNotNull(level_percentage);
      this.level_percentage = level_percentage;
      return this;
    }

    public Builder begin_online_submit_cnt(Integer begin_online_submit_cnt) {
      this.begin_online_submit_cnt = begin_online_submit_cnt;
      return this;
    }

    public Builder begin_online_cnt(Integer begin_online_cnt) {
      this.begin_online_cnt = begin_online_cnt;
      return this;
    }

    @Override
    public FollowStatistic build() {
      // The constructor turns the collections into immutable copies, so the builder can go on
      // being changed after build without affecting the result.
      return new FollowStatistic(fastest_excellent_list, level_percentage, begin_online_submit_cnt, begin_online_cnt, super.buildUnknownFields());
    }
  }
}

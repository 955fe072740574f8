/*
 * Holds one follow entry as an immutable protobuf message: a content id, a follow state and three
 * optional nested messages, convertible to and from the wire format and an Android Parcel. Records
 * come from the constructors or the Builder. The private adapter encodes fields in tag order 1 to
 * 5 and then any unknown fields, and it decodes by filling a fresh Builder one tag at a time.
 * Unknown tags and unrecognised enum numbers are kept as unknown fields, so decoding and then
 * encoding again preserves them. newBuilder copies a record back into a Builder, and redact uses
 * it to build a copy with the nested messages redacted and the unknown fields dropped.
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

public final class FollowRecord extends AndroidMessage<FollowRecord, FollowRecord.Builder> {
  /**
   * This adapter is shared by encode, decode, redact and the Parcel creator. Static fields
   * initialise in order, so it must stay above CREATOR, which is handed this value.
   */
  public static final ProtoAdapter<FollowRecord> ADAPTER = new ProtoAdapter_FollowRecord();

  private static final long serialVersionUID = 0L;

  /**
   * These match what the Builder constructor seeds, so a decoded record that lacks tag 1 or tag 2
   * holds these values rather than null.
   */
  public static final String DEFAULT_CONTENT_ID = "";

  public static final FollowState DEFAULT_FOLLOW_STATE = FollowState.FollowStateUnknown;

  /**
   * Each tag number here must agree with the adapter's encode calls and its decode switch cases;
   * changing one without the others sends values to the wrong field.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.follow.FollowState#ADAPTER"
  )
  public final FollowState follow_state;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.follow.UserFollowRecord#ADAPTER"
  )
  public final UserFollowRecord user_follow_record;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.follow.FollowContent#ADAPTER"
  )
  public final FollowContent follow_content;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.follow.FollowStatistic#ADAPTER"
  )
  public final FollowStatistic follow_statistic;

  /**
   * Parcelling goes through ADAPTER's encoding, which is why ADAPTER has to be assigned earlier in
   * static initialisation.
   */
  public static final Parcelable.Creator<FollowRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * No defaults are applied here: null arguments stay null, and only the Builder supplies default
   * values.
   */
  public FollowRecord(String content_id, FollowState follow_state,
      UserFollowRecord user_follow_record, FollowContent follow_content,
      FollowStatistic follow_statistic) {
    this(content_id, follow_state, user_follow_record, follow_content, follow_statistic, ByteString.EMPTY);
  }

  public FollowRecord(String content_id, FollowState follow_state,
      UserFollowRecord user_follow_record, FollowContent follow_content,
      FollowStatistic follow_statistic, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content_id = content_id;
    this.follow_state = follow_state;
    this.user_follow_record = user_follow_record;
    this.follow_content = follow_content;
    this.follow_statistic = follow_statistic;
  }

  /**
   * Every field and the unknown-field bytes are carried over, so build() on an unchanged builder
   * gives an equal record; redact depends on this.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.content_id = content_id;
    builder.follow_state = follow_state;
    builder.user_follow_record = user_follow_record;
    builder.follow_content = follow_content;
    builder.follow_statistic = follow_statistic;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowRecord)) return false;
    FollowRecord o = (FollowRecord) other;
    // Unknown fields take part in equality, so two records with the same known fields but
    // different unrecognised data are not equal; Internal.equals accepts nulls on either side.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(content_id, o.content_id)
        && Internal.equals(follow_state, o.follow_state)
        && Internal.equals(user_follow_record, o.user_follow_record)
        && Internal.equals(follow_content, o.follow_content)
        && Internal.equals(follow_statistic, o.follow_statistic);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // hash that really comes out as 0 is recomputed on every call. The result starts from the
    // unknown-field hash and is multiplied by 37 before each field's term is added, with null
    // fields adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (content_id != null ? content_id.hashCode() : 0);
      result = result * 37 + (follow_state != null ? follow_state.hashCode() : 0);
      result = result * 37 + (user_follow_record != null ? user_follow_record.hashCode() : 0);
      result = result * 37 + (follow_content != null ? follow_content.hashCode() : 0);
      result = result * 37 + (follow_statistic != null ? follow_statistic.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field appends a piece that starts with ", ", and the replace below swaps the
    // first two characters for the type name. For example, content_id "a" alone gives ",
    // content_id=a" and then "FollowRecord{content_id=a}"; with nothing present the empty buffer
    // becomes "FollowRecord{}".
    if (content_id != null) builder.append(", content_id=").append(content_id);
    if (follow_state != null) builder.append(", follow_state=").append(follow_state);
    if (user_follow_record != null) builder.append(", user_follow_record=").append(user_follow_record);
    if (follow_content != null) builder.append(", follow_content=").append(follow_content);
    if (follow_statistic != null) builder.append(", follow_statistic=").append(follow_statistic);
    return builder.replace(0, 2, "FollowRecord{").append('}').toString();
  }

  private static final class ProtoAdapter_FollowRecord extends ProtoAdapter<FollowRecord> {
    ProtoAdapter_FollowRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowRecord.class);
    }

    @Override
    public int encodedSize(FollowRecord value) {
      // This must equal the number of bytes encode writes, because an enclosing message uses it as
      // the length prefix; unknown fields count at their raw size since they are written back
      // verbatim.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content_id)
          + FollowState.ADAPTER.encodedSizeWithTag(2, value.follow_state)
          + UserFollowRecord.ADAPTER.encodedSizeWithTag(3, value.user_follow_record)
          + FollowContent.ADAPTER.encodedSizeWithTag(4, value.follow_content)
          + FollowStatistic.ADAPTER.encodedSizeWithTag(5, value.follow_statistic)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowRecord value) throws IOException {
      // Fields are written in ascending tag order, and the preserved unknown bytes are appended
      // unchanged after them.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content_id);
      FollowState.ADAPTER.encodeWithTag(writer, 2, value.follow_state);
      UserFollowRecord.ADAPTER.encodeWithTag(writer, 3, value.user_follow_record);
      FollowContent.ADAPTER.encodeWithTag(writer, 4, value.follow_content);
      FollowStatistic.ADAPTER.encodeWithTag(writer, 5, value.follow_statistic);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowRecord decode(ProtoReader reader) throws IOException {
      // Because decoding starts from a fresh Builder, any absent tag keeps the Builder's default:
      // "" for content_id, FollowStateUnknown for follow_state and null for each nested message.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag appears twice, the later value
      // overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.content_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            // An enum number with no FollowState constant, where fromValue returns null, raises
            // this exception. The raw number is stored as a varint unknown field under tag 2 while
            // follow_state keeps its default, so encoding again still emits the number.
            try {
              builder.follow_state(FollowState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.user_follow_record(UserFollowRecord.ADAPTER.decode(reader)); break;
          case 4: builder.follow_content(FollowContent.ADAPTER.decode(reader)); break;
          case 5: builder.follow_statistic(FollowStatistic.ADAPTER.decode(reader)); break;
          default: {
            // A tag outside this schema is skipped, and the reader keeps its bytes so
            // endMessageAndGetUnknownFields below can return them.
            reader.readUnknownField(tag);
          }
        }
      }
      // This call must come after the loop, because the token from beginMessage marks the bounds
      // of exactly this message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowRecord redact(FollowRecord value) {
      // Only the three nested messages go through their own redact. content_id and follow_state
      // are kept unchanged, and the unknown fields are removed entirely.
      Builder builder = value.newBuilder();
      if (builder.user_follow_record != null) builder.user_follow_record = UserFollowRecord.ADAPTER.redact(builder.user_follow_record);
      if (builder.follow_content != null) builder.follow_content = FollowContent.ADAPTER.redact(builder.follow_content);
      if (builder.follow_statistic != null) builder.follow_statistic = FollowStatistic.ADAPTER.redact(builder.follow_statistic);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable accumulator used by decode, by newBuilder and by callers. Its public fields can be
   * assigned directly as well as through the chained setters.
   */
  public static final class Builder extends Message.Builder<FollowRecord, Builder> {
    public String content_id;

    public FollowState follow_state;

    public UserFollowRecord user_follow_record;

    public FollowContent follow_content;

    public FollowStatistic follow_statistic;

    /**
     * It seeds the same values as DEFAULT_CONTENT_ID and DEFAULT_FOLLOW_STATE, and the nested
     * messages start as null.
     */
    public Builder() {
      content_id = "";
      follow_state = FollowState.FollowStateUnknown;
    }

    public Builder content_id(String content_id) {
      this.content_id = content_id;
      return this;
    }

    public Builder follow_state(FollowState follow_state) {
      this.follow_state = follow_state;
      return this;
    }

    public Builder user_follow_record(UserFollowRecord user_follow_record) {
      this.user_follow_record = user_follow_record;
      return this;
    }

    public Builder follow_content(FollowContent follow_content) {
      this.follow_content = follow_content;
      return this;
    }

    public Builder follow_statistic(FollowStatistic follow_statistic) {
      this.follow_statistic = follow_statistic;
      return this;
    }

    @Override
    public FollowRecord build() {
      // This passes along the unknown fields collected through addUnknownField(s). The setters do
      // no checking, so any null value reaches the record as it is.
      return new FollowRecord(content_id, follow_state, user_follow_record, follow_content, follow_statistic, super.buildUnknownFields());
    }
  }
}

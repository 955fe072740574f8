/*
 * Holds one question's answer statistics as an immutable protobuf message, using the Wire library,
 * that can also travel as an Android Parcelable. Values are gathered in the mutable Builder, and
 * build() passes them to the full constructor, which freezes the three collections into immutable
 * copies. ProtoAdapter_QuestionStatistic turns the message into bytes and back: decode fills a
 * fresh Builder tag by tag and then builds. Tags it does not recognise are kept as unknown fields,
 * so they are written out again on encode.
 */
package edu.drariza.quiz;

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

public final class QuestionStatistic extends AndroidMessage<QuestionStatistic, QuestionStatistic.Builder> {
  /**
   * Single adapter shared by encoding, decoding, the Parcelable CREATOR and the superclass
   * constructor; it must be initialised before CREATOR, which is built from it on the line below.
   */
  public static final ProtoAdapter<QuestionStatistic> ADAPTER = new ProtoAdapter_QuestionStatistic();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<QuestionStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_QUESTION_ID = "";

  public static final Integer DEFAULT_SUBMIT_CNT = 0;

  public static final Integer DEFAULT_RIGHT_CNT = 0;

  public static final String DEFAULT_RIGHT_PERCENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String question_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String right_percent;

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<String, Integer> option_cnt_map;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.quiz.UserQuestionItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserQuestionItem> user_question_item_list;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer submit_cnt;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer right_cnt;

  @WireField(
      tag = 7,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> option_percent_map;

  /**
   * Convenience form for callers with no unknown fields; it passes ByteString.EMPTY so they encode
   * as nothing.
   */
  public QuestionStatistic(String question_id, String right_percent,
      Map<String, Integer> option_cnt_map, List<UserQuestionItem> user_question_item_list,
      Integer submit_cnt, Integer right_cnt, Map<String, String> option_percent_map) {
    this(question_id, right_percent, option_cnt_map, user_question_item_list, submit_cnt, right_cnt, option_percent_map, ByteString.EMPTY);
  }

  public QuestionStatistic(String question_id, String right_percent,
      Map<String, Integer> option_cnt_map, List<UserQuestionItem> user_question_item_list,
      Integer submit_cnt, Integer right_cnt, Map<String, String> option_percent_map,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.question_id = question_id;
    this.right_percent = right_percent;
    // The instance keeps an immutable copy of each collection, so later changes to the map or list
    // the caller passed in are not seen here.
    this.option_cnt_map = Internal.immutableCopyOf("option_cnt_map", option_cnt_map);
    this.user_question_item_list = Internal.immutableCopyOf("user_question_item_list", user_question_item_list);
    this.submit_cnt = submit_cnt;
    this.right_cnt = right_cnt;
    this.option_percent_map = Internal.immutableCopyOf("option_percent_map", option_percent_map);
  }

  /**
   * The builder starts from this message's current values and unknown fields, so an edit-and-build
   * round trip keeps everything not explicitly changed.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.question_id = question_id;
    builder.right_percent = right_percent;
    builder.option_cnt_map = Internal.copyOf(option_cnt_map);
    builder.user_question_item_list = Internal.copyOf(user_question_item_list);
    builder.submit_cnt = submit_cnt;
    builder.right_cnt = right_cnt;
    builder.option_percent_map = Internal.copyOf(option_percent_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuestionStatistic)) return false;
    QuestionStatistic o = (QuestionStatistic) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(question_id, o.question_id)
        && Internal.equals(right_percent, o.right_percent)
        && option_cnt_map.equals(o.option_cnt_map)
        && user_question_item_list.equals(o.user_question_item_list)
        && Internal.equals(submit_cnt, o.submit_cnt)
        && Internal.equals(right_cnt, o.right_cnt)
        && option_percent_map.equals(o.option_percent_map);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose real hash works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step folds in one field with multiplier 37, and a null scalar counts as 0. For
      // example, a running result of 2 followed by a null question_id gives 2 * 37 + 0 = 74.
      result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
      result = result * 37 + (right_percent != null ? right_percent.hashCode() : 0);
      result = result * 37 + option_cnt_map.hashCode();
      result = result * 37 + user_question_item_list.hashCode();
      result = result * 37 + (submit_cnt != null ? submit_cnt.hashCode() : 0);
      result = result * 37 + (right_cnt != null ? right_cnt.hashCode() : 0);
      result = result * 37 + option_percent_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every part that is present is prefixed with ", ", and null scalars and empty collections are
    // left out entirely.
    StringBuilder builder = new StringBuilder();
    if (question_id != null) builder.append(", question_id=").append(question_id);
    if (right_percent != null) builder.append(", right_percent=").append(right_percent);
    if (!option_cnt_map.isEmpty()) builder.append(", option_cnt_map=").append(option_cnt_map);
    if (!user_question_item_list.isEmpty()) builder.append(", user_question_item_list=").append(user_question_item_list);
    if (submit_cnt != null) builder.append(", submit_cnt=").append(submit_cnt);
    if (right_cnt != null) builder.append(", right_cnt=").append(right_cnt);
    if (!option_percent_map.isEmpty()) builder.append(", option_percent_map=").append(option_percent_map);
    // Swaps the first leading ", " for the type name. With only submit_cnt = 3 set, ",
    // submit_cnt=3" becomes "QuestionStatistic{submit_cnt=3}". With nothing appended, the replace
    // acts on an empty buffer and the result is "QuestionStatistic{}".
    return builder.replace(0, 2, "QuestionStatistic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<QuestionStatistic, Builder> {
    public String question_id;

    public String right_percent;

    public Map<String, Integer> option_cnt_map;

    public List<UserQuestionItem> user_question_item_list;

    public Integer submit_cnt;

    public Integer right_cnt;

    public Map<String, String> option_percent_map;

    /**
     * Defaults match the DEFAULT_ constants: empty strings, zero counts and empty mutable
     * collections. A decoded message therefore has "" or 0, never null, for any field that was
     * absent from the bytes.
     */
    public Builder() {
      question_id = "";
      right_percent = "";
      submit_cnt = DEFAULT_SUBMIT_CNT;
      right_cnt = DEFAULT_RIGHT_CNT;
      option_cnt_map = Internal.newMutableMap();
      user_question_item_list = Internal.newMutableList();
      option_percent_map = Internal.newMutableMap();
    }

    public Builder question_id(String question_id) {
      this.question_id = question_id;
      return this;
    }

    public Builder right_percent(String right_percent) {
      this.right_percent = right_percent;
      return this;
    }

    public Builder option_cnt_map(Map<String, Integer> option_cnt_map) {
      // Collection setters reject null elements and keep the caller's map or list by reference
      // until build(). The scalar setters accept null with no check.
      Internal.checkElementsNotNull(option_cnt_map);
      this.option_cnt_map = option_cnt_map;
      return this;
    }

    public Builder user_question_item_list(List<UserQuestionItem> user_question_item_list) {
      Internal.checkElementsNotNull(user_question_item_list);
      this.user_question_item_list = user_question_item_list;
      return this;
    }

    public Builder submit_cnt(Integer submit_cnt) {
      this.submit_cnt = submit_cnt;
      return this;
    }

    public Builder right_cnt(Integer right_cnt) {
      this.right_cnt = right_cnt;
      return this;
    }

    public Builder option_percent_map(Map<String, String> option_percent_map) {
      Internal.checkElementsNotNull(option_percent_map);
      this.option_percent_map = option_percent_map;
      return this;
    }

    @Override
    public QuestionStatistic build() {
      // Attaches the unknown fields collected through addUnknownFields, so they survive into the
      // built message.
      return new QuestionStatistic(question_id, right_percent, option_cnt_map, user_question_item_list, submit_cnt, right_cnt, option_percent_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_QuestionStatistic extends ProtoAdapter<QuestionStatistic> {
    /**
     * Maps are encoded as repeated key/value entries under a single tag, so each map field needs
     * its own map adapter built from its key and value types.
     */
    private final ProtoAdapter<Map<String, Integer>> option_cnt_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT32);

    private final ProtoAdapter<Map<String, String>> option_percent_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_QuestionStatistic() {
      super(FieldEncoding.LENGTH_DELIMITED, QuestionStatistic.class);
    }

    @Override
    public int encodedSize(QuestionStatistic value) {
      // Must add up exactly what encode writes, field for field and including the raw
      // unknown-field bytes, or a length-delimited parent would get a wrong size prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.question_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.right_percent)
          + option_cnt_map.encodedSizeWithTag(3, value.option_cnt_map)
          + UserQuestionItem.ADAPTER.asRepeated().encodedSizeWithTag(4, value.user_question_item_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.submit_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.right_cnt)
          + option_percent_map.encodedSizeWithTag(7, value.option_percent_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuestionStatistic value) throws IOException {
      // Fields are written in tag order, followed by the unknown-field bytes exactly as they were
      // kept.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.question_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.right_percent);
      option_cnt_map.encodeWithTag(writer, 3, value.option_cnt_map);
      UserQuestionItem.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.user_question_item_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.submit_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.right_cnt);
      option_percent_map.encodeWithTag(writer, 7, value.option_percent_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuestionStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. The token from beginMessage scopes
      // the loop to this message, and it must be handed back to endMessageAndGetUnknownFields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A scalar tag that appears more than once keeps its last value, because each setter
          // overwrites the previous one.
          case 1: builder.question_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.right_percent(ProtoAdapter.STRING.decode(reader)); break;
          // Map entries and list items accumulate across repeated occurrences of their tag instead
          // of replacing earlier ones.
          case 3: builder.option_cnt_map.putAll(option_cnt_map.decode(reader)); break;
          case 4: builder.user_question_item_list.add(UserQuestionItem.ADAPTER.decode(reader)); break;
          case 5: builder.submit_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.right_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.option_percent_map.putAll(option_percent_map.decode(reader)); break;
          default: {
            // Unrecognised tags are still read, which moves the reader past them, and their bytes
            // are collected for the unknown-field payload below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuestionStatistic redact(QuestionStatistic value) {
      // Only the list items are redacted, each through UserQuestionItem's adapter. Every other
      // known field is carried over unchanged, and the unknown fields are dropped.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.user_question_item_list, UserQuestionItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

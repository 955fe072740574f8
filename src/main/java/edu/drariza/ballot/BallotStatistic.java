/*
 * Holds one ballot's counts as an immutable Wire protobuf message that can also be passed through
 * Android Parcels via CREATOR, which is built from ADAPTER. A Builder collects the values, and
 * build() passes them with any gathered unknown fields to the full constructor; newBuilder()
 * copies them back out so an edited copy can be made. The nested adapter writes fields 1 to 4 in
 * tag order followed by the retained unknown bytes. It reads tags back in any order and keeps
 * unrecognized ones, so they survive a decode and re-encode.
 */
package edu.drariza.ballot;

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

public final class BallotStatistic extends AndroidMessage<BallotStatistic, BallotStatistic.Builder> {
  /**
   * ADAPTER must stay above CREATOR: static fields initialize in textual order, and CREATOR is
   * built from ADAPTER, so swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<BallotStatistic> ADAPTER = new ProtoAdapter_BallotStatistic();

  public static final Parcelable.Creator<BallotStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BALLOT_ID = "";

  public static final Integer DEFAULT_TOTAL_CNT = 0;

  public static final Integer DEFAULT_SUBMIT_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ballot_id;

  /**
   * 答题总人数
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_cnt;

  /**
   * 提交人数
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer submit_cnt;

  /**
   * 选项提交人数
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> option_cnt_list;

  /**
   * Convenience constructor for a message with no unknown fields.
   */
  public BallotStatistic(String ballot_id, Integer total_cnt, Integer submit_cnt,
      List<Integer> option_cnt_list) {
    this(ballot_id, total_cnt, submit_cnt, option_cnt_list, ByteString.EMPTY);
  }

  public BallotStatistic(String ballot_id, Integer total_cnt, Integer submit_cnt,
      List<Integer> option_cnt_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ballot_id = ballot_id;
    this.total_cnt = total_cnt;
    this.submit_cnt = submit_cnt;
    // Stored as an immutable copy, so later changes to the caller's list or to a builder's list
    // never reach this message.
    this.option_cnt_list = Internal.immutableCopyOf("option_cnt_list", option_cnt_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ballot_id = ballot_id;
    builder.total_cnt = total_cnt;
    builder.submit_cnt = submit_cnt;
    // Gives the builder its own mutable copy, so appending to builder.option_cnt_list cannot alter
    // this immutable message.
    builder.option_cnt_list = Internal.copyOf(option_cnt_list);
    // Carrying the unknown fields over means a rebuilt message still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BallotStatistic)) return false;
    BallotStatistic o = (BallotStatistic) other;
    // Unknown fields take part in equality: two messages with the same known values but different
    // preserved bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(ballot_id, o.ballot_id)
        && Internal.equals(total_cnt, o.total_cnt)
        && Internal.equals(submit_cnt, o.submit_cnt)
        && option_cnt_list.equals(o.option_cnt_list);
  }

  @Override
  public int hashCode() {
    // Uses the cached hashCode field inherited from Message, where 0 means not yet computed, so a
    // message whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, using 0 for a null field; for
      // example, an unknown-field hash of 0 followed by ballot_id "a" (hash 97) gives 0*37+97 =
      // 97.
      result = result * 37 + (ballot_id != null ? ballot_id.hashCode() : 0);
      result = result * 37 + (total_cnt != null ? total_cnt.hashCode() : 0);
      result = result * 37 + (submit_cnt != null ? submit_cnt.hashCode() : 0);
      result = result * 37 + option_cnt_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", " and replace(0, 2, ...) swaps the first prefix for
    // the class name, so only total_cnt 5 gives "BallotStatistic{total_cnt=5}". With nothing
    // appended, replace clamps its end to the empty buffer and the result is "BallotStatistic{}".
    if (ballot_id != null) builder.append(", ballot_id=").append(ballot_id);
    if (total_cnt != null) builder.append(", total_cnt=").append(total_cnt);
    if (submit_cnt != null) builder.append(", submit_cnt=").append(submit_cnt);
    // The list is left out when it is empty; the code does not check it for null.
    if (!option_cnt_list.isEmpty()) builder.append(", option_cnt_list=").append(option_cnt_list);
    return builder.replace(0, 2, "BallotStatistic{").append('}').toString();
  }

  private static final class ProtoAdapter_BallotStatistic extends ProtoAdapter<BallotStatistic> {
    public ProtoAdapter_BallotStatistic() {
      // LENGTH_DELIMITED means that when this message sits inside another, its bytes are written
      // as one length-prefixed block.
      super(FieldEncoding.LENGTH_DELIMITED, BallotStatistic.class);
    }

    @Override
    public int encodedSize(BallotStatistic value) {
      // Must match encode() field for field; a null value sizes to 0 and is not written. The
      // repeated field is sized as one tagged entry per element.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ballot_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.total_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.submit_cnt)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(4, value.option_cnt_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BallotStatistic value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ballot_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.total_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.submit_cnt);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 4, value.option_cnt_list);
      // Unknown bytes are written last, after every known field.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BallotStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A repeated scalar tag overwrites
      // the earlier value, while each tag 4 appends one more count.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ballot_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.total_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.submit_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.option_cnt_list.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The reader skips the unrecognized field and buffers its bytes until
            // endMessageAndGetUnknownFields collects them.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must be given the token from beginMessage to close this nested read and fetch the buffered
      // unknown bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BallotStatistic redact(BallotStatistic value) {
      // Redaction here only drops unknown fields; ballot_id and all counts are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BallotStatistic, Builder> {
    public String ballot_id;

    /**
     * 答题总人数
     */
    public Integer total_cnt;

    /**
     * 提交人数
     */
    public Integer submit_cnt;

    /**
     * 选项提交人数
     */
    public List<Integer> option_cnt_list;

    public Builder() {
      // Starts from an empty ballot id and zero counts, so a decoded message that lacks a tag
      // reports these values instead of null.
      ballot_id = "";
      total_cnt = DEFAULT_TOTAL_CNT;
      submit_cnt = DEFAULT_TOTAL_CNT;
      // Mutable so decode can append counts one at a time.
      option_cnt_list = Internal.newMutableList();
    }

    public Builder ballot_id(String ballot_id) {
      this.ballot_id = ballot_id;
      return this;
    }

    /**
     * 答题总人数
     */
    public Builder total_cnt(Integer total_cnt) {
      this.total_cnt = total_cnt;
      return this;
    }

    /**
     * 提交人数
     */
    public Builder submit_cnt(Integer submit_cnt) {
      this.submit_cnt = submit_cnt;
      return this;
    }

    /**
     * 选项提交人数
     */
    public Builder option_cnt_list(List<Integer> option_cnt_list) {
      // Only the elements are checked; the list itself is stored by reference until build() copies
      // it.
      Internal.checkElementsNotNull(option_cnt_list);
      this.option_cnt_list = option_cnt_list;
      return this;
    }

    @Override
    public BallotStatistic build() {
      // buildUnknownFields gathers everything added through addUnknownFields, including what
      // decode and newBuilder supplied.
      return new BallotStatistic(ballot_id, total_cnt, submit_cnt, option_cnt_list, super.buildUnknownFields());
    }
  }
}

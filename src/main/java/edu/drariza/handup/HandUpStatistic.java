/*
 * Reports hand-up activity as an immutable Wire protobuf message: a sequence number, a count and
 * an ordered list of HandUpItem records. Nothing here checks hand_up_cnt against the size of the
 * list, so the two can disagree. The message always stores its list as an immutable copy, while
 * the Builder holds a mutable list that decoding appends to, one item per tag-3 field. Encoding,
 * parceling through CREATOR and redaction work as in the other messages in this package, with
 * redaction also applied to every list element.
 */
package edu.drariza.handup;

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

public final class HandUpStatistic extends AndroidMessage<HandUpStatistic, HandUpStatistic.Builder> {
  public static final ProtoAdapter<HandUpStatistic> ADAPTER = new ProtoAdapter_HandUpStatistic();

  public static final Parcelable.Creator<HandUpStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Defaults are boxed Integers because the fields are nullable; a null value is left out when
   * encoding.
   */
  public static final Integer DEFAULT_SEQ_ID = 0;

  public static final Integer DEFAULT_HAND_UP_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer seq_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer hand_up_cnt;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.handup.HandUpItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<HandUpItem> hand_up_list;

  public HandUpStatistic(Integer seq_id, Integer hand_up_cnt, List<HandUpItem> hand_up_list) {
    this(seq_id, hand_up_cnt, hand_up_list, ByteString.EMPTY);
  }

  public HandUpStatistic(Integer seq_id, Integer hand_up_cnt, List<HandUpItem> hand_up_list,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.hand_up_cnt = hand_up_cnt;
    // The list is turned into an immutable copy, so changes made afterwards to the Builder's
    // mutable list cannot reach a built message.
    this.hand_up_list = Internal.immutableCopyOf("hand_up_list", hand_up_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.hand_up_cnt = hand_up_cnt;
    // The builder receives its own mutable copy, so adding to it leaves this message's list
    // untouched.
    builder.hand_up_list = Internal.copyOf(hand_up_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HandUpStatistic)) return false;
    HandUpStatistic o = (HandUpStatistic) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(hand_up_cnt, o.hand_up_cnt)
        && hand_up_list.equals(o.hand_up_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (hand_up_cnt != null ? hand_up_cnt.hashCode() : 0);
      // hand_up_list is never null after construction, so unlike the scalar fields it needs no
      // null check here.
      result = result * 37 + hand_up_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (hand_up_cnt != null) builder.append(", hand_up_cnt=").append(hand_up_cnt);
    // An empty list is left out of the text, just as null scalars are.
    if (!hand_up_list.isEmpty()) builder.append(", hand_up_list=").append(hand_up_list);
    return builder.replace(0, 2, "HandUpStatistic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HandUpStatistic, Builder> {
    public Integer seq_id;

    public Integer hand_up_cnt;

    public List<HandUpItem> hand_up_list;

    public Builder() {
      seq_id = 0;
      hand_up_cnt = 0;
      // The list starts empty and mutable so that decode can append to it directly.
      hand_up_list = Internal.newMutableList();
    }

    public Builder seq_id(Integer seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder hand_up_cnt(Integer hand_up_cnt) {
      this.hand_up_cnt = hand_up_cnt;
      return this;
    }

    public Builder hand_up_list(List<HandUpItem> hand_up_list) {
      // Null elements are rejected here, but the list itself is stored by reference, so the
      // caller's later edits are visible until build() copies it.
      Internal.checkElementsNotNull(hand_up_list);
      this.hand_up_list = hand_up_list;
      return this;
    }

    @Override
    public HandUpStatistic build() {
      return new HandUpStatistic(seq_id, hand_up_cnt, hand_up_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HandUpStatistic extends ProtoAdapter<HandUpStatistic> {
    public ProtoAdapter_HandUpStatistic() {
      super(FieldEncoding.LENGTH_DELIMITED, HandUpStatistic.class);
    }

    @Override
    public int encodedSize(HandUpStatistic value) {
      // The repeated adapter sizes each item as its own tag-3 field, so an empty list adds 0
      // bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.hand_up_cnt)
          + HandUpItem.ADAPTER.asRepeated().encodedSizeWithTag(3, value.hand_up_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HandUpStatistic value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.hand_up_cnt);
      HandUpItem.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.hand_up_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HandUpStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.seq_id(ProtoAdapter.INT32.decode(reader)); break;
          // The count is stored as decoded and is never derived from the list.
          case 2: builder.hand_up_cnt(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-3 field appends one item in wire order; three such fields produce a list of
          // three items.
          case 3: builder.hand_up_list.add(HandUpItem.ADAPTER.decode(reader)); break;
          default: {
            // An unrecognised tag is skipped here and kept among the unknown fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public HandUpStatistic redact(HandUpStatistic value) {
      Builder builder = value.newBuilder();
      // Each item is replaced by the result of HandUpItem's redact, which drops that item's
      // unknown fields; the message's own unknown fields are cleared next.
      Internal.redactElements(builder.hand_up_list, HandUpItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

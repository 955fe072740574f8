/*
 * Defines an immutable protobuf message for one edit step. By its field comments, it holds a
 * generated sequence id and the operator's user id, along with a starting Point, a movement
 * Offset, the latest EditState and an Action. Nested messages may be null, and equality, hashing
 * and printing all handle null. The private adapter encodes tags 1 to 6 in order with unknown
 * bytes last and decodes through the Builder. An EditState number with no matching constant is
 * kept as an unknown field rather than failing the decode. StickyChange carries lists of these
 * messages.
 */
package edu.drariza.board;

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

/**
 * 增改生成的Seq
 */
public final class Seq extends AndroidMessage<Seq,Seq.Builder> {
  public static final ProtoAdapter<Seq> ADAPTER = new ProtoAdapter_Seq();

  public static final Parcelable.Creator<Seq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SEQ_ID = "";

  public static final String DEFAULT_OPERATOR = "";

  /**
   * This is the Builder's starting value; from, offset and action have no default and start null.
   */
  public static final EditState DEFAULT_EDIT_STATE = EditState.EditState_Unknown;

  /**
   * 生成的SeqId
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String seq_id;

  /**
   * 操作者的UserId
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator;

  /**
   * 开始的点
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.Point#ADAPTER"
  )
  public final Point from;

  /**
   * 移动的偏移量
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Offset#ADAPTER"
  )
  public final Offset offset;

  /**
   * 最新的编辑状态
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.board.EditState#ADAPTER"
  )
  public final EditState edit_state;

  /**
   * 产生相同动作的行为
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.board.Action#ADAPTER"
  )
  public final Action action;

  public Seq(String seq_id, String operator, Point from, Offset offset, EditState edit_state,
      Action action) {
    this(seq_id, operator, from, offset, edit_state, action, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given and nothing turns null into a default, so only messages built
   * through the Builder are sure to hold the defaults.
   */
  public Seq(String seq_id, String operator, Point from, Offset offset, EditState edit_state,
      Action action, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.operator = operator;
    this.from = from;
    this.offset = offset;
    this.edit_state = edit_state;
    this.action = action;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so build() on an unchanged builder gives an equal
    // message.
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.operator = operator;
    builder.from = from;
    builder.offset = offset;
    builder.edit_state = edit_state;
    builder.action = action;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Seq)) return false;
    Seq o = (Seq) other;
    // Unknown bytes count toward equality, so an unrecognised edit_state number saved during
    // decoding makes two otherwise equal messages differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(operator, o.operator)
        && Internal.equals(from, o.from)
        && Internal.equals(offset, o.offset)
        && Internal.equals(edit_state, o.edit_state)
        && Internal.equals(action, o.action);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Computed once and cached in the inherited hashCode field, where 0 means not yet computed.
    // Each step multiplies the running value by 37 before adding the next field, with null
    // counting as 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (operator != null ? operator.hashCode() : 0);
      result = result * 37 + (from != null ? from.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (edit_state != null ? edit_state.hashCode() : 0);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (operator != null) builder.append(", operator=").append(operator);
    if (from != null) builder.append(", from=").append(from);
    if (offset != null) builder.append(", offset=").append(offset);
    if (edit_state != null) builder.append(", edit_state=").append(edit_state);
    if (action != null) builder.append(", action=").append(action);
    // The leading ", " of the first part is replaced: seq_id "a" and operator "u" give
    // "Seq{seq_id=a, operator=u}", and with every field null the result is "Seq{}".
    return builder.replace(0, 2, "Seq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Seq, Builder> {
    public String seq_id;

    public String operator;

    public Point from;

    public Offset offset;

    public EditState edit_state;

    public Action action;

    public Builder() {
      // Decode also starts from these values, so a tag absent from the input leaves them in place.
      seq_id = "";
      operator = "";
      edit_state = EditState.EditState_Unknown;
    }

    /**
     * 生成的SeqId
     */
    public Builder seq_id(String seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    /**
     * 操作者的UserId
     */
    public Builder operator(String operator) {
      this.operator = operator;
      return this;
    }

    /**
     * 开始的点
     */
    public Builder from(Point from) {
      this.from = from;
      return this;
    }

    /**
     * 移动的偏移量
     */
    public Builder offset(Offset offset) {
      this.offset = offset;
      return this;
    }

    /**
     * 最新的编辑状态
     */
    public Builder edit_state(EditState edit_state) {
      this.edit_state = edit_state;
      return this;
    }

    /**
     * 产生相同动作的行为
     */
    public Builder action(Action action) {
      this.action = action;
      return this;
    }

    @Override
    public Seq build() {
      return new Seq(seq_id, operator, from, offset, edit_state, action, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Seq extends ProtoAdapter<Seq> {
    public ProtoAdapter_Seq() {
      super(FieldEncoding.LENGTH_DELIMITED, Seq.class);
    }

    @Override
    public int encodedSize(Seq value) {
      // This must equal the byte count encode writes: the same six fields in the same order, plus
      // the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.operator)
          + Point.ADAPTER.encodedSizeWithTag(3, value.from)
          + Offset.ADAPTER.encodedSizeWithTag(4, value.offset)
          + EditState.ADAPTER.encodedSizeWithTag(5, value.edit_state)
          + Action.ADAPTER.encodedSizeWithTag(6, value.action)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Seq value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.operator);
      Point.ADAPTER.encodeWithTag(writer, 3, value.from);
      Offset.ADAPTER.encodeWithTag(writer, 4, value.offset);
      EditState.ADAPTER.encodeWithTag(writer, 5, value.edit_state);
      Action.ADAPTER.encodeWithTag(writer, 6, value.action);
      // Unknown bytes go last, including any edit_state number that decode saved.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Seq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1; for every known tag, a later occurrence replaces
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.seq_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.operator(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.from(Point.ADAPTER.decode(reader)); break;
          case 4: builder.offset(Offset.ADAPTER.decode(reader)); break;
          // An EditState number with no constant raises EnumConstantNotFoundException. Its value
          // is then kept as an unknown varint under tag 5, and edit_state keeps its prior value,
          // EditState_Unknown unless set earlier. encode later writes the number back out.
          case 5: {
            try {
              builder.edit_state(EditState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.action(Action.ADAPTER.decode(reader)); break;
          default: {
            // Skips an unrecognised tag; endMessageAndGetUnknownFields returns its bytes
            // afterwards.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Seq redact(Seq value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted only when present, and the strings and edit_state stay.
      // Unknown bytes are dropped, including any saved edit_state number.
      if (builder.from != null) builder.from = Point.ADAPTER.redact(builder.from);
      if (builder.offset != null) builder.offset = Offset.ADAPTER.redact(builder.offset);
      if (builder.action != null) builder.action = Action.ADAPTER.redact(builder.action);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

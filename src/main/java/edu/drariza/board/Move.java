/*
 * Holds an ordered, immutable list of Seq messages under tag 1 and converts it to and from
 * protobuf bytes. The nested Builder collects Seq items and build() hands them to the constructor,
 * which freezes the list. The nested adapter writes each Seq in turn and then the unknown bytes.
 * Decoding appends every tag-1 field to the builder's list in arrival order.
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
import java.util.List;

import okio.ByteString;

public final class Move extends AndroidMessage<Move, Move.Builder> {
  public static final ProtoAdapter<Move> ADAPTER = new ProtoAdapter_Move();

  public static final Parcelable.Creator<Move> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Seq#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Seq> seq_list;

  public Move(List<Seq> seq_list) {
    this(seq_list, ByteString.EMPTY);
  }

  public Move(List<Seq> seq_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // A null list or null element is rejected; the stored list is an unmodifiable copy, so builder
    // edits after build() do not show through.
    this.seq_list = Internal.immutableCopyOf("seq_list", seq_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_list = Internal.copyOf(seq_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Move)) return false;
    Move o = (Move) other;
    // List equality is order-sensitive, so the same Seq items in another order make a different
    // Move.
    return unknownFields().equals(o.unknownFields())
        && seq_list.equals(o.seq_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + seq_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!seq_list.isEmpty()) builder.append(", seq_list=").append(seq_list);
    // An empty list appends nothing, so the empty builder turns into "Move{}".
    return builder.replace(0, 2, "Move{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Move, Builder> {
    public List<Seq> seq_list;

    public Builder() {
      seq_list = Internal.newMutableList();
    }

    public Builder seq_list(List<Seq> seq_list) {
      // The list is kept by reference and copied only when build() runs.
      Internal.checkElementsNotNull(seq_list);
      this.seq_list = seq_list;
      return this;
    }

    @Override
    public Move build() {
      return new Move(seq_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Move extends ProtoAdapter<Move> {
    public ProtoAdapter_Move() {
      super(FieldEncoding.LENGTH_DELIMITED, Move.class);
    }

    @Override
    public int encodedSize(Move value) {
      // asRepeated() writes a separate tag-1 field per element, so the size is the sum over the
      // list; an empty list adds 0.
      return Seq.ADAPTER.asRepeated().encodedSizeWithTag(1, value.seq_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Move value) throws IOException {
      Seq.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.seq_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Move decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 is one Seq, appended in order; three tag-1 fields give a
          // three-item list.
          case 1: builder.seq_list.add(Seq.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Move redact(Move value) {
      Builder builder = value.newBuilder();
      // Works on the builder's mutable copy, replacing each Seq by its redacted form.
      Internal.redactElements(builder.seq_list, Seq.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

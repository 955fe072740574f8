/*
 * Wraps an ordered list of Seq messages under tag 1 as an immutable protocol-buffer message, with
 * a nested adapter and builder. Decoding appends each tag-1 Seq to a Builder's mutable list in the
 * order read, then build() freezes it. Encoding writes the list followed by any unknown-field
 * bytes kept from decoding. newBuilder works on a copy of the list, so changes to a builder never
 * reach a message already built.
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

public final class Scale extends AndroidMessage<Scale, Scale.Builder> {
  public static final ProtoAdapter<Scale> ADAPTER = new ProtoAdapter_Scale();

  public static final Parcelable.Creator<Scale> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Seq#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Seq> seq_list;

  public Scale(List<Seq> seq_list) {
    this(seq_list, ByteString.EMPTY);
  }

  public Scale(List<Seq> seq_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Takes an immutable copy, so later edits to the passed list, including a Builder's list, do
    // not show here.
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
    if (!(other instanceof Scale)) return false;
    Scale o = (Scale) other;
    return unknownFields().equals(o.unknownFields())
        && seq_list.equals(o.seq_list);
  }

  @Override
  public int hashCode() {
    // Uses the base-class cache, with 0 meaning not yet computed. A hash that really is 0 is
    // recomputed on each call, and the cached value stays valid because nothing here is mutable.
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
    // The leading ", " of the first appended part is swapped for "Scale{". With an empty list the
    // builder is empty and the result is "Scale{}".
    return builder.replace(0, 2, "Scale{").append('}').toString();
  }

  private static final class ProtoAdapter_Scale extends ProtoAdapter<Scale> {
    public ProtoAdapter_Scale() {
      super(FieldEncoding.LENGTH_DELIMITED, Scale.class);
    }

    @Override
    public int encodedSize(Scale value) {
      // Has to equal the number of bytes encode writes. An empty list adds 0.
      return Seq.ADAPTER.asRepeated().encodedSizeWithTag(1, value.seq_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Scale value) throws IOException {
      Seq.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.seq_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Scale decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each tag-1 entry adds one Seq in wire order. Unrecognized tags are read past, and their
      // bytes are kept for the unknown fields attached below.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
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
    public Scale redact(Scale value) {
      Builder builder = value.newBuilder();
      // Redacts every Seq in the builder's copy and clears unknown fields. The value passed in is
      // not modified.
      Internal.redactElements(builder.seq_list, Seq.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Scale, Builder> {
    public List<Seq> seq_list;

    public Builder() {
      seq_list = Internal.newMutableList();
    }

    /**
     * Null elements are rejected, but the list is kept by reference until build() copies it.
     */
    public Builder seq_list(List<Seq> seq_list) {
      Internal.checkElementsNotNull(seq_list);
      this.seq_list = seq_list;
      return this;
    }

    @Override
    public Scale build() {
      return new Scale(seq_list, super.buildUnknownFields());
    }
  }
}

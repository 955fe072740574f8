/*
 * Wraps an ordered list of Seq messages under tag 1 as an immutable protocol-buffer message, with
 * its own adapter and builder. decode collects every tag-1 entry into the Builder's mutable list
 * in wire order, and build() freezes that list. encode writes the list and then any unknown-field
 * bytes kept from decoding. newBuilder hands back a copy of the list, so editing a builder never
 * changes an existing Redo.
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

public final class Redo extends AndroidMessage<Redo, Redo.Builder> {
  public static final ProtoAdapter<Redo> ADAPTER = new ProtoAdapter_Redo();

  public static final Parcelable.Creator<Redo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Seq#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Seq> seq_list;

  public Redo(List<Seq> seq_list) {
    this(seq_list, ByteString.EMPTY);
  }

  public Redo(List<Seq> seq_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Takes an immutable copy, so the caller's list can change afterwards without affecting this
    // message.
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
    if (!(other instanceof Redo)) return false;
    Redo o = (Redo) other;
    return unknownFields().equals(o.unknownFields())
        && seq_list.equals(o.seq_list);
  }

  @Override
  public int hashCode() {
    // Cached in the base-class field, where 0 doubles as not computed. Reusing the cache is valid
    // because seq_list and the unknown fields never change after construction.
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
    // An empty list appends nothing, and the replace then just inserts the prefix, giving
    // "Redo{}". Otherwise ", seq_list=[...]" loses its leading ", ".
    return builder.replace(0, 2, "Redo{").append('}').toString();
  }

  private static final class ProtoAdapter_Redo extends ProtoAdapter<Redo> {
    public ProtoAdapter_Redo() {
      super(FieldEncoding.LENGTH_DELIMITED, Redo.class);
    }

    @Override
    public int encodedSize(Redo value) {
      // Must match encode byte for byte. An empty list contributes nothing.
      return Seq.ADAPTER.asRepeated().encodedSizeWithTag(1, value.seq_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Redo value) throws IOException {
      Seq.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.seq_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Redo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag-1 occurrence appends one decoded Seq. Other tags are skipped, but the reader
      // keeps their bytes so they can be attached below.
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
    public Redo redact(Redo value) {
      Builder builder = value.newBuilder();
      // Redacts each Seq in the builder's own copy and drops unknown fields, leaving the original
      // value as it was.
      Internal.redactElements(builder.seq_list, Seq.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Redo, Builder> {
    public List<Seq> seq_list;

    public Builder() {
      seq_list = Internal.newMutableList();
    }

    /**
     * Null elements are rejected. The list is stored without copying until build() makes its
     * immutable copy.
     */
    public Builder seq_list(List<Seq> seq_list) {
      Internal.checkElementsNotNull(seq_list);
      this.seq_list = seq_list;
      return this;
    }

    @Override
    public Redo build() {
      return new Redo(seq_list, super.buildUnknownFields());
    }
  }
}

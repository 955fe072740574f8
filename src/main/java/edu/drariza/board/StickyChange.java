/*
 * Defines an immutable protobuf message that wraps one repeated field under tag 1: a list of Seq
 * edit steps, described as the sticky changes to sync. The Builder collects the list, and build()
 * freezes it into the message. The private adapter writes each Seq in list order, then any unknown
 * bytes kept from decoding. Decoding appends each tag-1 entry in the order read, so list order
 * survives a round trip.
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

/**
 * 需要同步的sticky
 */
public final class StickyChange extends AndroidMessage<StickyChange,StickyChange.Builder> {
  public static final ProtoAdapter<StickyChange> ADAPTER = new ProtoAdapter_StickyChange();

  public static final Parcelable.Creator<StickyChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Seq#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Seq> seq_list;

  public StickyChange(List<Seq> seq_list) {
    this(seq_list, ByteString.EMPTY);
  }

  public StickyChange(List<Seq> seq_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Frozen at construction, so the message's list can't change afterwards; edits go through
    // newBuilder()'s copy.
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
    if (!(other instanceof StickyChange)) return false;
    StickyChange o = (StickyChange) other;
    // Lists compare element by element in order, so the same Seq values in another order are not
    // equal.
    return unknownFields().equals(o.unknownFields())
        && seq_list.equals(o.seq_list);
  }

  @Override
  public int hashCode() {
    // A value of 0 means not yet computed; the result is then cached in the inherited field.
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
    // An empty list gives "StickyChange{}", because replace clamps to the empty buffer.
    return builder.replace(0, 2, "StickyChange{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StickyChange, Builder> {
    public List<Seq> seq_list;

    public Builder() {
      seq_list = Internal.newMutableList();
    }

    public Builder seq_list(List<Seq> seq_list) {
      // Rejects null elements, but keeps the caller's list itself until build() freezes it.
      Internal.checkElementsNotNull(seq_list);
      this.seq_list = seq_list;
      return this;
    }

    @Override
    public StickyChange build() {
      return new StickyChange(seq_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StickyChange extends ProtoAdapter<StickyChange> {
    public ProtoAdapter_StickyChange() {
      super(FieldEncoding.LENGTH_DELIMITED, StickyChange.class);
    }

    @Override
    public int encodedSize(StickyChange value) {
      return Seq.ADAPTER.asRepeated().encodedSizeWithTag(1, value.seq_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StickyChange value) throws IOException {
      Seq.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.seq_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StickyChange decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence appends one Seq; any other tag is kept as unknown bytes.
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
    public StickyChange redact(StickyChange value) {
      Builder builder = value.newBuilder();
      // Each Seq is redacted by its own adapter, which redacts its nested messages in turn; this
      // message's unknown bytes are dropped.
      Internal.redactElements(builder.seq_list, Seq.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

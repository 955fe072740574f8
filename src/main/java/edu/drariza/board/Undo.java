/*
 * Wraps an ordered list of Seq messages under tag 1 as an immutable Wire message, with a Builder
 * for construction and a nested adapter for size, encode, decode and redaction. Decoding appends
 * one Seq per tag-1 entry, and it keeps other tags as unknown bytes that encode writes back after
 * the list.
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

public final class Undo extends AndroidMessage<Undo, Undo.Builder> {
    public static final ProtoAdapter<Undo> ADAPTER = new ProtoAdapter_Undo();
    /**
     * The Parcelable path reuses ADAPTER, so a parcelled Undo is its protobuf bytes.
     */
    public static final Parcelable.Creator<Undo> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "edu.drariza.board.Seq#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Seq> seq_list;

    public Undo(List<Seq> seq_list) {
        this(seq_list, ByteString.EMPTY);
    }

    public Undo(List<Seq> seq_list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A frozen copy, so edits to the passed list, such as a builder's, do not reach this
        // message.
        this.seq_list = Internal.immutableCopyOf("seq_list", seq_list);
    }

    public Undo.Builder newBuilder() {
        Undo.Builder builder = new Undo.Builder();
        // A mutable copy, since the builder may append to or replace the list.
        builder.seq_list = Internal.copyOf(this.seq_list);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Undo)) {
            return false;
        }
        Undo o = (Undo) other;
        // Equality needs the same Seq entries in the same order and identical unknown bytes.
        return this.unknownFields().equals(o.unknownFields())
                && this.seq_list.equals(o.seq_list);
    }

    public int hashCode() {
        // Cached in the inherited field; 0 means not computed, so a true hash of 0 is recomputed
        // on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.seq_list.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list appends nothing, and replace then clamps on the empty buffer, giving
        // "Undo{}".
        if (!this.seq_list.isEmpty()) {
            builder.append(", seq_list=").append(this.seq_list);
        }

        return builder.replace(0, 2, "Undo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Undo, Undo.Builder> {
        public List<Seq> seq_list;

        public Builder() {
            this.seq_list = Internal.newMutableList();
        }

        public Undo.Builder seq_list(List<Seq> seq_list) {
            // Null elements are refused; the list is stored as given and copied when build() runs.
            Internal.checkElementsNotNull(seq_list);
            this.seq_list = seq_list;
            return this;
        }

        public Undo build() {
            return new Undo(this.seq_list, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Undo extends ProtoAdapter<Undo> {
        public ProtoAdapter_Undo() {
            super(FieldEncoding.LENGTH_DELIMITED, Undo.class);
        }

        public int encodedSize(Undo value) {
            // This must match what encode writes, since a nested Undo's length prefix comes from
            // this size.
            return Seq.ADAPTER.asRepeated().encodedSizeWithTag(1, value.seq_list) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Undo value) throws IOException {
            Seq.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.seq_list);
            writer.writeBytes(value.unknownFields());
        }

        public Undo decode(ProtoReader reader) throws IOException {
            Undo.Builder builder = new Undo.Builder();
            long token = reader.beginMessage();

            while (true) {
                while (true) {
                    int tag = reader.nextTag();
                    // -1 marks the end of this message's bytes, so the decoded list is complete
                    // here.
                    if (tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            // Each tag-1 entry holds one Seq, appended so that wire order is kept.
                            builder.seq_list.add(Seq.ADAPTER.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
            }
        }

        public Undo redact(Undo value) {
            Undo.Builder builder = value.newBuilder();
            // Each Seq is redacted by its own adapter, and unknown bytes are discarded.
            Internal.redactElements(builder.seq_list, Seq.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Defines an immutable Wire protocol buffer message pairing an integer visible value under tag 1
 * with an ordered list of Seq messages under tag 2. Builder starts visible at 0 with an empty
 * list, and both callers and the nested decoder fill it before build() freezes the list through
 * the constructor. Unrecognised tags are carried as unknown bytes, written back on encode, and
 * counted by equals and hashCode.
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

public final class Visibility extends AndroidMessage<Visibility, Visibility.Builder> {
    public static final ProtoAdapter<Visibility> ADAPTER = new ProtoAdapter_Visibility();
    /**
     * Parcelling reuses ADAPTER, so the parcel holds this message's protobuf encoding.
     */
    public static final Parcelable.Creator<Visibility> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * Equals the Builder's starting value; the public constructor itself accepts null.
     */
    public static final Integer DEFAULT_VISIBLE = 0;
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer visible;
    @WireField(
            tag = 2,
            adapter = "edu.drariza.board.Seq#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Seq> seq_list;

    public Visibility(Integer visible, List<Seq> seq_list) {
        this(visible, seq_list, ByteString.EMPTY);
    }

    public Visibility(Integer visible, List<Seq> seq_list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.visible = visible;
        // An unmodifiable copy, so later changes to the caller's or a builder's list do not show
        // through.
        this.seq_list = Internal.immutableCopyOf("seq_list", seq_list);
    }

    public Visibility.Builder newBuilder() {
        Visibility.Builder builder = new Visibility.Builder();
        builder.visible = this.visible;
        // A mutable copy, since this instance's list cannot be changed by the builder.
        builder.seq_list = Internal.copyOf(this.seq_list);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Visibility)) {
            return false;
        }
        Visibility o = (Visibility) other;
        // visible is compared null-safely, and seq_list is compared in order; unknown bytes must
        // also match.
        return this.unknownFields().equals(o.unknownFields())
                && Internal.equals(this.visible, o.visible)
                && this.seq_list.equals(o.seq_list);
    }

    public int hashCode() {
        // Cached in the inherited field with 0 as "not computed". Each step is result*37+h, and a
        // null visible adds 0.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.visible != null ? this.visible.hashCode() : 0);
            result = result * 37 + this.seq_list.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Present fields are appended after ", ", and replace turns that leading pair into the
        // prefix. Example: visible 1 with an empty list gives "Visibility{visible=1}". A null
        // visible with an empty list gives "Visibility{}".
        StringBuilder builder = new StringBuilder();
        if (this.visible != null) {
            builder.append(", visible=").append(this.visible);
        }

        if (!this.seq_list.isEmpty()) {
            builder.append(", seq_list=").append(this.seq_list);
        }

        return builder.replace(0, 2, "Visibility{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Visibility, Visibility.Builder> {
        public Integer visible;
        public List<Seq> seq_list;

        public Builder() {
            // So a decoded Visibility without tag 1 reports 0, not null.
            this.visible = 0;
            this.seq_list = Internal.newMutableList();
        }

        public Visibility.Builder visible(Integer visible) {
            this.visible = visible;
            return this;
        }

        public Visibility.Builder seq_list(List<Seq> seq_list) {
            // Null elements are refused; the given list is kept as is until build() copies it.
            Internal.checkElementsNotNull(seq_list);
            this.seq_list = seq_list;
            return this;
        }

        public Visibility build() {
            return new Visibility(this.visible, this.seq_list, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Visibility extends ProtoAdapter<Visibility> {
        public ProtoAdapter_Visibility() {
            super(FieldEncoding.LENGTH_DELIMITED, Visibility.class);
        }

        public int encodedSize(Visibility value) {
            // This must sum the same parts encode writes, because a nested Visibility's length
            // prefix is taken from it.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.visible) + Seq.ADAPTER.asRepeated().encodedSizeWithTag(2, value.seq_list) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Visibility value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.visible);
            Seq.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.seq_list);
            // Unknown bytes from an earlier decode follow the known tags.
            writer.writeBytes(value.unknownFields());
        }

        public Visibility decode(ProtoReader reader) throws IOException {
            Visibility.Builder builder = new Visibility.Builder();
            long token = reader.beginMessage();

            while (true) {
                while (true) {
                    int tag = reader.nextTag();
                    // -1 means the message's bytes are used up, so the unknown fields collected
                    // under the token are attached and the builder is finished.
                    if (tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            // If tag 1 appears more than once, the last value read wins.
                            builder.visible(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 2:
                            // Each tag-2 entry is one Seq, appended in wire order to the builder's
                            // mutable list.
                            builder.seq_list.add(Seq.ADAPTER.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
            }
        }

        public Visibility redact(Visibility value) {
            Visibility.Builder builder = value.newBuilder();
            // Keeps visible, redacts each Seq with its own adapter, and drops unknown bytes.
            Internal.redactElements(builder.seq_list, Seq.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Defines an immutable Wire protocol buffer message holding a trace type, a color string, an
 * ordered list of Point values and an integer sampling interval under tags 1 to 4. Callers and the
 * nested adapter both create instances through Builder, whose build() hands its fields to the
 * constructor, which freezes the point list. The adapter writes and reads the four tags directly.
 * It carries unrecognised tags along as unknown-field bytes, so a decode followed by an encode
 * keeps them. equals and hashCode cover the same four fields plus those unknown bytes.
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

public final class Trace extends AndroidMessage<Trace, Trace.Builder> {
    public static final ProtoAdapter<Trace> ADAPTER = new ProtoAdapter_Trace();
    /**
     * Parcelable support is built from ADAPTER, so a parcelled Trace travels as its protobuf
     * encoding and comes back through decode.
     */
    public static final Parcelable.Creator<Trace> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * These match the values Builder starts with; a Trace made through the public constructor does
     * not get them and may hold nulls.
     */
    public static final TraceType DEFAULT_TRACE_TYPE = TraceType.Unknown;
    public static final String DEFAULT_COLOR = "";
    public static final Integer DEFAULT_SAMPLING_INTERVAL = 0;
    private static final long serialVersionUID = 0;
    /**
     * The tag numbers here must match the ones the adapter below names directly in encodedSize,
     * encode and decode.
     */
    @WireField(
            tag = 1,
            adapter = "edu.drariza.board.TraceType#ADAPTER"
    )
    public final TraceType trace_type;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String color;
    @WireField(
            tag = 3,
            adapter = "edu.drariza.board.Point#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Point> points;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer sampling_interval;

    public Trace(TraceType trace_type, String color, List<Point> points, Integer sampling_interval) {
        this(trace_type, color, points, sampling_interval, ByteString.EMPTY);
    }

    public Trace(TraceType trace_type, String color, List<Point> points, Integer sampling_interval, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.trace_type = trace_type;
        this.color = color;
        // Keeps an unmodifiable copy, so later edits to the list passed in, such as a builder's
        // list, do not change this message.
        this.points = Internal.immutableCopyOf("points", points);
        this.sampling_interval = sampling_interval;
    }

    public Trace.Builder newBuilder() {
        Trace.Builder builder = new Trace.Builder();
        builder.trace_type = this.trace_type;
        builder.color = this.color;
        // A mutable copy lets the builder add or replace points without touching this instance's
        // frozen list.
        builder.points = Internal.copyOf(this.points);
        builder.sampling_interval = this.sampling_interval;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Trace)) {
            return false;
        }
        Trace o = (Trace) other;
        // Unknown-field bytes take part, so two traces with equal known fields but different
        // unrecognised data are unequal; points compare in order.
        return this.unknownFields().equals(o.unknownFields())
                && Internal.equals(this.trace_type, o.trace_type)
                && Internal.equals(this.color, o.color)
                && this.points.equals(o.points)
                && Internal.equals(this.sampling_interval, o.sampling_interval);
    }

    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed, so a
        // message whose real hash is 0 recomputes it on each call. Each field folds in as
        // result*37+h, with 0 for a null field.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.trace_type != null ? this.trace_type.hashCode() : 0);
            result = result * 37 + (this.color != null ? this.color.hashCode() : 0);
            result = result * 37 + this.points.hashCode();
            result = result * 37 + (this.sampling_interval != null ? this.sampling_interval.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Each present field is appended after a comma and space, and the final replace swaps the
        // first two characters for the prefix. Example: Eraser and red give ", trace_type=Eraser,
        // color=red", which becomes "Trace{trace_type=Eraser, color=red}". With nothing appended,
        // replace clamps to the empty buffer and yields "Trace{}".
        StringBuilder builder = new StringBuilder();
        if (this.trace_type != null) {
            builder.append(", trace_type=").append(this.trace_type);
        }

        if (this.color != null) {
            builder.append(", color=").append(this.color);
        }

        if (!this.points.isEmpty()) {
            builder.append(", points=").append(this.points);
        }

        if (this.sampling_interval != null) {
            builder.append(", sampling_interval=").append(this.sampling_interval);
        }

        return builder.replace(0, 2, "Trace{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Trace, Trace.Builder> {
        public TraceType trace_type;
        public String color;
        public Integer sampling_interval;
        public List<Point> points;

        /**
         * The starting values mirror the DEFAULT_ constants, so a decoded Trace that lacks a tag
         * gets the default rather than null.
         */
        public Builder() {
            this.trace_type = TraceType.Unknown;
            this.color = "";
            this.sampling_interval = 0;
            this.points = Internal.newMutableList();
        }

        public Trace.Builder trace_type(TraceType trace_type) {
            this.trace_type = trace_type;
            return this;
        }

        public Trace.Builder color(String color) {
            this.color = color;
            return this;
        }

        public Trace.Builder points(List<Point> points) {
            // Rejects a list holding null elements; the builder keeps this list itself, and only
            // build() copies it.
            Internal.checkElementsNotNull(points);
            this.points = points;
            return this;
        }

        public Trace.Builder sampling_interval(Integer sampling_interval) {
            this.sampling_interval = sampling_interval;
            return this;
        }

        public Trace build() {
            return new Trace(this.trace_type, this.color, this.points, this.sampling_interval, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Trace extends ProtoAdapter<Trace> {
        public ProtoAdapter_Trace() {
            super(FieldEncoding.LENGTH_DELIMITED, Trace.class);
        }

        public int encodedSize(Trace value) {
            // This must add up exactly to what encode writes, because a nested Trace's length
            // prefix comes from this size; any new field changes both methods.
            return TraceType.ADAPTER.encodedSizeWithTag(1, value.trace_type) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.color) + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.points) + ProtoAdapter.INT32.encodedSizeWithTag(4, value.sampling_interval) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Trace value) throws IOException {
            TraceType.ADAPTER.encodeWithTag(writer, 1, value.trace_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.color);
            Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.points);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.sampling_interval);
            writer.writeBytes(value.unknownFields());
        }

        public Trace decode(ProtoReader reader) throws IOException {
            Trace.Builder builder = new Trace.Builder();
            // The token marks where this message starts, so endMessageAndGetUnknownFields can
            // close it and return the skipped fields.
            long token = reader.beginMessage();

            while (true) {
                while (true) {
                    int tag = reader.nextTag();
                    // nextTag gives -1 once this message's bytes are used up; only then is the
                    // builder finished.
                    if (tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            try {
                                builder.trace_type(TraceType.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // A number with no TraceType constant is kept as an unknown varint
                                // under tag 1, so it survives a re-encode instead of failing the
                                // decode, and trace_type keeps its earlier value.
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            }
                            break;
                        case 2:
                            builder.color(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            // Each tag-3 entry carries one point and is appended, so wire order is
                            // kept.
                            builder.points.add(Point.ADAPTER.decode(reader));
                            break;
                        case 4:
                            builder.sampling_interval(ProtoAdapter.INT32.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
            }
        }

        public Trace redact(Trace value) {
            // Scalar fields stay as they are, each point goes through Point's redaction, and
            // unknown bytes are dropped.
            Trace.Builder builder = value.newBuilder();
            Internal.redactElements(builder.points, Point.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

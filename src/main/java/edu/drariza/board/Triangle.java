/*
 * Defines an immutable Wire protocol buffer message for a triangle: a color string, an integer
 * width and an ordered list of Point values under tags 1, 2 and 3. Callers and the nested adapter
 * both create instances through Builder, whose build() passes its fields to the constructor, which
 * freezes the point list. Unrecognised tags are kept as unknown-field bytes, written back after
 * the known fields on encode, and counted by equals and hashCode.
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

public final class Triangle extends AndroidMessage<Triangle, Triangle.Builder> {
    public static final ProtoAdapter<Triangle> ADAPTER = new ProtoAdapter_Triangle();
    /**
     * Parcelling goes through ADAPTER, so a parcelled Triangle is its protobuf encoding.
     */
    public static final Parcelable.Creator<Triangle> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * These defaults equal the Builder's starting values; the public constructor accepts nulls
     * instead.
     */
    public static final String DEFAULT_COLOR = "";
    public static final Integer DEFAULT_WIDTH = 0;
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String color;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer width;
    @WireField(
            tag = 3,
            adapter = "edu.drariza.board.Point#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Point> points;

    public Triangle(String color, Integer width, List<Point> points) {
        this(color, width, points, ByteString.EMPTY);
    }

    public Triangle(String color, Integer width, List<Point> points, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.color = color;
        this.width = width;
        // An unmodifiable copy, so changing the list passed in, such as a builder's, leaves this
        // message untouched.
        this.points = Internal.immutableCopyOf("points", points);
    }

    public Triangle.Builder newBuilder() {
        Triangle.Builder builder = new Triangle.Builder();
        builder.color = this.color;
        builder.width = this.width;
        // The builder gets its own mutable copy, because this instance's list cannot be changed.
        builder.points = Internal.copyOf(this.points);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Triangle)) {
            return false;
        }
        Triangle o = (Triangle) other;
        // Unknown bytes count, and points compare element by element in order.
        return this.unknownFields().equals(o.unknownFields())
                && Internal.equals(this.color, o.color)
                && Internal.equals(this.width, o.width)
                && this.points.equals(o.points);
    }

    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not computed yet; each field
        // folds in as result*37+h, and a null field adds 0.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.color != null ? this.color.hashCode() : 0);
            result = result * 37 + (this.width != null ? this.width.hashCode() : 0);
            result = result * 37 + this.points.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Every present field adds ", name=value", and replace turns the leading ", " into the
        // prefix. Example: color blue, width 3 and no points give "Triangle{color=blue, width=3}".
        // With nothing present, the result is "Triangle{}".
        StringBuilder builder = new StringBuilder();
        if (this.color != null) {
            builder.append(", color=").append(this.color);
        }

        if (this.width != null) {
            builder.append(", width=").append(this.width);
        }

        if (!this.points.isEmpty()) {
            builder.append(", points=").append(this.points);
        }

        return builder.replace(0, 2, "Triangle{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Triangle, Triangle.Builder> {
        public String color;
        public Integer width;
        public List<Point> points;

        /**
         * A decoded Triangle that lacks tag 1 or 2 keeps these defaults rather than null.
         */
        public Builder() {
            this.color = "";
            this.width = 0;
            this.points = Internal.newMutableList();
        }

        public Triangle.Builder color(String color) {
            this.color = color;
            return this;
        }

        public Triangle.Builder width(Integer width) {
            this.width = width;
            return this;
        }

        public Triangle.Builder points(List<Point> points) {
            // Null elements are refused; the list is stored as given and copied only by build().
            Internal.checkElementsNotNull(points);
            this.points = points;
            return this;
        }

        public Triangle build() {
            return new Triangle(this.color, this.width, this.points, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Triangle extends ProtoAdapter<Triangle> {
        public ProtoAdapter_Triangle() {
            super(FieldEncoding.LENGTH_DELIMITED, Triangle.class);
        }

        public int encodedSize(Triangle value) {
            // This must sum exactly the parts encode writes, since a nested Triangle's length
            // prefix is taken from it.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width) + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.points) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Triangle value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
            Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.points);
            // Unknown bytes from an earlier decode go out after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        public Triangle decode(ProtoReader reader) throws IOException {
            Triangle.Builder builder = new Triangle.Builder();
            long token = reader.beginMessage();

            while (true) {
                while (true) {
                    int tag = reader.nextTag();
                    // A tag of -1 means the message's bytes are exhausted; the unknown fields
                    // gathered under the token are attached before building.
                    if (tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            builder.color(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.width(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 3:
                            // Each tag-3 entry is one point appended in wire order, which is why
                            // the builder list must be mutable.
                            builder.points.add(Point.ADAPTER.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is consumed and kept by the reader, and it
                            // returns as unknown bytes at the end.
                            reader.readUnknownField(tag);
                    }
                }
            }
        }

        public Triangle redact(Triangle value) {
            // Keeps color and width, redacts each point with Point's adapter, and drops unknown
            // bytes.
            Triangle.Builder builder = value.newBuilder();
            Internal.redactElements(builder.points, Point.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

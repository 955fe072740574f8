/*
 * Holds one arrow shape as an immutable protobuf message: a color string, an integer width, a
 * repeated Point list for the line and a repeated PointList list for the head points. Instances
 * come from the constructor, from Builder.build, or from ADAPTER.decode, which fills a Builder
 * field by field; newBuilder goes the other way so a copy can be changed and rebuilt. Tags not
 * recognised on decode are kept as unknown fields and written back out on encode.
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

public final class Arrow extends AndroidMessage<Arrow, Arrow.Builder> {
    public static final ProtoAdapter<Arrow> ADAPTER = new ProtoAdapter_Arrow();

    /**
     * Parcelable support built from ADAPTER, so parcelling writes the same protobuf bytes as
     * encode.
     */
    public static final Parcelable.Creator<Arrow> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_COLOR = "";

    public static final Integer DEFAULT_WIDTH = 0;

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
    public final List<Point> lines;

    @WireField(
            tag = 4,
            adapter = "edu.drariza.board.PointList#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PointList> arrow_points;

    public Arrow(String color, Integer width, List<Point> lines, List<PointList> arrow_points) {
        this(color, width, lines, arrow_points, ByteString.EMPTY);
    }

    public Arrow(String color, Integer width, List<Point> lines, List<PointList> arrow_points,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.color = color;
        this.width = width;
        // Only the two lists go through Internal helpers; color and width are stored exactly as
        // passed and may be null, which is why equals, hashCode and toString guard them.
        this.lines = Internal.immutableCopyOf("lines", lines);
        this.arrow_points = Internal.immutableCopyOf("arrow_points", arrow_points);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.color = color;
        builder.width = width;
        builder.lines = Internal.copyOf(lines);
        builder.arrow_points = Internal.copyOf(arrow_points);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Arrow)) return false;
        Arrow o = (Arrow) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(color, o.color)
                && Internal.equals(width, o.width)
                && lines.equals(o.lines)
                && arrow_points.equals(o.arrow_points);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed;
        // this holds because every field is final. A message whose real hash is 0 just recomputes
        // it on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (color != null ? color.hashCode() : 0);
            result = result * 37 + (width != null ? width.hashCode() : 0);
            result = result * 37 + lines.hashCode();
            result = result * 37 + arrow_points.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (color != null) builder.append(", color=").append(color);
        if (width != null) builder.append(", width=").append(width);
        if (!lines.isEmpty()) builder.append(", lines=").append(lines);
        if (!arrow_points.isEmpty()) builder.append(", arrow_points=").append(arrow_points);
        // Each present field was appended with a leading ", ", so replacing the first two
        // characters turns that separator into the prefix: color "red", width 3 and empty lists
        // give "Arrow{color=red, width=3}". With nothing present the builder is empty, replace
        // clamps its end to length 0, and the result is "Arrow{}".
        return builder.replace(0, 2, "Arrow{").append('}').toString();
    }

    private static final class ProtoAdapter_Arrow extends ProtoAdapter<Arrow> {
        public ProtoAdapter_Arrow() {
            super(FieldEncoding.LENGTH_DELIMITED, Arrow.class);
        }

        @Override
        public int encodedSize(Arrow value) {
            // Must add up to exactly what encode writes, tag for tag, plus the raw length of the
            // kept unknown bytes, since the message is length-delimited and this size precedes its
            // bytes when nested.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
                    + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.lines)
                    + PointList.ADAPTER.asRepeated().encodedSizeWithTag(4, value.arrow_points)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Arrow value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
            Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.lines);
            PointList.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.arrow_points);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Arrow decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes; the token from beginMessage
            // ties that end to this message when it sits inside another.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
                    // Each occurrence of tag 3 or 4 holds one element, so elements are appended in
                    // wire order to the builder's mutable lists.
                    case 3: builder.lines.add(Point.ADAPTER.decode(reader)); break;
                    case 4: builder.arrow_points.add(PointList.ADAPTER.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Fields absent from the input keep the Builder defaults, so a decoded arrow without
            // tags 1 or 2 has color "" and width 0, not null.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Arrow redact(Arrow value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.lines, Point.ADAPTER);
            Internal.redactElements(builder.arrow_points, PointList.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Arrow, Builder> {
        public String color;

        public Integer width;

        public List<Point> lines;

        public List<PointList> arrow_points;

        /**
         * Defaults are an empty string and zero, and the lists start mutable so decode can add to
         * them.
         */
        public Builder() {
            color = "";
            width = 0;
            lines = Internal.newMutableList();
            arrow_points = Internal.newMutableList();
        }

        public Builder color(String color) {
            this.color = color;
            return this;
        }

        public Builder width(Integer width) {
            this.width = width;
            return this;
        }

        public Builder lines(List<Point> lines) {
            // Null elements are rejected before storing; the list itself is kept by reference, so
            // later edits by the caller show up at build time.
            Internal.checkElementsNotNull(lines);
            this.lines = lines;
            return this;
        }

        public Builder arrow_points(List<PointList> arrow_points) {
            Internal.checkElementsNotNull(arrow_points);
            this.arrow_points = arrow_points;
            return this;
        }

        @Override
        public Arrow build() {
            return new Arrow(color, width, lines, arrow_points, super.buildUnknownFields());
        }
    }
}

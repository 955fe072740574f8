/*
 * Action is an immutable Wire protobuf message with four header fields and at most one of twenty
 * payload messages such as Stroke, Undo or Picture. The header fields are an int32 action code,
 * the ts and seq_id strings, and an EditState enum under tag 50. Values are assembled through
 * Builder, whose payload setters each clear the other nineteen payloads so that build() passes the
 * constructor's at-most-one check. ProtoAdapter_Action decodes bytes by feeding each field into
 * those same setters, and encodes with encode and encodedSize, which must list the same fields and
 * tags. Unrecognised tags and unknown EditState numbers are kept as unknown fields and written
 * back out, while redact drops them.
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
 * Every field is final and set once in the constructor, so changes go through newBuilder(),
 * editing the builder, then build(). Of the twenty message-typed payload fields at most one is
 * non-null. The four header fields may be set alongside any payload.
 */
public final class Action extends AndroidMessage<Action, Action.Builder> {
    /**
     * One codec shared by every byte form of Action. The superclass constructor also receives it,
     * so Message-level encoding and the Parcelable creator both route through ProtoAdapter_Action.
     */
    public static final ProtoAdapter<Action> ADAPTER = new ProtoAdapter_Action();
    /**
     * A parcel rebuilds an Action by decoding its protobuf bytes with ADAPTER, so whatever decode
     * keeps or skips also applies across a parcel.
     */
    public static final Parcelable.Creator<Action> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * DEFAULT_ACTION and DEFAULT_EDIT_STATE are the values Builder starts from. A decoded Action
     * keeps them whenever its bytes lack tag 1 or a known tag 50 value.
     */
    public static final Integer DEFAULT_ACTION = 0;
    public static final EditState DEFAULT_EDIT_STATE = EditState.EditState_Unknown;
    public static final String DEFAULT_SEQ_ID = "";
    public static final String DEFAULT_TS = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer action;
    /**
     * Fields are declared alphabetically, so the message-typed payloads are interleaved with the
     * header fields edit_state, seq_id and ts. Only the message-typed ones take part in the
     * one-payload rule.
     */
    @WireField(adapter = "edu.drariza.board.Arrow#ADAPTER", tag = 20)
    public final Arrow arrow;
    @WireField(adapter = "edu.drariza.board.Circle#ADAPTER", tag = 10)
    public final Circle circle;
    @WireField(adapter = "edu.drariza.board.Clear#ADAPTER", tag = 6)
    public final Clear clear;
    @WireField(adapter = "edu.drariza.board.DashLine#ADAPTER", tag = 18)
    public final DashLine dashline;
    @WireField(adapter = "edu.drariza.board.Ellipse#ADAPTER", tag = 21)
    public final Ellipse ellipse;
    @WireField(adapter = "edu.drariza.board.EraserTrace#ADAPTER", tag = 17)
    public final EraserTrace eraser_trace;
    /**
     * edit_state sits at tag 50, far from the 1 to 23 range of the other fields. Its protobuf key
     * is (50 << 3) | 0 = 400, which needs two varint bytes, while tags 1 to 15 fit a one-byte key.
     */
    @WireField(adapter = "edu.drariza.board.EditState#ADAPTER", tag = 50)
    public final EditState edit_state;
    @WireField(adapter = "edu.drariza.board.Move#ADAPTER", tag = 11)
    public final Move move;
    @WireField(adapter = "edu.drariza.board.Picture#ADAPTER", tag = 23)
    public final Picture picture;
    @WireField(adapter = "edu.drariza.board.Rectangle#ADAPTER", tag = 16)
    public final Rectangle rectangle;
    @WireField(adapter = "edu.drariza.board.Redo#ADAPTER", tag = 8)
    public final Redo redo;
    @WireField(adapter = "edu.drariza.board.Scale#ADAPTER", tag = 12)
    public final Scale scale;
    @WireField(adapter = "edu.drariza.board.ScaleData#ADAPTER", tag = 22)
    public final ScaleData scale_data;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String seq_id;
    @WireField(adapter = "edu.drariza.board.Segment#ADAPTER", tag = 19)
    public final Segment segment;
    @WireField(adapter = "edu.drariza.board.StickyChange#ADAPTER", tag = 13)
    public final StickyChange sticky_change;
    @WireField(adapter = "edu.drariza.board.Stroke#ADAPTER", tag = 4)
    public final Stroke stroke;
    @WireField(adapter = "edu.drariza.board.Text#ADAPTER", tag = 14)
    public final Text text;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String ts;
    @WireField(adapter = "edu.drariza.board.Trace#ADAPTER", tag = 15)
    public final Trace trace;
    @WireField(adapter = "edu.drariza.board.Triangle#ADAPTER", tag = 9)
    public final Triangle triangle;
    @WireField(adapter = "edu.drariza.board.Undo#ADAPTER", tag = 7)
    public final Undo undo;
    @WireField(adapter = "edu.drariza.board.Visibility#ADAPTER", tag = 5)
    public final Visibility visibility;

    /**
     * Builder fields are public and can be assigned directly, which bypasses the clearing done by
     * the payload setters. Filling two payload fields that way makes build() throw
     * IllegalArgumentException.
     */
    public static final class Builder extends Message.Builder<Action, Builder> {
        public Arrow arrow;
        public Circle circle;
        public Clear clear;
        public DashLine dashline;
        public Ellipse ellipse;
        public EraserTrace eraser_trace;
        public Move move;
        public Picture picture;
        public Rectangle rectangle;
        public Redo redo;
        public Scale scale;
        public ScaleData scale_data;
        public Segment segment;
        public StickyChange sticky_change;
        public Stroke stroke;
        public Text text;
        public Trace trace;
        public Triangle triangle;
        public Undo undo;
        public Visibility visibility;
        /**
         * Header fields start filled, so a builder that only receives a payload still builds an
         * Action with non-null action, ts, seq_id and edit_state.
         */
        public Integer action = Action.DEFAULT_ACTION;
        public String ts = "";
        public String seq_id = "";
        public EditState edit_state = Action.DEFAULT_EDIT_STATE;

        /**
         * Passes every field, plus any unknown fields gathered through addUnknownFields, to the
         * full constructor, which runs the one-payload check. The constructor's argument order
         * differs from the field order here, so match arguments by name when editing.
         */
        @Override // com.squareup.wire.Message.Builder
        public Action build() {
            return new Action(this.action, this.ts, this.seq_id, this.edit_state, this.stroke, this.visibility, this.clear, this.undo, this.redo, this.triangle, this.circle, this.move, this.scale, this.sticky_change, this.text, this.trace, this.rectangle, this.eraser_trace, this.dashline, this.segment, this.arrow, this.ellipse, this.scale_data, this.picture, super.buildUnknownFields());
        }

        /**
         * Header setters leave the payload fields alone. A null argument is accepted; the built
         * Action then has a null action, which encode skips and toString omits.
         */
        public Builder action(Integer action) {
            this.action = action;
            return this;
        }

        /**
         * decode calls this only when tag 50 holds a number EditState defines. Otherwise the
         * builder keeps its prior value, which is DEFAULT_EDIT_STATE unless an earlier tag 50 set
         * it.
         */
        public Builder edit_state(EditState edit_state) {
            this.edit_state = edit_state;
            return this;
        }

        /**
         * When a stream repeats tag 3, each value overwrites the previous one here, so the last
         * one read wins.
         */
        public Builder seq_id(String seq_id) {
            this.seq_id = seq_id;
            return this;
        }

        /**
         * Filled from tag 2 during decode; as with seq_id, a repeated tag leaves only the last
         * value.
         */
        public Builder ts(String ts) {
            this.ts = ts;
            return this;
        }

        /**
         * Payload setters give oneof behaviour: storing triangle nulls the other nineteen
         * payloads, so through these methods the builder holds at most one payload and the last
         * setter called wins. Example: stroke(s) then triangle(t) leaves stroke null and triangle
         * t. Passing null clears every payload.
         */
        public Builder triangle(Triangle triangle) {
            this.triangle = triangle;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * decode routes tag 4 here. Adding a new payload type means adding a null assignment for
         * it to every one of these setters, or a builder could hold two payloads and build() would
         * throw.
         */
        public Builder stroke(Stroke stroke) {
            this.stroke = stroke;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Clears the other nineteen payloads, including segment and arrow. decode routes tag 18
         * here, so a later payload tag in the same bytes can still replace it.
         */
        public Builder dashline(DashLine dashLine) {
            this.dashline = dashLine;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 20. Passing null leaves the builder with no payload, and build() then
         * gives an Action carrying only header fields.
         */
        public Builder arrow(Arrow arrow) {
            this.arrow = arrow;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Tag 23 is the highest payload tag; like every payload setter this one leaves the header
         * fields untouched.
         */
        public Builder picture(Picture picture) {
            this.picture = picture;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            return this;
        }

        /**
         * Filled from tag 7. Undo and redo are separate payloads, so one Action carries an undo or
         * a redo, never both, and calling redo() afterwards drops the undo.
         */
        public Builder undo(Undo undo) {
            this.undo = undo;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 19; the argument is stored as given, with no check here.
         */
        public Builder segment(Segment segment) {
            this.segment = segment;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 10. Circle, ellipse, triangle and rectangle are distinct payloads, so
         * swapping one shape for another needs only the new setter call.
         */
        public Builder circle(Circle circle) {
            this.circle = circle;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 17. It nulls trace too, so a trace and an eraser trace cannot share one
         * Action.
         */
        public Builder eraser_trace(EraserTrace eraserTrace) {
            this.eraser_trace = eraserTrace;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 11. It clears scale and scale_data as well, so a move and a scale must
         * travel as separate Actions.
         */
        public Builder move(Move move) {
            this.move = move;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 15; it clears eraser_trace in turn, the mirror of eraser_trace().
         */
        public Builder trace(Trace trace) {
            this.trace = trace;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 14. Text and sticky_change are separate payloads and replace each other.
         */
        public Builder text(Text text) {
            this.text = text;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 12. It also clears scale_data, which has its own tag 22, so only one of
         * the two can be present.
         */
        public Builder scale(Scale scale) {
            this.scale = scale;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 6. This payload field is a message like the others and is unrelated to
         * the builder's clearUnknownFields().
         */
        public Builder clear(Clear clear) {
            this.clear = clear;
            this.stroke = null;
            this.visibility = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 8; it nulls undo, the mirror of undo().
         */
        public Builder redo(Redo redo) {
            this.redo = redo;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 21; it clears circle, so the last of the two shape setters called
         * decides which survives.
         */
        public Builder ellipse(Ellipse ellipse) {
            this.ellipse = ellipse;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 16; the clearing list skips only rectangle itself.
         */
        public Builder rectangle(Rectangle rectangle) {
            this.rectangle = rectangle;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 13; it clears text in turn.
         */
        public Builder sticky_change(StickyChange stickyChange) {
            this.sticky_change = stickyChange;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 22; it clears scale, the mirror of scale().
         */
        public Builder scale_data(ScaleData scaleData) {
            this.scale_data = scaleData;
            this.stroke = null;
            this.visibility = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.picture = null;
            return this;
        }

        /**
         * Filled from tag 5. Its place at the end of the list does not matter: call order alone
         * decides which payload survives.
         */
        public Builder visibility(Visibility visibility) {
            this.visibility = visibility;
            this.stroke = null;
            this.clear = null;
            this.undo = null;
            this.redo = null;
            this.triangle = null;
            this.circle = null;
            this.move = null;
            this.scale = null;
            this.sticky_change = null;
            this.text = null;
            this.trace = null;
            this.rectangle = null;
            this.eraser_trace = null;
            this.dashline = null;
            this.segment = null;
            this.arrow = null;
            this.ellipse = null;
            this.scale_data = null;
            this.picture = null;
            return this;
        }
    }

    /**
     * Declared LENGTH_DELIMITED because an Action is a message: nested inside another message it
     * is written as a length prefix followed by its fields.
     */
    private static final class ProtoAdapter_Action extends ProtoAdapter<Action> {
        public ProtoAdapter_Action() {
            super(FieldEncoding.LENGTH_DELIMITED, Action.class);
        }

        /**
         * Reads fields in whatever order they arrive. Payload tags go through the builder's
         * setters, so if the bytes hold two payloads the later one replaces the earlier and the
         * constructor's check never fires here. Example: tag 4 (stroke) then tag 9 (triangle)
         * yields an Action with only triangle set.
         */
        public Action decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The returned token must be handed back to endMessageAndGetUnknownFields after the
            // loop. The pair brackets this message's bytes and gathers any fields skipped inside
            // them.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // nextTag() returns -1 once the message's bytes are used up, which is the only way
                // out of the loop.
                if (nextTag == -1) {
                    break;
                } else if (nextTag != 50) {
                    switch (nextTag) {
                        case 1:
                            builder.action(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 2:
                            builder.ts(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 3:
                            builder.seq_id(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 4:
                            builder.stroke(Stroke.ADAPTER.decode(protoReader));
                            break;
                        case 5:
                            builder.visibility(Visibility.ADAPTER.decode(protoReader));
                            break;
                        case 6:
                            builder.clear(Clear.ADAPTER.decode(protoReader));
                            break;
                        case 7:
                            builder.undo(Undo.ADAPTER.decode(protoReader));
                            break;
                        case 8:
                            builder.redo(Redo.ADAPTER.decode(protoReader));
                            break;
                        case 9:
                            builder.triangle(Triangle.ADAPTER.decode(protoReader));
                            break;
                        case 10:
                            builder.circle(Circle.ADAPTER.decode(protoReader));
                            break;
                        case 11:
                            builder.move(Move.ADAPTER.decode(protoReader));
                            break;
                        case 12:
                            builder.scale(Scale.ADAPTER.decode(protoReader));
                            break;
                        case 13:
                            builder.sticky_change(StickyChange.ADAPTER.decode(protoReader));
                            break;
                        case 14:
                            builder.text(Text.ADAPTER.decode(protoReader));
                            break;
                        case 15:
                            builder.trace(Trace.ADAPTER.decode(protoReader));
                            break;
                        case 16:
                            builder.rectangle(Rectangle.ADAPTER.decode(protoReader));
                            break;
                        case 17:
                            builder.eraser_trace(EraserTrace.ADAPTER.decode(protoReader));
                            break;
                        case 18:
                            builder.dashline(DashLine.ADAPTER.decode(protoReader));
                            break;
                        case 19:
                            builder.segment(Segment.ADAPTER.decode(protoReader));
                            break;
                        case 20:
                            builder.arrow(Arrow.ADAPTER.decode(protoReader));
                            break;
                        case 21:
                            builder.ellipse(Ellipse.ADAPTER.decode(protoReader));
                            break;
                        case 22:
                            builder.scale_data(ScaleData.ADAPTER.decode(protoReader));
                            break;
                        case 23:
                            builder.picture(Picture.ADAPTER.decode(protoReader));
                            break;
                        default:
                            // Any other tag is skipped here and recorded by the reader, then
                            // attached after the loop, so it survives a decode and re-encode round
                            // trip.
                            protoReader.readUnknownField(nextTag);
                            break;
                    }
                } else {
                    try {
                        builder.edit_state(EditState.ADAPTER.decode(protoReader));
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        // An unknown EditState number is kept as an unknown varint field under tag
                        // 50 instead of failing the whole decode. edit_state keeps the builder's
                        // earlier value, and encode later writes the raw number back out through
                        // unknownFields().
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                    }
                }
            }
            // Must run after the loop and before build() so the Action carries every skipped
            // field, including parked EditState numbers.
            builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
            return builder.build();
        }

        /**
         * Writes header tags 1, 2, 3, then edit_state under 50, then payload tags 4 through 23,
         * then the raw unknown bytes; protobuf readers accept tags out of ascending order.
         * encodeWithTag writes nothing for null, so only non-null headers and the single set
         * payload appear.
         */
        public void encode(ProtoWriter protoWriter, Action action) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 1, action.action);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, action.ts);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, action.seq_id);
            EditState.ADAPTER.encodeWithTag(protoWriter, 50, action.edit_state);
            Stroke.ADAPTER.encodeWithTag(protoWriter, 4, action.stroke);
            Visibility.ADAPTER.encodeWithTag(protoWriter, 5, action.visibility);
            Clear.ADAPTER.encodeWithTag(protoWriter, 6, action.clear);
            Undo.ADAPTER.encodeWithTag(protoWriter, 7, action.undo);
            Redo.ADAPTER.encodeWithTag(protoWriter, 8, action.redo);
            Triangle.ADAPTER.encodeWithTag(protoWriter, 9, action.triangle);
            Circle.ADAPTER.encodeWithTag(protoWriter, 10, action.circle);
            Move.ADAPTER.encodeWithTag(protoWriter, 11, action.move);
            Scale.ADAPTER.encodeWithTag(protoWriter, 12, action.scale);
            StickyChange.ADAPTER.encodeWithTag(protoWriter, 13, action.sticky_change);
            Text.ADAPTER.encodeWithTag(protoWriter, 14, action.text);
            Trace.ADAPTER.encodeWithTag(protoWriter, 15, action.trace);
            Rectangle.ADAPTER.encodeWithTag(protoWriter, 16, action.rectangle);
            EraserTrace.ADAPTER.encodeWithTag(protoWriter, 17, action.eraser_trace);
            DashLine.ADAPTER.encodeWithTag(protoWriter, 18, action.dashline);
            Segment.ADAPTER.encodeWithTag(protoWriter, 19, action.segment);
            Arrow.ADAPTER.encodeWithTag(protoWriter, 20, action.arrow);
            Ellipse.ADAPTER.encodeWithTag(protoWriter, 21, action.ellipse);
            ScaleData.ADAPTER.encodeWithTag(protoWriter, 22, action.scale_data);
            Picture.ADAPTER.encodeWithTag(protoWriter, 23, action.picture);
            // Unknown fields, including EditState numbers decode could not map, are appended as
            // the raw bytes they were read as.
            protoWriter.writeBytes(action.unknownFields());
        }

        /**
         * Must sum exactly what encode writes, field for field, since length prefixes for a nested
         * Action come from this size. A field added to encode but not here gives corrupt output.
         * Null fields add 0, so the total is the non-null headers, at most one payload and the
         * unknown bytes.
         */
        public int encodedSize(Action action) {
            return ProtoAdapter.INT32.encodedSizeWithTag(1, action.action)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, action.ts)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, action.seq_id)
                    + EditState.ADAPTER.encodedSizeWithTag(50, action.edit_state)
                    + Stroke.ADAPTER.encodedSizeWithTag(4, action.stroke)
                    + Visibility.ADAPTER.encodedSizeWithTag(5, action.visibility)
                    + Clear.ADAPTER.encodedSizeWithTag(6, action.clear)
                    + Undo.ADAPTER.encodedSizeWithTag(7, action.undo)
                    + Redo.ADAPTER.encodedSizeWithTag(8, action.redo)
                    + Triangle.ADAPTER.encodedSizeWithTag(9, action.triangle)
                    + Circle.ADAPTER.encodedSizeWithTag(10, action.circle)
                    + Move.ADAPTER.encodedSizeWithTag(11, action.move)
                    + Scale.ADAPTER.encodedSizeWithTag(12, action.scale)
                    + StickyChange.ADAPTER.encodedSizeWithTag(13, action.sticky_change)
                    + Text.ADAPTER.encodedSizeWithTag(14, action.text)
                    + Trace.ADAPTER.encodedSizeWithTag(15, action.trace)
                    + Rectangle.ADAPTER.encodedSizeWithTag(16, action.rectangle)
                    + EraserTrace.ADAPTER.encodedSizeWithTag(17, action.eraser_trace)
                    + DashLine.ADAPTER.encodedSizeWithTag(18, action.dashline)
                    + Segment.ADAPTER.encodedSizeWithTag(19, action.segment)
                    + Arrow.ADAPTER.encodedSizeWithTag(20, action.arrow)
                    + Ellipse.ADAPTER.encodedSizeWithTag(21, action.ellipse)
                    + ScaleData.ADAPTER.encodedSizeWithTag(22, action.scale_data)
                    + Picture.ADAPTER.encodedSizeWithTag(23, action.picture)
                    + action.unknownFields().size();
        }

        /**
         * Builds a copy in which each non-null payload passes through its own adapter's redact and
         * unknown fields are dropped. action, ts, seq_id and edit_state are copied unchanged
         * because nothing here redacts them.
         */
        public Action redact(Action action) {
            Builder newBuilder = action.newBuilder();
            // Fields are assigned directly rather than through the payload setters, which would
            // null the other payloads. With at most one payload set, the same single payload is
            // kept.
            if (newBuilder.stroke != null) {
                newBuilder.stroke = Stroke.ADAPTER.redact(newBuilder.stroke);
            }
            if (newBuilder.visibility != null) {
                newBuilder.visibility = Visibility.ADAPTER.redact(newBuilder.visibility);
            }
            if (newBuilder.clear != null) {
                newBuilder.clear = Clear.ADAPTER.redact(newBuilder.clear);
            }
            if (newBuilder.undo != null) {
                newBuilder.undo = Undo.ADAPTER.redact(newBuilder.undo);
            }
            if (newBuilder.redo != null) {
                newBuilder.redo = Redo.ADAPTER.redact(newBuilder.redo);
            }
            if (newBuilder.triangle != null) {
                newBuilder.triangle = Triangle.ADAPTER.redact(newBuilder.triangle);
            }
            if (newBuilder.circle != null) {
                newBuilder.circle = Circle.ADAPTER.redact(newBuilder.circle);
            }
            if (newBuilder.move != null) {
                newBuilder.move = Move.ADAPTER.redact(newBuilder.move);
            }
            if (newBuilder.scale != null) {
                newBuilder.scale = Scale.ADAPTER.redact(newBuilder.scale);
            }
            if (newBuilder.sticky_change != null) {
                newBuilder.sticky_change = StickyChange.ADAPTER.redact(newBuilder.sticky_change);
            }
            if (newBuilder.text != null) {
                newBuilder.text = Text.ADAPTER.redact(newBuilder.text);
            }
            if (newBuilder.trace != null) {
                newBuilder.trace = Trace.ADAPTER.redact(newBuilder.trace);
            }
            if (newBuilder.rectangle != null) {
                newBuilder.rectangle = Rectangle.ADAPTER.redact(newBuilder.rectangle);
            }
            if (newBuilder.eraser_trace != null) {
                newBuilder.eraser_trace = EraserTrace.ADAPTER.redact(newBuilder.eraser_trace);
            }
            if (newBuilder.dashline != null) {
                newBuilder.dashline = DashLine.ADAPTER.redact(newBuilder.dashline);
            }
            if (newBuilder.segment != null) {
                newBuilder.segment = Segment.ADAPTER.redact(newBuilder.segment);
            }
            if (newBuilder.arrow != null) {
                newBuilder.arrow = Arrow.ADAPTER.redact(newBuilder.arrow);
            }
            if (newBuilder.ellipse != null) {
                newBuilder.ellipse = Ellipse.ADAPTER.redact(newBuilder.ellipse);
            }
            if (newBuilder.scale_data != null) {
                newBuilder.scale_data = ScaleData.ADAPTER.redact(newBuilder.scale_data);
            }
            if (newBuilder.picture != null) {
                newBuilder.picture = Picture.ADAPTER.redact(newBuilder.picture);
            }
            // Dropping unknown fields here also discards any unrecognised EditState number that
            // decode stored there.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Short form with no unknown fields (ByteString.EMPTY). It delegates to the full constructor,
     * so the same one-payload check applies.
     */
    public Action(Integer action, String ts, String seq_id, EditState editState, Stroke stroke, Visibility visibility, Clear clear, Undo undo, Redo redo, Triangle triangle, Circle circle, Move move, Scale scale, StickyChange stickyChange, Text text, Trace trace, Rectangle rectangle, EraserTrace eraserTrace, DashLine dashLine, Segment segment, Arrow arrow, Ellipse ellipse, ScaleData scaleData, Picture picture) {
        this(action, ts, seq_id, editState, stroke, visibility, clear, undo, redo, triangle, circle, move, scale, stickyChange, text, trace, rectangle, eraserTrace, dashLine, segment, arrow, ellipse, scaleData, picture, ByteString.EMPTY);
    }

    /**
     * Arguments follow wire tag order: 1, 2, 3, 50, then 4 through 23. The superclass keeps the
     * adapter and the unknown-field bytes, which unknownFields() returns later.
     */
    public Action(Integer action, String ts, String seq_id, EditState editState, Stroke stroke, Visibility visibility, Clear clear, Undo undo, Redo redo, Triangle triangle, Circle circle, Move move, Scale scale, StickyChange stickyChange, Text text, Trace trace, Rectangle rectangle, EraserTrace eraserTrace, DashLine dashLine, Segment segment, Arrow arrow, Ellipse ellipse, ScaleData scaleData, Picture picture, ByteString byteString) {
        super(ADAPTER, byteString);
        this.action = action;
        this.ts = ts;
        this.seq_id = seq_id;
        this.edit_state = editState;
        this.stroke = stroke;
        this.visibility = visibility;
        this.clear = clear;
        this.undo = undo;
        this.redo = redo;
        this.triangle = triangle;
        this.circle = circle;
        this.move = move;
        this.scale = scale;
        this.sticky_change = stickyChange;
        this.text = text;
        this.trace = trace;
        this.rectangle = rectangle;
        this.eraser_trace = eraserTrace;
        this.dashline = dashLine;
        this.segment = segment;
        this.arrow = arrow;
        this.ellipse = ellipse;
        this.scale_data = scaleData;
        this.picture = picture;
        // Enforces the oneof rule once the fields are assigned. countNonNull looks only at the
        // twenty payloads, so header fields never trigger it. Example: a stroke and a circle count
        // 2 and throw, a stroke alone counts 1 and passes. The exception leaves the constructor,
        // so no Action with two payloads is returned.
        if (Internal.countNonNull(stroke, visibility, clear, undo, redo, triangle, circle, move, scale, stickyChange, text, trace, rectangle, eraserTrace, dashLine, segment, arrow, ellipse, scaleData, picture) > 1) {
            throw new IllegalArgumentException("at most one of stroke, visibility, clear, undo, redo, triangle, circle, move, scale, sticky_change, text, trace, rectangle, eraser_trace, dashline, segment, arrow, ellipse, scale_data, picture may be non-null");
        }
    }

    /**
     * Copies fields straight into the builder, bypassing the setters so the existing single
     * payload stays as is. Unknown fields carry over, so build() on an untouched builder yields an
     * Action equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.action = this.action;
        builder.ts = this.ts;
        builder.seq_id = this.seq_id;
        builder.edit_state = this.edit_state;
        builder.stroke = this.stroke;
        builder.visibility = this.visibility;
        builder.clear = this.clear;
        builder.undo = this.undo;
        builder.redo = this.redo;
        builder.triangle = this.triangle;
        builder.circle = this.circle;
        builder.move = this.move;
        builder.scale = this.scale;
        builder.sticky_change = this.sticky_change;
        builder.text = this.text;
        builder.trace = this.trace;
        builder.rectangle = this.rectangle;
        builder.eraser_trace = this.eraser_trace;
        builder.dashline = this.dashline;
        builder.segment = this.segment;
        builder.arrow = this.arrow;
        builder.ellipse = this.ellipse;
        builder.scale_data = this.scale_data;
        builder.picture = this.picture;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two Actions are equal only when their unknown-field bytes and all twenty-four fields match;
     * Internal.equals treats two nulls as equal. Messages that differ only in skipped tags are
     * therefore not equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Action)) {
            return false;
        }
        Action action = (Action) obj;
        return unknownFields().equals(action.unknownFields()) && Internal.equals(this.action, action.action) && Internal.equals(this.ts, action.ts) && Internal.equals(this.seq_id, action.seq_id) && Internal.equals(this.edit_state, action.edit_state) && Internal.equals(this.stroke, action.stroke) && Internal.equals(this.visibility, action.visibility) && Internal.equals(this.clear, action.clear) && Internal.equals(this.undo, action.undo) && Internal.equals(this.redo, action.redo) && Internal.equals(this.triangle, action.triangle) && Internal.equals(this.circle, action.circle) && Internal.equals(this.move, action.move) && Internal.equals(this.scale, action.scale) && Internal.equals(this.sticky_change, action.sticky_change) && Internal.equals(this.text, action.text) && Internal.equals(this.trace, action.trace) && Internal.equals(this.rectangle, action.rectangle) && Internal.equals(this.eraser_trace, action.eraser_trace) && Internal.equals(this.dashline, action.dashline) && Internal.equals(this.segment, action.segment) && Internal.equals(this.arrow, action.arrow) && Internal.equals(this.ellipse, action.ellipse) && Internal.equals(this.scale_data, action.scale_data) && Internal.equals(this.picture, action.picture);
    }

    public int hashCode() {
        // this.hashCode is a cache held by the Message superclass, with 0 meaning not yet
        // computed. A hash that itself comes out as 0 is never taken as cached and is recomputed
        // on each call, which is correct but slower.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Polynomial hash with multiplier 37: each step adds a field's hash, or 0 for null, and
        // multiplies by 37, while the last field, picture, is added with no final multiply. With
        // unknown-field hash u and two fields a then b this gives (u * 37 + a) * 37 + b; int
        // overflow wraps.
        int result = unknownFields().hashCode() * 37;
        Integer action = this.action;
        result = (result + (action != null ? action.hashCode() : 0)) * 37;
        String ts = this.ts;
        result = (result + (ts != null ? ts.hashCode() : 0)) * 37;
        String seq_id = this.seq_id;
        result = (result + (seq_id != null ? seq_id.hashCode() : 0)) * 37;
        EditState editState = this.edit_state;
        result = (result + (editState != null ? editState.hashCode() : 0)) * 37;
        Stroke stroke = this.stroke;
        result = (result + (stroke != null ? stroke.hashCode() : 0)) * 37;
        Visibility visibility = this.visibility;
        result = (result + (visibility != null ? visibility.hashCode() : 0)) * 37;
        Clear clear = this.clear;
        result = (result + (clear != null ? clear.hashCode() : 0)) * 37;
        Undo undo = this.undo;
        result = (result + (undo != null ? undo.hashCode() : 0)) * 37;
        Redo redo = this.redo;
        result = (result + (redo != null ? redo.hashCode() : 0)) * 37;
        Triangle triangle = this.triangle;
        result = (result + (triangle != null ? triangle.hashCode() : 0)) * 37;
        Circle circle = this.circle;
        result = (result + (circle != null ? circle.hashCode() : 0)) * 37;
        Move move = this.move;
        result = (result + (move != null ? move.hashCode() : 0)) * 37;
        Scale scale = this.scale;
        result = (result + (scale != null ? scale.hashCode() : 0)) * 37;
        StickyChange stickyChange = this.sticky_change;
        result = (result + (stickyChange != null ? stickyChange.hashCode() : 0)) * 37;
        Text text = this.text;
        result = (result + (text != null ? text.hashCode() : 0)) * 37;
        Trace trace = this.trace;
        result = (result + (trace != null ? trace.hashCode() : 0)) * 37;
        Rectangle rectangle = this.rectangle;
        result = (result + (rectangle != null ? rectangle.hashCode() : 0)) * 37;
        EraserTrace eraserTrace = this.eraser_trace;
        result = (result + (eraserTrace != null ? eraserTrace.hashCode() : 0)) * 37;
        DashLine dashLine = this.dashline;
        result = (result + (dashLine != null ? dashLine.hashCode() : 0)) * 37;
        Segment segment = this.segment;
        result = (result + (segment != null ? segment.hashCode() : 0)) * 37;
        Arrow arrow = this.arrow;
        result = (result + (arrow != null ? arrow.hashCode() : 0)) * 37;
        Ellipse ellipse = this.ellipse;
        result = (result + (ellipse != null ? ellipse.hashCode() : 0)) * 37;
        ScaleData scaleData = this.scale_data;
        result = (result + (scaleData != null ? scaleData.hashCode() : 0)) * 37;
        Picture picture = this.picture;
        result = result + (picture != null ? picture.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    /**
     * Each non-null field appends ", name=value", and the leading ", " is swapped for "Action{" at
     * the end. Example: action 3 and ts "t" give ", action=3, ts=t", which becomes
     * "Action{action=3, ts=t}".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.action != null) {
            sb.append(", action=");
            sb.append(this.action);
        }
        if (this.ts != null) {
            sb.append(", ts=");
            sb.append(this.ts);
        }
        if (this.seq_id != null) {
            sb.append(", seq_id=");
            sb.append(this.seq_id);
        }
        if (this.edit_state != null) {
            sb.append(", edit_state=");
            sb.append(this.edit_state);
        }
        if (this.stroke != null) {
            sb.append(", stroke=");
            sb.append(this.stroke);
        }
        if (this.visibility != null) {
            sb.append(", visibility=");
            sb.append(this.visibility);
        }
        if (this.clear != null) {
            sb.append(", clear=");
            sb.append(this.clear);
        }
        if (this.undo != null) {
            sb.append(", undo=");
            sb.append(this.undo);
        }
        if (this.redo != null) {
            sb.append(", redo=");
            sb.append(this.redo);
        }
        if (this.triangle != null) {
            sb.append(", triangle=");
            sb.append(this.triangle);
        }
        if (this.circle != null) {
            sb.append(", circle=");
            sb.append(this.circle);
        }
        if (this.move != null) {
            sb.append(", move=");
            sb.append(this.move);
        }
        if (this.scale != null) {
            sb.append(", scale=");
            sb.append(this.scale);
        }
        if (this.sticky_change != null) {
            sb.append(", sticky_change=");
            sb.append(this.sticky_change);
        }
        if (this.text != null) {
            sb.append(", text=");
            sb.append(this.text);
        }
        if (this.trace != null) {
            sb.append(", trace=");
            sb.append(this.trace);
        }
        if (this.rectangle != null) {
            sb.append(", rectangle=");
            sb.append(this.rectangle);
        }
        if (this.eraser_trace != null) {
            sb.append(", eraser_trace=");
            sb.append(this.eraser_trace);
        }
        if (this.dashline != null) {
            sb.append(", dashline=");
            sb.append(this.dashline);
        }
        if (this.segment != null) {
            sb.append(", segment=");
            sb.append(this.segment);
        }
        if (this.arrow != null) {
            sb.append(", arrow=");
            sb.append(this.arrow);
        }
        if (this.ellipse != null) {
            sb.append(", ellipse=");
            sb.append(this.ellipse);
        }
        if (this.scale_data != null) {
            sb.append(", scale_data=");
            sb.append(this.scale_data);
        }
        if (this.picture != null) {
            sb.append(", picture=");
            sb.append(this.picture);
        }
        // If every field is null the buffer is empty. StringBuilder.replace clamps the end index
        // to the length, so the result is "Action{}" rather than an exception.
        StringBuilder replace = sb.replace(0, 2, "Action{");
        replace.append('}');
        return replace.toString();
    }
}

/*
 * Defines the Wire protobuf request that carries a room identifier and an Action, which says
 * whether the sender enters or leaves that room, along with its codec and Parcelable support. The
 * Action enum maps wire numbers to constants through fromValue, and the message adapter uses the
 * enum's EnumAdapter for tag 2. Decoding fills a fresh Builder, so missing fields come out as an
 * empty room_id and ActionTypeUnknown. An unrecognised action number is kept as an unknown field.
 */
package edu.drariza.stage;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PresenceRequest extends AndroidMessage<PresenceRequest, PresenceRequest.Builder> {
    /**
     * Declared before CREATOR, which reads it during static initialisation.
     */
    public static final ProtoAdapter<PresenceRequest> ADAPTER = new ProtoAdapter_PresenceRequest();

    public static final Parcelable.Creator<PresenceRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ROOM_ID = "";

    /**
     * Matches the Builder's starting action; the Builder assigns the constant directly rather than
     * reading this field.
     */
    public static final Action DEFAULT_ACTION = Action.ActionTypeUnknown;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String room_id;

    @WireField(
            adapter = "edu.drariza.stage.PresenceRequest$Action#ADAPTER",
            tag = 2
    )
    public final Action action;

    public PresenceRequest(String room_id, Action action) {
        this(room_id, action, ByteString.EMPTY);
    }

    /**
     * Stores both values as given, null included; only the Builder path supplies defaults.
     */
    public PresenceRequest(String room_id, Action action, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.action = action;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.action = action;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PresenceRequest)) {
            return false;
        }
        PresenceRequest o = (PresenceRequest) other;
        // Unknown fields count toward equality, so a request decoded with an unrecognised action
        // number differs from one whose visible fields are the same.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(action, o.action);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field and computed as (unknown-fields hash * 37 +
        // room_id hash) * 37 + action hash, with 0 for a null field.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (action != null) builder.append(", action=").append(action);
        // Strips the leading ", " of the first appended field; with both fields null, the result
        // is "PresenceRequest{}".
        return builder.replace(0, 2, "PresenceRequest{").append('}').toString();
    }

    /**
     * Each constant carries the number written on the wire and returned by getValue. Encoding uses
     * that number, not the declaration order.
     */
    public enum Action implements WireEnum {
        /**
         * 未知动作
         */
        ActionTypeUnknown(0),

        /**
         * 入场
         */
        ActionTypePresence(1),

        /**
         * 退场
         */
        ActionTypeAbsence(2);

        public static final ProtoAdapter<Action> ADAPTER = new ProtoAdapter_Action();

        private final int value;

        Action(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Returns null for any number outside 0 to 2. The EnumAdapter turns that null into an
         * EnumConstantNotFoundException during decode, which the message adapter catches.
         */
        public static Action fromValue(int value) {
            switch (value) {
                case 0: return ActionTypeUnknown;
                case 1: return ActionTypePresence;
                case 2: return ActionTypeAbsence;
                default: return null;
            }
        }

        private static final class ProtoAdapter_Action extends EnumAdapter<Action> {
            ProtoAdapter_Action() {
                super(Action.class);
            }

            @Override
            protected Action fromValue(int value) {
                return Action.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<PresenceRequest, Builder> {
        public String room_id;

        public Action action;

        /**
         * Starts room_id empty and action at ActionTypeUnknown, so decode yields these values for
         * fields that are not present.
         */
        public Builder() {
            room_id = "";
            action = Action.ActionTypeUnknown;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder action(Action action) {
            this.action = action;
            return this;
        }

        @Override
        public PresenceRequest build() {
            return new PresenceRequest(room_id, action, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PresenceRequest extends ProtoAdapter<PresenceRequest> {
        public ProtoAdapter_PresenceRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PresenceRequest.class);
        }

        @Override
        public int encodedSize(PresenceRequest value) {
            // A null field adds 0; this sum must cover the same tags as encode so that an
            // enclosing message's length prefix matches.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + Action.ADAPTER.encodedSizeWithTag(2, value.action)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PresenceRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            Action.ADAPTER.encodeWithTag(writer, 2, value.action);
            // Appends retained unknown bytes after the known fields, so an unrecognised action
            // number is written back out.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PresenceRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: {
                        try {
                            // For a number such as 3, which fromValue does not map, the raw value
                            // is kept as a VARINT unknown field under tag 2, and action stays
                            // ActionTypeUnknown.
                            builder.action(Action.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Any tag other than 1 or 2 is read and kept, to be returned by
                    // endMessageAndGetUnknownFields.
                    default: reader.readUnknownField(tag); break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PresenceRequest redact(PresenceRequest value) {
            // Both fields are kept; redaction here only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

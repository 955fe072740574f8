/*
 * Carries a single optional string under tag 1 as an immutable protobuf message, with a Builder
 * for assembly and an adapter for the binary form. Encoding writes the string and then any
 * retained unknown bytes. Decoding loops over tags into a fresh Builder until the message ends,
 * then builds the result with the collected unknown fields attached. equals, hashCode and toString
 * all read the same two pieces of state: the string and the unknown fields. CREATOR reuses ADAPTER
 * so that Android parceling produces the same bytes as direct encoding.
 */
package edu.drariza.stimulate;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class StimulateMessageToGroup extends AndroidMessage<StimulateMessageToGroup, StimulateMessageToGroup.Builder> {
    /**
     * CREATOR is built from this adapter on the next line, so this declaration must stay above it;
     * otherwise static initialisation would hand newCreator a null.
     */
    public static final ProtoAdapter<StimulateMessageToGroup> ADAPTER = new ProtoAdapter_StimulateMessageToGroup();
    public static final Parcelable.Creator<StimulateMessageToGroup> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * Equal to the Builder's initial value, which is what a decoded message gets when tag 1 is
     * absent from the input.
     */
    public static final String DEFAULT_STIMULATE_CONTENT_TO_GROUP = "";
    private static final long serialVersionUID = 0;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String stimulate_content_to_group;

    /**
     * Uses ByteString.EMPTY as the unknown fields, which is the normal case for a message created
     * in code rather than decoded.
     */
    public StimulateMessageToGroup(String stimulate_content_to_group) {
        this(stimulate_content_to_group, ByteString.EMPTY);
    }

    public StimulateMessageToGroup(String stimulate_content_to_group, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.stimulate_content_to_group = stimulate_content_to_group;
    }

    @Override
    public Builder newBuilder() {
        StimulateMessageToGroup.Builder builder = new StimulateMessageToGroup.Builder();
        builder.stimulate_content_to_group = this.stimulate_content_to_group;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof StimulateMessageToGroup)) {
            return false;
        } else {
            StimulateMessageToGroup o = (StimulateMessageToGroup) other;
            // Unknown fields take part in equality, so two messages with the same string differ
            // when one was decoded with extra tags.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.stimulate_content_to_group, o.stimulate_content_to_group);
        }
    }

    public int hashCode() {
        // The inherited hashCode field caches the result; while it holds 0 the value is
        // recomputed, so a true hash of 0 is never cached.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Multiplying by 37 before adding mixes the field into the unknown-fields hash; a null
            // string contributes 0.
            result = result * 37 + (this.stimulate_content_to_group != null ? this.stimulate_content_to_group.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.stimulate_content_to_group != null) {
            builder.append(", stimulate_content_to_group=");
            builder.append(this.stimulate_content_to_group);
        }

        // Dropping the first two characters removes the leading ", " from the first part; for
        // example, the content "hi" prints as
        // StimulateMessageToGroup{stimulate_content_to_group=hi}.
        return builder.replace(0, 2, "StimulateMessageToGroup{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<StimulateMessageToGroup, Builder> {
        /**
         * Initialised to the empty string, so a Builder that never sets the field builds a message
         * with empty content rather than null.
         */
        public String stimulate_content_to_group = "";

        public Builder() {
        }

        public Builder stimulate_content_to_group(String stimulate_content_to_group) {
            this.stimulate_content_to_group = stimulate_content_to_group;
            return this;
        }

        public StimulateMessageToGroup build() {
            // buildUnknownFields returns the bytes gathered through addUnknownFields, which is how
            // decode and newBuilder carry unknown tags into the new message.
            return new StimulateMessageToGroup(this.stimulate_content_to_group, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StimulateMessageToGroup extends ProtoAdapter<StimulateMessageToGroup> {
        public ProtoAdapter_StimulateMessageToGroup() {
            super(FieldEncoding.LENGTH_DELIMITED, StimulateMessageToGroup.class);
        }

        public int encodedSize(StimulateMessageToGroup value) {
            // The size must equal what encode writes, because a nested message is written with
            // this number as its length prefix.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.stimulate_content_to_group) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, StimulateMessageToGroup value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.stimulate_content_to_group);
            writer.writeBytes(value.unknownFields());
        }

        public StimulateMessageToGroup decode(ProtoReader reader) throws IOException {
            StimulateMessageToGroup.Builder builder = new StimulateMessageToGroup.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // nextTag signals the end of this message with -1; endMessageAndGetUnknownFields
                // needs the token from beginMessage to close the right nesting level.
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // When tag 1 appears more than once, each read replaces the value before
                        // it, so the last one is kept.
                        builder.stimulate_content_to_group(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are consumed so decoding can continue, and they are
                        // kept for endMessageAndGetUnknownFields to return.
                        reader.readUnknownField(tag);
                }
            }
        }

        public StimulateMessageToGroup redact(StimulateMessageToGroup value) {
            // newBuilder copies the string and the unknown fields; only the unknown fields are
            // cleared, so the content survives redaction.
            StimulateMessageToGroup.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

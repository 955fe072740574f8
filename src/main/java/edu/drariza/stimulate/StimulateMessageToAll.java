/*
 * Defines an immutable protobuf message holding one optional string under tag 1, together with its
 * Builder and binary adapter. Instances come from the constructors or the Builder. ADAPTER.encode
 * writes them as bytes, and ADAPTER.decode reads them back by filling a Builder tag by tag and
 * then calling build(). Tags the adapter does not recognise are kept as raw unknownFields bytes,
 * written back on encode and counted in equals and hashCode, so a decode/encode round trip keeps
 * them. CREATOR parcels instances for Android by going through the same ADAPTER.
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

public final class StimulateMessageToAll extends AndroidMessage<StimulateMessageToAll, StimulateMessageToAll.Builder> {
    /**
     * Single shared adapter used by the constructor, CREATOR and callers; it is declared before
     * CREATOR because static fields initialise in order, and CREATOR would otherwise be built from
     * a null adapter.
     */
    public static final ProtoAdapter<StimulateMessageToAll> ADAPTER = new ProtoAdapter_StimulateMessageToAll();
    public static final Parcelable.Creator<StimulateMessageToAll> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * Matches the Builder's starting value, so a decoded message that lacks tag 1 carries this
     * empty string, not null.
     */
    public static final String DEFAULT_STIMULATE_CONTENT_TO_ALL = "";
    private static final long serialVersionUID = 0;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String stimulate_content_to_all;

    /**
     * Builds a message with no unknown fields; passing null is allowed, and the methods below
     * treat null as an absent field.
     */
    public StimulateMessageToAll(String stimulate_content_to_all) {
        this(stimulate_content_to_all, ByteString.EMPTY);
    }

    public StimulateMessageToAll(String stimulate_content_to_all, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.stimulate_content_to_all = stimulate_content_to_all;
    }

    @Override
    public Builder newBuilder() {
        StimulateMessageToAll.Builder builder = new StimulateMessageToAll.Builder();
        builder.stimulate_content_to_all = this.stimulate_content_to_all;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof StimulateMessageToAll)) {
            return false;
        } else {
            StimulateMessageToAll o = (StimulateMessageToAll) other;
            // Internal.equals compares the strings null-safely, so two messages whose fields are
            // both null are equal when their unknown bytes match.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.stimulate_content_to_all, o.stimulate_content_to_all);
        }
    }

    public int hashCode() {
        // Reads the hash cached in the inherited hashCode field; 0 means not yet computed, so a
        // message whose hash really is 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // A null field adds 0, so the result is then just the unknown-fields hash times 37.
            result = result * 37 + (this.stimulate_content_to_all != null ? this.stimulate_content_to_all.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.stimulate_content_to_all != null) {
            builder.append(", stimulate_content_to_all=");
            builder.append(this.stimulate_content_to_all);
        }

        // Each appended part starts with ", " and replace swaps those two characters for the class
        // prefix; with a null field the buffer is empty, replace clamps its end to length 0, and
        // the output is StimulateMessageToAll{}.
        return builder.replace(0, 2, "StimulateMessageToAll{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<StimulateMessageToAll, Builder> {
        /**
         * Starts as the empty string, not null, so build() on an untouched Builder gives a message
         * with empty content.
         */
        public String stimulate_content_to_all = "";

        public Builder() {
        }

        public Builder stimulate_content_to_all(String stimulate_content_to_all) {
            this.stimulate_content_to_all = stimulate_content_to_all;
            return this;
        }

        public StimulateMessageToAll build() {
            return new StimulateMessageToAll(this.stimulate_content_to_all, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StimulateMessageToAll extends ProtoAdapter<StimulateMessageToAll> {
        public ProtoAdapter_StimulateMessageToAll() {
            super(FieldEncoding.LENGTH_DELIMITED, StimulateMessageToAll.class);
        }

        public int encodedSize(StimulateMessageToAll value) {
            // Has to match exactly what encode writes, because this size becomes the length prefix
            // when the message is nested inside another.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.stimulate_content_to_all) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, StimulateMessageToAll value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.stimulate_content_to_all);
            // Unknown fields are appended after the known field as stored raw bytes, with no
            // re-encoding.
            writer.writeBytes(value.unknownFields());
        }

        public StimulateMessageToAll decode(ProtoReader reader) throws IOException {
            StimulateMessageToAll.Builder builder = new StimulateMessageToAll.Builder();
            long token = reader.beginMessage();

            while (true) {
                // nextTag returns -1 once this message's bytes are used up; the token then lets
                // the reader return the unknown fields that readUnknownField collected.
                int tag = reader.nextTag();
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last occurrence in
                        // the bytes wins.
                        builder.stimulate_content_to_all(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag, such as 2, is skipped here but recorded, so it is written
                        // back out on re-encode.
                        reader.readUnknownField(tag);
                }
            }
        }

        public StimulateMessageToAll redact(StimulateMessageToAll value) {
            // Keeps the string as is and drops only the unknown fields, since the field has no
            // redaction marker.
            StimulateMessageToAll.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

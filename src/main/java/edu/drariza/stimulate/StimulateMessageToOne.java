/*
 * Models an immutable protobuf message with two optional strings: an id under tag 1 and content
 * under tag 2. Construction goes through the constructors or a Builder. ADAPTER writes tag 1, then
 * tag 2, then any retained unknown bytes. Decoding accepts the tags in any order and records
 * unrecognised ones. equals, hashCode and toString cover both strings plus the unknown fields, and
 * CREATOR uses the same ADAPTER for Android parceling.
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

public final class StimulateMessageToOne extends AndroidMessage<StimulateMessageToOne, StimulateMessageToOne.Builder> {
    /**
     * CREATOR below is derived from this adapter, so it must be initialised first; declaration
     * order controls static initialisation.
     */
    public static final ProtoAdapter<StimulateMessageToOne> ADAPTER = new ProtoAdapter_StimulateMessageToOne();
    public static final Parcelable.Creator<StimulateMessageToOne> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * Both defaults equal the Builder's starting values, so a decoded message missing either tag
     * has an empty string there rather than null.
     */
    public static final String DEFAULT_STIMULATE_CONTENT = "";
    public static final String DEFAULT_USER_ID = "";
    private static final long serialVersionUID = 0;
    /**
     * Declared first here but numbered 2 on the wire; the tag, not the declaration order, decides
     * the encoding.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String stimulate_content;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String user_id;

    /**
     * Parameters come in tag order, user_id first, which is the reverse of the field declaration
     * order.
     */
    public StimulateMessageToOne(String user_id, String stimulate_content) {
        this(user_id, stimulate_content, ByteString.EMPTY);
    }

    public StimulateMessageToOne(String user_id, String stimulate_content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = user_id;
        this.stimulate_content = stimulate_content;
    }

    @Override
    public Builder newBuilder() {
        StimulateMessageToOne.Builder builder = new StimulateMessageToOne.Builder();
        builder.user_id = this.user_id;
        builder.stimulate_content = this.stimulate_content;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof StimulateMessageToOne)) {
            return false;
        } else {
            StimulateMessageToOne o = (StimulateMessageToOne) other;
            // All three parts must match; Internal.equals treats two nulls as equal, so a pair of
            // messages both missing user_id can still be equal.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.user_id, o.user_id) && Internal.equals(this.stimulate_content, o.stimulate_content);
        }
    }

    public int hashCode() {
        // A computed hash is stored in the inherited hashCode field and reused; a value of 0
        // counts as not yet computed.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.user_id != null ? this.user_id.hashCode() : 0);
            // Folding in order matters: user_id is multiplied by 37 once more than
            // stimulate_content, so swapping the two strings changes the hash.
            result = result * 37 + (this.stimulate_content != null ? this.stimulate_content.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.user_id != null) {
            builder.append(", user_id=");
            builder.append(this.user_id);
        }

        if (this.stimulate_content != null) {
            builder.append(", stimulate_content=");
            builder.append(this.stimulate_content);
        }

        // Each present field adds a part starting with ", ", and the first two characters are
        // replaced by the prefix; with user_id "u1" and null content the output is
        // StimulateMessageToOne{user_id=u1}.
        return builder.replace(0, 2, "StimulateMessageToOne{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<StimulateMessageToOne, StimulateMessageToOne.Builder> {
        /**
         * Both Builder fields start empty, not null, so a partly filled Builder still builds
         * messages with no null strings.
         */
        public String stimulate_content = "";
        public String user_id = "";

        public Builder() {
        }

        public StimulateMessageToOne.Builder stimulate_content(String stimulate_content) {
            this.stimulate_content = stimulate_content;
            return this;
        }

        public StimulateMessageToOne.Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public StimulateMessageToOne build() {
            // Passes user_id before stimulate_content to match the constructor's parameter order;
            // swapping them would silently exchange the two fields.
            return new StimulateMessageToOne(this.user_id, this.stimulate_content, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StimulateMessageToOne extends ProtoAdapter<StimulateMessageToOne> {
        public ProtoAdapter_StimulateMessageToOne() {
            super(FieldEncoding.LENGTH_DELIMITED, StimulateMessageToOne.class);
        }

        public int encodedSize(StimulateMessageToOne value) {
            // Sums both tagged strings and the unknown bytes, which must equal exactly what encode
            // writes, since nested messages use this as their length prefix.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.stimulate_content) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, StimulateMessageToOne value) throws IOException {
            // Writes tag 1 before tag 2 so the output is in ascending tag order, whatever order
            // the fields are declared in.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stimulate_content);
            writer.writeBytes(value.unknownFields());
        }

        public StimulateMessageToOne decode(ProtoReader reader) throws IOException {
            StimulateMessageToOne.Builder builder = new StimulateMessageToOne.Builder();
            long token = reader.beginMessage();

            while (true) {
                // A result of -1 marks the end of this message's bytes; that is the only way out
                // of the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // Repeated occurrences of a tag overwrite one another, so for example two
                        // tag 1 entries "a" then "b" decode to user_id "b".
                        builder.user_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.stimulate_content(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag other than 1 or 2 is skipped and kept, so it is re-emitted by
                        // encode.
                        reader.readUnknownField(tag);
                }
            }
        }

        public StimulateMessageToOne redact(StimulateMessageToOne value) {
            // The copy keeps both strings and loses only the unknown fields, since neither field
            // is marked as redacted.
            StimulateMessageToOne.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

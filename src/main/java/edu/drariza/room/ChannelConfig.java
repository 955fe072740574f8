/*
 * Models a channel's connection settings as an immutable Wire protobuf message: a main and a
 * backup frontier URL (tags 1 and 2) and a repeated list of short-poll URLs (tag 3). The nested
 * adapter decodes bytes into a Builder and then calls build(), and it encodes the fields back in
 * tag order. Tags this class does not model are kept as unknown fields, so they survive a decode
 * and re-encode. CREATOR reuses the same adapter, so the message can also be written to and read
 * from an Android Parcel.
 */
package edu.drariza.room;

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

public final class ChannelConfig extends AndroidMessage<ChannelConfig, ChannelConfig.Builder> {
    /**
     * Shared codec: the constructor hands it to the superclass and CREATOR wraps it, so it must be
     * declared before CREATOR for static initialisation to see it.
     */
    public static final ProtoAdapter<ChannelConfig> ADAPTER = new ProtoAdapter_ChannelConfig();
    public static final Parcelable.Creator<ChannelConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_BACKUP_FRONTIER_URL = "";
    public static final String DEFAULT_FRONTIER_URL = "";
    private static final long serialVersionUID = 0L;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String frontier_url;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String backup_frontier_url;
    /**
     * equals, hashCode and toString all call methods on this list with no null check, so they
     * depend on the constructor always storing a list here.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> short_poll_url;

    /**
     * Use this form when there are no extra wire bytes to keep; the two strings are stored as
     * given, null included, and the other methods null-check them.
     */
    public ChannelConfig(String frontier_url, String backup_frontier_url, List<String> short_poll_url) {
        this(frontier_url, backup_frontier_url, short_poll_url, ByteString.EMPTY);
    }

    /**
     * The Builder gets its list through Internal.copyOf, so later adds on the builder do not reach
     * this message; unknown fields carry over, so a rebuilt copy re-encodes them.
     */
    public Builder newBuilder() {
        ChannelConfig.Builder builder = new ChannelConfig.Builder();
        builder.frontier_url = this.frontier_url;
        builder.backup_frontier_url = this.backup_frontier_url;
        builder.short_poll_url = Internal.copyOf(this.short_poll_url);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * unknownFields holds the raw bytes of unmodelled tags; encode appends them after the known
     * fields.
     */
    public ChannelConfig(String frontier_url, String backup_frontier_url, List<String> short_poll_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.frontier_url = frontier_url;
        this.backup_frontier_url = backup_frontier_url;
        this.short_poll_url = Internal.immutableCopyOf("short_poll_url", short_poll_url);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ChannelConfig)) {
            return false;
        } else {
            ChannelConfig config = (ChannelConfig) other;
            // Each negated check short-circuits to false, so all four parts must match, unknown
            // fields included, for two messages to be equal.
            return !this.unknownFields().equals(config.unknownFields()) || !Internal.equals(this.frontier_url, config.frontier_url) || !Internal.equals(this.backup_frontier_url, config.backup_frontier_url) || !this.short_poll_url.equals(config.short_poll_url) ? false : true;
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that really comes out as 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode() * 37;
            String field = this.frontier_url;
            int backupHash = 0;
            int frontierHash;
            if (field != null) {
                frontierHash = field.hashCode();
            } else {
                frontierHash = 0;
            }

            field = this.backup_frontier_url;
            if (field != null) {
                backupHash = field.hashCode();
            }

            // Example with unknown-field hash 1, frontier 2, backup 3 and list 4: (1*37+2)=39,
            // 39*37+3=1446, 1446*37+4=53506.
            result = ((result + frontierHash) * 37 + backupHash) * 37 + this.short_poll_url.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every present part is written with a leading ", ", so the first separator can be swapped
        // for the header below.
        if (this.frontier_url != null) {
            builder.append(", frontier_url=");
            builder.append(this.frontier_url);
        }

        if (this.backup_frontier_url != null) {
            builder.append(", backup_frontier_url=");
            builder.append(this.backup_frontier_url);
        }

        if (!this.short_poll_url.isEmpty()) {
            builder.append(", short_poll_url=");
            builder.append(this.short_poll_url);
        }

        // Replaces the first ", " with the prefix; with frontier_url "a" only, ", frontier_url=a"
        // becomes "ChannelConfig{frontier_url=a}", and with nothing set the buffer is empty and
        // the result is just "ChannelConfig{}".
        builder.replace(0, 2, "ChannelConfig{");
        builder.append('}');
        return builder.toString();
    }

    private static final class ProtoAdapter_ChannelConfig extends ProtoAdapter<ChannelConfig> {
        public ProtoAdapter_ChannelConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, ChannelConfig.class);
        }

        public int encodedSize(ChannelConfig value) {
            // This must match what encode writes; each list element is sized with its own tag-3
            // header, and the unknown bytes are counted at their raw length.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.frontier_url) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.backup_frontier_url) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.short_poll_url) + value.unknownFields().size();
        }

        public ChannelConfig decode(ProtoReader reader) throws IOException {
            ChannelConfig.Builder builder = new ChannelConfig.Builder();
            long token = reader.beginMessage();

            while (true) {
                // The reader returns -1 once the enclosing message has been fully read.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.frontier_url(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.backup_frontier_url(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            // Each tag-3 occurrence appends one element in wire order, whereas a
                            // repeated tag 1 or 2 overwrites, so the last value wins.
                            builder.short_poll_url.add(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // The reader keeps the skipped field so that it can be returned with
                            // the others when the message ends.
                            reader.readUnknownField(tag);
                    }
                } else {
                    // Fields that are absent from the bytes keep the Builder's initial values.
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
            }
        }

        public void encode(ProtoWriter writer, ChannelConfig value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.frontier_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.backup_frontier_url);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.short_poll_url);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Only the unknown fields are dropped; no modelled field is marked for redaction, so all
         * three URL values stay.
         */
        public ChannelConfig redact(ChannelConfig value) {
            ChannelConfig.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ChannelConfig, ChannelConfig.Builder> {
        /**
         * A freshly decoded message therefore matches the DEFAULT_ constants wherever a tag was
         * absent.
         */
        public String frontier_url = "";
        public String backup_frontier_url = "";
        public List<String> short_poll_url = Internal.newMutableList();

        public ChannelConfig build() {
            return new ChannelConfig(this.frontier_url, this.backup_frontier_url, this.short_poll_url, this.buildUnknownFields());
        }

        public Builder frontier_url(String frontier_url) {
            this.frontier_url = frontier_url;
            return this;
        }

        public Builder backup_frontier_url(String backup_frontier_url) {
            this.backup_frontier_url = backup_frontier_url;
            return this;
        }

        /**
         * Rejects a list that contains null elements, then keeps the caller's list object itself
         * until build() runs.
         */
        public Builder short_poll_url(List<String> short_poll_url) {
            Internal.checkElementsNotNull(short_poll_url);
            this.short_poll_url = short_poll_url;
            return this;
        }
    }
}

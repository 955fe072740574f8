/*
 * Holds two strings, tips (tag 1) and extra (tag 2), as an immutable Wire protobuf message. The
 * nested adapter decodes into a Builder and calls build(), and it encodes tips and then extra,
 * followed by any unknown-field bytes kept from decoding. equals and hashCode cover both strings
 * together with those unknown bytes, and CREATOR uses the same adapter to write the message to an
 * Android Parcel.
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

import okio.ByteString;

public final class FsmRoomCloseData extends AndroidMessage<FsmRoomCloseData, FsmRoomCloseData.Builder> {
    public static final ProtoAdapter<FsmRoomCloseData> ADAPTER = new ProtoAdapter_FsmRoomCloseData();
    public static final Parcelable.Creator<FsmRoomCloseData> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_EXTRA = "";
    public static final String DEFAULT_TIPS = "";
    private static final long serialVersionUID = 0L;
    /**
     * extra is declared before tips even though it has the higher tag; the adapter reads and
     * writes by tag number, not by field order.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String extra;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String tips;

    /**
     * Note the argument order: tips comes first, then extra. The wire form starts with no unknown
     * fields.
     */
    public FsmRoomCloseData(String tips, String extra) {
        this(tips, extra, ByteString.EMPTY);
    }

    /**
     * Keeping the unknown fields means a message rebuilt from this builder still re-encodes them.
     */
    public Builder newBuilder() {
        FsmRoomCloseData.Builder builder = new FsmRoomCloseData.Builder();
        builder.tips = this.tips;
        builder.extra = this.extra;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Both strings are stored as given and may be null; the other methods null-check them.
     */
    public FsmRoomCloseData(String tips, String extra, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tips = tips;
        this.extra = extra;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof FsmRoomCloseData)) {
            return false;
        } else {
            FsmRoomCloseData data = (FsmRoomCloseData) other;
            // Any single negated check failing returns false, so the unknown fields, tips and
            // extra must all match.
            return !this.unknownFields().equals(data.unknownFields()) || !Internal.equals(this.tips, data.tips) || !Internal.equals(this.extra, data.extra) ? false : true;
        }
    }

    public int hashCode() {
        // The cache uses 0 to mean "not computed", so a hash that really works out to 0 is
        // recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode() * 37;
            String field = this.tips;
            int extraHash = 0;
            int tipsHash;
            if (field != null) {
                tipsHash = field.hashCode();
            } else {
                tipsHash = 0;
            }

            field = this.extra;
            if (field != null) {
                extraHash = field.hashCode();
            }

            // Example with unknown-field hash 1, tips 2 and extra 3: (1*37+2)=39, then
            // 39*37+3=1446.
            result = (result + tipsHash) * 37 + extraHash;
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.tips != null) {
            builder.append(", tips=");
            builder.append(this.tips);
        }

        if (this.extra != null) {
            builder.append(", extra=");
            builder.append(this.extra);
        }

        // Swaps the leading ", " for the prefix, so tips "x" alone gives
        // "FsmRoomCloseData{tips=x}"; with both fields null the result is "FsmRoomCloseData{}".
        builder.replace(0, 2, "FsmRoomCloseData{");
        builder.append('}');
        return builder.toString();
    }

    private static final class ProtoAdapter_FsmRoomCloseData extends ProtoAdapter<FsmRoomCloseData> {
        public ProtoAdapter_FsmRoomCloseData() {
            super(FieldEncoding.LENGTH_DELIMITED, FsmRoomCloseData.class);
        }

        public int encodedSize(FsmRoomCloseData value) {
            // This has to agree byte for byte with encode; a null string adds nothing, and unknown
            // bytes count at their raw length.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.tips) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.extra) + value.unknownFields().size();
        }

        public FsmRoomCloseData decode(ProtoReader reader) throws IOException {
            FsmRoomCloseData.Builder builder = new FsmRoomCloseData.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.tips(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.extra(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // The skipped field is kept by the reader and then collected when the
                            // message ends.
                            reader.readUnknownField(tag);
                    }
                } else {
                    // Tags that never appeared keep the Builder's initial values.
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
            }
        }

        public void encode(ProtoWriter writer, FsmRoomCloseData value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.tips);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.extra);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Only the unknown fields are cleared; tips and extra are left as they are.
         */
        public FsmRoomCloseData redact(FsmRoomCloseData value) {
            FsmRoomCloseData.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FsmRoomCloseData, FsmRoomCloseData.Builder> {
        /**
         * These starting values match DEFAULT_TIPS and DEFAULT_EXTRA, so an absent tag decodes to
         * the same value.
         */
        public String tips = "";
        public String extra = "";

        public FsmRoomCloseData build() {
            return new FsmRoomCloseData(this.tips, this.extra, this.buildUnknownFields());
        }

        public FsmRoomCloseData.Builder tips(String tips) {
            this.tips = tips;
            return this;
        }

        public FsmRoomCloseData.Builder extra(String extra) {
            this.extra = extra;
            return this;
        }
    }
}

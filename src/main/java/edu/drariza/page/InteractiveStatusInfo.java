/*
 * Defines an immutable protocol-buffer message with seven optional fields: a 64-bit sequence
 * number, three strings and three enums. It can be built, compared, hashed, printed, encoded to
 * bytes, decoded and parceled. Values come from Builder, which starts every field at its DEFAULT_
 * constant, or from the constructors, which accept nulls. The nested adapter writes tags 1 to 7 in
 * order and then any preserved unknown fields, and reads them back into a fresh Builder. The
 * Parcelable CREATOR goes through that same adapter, so the tags in the annotations, encode,
 * encodedSize and decode must stay in step.
 */
package edu.drariza.page;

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

public final class InteractiveStatusInfo extends AndroidMessage<InteractiveStatusInfo, InteractiveStatusInfo.Builder> {
    /**
     * Passed to the superclass by every constructor and used by CREATOR; CREATOR is declared after
     * it so newCreator receives a non-null adapter, since static fields initialise in textual
     * order.
     */
    public static final ProtoAdapter<InteractiveStatusInfo> ADAPTER = new ProtoAdapter_InteractiveStatusInfo();

    public static final Parcelable.Creator<InteractiveStatusInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Builder starting values. decode begins from a fresh Builder, so a field absent from the
     * bytes comes out as these values rather than null; an empty message decodes with seq_id 0 and
     * page_id "".
     */
    public static final Long DEFAULT_SEQ_ID = 0L;

    public static final String DEFAULT_INTERACTIVE_STATUS = "";

    public static final String DEFAULT_PAGE_ID = "";

    public static final String DEFAULT_OPERATOR_ID = "";

    public static final InteractiveVersion DEFAULT_VERSION = InteractiveVersion.InteractiveVersionUnknown;

    public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;

    public static final CocosVersion DEFAULT_COCOS_VERSION = CocosVersion.CocosVersionUnknown;

    /**
     * Each field is nullable because the constructors store whatever is passed; null fields add
     * nothing to encode and print nothing in toString. The tag in each annotation is the field's
     * wire identity and must match the literal tags used in the adapter.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long seq_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String interactive_status;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String page_id;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String operator_id;

    @WireField(
            tag = 5,
            adapter = "edu.drariza.page.InteractiveVersion#ADAPTER"
    )
    public final InteractiveVersion version;

    @WireField(
            tag = 6,
            adapter = "edu.drariza.page.SyncDataType#ADAPTER"
    )
    public final SyncDataType sync_data_type;

    @WireField(
            tag = 7,
            adapter = "edu.drariza.page.CocosVersion#ADAPTER"
    )
    public final CocosVersion cocos_version;

    public InteractiveStatusInfo(Long seq_id, String interactive_status, String page_id, String operator_id, InteractiveVersion version, SyncDataType sync_data_type, CocosVersion cocos_version) {
        // Convenience form for messages with no preserved unknown fields.
        this(seq_id, interactive_status, page_id, operator_id, version, sync_data_type, cocos_version, ByteString.EMPTY);
    }

    public InteractiveStatusInfo(Long seq_id, String interactive_status, String page_id, String operator_id, InteractiveVersion version, SyncDataType sync_data_type, CocosVersion cocos_version, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown-field bytes that encode, equals,
        // hashCode and redact read back.
        super(ADAPTER, unknownFields);
        this.seq_id = seq_id;
        this.interactive_status = interactive_status;
        this.page_id = page_id;
        this.operator_id = operator_id;
        this.version = version;
        this.sync_data_type = sync_data_type;
        this.cocos_version = cocos_version;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown bytes, so build() on an untouched builder returns an
        // equal message; setting builder fields afterwards never changes this instance, whose
        // fields are final.
        Builder builder = new Builder();
        builder.seq_id = seq_id;
        builder.interactive_status = interactive_status;
        builder.page_id = page_id;
        builder.operator_id = operator_id;
        builder.version = version;
        builder.sync_data_type = sync_data_type;
        builder.cocos_version = cocos_version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof InteractiveStatusInfo)) return false;
        InteractiveStatusInfo o = (InteractiveStatusInfo) other;
        // Unknown fields count toward equality, so two messages with the same seven fields differ
        // if only one was decoded with an extra tag. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(seq_id, o.seq_id)
                && Internal.equals(interactive_status, o.interactive_status)
                && Internal.equals(page_id, o.page_id)
                && Internal.equals(operator_id, o.operator_id)
                && Internal.equals(version, o.version)
                && Internal.equals(sync_data_type, o.sync_data_type)
                && Internal.equals(cocos_version, o.cocos_version);
    }

    @Override
    public int hashCode() {
        // hashCode is the superclass cache, where 0 means not yet computed; all fields are final,
        // so the cached value stays valid, and a result that happens to be 0 is just recomputed on
        // each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0, so the order of these lines changes the result.
            result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
            result = result * 37 + (interactive_status != null ? interactive_status.hashCode() : 0);
            result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
            result = result * 37 + (operator_id != null ? operator_id.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (sync_data_type != null ? sync_data_type.hashCode() : 0);
            result = result * 37 + (cocos_version != null ? cocos_version.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part begins with ", " and the final replace swaps those first two characters for
        // the class prefix: with only seq_id=5 set this yields "InteractiveStatusInfo{seq_id=5}".
        // With all fields null the buffer is empty and replace still inserts the prefix, giving
        // "InteractiveStatusInfo{}".
        if (seq_id != null) builder.append(", seq_id=").append(seq_id);
        if (interactive_status != null) builder.append(", interactive_status=").append(interactive_status);
        if (page_id != null) builder.append(", page_id=").append(page_id);
        if (operator_id != null) builder.append(", operator_id=").append(operator_id);
        if (version != null) builder.append(", version=").append(version);
        if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
        if (cocos_version != null) builder.append(", cocos_version=").append(cocos_version);
        return builder.replace(0, 2, "InteractiveStatusInfo{").append('}').toString();
    }

    /**
     * Mutable, chainable collector. Its setters accept null and validate nothing, and build()
     * passes the current values plus any unknown fields added through addUnknownField or
     * addUnknownFields.
     */
    public static final class Builder extends Message.Builder<InteractiveStatusInfo, Builder> {
        public Long seq_id;

        public String interactive_status;

        public String page_id;

        public String operator_id;

        public InteractiveVersion version;

        public SyncDataType sync_data_type;

        public CocosVersion cocos_version;

        public Builder() {
            this.seq_id = DEFAULT_SEQ_ID;
            this.interactive_status = DEFAULT_INTERACTIVE_STATUS;
            this.page_id = DEFAULT_PAGE_ID;
            this.operator_id = DEFAULT_OPERATOR_ID;
            this.version = DEFAULT_VERSION;
            this.sync_data_type = DEFAULT_SYNC_DATA_TYPE;
            this.cocos_version = DEFAULT_COCOS_VERSION;
        }

        public Builder seq_id(Long seq_id) {
            this.seq_id = seq_id;
            return this;
        }

        public Builder interactive_status(String interactive_status) {
            this.interactive_status = interactive_status;
            return this;
        }

        public Builder page_id(String page_id) {
            this.page_id = page_id;
            return this;
        }

        public Builder operator_id(String operator_id) {
            this.operator_id = operator_id;
            return this;
        }

        public Builder version(InteractiveVersion version) {
            this.version = version;
            return this;
        }

        public Builder sync_data_type(SyncDataType sync_data_type) {
            this.sync_data_type = sync_data_type;
            return this;
        }

        public Builder cocos_version(CocosVersion cocos_version) {
            this.cocos_version = cocos_version;
            return this;
        }

        @Override
        public InteractiveStatusInfo build() {
            // buildUnknownFields returns the bytes gathered by the addUnknownField calls, or empty
            // if there were none.
            return new InteractiveStatusInfo(seq_id, interactive_status, page_id, operator_id, version, sync_data_type, cocos_version, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_InteractiveStatusInfo extends ProtoAdapter<InteractiveStatusInfo> {
        public ProtoAdapter_InteractiveStatusInfo() {
            // LENGTH_DELIMITED because an embedded message is written as a length prefix followed
            // by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, InteractiveStatusInfo.class);
        }

        @Override
        public int encodedSize(InteractiveStatusInfo value) {
            // Must agree byte for byte with encode, because writers use it for length prefixes; a
            // null field adds 0. For example, seq_id 5 costs 2 bytes: one key byte for tag 1 and
            // one varint byte.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.interactive_status)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.page_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.operator_id)
                    + InteractiveVersion.ADAPTER.encodedSizeWithTag(5, value.version)
                    + SyncDataType.ADAPTER.encodedSizeWithTag(6, value.sync_data_type)
                    + CocosVersion.ADAPTER.encodedSizeWithTag(7, value.cocos_version)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, InteractiveStatusInfo value) throws IOException {
            // Fields are written in tag order. Non-null values equal to their defaults are written
            // too, so a Builder-made message left at all defaults still emits every field.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.interactive_status);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.page_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.operator_id);
            InteractiveVersion.ADAPTER.encodeWithTag(writer, 5, value.version);
            SyncDataType.ADAPTER.encodeWithTag(writer, 6, value.sync_data_type);
            CocosVersion.ADAPTER.encodeWithTag(writer, 7, value.cocos_version);
            // Unknown fields are written raw after the known ones, so tags this class does not
            // define survive a decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public InteractiveStatusInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessageAndGetUnknownFields bracket this message's bytes; the
            // token must be handed back so reading stops at this message's end.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. When a tag appears twice, the later
            // value overwrites the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.interactive_status(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: {
                        try {
                            // An enum number with no matching constant throws. The raw number is
                            // then kept as an unknown VARINT under the same tag, so re-encoding
                            // preserves it, while the field keeps its Builder default.
                            builder.version(InteractiveVersion.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 6: {
                        try {
                            builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 7: {
                        try {
                            builder.cocos_version(CocosVersion.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    default: {
                        // Skipped tags are recorded by the reader and come back from
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                        break;
                    }
                }
            }
            // Runs after the loop, so these unknown fields follow any unmatched enum values that
            // were added during the loop.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public InteractiveStatusInfo redact(InteractiveStatusInfo value) {
            // No field is marked for redaction, so only the unknown fields are dropped and every
            // known field is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Defines an immutable protobuf message, serialized with the Wire library, that holds a user id, a
 * device id, a text message and a MessageType. Instances come from the constructors, from
 * Builder.build, or from the nested adapter's decode, which fills a Builder one field at a time;
 * newBuilder copies an instance back into a Builder so it can be edited. The single static ADAPTER
 * does encoding, sizing, decoding and redaction, and through CREATOR it also backs Android
 * parcelling. Fields with tags the adapter does not recognise are kept as unknown-field bytes,
 * written back out on encode and included in equals and hashCode.
 */
package edu.drariza.common;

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

public final class MessageInfo extends AndroidMessage<MessageInfo, MessageInfo.Builder> {
    public static final String DEFAULT_DEVICE_ID = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_USER_ID = "";
    /**
     * Shared codec for this type. Both constructors hand it to the superclass, so the static block
     * must assign it before any instance is created.
     */
    public static final ProtoAdapter<MessageInfo> ADAPTER;
    public static final Parcelable.Creator<MessageInfo> CREATOR;
    /**
     * Same value the Builder starts with, so a decoded message without tag 4 reports this type.
     */
    public static final MessageType DEFAULT_MESSAGE_TYPE;
    private static final long serialVersionUID = 0L;
    /**
     * Wire tags are user_id 1, device_id 2, message 3 and message_type 4. encode, encodedSize and
     * decode repeat these numbers, so changing one here alone breaks round-trips with data already
     * written.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String device_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String message;
    @WireField(adapter = "edu.drariza.common.MessageType#ADAPTER", tag = 4)
    public final MessageType message_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String user_id;

    /**
     * Copies all four fields and the unknown-field bytes, so calling build() on an unchanged
     * builder gives a message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = this.user_id;
        builder.device_id = this.device_id;
        builder.message = this.message;
        builder.message_type = this.message_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MessageInfo)) {
            return false;
        }
        MessageInfo messageInfo = (MessageInfo) obj;
        // Unknown-field bytes are compared first, so two messages with the same four values but
        // different unrecognised data are not equal. Internal.equals handles nulls, so two null
        // fields count as equal.
        if (unknownFields().equals(messageInfo.unknownFields()) && Internal.equals(this.user_id, messageInfo.user_id) && Internal.equals(this.device_id, messageInfo.device_id) && Internal.equals(this.message, messageInfo.message) && Internal.equals(this.message_type, messageInfo.message_type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed. A hash
        // that really is 0 is therefore recomputed on each call. The cache stays valid because
        // every field is final.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String userId = this.user_id;
        int messageTypeHash = 0;
        // Each step multiplies the running total by 37 and adds the next hash, in the order
        // unknown fields, user_id, device_id, message, message_type. A null field adds 0.
        int hashCode = (unknownFields().hashCode() * 37) + (userId != null ? userId.hashCode() : 0);
        int i2 = hashCode * 37;
        String deviceId = this.device_id;
        int hashCode2 = (i2 + (deviceId != null ? deviceId.hashCode() : 0)) * 37;
        String message = this.message;
        int hashCode3 = (hashCode2 + (message != null ? message.hashCode() : 0)) * 37;
        MessageType messageType = this.message_type;
        if (messageType != null) {
            messageTypeHash = messageType.hashCode();
        }
        int result = hashCode3 + messageTypeHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Every present field is appended with a leading ", ".
        StringBuilder sb = new StringBuilder();
        if (this.user_id != null) {
            sb.append(", user_id=");
            sb.append(this.user_id);
        }
        if (this.device_id != null) {
            sb.append(", device_id=");
            sb.append(this.device_id);
        }
        if (this.message != null) {
            sb.append(", message=");
            sb.append(this.message);
        }
        if (this.message_type != null) {
            sb.append(", message_type=");
            sb.append(this.message_type);
        }
        // Replaces the first ", " with the class prefix. With only user_id "u1" set, ",
        // user_id=u1" becomes "MessageInfo{user_id=u1}". With every field null the builder is
        // empty, and the result is "MessageInfo{}".
        StringBuilder replace = sb.replace(0, 2, "MessageInfo{");
        replace.append('}');
        return replace.toString();
    }

    static {
        // The adapter is created before CREATOR because newCreator needs it to parcel through the
        // same encoding.
        ProtoAdapter_MessageInfo adapter = new ProtoAdapter_MessageInfo();
        ADAPTER = adapter;
        CREATOR = AndroidMessage.newCreator(adapter);
        DEFAULT_MESSAGE_TYPE = MessageType.MessageTypeUnknown;
    }

    /**
     * Passes the values through unchanged, nulls included, unlike the Builder, which defaults to
     * empty strings. No unknown fields are attached.
     */
    public MessageInfo(String user_id, String device_id, String message, MessageType message_type) {
        this(user_id, device_id, message, message_type, ByteString.EMPTY);
    }

    public MessageInfo(String user_id, String device_id, String message, MessageType message_type, ByteString byteString) {
        super(ADAPTER, byteString);
        this.user_id = user_id;
        this.device_id = device_id;
        this.message = message;
        this.message_type = message_type;
    }

    private static final class ProtoAdapter_MessageInfo extends ProtoAdapter<MessageInfo> {
        public ProtoAdapter_MessageInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, MessageInfo.class);
        }

        @Override
        public int encodedSize(MessageInfo messageInfo) {
            // Must equal the number of bytes encode writes: one term per field write, plus the raw
            // unknown-field length.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, messageInfo.user_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, messageInfo.device_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, messageInfo.message) + MessageType.ADAPTER.encodedSizeWithTag(4, messageInfo.message_type) + messageInfo.unknownFields().size();
        }

        @Override
        public MessageInfo redact(MessageInfo messageInfo) {
            // No field is treated as sensitive here, so redaction only drops unknown fields and
            // keeps all four values.
            Builder newBuilder = messageInfo.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }

        @Override
        public void encode(ProtoWriter protoWriter, MessageInfo messageInfo) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, messageInfo.user_id);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, messageInfo.device_id);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, messageInfo.message);
            MessageType.ADAPTER.encodeWithTag(protoWriter, 4, messageInfo.message_type);
            // Unknown bytes go after the known fields, so data from tags this class doesn't
            // declare survives a decode-then-encode round trip.
            protoWriter.writeBytes(messageInfo.unknownFields());
        }

        @Override
        public MessageInfo decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The returned token must be passed to endMessageAndGetUnknownFields at the end to
            // close this message's scope.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 means this message's fields are exhausted. Any other tag is routed to its
                // field below, and a later occurrence of the same tag overwrites the earlier
                // value.
                if (nextTag == -1) {
                    break;
                } else if (nextTag != 1) {
                    if (nextTag != 2) {
                        if (nextTag != 3) {
                            if (nextTag != 4) {
                                // The reader buffers this unrecognised field, and the buffered
                                // fields are collected after the loop ends.
                                protoReader.readUnknownField(nextTag);
                            } else {
                                try {
                                    builder.message_type(MessageType.ADAPTER.decode(protoReader));
                                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                    // The wire number matches no MessageType constant. It is kept
                                    // as a VARINT unknown field under tag 4 so re-encoding writes
                                    // it back, while message_type keeps the Builder default. For
                                    // example, value 7 decodes to MessageTypeUnknown plus an
                                    // unknown field (4, 7).
                                    long longValue = (long) e.value;
                                    builder.addUnknownField(nextTag, FieldEncoding.VARINT, longValue);
                                }
                            }
                        } else {
                            builder.message(ProtoAdapter.STRING.decode(protoReader));
                        }
                    } else {
                        builder.device_id(ProtoAdapter.STRING.decode(protoReader));
                    }
                } else {
                    builder.user_id(ProtoAdapter.STRING.decode(protoReader));
                }
            }
            // Attaches everything buffered by readUnknownField, so build() below includes it.
            builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MessageInfo, Builder> {
        public String device_id;
        public String message;
        public MessageType message_type;
        public String user_id;

        /**
         * Defaults are empty strings and MessageTypeUnknown, so any field missing from decoded
         * input ends up with these values, never null.
         */
        public Builder() {
            String str = "";
            this.user_id = str;
            this.device_id = str;
            this.message = str;
            this.message_type = MessageType.MessageTypeUnknown;
        }

        public final Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public final Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public final Builder message(String message) {
            this.message = message;
            return this;
        }

        public final Builder message_type(MessageType messageType) {
            this.message_type = messageType;
            return this;
        }

        @Override
        public MessageInfo build() {
            // buildUnknownFields supplies the bytes gathered through addUnknownFields or
            // addUnknownField.
            return new MessageInfo(this.user_id, this.device_id, this.message, this.message_type, super.buildUnknownFields());
        }
    }
}

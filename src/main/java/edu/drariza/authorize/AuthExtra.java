/*
 * Defines a Wire protobuf message with a single optional string field, color, at tag 1, together
 * with its Builder and a ProtoAdapter that sizes, encodes, decodes and redacts it. The message is
 * immutable, and changes go through newBuilder, which copies color and the unknown fields.
 * Unrecognized tags read during decode are kept as unknown fields and are written back after color
 * on encode.
 */
package edu.drariza.authorize;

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

public final class AuthExtra extends AndroidMessage<AuthExtra, AuthExtra.Builder> {

    public static final ProtoAdapter<AuthExtra> ADAPTER;

    public static final Parcelable.Creator<AuthExtra> CREATOR;

    public static final String DEFAULT_COLOR = "";

    private static final long serialVersionUID = 0;

    /**
     * May be null when the message is made through a constructor, while the Builder starts from a
     * non-null default.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String color;

    public AuthExtra(String color) {
        this(color, ByteString.EMPTY);
    }

    public AuthExtra(String color, ByteString byteString) {
        super(ADAPTER, byteString);
        this.color = color;
    }

    public AuthExtra.Builder newBuilder() {
        Builder builder = new Builder();
        builder.color = this.color;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AuthExtra)) {
            return false;
        }
        AuthExtra that = (AuthExtra) other;
        // Internal.equals compares the colors, so two null colors count as equal.
        if (unknownFields().equals(that.unknownFields()) && Internal.equals(this.color, that.color)) {
            return true;
        }
        return false;
    }

    /**
     * The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a null
     * color adds 0 to the unknown fields' hash times 37.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i = unknownFields().hashCode() * 37;
        String color = this.color;
        int computed = i + (color != null ? color.hashCode() : 0);
        this.hashCode = computed;
        return computed;
    }

    /**
     * A null color gives "AuthExtra{}"; a color of "red" first builds ", color=red", whose leading
     * ", " is then replaced to give "AuthExtra{color=red}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.color != null) {
            builder.append(", color=");
            builder.append(this.color);
        }
        StringBuilder replace = builder.replace(0, 2, "AuthExtra{");
        replace.append('}');
        return replace.toString();
    }

    static {
        ProtoAdapter<AuthExtra> protoAdapter = new ProtoAdapter_AuthExtra();
        ADAPTER = protoAdapter;
        CREATOR = AndroidMessage.newCreator(protoAdapter);
    }

    public static final class Builder extends Message.Builder<AuthExtra, Builder> {
        public String color = "";

        public Builder color(String color) {
            this.color = color;
            return this;
        }

        /**
         * Passes the unknown fields gathered so far into the new message.
         */
        public AuthExtra build() {
            return new AuthExtra(this.color, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AuthExtra extends ProtoAdapter<AuthExtra> {
        public ProtoAdapter_AuthExtra() {
            super(FieldEncoding.LENGTH_DELIMITED, AuthExtra.class);
        }

        public int encodedSize(AuthExtra value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, AuthExtra value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
            writer.writeBytes(value.unknownFields());
        }

        public AuthExtra decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    if (nextTag != 1) {
                        reader.readUnknownField(nextTag);
                    } else {
                        // A repeated tag 1 overwrites the earlier value, so the last color read
                        // wins.
                        builder.color(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
            }
        }

        /**
         * Keeps color unchanged and only strips the unknown fields.
         */
        public AuthExtra redact(AuthExtra value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

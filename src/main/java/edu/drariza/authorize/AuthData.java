/*
 * Defines a Wire protobuf message with one map field, tag 1, from string keys to GroupAuth values,
 * along with a Builder and a ProtoAdapter that sizes, encodes, decodes and redacts it. Instances
 * are immutable: the constructor stores an immutable copy of the map, while newBuilder hands out a
 * mutable copy together with the unknown fields for editing. Fields with tags the adapter does not
 * know are kept as unknown fields, so they survive a decode followed by a re-encode.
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
import java.util.Map;

import okio.ByteString;

public final class AuthData extends AndroidMessage<AuthData, AuthData.Builder> {

    public static final ProtoAdapter<AuthData> ADAPTER;

    public static final Parcelable.Creator<AuthData> CREATOR;

    private static final long serialVersionUID;

    /**
     * A decode with no tag-1 entries yields an empty map, because the builder starts with one.
     */
    @WireField(tag = 1, adapter = "edu.drariza.authorize.GroupAuth#ADAPTER", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final Map<String, GroupAuth> GroupAuthMap;

    public AuthData(Map<String, GroupAuth> groupauthmap) {
        this(groupauthmap, ByteString.EMPTY);
    }

    public AuthData(Map<String, GroupAuth> groupauthmap, ByteString byteString) {
        super(ADAPTER, byteString);
        this.GroupAuthMap = Internal.immutableCopyOf("GroupAuthMap", groupauthmap);
    }

    public AuthData.Builder newBuilder() {
        Builder builder = new Builder();
        builder.GroupAuthMap = Internal.copyOf(this.GroupAuthMap);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AuthData)) {
            return false;
        }
        AuthData that = (AuthData) other;
        if (unknownFields().equals(that.unknownFields()) && this.GroupAuthMap.equals(that.GroupAuthMap)) {
            return true;
        }
        return false;
    }

    /**
     * Caches the hash in the inherited hashCode field, where 0 means not yet computed; a result
     * that is itself 0 is recomputed on every call.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int computed = (unknownFields().hashCode() * 37) + this.GroupAuthMap.hashCode();
        this.hashCode = computed;
        return computed;
    }

    /**
     * Builds the body with a leading ", " and then overwrites its first two characters with the
     * prefix, so ", GroupAuthMap={k=...}" becomes "AuthData{GroupAuthMap={k=...}}". With an empty
     * map the builder is empty, the replace range is clamped to it, and the result is
     * "AuthData{}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!this.GroupAuthMap.isEmpty()) {
            builder.append(", GroupAuthMap=");
            builder.append(this.GroupAuthMap);
        }
        StringBuilder replace = builder.replace(0, 2, "AuthData{");
        replace.append('}');
        return replace.toString();
    }

    static {
        // The Parcelable creator is built from the same proto adapter, so parceling goes through
        // the protobuf encoding.
        ProtoAdapter<AuthData> protoAdapter = new ProtoAdapter_AuthData();
        ADAPTER = protoAdapter;
        CREATOR = AndroidMessage.newCreator(protoAdapter);
        serialVersionUID = 0;
    }

    public static final class Builder extends Message.Builder<AuthData, Builder> {
        public Map<String, GroupAuth> GroupAuthMap = Internal.newMutableMap();

        /**
         * Fails on null keys or values, then stores the given map itself, so changes made to it
         * before build are seen; build takes an immutable copy.
         */
        public Builder GroupAuthMap(Map<String, GroupAuth> map) {
            Internal.checkElementsNotNull(map);
            this.GroupAuthMap = map;
            return this;
        }

        public AuthData build() {
            return new AuthData(this.GroupAuthMap, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AuthData extends ProtoAdapter<AuthData> {

        private final ProtoAdapter<Map<String, GroupAuth>> GroupAuthMap = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, GroupAuth.ADAPTER);

        public ProtoAdapter_AuthData() {
            super(FieldEncoding.LENGTH_DELIMITED, AuthData.class);
        }

        public int encodedSize(AuthData value) {
            return this.GroupAuthMap.encodedSizeWithTag(1, value.GroupAuthMap) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, AuthData value) throws IOException {
            this.GroupAuthMap.encodeWithTag(writer, 1, value.GroupAuthMap);
            writer.writeBytes(value.unknownFields());
        }

        public AuthData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // A tag of -1 marks the end of the message.
                if (nextTag != -1) {
                    if (nextTag != 1) {
                        reader.readUnknownField(nextTag);
                    } else {
                        // Each tag-1 occurrence carries map entries that are merged in, so a key
                        // seen twice keeps the later value.
                        builder.GroupAuthMap.putAll(this.GroupAuthMap.decode(reader));
                    }
                } else {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
            }
        }

        /**
         * Redacts every GroupAuth value through its own adapter and drops the unknown fields; the
         * keys are kept.
         */
        public AuthData redact(AuthData value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.GroupAuthMap, GroupAuth.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

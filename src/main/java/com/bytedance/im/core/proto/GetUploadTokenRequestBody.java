/*
 * Wire protobuf message with two optional fields: a version string under tag 1 and a
 * MediaTokenType under tag 2. It serves as an extension body registered under key 2003 in
 * RequestBody's adapter map. The map entry exists only after this class is initialised or
 * registerAdapter is called. The private nested adapter does the binary work: encodedSize and
 * encode handle tag 1, then tag 2, then any kept unknown bytes, and decode fills a Builder tag by
 * tag and builds it when the reader reports the end.
 */
package com.bytedance.im.core.proto;

import com.bytedance.im.core.internal.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

public final class GetUploadTokenRequestBody extends Message<GetUploadTokenRequestBody, GetUploadTokenRequestBody.Builder> implements IWireExtensionMsg {
    public static final ProtoAdapter<GetUploadTokenRequestBody> ADAPTER;
    /**
     * Neither the constructors nor the Builder apply this value. A message built without
     * token_type holds null, and encode then omits the field.
     */
    public static final MediaTokenType DEFAULT_TOKEN_TYPE;
    public static final String DEFAULT_VSDK_VERSION = "";
    public static final int RequestBody_EXTENSION_TAG = 2003;
    private static final long serialVersionUID = 0;
    @SerializedName("token_type")
    @WireField(adapter = "com.bytedance.im.core.proto.MediaTokenType#ADAPTER", tag = 2)
    public final MediaTokenType token_type;
    @SerializedName("vsdk_version")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String vsdk_version;

    static {
        ADAPTER = new ProtoAdapter_GetUploadTokenRequestBody();
        DEFAULT_TOKEN_TYPE = MediaTokenType.VSDK;
        // Puts this adapter under the extension tag so RequestBody's adapter can look it up by
        // that number.
        RequestBody.ProtoAdapter_RequestBody.adapterMap.put(Integer.valueOf(RequestBody_EXTENSION_TAG), ADAPTER);
    }

    public static void registerAdapter() {
        // Does the same put as the static block. Calling it again replaces the entry for 2003 with
        // the same adapter, so the map ends up unchanged.
        RequestBody.ProtoAdapter_RequestBody.adapterMap.put(Integer.valueOf(RequestBody_EXTENSION_TAG), ADAPTER);
    }

    public GetUploadTokenRequestBody(String vsdkVersion, MediaTokenType tokenType) {
        this(vsdkVersion, tokenType, ByteString.EMPTY);
    }

    public GetUploadTokenRequestBody(String vsdkVersion, MediaTokenType tokenType, ByteString byteString) {
        // The unknownFields bytes are kept so that fields this class does not know survive a
        // decode-then-encode round trip.
        super(ADAPTER, byteString);
        this.vsdk_version = vsdkVersion;
        this.token_type = tokenType;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.vsdk_version = this.vsdk_version;
        builder.token_type = this.token_type;
        // Copies the unknown fields into the builder so that a message rebuilt from it writes them
        // out again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object
    public String toString() {
        // Gson writes the fields under their @SerializedName keys, and the class name is prepended
        // with no separator.
        return "GetUploadTokenRequestBody" + GsonUtil.GSON.toJson(this).toString();
    }

    public static final class Builder extends Message.Builder<GetUploadTokenRequestBody, Builder> {
        public MediaTokenType token_type;
        public String vsdk_version;

        @Override // com.squareup.wire.Message.Builder
        public GetUploadTokenRequestBody build() {
            return new GetUploadTokenRequestBody(this.vsdk_version, this.token_type, super.buildUnknownFields());
        }

        public Builder token_type(MediaTokenType tokenType) {
            this.token_type = tokenType;
            return this;
        }

        public Builder vsdk_version(String vsdkVersion) {
            this.vsdk_version = vsdkVersion;
            return this;
        }
    }

    private static final class ProtoAdapter_GetUploadTokenRequestBody extends ProtoAdapter<GetUploadTokenRequestBody> {
        ProtoAdapter_GetUploadTokenRequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUploadTokenRequestBody.class);
        }

        public int encodedSize(GetUploadTokenRequestBody getUploadTokenRequestBody) {
            // Null fields add 0 bytes. For example, vsdk_version "abc" costs 1 key byte + 1 length
            // byte + 3 data bytes = 5, plus the token type's key and varint, plus the raw unknown
            // bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, getUploadTokenRequestBody.vsdk_version) + MediaTokenType.ADAPTER.encodedSizeWithTag(2, getUploadTokenRequestBody.token_type) + getUploadTokenRequestBody.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, GetUploadTokenRequestBody getUploadTokenRequestBody) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, getUploadTokenRequestBody.vsdk_version);
            MediaTokenType.ADAPTER.encodeWithTag(protoWriter, 2, getUploadTokenRequestBody.token_type);
            // Unknown fields go after the known ones, byte for byte as they were stored.
            protoWriter.writeBytes(getUploadTokenRequestBody.unknownFields());
        }

        public GetUploadTokenRequestBody decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // A tag of -1 marks the end of this length-delimited message. endMessage needs the
                // token from beginMessage to close the message at the correct position.
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag != 1) {
                    if (nextTag != 2) {
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept as an unknown field rather than dropped.
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        try {
                            builder.token_type(MediaTokenType.ADAPTER.decode(protoReader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no MediaTokenType constant is kept as a varint
                            // unknown field under tag 2 so that re-encoding still carries it.
                            // token_type keeps its earlier value.
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, Long.valueOf((long) e.value));
                        }
                    }
                } else {
                    // If tag 1 appears more than once, the last value wins.
                    builder.vsdk_version(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }

        public GetUploadTokenRequestBody redact(GetUploadTokenRequestBody getUploadTokenRequestBody) {
            Builder newBuilder = getUploadTokenRequestBody.newBuilder();
            // No field is marked for redaction, so this removes only the unknown fields and keeps
            // every known field.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}

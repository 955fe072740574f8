// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class FileOption extends Message<FileOption, FileOption.Builder> {
    public static final ProtoAdapter<FileOption> ADAPTER = ProtoAdapter.newMessageAdapter(FileOption.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String uri;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
    public final List<String> urls;

    public FileOption(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uri = builder.uri;
        this.urls = Internal.immutableCopyOf("urls", builder.urls);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uri = uri;
        builder.urls = Internal.copyOf(urls);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<FileOption, Builder> {
        public String uri;
        public List<String> urls = Internal.newMutableList();

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder urls(List<String> urls) {
            Internal.checkElementsNotNull(urls);
            this.urls = urls;
            return this;
        }

        @Override
        public FileOption build() {
            return new FileOption(this, buildUnknownFields());
        }
    }
}

// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class AudioOption extends Message<AudioOption, AudioOption.Builder> {
    /**
     * ADAPTER is the Wire codec built from the WireField annotations below; it encodes and decodes
     * this message by tag number, so tags 1 and 2 must keep their meaning for peers that use them.
     */
    public static final ProtoAdapter<AudioOption> ADAPTER = ProtoAdapter.newMessageAdapter(AudioOption.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String vid;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
    public final List<String> urls;

    public AudioOption(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.vid = builder.vid;
        // urls is frozen into an unmodifiable list here, so a built message cannot be changed
        // through it; a null builder list or a null element makes the build fail.
        this.urls = Internal.immutableCopyOf("urls", builder.urls);
    }

    @Override
    public Builder newBuilder() {
        // newBuilder refills a builder from this message, unknown fields included, so a caller can
        // change one field and build a new message while this one stays as it is.
        Builder builder = new Builder();
        builder.vid = vid;
        builder.urls = Internal.copyOf(urls);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<AudioOption, Builder> {
        public String vid;
        public List<String> urls = Internal.newMutableList();

        public Builder vid(String vid) {
            this.vid = vid;
            return this;
        }

        public Builder urls(List<String> urls) {
            Internal.checkElementsNotNull(urls);
            this.urls = urls;
            return this;
        }

        @Override
        public AudioOption build() {
            return new AudioOption(this, buildUnknownFields());
        }
    }
}

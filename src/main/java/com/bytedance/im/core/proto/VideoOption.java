// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Video attachment carrying a vid and a single cover uri, plus lists of play urls and cover urls.
 * Lists keep the order they arrive in.
 */
public final class VideoOption extends Message<VideoOption, VideoOption.Builder> {
    public static final ProtoAdapter<VideoOption> ADAPTER = ProtoAdapter.newMessageAdapter(VideoOption.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String vid;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String cover_uri;

    /**
     * Repeated string under tag 3; each url is its own entry, so an empty list sends nothing.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 3)
    public final List<String> urls;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 4)
    public final List<String> cover_urls;

    public VideoOption(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.vid = builder.vid;
        this.cover_uri = builder.cover_uri;
        // Immutable copies of both lists: a null list throws, and changes to the builder after
        // build do not reach this message.
        this.urls = Internal.immutableCopyOf("urls", builder.urls);
        this.cover_urls = Internal.immutableCopyOf("cover_urls", builder.cover_urls);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.vid = vid;
        builder.cover_uri = cover_uri;
        // Mutable copies, so a builder made from this message can add or drop urls without
        // changing the message.
        builder.urls = Internal.copyOf(urls);
        builder.cover_urls = Internal.copyOf(cover_urls);
        // Carries unknown fields over, so re-encoding keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VideoOption, Builder> {
        public String vid;
        public String cover_uri;
        /**
         * Both lists start empty, so a message built without setting them holds empty lists, not
         * null.
         */
        public List<String> urls = Internal.newMutableList();
        public List<String> cover_urls = Internal.newMutableList();

        public Builder vid(String vid) {
            this.vid = vid;
            return this;
        }

        public Builder cover_uri(String cover_uri) {
            this.cover_uri = cover_uri;
            return this;
        }

        public Builder urls(List<String> urls) {
            // A null list or a null url throws here; the list itself is then kept by reference
            // until build copies it.
            Internal.checkElementsNotNull(urls);
            this.urls = urls;
            return this;
        }

        public Builder cover_urls(List<String> cover_urls) {
            // Same check as for urls, so null entries are caught before build.
            Internal.checkElementsNotNull(cover_urls);
            this.cover_urls = cover_urls;
            return this;
        }

        @Override
        public VideoOption build() {
            // The constructor does the copying, so building twice from one builder gives two
            // independent messages.
            return new VideoOption(this, buildUnknownFields());
        }
    }
}

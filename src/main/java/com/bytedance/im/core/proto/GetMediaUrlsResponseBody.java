// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Carries the media URL reply: a media type, four repeated option lists, a repeated list of
 * strings named encrypted_urls and a uri, under tags 1 to 7. Like the request, it registers its
 * ADAPTER under extension tag 2004 when the class is initialized, here with ResponseBody. It
 * builds and copies its fields through the Builder in the same way. Its option tags differ from
 * the request's: img_options is tag 2 here but tag 5 there, so the two bodies do not share a wire
 * layout.
 */
public final class GetMediaUrlsResponseBody extends Message<GetMediaUrlsResponseBody, GetMediaUrlsResponseBody.Builder> implements IWireExtensionMsg {
    public static final ProtoAdapter<GetMediaUrlsResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetMediaUrlsResponseBody.class);
    private static final long serialVersionUID = 0L;

    /** The tag under which this message travels as an extension of ResponseBody. */
    public static final int ResponseBody_EXTENSION_TAG = 2004;

    static {
        // Runs at class initialization, after ADAPTER is assigned, since static initializers
        // follow textual order. The entry in ResponseBody's map appears only once this class has
        // been initialized or registerAdapter has been called.
        registerAdapter();
    }

    /** Lets ResponseBody decode extension 2004 as this message. */
    public static void registerAdapter() {
        // Uses ResponseBody's map, not the RequestBody map the request body registers into, so
        // both can use 2004 without clashing.
        ResponseBody.ProtoAdapter_ResponseBody.adapterMap.put(ResponseBody_EXTENSION_TAG, ADAPTER);
    }

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer media_type;

    @WireField(adapter = "com.bytedance.im.core.proto.ImgOption#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<ImgOption> img_options;

    @WireField(adapter = "com.bytedance.im.core.proto.VideoOption#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<VideoOption> video_options;

    @WireField(adapter = "com.bytedance.im.core.proto.AudioOption#ADAPTER", label = WireField.Label.REPEATED, tag = 4)
    public final List<AudioOption> audio_options;

    @WireField(adapter = "com.bytedance.im.core.proto.FileOption#ADAPTER", label = WireField.Label.REPEATED, tag = 5)
    public final List<FileOption> file_options;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 6)
    public final List<String> encrypted_urls;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String uri;

    public GetMediaUrlsResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.media_type = builder.media_type;
        this.img_options = Internal.immutableCopyOf("img_options", builder.img_options);
        this.video_options = Internal.immutableCopyOf("video_options", builder.video_options);
        this.audio_options = Internal.immutableCopyOf("audio_options", builder.audio_options);
        this.file_options = Internal.immutableCopyOf("file_options", builder.file_options);
        // encrypted_urls is frozen like the option lists, so a null string inside it makes
        // construction throw. An empty list is kept as an empty list.
        this.encrypted_urls = Internal.immutableCopyOf("encrypted_urls", builder.encrypted_urls);
        // uri stays null when unset, unlike the lists, which are never null on a built message.
        this.uri = builder.uri;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.media_type = media_type;
        builder.img_options = Internal.copyOf(img_options);
        builder.video_options = Internal.copyOf(video_options);
        builder.audio_options = Internal.copyOf(audio_options);
        builder.file_options = Internal.copyOf(file_options);
        // Each repeated field gets its own editable copy, so the builder can append without
        // changing this message.
        builder.encrypted_urls = Internal.copyOf(encrypted_urls);
        builder.uri = uri;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetMediaUrlsResponseBody, Builder> {
        public Integer media_type;
        public List<ImgOption> img_options = Internal.newMutableList();
        public List<VideoOption> video_options = Internal.newMutableList();
        public List<AudioOption> audio_options = Internal.newMutableList();
        public List<FileOption> file_options = Internal.newMutableList();
        public List<String> encrypted_urls = Internal.newMutableList();
        public String uri;

        public Builder media_type(Integer media_type) {
            this.media_type = media_type;
            return this;
        }

        public Builder img_options(List<ImgOption> img_options) {
            Internal.checkElementsNotNull(img_options);
            this.img_options = img_options;
            return this;
        }

        public Builder video_options(List<VideoOption> video_options) {
            Internal.checkElementsNotNull(video_options);
            this.video_options = video_options;
            return this;
        }

        public Builder audio_options(List<AudioOption> audio_options) {
            Internal.checkElementsNotNull(audio_options);
            this.audio_options = audio_options;
            return this;
        }

        public Builder file_options(List<FileOption> file_options) {
            Internal.checkElementsNotNull(file_options);
            this.file_options = file_options;
            return this;
        }

        public Builder encrypted_urls(List<String> encrypted_urls) {
            // Rejects a null list or a null string before storing the caller's list as is.
            Internal.checkElementsNotNull(encrypted_urls);
            this.encrypted_urls = encrypted_urls;
            return this;
        }

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        @Override
        public GetMediaUrlsResponseBody build() {
            // The construction, not this call, does the copying and the null checks.
            return new GetMediaUrlsResponseBody(this, buildUnknownFields());
        }
    }
}

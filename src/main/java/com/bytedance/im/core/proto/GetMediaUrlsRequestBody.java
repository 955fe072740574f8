// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Carries a media URL request: an app id, a uri, a media type, an encrypted flag, four repeated
 * option lists, a ReadURLFrom value and an encrypted uri, under tags 1 to 10. Besides being a
 * normal Wire message, it registers its ADAPTER with RequestBody under extension tag 2004 when the
 * class is initialized, so RequestBody's adapter can find it by that tag. Values go from the
 * Builder through build() into the immutable constructor, and newBuilder copies every field and
 * the unknown fields back out.
 */
public final class GetMediaUrlsRequestBody extends Message<GetMediaUrlsRequestBody, GetMediaUrlsRequestBody.Builder> implements IWireExtensionMsg {
    public static final ProtoAdapter<GetMediaUrlsRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetMediaUrlsRequestBody.class);
    private static final long serialVersionUID = 0L;

    /** The tag under which this message travels as an extension of RequestBody. */
    public static final int RequestBody_EXTENSION_TAG = 2004;

    static {
        // This runs during class initialization, after ADAPTER has been assigned, because static
        // initializers run in textual order. Placed above ADAPTER, it would put null into the map.
        // Until this class is initialized or registerAdapter is called, the map gets no entry for
        // 2004 from here.
        registerAdapter();
    }

    /** Lets RequestBody decode extension 2004 as this message. */
    public static void registerAdapter() {
        // Repeated calls only put the same adapter under the same key again. The same number 2004
        // is used by GetMediaUrlsResponseBody in ResponseBody's separate map.
        RequestBody.ProtoAdapter_RequestBody.adapterMap.put(RequestBody_EXTENSION_TAG, ADAPTER);
    }

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer source_appid;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String uri;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer media_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 4)
    public final Boolean encrypted;

    @WireField(adapter = "com.bytedance.im.core.proto.ImgOption#ADAPTER", label = WireField.Label.REPEATED, tag = 5)
    public final List<ImgOption> img_options;

    @WireField(adapter = "com.bytedance.im.core.proto.VideoOption#ADAPTER", label = WireField.Label.REPEATED, tag = 6)
    public final List<VideoOption> video_options;

    @WireField(adapter = "com.bytedance.im.core.proto.AudioOption#ADAPTER", label = WireField.Label.REPEATED, tag = 7)
    public final List<AudioOption> audio_options;

    @WireField(adapter = "com.bytedance.im.core.proto.FileOption#ADAPTER", label = WireField.Label.REPEATED, tag = 8)
    public final List<FileOption> file_options;

    /**
     * Encoded with ReadURLFrom's own ADAPTER, as the annotation names; null when not set.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ReadURLFrom#ADAPTER", tag = 9)
    public final ReadURLFrom read_url_from;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 10)
    public final String encrypted_uri;

    public GetMediaUrlsRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.source_appid = builder.source_appid;
        this.uri = builder.uri;
        this.media_type = builder.media_type;
        this.encrypted = builder.encrypted;
        // Each of the four option lists is frozen separately under its own field name, so an error
        // from a null entry says which list held it. All four are empty, never null, on a built
        // message.
        this.img_options = Internal.immutableCopyOf("img_options", builder.img_options);
        this.video_options = Internal.immutableCopyOf("video_options", builder.video_options);
        this.audio_options = Internal.immutableCopyOf("audio_options", builder.audio_options);
        this.file_options = Internal.immutableCopyOf("file_options", builder.file_options);
        this.read_url_from = builder.read_url_from;
        this.encrypted_uri = builder.encrypted_uri;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.source_appid = source_appid;
        builder.uri = uri;
        builder.media_type = media_type;
        builder.encrypted = encrypted;
        // Each list gets its own editable copy, so builder edits never reach this message. The
        // Integer, Boolean and String fields need no copy because those values are immutable.
        builder.img_options = Internal.copyOf(img_options);
        builder.video_options = Internal.copyOf(video_options);
        builder.audio_options = Internal.copyOf(audio_options);
        builder.file_options = Internal.copyOf(file_options);
        builder.read_url_from = read_url_from;
        builder.encrypted_uri = encrypted_uri;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetMediaUrlsRequestBody, Builder> {
        public Integer source_appid;
        public String uri;
        public Integer media_type;
        public Boolean encrypted;
        public List<ImgOption> img_options = Internal.newMutableList();
        public List<VideoOption> video_options = Internal.newMutableList();
        public List<AudioOption> audio_options = Internal.newMutableList();
        public List<FileOption> file_options = Internal.newMutableList();
        public ReadURLFrom read_url_from;
        public String encrypted_uri;

        public Builder source_appid(Integer source_appid) {
            this.source_appid = source_appid;
            return this;
        }

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder media_type(Integer media_type) {
            this.media_type = media_type;
            return this;
        }

        public Builder encrypted(Boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder img_options(List<ImgOption> img_options) {
            // Each list setter rejects a null list or entry, then keeps the caller's list. For
            // example, img_options(Collections.singletonList(null)) throws here instead of at
            // build().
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

        public Builder read_url_from(ReadURLFrom read_url_from) {
            this.read_url_from = read_url_from;
            return this;
        }

        public Builder encrypted_uri(String encrypted_uri) {
            this.encrypted_uri = encrypted_uri;
            return this;
        }

        @Override
        public GetMediaUrlsRequestBody build() {
            // Hands over this builder and the unknown fields gathered so far; the constructor does
            // all the copying and the null checks on the lists.
            return new GetMediaUrlsRequestBody(this, buildUnknownFields());
        }
    }
}

/*
 * Holds an immutable protobuf message made of a key, two image URLs, a width and a height, and
 * converts it to and from the wire format and Android parcels. Instances come from the
 * constructors, which keep nulls as passed, or from Builder, whose fields start at the DEFAULT_
 * constants. decode fills a Builder tag by tag and then calls build. ADAPTER does all encoding,
 * and CREATOR routes parcelling through it. Tags this class does not know are kept as unknown
 * fields, compared in equals and written back on encode.
 */
package edu.drariza.chat;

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

public final class QuickWord extends AndroidMessage<QuickWord, QuickWord.Builder> {
    public static final ProtoAdapter<QuickWord> ADAPTER = new ProtoAdapter_QuickWord();

    public static final Parcelable.Creator<QuickWord> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_WORD_KEY = "";

    public static final String DEFAULT_URL = "";

    public static final String DEFAULT_BACKUP_URL = "";

    /**
     * Width and height default to 0 only on the Builder path; the constructors keep a null as
     * given, and hashCode and toString handle null separately.
     */
    public static final Integer DEFAULT_WIDTH = 0;

    public static final Integer DEFAULT_HEIGHT = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String word_key;

    /**
     * 快捷词图片url
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    /**
     * 备用图片url
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String backup_url;

    /**
     * 图片宽度
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer width;

    /**
     * 图片高度
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer height;

    public QuickWord(String word_key, String url, String backup_url, Integer width, Integer height) {
        // Starts with no unknown fields, so a message built here encodes only tags 1 to 5.
        this(word_key, url, backup_url, width, height, ByteString.EMPTY);
    }

    public QuickWord(String word_key, String url, String backup_url, Integer width, Integer height, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.word_key = word_key;
        this.url = url;
        this.backup_url = backup_url;
        this.width = width;
        this.height = height;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.word_key = word_key;
        builder.url = url;
        builder.backup_url = backup_url;
        builder.width = width;
        builder.height = height;
        // Carries unknown tags over, so a message rebuilt from this builder still writes them on
        // encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof QuickWord)) return false;
        QuickWord o = (QuickWord) other;
        // Unknown fields count toward equality: two messages with equal known fields differ if one
        // was decoded with an extra tag.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(word_key, o.word_key)
                && Internal.equals(url, o.url)
                && Internal.equals(backup_url, o.backup_url)
                && Internal.equals(width, o.width)
                && Internal.equals(height, o.height);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode cache uses 0 to mean not yet computed; if the mix itself comes
        // out 0 it is recomputed on every call, which still gives the same value because every
        // field is final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 before adding the next field, so field
            // order matters; a null field adds 0.
            result = result * 37 + (word_key != null ? word_key.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (backup_url != null ? backup_url.hashCode() : 0);
            result = result * 37 + (width != null ? width.hashCode() : 0);
            result = result * 37 + (height != null ? height.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a leading ", " separator, and null fields are left out entirely.
        if (word_key != null) builder.append(", word_key=").append(word_key);
        if (url != null) builder.append(", url=").append(url);
        if (backup_url != null) builder.append(", backup_url=").append(backup_url);
        if (width != null) builder.append(", width=").append(width);
        if (height != null) builder.append(", height=").append(height);
        // The first two characters, the separator before the first field, are replaced by the
        // header. For example, with only width=3 set the buffer is ", width=3" and becomes
        // "QuickWord{width=3}"; with every field null the buffer is empty, replace clamps its end
        // to length 0, and the result is "QuickWord{}".
        return builder.replace(0, 2, "QuickWord{").append('}').toString();
    }

    private static final class ProtoAdapter_QuickWord extends ProtoAdapter<QuickWord> {
        public ProtoAdapter_QuickWord() {
            // LENGTH_DELIMITED because a nested message is written as a length prefix followed by
            // its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, QuickWord.class);
        }

        @Override
        public int encodedSize(QuickWord value) {
            // Must count exactly what encode writes, with the same tags plus the raw unknown
            // bytes; a mismatch would corrupt the length prefix of any enclosing message.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.word_key)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.backup_url)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.width)
                    + ProtoAdapter.INT32.encodedSizeWithTag(5, value.height)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QuickWord value) throws IOException {
            // Known fields are written in tag order, then the stored unknown bytes are appended as
            // they are, so a decode then encode round trip keeps tags this class does not know.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.word_key);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.backup_url);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.width);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.height);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public QuickWord decode(ProtoReader reader) throws IOException {
            // The builder starts from the defaults, so a tag missing from the input decodes to the
            // default value rather than null.
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a tag seen twice overwrites its
            // earlier value, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.word_key(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.url(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.backup_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.width(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.height(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public QuickWord redact(QuickWord value) {
            // No field here is marked for redaction, so redacting only drops unknown fields and
            // keeps every known value.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<QuickWord, Builder> {
        public String word_key;

        public String url;

        public String backup_url;

        public Integer width;

        public Integer height;

        public Builder() {
            word_key = DEFAULT_WORD_KEY;
            url = DEFAULT_URL;
            backup_url = DEFAULT_BACKUP_URL;
            width = DEFAULT_WIDTH;
            height = DEFAULT_HEIGHT;
        }

        public Builder word_key(String word_key) {
            this.word_key = word_key;
            return this;
        }

        /**
         * 快捷词图片url
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * 备用图片url
         */
        public Builder backup_url(String backup_url) {
            this.backup_url = backup_url;
            return this;
        }

        /**
         * 图片宽度
         */
        public Builder width(Integer width) {
            this.width = width;
            return this;
        }

        /**
         * 图片高度
         */
        public Builder height(Integer height) {
            this.height = height;
            return this;
        }

        @Override
        public QuickWord build() {
            // Each call builds a new message from the builder's current values, so one builder can
            // produce several messages.
            return new QuickWord(word_key, url, backup_url, width, height, super.buildUnknownFields());
        }
    }
}

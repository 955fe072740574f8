/*
 * Defines an immutable protobuf message with ten optional fields that is created through its
 * nested Builder and serialized by its nested ProtoAdapter. Decoding starts from a fresh Builder,
 * so tags missing from the input take the builder's defaults rather than null. Enum numbers this
 * build does not know are kept as unknown fields, so re-encoding keeps them. The adapter's
 * encodedSize and encode walk the same fields in tag order and must agree, because the size
 * becomes the length prefix when this message is nested. equals and hashCode cover every field
 * plus the unknown fields.
 */
package edu.drariza.page;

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

/**
 * Instances are never changed after construction; to alter one, call newBuilder(), set fields, and
 * build(), which carries the unknown fields along.
 */
public final class File extends AndroidMessage<File, File.Builder> {
    /**
     * The single adapter used for encoding, decoding, sizing and redaction, and also behind
     * CREATOR.
     */
    public static final ProtoAdapter<File> ADAPTER = new ProtoAdapter_File();
    /**
     * Built from ADAPTER, so writing to and reading from a Parcel goes through the same protobuf
     * encode and decode as below.
     */
    public static final Parcelable.Creator<File> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * The DEFAULT_ constants match what the Builder constructor assigns, but the Builder does not
     * read most of them: it writes its own literals, and it fills file_index and cocos_index from
     * DEFAULT_INTERACTIVE_INDEX. Editing a default here therefore does not change what a new
     * Builder produces.
     */
    public static final FileContent DEFAULT_FILE_CONTENT = FileContent.ContentUnknown;
    public static final Integer DEFAULT_FILE_INDEX = 0;
    public static final String DEFAULT_FILE_ID = "";
    public static final Integer DEFAULT_INTERACTIVE_INDEX = 0;
    public static final FileSource DEFAULT_FILE_SOURCE = FileSource.SourceUnknown;
    public static final FileType DEFAULT_FILE_TYPE = FileType.FileTypeUnknown;
    public static final Integer DEFAULT_COCOS_INDEX = 0;
    public static final String DEFAULT_COPY_FILE_ID = "";
    public static final ByteString DEFAULT_LAYOUT = ByteString.EMPTY;
    private static final long serialVersionUID = 0;

    /**
     * 文件id
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String file_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer interactive_index;

    /**
     * 文件类型
     */
    @WireField(adapter = "edu.drariza.page.FileType#ADAPTER", tag = 3)
    public final FileType file_type;

    /**
     * 资源来源
     */
    @WireField(adapter = "edu.drariza.page.FileSource#ADAPTER", tag = 4)
    public final FileSource file_source;

    /**
     * 区分原卷、空白页、其余页面
     */
    @WireField(adapter = "edu.drariza.page.FileContent#ADAPTER", tag = 5)
    public final FileContent file_content;

    /**
     * The only nested message and the only field the Builder leaves null by default; redact
     * descends into it through UrlInfo.ADAPTER.
     */
    @WireField(adapter = "edu.drariza.page.UrlInfo#ADAPTER", tag = 6)
    public final UrlInfo url_info;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String copy_file_id;

    /**
     * Kept as opaque bytes: the adapter writes and reads them as a length-delimited blob without
     * looking inside, and the default is an empty ByteString rather than null.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 8)
    public final ByteString layout;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 9)
    public final Integer file_index;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 10)
    public final Integer cocos_index;

    /**
     * Same as the full constructor with no unknown fields, for callers that build a message from
     * scratch.
     */
    public File(String file_id, Integer interactive_index, FileType file_type, FileSource file_source, FileContent file_content, UrlInfo url_info, String copy_file_id, ByteString layout, Integer file_index, Integer cocos_index) {
        this(file_id, interactive_index, file_type, file_source, file_content, url_info, copy_file_id, layout, file_index, cocos_index, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, including nulls; a null field is simply skipped by encode,
     * encodedSize and toString.
     */
    public File(String file_id, Integer interactive_index, FileType file_type, FileSource file_source, FileContent file_content, UrlInfo url_info, String copy_file_id, ByteString layout, Integer file_index, Integer cocos_index, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.file_id = file_id;
        this.interactive_index = interactive_index;
        this.file_type = file_type;
        this.file_source = file_source;
        this.file_content = file_content;
        this.url_info = url_info;
        this.copy_file_id = copy_file_id;
        this.layout = layout;
        this.file_index = file_index;
        this.cocos_index = cocos_index;
    }

    /**
     * Copies every field reference and the unknown fields into a new Builder, so build() on an
     * untouched result equals this message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.file_id = this.file_id;
        builder.interactive_index = this.interactive_index;
        builder.file_type = this.file_type;
        builder.file_source = this.file_source;
        builder.file_content = this.file_content;
        builder.url_info = this.url_info;
        builder.copy_file_id = this.copy_file_id;
        builder.layout = this.layout;
        builder.file_index = this.file_index;
        builder.cocos_index = this.cocos_index;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown fields and all ten fields match;
     * Internal.equals treats two nulls as equal, so an unset field equals an unset field.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof File)) {
            return false;
        }
        File o = (File) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.file_id, o.file_id) && Internal.equals(this.interactive_index, o.interactive_index) && Internal.equals(this.file_type, o.file_type) && Internal.equals(this.file_source, o.file_source) && Internal.equals(this.file_content, o.file_content) && Internal.equals(this.url_info, o.url_info) && Internal.equals(this.copy_file_id, o.copy_file_id) && Internal.equals(this.layout, o.layout) && Internal.equals(this.file_index, o.file_index) && Internal.equals(this.cocos_index, o.cocos_index)) {
            return true;
        }
        return false;
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
     * message whose hash really is 0 is recomputed on every call.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds fields in tag order as h = h * 37 + fieldHash, starting from the unknown fields'
        // hash, with each null counting as 0. For two fields a and b the result would be (u * 37 +
        // a) * 37 + b.
        int i2 = unknownFields().hashCode() * 37;
        String fileId = this.file_id;
        int cocosIndexHash = 0;
        int hashCode = (i2 + (fileId != null ? fileId.hashCode() : 0)) * 37;
        Integer interactiveIndex = this.interactive_index;
        int hashCode2 = (hashCode + (interactiveIndex != null ? interactiveIndex.hashCode() : 0)) * 37;
        FileType fileType = this.file_type;
        int hashCode3 = (hashCode2 + (fileType != null ? fileType.hashCode() : 0)) * 37;
        FileSource fileSource = this.file_source;
        int hashCode4 = (hashCode3 + (fileSource != null ? fileSource.hashCode() : 0)) * 37;
        FileContent fileContent = this.file_content;
        int hashCode5 = (hashCode4 + (fileContent != null ? fileContent.hashCode() : 0)) * 37;
        UrlInfo urlInfo = this.url_info;
        int hashCode6 = (hashCode5 + (urlInfo != null ? urlInfo.hashCode() : 0)) * 37;
        String copyFileId = this.copy_file_id;
        int hashCode7 = (hashCode6 + (copyFileId != null ? copyFileId.hashCode() : 0)) * 37;
        ByteString byteString = this.layout;
        int hashCode8 = (hashCode7 + (byteString != null ? byteString.hashCode() : 0)) * 37;
        Integer fileIndex = this.file_index;
        int hashCode9 = (hashCode8 + (fileIndex != null ? fileIndex.hashCode() : 0)) * 37;
        Integer cocosIndex = this.cocos_index;
        if (cocosIndex != null) {
            cocosIndexHash = cocosIndex.hashCode();
        }
        // cocos_index is added last with no further multiplication by 37, which ends the fold.
        int result = hashCode9 + cocosIndexHash;
        this.hashCode = result;
        return result;
    }

    /**
     * Each non-null field is appended with a leading ", " so none needs special first-item
     * handling. For example, file_id "a" and file_index 2 give ", file_id=a, file_index=2", and
     * replacing the first two characters yields "File{file_id=a, file_index=2}".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.file_id != null) {
            sb.append(", file_id=");
            sb.append(this.file_id);
        }
        if (this.interactive_index != null) {
            sb.append(", interactive_index=");
            sb.append(this.interactive_index);
        }
        if (this.file_type != null) {
            sb.append(", file_type=");
            sb.append(this.file_type);
        }
        if (this.file_source != null) {
            sb.append(", file_source=");
            sb.append(this.file_source);
        }
        if (this.file_content != null) {
            sb.append(", file_content=");
            sb.append(this.file_content);
        }
        if (this.url_info != null) {
            sb.append(", url_info=");
            sb.append(this.url_info);
        }
        if (this.copy_file_id != null) {
            sb.append(", copy_file_id=");
            sb.append(this.copy_file_id);
        }
        if (this.layout != null) {
            sb.append(", layout=");
            sb.append(this.layout);
        }
        if (this.file_index != null) {
            sb.append(", file_index=");
            sb.append(this.file_index);
        }
        if (this.cocos_index != null) {
            sb.append(", cocos_index=");
            sb.append(this.cocos_index);
        }
        // When no field is set the builder is empty; replace clamps the end index to the length,
        // so the result is "File{}". Unknown fields are never shown.
        StringBuilder replace = sb.replace(0, 2, "File{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * LENGTH_DELIMITED tells Wire that this message is written with a length prefix when it
     * appears as a field of another message.
     */
    private static final class ProtoAdapter_File extends ProtoAdapter<File> {
        public ProtoAdapter_File() {
            super(FieldEncoding.LENGTH_DELIMITED, File.class);
        }

        /**
         * Adds the tagged size of each non-null field and the raw length of the unknown fields.
         * This must match byte for byte what encode writes, or an enclosing message gets a wrong
         * length prefix.
         */
        public int encodedSize(File value) {
            int i;
            int i2;
            int i3;
            int i4;
            int i5;
            int i6;
            int i7;
            int i8;
            int i9;
            int i10 = 0;
            if (value.file_id != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(1, value.file_id);
            } else {
                i = 0;
            }
            if (value.interactive_index != null) {
                i2 = ProtoAdapter.INT32.encodedSizeWithTag(2, value.interactive_index);
            } else {
                i2 = 0;
            }
            int i11 = i + i2;
            if (value.file_type != null) {
                i3 = FileType.ADAPTER.encodedSizeWithTag(3, value.file_type);
            } else {
                i3 = 0;
            }
            int i12 = i11 + i3;
            if (value.file_source != null) {
                i4 = FileSource.ADAPTER.encodedSizeWithTag(4, value.file_source);
            } else {
                i4 = 0;
            }
            int i13 = i12 + i4;
            if (value.file_content != null) {
                i5 = FileContent.ADAPTER.encodedSizeWithTag(5, value.file_content);
            } else {
                i5 = 0;
            }
            int i14 = i13 + i5;
            if (value.url_info != null) {
                i6 = UrlInfo.ADAPTER.encodedSizeWithTag(6, value.url_info);
            } else {
                i6 = 0;
            }
            int i15 = i14 + i6;
            if (value.copy_file_id != null) {
                i7 = ProtoAdapter.STRING.encodedSizeWithTag(7, value.copy_file_id);
            } else {
                i7 = 0;
            }
            int i16 = i15 + i7;
            if (value.layout != null) {
                i8 = ProtoAdapter.BYTES.encodedSizeWithTag(8, value.layout);
            } else {
                i8 = 0;
            }
            int i17 = i16 + i8;
            if (value.file_index != null) {
                i9 = ProtoAdapter.INT32.encodedSizeWithTag(9, value.file_index);
            } else {
                i9 = 0;
            }
            int i18 = i17 + i9;
            if (value.cocos_index != null) {
                i10 = ProtoAdapter.INT32.encodedSizeWithTag(10, value.cocos_index);
            }
            // Unknown fields count at their stored size because encode copies them out verbatim.
            return i18 + i10 + value.unknownFields().size();
        }

        /**
         * Writes the fields in ascending tag order and skips nulls, so absent values cost no
         * bytes. A field that holds its default, such as interactive_index 0, is still written
         * because only null is skipped.
         */
        public void encode(ProtoWriter writer, File value) throws IOException {
            if (value.file_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.file_id);
            }
            if (value.interactive_index != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.interactive_index);
            }
            if (value.file_type != null) {
                FileType.ADAPTER.encodeWithTag(writer, 3, value.file_type);
            }
            if (value.file_source != null) {
                FileSource.ADAPTER.encodeWithTag(writer, 4, value.file_source);
            }
            if (value.file_content != null) {
                FileContent.ADAPTER.encodeWithTag(writer, 5, value.file_content);
            }
            if (value.url_info != null) {
                UrlInfo.ADAPTER.encodeWithTag(writer, 6, value.url_info);
            }
            if (value.copy_file_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.copy_file_id);
            }
            if (value.layout != null) {
                ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.layout);
            }
            if (value.file_index != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 9, value.file_index);
            }
            if (value.cocos_index != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 10, value.cocos_index);
            }
            // Unknown fields are appended unchanged after the known ones, so data from newer field
            // sets survives a decode and encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Starts from a new Builder, so any tag not present keeps the builder default; for
         * example, input holding only tag 1 decodes with interactive_index 0 and file_type
         * FileTypeUnknown. A tag that repeats overwrites the earlier value.
         */
        public File decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 at the end of this message; the unknown fields gathered since
                // beginMessage are then attached before building.
                if (nextTag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.file_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.interactive_index(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        // If the number on the wire has no FileType constant, the adapter throws.
                        // The number is then saved as a VARINT unknown field under the same tag,
                        // and file_type keeps its default, so re-encoding writes the original
                        // number back.
                        try {
                            builder.file_type(FileType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 4:
                        try {
                            builder.file_source(FileSource.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 5:
                        try {
                            builder.file_content(FileContent.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 6:
                        builder.url_info(UrlInfo.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.copy_file_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.layout(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 9:
                        builder.file_index(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 10:
                        builder.cocos_index(ProtoAdapter.INT32.decode(reader));
                        break;
                    // Any tag outside 1 to 10 is read and recorded by the reader, so it ends up in
                    // the unknown fields returned when the message ends.
                    default:
                        reader.readUnknownField(nextTag);
                        break;
                }
            }
        }

        /**
         * Returns a copy in which url_info is passed through its own redaction and the unknown
         * fields are dropped; none of the fields of this message is cleared here.
         */
        public File redact(File value) {
            Builder builder = value.newBuilder();
            if (builder.url_info != null) {
                builder.url_info = UrlInfo.ADAPTER.redact(builder.url_info);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of File; each setter returns the builder for chaining, and build()
     * freezes the current values.
     */
    public static final class Builder extends Message.Builder<File, Builder> {
        public Integer cocos_index;
        public String copy_file_id;
        public FileContent file_content;
        /**
         * file_id is set here and not in the constructor, but like the other defaulted fields a
         * new builder never holds null for it.
         */
        public String file_id = "";
        public Integer file_index;
        public Integer interactive_index;
        public FileSource file_source;
        public FileType file_type;
        public ByteString layout;
        public UrlInfo url_info;

        /**
         * One Integer holding DEFAULT_INTERACTIVE_INDEX is shared by all three index fields, so
         * they all start at 0. url_info is the only field left null.
         */
        public Builder() {
            Integer num = File.DEFAULT_INTERACTIVE_INDEX;
            this.interactive_index = num;
            this.file_type = FileType.FileTypeUnknown;
            this.file_source = FileSource.SourceUnknown;
            this.file_content = FileContent.ContentUnknown;
            this.copy_file_id = "";
            this.layout = ByteString.EMPTY;
            this.file_index = num;
            this.cocos_index = num;
        }

        public Builder file_id(String file_id2) {
            this.file_id = file_id2;
            return this;
        }

        public Builder interactive_index(Integer interactive_index2) {
            this.interactive_index = interactive_index2;
            return this;
        }

        public Builder file_type(FileType file_type2) {
            this.file_type = file_type2;
            return this;
        }

        public Builder file_source(FileSource file_source2) {
            this.file_source = file_source2;
            return this;
        }

        public Builder file_content(FileContent file_content2) {
            this.file_content = file_content2;
            return this;
        }

        public Builder url_info(UrlInfo url_info2) {
            this.url_info = url_info2;
            return this;
        }

        public Builder copy_file_id(String copy_file_id2) {
            this.copy_file_id = copy_file_id2;
            return this;
        }

        public Builder layout(ByteString layout2) {
            this.layout = layout2;
            return this;
        }

        public Builder file_index(Integer file_index2) {
            this.file_index = file_index2;
            return this;
        }

        public Builder cocos_index(Integer cocos_index2) {
            this.cocos_index = cocos_index2;
            return this;
        }

        /**
         * Passes the accumulated unknown fields through buildUnknownFields, so a message decoded
         * or copied with newBuilder keeps them.
         */
        public File build() {
            return new File(this.file_id, this.interactive_index, this.file_type, this.file_source, this.file_content, this.url_info, this.copy_file_id, this.layout, this.file_index, this.cocos_index, super.buildUnknownFields());
        }
    }
}

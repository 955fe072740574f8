/*
 * Maps the four wire numbers 0 to 3 to constants and back for Wire's EnumAdapter, which File uses
 * to read and write its file_content field.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FileContent implements WireEnum {
    ContentUnknown(0),
    ContentOrigin(1),
    ContentBlank(2),
    ContentRest(3);
    
    public static final ProtoAdapter<FileContent> ADAPTER = new ProtoAdapter_FileContent();
    private final int value;

    private static final class ProtoAdapter_FileContent extends EnumAdapter<FileContent> {
        ProtoAdapter_FileContent() {
            super(FileContent.class);
        }

        @Override
        protected FileContent fromValue(int value) {
            return FileContent.fromValue(value);
        }
    }

    @Override // com.squareup.wire.WireEnum
    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for any number outside 0 to 3. EnumAdapter turns that null into
     * EnumConstantNotFoundException, which File.decode catches to keep the number as an unknown
     * field.
     */
    public static FileContent fromValue(int value2) {
        if (value2 == 0) {
            return ContentUnknown;
        }
        if (value2 == 1) {
            return ContentOrigin;
        }
        if (value2 == 2) {
            return ContentBlank;
        }
        if (value2 != 3) {
            return null;
        }
        return ContentRest;
    }

    private FileContent(int value2) {
        this.value = value2;
    }
}

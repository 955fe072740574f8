/*
 * Defines an immutable Wire protobuf message holding a repeated string field. Lists come in
 * through the constructors or through the Builder, whose list the decoder appends to one element
 * per tag-1 record. newBuilder copies the list back out so it can be edited. The static ADAPTER
 * encodes each string under tag 1 and keeps unrecognised tags as unknown-field bytes written after
 * them. CREATOR parcels through the same adapter.
 */
package edu.drariza.common;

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
import java.util.List;

import okio.ByteString;

public final class PhraseList extends AndroidMessage<PhraseList, PhraseList.Builder> {
    public static final ProtoAdapter<PhraseList> ADAPTER;
    public static final Parcelable.Creator<PhraseList> CREATOR;
    private static final long serialVersionUID = 0;
    /**
     * Repeated tag 1: each element is its own record on the wire, in list order.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 1)
    public final List<String> phrase_list;

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a copy from Internal.copyOf rather than this message's list, so
        // decode-style appends or edits go to that copy.
        builder.phrase_list = Internal.copyOf(this.phrase_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PhraseList)) {
            return false;
        }
        PhraseList phraseList = (PhraseList) obj;
        // phrase_list is dereferenced with no null check here, in hashCode and in toString, so the
        // constructor must always leave the field non-null. Element order matters for equality.
        if (unknownFields().equals(phraseList.unknownFields()) && this.phrase_list.equals(phraseList.phrase_list)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a true hash of 0 is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = (unknownFields().hashCode() * 37) + this.phrase_list.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An empty list prints nothing, so with no elements the result is "PhraseList{}". With
        // ["a","b"] it is "PhraseList{phrase_list=[a, b]}".
        if (!this.phrase_list.isEmpty()) {
            sb.append(", phrase_list=");
            sb.append(this.phrase_list);
        }
        StringBuilder replace = sb.replace(0, 2, "PhraseList{");
        replace.append('}');
        return replace.toString();
    }

    static {
        // The adapter is created first because CREATOR is built from it and the constructors pass
        // ADAPTER to the superclass.
        ProtoAdapter_PhraseList adapter = new ProtoAdapter_PhraseList();
        ADAPTER = adapter;
        CREATOR = AndroidMessage.newCreator(adapter);
    }

    public PhraseList(List<String> list) {
        this(list, ByteString.EMPTY);
    }

    public PhraseList(List<String> list, ByteString byteString) {
        super(ADAPTER, byteString);
        // The field holds whatever Internal.immutableCopyOf returns for the given list, labelled
        // "phrase_list".
        this.phrase_list = Internal.immutableCopyOf("phrase_list", list);
    }

    private static final class ProtoAdapter_PhraseList extends ProtoAdapter<PhraseList> {
        public ProtoAdapter_PhraseList() {
            super(FieldEncoding.LENGTH_DELIMITED, PhraseList.class);
        }

        @Override
        public int encodedSize(PhraseList phraseList) {
            // Must match encode: the size of every element written with tag 1, plus the raw
            // unknown bytes.
            return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, phraseList.phrase_list) + phraseList.unknownFields().size();
        }

        @Override
        public PhraseList redact(PhraseList phraseList) {
            Builder newBuilder = phraseList.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }

        @Override
        public void encode(ProtoWriter protoWriter, PhraseList phraseList) throws IOException {
            // Writes one tag-1 record per string. For example, ["a","b"] becomes two records that
            // decode back to ["a","b"] in the same order.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(protoWriter, 1, phraseList.phrase_list);
            protoWriter.writeBytes(phraseList.unknownFields());
        }

        @Override
        public PhraseList decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    // End of this message: unknown fields are attached and the message is built
                    // here, inside the loop.
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                } else if (nextTag != 1) {
                    protoReader.readUnknownField(nextTag);
                } else {
                    // Each tag-1 record appends one element, so this relies on the Builder's list
                    // being mutable.
                    builder.phrase_list.add(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }
    }

    public static final class Builder extends Message.Builder<PhraseList, Builder> {
        /**
         * Starts as a fresh mutable list so decode can append to it directly.
         */
        public List<String> phrase_list = Internal.newMutableList();

        /**
         * Null elements are checked before the list is accepted. The caller's list reference is
         * then stored as is, so later appends in the builder act on that same list.
         */
        public final Builder phrase_list(List<String> list) {
            Internal.checkElementsNotNull(list);
            this.phrase_list = list;
            return this;
        }

        @Override
        public PhraseList build() {
            // The list is handed to the constructor together with the unknown bytes gathered so
            // far.
            return new PhraseList(this.phrase_list, super.buildUnknownFields());
        }
    }
}

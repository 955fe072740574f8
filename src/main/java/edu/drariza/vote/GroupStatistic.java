/*
 * Holds per-group answer statistics as an immutable Wire protobuf message: a group id and name, a
 * right-percentage kept as text, and submitted and total counts as 32-bit integers. Values come
 * from the Builder, which starts every field at an empty string or 0, or from the nested adapter,
 * which fills a Builder from tags 1 to 5 and keeps unrecognized tags as unknown bytes. Encoding
 * writes tags 1 to 5 in order, then those bytes. The adapter also backs Parcelable support through
 * CREATOR.
 */
package edu.drariza.vote;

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

public final class GroupStatistic extends AndroidMessage<GroupStatistic, GroupStatistic.Builder> {
    public static final ProtoAdapter<GroupStatistic> ADAPTER = new ProtoAdapter_GroupStatistic();
    public static final Parcelable.Creator<GroupStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    /**
     * These defaults are applied only by the Builder; a null passed to a constructor is omitted
     * from encoding and from toString, and equals treats two nulls as equal.
     */
    public static final String DEFAULT_GROUP_ID = "";
    public static final String DEFAULT_GROUP_NAME = "";
    public static final String DEFAULT_RIGHT_PERCENT = "";
    public static final Integer DEFAULT_SUBMIT_CNT = 0;
    public static final Integer DEFAULT_TOTAL_CNT = 0;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String group_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String group_name;

    /**
     * The percentage travels as a string, so no numeric range or format is enforced here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String right_percent;

    /**
     * INT32 is a varint, and a negative count takes 10 bytes on the wire under standard protobuf
     * sign extension.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4)
    public final Integer submit_cnt;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 5)
    public final Integer total_cnt;

    public GroupStatistic(String groupId, String groupName, String rightPercent, Integer submitCnt, Integer totalCnt) {
        this(groupId, groupName, rightPercent, submitCnt, totalCnt, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps bytes of unrecognized tags so a decode and re-encode round trip does not
     * lose them; the shorter constructor passes ByteString.EMPTY.
     */
    public GroupStatistic(String groupId, String groupName, String rightPercent, Integer submitCnt, Integer totalCnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_id = groupId;
        this.group_name = groupName;
        this.right_percent = rightPercent;
        this.submit_cnt = submitCnt;
        this.total_cnt = totalCnt;
    }

    /**
     * Copies all five fields and the unknown bytes, so building the result unchanged yields an
     * equal message.
     */
    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_id = this.group_id;
        builder.group_name = this.group_name;
        builder.right_percent = this.right_percent;
        builder.submit_cnt = this.submit_cnt;
        builder.total_cnt = this.total_cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GroupStatistic)) {
            return false;
        }
        GroupStatistic groupStatistic = (GroupStatistic) obj;
        // Unknown bytes take part in equality, so identical known fields are not enough.
        if (!unknownFields().equals(groupStatistic.unknownFields()) || !Internal.equals(this.group_id, groupStatistic.group_id) || !Internal.equals(this.group_name, groupStatistic.group_name) || !Internal.equals(this.right_percent, groupStatistic.right_percent) || !Internal.equals(this.submit_cnt, groupStatistic.submit_cnt) || !Internal.equals(this.total_cnt, groupStatistic.total_cnt)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a message whose hash is truly 0 recomputes it on
        // every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the unknown bytes and then each field in tag order with a factor of 37, null
        // counting as 0; int overflow wraps.
        int hashCode = (((((((((unknownFields().hashCode() * 37) + (this.group_id != null ? this.group_id.hashCode() : 0)) * 37) + (this.group_name != null ? this.group_name.hashCode() : 0)) * 37) + (this.right_percent != null ? this.right_percent.hashCode() : 0)) * 37) + (this.submit_cnt != null ? this.submit_cnt.hashCode() : 0)) * 37) + (this.total_cnt != null ? this.total_cnt.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.group_id != null) {
            sb.append(", group_id=");
            sb.append(this.group_id);
        }
        if (this.group_name != null) {
            sb.append(", group_name=");
            sb.append(this.group_name);
        }
        if (this.right_percent != null) {
            sb.append(", right_percent=");
            sb.append(this.right_percent);
        }
        if (this.submit_cnt != null) {
            sb.append(", submit_cnt=");
            sb.append(this.submit_cnt);
        }
        if (this.total_cnt != null) {
            sb.append(", total_cnt=");
            sb.append(this.total_cnt);
        }
        // Swaps the leading ", " of the first present field for the class name; with every field
        // null the result is GroupStatistic{}.
        StringBuilder replace = sb.replace(0, 2, "GroupStatistic{");
        replace.append('}');
        return replace.toString();
    }

    public static final class Builder extends Message.Builder<GroupStatistic, Builder> {
        public String group_id;
        public String group_name;
        public String right_percent;
        public Integer submit_cnt;
        public Integer total_cnt;

        /**
         * A decoded message missing any of tags 1 to 5 therefore reports "" or 0 for it, never
         * null.
         */
        public Builder() {
            this.group_id = GroupStatistic.DEFAULT_GROUP_ID;
            this.group_name = GroupStatistic.DEFAULT_GROUP_NAME;
            this.right_percent = GroupStatistic.DEFAULT_RIGHT_PERCENT;
            this.submit_cnt = GroupStatistic.DEFAULT_SUBMIT_CNT;
            this.total_cnt = GroupStatistic.DEFAULT_TOTAL_CNT;
        }

        public Builder group_id(String groupId) {
            this.group_id = groupId;
            return this;
        }

        public Builder group_name(String groupName) {
            this.group_name = groupName;
            return this;
        }

        public Builder right_percent(String rightPercent) {
            this.right_percent = rightPercent;
            return this;
        }

        public Builder submit_cnt(Integer submitCnt) {
            this.submit_cnt = submitCnt;
            return this;
        }

        public Builder total_cnt(Integer totalCnt) {
            this.total_cnt = totalCnt;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public GroupStatistic build() {
            // buildUnknownFields supplies the bytes gathered through addUnknownFields during
            // decode or newBuilder.
            return new GroupStatistic(this.group_id, this.group_name, this.right_percent, this.submit_cnt, this.total_cnt, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GroupStatistic extends ProtoAdapter<GroupStatistic> {
        public ProtoAdapter_GroupStatistic() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupStatistic.class);
        }

        public int encodedSize(GroupStatistic groupStatistic) {
            // Must match encode byte for byte. Example: group_id "g1" costs 4 bytes (key, length,
            // two characters), submit_cnt 3 costs 2, total_cnt 300 costs 3 because 300 needs a
            // two-byte varint.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, groupStatistic.group_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, groupStatistic.group_name) + ProtoAdapter.STRING.encodedSizeWithTag(3, groupStatistic.right_percent) + ProtoAdapter.INT32.encodedSizeWithTag(4, groupStatistic.submit_cnt) + ProtoAdapter.INT32.encodedSizeWithTag(5, groupStatistic.total_cnt) + groupStatistic.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, GroupStatistic groupStatistic) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, groupStatistic.group_id);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, groupStatistic.group_name);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, groupStatistic.right_percent);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 4, groupStatistic.submit_cnt);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 5, groupStatistic.total_cnt);
            // Unknown bytes are appended last, unchanged.
            protoWriter.writeBytes(groupStatistic.unknownFields());
        }

        public GroupStatistic decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // This token is needed by endMessageAndGetUnknownFields at the end of input to close
            // the message.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    // Unknown bytes must be collected before build so they end up in the message.
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.group_id(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.group_name(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 3) {
                    builder.right_percent(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 4) {
                    builder.submit_cnt(ProtoAdapter.INT32.decode(protoReader));
                } else if (nextTag != 5) {
                    protoReader.readUnknownField(nextTag);
                } else {
                    builder.total_cnt(ProtoAdapter.INT32.decode(protoReader));
                }
            }
        }

        /**
         * Every field is copied unchanged since there is no nested message to redact; only the
         * unknown bytes are removed.
         */
        public GroupStatistic redact(GroupStatistic groupStatistic) {
            Builder newBuilder = groupStatistic.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}

/*
 * Holds one immutable protobuf message that answers a playback preload request. It carries an
 * error code and tip, a ready flag, three 64-bit time values, room and user info, teacher and
 * student video entries, two message playbacks, a chat playback, a mark list and a courseware id.
 * Values are set on the nested Builder, frozen by the constructor, and turned to and from bytes by
 * the private adapter published as ADAPTER, which the Parcelable creator also uses. Decoding fills
 * a fresh Builder tag by tag and builds it at end of input, so absent fields keep the Builder
 * defaults. Unrecognised tags and unknown enum numbers are kept as unknown fields and written back
 * out on encode.
 */
package edu.drariza.core;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;
import edu.drariza.common.RoomInfo;
import edu.drariza.common.RoomUserBaseInfo;
import edu.drariza.playback.ChatPlayback;
import edu.drariza.playback.MarkInfo;
import edu.drariza.playback.MsgPlayback;
import edu.drariza.playback.VideoInfo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Java field order here differs from wire order; the adapter always reads and writes by tag
 * number, so reordering fields in this class changes nothing on the wire, but changing a tag does.
 */
public final class PreloadPlaybackResponse extends AndroidMessage<PreloadPlaybackResponse, PreloadPlaybackResponse.Builder> {
    /**
     * Must stay above CREATOR: static fields initialise in text order, so newCreator would
     * otherwise receive a null adapter.
     */
    public static final ProtoAdapter<PreloadPlaybackResponse> ADAPTER = new ProtoAdapter_PreloadPlaybackResponse();
    /**
     * Lets the message travel inside Android Parcels by encoding and decoding its bytes through
     * ADAPTER.
     */
    public static final Parcelable.Creator<PreloadPlaybackResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * These DEFAULT_ constants mirror the Builder's starting values but are not read by the
     * constructor, Builder or adapter in this class, so a change here must be repeated in Builder
     * by hand.
     */
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
    public static final String DEFAULT_ERR_TIPS = "";
    public static final Boolean DEFAULT_READY = false;
    public static final Long DEFAULT_BASE_TIME = 0L;
    public static final Long DEFAULT_END_TIME = 0L;
    public static final String DEFAULT_COURSEWARE_ID = "";
    public static final Long DEFAULT_LAST_POINT = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Optional nested message; null means absent and encode skips the tag entirely.
     */
    @WireField(adapter = "edu.drariza.playback.ChatPlayback#ADAPTER", tag = 15)
    public final ChatPlayback chat;
    /**
     * Enum at tag 1; a number with no matching constant is not stored here but kept among the
     * unknown fields by decode.
     */
    @WireField(adapter = "edu.drariza.common.ErrNo#ADAPTER", tag = 1)
    public final ErrNo err_no;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String err_tips;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 31)
    public final String courseware_id;
    /**
     * Never null after construction; the constructor stores an immutable copy, so an empty list
     * stands for absent.
     */
    @WireField(adapter = "edu.drariza.playback.MarkInfo#ADAPTER", label = WireField.Label.REPEATED, tag = 16)
    public final List<MarkInfo> mark_list;
    @WireField(adapter = "edu.drariza.playback.MsgPlayback#ADAPTER", tag = 13)
    public final MsgPlayback msg_room;
    @WireField(adapter = "edu.drariza.playback.MsgPlayback#ADAPTER", tag = 14)
    public final MsgPlayback msg_self;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long end_time;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 20)
    public final Long last_point;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 3)
    public final Boolean ready;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long base_time;
    /**
     * Repeated tag 12; like mark_list, it is immutable and never null once built.
     */
    @WireField(adapter = "edu.drariza.playback.VideoInfo#ADAPTER", label = WireField.Label.REPEATED, tag = 12)
    public final List<VideoInfo> student_video_infos;
    @WireField(adapter = "edu.drariza.common.RoomInfo#ADAPTER", tag = 10)
    public final RoomInfo room_info;
    @WireField(adapter = "edu.drariza.playback.VideoInfo#ADAPTER", tag = 11)
    public final VideoInfo teacher_video_info;
    @WireField(adapter = "edu.drariza.common.RoomUserBaseInfo#ADAPTER", tag = 17)
    public final RoomUserBaseInfo user_info;

    /**
     * Convenience form with no unknown fields, for messages built in code rather than decoded.
     */
    public PreloadPlaybackResponse(ErrNo err_no, String err_tips, Boolean ready, Long base_time, Long end_time, RoomInfo room_info, VideoInfo teacher_video_info, List<VideoInfo> student_video_infos, MsgPlayback msg_room, MsgPlayback msg_self, ChatPlayback chat, List<MarkInfo> mark_list, RoomUserBaseInfo user_info, Long last_point, String courseware_id) {
        this(err_no, err_tips, ready, base_time, end_time, room_info, teacher_video_info, student_video_infos, msg_room, msg_self, chat, mark_list, user_info, last_point, courseware_id, ByteString.EMPTY);
    }

    /**
     * All scalar and message values are stored as given, including null; only the two lists are
     * checked and copied.
     */
    public PreloadPlaybackResponse(ErrNo err_no, String err_tips, Boolean ready, Long base_time, Long end_time, RoomInfo room_info, VideoInfo teacher_video_info, List<VideoInfo> student_video_infos, MsgPlayback msg_room, MsgPlayback msg_self, ChatPlayback chat, List<MarkInfo> mark_list, RoomUserBaseInfo user_info, Long last_point, String courseware_id, ByteString unknownFields) {
        // Hands the adapter and unknown bytes to the base message, which uses them for
        // unknownFields() and serialisation.
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        this.ready = ready;
        this.base_time = base_time;
        this.end_time = end_time;
        this.room_info = room_info;
        this.teacher_video_info = teacher_video_info;
        // Internal.immutableCopyOf throws if the list or any element is null, which is what lets
        // equals, hashCode and toString use the lists without null checks.
        this.student_video_infos = Internal.immutableCopyOf("student_video_infos", student_video_infos);
        this.msg_room = msg_room;
        this.msg_self = msg_self;
        this.chat = chat;
        this.mark_list = Internal.immutableCopyOf("mark_list", mark_list);
        this.user_info = user_info;
        this.last_point = last_point;
        this.courseware_id = courseware_id;
    }

    /**
     * Nested messages are shared with the builder, since they are themselves immutable.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = this.err_no;
        builder.err_tips = this.err_tips;
        builder.ready = this.ready;
        builder.base_time = this.base_time;
        builder.end_time = this.end_time;
        builder.room_info = this.room_info;
        builder.teacher_video_info = this.teacher_video_info;
        // Internal.copyOf gives the builder a list it may add to, while this message keeps its own
        // immutable list.
        builder.student_video_infos = Internal.copyOf(this.student_video_infos);
        builder.msg_room = this.msg_room;
        builder.msg_self = this.msg_self;
        builder.chat = this.chat;
        builder.mark_list = Internal.copyOf(this.mark_list);
        builder.user_info = this.user_info;
        builder.last_point = this.last_point;
        builder.courseware_id = this.courseware_id;
        // Carrying unknown fields over means a decode, edit and re-encode still writes the tags
        // this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if every field and the raw unknown bytes match, so messages that
     * differ only in unrecognised tags are not equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PreloadPlaybackResponse)) {
            return false;
        }
        PreloadPlaybackResponse that = (PreloadPlaybackResponse) other;
        // Internal.equals treats two nulls as equal; the lists skip it because the constructor
        // guarantees they are non-null.
        return unknownFields().equals(that.unknownFields()) && Internal.equals(this.err_no, that.err_no) && Internal.equals(this.err_tips, that.err_tips) && Internal.equals(this.ready, that.ready) && Internal.equals(this.base_time, that.base_time) && Internal.equals(this.end_time, that.end_time) && Internal.equals(this.room_info, that.room_info) && Internal.equals(this.teacher_video_info, that.teacher_video_info) && this.student_video_infos.equals(that.student_video_infos) && Internal.equals(this.msg_room, that.msg_room) && Internal.equals(this.msg_self, that.msg_self) && Internal.equals(this.chat, that.chat) && this.mark_list.equals(that.mark_list) && Internal.equals(this.user_info, that.user_info) && Internal.equals(this.last_point, that.last_point) && Internal.equals(this.courseware_id, that.courseware_id);
    }

    /**
     * The inherited hashCode field caches the result; 0 means not yet computed, so a message whose
     * hash really is 0 recomputes it on each call, which is harmless.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies the running value by 37 and adds the next field's hash, with 0 for
        // null; for example, unknown-field hash 5 and a null err_no give 5 * 37 + 0 = 185 before
        // err_tips is added.
        result = (((((((((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.err_no != null ? this.err_no.hashCode() : 0)) * 37) + (this.err_tips != null ? this.err_tips.hashCode() : 0)) * 37) + (this.ready != null ? this.ready.hashCode() : 0)) * 37) + (this.base_time != null ? this.base_time.hashCode() : 0)) * 37) + (this.end_time != null ? this.end_time.hashCode() : 0)) * 37) + (this.room_info != null ? this.room_info.hashCode() : 0)) * 37) + (this.teacher_video_info != null ? this.teacher_video_info.hashCode() : 0)) * 37) + this.student_video_infos.hashCode()) * 37) + (this.msg_room != null ? this.msg_room.hashCode() : 0)) * 37) + (this.msg_self != null ? this.msg_self.hashCode() : 0)) * 37) + (this.chat != null ? this.chat.hashCode() : 0)) * 37) + this.mark_list.hashCode()) * 37) + (this.user_info != null ? this.user_info.hashCode() : 0)) * 37) + (this.last_point != null ? this.last_point.hashCode() : 0)) * 37) + (this.courseware_id != null ? this.courseware_id.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    /**
     * Each present field appends a part starting with ", "; null fields and empty lists are left
     * out.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.err_no != null) {
            builder.append(", err_no=");
            builder.append(this.err_no);
        }
        if (this.err_tips != null) {
            builder.append(", err_tips=");
            builder.append(this.err_tips);
        }
        if (this.ready != null) {
            builder.append(", ready=");
            builder.append(this.ready);
        }
        if (this.base_time != null) {
            builder.append(", base_time=");
            builder.append(this.base_time);
        }
        if (this.end_time != null) {
            builder.append(", end_time=");
            builder.append(this.end_time);
        }
        if (this.room_info != null) {
            builder.append(", room_info=");
            builder.append(this.room_info);
        }
        if (this.teacher_video_info != null) {
            builder.append(", teacher_video_info=");
            builder.append(this.teacher_video_info);
        }
        if (!this.student_video_infos.isEmpty()) {
            builder.append(", student_video_infos=");
            builder.append(this.student_video_infos);
        }
        if (this.msg_room != null) {
            builder.append(", msg_room=");
            builder.append(this.msg_room);
        }
        if (this.msg_self != null) {
            builder.append(", msg_self=");
            builder.append(this.msg_self);
        }
        if (this.chat != null) {
            builder.append(", chat=");
            builder.append(this.chat);
        }
        if (!this.mark_list.isEmpty()) {
            builder.append(", mark_list=");
            builder.append(this.mark_list);
        }
        if (this.user_info != null) {
            builder.append(", user_info=");
            builder.append(this.user_info);
        }
        if (this.last_point != null) {
            builder.append(", last_point=");
            builder.append(this.last_point);
        }
        if (this.courseware_id != null) {
            builder.append(", courseware_id=");
            builder.append(this.courseware_id);
        }
        // Swaps the first two characters, the leading ", ", for the class name and a brace; with
        // no parts at all, replace clamps its end to the empty length and the result is just
        // PreloadPlaybackResponse{}.
        return builder.replace(0, 2, "PreloadPlaybackResponse{").append('}').toString();
    }

    /**
     * Mutable staging area for a response; fields are public so decode and redact can touch them
     * directly, and build freezes them.
     */
    public static final class Builder extends Message.Builder<PreloadPlaybackResponse, Builder> {
        public ChatPlayback chat;
        public String courseware_id;
        /**
         * err_no, err_tips and ready start at their defaults, so a decoded or newly built message
         * has these non-null even when the tags are missing.
         */
        public ErrNo err_no = ErrNo.SUCCESS;
        public String err_tips = "";
        public Long base_time;
        public Long last_point;
        /**
         * Holds whatever list was last set; decode appends to it, so it must stay mutable while
         * decoding.
         */
        public List<MarkInfo> mark_list;
        public MsgPlayback msg_room;
        public MsgPlayback msg_self;
        public Long end_time;
        public Boolean ready = false;
        public RoomInfo room_info;
        public List<VideoInfo> student_video_infos;
        public VideoInfo teacher_video_info;
        public RoomUserBaseInfo user_info;

        /**
         * The time fields and courseware_id also start at defaults, while nested messages stay
         * null. The lists start empty and mutable so decode can append to them.
         */
        public Builder() {
            this.base_time = 0L;
            this.end_time = 0L;
            this.last_point = 0L;
            this.courseware_id = "";
            this.student_video_infos = Internal.newMutableList();
            this.mark_list = Internal.newMutableList();
        }

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        public Builder ready(Boolean ready) {
            this.ready = ready;
            return this;
        }

        public Builder base_time(Long base_time) {
            this.base_time = base_time;
            return this;
        }

        public Builder end_time(Long end_time) {
            this.end_time = end_time;
            return this;
        }

        public Builder room_info(RoomInfo room_info) {
            this.room_info = room_info;
            return this;
        }

        public Builder teacher_video_info(VideoInfo teacher_video_info) {
            this.teacher_video_info = teacher_video_info;
            return this;
        }

        /**
         * Rejects null elements at once, then stores the caller's list as is; build later copies
         * it into an immutable list.
         */
        public Builder student_video_infos(List<VideoInfo> student_video_infos) {
            Internal.checkElementsNotNull(student_video_infos);
            this.student_video_infos = student_video_infos;
            return this;
        }

        public Builder msg_room(MsgPlayback msg_room) {
            this.msg_room = msg_room;
            return this;
        }

        public Builder msg_self(MsgPlayback msg_self) {
            this.msg_self = msg_self;
            return this;
        }

        public Builder chat(ChatPlayback chat) {
            this.chat = chat;
            return this;
        }

        /**
         * Same rules as student_video_infos: null elements are refused, and the list is replaced,
         * not merged.
         */
        public Builder mark_list(List<MarkInfo> mark_list) {
            Internal.checkElementsNotNull(mark_list);
            this.mark_list = mark_list;
            return this;
        }

        public Builder user_info(RoomUserBaseInfo user_info) {
            this.user_info = user_info;
            return this;
        }

        public Builder last_point(Long last_point) {
            this.last_point = last_point;
            return this;
        }

        public Builder courseware_id(String courseware_id) {
            this.courseware_id = courseware_id;
            return this;
        }

        /**
         * Passes the collected unknown fields along with the values; the constructor then enforces
         * the list rules.
         */
        public PreloadPlaybackResponse build() {
            return new PreloadPlaybackResponse(this.err_no, this.err_tips, this.ready, this.base_time, this.end_time, this.room_info, this.teacher_video_info, this.student_video_infos, this.msg_room, this.msg_self, this.chat, this.mark_list, this.user_info, this.last_point, this.courseware_id, super.buildUnknownFields());
        }
    }

    /**
     * Codec for this message. encodedSize, encode and decode must list the same tags with the same
     * adapters, or sizes and bytes will disagree.
     */
    private static final class ProtoAdapter_PreloadPlaybackResponse extends ProtoAdapter<PreloadPlaybackResponse> {
        public ProtoAdapter_PreloadPlaybackResponse() {
            // Declares that the message is written as a length-prefixed block when nested inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, PreloadPlaybackResponse.class);
        }

        /**
         * Sums each field's tagged size plus the raw unknown bytes; null values add nothing, and
         * each repeated list adds one entry per element.
         */
        public int encodedSize(PreloadPlaybackResponse value) {
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.ready) + ProtoAdapter.INT64.encodedSizeWithTag(4, value.base_time) + ProtoAdapter.INT64.encodedSizeWithTag(5, value.end_time) + RoomInfo.ADAPTER.encodedSizeWithTag(10, value.room_info) + VideoInfo.ADAPTER.encodedSizeWithTag(11, value.teacher_video_info) + VideoInfo.ADAPTER.asRepeated().encodedSizeWithTag(12, value.student_video_infos) + MsgPlayback.ADAPTER.encodedSizeWithTag(13, value.msg_room) + MsgPlayback.ADAPTER.encodedSizeWithTag(14, value.msg_self) + ChatPlayback.ADAPTER.encodedSizeWithTag(15, value.chat) + MarkInfo.ADAPTER.asRepeated().encodedSizeWithTag(16, value.mark_list) + RoomUserBaseInfo.ADAPTER.encodedSizeWithTag(17, value.user_info) + ProtoAdapter.INT64.encodedSizeWithTag(20, value.last_point) + ProtoAdapter.STRING.encodedSizeWithTag(31, value.courseware_id) + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order. Null values are skipped, but a non-null value
         * equal to its default, such as ready false, is still written.
         */
        public void encode(ProtoWriter writer, PreloadPlaybackResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.ready);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.base_time);
            ProtoAdapter.INT64.encodeWithTag(writer, 5, value.end_time);
            RoomInfo.ADAPTER.encodeWithTag(writer, 10, value.room_info);
            VideoInfo.ADAPTER.encodeWithTag(writer, 11, value.teacher_video_info);
            VideoInfo.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.student_video_infos);
            MsgPlayback.ADAPTER.encodeWithTag(writer, 13, value.msg_room);
            MsgPlayback.ADAPTER.encodeWithTag(writer, 14, value.msg_self);
            ChatPlayback.ADAPTER.encodeWithTag(writer, 15, value.chat);
            MarkInfo.ADAPTER.asRepeated().encodeWithTag(writer, 16, value.mark_list);
            RoomUserBaseInfo.ADAPTER.encodeWithTag(writer, 17, value.user_info);
            ProtoAdapter.INT64.encodeWithTag(writer, 20, value.last_point);
            ProtoAdapter.STRING.encodeWithTag(writer, 31, value.courseware_id);
            // Unknown bytes go last, after all known tags, exactly as they were kept.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Starts from a fresh Builder, so any tag missing from the input keeps the Builder's
         * default, such as base_time 0.
         */
        public PreloadPlaybackResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message's bytes end and must be passed back to
            // endMessageAndGetUnknownFields below.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                if (nextTag != -1) {
                    switch (tag) {
                        case 1:
                            try {
                                // For a single field a later occurrence overwrites an earlier one,
                                // so the last value in the input wins.
                                builder.err_no(ErrNo.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // An enum number the local ErrNo does not know is stored as a
                                // VARINT unknown field under tag 1, so it survives re-encoding.
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                                break;
                            }
                        case 2:
                            builder.err_tips(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.ready(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 4:
                            builder.base_time(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 5:
                            builder.end_time(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 10:
                            builder.room_info(RoomInfo.ADAPTER.decode(reader));
                            break;
                        case 11:
                            builder.teacher_video_info(VideoInfo.ADAPTER.decode(reader));
                            break;
                        case 12:
                            // Repeated tag: each occurrence appends one element, so three tag-12
                            // entries give a list of three.
                            builder.student_video_infos.add(VideoInfo.ADAPTER.decode(reader));
                            break;
                        case 13:
                            builder.msg_room(MsgPlayback.ADAPTER.decode(reader));
                            break;
                        case 14:
                            builder.msg_self(MsgPlayback.ADAPTER.decode(reader));
                            break;
                        case 15:
                            builder.chat(ChatPlayback.ADAPTER.decode(reader));
                            break;
                        case 16:
                            builder.mark_list.add(MarkInfo.ADAPTER.decode(reader));
                            break;
                        case 17:
                            builder.user_info(RoomUserBaseInfo.ADAPTER.decode(reader));
                            break;
                        case 20:
                            builder.last_point(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 31:
                            builder.courseware_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Tags not listed, such as 6 or 21, are read and kept by the reader as
                            // unknown fields rather than causing an error.
                            reader.readUnknownField(tag);
                            break;
                    }
                } else {
                    // Attaches every unknown field gathered since beginMessage, then builds, which
                    // applies the constructor's list checks.
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
            }
        }

        /**
         * Produces a copy with each nested message redacted by its own adapter; scalar fields and
         * the error tip pass through unchanged.
         */
        public PreloadPlaybackResponse redact(PreloadPlaybackResponse value) {
            Builder builder = value.newBuilder();
            if (builder.room_info != null) {
                builder.room_info = RoomInfo.ADAPTER.redact(builder.room_info);
            }
            if (builder.teacher_video_info != null) {
                builder.teacher_video_info = VideoInfo.ADAPTER.redact(builder.teacher_video_info);
            }
            // Replaces each list element with its redacted form inside the builder's list, not the
            // original message's immutable list.
            Internal.redactElements(builder.student_video_infos, VideoInfo.ADAPTER);
            if (builder.msg_room != null) {
                builder.msg_room = MsgPlayback.ADAPTER.redact(builder.msg_room);
            }
            if (builder.msg_self != null) {
                builder.msg_self = MsgPlayback.ADAPTER.redact(builder.msg_self);
            }
            if (builder.chat != null) {
                builder.chat = ChatPlayback.ADAPTER.redact(builder.chat);
            }
            Internal.redactElements(builder.mark_list, MarkInfo.ADAPTER);
            if (builder.user_info != null) {
                builder.user_info = RoomUserBaseInfo.ADAPTER.redact(builder.user_info);
            }
            // Unknown fields are dropped entirely, since their content cannot be inspected for
            // redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

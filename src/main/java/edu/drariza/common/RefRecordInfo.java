/*
 * Immutable Wire protobuf message holding two string ids, one optional UserVideoInfo and a
 * repeated list of UserVideoInfo entries; it can also travel in Android parcels. Instances come
 * from Builder, filled either by callers or by the nested adapter while it decodes bytes. The
 * adapter also encodes, sizes and redacts messages, and it backs CREATOR. Unrecognized tags read
 * from the wire are kept in unknownFields, so they survive a decode followed by a re-encode.
 * hashCode caches its result in the inherited hashCode field, so it relies on the fields never
 * changing after construction.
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

public final class RefRecordInfo extends AndroidMessage<RefRecordInfo, RefRecordInfo.Builder> {
   public static final ProtoAdapter<RefRecordInfo> ADAPTER = new RefRecordInfo.ProtoAdapter_RefRecordInfo();

   /**
    * Parcels a message by writing and reading it through ADAPTER, so the parcel payload is the
    * protobuf encoding defined below.
    */
   public static final Parcelable.Creator<RefRecordInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

   private static final long serialVersionUID = 0L;

   /**
    * The empty-string defaults match what Builder starts with, so an id missing from decoded bytes
    * reads as "" rather than null.
    */
   public static final String DEFAULT_REF_GROUP_ID = "";

   public static final String DEFAULT_REF_ROOM_ID = "";

   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String ref_group_id;

   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String ref_room_id;

   @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserVideoInfo#ADAPTER"
   )
   public final UserVideoInfo teacher_video_info;

   /**
    * Each element is its own tag-4 entry on the wire. equals, hashCode and toString call methods
    * on this list without a null check, so it must not be null.
    */
   @com.squareup.wire.WireField(
      tag = 4,
      adapter = "edu.drariza.common.UserVideoInfo#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<UserVideoInfo> user_video_info_list;

   public RefRecordInfo(String ref_room_id, String ref_group_id, UserVideoInfo teacher_video_info, List<UserVideoInfo> user_video_info_list) {
      this(ref_room_id, ref_group_id, teacher_video_info, user_video_info_list, ByteString.EMPTY);
   }

   /**
    * Stores an unmodifiable copy of the list, so later changes to the caller's or a builder's list
    * do not reach this message.
    */
   public RefRecordInfo(String ref_room_id, String ref_group_id, UserVideoInfo teacher_video_info, List<UserVideoInfo> user_video_info_list, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.ref_room_id = ref_room_id;
      this.ref_group_id = ref_group_id;
      this.teacher_video_info = teacher_video_info;
      this.user_video_info_list = Internal.immutableCopyOf("user_video_info_list", user_video_info_list);
   }

   /**
    * The list is copied into a fresh mutable list because the message's own list is unmodifiable,
    * and the builder must be able to add to it without touching this instance.
    */
   public RefRecordInfo.Builder newBuilder() {
      RefRecordInfo.Builder builder = new RefRecordInfo.Builder();
      builder.ref_room_id = this.ref_room_id;
      builder.ref_group_id = this.ref_group_id;
      builder.teacher_video_info = this.teacher_video_info;
      builder.user_video_info_list = Internal.copyOf(this.user_video_info_list);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         boolean result;
         if (!(other instanceof RefRecordInfo)) {
            result = false;
         } else {
            RefRecordInfo info = (RefRecordInfo)other;
            // Two messages are equal only if every field and the retained unknown bytes match.
            // Internal.equals treats two null strings, or two null teacher infos, as equal.
            if (!this.unknownFields().equals(info.unknownFields()) || !Internal.equals(this.ref_room_id, info.ref_room_id) || !Internal.equals(this.ref_group_id, info.ref_group_id) || !Internal.equals(this.teacher_video_info, info.teacher_video_info) || !this.user_video_info_list.equals(info.user_video_info_list)) {
               return false;
            }

            result = true;
         }

         return result;
      }
   }

   public int hashCode() {
      // Zero in the cache means not yet computed; a message whose hash really comes out as zero is
      // just recomputed on every call.
      int result = this.hashCode;
      int noHash = 0;
      if (result == 0) {
         int partial = this.unknownFields().hashCode() * 37;
         String text = this.ref_room_id;
         if (text != null) {
            result = text.hashCode();
         } else {
            result = 0;
         }

         partial = (partial + result) * 37;
         text = this.ref_group_id;
         if (text != null) {
            result = text.hashCode();
         } else {
            result = 0;
         }

         partial = (partial + result) * 37;
         UserVideoInfo teacherVideo = this.teacher_video_info;
         result = noHash;
         if (teacherVideo != null) {
            result = teacherVideo.hashCode();
         }

         // The stored value is (((u*37 + room)*37 + group)*37 + teacher)*37 + list, where u is the
         // unknown-field hash and each null field contributes 0.
         this.hashCode = (partial + result) * 37 + this.user_video_info_list.hashCode();
         result = this.hashCode;
      }

      return result;
   }

   public String toString() {
      // Each present field is appended with a leading ", ", and the replace below swaps those
      // first two characters for the class prefix. For example, a message built as ("r1", null,
      // null, empty list) prints as "RefRecordInfo{ref_room_id=r1}". If nothing is appended,
      // replace on the empty builder still gives "RefRecordInfo{}".
      StringBuilder builder = new StringBuilder();
      if (this.ref_room_id != null) {
         StringBuilder roomPart = builder.append(", ref_room_id=");
         roomPart.append(this.ref_room_id);
      }

      if (this.ref_group_id != null) {
         StringBuilder groupPart = builder.append(", ref_group_id=");
         groupPart.append(this.ref_group_id);
      }

      if (this.teacher_video_info != null) {
         StringBuilder teacherPart = builder.append(", teacher_video_info=");
         teacherPart.append(this.teacher_video_info);
      }

      // An empty list is left out, while empty strings are still printed, since only null values
      // are skipped.
      if (!this.user_video_info_list.isEmpty()) {
         StringBuilder listPart = builder.append(", user_video_info_list=");
         listPart.append(this.user_video_info_list);
      }

      StringBuilder result = builder.replace(0, 2, "RefRecordInfo{");
      result.append('}');
      return result.toString();
   }

   private static final class ProtoAdapter_RefRecordInfo extends ProtoAdapter<RefRecordInfo> {
      ProtoAdapter_RefRecordInfo() {
         super(FieldEncoding.LENGTH_DELIMITED, RefRecordInfo.class);
      }

      public RefRecordInfo decode(ProtoReader reader) throws IOException {
         RefRecordInfo.Builder builder = new RefRecordInfo.Builder();
         // beginMessage returns a token marking this message's extent. It must be passed to
         // endMessageAndGetUnknownFields once nextTag returns -1 at the end of the message.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if (tag == -1) {
               builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
               return builder.build();
            }

            // Tags 1 to 3 overwrite the builder value, so a repeated occurrence keeps the last
            // one. Tag 4 appends one element per occurrence. Any other tag is read and kept as an
            // unknown field.
            if (tag != 1) {
               if (tag != 2) {
                  if (tag != 3) {
                     if (tag != 4) {
                        reader.readUnknownField(tag);
                     } else {
                        builder.user_video_info_list.add(UserVideoInfo.ADAPTER.decode(reader));
                     }
                  } else {
                     builder.teacher_video_info(UserVideoInfo.ADAPTER.decode(reader));
                  }
               } else {
                  builder.ref_group_id(ProtoAdapter.STRING.decode(reader));
               }
            } else {
               builder.ref_room_id(ProtoAdapter.STRING.decode(reader));
            }
         }
      }

      public void encode(ProtoWriter writer, RefRecordInfo info) throws IOException {
         // Fields are written in tag order 1 to 4, whatever order they are declared in. A null
         // value writes nothing, and the retained unknown bytes go last.
         ProtoAdapter.STRING.encodeWithTag(writer, 1, info.ref_room_id);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, info.ref_group_id);
         UserVideoInfo.ADAPTER.encodeWithTag(writer, 3, info.teacher_video_info);
         UserVideoInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, info.user_video_info_list);
         writer.writeBytes(info.unknownFields());
      }

      public int encodedSize(RefRecordInfo info) {
         // Must add up to exactly the bytes encode writes, field for field plus the unknown bytes,
         // because the length prefix of this message, when nested, is taken from this size.
         int roomSize = ProtoAdapter.STRING.encodedSizeWithTag(1, info.ref_room_id);
         int groupSize = ProtoAdapter.STRING.encodedSizeWithTag(2, info.ref_group_id);
         ProtoAdapter videoAdapter = UserVideoInfo.ADAPTER;
         int listSize = UserVideoInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, info.user_video_info_list);
         return roomSize + groupSize + videoAdapter.encodedSizeWithTag(3, info.teacher_video_info) + listSize + info.unknownFields().size();
      }

      public RefRecordInfo redact(RefRecordInfo info) {
         // Works on a builder copy, so the input is untouched. The teacher info and each list
         // element are redacted through UserVideoInfo's adapter, the string ids are kept as they
         // are, and unknown fields are dropped.
         RefRecordInfo.Builder builder = info.newBuilder();
         if (builder.teacher_video_info != null) {
            builder.teacher_video_info = UserVideoInfo.ADAPTER.redact(builder.teacher_video_info);
         }

         // Redacts the elements of the builder's own copy of the list in place.
         Internal.redactElements(builder.user_video_info_list, UserVideoInfo.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<RefRecordInfo, RefRecordInfo.Builder> {
      public String ref_group_id;

      public String ref_room_id;

      public UserVideoInfo teacher_video_info;

      public List<UserVideoInfo> user_video_info_list;

      public Builder() {
         // Starts from empty strings, a null teacher_video_info and an empty mutable list that
         // decode appends to directly.
         this.ref_room_id = "";
         this.ref_group_id = "";
         this.user_video_info_list = Internal.newMutableList();
      }

      public RefRecordInfo build() {
         // The message constructor copies the list again, so reusing this builder after build does
         // not change messages already built.
         return new RefRecordInfo(this.ref_room_id, this.ref_group_id, this.teacher_video_info, this.user_video_info_list, this.buildUnknownFields());
      }

      public RefRecordInfo.Builder ref_group_id(String ref_group_id) {
         this.ref_group_id = ref_group_id;
         return this;
      }

      public RefRecordInfo.Builder ref_room_id(String ref_room_id) {
         this.ref_room_id = ref_room_id;
         return this;
      }

      public RefRecordInfo.Builder teacher_video_info(UserVideoInfo teacher_video_info) {
         this.teacher_video_info = teacher_video_info;
         return this;
      }

      public RefRecordInfo.Builder user_video_info_list(List<UserVideoInfo> user_video_info_list) {
         // Null elements are rejected here. The list itself is stored by reference and is not
         // copied until build.
         Internal.checkElementsNotNull(user_video_info_list);
         this.user_video_info_list = user_video_info_list;
         return this;
      }
   }
}

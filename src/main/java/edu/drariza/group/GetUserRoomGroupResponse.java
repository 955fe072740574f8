/*
 * Wire protocol-buffer reply holding an error code (ErrNo, tag 1), an error text (tag 2) and a
 * nested UserGroupInfo (tag 3), and it can also travel as an Android Parcelable. The private
 * adapter decodes into a Builder whose starting values are SUCCESS, an empty string and null, so
 * fields missing from the bytes take those values. encode writes the three tags in order and then
 * the unknown-field bytes. Enum codes that ErrNo does not define are kept in unknownFields under
 * tag 1 instead of failing the decode.
 */
package edu.drariza.group;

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
import edu.drariza.common.UserGroupInfo;

import java.io.IOException;

import okio.ByteString;

public final class GetUserRoomGroupResponse extends AndroidMessage<GetUserRoomGroupResponse, GetUserRoomGroupResponse.Builder> {
   public static final ProtoAdapter<GetUserRoomGroupResponse> ADAPTER;

   public static final Parcelable.Creator<GetUserRoomGroupResponse> CREATOR;

   /**
    * Assigned in the static block; it is the same value the Builder starts err_no with.
    */
   public static final ErrNo DEFAULT_ERR_NO;

   public static final String DEFAULT_ERR_TIPS = "";

   private static final long serialVersionUID = 0L;

   @WireField(
      adapter = "edu.drariza.common.ErrNo#ADAPTER",
      tag = 1
   )
   public final ErrNo err_no;

   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
   )
   public final String err_tips;

   @WireField(
      adapter = "edu.drariza.common.UserGroupInfo#ADAPTER",
      tag = 3
   )
   public final UserGroupInfo group_info;

   static {
      ADAPTER = new GetUserRoomGroupResponse.ProtoAdapter_GetUserRoomGroupResponse();
      CREATOR = AndroidMessage.newCreator(ADAPTER);
      DEFAULT_ERR_NO = ErrNo.SUCCESS;
   }

   public GetUserRoomGroupResponse(ErrNo err_no, String err_tips, UserGroupInfo group_info) {
      this(err_no, err_tips, group_info, ByteString.EMPTY);
   }

   /**
    * Any of the three fields may be null through this constructor; group_info has no default at
    * all, so code reading it must handle null.
    */
   public GetUserRoomGroupResponse(ErrNo err_no, String err_tips, UserGroupInfo group_info, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.err_no = err_no;
      this.err_tips = err_tips;
      this.group_info = group_info;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetUserRoomGroupResponse)) {
         return false;
      } else {
         GetUserRoomGroupResponse response = (GetUserRoomGroupResponse) other;
         boolean result;
         // Internal.equals treats two nulls as equal, so two replies that both lack group_info and
         // match on every other field are equal.
         if(this.unknownFields().equals(response.unknownFields()) && Internal.equals(this.err_no, response.err_no) && Internal.equals(this.err_tips, response.err_tips) && Internal.equals(this.group_info, response.group_info)) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }
   }

   public int hashCode() {
      // Uses the same cached-hash scheme as the other messages: each field is folded in as acc*37
      // + fieldHash, and null counts as 0. Example: unknown hash 1, err_no hash 2, err_tips hash 3
      // and group_info hash 4 give ((1*37+2)*37+3)*37+4 = 53506.
      int hash = this.hashCode;
      int result = hash;
      if(hash == 0) {
         hash = this.unknownFields().hashCode() * 37;
         ErrNo errNo = this.err_no;
         int groupInfoHash = 0;
         if(errNo != null) {
            result = errNo.hashCode();
         } else {
            result = 0;
         }

         result = (hash + result) * 37;
         String errTips = this.err_tips;
         if(errTips != null) {
            hash = errTips.hashCode();
         } else {
            hash = 0;
         }

         UserGroupInfo groupInfo = this.group_info;
         if(groupInfo != null) {
            groupInfoHash = groupInfo.hashCode();
         }

         result = (result + hash) * 37 + groupInfoHash;
         this.hashCode = result;
      }

      return result;
   }

   public GetUserRoomGroupResponse.Builder newBuilder() {
      GetUserRoomGroupResponse.Builder builder = new GetUserRoomGroupResponse.Builder();
      builder.err_no = this.err_no;
      builder.err_tips = this.err_tips;
      builder.group_info = this.group_info;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.err_no != null) {
         builder.append(", err_no=");
         builder.append(this.err_no);
      }

      if(this.err_tips != null) {
         builder.append(", err_tips=");
         builder.append(this.err_tips);
      }

      if(this.group_info != null) {
         builder.append(", group_info=");
         builder.append(this.group_info);
      }

      // Only non-null fields are listed, in tag order, and the leading ", " of the first one is
      // overwritten by the prefix.
      return builder.replace(0, 2, "GetUserRoomGroupResponse{").append('}').toString();
   }

   private static final class ProtoAdapter_GetUserRoomGroupResponse extends ProtoAdapter<GetUserRoomGroupResponse> {
      public ProtoAdapter_GetUserRoomGroupResponse() {
         super(FieldEncoding.LENGTH_DELIMITED, GetUserRoomGroupResponse.class);
      }

      public GetUserRoomGroupResponse decode(ProtoReader reader) throws IOException {
         GetUserRoomGroupResponse.Builder builder = new GetUserRoomGroupResponse.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
               return builder.build();
            }

            // Tags are dispatched through nested comparisons; if a tag is seen twice, the later
            // value replaces the earlier one because each branch calls a setter.
            if(tag != 1) {
               if(tag != 2) {
                  if(tag != 3) {
                     reader.readUnknownField(tag);
                  } else {
                     // The nested message is decoded by UserGroupInfo's own adapter.
                     builder.group_info(UserGroupInfo.ADAPTER.decode(reader));
                  }
               } else {
                  builder.err_tips(ProtoAdapter.STRING.decode(reader));
               }
            } else {
               try {
                  builder.err_no(ErrNo.ADAPTER.decode(reader));
               } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  // Keep unrecognised enum values as unknown varint fields
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
               }
            }
         }
      }

      public void encode(ProtoWriter writer, GetUserRoomGroupResponse response) throws IOException {
         // Fields are written in tag order 1, 2, 3, then the stored unknown bytes.
         ErrNo.ADAPTER.encodeWithTag(writer, 1, response.err_no);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, response.err_tips);
         UserGroupInfo.ADAPTER.encodeWithTag(writer, 3, response.group_info);
         writer.writeBytes(response.unknownFields());
      }

      public int encodedSize(GetUserRoomGroupResponse response) {
         // Has to add up the same parts that encode writes, because Wire uses this size as the
         // length prefix for the message.
         return ErrNo.ADAPTER.encodedSizeWithTag(1, response.err_no) + ProtoAdapter.STRING.encodedSizeWithTag(2, response.err_tips) + UserGroupInfo.ADAPTER.encodedSizeWithTag(3, response.group_info) + response.unknownFields().size();
      }

      public GetUserRoomGroupResponse redact(GetUserRoomGroupResponse response) {
         GetUserRoomGroupResponse.Builder builder = response.newBuilder();
         // Redaction recurses into group_info through its adapter, so the nested message is
         // redacted too; err_no and err_tips are kept.
         if(builder.group_info != null) {
            builder.group_info = UserGroupInfo.ADAPTER.redact(builder.group_info);
         }

         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetUserRoomGroupResponse, GetUserRoomGroupResponse.Builder> {
      /**
       * SUCCESS is the starting code, so a reply decoded without tag 1 reads as success.
       */
      public ErrNo err_no = ErrNo.SUCCESS;

      public String err_tips;

      /**
       * Has no default: it stays null unless set or decoded.
       */
      public UserGroupInfo group_info;

      public Builder() {
         this.err_tips = "";
      }

      public GetUserRoomGroupResponse build() {
         return new GetUserRoomGroupResponse(this.err_no, this.err_tips, this.group_info, this.buildUnknownFields());
      }

      /**
       * Setters return this so that calls can be chained before build().
       */
      public GetUserRoomGroupResponse.Builder err_no(ErrNo err_no) {
         this.err_no = err_no;
         return this;
      }

      public GetUserRoomGroupResponse.Builder err_tips(String err_tips) {
         this.err_tips = err_tips;
         return this;
      }

      public GetUserRoomGroupResponse.Builder group_info(UserGroupInfo group_info) {
         this.group_info = group_info;
         return this;
      }
   }
}

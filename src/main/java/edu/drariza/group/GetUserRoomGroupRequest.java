/*
 * Wire protocol-buffer message holding one string, room_id, at field tag 1, which can also travel
 * as an Android Parcelable. Messages come from the constructors or the nested Builder. The private
 * adapter reads wire bytes into a Builder and writes the field back out, followed by any
 * unrecognised bytes kept in unknownFields. equals, hashCode and toString all include room_id, and
 * equals and hashCode also include those unknown bytes, so two requests for the same room with
 * different extra bytes are not equal.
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

import java.io.IOException;

import okio.ByteString;

public final class GetUserRoomGroupRequest extends AndroidMessage<GetUserRoomGroupRequest, GetUserRoomGroupRequest.Builder> {
   /**
    * Single shared codec for this message; CREATOR is built from it, so Parcel transport uses the
    * same protobuf encoding.
    */
   public static final ProtoAdapter<GetUserRoomGroupRequest> ADAPTER;

   public static final Parcelable.Creator<GetUserRoomGroupRequest> CREATOR;

   public static final String DEFAULT_ROOM_ID = "";

   private static final long serialVersionUID = 0L;

   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
   )
   public final String room_id;

   static {
      ADAPTER = new GetUserRoomGroupRequest.ProtoAdapter_GetUserRoomGroupRequest();
      // Has to run after ADAPTER is assigned, because the creator is made from that adapter.
      CREATOR = AndroidMessage.newCreator(ADAPTER);
   }

   public GetUserRoomGroupRequest(String room_id) {
      this(room_id, ByteString.EMPTY);
   }

   /**
    * room_id may be null through this constructor, but the Builder starts it as an empty string,
    * so a decoded message without tag 1 holds "" rather than null.
    */
   public GetUserRoomGroupRequest(String room_id, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.room_id = room_id;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetUserRoomGroupRequest)) {
         return false;
      } else {
         GetUserRoomGroupRequest request = (GetUserRoomGroupRequest) other;
         return this.unknownFields().equals(request.unknownFields()) && Internal.equals(this.room_id, request.room_id);
      }
   }

   public int hashCode() {
      // The hash is cached in the inherited field, and 0 means not yet computed, so a hash that
      // really is 0 is recomputed on each call. Example: an unknown-field hash of 2 and a room_id
      // hash of 5 give 2*37+5 = 79.
      int hash = this.hashCode;
      int result = hash;
      if(hash == 0) {
         result = this.unknownFields().hashCode() * 37;
         String roomId = this.room_id;
         if(roomId != null) {
            hash = roomId.hashCode();
         } else {
            hash = 0;
         }

         result = result + hash;
         this.hashCode = result;
      }

      return result;
   }

   public GetUserRoomGroupRequest.Builder newBuilder() {
      GetUserRoomGroupRequest.Builder builder = new GetUserRoomGroupRequest.Builder();
      builder.room_id = this.room_id;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.room_id != null) {
         builder.append(", room_id=");
         builder.append(this.room_id);
      }

      // Each printed field starts with ", ", so replacing the first two characters swaps that
      // separator for the class prefix; with room_id null the builder is empty and the result is
      // GetUserRoomGroupRequest{}.
      return builder.replace(0, 2, "GetUserRoomGroupRequest{").append('}').toString();
   }

   private static final class ProtoAdapter_GetUserRoomGroupRequest extends ProtoAdapter<GetUserRoomGroupRequest> {
      public ProtoAdapter_GetUserRoomGroupRequest() {
         super(FieldEncoding.LENGTH_DELIMITED, GetUserRoomGroupRequest.class);
      }

      public GetUserRoomGroupRequest decode(ProtoReader reader) throws IOException {
         GetUserRoomGroupRequest.Builder builder = new GetUserRoomGroupRequest.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // -1 marks the end of this message; the bytes skipped by readUnknownField are attached
            // to the builder before it is built.
            if(tag == -1) {
               builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
               return builder.build();
            }

            if(tag != 1) {
               reader.readUnknownField(tag);
            } else {
               builder.room_id(ProtoAdapter.STRING.decode(reader));
            }
         }
      }

      public void encode(ProtoWriter writer, GetUserRoomGroupRequest request) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, request.room_id);
         // Unknown bytes are written after the known field so that data from a newer schema
         // survives a decode and re-encode.
         writer.writeBytes(request.unknownFields());
      }

      public int encodedSize(GetUserRoomGroupRequest request) {
         return ProtoAdapter.STRING.encodedSizeWithTag(1, request.room_id) + request.unknownFields().size();
      }

      public GetUserRoomGroupRequest redact(GetUserRoomGroupRequest request) {
         GetUserRoomGroupRequest.Builder builder = request.newBuilder();
         // Redaction only drops the unknown fields; room_id stays as it is.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetUserRoomGroupRequest, GetUserRoomGroupRequest.Builder> {
      public String room_id;

      public Builder() {
         this.room_id = "";
      }

      public GetUserRoomGroupRequest build() {
         return new GetUserRoomGroupRequest(this.room_id, this.buildUnknownFields());
      }

      public GetUserRoomGroupRequest.Builder room_id(String room_id) {
         this.room_id = room_id;
         return this;
      }
   }
}

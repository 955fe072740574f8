/*
 * Wire protocol-buffer request holding two strings, room_id at tag 1 and user_id at tag 2, and it
 * can also travel as an Android Parcelable. Values come in through the constructors or the
 * Builder. The private adapter decodes wire bytes into a Builder, keeping unrecognised tags as
 * unknownFields, and encodes the two fields followed by those bytes. equals and hashCode cover
 * both strings plus the unknown bytes, and the hash is cached in the inherited hashCode field.
 */
package edu.drariza.handup;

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

public final class GetUserHandupRequest extends AndroidMessage<GetUserHandupRequest, GetUserHandupRequest.Builder> {
   public static final ProtoAdapter<GetUserHandupRequest> ADAPTER;

   public static final Parcelable.Creator<GetUserHandupRequest> CREATOR;

   public static final String DEFAULT_ROOM_ID = "";

   public static final String DEFAULT_USER_ID = "";

   private static final long serialVersionUID = 0L;

   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
   )
   public final String room_id;

   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
   )
   public final String user_id;

   static {
      ADAPTER = new GetUserHandupRequest.ProtoAdapter_GetUserHandupRequest();
      CREATOR = AndroidMessage.newCreator(ADAPTER);
   }

   public GetUserHandupRequest(String room_id, String user_id) {
      this(room_id, user_id, ByteString.EMPTY);
   }

   /**
    * Either string may be null here, while the Builder starts both as empty strings, so a decoded
    * request missing a tag holds "" for it.
    */
   public GetUserHandupRequest(String room_id, String user_id, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.room_id = room_id;
      this.user_id = user_id;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetUserHandupRequest)) {
         return false;
      } else {
         GetUserHandupRequest request = (GetUserHandupRequest) other;
         boolean result;
         // Internal.equals treats two nulls as equal; the unknown bytes are compared too, so
         // requests that differ only in extra fields are unequal.
         if(this.unknownFields().equals(request.unknownFields()) && Internal.equals(this.room_id, request.room_id) && Internal.equals(this.user_id, request.user_id)) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }
   }

   public int hashCode() {
      int hash = this.hashCode;
      int result = hash;
      // Zero means not yet computed, so a hash that works out to 0 is recomputed on every call.
      // Example: unknown hash 1, room_id hash 2 and user_id hash 3 give (1*37+2)*37+3 = 1446, with
      // a null string counted as 0.
      if(hash == 0) {
         result = this.unknownFields().hashCode() * 37;
         String value = this.room_id;
         int userIdHash = 0;
         if(value != null) {
            hash = value.hashCode();
         } else {
            hash = 0;
         }

         // The same local is reused for user_id, since room_id's hash is already stored in hash.
         value = this.user_id;
         if(value != null) {
            userIdHash = value.hashCode();
         }

         result = (result + hash) * 37 + userIdHash;
         this.hashCode = result;
      }

      return result;
   }

   public GetUserHandupRequest.Builder newBuilder() {
      GetUserHandupRequest.Builder builder = new GetUserHandupRequest.Builder();
      builder.room_id = this.room_id;
      builder.user_id = this.user_id;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.room_id != null) {
         builder.append(", room_id=");
         builder.append(this.room_id);
      }

      if(this.user_id != null) {
         builder.append(", user_id=");
         builder.append(this.user_id);
      }

      // Replacing the first two characters removes the leading ", " of whichever field was printed
      // first; with both fields null the text is GetUserHandupRequest{}.
      return builder.replace(0, 2, "GetUserHandupRequest{").append('}').toString();
   }

   private static final class ProtoAdapter_GetUserHandupRequest extends ProtoAdapter<GetUserHandupRequest> {
      public ProtoAdapter_GetUserHandupRequest() {
         super(FieldEncoding.LENGTH_DELIMITED, GetUserHandupRequest.class);
      }

      public GetUserHandupRequest decode(ProtoReader reader) throws IOException {
         GetUserHandupRequest.Builder builder = new GetUserHandupRequest.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
               return builder.build();
            }

            // Tags other than 1 and 2 are skipped into the unknown-field buffer; a repeated tag
            // overwrites the earlier value.
            if(tag != 1) {
               if(tag != 2) {
                  reader.readUnknownField(tag);
               } else {
                  builder.user_id(ProtoAdapter.STRING.decode(reader));
               }
            } else {
               builder.room_id(ProtoAdapter.STRING.decode(reader));
            }
         }
      }

      public void encode(ProtoWriter writer, GetUserHandupRequest request) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, request.room_id);
         // Writes follow tag number; encodedSize below has to count exactly these parts.
         ProtoAdapter.STRING.encodeWithTag(writer, 2, request.user_id);
         writer.writeBytes(request.unknownFields());
      }

      public int encodedSize(GetUserHandupRequest request) {
         return ProtoAdapter.STRING.encodedSizeWithTag(1, request.room_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, request.user_id) + request.unknownFields().size();
      }

      public GetUserHandupRequest redact(GetUserHandupRequest request) {
         GetUserHandupRequest.Builder builder = request.newBuilder();
         // Only the unknown fields are dropped; both ids stay in the redacted copy.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetUserHandupRequest, GetUserHandupRequest.Builder> {
      public String room_id;

      public String user_id;

      public Builder() {
         // Both ids start empty rather than null, which gives decode and build() a non-null value
         // for any absent tag.
         this.room_id = "";
         this.user_id = "";
      }

      public GetUserHandupRequest build() {
         return new GetUserHandupRequest(this.room_id, this.user_id, this.buildUnknownFields());
      }

      public GetUserHandupRequest.Builder room_id(String room_id) {
         this.room_id = room_id;
         return this;
      }

      public GetUserHandupRequest.Builder user_id(String user_id) {
         this.user_id = user_id;
         return this;
      }
   }
}

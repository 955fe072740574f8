/*
 * Immutable Wire protobuf message holding a single string, expired_classroom_token, at tag 1;
 * through CREATOR it can also be used as an Android Parcelable. Builder assembles instances, and
 * the nested adapter decodes, encodes, sizes and redacts them. Any unrecognized tags are kept as
 * unknownFields so that they survive a round trip.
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

import okio.ByteString;

public final class RefreshClassroomTokenRequest extends AndroidMessage<RefreshClassroomTokenRequest, RefreshClassroomTokenRequest.Builder> {
   public static final ProtoAdapter<RefreshClassroomTokenRequest> ADAPTER = new RefreshClassroomTokenRequest.ProtoAdapter_RefreshClassroomTokenRequest();

   public static final Parcelable.Creator<RefreshClassroomTokenRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

   private static final long serialVersionUID = 0L;

   /**
    * Matches the Builder's starting value, so a decoded message with no tag 1 carries "" rather
    * than null.
    */
   public static final String DEFAULT_EXPIRED_CLASSROOM_TOKEN = "";

   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String expired_classroom_token;

   public RefreshClassroomTokenRequest(String expired_classroom_token) {
      this(expired_classroom_token, ByteString.EMPTY);
   }

   /**
    * unknownFields holds the bytes of tags this class does not recognize; the one-argument
    * constructor passes none.
    */
   public RefreshClassroomTokenRequest(String expired_classroom_token, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.expired_classroom_token = expired_classroom_token;
   }

   /**
    * Copies the token and the retained unknown bytes, so calling build on the returned builder
    * right away yields an equal message.
    */
   public RefreshClassroomTokenRequest.Builder newBuilder() {
      RefreshClassroomTokenRequest.Builder builder = new RefreshClassroomTokenRequest.Builder();
      builder.expired_classroom_token = this.expired_classroom_token;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         boolean result;
         if (!(other instanceof RefreshClassroomTokenRequest)) {
            result = false;
         } else {
            RefreshClassroomTokenRequest request = (RefreshClassroomTokenRequest)other;
            // Equal only when the token, compared null-safely, and the retained unknown bytes both
            // match.
            if (!this.unknownFields().equals(request.unknownFields()) || !Internal.equals(this.expired_classroom_token, request.expired_classroom_token)) {
               return false;
            }

            result = true;
         }

         return result;
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      // Zero in the cache means not yet computed. The stored value is u*37 + t, where u is the
      // unknown-field hash and t is the token's hash, or 0 for a null token.
      if (result == 0) {
         int partial = this.unknownFields().hashCode() * 37;
         String token = this.expired_classroom_token;
         if (token != null) {
            result = token.hashCode();
         } else {
            result = 0;
         }

         this.hashCode = partial + result;
         result = this.hashCode;
      }

      return result;
   }

   public String toString() {
      // With token "abc" the result is
      // "RefreshClassroomTokenRequest{expired_classroom_token=abc}". With a null token nothing is
      // appended, and replace on the empty builder gives "RefreshClassroomTokenRequest{}".
      StringBuilder builder = new StringBuilder();
      if (this.expired_classroom_token != null) {
         StringBuilder tokenPart = builder.append(", expired_classroom_token=");
         tokenPart.append(this.expired_classroom_token);
      }

      StringBuilder result = builder.replace(0, 2, "RefreshClassroomTokenRequest{");
      result.append('}');
      return result.toString();
   }

   private static final class ProtoAdapter_RefreshClassroomTokenRequest extends ProtoAdapter<RefreshClassroomTokenRequest> {
      ProtoAdapter_RefreshClassroomTokenRequest() {
         super(FieldEncoding.LENGTH_DELIMITED, RefreshClassroomTokenRequest.class);
      }

      public RefreshClassroomTokenRequest decode(ProtoReader reader) throws IOException {
         RefreshClassroomTokenRequest.Builder builder = new RefreshClassroomTokenRequest.Builder();
         // The token from beginMessage must be handed back to endMessageAndGetUnknownFields when
         // nextTag returns -1 at the end of the message.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if (tag == -1) {
               builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
               return builder.build();
            }

            // A repeated tag 1 overwrites the earlier value, so the last one wins. Every other tag
            // is read and kept as an unknown field.
            if (tag != 1) {
               reader.readUnknownField(tag);
            } else {
               builder.expired_classroom_token((String)ProtoAdapter.STRING.decode(reader));
            }
         }
      }

      public void encode(ProtoWriter writer, RefreshClassroomTokenRequest request) throws IOException {
         // A null token writes nothing. The unknown bytes are appended after the known field.
         ProtoAdapter.STRING.encodeWithTag(writer, 1, request.expired_classroom_token);
         writer.writeBytes(request.unknownFields());
      }

      public int encodedSize(RefreshClassroomTokenRequest request) {
         // Must equal the number of bytes encode produces, because the length prefix of this
         // message, when nested, comes from this size.
         return ProtoAdapter.STRING.encodedSizeWithTag(1, request.expired_classroom_token) + request.unknownFields().size();
      }

      public RefreshClassroomTokenRequest redact(RefreshClassroomTokenRequest request) {
         // Redaction here only drops unknown fields; the token itself is kept as it is.
         RefreshClassroomTokenRequest.Builder builder = request.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<RefreshClassroomTokenRequest, RefreshClassroomTokenRequest.Builder> {
      public String expired_classroom_token;

      public Builder() {
         this.expired_classroom_token = "";
      }

      public RefreshClassroomTokenRequest build() {
         return new RefreshClassroomTokenRequest(this.expired_classroom_token, this.buildUnknownFields());
      }

      public RefreshClassroomTokenRequest.Builder expired_classroom_token(String expired_classroom_token) {
         this.expired_classroom_token = expired_classroom_token;
         return this;
      }
   }
}

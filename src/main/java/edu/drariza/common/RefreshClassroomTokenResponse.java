/*
 * Immutable Wire protobuf message with an ErrNo status at tag 1, a string err_tips at tag 2 and a
 * string classroom_token at tag 3; it is also parcelable through CREATOR. Builder starts from
 * ErrNo.SUCCESS and empty strings, and the nested adapter fills one while decoding. The adapter
 * also writes messages back in tag order, reports their encoded size and redacts them.
 * Unrecognized tags, and ErrNo numbers that map to no constant, are kept in unknownFields so that
 * encode writes them out again.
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

public final class RefreshClassroomTokenResponse extends AndroidMessage<RefreshClassroomTokenResponse, RefreshClassroomTokenResponse.Builder> {
   public static final ProtoAdapter<RefreshClassroomTokenResponse> ADAPTER = new RefreshClassroomTokenResponse.ProtoAdapter_RefreshClassroomTokenResponse();

   public static final Parcelable.Creator<RefreshClassroomTokenResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

   private static final long serialVersionUID = 0L;

   public static final String DEFAULT_CLASSROOM_TOKEN = "";

   /**
    * Assigned in the static block below to ErrNo.SUCCESS, the same value Builder starts with.
    */
   public static final ErrNo DEFAULT_ERR_NO;

   public static final String DEFAULT_ERR_TIPS = "";

   @WireField(
      tag = 1,
      adapter = "com.drariza.developer.base.auth.token.ErrNo#ADAPTER"
   )
   public final ErrNo err_no;

   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String err_tips;

   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String classroom_token;

   public RefreshClassroomTokenResponse(ErrNo err_no, String err_tips, String classroom_token) {
      this(err_no, err_tips, classroom_token, ByteString.EMPTY);
   }

   /**
    * unknownFields holds the bytes of tags, or enum numbers, this class could not map. The
    * three-argument constructor passes none.
    */
   public RefreshClassroomTokenResponse(ErrNo err_no, String err_tips, String classroom_token, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.err_no = err_no;
      this.err_tips = err_tips;
      this.classroom_token = classroom_token;
   }

   public RefreshClassroomTokenResponse.Builder newBuilder() {
      RefreshClassroomTokenResponse.Builder builder = new RefreshClassroomTokenResponse.Builder();
      builder.err_no = this.err_no;
      builder.err_tips = this.err_tips;
      builder.classroom_token = this.classroom_token;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         boolean result;
         if (!(other instanceof RefreshClassroomTokenResponse)) {
            result = false;
         } else {
            RefreshClassroomTokenResponse response = (RefreshClassroomTokenResponse)other;
            // Equal only when all three fields, each compared null-safely, and the retained
            // unknown bytes match.
            if (!this.unknownFields().equals(response.unknownFields()) || !Internal.equals(this.err_no, response.err_no) || !Internal.equals(this.err_tips, response.err_tips) || !Internal.equals(this.classroom_token, response.classroom_token)) {
               return false;
            }

            result = true;
         }

         return result;
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
         // The stored value is ((u*37 + e)*37 + t)*37 + c, where u is the unknown-field hash and
         // e, t and c are the hashes of err_no, err_tips and classroom_token, each 0 when null.
         // Zero in the cache means not yet computed.
         int partial = this.unknownFields().hashCode() * 37;
         ErrNo errNo = this.err_no;
         if (errNo != null) {
            result = errNo.hashCode();
         } else {
            result = 0;
         }

         partial = (partial + result) * 37;
         String text = this.err_tips;
         if (text != null) {
            result = text.hashCode();
         } else {
            result = 0;
         }

         partial = (partial + result) * 37;
         text = this.classroom_token;
         if (text != null) {
            result = text.hashCode();
         } else {
            result = 0;
         }

         this.hashCode = partial + result;
         result = this.hashCode;
      }

      return result;
   }

   public String toString() {
      // Only null fields are skipped, and the leading ", " is then replaced by the prefix. For
      // example, a message built as (null, "", "x") prints as
      // "RefreshClassroomTokenResponse{err_tips=, classroom_token=x}".
      StringBuilder builder = new StringBuilder();
      if (this.err_no != null) {
         StringBuilder errNoPart = builder.append(", err_no=");
         errNoPart.append(this.err_no);
      }

      if (this.err_tips != null) {
         StringBuilder tipsPart = builder.append(", err_tips=");
         tipsPart.append(this.err_tips);
      }

      if (this.classroom_token != null) {
         StringBuilder tokenPart = builder.append(", classroom_token=");
         tokenPart.append(this.classroom_token);
      }

      StringBuilder result = builder.replace(0, 2, "RefreshClassroomTokenResponse{");
      result.append('}');
      return result.toString();
   }

   static {
      DEFAULT_ERR_NO = ErrNo.SUCCESS;
   }

   private static final class ProtoAdapter_RefreshClassroomTokenResponse extends ProtoAdapter<RefreshClassroomTokenResponse> {
      ProtoAdapter_RefreshClassroomTokenResponse() {
         super(FieldEncoding.LENGTH_DELIMITED, RefreshClassroomTokenResponse.class);
      }

      public RefreshClassroomTokenResponse decode(ProtoReader reader) throws IOException {
         RefreshClassroomTokenResponse.Builder builder = new RefreshClassroomTokenResponse.Builder();
         // The token from beginMessage must be returned to endMessageAndGetUnknownFields when
         // nextTag gives -1 at the end of the message.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if (tag == -1) {
               builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
               return builder.build();
            }

            // Tags 2 and 3 overwrite earlier values, so the last occurrence wins. Tags outside 1
            // to 3 are read and kept as unknown fields.
            if (tag != 1) {
               if (tag != 2) {
                  if (tag != 3) {
                     reader.readUnknownField(tag);
                  } else {
                     builder.classroom_token((String)ProtoAdapter.STRING.decode(reader));
                  }
               } else {
                  builder.err_tips((String)ProtoAdapter.STRING.decode(reader));
               }
            } else {
               // If ErrNo's adapter finds no constant for the number, err_no keeps its previous
               // builder value: SUCCESS, unless an earlier tag 1 set it. The raw number is
               // recorded as a varint under tag 1, so it is written back out with the unknown
               // bytes.
               try {
                  builder.err_no((ErrNo)ErrNo.ADAPTER.decode(reader));
               } catch (EnumConstantNotFoundException e) {
                  // Unrecognised enum values are kept as unknown fields.
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
               }
            }
         }
      }

      public void encode(ProtoWriter writer, RefreshClassroomTokenResponse response) throws IOException {
         // Known fields are written in tag order 1 to 3, null ones are skipped, and the retained
         // unknown bytes follow.
         ErrNo.ADAPTER.encodeWithTag(writer, 1, response.err_no);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, response.err_tips);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, response.classroom_token);
         writer.writeBytes(response.unknownFields());
      }

      public int encodedSize(RefreshClassroomTokenResponse response) {
         // Must match encode byte for byte, because the length prefix of this message, when
         // nested, comes from this size.
         int errNoSize = ErrNo.ADAPTER.encodedSizeWithTag(1, response.err_no);
         int tipsSize = ProtoAdapter.STRING.encodedSizeWithTag(2, response.err_tips);
         return errNoSize + tipsSize + ProtoAdapter.STRING.encodedSizeWithTag(3, response.classroom_token) + response.unknownFields().size();
      }

      public RefreshClassroomTokenResponse redact(RefreshClassroomTokenResponse response) {
         // Only unknown fields are dropped; the status, tips and token are kept as they are.
         RefreshClassroomTokenResponse.Builder builder = response.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<RefreshClassroomTokenResponse, RefreshClassroomTokenResponse.Builder> {
      public String classroom_token;

      public ErrNo err_no;

      public String err_tips;

      public Builder() {
         // These starting values match the DEFAULT_ constants, so fields absent from decoded bytes
         // read as SUCCESS and "".
         this.err_no = ErrNo.SUCCESS;
         this.err_tips = "";
         this.classroom_token = "";
      }

      public RefreshClassroomTokenResponse.Builder classroom_token(String classroom_token) {
         this.classroom_token = classroom_token;
         return this;
      }

      public RefreshClassroomTokenResponse build() {
         return new RefreshClassroomTokenResponse(this.err_no, this.err_tips, this.classroom_token, this.buildUnknownFields());
      }

      public RefreshClassroomTokenResponse.Builder err_no(ErrNo err_no) {
         this.err_no = err_no;
         return this;
      }

      public RefreshClassroomTokenResponse.Builder err_tips(String err_tips) {
         this.err_tips = err_tips;
         return this;
      }
   }
}

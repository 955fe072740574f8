/*
 * Wire protocol-buffer message holding a repeated list of uid strings (tag 1) and one tips string
 * (tag 2), and it can also travel as an Android Parcelable. The Builder gathers uids in a mutable
 * list. The message constructor turns that list into an immutable copy, and newBuilder copies it
 * back into a mutable one, so a message and the builders made from it use separate lists. The
 * adapter appends one list element for each tag-1 entry it reads, and writes each element as its
 * own tag-1 entry.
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
import java.util.List;

import okio.ByteString;

public final class ClearHandUpTips extends AndroidMessage<ClearHandUpTips, ClearHandUpTips.Builder> {
   public static final ProtoAdapter<ClearHandUpTips> ADAPTER;

   public static final Parcelable.Creator<ClearHandUpTips> CREATOR;

   public static final String DEFAULT_TIPS = "";

   private static final long serialVersionUID = 0L;

   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 1
   )
   public final List<String> target_uid_list;

   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
   )
   public final String tips;

   static {
      ADAPTER = new ClearHandUpTips.ProtoAdapter_ClearHandUpTips();
      CREATOR = AndroidMessage.newCreator(ADAPTER);
   }

   public ClearHandUpTips(List<String> target_uid_list, String tips) {
      this(target_uid_list, tips, ByteString.EMPTY);
   }

   public ClearHandUpTips(List<String> target_uid_list, String tips, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // Internal.immutableCopyOf keeps the message's list fixed, even if the builder's list that
      // was passed in is changed later.
      this.target_uid_list = Internal.immutableCopyOf("target_uid_list", target_uid_list);
      this.tips = tips;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ClearHandUpTips)) {
         return false;
      } else {
         ClearHandUpTips that = (ClearHandUpTips) other;
         boolean result;
         // The list is compared with List.equals, so order and duplicates count: [a, b] and [b, a]
         // make different messages.
         if(this.unknownFields().equals(that.unknownFields()) && this.target_uid_list.equals(that.target_uid_list) && Internal.equals(this.tips, that.tips)) {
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
      if(hash == 0) {
         // The list hash is folded in like a scalar field. Example: unknown hash 1, list hash 2
         // and tips hash 3 give (1*37+2)*37+3 = 1446.
         hash = (this.unknownFields().hashCode() * 37 + this.target_uid_list.hashCode()) * 37;
         String tipsValue = this.tips;
         if(tipsValue != null) {
            result = tipsValue.hashCode();
         } else {
            result = 0;
         }

         result = hash + result;
         this.hashCode = result;
      }

      return result;
   }

   public ClearHandUpTips.Builder newBuilder() {
      ClearHandUpTips.Builder builder = new ClearHandUpTips.Builder();
      builder.target_uid_list = Internal.copyOf(this.target_uid_list);
      builder.tips = this.tips;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // An empty list is left out of the text, so a message with no uids and null tips prints
      // ClearHandUpTips{}.
      if(!this.target_uid_list.isEmpty()) {
         builder.append(", target_uid_list=");
         builder.append(this.target_uid_list);
      }

      if(this.tips != null) {
         builder.append(", tips=");
         builder.append(this.tips);
      }

      return builder.replace(0, 2, "ClearHandUpTips{").append('}').toString();
   }

   private static final class ProtoAdapter_ClearHandUpTips extends ProtoAdapter<ClearHandUpTips> {
      public ProtoAdapter_ClearHandUpTips() {
         super(FieldEncoding.LENGTH_DELIMITED, ClearHandUpTips.class);
      }

      public ClearHandUpTips decode(ProtoReader reader) throws IOException {
         ClearHandUpTips.Builder builder = new ClearHandUpTips.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
               return builder.build();
            }

            if(tag != 1) {
               if(tag != 2) {
                  reader.readUnknownField(tag);
               } else {
                  builder.tips(ProtoAdapter.STRING.decode(reader));
               }
            } else {
               // Each tag-1 entry holds one string, which is appended in arrival order; duplicates
               // are kept.
               builder.target_uid_list.add(ProtoAdapter.STRING.decode(reader));
            }
         }
      }

      /**
       * The repeated adapter counts each element with its own tag; this has to match what encode
       * writes.
       */
      public int encodedSize(ClearHandUpTips tips) {
         return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, tips.target_uid_list) + ProtoAdapter.STRING.encodedSizeWithTag(2, tips.tips) + tips.unknownFields().size();
      }

      public void encode(ProtoWriter writer, ClearHandUpTips tips) throws IOException {
         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, tips.target_uid_list);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, tips.tips);
         writer.writeBytes(tips.unknownFields());
      }

      public ClearHandUpTips redact(ClearHandUpTips tips) {
         ClearHandUpTips.Builder builder = tips.newBuilder();
         // Only unknown fields are removed; the uid list and tips are kept.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<ClearHandUpTips, ClearHandUpTips.Builder> {
      /**
       * Starts as an empty mutable list so that decode can add to it directly.
       */
      public List<String> target_uid_list = Internal.newMutableList();

      public String tips;

      public Builder() {
         this.tips = "";
      }

      /**
       * build() can be called more than once; each call makes a fresh immutable copy of the
       * current list through the constructor.
       */
      public ClearHandUpTips build() {
         return new ClearHandUpTips(this.target_uid_list, this.tips, this.buildUnknownFields());
      }

      public ClearHandUpTips.Builder target_uid_list(List<String> target_uid_list) {
         // Rejects a list that contains null elements before storing it; the list itself is held
         // by reference until build() copies it.
         Internal.checkElementsNotNull(target_uid_list);
         this.target_uid_list = target_uid_list;
         return this;
      }

      public ClearHandUpTips.Builder tips(String tips) {
         this.tips = tips;
         return this;
      }
   }
}

/*
 * Wire enum with three constants numbered 0 to 2, plus an adapter that turns decoded numbers back
 * into constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RevokeType implements WireEnum {
   RevokeTypeUnknown(0),
   RevokeTypeRevokeAll(1),
   RevokeTypeRevokeSpecific(2);

   public static final ProtoAdapter<RevokeType> ADAPTER = new RevokeType.ProtoAdapter_RevokeType();

   private final int value;

   private RevokeType(int value) {
      this.value = value;
   }

   /**
    * Returns the constant whose number matches; for example, 2 gives RevokeTypeRevokeSpecific. Any
    * other number, such as 3 or -1, gives null.
    */
   public static RevokeType fromValue(int value) {
      if (value != 0) {
         if (value != 1) {
            if (value != 2) {
               return null;
            } else {
               return RevokeTypeRevokeSpecific;
            }
         } else {
            return RevokeTypeRevokeAll;
         }
      } else {
         return RevokeTypeUnknown;
      }
   }

   public int getValue() {
      return this.value;
   }

   private static final class ProtoAdapter_RevokeType extends EnumAdapter<RevokeType> {
      ProtoAdapter_RevokeType() {
         super(RevokeType.class);
      }

      /**
       * EnumAdapter decodes through this lookup, so a null here makes it report an unknown value
       * instead of returning a constant.
       */
      protected RevokeType fromValue(int value) {
         return RevokeType.fromValue(value);
      }
   }
}

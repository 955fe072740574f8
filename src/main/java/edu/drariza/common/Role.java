/*
 * Wire enum with five constants numbered 0 to 4, plus an adapter that maps decoded numbers back to
 * constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Role implements WireEnum {
   RoleKeyUnkown(0),
   RoleKeyStudent(1),
   RoleKeyTeacher(2),
   RoleGroupTeacher(3),
   RoleKeyParents(4);

   public static final ProtoAdapter<Role> ADAPTER = new Role.ProtoAdapter_Role();

   private final int value;

   private Role(int value) {
      this.value = value;
   }

   /**
    * Maps a wire number to its constant; for example, 3 gives RoleGroupTeacher. Anything outside 0
    * to 4 gives null.
    */
   public static Role fromValue(int value) {
      if (value != 0) {
         if (value != 1) {
            if (value != 2) {
               if (value != 3) {
                  if (value != 4) {
                     return null;
                  } else {
                     return RoleKeyParents;
                  }
               } else {
                  return RoleGroupTeacher;
               }
            } else {
               return RoleKeyTeacher;
            }
         } else {
            return RoleKeyStudent;
         }
      } else {
         return RoleKeyUnkown;
      }
   }

   /**
    * This number, not the ordinal, is what gets written on the wire, so reordering constants is
    * harmless but renumbering changes the encoding.
    */
   public int getValue() {
      return this.value;
   }

   private static final class ProtoAdapter_Role extends EnumAdapter<Role> {
      ProtoAdapter_Role() {
         super(Role.class);
      }

      /**
       * A null result from this lookup makes EnumAdapter report an unknown value rather than
       * return a constant.
       */
      protected Role fromValue(int value) {
         return Role.fromValue(value);
      }
   }
}

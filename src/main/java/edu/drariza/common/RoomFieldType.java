/*
 * Lists the room field kinds as a protobuf enum whose numbers are the values sent on the wire,
 * with a Wire adapter that maps numbers back through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomFieldType implements WireEnum {
   RoomFieldTypeUnknown(0),
   RoomFieldTypeRoomName(1),
   RoomFieldTypeCloseReason(2);

   public static final ProtoAdapter<RoomFieldType> ADAPTER = new ProtoAdapter_RoomFieldType();
   private final int value;

   private RoomFieldType(int value) {
      this.value = value;
   }

   public int getValue() {
      return this.value;
   }

   public static RoomFieldType fromValue(int value) {
      // Only 0, 1 and 2 map to constants; any other number, such as 3, returns null.
      switch(value) {
      case 0:
         return RoomFieldTypeUnknown;
      case 1:
         return RoomFieldTypeRoomName;
      case 2:
         return RoomFieldTypeCloseReason;
      default:
         return null;
      }
   }

   private static final class ProtoAdapter_RoomFieldType extends EnumAdapter<RoomFieldType> {
      ProtoAdapter_RoomFieldType() {
         super(RoomFieldType.class);
      }

      protected RoomFieldType fromValue(int value) {
         // Delegates to the static lookup so the adapter and direct callers share one mapping.
         return RoomFieldType.fromValue(value);
      }
   }
}

/*
 * Maps the broadcaster and audience roles to wire numbers 0 and 1, with a Wire adapter that turns
 * decoded numbers back into constants.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RTCRole
  implements WireEnum
{
  RTCRoleBroadcaster(0),
  RTCRoleAudience(1);

  public static final ProtoAdapter<RTCRole> ADAPTER = new ProtoAdapter_RTCRole();
  private final int value;

  private RTCRole(int value)
  {
    this.value = value;
  }

  /**
   * Numbers other than 0 and 1 give null, which the adapter passes to Wire as an unknown value.
   */
  public static RTCRole fromValue(int value)
  {
    if (value != 0)
    {
      if (value != 1)
        return null;
      return RTCRoleAudience;
    }
    return RTCRoleBroadcaster;
  }

  public int getValue()
  {
    return this.value;
  }

  private static final class ProtoAdapter_RTCRole extends EnumAdapter<RTCRole>
  {
    ProtoAdapter_RTCRole()
    {
      super(RTCRole.class);
    }

    protected RTCRole fromValue(int value)
    {
      return RTCRole.fromValue(value);
    }
  }
}

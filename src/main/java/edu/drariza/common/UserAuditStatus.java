/*
 * Lists the audit status values with their protobuf numbers 0 to 4 and maps numbers back to
 * constants; ADAPTER reads and writes them as varints for messages such as UserAuditState.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserAuditStatus implements WireEnum {
  UserAuditUnknown(0),

  UserAuditWarn(1),

  UserAuditInterrupt(2),

  UserAuditInterruptRecover(3),

  UserAuditRecover(4);

  public static final ProtoAdapter<UserAuditStatus> ADAPTER = new ProtoAdapter_UserAuditStatus();

  private final int value;

  UserAuditStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static UserAuditStatus fromValue(int value) {
    // Numbers outside 0 to 4 give null, which the enum adapter turns into an
    // EnumConstantNotFoundException for the decoding message to catch.
    switch (value) {
      case 0: return UserAuditUnknown;
      case 1: return UserAuditWarn;
      case 2: return UserAuditInterrupt;
      case 3: return UserAuditInterruptRecover;
      case 4: return UserAuditRecover;
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserAuditStatus extends EnumAdapter<UserAuditStatus> {
    ProtoAdapter_UserAuditStatus() {
      super(UserAuditStatus.class);
    }

    @Override
    protected UserAuditStatus fromValue(int value) {
      return UserAuditStatus.fromValue(value);
    }
  }
}

/*
 * Lists four constants with wire integers 0 to 3 so Wire can send the enum as its integer.
 * fromValue maps integers back and returns null outside 0 to 3, which ADAPTER's decode turns into
 * an EnumConstantNotFoundException.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserVideoAudit implements WireEnum {
  Unknow(0),

  Normal(1),

  Warning(2),

  Interrupt(3);

  public static final ProtoAdapter<UserVideoAudit> ADAPTER = new ProtoAdapter_UserVideoAudit();

  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserVideoAudit fromValue(int value) {
    switch (value) {
      case 0: return Unknow;
      case 1: return Normal;
      case 2: return Warning;
      case 3: return Interrupt;
      default: return null;
    }
  }

  private UserVideoAudit(int value) {
    this.value = value;
  }

  private static final class ProtoAdapter_UserVideoAudit extends EnumAdapter<UserVideoAudit> {
    ProtoAdapter_UserVideoAudit() {
      super(UserVideoAudit.class);
    }

    @Override
    protected UserVideoAudit fromValue(int value) {
      return UserVideoAudit.fromValue(value);
    }
  }
}

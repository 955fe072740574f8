/*
 * Defines three match-rule constants, each tied to its protobuf wire number, with an adapter that
 * turns numbers read from the wire back into constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CooperationMatchRule implements WireEnum {
  CooperationMatchRuleUnknown(0),

  CooperationMatchRuleOpponent(1),

  CooperationMatchRuleMission(2);

  public static final ProtoAdapter<CooperationMatchRule> ADAPTER = new ProtoAdapter_CooperationMatchRule();

  /**
   * The wire number is fixed per constant, so reordering the constants leaves what is encoded
   * unchanged.
   */
  private final int value;

  CooperationMatchRule(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static CooperationMatchRule fromValue(int value) {
    switch (value) {
      case 0: return CooperationMatchRuleUnknown;
      case 1: return CooperationMatchRuleOpponent;
      case 2: return CooperationMatchRuleMission;
      // Unlisted numbers map to null, which the adapter reports as an unknown enum value instead
      // of returning a constant.
      default: return null;
    }
  }

  private static final class ProtoAdapter_CooperationMatchRule extends EnumAdapter<CooperationMatchRule> {
    ProtoAdapter_CooperationMatchRule() {
      super(CooperationMatchRule.class);
    }

    @Override
    protected CooperationMatchRule fromValue(int value) {
      return CooperationMatchRule.fromValue(value);
    }
  }
}

/*
 * Two-value Wire enum, with JudgeRuleSelf as 0 and JudgeRuleOther as 1, plus an adapter that
 * converts between the constants and varint numbers.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum JudgeRule implements WireEnum {
  JudgeRuleSelf(0),

  JudgeRuleOther(1);

  public static final ProtoAdapter<JudgeRule> ADAPTER = new ProtoAdapter_JudgeRule();

  private final int value;

  JudgeRule(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number other than 0 or 1, such as 2, yields null, which the adapter turns into
   * EnumConstantNotFoundException.
   */
  public static JudgeRule fromValue(int value) {
    switch (value) {
      case 0: return JudgeRuleSelf;
      case 1: return JudgeRuleOther;
      default: return null;
    }
  }

  private static final class ProtoAdapter_JudgeRule extends EnumAdapter<JudgeRule> {
    ProtoAdapter_JudgeRule() {
      super(JudgeRule.class);
    }

    @Override
    protected JudgeRule fromValue(int value) {
      return JudgeRule.fromValue(value);
    }
  }
}

/*
 * Enumeration of six levels numbered 0 to 5, with a Wire adapter that writes each constant's
 * number as a varint and maps numbers back through fromValue.
 */
package edu.drariza.devicedetect;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Quality implements WireEnum {

  QualityUnknown(0),

  QualityExcellent(1),

  QualityGood(2),

  QualityPoor(3),

  QualityBad(4),

  QualityDown(5);

  public static final ProtoAdapter<Quality> ADAPTER = new ProtoAdapter_Quality();

  private final int value;

  Quality(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static Quality fromValue(int value) {
    // Any number outside 0 to 5 yields null, and EnumAdapter turns that null into an
    // EnumConstantNotFoundException while decoding.
    switch (value) {
      case 0: return QualityUnknown;
      case 1: return QualityExcellent;
      case 2: return QualityGood;
      case 3: return QualityPoor;
      case 4: return QualityBad;
      case 5: return QualityDown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_Quality extends EnumAdapter<Quality> {
    ProtoAdapter_Quality() {
      super(Quality.class);
    }

    @Override
    protected Quality fromValue(int value) {
      return Quality.fromValue(value);
    }
  }
}

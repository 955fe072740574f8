/*
 * StreamMode pairs each stream choice with its protobuf integer number so Wire messages can carry
 * it. Encoding goes through getValue, and decoding goes through the adapter's fromValue. That
 * method returns null for numbers outside 0 to 2, and the adapter rejects such a number as
 * unknown.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StreamMode implements WireEnum {
  StreamModeUnknown(0),

  StreamModePrimary(1),

  StreamModeSecondary(2);

  public static final ProtoAdapter<StreamMode> ADAPTER = new ProtoAdapter_StreamMode();

  private final int value;

  private StreamMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static StreamMode fromValue(int value) {
    // Each case returns the constant built with the same number, so getValue and fromValue are
    // inverses for 0, 1 and 2.
    switch (value) {
      case 0: return StreamModeUnknown;
      case 1: return StreamModePrimary;
      case 2: return StreamModeSecondary;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_StreamMode extends EnumAdapter<StreamMode> {
    ProtoAdapter_StreamMode() {
      super(StreamMode.class);
    }

    @Override
    protected StreamMode fromValue(int value) {
      return StreamMode.fromValue(value);
    }
  }
}

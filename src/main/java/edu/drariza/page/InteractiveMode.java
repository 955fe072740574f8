/*
 * Maps the wire numbers 0, 1 and 2 to enum constants and back, and provides an adapter that reads
 * and writes them as protobuf enum values. fromValue returns null for any other number. Wire's
 * EnumAdapter reports that null as EnumConstantNotFoundException, the exception the message
 * decoders catch.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveMode implements WireEnum {
  InteractiveModeUnknown(0),

  InteractiveModeSingle(1),

  InteractiveModeGroup(2);

  public static final ProtoAdapter<InteractiveMode> ADAPTER = new ProtoAdapter_InteractiveMode();

  private final int value;

  InteractiveMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static InteractiveMode fromValue(int value) {
    switch (value) {
      case 0: return InteractiveModeUnknown;
      case 1: return InteractiveModeSingle;
      case 2: return InteractiveModeGroup;
      default: return null;
    }
  }

  private static final class ProtoAdapter_InteractiveMode extends EnumAdapter<InteractiveMode> {
    ProtoAdapter_InteractiveMode() {
      super(InteractiveMode.class);
    }

    @Override
    protected InteractiveMode fromValue(int value) {
      return InteractiveMode.fromValue(value);
    }
  }
}

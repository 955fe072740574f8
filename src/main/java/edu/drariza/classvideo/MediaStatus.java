/*
 * Lists the playback states: unknown, start, stop, playing, pausing and loading. Each has the
 * fixed wire number 0 to 5 that ADAPTER reads and writes through getValue and fromValue.
 */
package edu.drariza.classvideo;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MediaStatus implements WireEnum {
  Status_Unknown(0),

  Status_Start(1),

  Status_Stop(2),

  Status_Playing(3),

  Status_Pausing(4),

  Status_Loading(5);

  public static final ProtoAdapter<MediaStatus> ADAPTER = new ProtoAdapter_MediaStatus();

  private final int value;

  MediaStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Maps a wire number back to its constant and returns null for anything outside 0 to 5. ADAPTER
   * then treats that number as an unrecognised enum value.
   */
  public static MediaStatus fromValue(int value) {
    switch (value) {
      case 0: return Status_Unknown;
      case 1: return Status_Start;
      case 2: return Status_Stop;
      case 3: return Status_Playing;
      case 4: return Status_Pausing;
      case 5: return Status_Loading;
      default: return null;
    }
  }

  private static final class ProtoAdapter_MediaStatus extends EnumAdapter<MediaStatus> {
    ProtoAdapter_MediaStatus() {
      super(MediaStatus.class);
    }

    @Override
    protected MediaStatus fromValue(int value) {
      return MediaStatus.fromValue(value);
    }
  }
}

/*
 * Maps four scene-room-kind constants to fixed protobuf integer values and back, and gives Wire an
 * adapter that decodes through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SceneRoomType implements WireEnum {
  /**
   * 占位
   */
  SceneRoomTypeUnknown(0),

  /**
   * 普通老房间
   */
  SceneRoomTypeCommonOldRoom(1),

  /**
   * 老房间 rollback
   */
  SceneRoomTypeSceneRollbackRoom(2),

  /**
   * 新房间
   */
  SceneRoomTypeSceneNewRoom(3);

  public static final ProtoAdapter<SceneRoomType> ADAPTER = new ProtoAdapter_SceneRoomType();

  private final int value;

  SceneRoomType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SceneRoomType fromValue(int value) {
    // Numbers outside 0 to 3 give null; for example fromValue(4) returns null and the adapter
    // reports an unknown constant.
    switch (value) {
      case 0: return SceneRoomTypeUnknown;
      case 1: return SceneRoomTypeCommonOldRoom;
      case 2: return SceneRoomTypeSceneRollbackRoom;
      case 3: return SceneRoomTypeSceneNewRoom;
      default: return null;
    }
  }

  private static final class ProtoAdapter_SceneRoomType extends EnumAdapter<SceneRoomType> {
    ProtoAdapter_SceneRoomType() {
      super(SceneRoomType.class);
    }

    @Override
    protected SceneRoomType fromValue(int value) {
      return SceneRoomType.fromValue(value);
    }
  }
}

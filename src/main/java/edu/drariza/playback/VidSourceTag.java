/*
 * Lists the source kinds a video stream can be tagged with and gives each its protobuf enum
 * number; ADAPTER reads and writes these numbers through fromValue.
 */
package edu.drariza.playback;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VidSourceTag implements WireEnum {
  VidSourceTagUnknown(0),

  VidSourceTagTeacher(1),

  VidSourceTagStudent(2),

  /**
   * 连麦舞台
   */
  VidSourceTagStage(3),

  /**
   * 连麦普通视频
   */
  VidSourceTagLinkMic(4),

  VidSourceTagCollectiveSpeech(5),

  VidSourceTagPrivateLinkMic(6);

  public static final ProtoAdapter<VidSourceTag> ADAPTER = new ProtoAdapter_VidSourceTag();

  /**
   * This number is what goes on the wire, and fromValue must map each number back to the same
   * constant.
   */
  private final int value;

  VidSourceTag(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 6, which the adapter treats as an unknown constant;
   * VideoInfo's decoder then keeps such a number as an unknown field.
   */
  public static VidSourceTag fromValue(int value) {
    switch (value) {
      case 0: return VidSourceTagUnknown;
      case 1: return VidSourceTagTeacher;
      case 2: return VidSourceTagStudent;
      case 3: return VidSourceTagStage;
      case 4: return VidSourceTagLinkMic;
      case 5: return VidSourceTagCollectiveSpeech;
      case 6: return VidSourceTagPrivateLinkMic;
      default: return null;
    }
  }

  private static final class ProtoAdapter_VidSourceTag extends EnumAdapter<VidSourceTag> {
    ProtoAdapter_VidSourceTag() {
      super(VidSourceTag.class);
    }

    @Override
    protected VidSourceTag fromValue(int value) {
      return VidSourceTag.fromValue(value);
    }
  }
}

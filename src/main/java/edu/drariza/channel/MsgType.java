/*
 * Enum of message kinds with fixed integer wire values 0 through 32, used to convert between
 * protobuf enum numbers and Java constants. fromValue maps a number back to its constant, and
 * ADAPTER plugs that lookup into Wire's enum codec, which writes getValue() as a varint.
 */
package edu.drariza.channel;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MsgType implements WireEnum {
  BallotStatistic(0),

  Board(1),

  CallOne(2),

  CapturePhoto(3),

  ClearHandUp(4),

  DarkRoom(5),

  Fsm(6),

  FsmVersion(7),

  HandUp(8),

  InteractiveEvent(9),

  InteractiveStatus(10),

  KickOut(11),

  Message(12),

  Player(13),

  SignStatistic(14),

  Stimulate(15),

  StimulateToAll(16),

  StimulateToOne(17),

  StudentList(18),

  TeamChat(19),

  TeamRound(20),

  Trace(21),

  UpdateEquipment(22),

  UploadImg(23),

  UploadPage(24),

  UserCameraOrMicrophoneStateChange(25),

  UserFallback(26),

  UserListV2(27),

  UserState(28),

  UserStateVersion(29),

  UserStreamModeChange(30),

  UserWindowModeChange(31),

  GestureBannerInfo(32);

  public static final ProtoAdapter<MsgType> ADAPTER = new ProtoAdapter_MsgType();

  /**
   * The wire number; it must match the fromValue case that returns this constant, or the value
   * will not survive encode followed by decode.
   */
  private final int value;

  MsgType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Switch over the contiguous numbers 0 to 32; any other number, negatives included, returns null
   * instead of throwing. Example: 12 returns Message, 33 returns null.
   */
  public static MsgType fromValue(int value) {
    switch (value) {
      case 0: return BallotStatistic;
      case 1: return Board;
      case 2: return CallOne;
      case 3: return CapturePhoto;
      case 4: return ClearHandUp;
      case 5: return DarkRoom;
      case 6: return Fsm;
      case 7: return FsmVersion;
      case 8: return HandUp;
      case 9: return InteractiveEvent;
      case 10: return InteractiveStatus;
      case 11: return KickOut;
      case 12: return Message;
      case 13: return Player;
      case 14: return SignStatistic;
      case 15: return Stimulate;
      case 16: return StimulateToAll;
      case 17: return StimulateToOne;
      case 18: return StudentList;
      case 19: return TeamChat;
      case 20: return TeamRound;
      case 21: return Trace;
      case 22: return UpdateEquipment;
      case 23: return UploadImg;
      case 24: return UploadPage;
      case 25: return UserCameraOrMicrophoneStateChange;
      case 26: return UserFallback;
      case 27: return UserListV2;
      case 28: return UserState;
      case 29: return UserStateVersion;
      case 30: return UserStreamModeChange;
      case 31: return UserWindowModeChange;
      case 32: return GestureBannerInfo;
      default: return null;
    }
  }

  private static final class ProtoAdapter_MsgType extends EnumAdapter<MsgType> {
    ProtoAdapter_MsgType() {
      super(MsgType.class);
    }

    /**
     * Wire's EnumAdapter calls this during decode and raises
     * ProtoAdapter.EnumConstantNotFoundException when it returns null, so a decoder reading a
     * MsgType field must catch that to keep unknown numbers.
     */
    @Override
    protected MsgType fromValue(int value) {
      return MsgType.fromValue(value);
    }
  }
}

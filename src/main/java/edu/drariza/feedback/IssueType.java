/*
 * Maps each feedback issue kind to a fixed protobuf number and back, so issue kinds can travel
 * inside Wire messages. Numbers in the 100s are teacher-side issues and numbers in the 200s are
 * student-side ones, with ten-wide bands per category inside each. getValue supplies the number
 * for encoding, and fromValue and the nested adapter turn a number back into a constant.
 */
package edu.drariza.feedback;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum IssueType implements WireEnum {
  IssueTypeUnknown(0),

  /**
   * 教师侧问题
   * 课堂质量异常 111-120
   */
  TeacherCantHearStudent(111),

  TeacherRaiseStudentCantHearTeacher(112),

  StudentAudioLag(113),

  StudentAudioNoise(114),

  StudentAudioEcho(115),

  TeacherCantSeeStudent(121),

  StudentVideoLag(122),

  StudentVideoCrash(123),

  /**
   * 课堂功能异常 131-140
   */
  TeacherRaiseStudentCantSeeCourseware(131),

  TeacherRaiseStudentCantSeeOrHearAnimation(132),

  TeacherRaiseStudentCantUseMagicWand(133),

  /**
   * 学生侧问题
   * 课堂质量异常 211-220
   */
  StudentRaiseStudentCantHearTeacher(211),

  StudentRaiseTeacherCantHearStudent(212),

  TeacherAudioLag(213),

  TeacherAudioEcho(214),

  StudentCantSeeTeacher(221),

  TeacherVideoLag(222),

  /**
   * 课堂功能异常 231-240
   */
  StudentRaiseStudentCantSeeCourseware(231),

  StudentRaiseStudentCantSeeOrHearAnimation(232),

  StudentRaiseStudentCantUseMagicWand(233),

  /**
   * 设备检测失败 241-250
   */
  NetworkDetectFailed(241),

  CameraDetectFailed(242),

  MicrophoneDetectFailed(243),

  VideoPlayDetectFailed(244),

  /**
   * 其他 299
   */
  StudentRaiseOthers(299);

  public static final ProtoAdapter<IssueType> ADAPTER = new ProtoAdapter_IssueType();

  /**
   * This number, not ordinal(), is what goes on the wire, so renumbering a constant breaks reading
   * data already encoded.
   */
  private final int value;

  /**
   * Any number without a case returns null, including gaps inside a band; 243 gives
   * MicrophoneDetectFailed and 116 gives null. A new constant needs its own case here too, or its
   * number decodes as unknown.
   */
  public static IssueType fromValue(int value) {
    switch (value) {
      case 0: return IssueTypeUnknown;
      case 111: return TeacherCantHearStudent;
      case 112: return TeacherRaiseStudentCantHearTeacher;
      case 113: return StudentAudioLag;
      case 114: return StudentAudioNoise;
      case 115: return StudentAudioEcho;
      case 121: return TeacherCantSeeStudent;
      case 122: return StudentVideoLag;
      case 123: return StudentVideoCrash;
      case 131: return TeacherRaiseStudentCantSeeCourseware;
      case 132: return TeacherRaiseStudentCantSeeOrHearAnimation;
      case 133: return TeacherRaiseStudentCantUseMagicWand;
      case 211: return StudentRaiseStudentCantHearTeacher;
      case 212: return StudentRaiseTeacherCantHearStudent;
      case 213: return TeacherAudioLag;
      case 214: return TeacherAudioEcho;
      case 221: return StudentCantSeeTeacher;
      case 222: return TeacherVideoLag;
      case 231: return StudentRaiseStudentCantSeeCourseware;
      case 232: return StudentRaiseStudentCantSeeOrHearAnimation;
      case 233: return StudentRaiseStudentCantUseMagicWand;
      case 241: return NetworkDetectFailed;
      case 242: return CameraDetectFailed;
      case 243: return MicrophoneDetectFailed;
      case 244: return VideoPlayDetectFailed;
      case 299: return StudentRaiseOthers;
      default: return null;
    }
  }

  private IssueType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_IssueType extends EnumAdapter<IssueType> {
    ProtoAdapter_IssueType() {
      super(IssueType.class);
    }

    @Override
    protected IssueType fromValue(int value) {
      // EnumAdapter calls this during decode and turns a null result into an
      // EnumConstantNotFoundException carrying the raw number, which a message decoder can catch
      // to keep the value as an unknown field.
      return IssueType.fromValue(value);
    }
  }
}

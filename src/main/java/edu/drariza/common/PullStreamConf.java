/*
 * Holds four boolean switches, video and audio pulling for the teacher and for the student, as one
 * immutable protobuf message that Wire can encode, decode and parcel on Android. Builder starts
 * every switch at false from the DEFAULT_ constants, build() snapshots them with any unknown
 * fields, and newBuilder copies a message back into a builder so it can be changed. The nested
 * adapter writes tags 1 to 4 as varint booleans and reads them back into a fresh Builder, so any
 * tag missing from the input stays false. Unrecognized tags are carried along as unknown bytes and
 * written out again after the known fields.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PullStreamConf extends AndroidMessage<PullStreamConf, PullStreamConf.Builder> {
  /**
   * Must stay above CREATOR, since static fields initialize in order and newCreator needs the
   * adapter already set.
   */
  public static final ProtoAdapter<PullStreamConf> ADAPTER = new ProtoAdapter_PullStreamConf();

  public static final Parcelable.Creator<PullStreamConf> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These serve only as the Builder's starting values; a field can still be null if the
   * constructor or a setter is given null.
   */
  public static final Boolean DEFAULT_TEACHER_PULL_VIDEO = false;

  public static final Boolean DEFAULT_TEACHER_PULL_AUDIO = false;

  public static final Boolean DEFAULT_STUDENT_PULL_VIDEO = false;

  public static final Boolean DEFAULT_STUDENT_PULL_AUDIO = false;

  /**
   * Boxed so that null can mean absent: a null is skipped on encode, adds 0 to the hash and is
   * left out of toString.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean teacher_pull_video;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean teacher_pull_audio;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean student_pull_video;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean student_pull_audio;

  public PullStreamConf(Boolean teacher_pull_video, Boolean teacher_pull_audio,
      Boolean student_pull_video, Boolean student_pull_audio) {
    // Passes ByteString.EMPTY, so a message built this way has no unknown bytes.
    this(teacher_pull_video, teacher_pull_audio, student_pull_video, student_pull_audio, ByteString.EMPTY);
  }

  public PullStreamConf(Boolean teacher_pull_video, Boolean teacher_pull_audio,
      Boolean student_pull_video, Boolean student_pull_audio, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.teacher_pull_video = teacher_pull_video;
    this.teacher_pull_audio = teacher_pull_audio;
    this.student_pull_video = student_pull_video;
    this.student_pull_audio = student_pull_audio;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.teacher_pull_video = teacher_pull_video;
    builder.teacher_pull_audio = teacher_pull_audio;
    builder.student_pull_video = student_pull_video;
    builder.student_pull_audio = student_pull_audio;
    // Unknown bytes are carried into the builder so that build() on an unchanged copy gives an
    // equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PullStreamConf)) return false;
    PullStreamConf o = (PullStreamConf) other;
    // Unknown bytes count toward equality, and Internal.equals treats two nulls as equal while
    // null and false differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(teacher_pull_video, o.teacher_pull_video)
        && Internal.equals(teacher_pull_audio, o.teacher_pull_audio)
        && Internal.equals(student_pull_video, o.student_pull_video)
        && Internal.equals(student_pull_audio, o.student_pull_audio);
  }

  @Override
  public int hashCode() {
    // The cached hash is recomputed only while it is 0; each step multiplies by 37 and adds 1237
    // for false, 1231 for true or 0 for null, so null and false give different hashes.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (teacher_pull_video != null ? teacher_pull_video.hashCode() : 0);
      result = result * 37 + (teacher_pull_audio != null ? teacher_pull_audio.hashCode() : 0);
      result = result * 37 + (student_pull_video != null ? student_pull_video.hashCode() : 0);
      result = result * 37 + (student_pull_audio != null ? student_pull_audio.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (teacher_pull_video != null) builder.append(", teacher_pull_video=").append(teacher_pull_video);
    if (teacher_pull_audio != null) builder.append(", teacher_pull_audio=").append(teacher_pull_audio);
    if (student_pull_video != null) builder.append(", student_pull_video=").append(student_pull_video);
    if (student_pull_audio != null) builder.append(", student_pull_audio=").append(student_pull_audio);
    // Only non-null fields appear; for example, with only teacher_pull_audio set to true the
    // result is PullStreamConf{teacher_pull_audio=true}, and with none set it is PullStreamConf{}.
    return builder.replace(0, 2, "PullStreamConf{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PullStreamConf, Builder> {
    public Boolean teacher_pull_video;

    public Boolean teacher_pull_audio;

    public Boolean student_pull_video;

    public Boolean student_pull_audio;

    /**
     * decode starts from this constructor, so any of the four tags absent from the input yields
     * false rather than null.
     */
    public Builder() {
      teacher_pull_video = DEFAULT_TEACHER_PULL_VIDEO;
      teacher_pull_audio = DEFAULT_TEACHER_PULL_AUDIO;
      student_pull_video = DEFAULT_STUDENT_PULL_VIDEO;
      student_pull_audio = DEFAULT_STUDENT_PULL_AUDIO;
    }

    public Builder teacher_pull_video(Boolean teacher_pull_video) {
      this.teacher_pull_video = teacher_pull_video;
      return this;
    }

    public Builder teacher_pull_audio(Boolean teacher_pull_audio) {
      this.teacher_pull_audio = teacher_pull_audio;
      return this;
    }

    public Builder student_pull_video(Boolean student_pull_video) {
      this.student_pull_video = student_pull_video;
      return this;
    }

    public Builder student_pull_audio(Boolean student_pull_audio) {
      this.student_pull_audio = student_pull_audio;
      return this;
    }

    @Override
    public PullStreamConf build() {
      // buildUnknownFields returns the bytes gathered through addUnknownFields, which decode fills
      // at its end.
      return new PullStreamConf(teacher_pull_video, teacher_pull_audio, student_pull_video, student_pull_audio, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PullStreamConf extends ProtoAdapter<PullStreamConf> {
    public ProtoAdapter_PullStreamConf() {
      // LENGTH_DELIMITED because the message is written as a length and then its bytes when it is
      // nested in another message.
      super(FieldEncoding.LENGTH_DELIMITED, PullStreamConf.class);
    }

    @Override
    public int encodedSize(PullStreamConf value) {
      // Each non-null switch costs 2 bytes (a 1-byte key and a 1-byte value), so four set switches
      // give 8 plus the unknown bytes; this must agree with encode or the length prefixes go
      // wrong.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.teacher_pull_video)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.teacher_pull_audio)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.student_pull_video)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.student_pull_audio)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PullStreamConf value) throws IOException {
      // Fields go out in tag order with nulls skipped, and the unknown bytes are appended raw at
      // the end.
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.teacher_pull_video);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.teacher_pull_audio);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.student_pull_video);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.student_pull_audio);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PullStreamConf decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until -1 marks the end of this message's bytes; if a tag repeats, its last
      // value overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.teacher_pull_video(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.teacher_pull_audio(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.student_pull_video(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.student_pull_audio(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Any tag other than 1 to 4 is buffered as unknown rather than dropped, so re-encoding
            // keeps it.
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown bytes must be attached before build(), because build() reads them from the
      // builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PullStreamConf redact(PullStreamConf value) {
      // No switch is marked redacted, so only the unknown bytes are dropped and all four values
      // are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

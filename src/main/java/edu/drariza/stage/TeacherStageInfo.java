/*
 * Pairs a teacher identifier string with a StagePosition as a Wire protobuf message that can also
 * be parcelled on Android. Encoding writes the string as tag 1 and the position as nested tag 2,
 * which in turn nests two StagePoint messages, and then appends any unknown bytes. Decoding walks
 * the same chain of adapters. Redaction keeps teacher_id but goes down into the position to drop
 * unknown fields at every level.
 */
package edu.drariza.stage;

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

public final class TeacherStageInfo extends AndroidMessage<TeacherStageInfo, TeacherStageInfo.Builder> {
  public static final ProtoAdapter<TeacherStageInfo> ADAPTER = new ProtoAdapter_TeacherStageInfo();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<TeacherStageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Builder starts teacher_id from this constant. position has no default, so a decoded message
   * without tag 2 has a null position.
   */
  public static final String DEFAULT_TEACHER_ID = "";

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String teacher_id;

  @WireField(
      adapter = "edu.drariza.stage.StagePosition#ADAPTER",
      tag = 2
  )
  public final StagePosition position;

  public TeacherStageInfo(String teacher_id, StagePosition position) {
    this(teacher_id, position, ByteString.EMPTY);
  }

  /**
   * Nothing is checked here, so either field may be null when the object is built directly.
   */
  public TeacherStageInfo(String teacher_id, StagePosition position, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.teacher_id = teacher_id;
    this.position = position;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.teacher_id = teacher_id;
    builder.position = position;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TeacherStageInfo)) return false;
    TeacherStageInfo o = (TeacherStageInfo) other;
    // Position comparison goes down through StagePosition and StagePoint equality, with unknown
    // fields included at each level.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(teacher_id, o.teacher_id)
        && Internal.equals(position, o.position);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and a computed 0 is recomputed on each
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (teacher_id != null ? teacher_id.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (teacher_id != null) builder.append(", teacher_id=").append(teacher_id);
    if (position != null) builder.append(", position=").append(position);
    // With both fields null the buffer is empty, and replace yields TeacherStageInfo{}.
    return builder.replace(0, 2, "TeacherStageInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_TeacherStageInfo extends ProtoAdapter<TeacherStageInfo> {
    ProtoAdapter_TeacherStageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, TeacherStageInfo.class);
    }

    @Override
    public int encodedSize(TeacherStageInfo value) {
      // The nested position's size covers its whole subtree, corners included, plus its own tag
      // and length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.teacher_id)
          + StagePosition.ADAPTER.encodedSizeWithTag(2, value.position)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TeacherStageInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.teacher_id);
      StagePosition.ADAPTER.encodeWithTag(writer, 2, value.position);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TeacherStageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.teacher_id(ProtoAdapter.STRING.decode(reader)); break;
          // A second tag 2 replaces the earlier position instead of merging into it.
          case 2: builder.position(StagePosition.ADAPTER.decode(reader)); break;
          default: {
            // Skipped tags are stored and attached to the builder after the loop, so they survive
            // a decode and re-encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TeacherStageInfo redact(TeacherStageInfo value) {
      Builder builder = value.newBuilder();
      // Only the position is redacted, and teacher_id is kept as it is.
      if (builder.position != null) builder.position = StagePosition.ADAPTER.redact(builder.position);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TeacherStageInfo, Builder> {
    public String teacher_id;

    public StagePosition position;

    public Builder() {
      // position is left null, so build() without a position call gives a message with no
      // position.
      this.teacher_id = DEFAULT_TEACHER_ID;
    }

    public Builder teacher_id(String teacher_id) {
      this.teacher_id = teacher_id;
      return this;
    }

    public Builder position(StagePosition position) {
      this.position = position;
      return this;
    }

    @Override
    public TeacherStageInfo build() {
      return new TeacherStageInfo(teacher_id, position, super.buildUnknownFields());
    }
  }
}

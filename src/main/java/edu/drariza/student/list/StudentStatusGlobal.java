/*
 * Holds a chat, an audio and a video StatusType as an immutable Wire protobuf message that can
 * also travel through an Android Parcel via CREATOR. Builder gathers field values and build()
 * passes them to the four-argument constructor, while newBuilder() turns an instance back into a
 * Builder so a changed copy can be made. The nested adapter writes fields 1 to 3 and then any
 * retained unknown bytes, and reads them back into a Builder whose defaults are StatusTypeUnknown.
 * A decoded message therefore never has null fields, even though the constructors accept null.
 */
package edu.drariza.student.list;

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

public final class StudentStatusGlobal extends AndroidMessage<StudentStatusGlobal, StudentStatusGlobal.Builder> {
  /**
   * ADAPTER must stay above CREATOR: static fields initialise in textual order, so if CREATOR came
   * first, newCreator would receive a null adapter.
   */
  public static final ProtoAdapter<StudentStatusGlobal> ADAPTER = new ProtoAdapter_StudentStatusGlobal();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<StudentStatusGlobal> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final StatusType DEFAULT_CHAT_STATUS = StatusType.StatusTypeUnknown;

  public static final StatusType DEFAULT_AUDIO_STATUS = StatusType.StatusTypeUnknown;

  public static final StatusType DEFAULT_VIDEO_STATUS = StatusType.StatusTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType chat_status;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType audio_status;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType video_status;

  public StudentStatusGlobal(StatusType chat_status, StatusType audio_status, StatusType video_status) {
    this(chat_status, audio_status, video_status, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps the bytes of tags this class does not know, so re-encoding a decoded
   * message carries them through unchanged; equals and hashCode include them as well.
   */
  public StudentStatusGlobal(StatusType chat_status, StatusType audio_status, StatusType video_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.chat_status = chat_status;
    this.audio_status = audio_status;
    this.video_status = video_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.chat_status = chat_status;
    builder.audio_status = audio_status;
    builder.video_status = video_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StudentStatusGlobal)) return false;
    StudentStatusGlobal o = (StudentStatusGlobal) other;
    // Two messages with equal statuses but different retained unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(chat_status, o.chat_status)
        && Internal.equals(audio_status, o.audio_status)
        && Internal.equals(video_status, o.video_status);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field is a cache where 0 means not yet computed; a real result of 0
    // is simply recomputed on each call, and because the fields are final the cached value never
    // goes stale.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field contributes 0, so with all three statuses null the result is h*37*37*37,
      // where h is the unknown-fields hash.
      result = result * 37 + (chat_status != null ? chat_status.hashCode() : 0);
      result = result * 37 + (audio_status != null ? audio_status.hashCode() : 0);
      result = result * 37 + (video_status != null ? video_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Example: with only audio_status set to S the buffer holds ", audio_status=S", and the
    // replace below swaps the leading ", " for the prefix, giving
    // StudentStatusGlobal{audio_status=S}.
    if (chat_status != null) builder.append(", chat_status=").append(chat_status);
    if (audio_status != null) builder.append(", audio_status=").append(audio_status);
    if (video_status != null) builder.append(", video_status=").append(video_status);
    // With every field null the buffer is empty; replace clamps its end to the length, so the
    // result is StudentStatusGlobal{}.
    return builder.replace(0, 2, "StudentStatusGlobal{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StudentStatusGlobal, Builder> {
    public StatusType chat_status;

    public StatusType audio_status;

    public StatusType video_status;

    /**
     * These defaults differ from the constructors, which accept null, so anything built or decoded
     * through a Builder starts with StatusTypeUnknown in each field.
     */
    public Builder() {
      chat_status = StatusType.StatusTypeUnknown;
      audio_status = StatusType.StatusTypeUnknown;
      video_status = StatusType.StatusTypeUnknown;
    }

    public Builder chat_status(StatusType chat_status) {
      this.chat_status = chat_status;
      return this;
    }

    public Builder audio_status(StatusType audio_status) {
      this.audio_status = audio_status;
      return this;
    }

    public Builder video_status(StatusType video_status) {
      this.video_status = video_status;
      return this;
    }

    @Override
    public StudentStatusGlobal build() {
      // buildUnknownFields collects the bytes added through addUnknownField or addUnknownFields
      // during decode or newBuilder.
      return new StudentStatusGlobal(chat_status, audio_status, video_status, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StudentStatusGlobal extends ProtoAdapter<StudentStatusGlobal> {
    public ProtoAdapter_StudentStatusGlobal() {
      super(FieldEncoding.LENGTH_DELIMITED, StudentStatusGlobal.class);
    }

    @Override
    public int encodedSize(StudentStatusGlobal value) {
      // Must match encode field for field, because Wire uses this size as the length prefix when
      // the message is nested; changing one method without the other corrupts the output.
      return StatusType.ADAPTER.encodedSizeWithTag(1, value.chat_status)
          + StatusType.ADAPTER.encodedSizeWithTag(2, value.audio_status)
          + StatusType.ADAPTER.encodedSizeWithTag(3, value.video_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StudentStatusGlobal value) throws IOException {
      // Fields go out in tag order and are followed by the raw unknown bytes; Wire writes nothing
      // for a field whose value is null.
      StatusType.ADAPTER.encodeWithTag(writer, 1, value.chat_status);
      StatusType.ADAPTER.encodeWithTag(writer, 2, value.audio_status);
      StatusType.ADAPTER.encodeWithTag(writer, 3, value.video_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StudentStatusGlobal decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs beginMessage with endMessageAndGetUnknownFields, and the loop runs until
      // nextTag returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A number with no StatusType constant makes the enum adapter throw. Its raw value is
            // then kept as a varint unknown field under the same tag so it survives re-encoding,
            // and chat_status keeps its earlier value, which is StatusTypeUnknown unless a
            // previous tag 1 set it.
            try {
              builder.chat_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.audio_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.video_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognised tags are consumed here and their bytes gathered by the reader;
            // endMessageAndGetUnknownFields returns them below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Bytes gathered by the reader are appended after any that the catch blocks above already
      // added.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StudentStatusGlobal redact(StudentStatusGlobal value) {
      // Only unknown bytes are dropped; the three statuses are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

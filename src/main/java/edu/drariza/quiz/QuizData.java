/*
 * Defines a minimal protobuf message that carries only a quiz identifier under tag 1, built on
 * Wire and also passable as an Android Parcelable. The private adapter encodes the identifier and
 * then any preserved unknown bytes, and decodes by filling a Builder. Tags other than 1 are kept
 * as unknown fields for re-encoding, and redact() removes only those unknown bytes.
 */
package edu.drariza.quiz;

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

public final class QuizData extends AndroidMessage<QuizData, QuizData.Builder> {
  public static final ProtoAdapter<QuizData> ADAPTER = new ProtoAdapter_QuizData();

  public static final Parcelable.Creator<QuizData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Applied only by Builder(), so a decoded QuizData whose input has no tag 1 gets an empty id
   * rather than null.
   */
  public static final String DEFAULT_QUIZ_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  public QuizData(String quiz_id) {
    this(quiz_id, ByteString.EMPTY);
  }

  /**
   * unknownFields carries bytes of tags other than 1 from decoding, so they are written back on
   * encode.
   */
  public QuizData(String quiz_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuizData)) return false;
    QuizData o = (QuizData) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id);
  }

  @Override
  public int hashCode() {
    // Cached after the first call, with 0 meaning not yet computed; the result combines the
    // unknown bytes' hash with quiz_id's, or with 0 for a null id.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    // A null id gives "QuizData{}", and id "q1" gives "QuizData{quiz_id=q1}".
    return builder.replace(0, 2, "QuizData{").append('}').toString();
  }

  private static final class ProtoAdapter_QuizData extends ProtoAdapter<QuizData> {
    public ProtoAdapter_QuizData() {
      super(FieldEncoding.LENGTH_DELIMITED, QuizData.class);
    }

    @Override
    public int encodedSize(QuizData value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuizData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuizData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag() returns -1; if tag 1 occurs twice, the later value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Bytes collected for unmodelled tags are attached before build(), so re-encoding reproduces
      // them.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuizData redact(QuizData value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are removed; quiz_id passes through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<QuizData, Builder> {
    public String quiz_id;

    public Builder() {
      quiz_id = DEFAULT_QUIZ_ID;
    }

    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    @Override
    public QuizData build() {
      // The accumulated unknown bytes go into the new message along with the id.
      return new QuizData(quiz_id, super.buildUnknownFields());
    }
  }
}

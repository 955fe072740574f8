/*
 * Declares no fields, so a message's whole content is whatever unknown-field bytes it carries, and
 * an empty instance serves as a signal with no payload. Decoding collects every tag as unknown,
 * and encoding writes those bytes back unchanged. Equality and hashing depend only on those bytes.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class TeacherOutRoomNotification
    extends AndroidMessage<TeacherOutRoomNotification, TeacherOutRoomNotification.Builder> {

  public static final ProtoAdapter<TeacherOutRoomNotification> ADAPTER = new ProtoAdapter_TeacherOutRoomNotification();

  public static final Parcelable.Creator<TeacherOutRoomNotification> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Empty payload, which encodes to zero bytes.
   */
  public TeacherOutRoomNotification() {
    this(ByteString.EMPTY);
  }

  public TeacherOutRoomNotification(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TeacherOutRoomNotification)) return false;
    TeacherOutRoomNotification o = (TeacherOutRoomNotification) other;
    // Two instances are equal exactly when their unknown bytes match, so all empty instances are
    // equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Not cached; it is simply the hash of the unknown bytes.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is empty, so replace just inserts the name and the result is always
    // TeacherOutRoomNotification{}.
    return builder.replace(0, 2, "TeacherOutRoomNotification{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<TeacherOutRoomNotification, Builder> {
    @Override
    public TeacherOutRoomNotification build() {
      return new TeacherOutRoomNotification(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TeacherOutRoomNotification extends ProtoAdapter<TeacherOutRoomNotification> {
    public ProtoAdapter_TeacherOutRoomNotification() {
      super(FieldEncoding.LENGTH_DELIMITED, TeacherOutRoomNotification.class);
    }

    @Override
    public int encodedSize(TeacherOutRoomNotification value) {
      // The size is the raw unknown byte count, which is zero for an empty instance.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TeacherOutRoomNotification value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TeacherOutRoomNotification decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag falls through to default, so no tag is ever interpreted.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TeacherOutRoomNotification redact(TeacherOutRoomNotification value) {
      Builder builder = value.newBuilder();
      // Once unknown fields are cleared nothing remains, so redaction always returns an empty
      // instance.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

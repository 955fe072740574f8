/*
 * Pairs a FeedbackStatus at tag 1 with a UserRoomRole promoter at tag 2 in an immutable protobuf
 * message that can also be passed through Android Parcels via CREATOR. The nested adapter encodes
 * both enums followed by retained unknown bytes. On decode it fills a Builder whose fields start
 * at the two Unknown constants. An enum number the adapters cannot map is kept as an unknown field
 * rather than failing the decode. newBuilder and build move values between the message and the
 * Builder for edits.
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

public final class UserFeedbackStatus extends AndroidMessage<UserFeedbackStatus, UserFeedbackStatus.Builder> {
  public static final ProtoAdapter<UserFeedbackStatus> ADAPTER = new ProtoAdapter_UserFeedbackStatus();

  public static final Parcelable.Creator<UserFeedbackStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match the values the Builder starts with, so a decoded message missing a tag
   * holds them rather than null.
   */
  public static final FeedbackStatus DEFAULT_FEEDBACK_STATUS = FeedbackStatus.FeedbackStatusUnknown;

  public static final UserRoomRole DEFAULT_PROMOTER = UserRoomRole.UserRoomRoleUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.FeedbackStatus#ADAPTER"
  )
  public final FeedbackStatus feedback_status;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserRoomRole#ADAPTER"
  )
  public final UserRoomRole promoter;

  public UserFeedbackStatus(FeedbackStatus feedback_status, UserRoomRole promoter) {
    this(feedback_status, promoter, ByteString.EMPTY);
  }

  /**
   * unknownFields holds bytes of tags, or enum numbers, that decoding could not map. They are kept
   * so that re-encoding reproduces the input.
   */
  public UserFeedbackStatus(FeedbackStatus feedback_status, UserRoomRole promoter, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.feedback_status = feedback_status;
    this.promoter = promoter;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.feedback_status = feedback_status;
    builder.promoter = promoter;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserFeedbackStatus)) return false;
    UserFeedbackStatus o = (UserFeedbackStatus) other;
    // Retained unknown bytes count toward equality as well as the two enum fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(feedback_status, o.feedback_status)
        && Internal.equals(promoter, o.promoter);
  }

  @Override
  public int hashCode() {
    // The cached value 0 means the hash has not been computed. The result is ((u*37)+f)*37+p,
    // where a null field contributes 0. A hash that truly equals 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (feedback_status != null ? feedback_status.hashCode() : 0);
      result = result * 37 + (promoter != null ? promoter.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (feedback_status != null) builder.append(", feedback_status=").append(feedback_status);
    if (promoter != null) builder.append(", promoter=").append(promoter);
    // The first ", " is replaced by the class name. With both fields set this gives
    // "UserFeedbackStatus{feedback_status=A, promoter=B}", and with neither set it gives
    // "UserFeedbackStatus{}".
    return builder.replace(0, 2, "UserFeedbackStatus{").append('}').toString();
  }

  private static final class ProtoAdapter_UserFeedbackStatus extends ProtoAdapter<UserFeedbackStatus> {
    public ProtoAdapter_UserFeedbackStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, UserFeedbackStatus.class);
    }

    @Override
    public int encodedSize(UserFeedbackStatus value) {
      // Each encodedSizeWithTag covers its tag and varint. The total must match what encode
      // writes, including the unknown bytes appended at the end.
      return FeedbackStatus.ADAPTER.encodedSizeWithTag(1, value.feedback_status)
          + UserRoomRole.ADAPTER.encodedSizeWithTag(2, value.promoter)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserFeedbackStatus value) throws IOException {
      FeedbackStatus.ADAPTER.encodeWithTag(writer, 1, value.feedback_status);
      UserRoomRole.ADAPTER.encodeWithTag(writer, 2, value.promoter);
      // Known fields go out in tag order, and retained unknown bytes are written last.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserFeedbackStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.feedback_status(FeedbackStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmapped status number is stored as a VARINT unknown field under tag 1, while
              // feedback_status keeps FeedbackStatusUnknown. Re-encoding then writes the original
              // number back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.promoter(UserRoomRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The same applies to tag 2: an unmapped role number is kept under tag 2, and
              // promoter stays UserRoomRoleUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is buffered by the reader and recovered through
            // endMessageAndGetUnknownFields once the loop ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserFeedbackStatus redact(UserFeedbackStatus value) {
      Builder builder = value.newBuilder();
      // Redaction clears only the unknown fields; both enum values stay as they were.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserFeedbackStatus, Builder> {
    public FeedbackStatus feedback_status;

    public UserRoomRole promoter;

    public Builder() {
      // Starting both fields at their Unknown constants means a Builder that is never given a
      // value still builds a message with non-null fields.
      feedback_status = FeedbackStatus.FeedbackStatusUnknown;
      promoter = UserRoomRole.UserRoomRoleUnknown;
    }

    public Builder feedback_status(FeedbackStatus feedback_status) {
      this.feedback_status = feedback_status;
      return this;
    }

    public Builder promoter(UserRoomRole promoter) {
      this.promoter = promoter;
      return this;
    }

    @Override
    public UserFeedbackStatus build() {
      // buildUnknownFields gathers everything added through addUnknownField and addUnknownFields,
      // including unmapped enum numbers, into the message.
      return new UserFeedbackStatus(feedback_status, promoter, super.buildUnknownFields());
    }
  }
}

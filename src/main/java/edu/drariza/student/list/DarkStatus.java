/*
 * Defines an immutable protobuf message holding a DarkStatusType at tag 1 and a 64-bit leave time
 * at tag 2. Values are made through the nested Builder, and the nested adapter turns them to and
 * from bytes. Decoding fills a Builder tag by tag and then builds it. Encoding writes both fields
 * in tag order, followed by any unknown-field bytes kept from decoding.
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

public final class DarkStatus extends AndroidMessage<DarkStatus, DarkStatus.Builder> {
  public static final ProtoAdapter<DarkStatus> ADAPTER = new ProtoAdapter_DarkStatus();

  /**
   * Lets instances travel through Android Parcels, with ADAPTER doing the byte encoding and
   * decoding.
   */
  public static final Parcelable.Creator<DarkStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final DarkStatusType DEFAULT_DARK_STATUS_TYPE = DarkStatusType.DarkStatusTypeUnknown;

  public static final Long DEFAULT_LEAVE_DARK_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.student.list.DarkStatusType#ADAPTER"
  )
  public final DarkStatusType dark_status_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long leave_dark_time;

  public DarkStatus(DarkStatusType dark_status_type, Long leave_dark_time) {
    // Starts with no unknown fields, so it is not equal to a decoded copy that carried extra tags.
    this(dark_status_type, leave_dark_time, ByteString.EMPTY);
  }

  public DarkStatus(DarkStatusType dark_status_type, Long leave_dark_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.dark_status_type = dark_status_type;
    this.leave_dark_time = leave_dark_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.dark_status_type = dark_status_type;
    builder.leave_dark_time = leave_dark_time;
    // Carries the unknown-field bytes over, so a copy rebuilt from this Builder still re-encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DarkStatus)) return false;
    DarkStatus o = (DarkStatus) other;
    // Unknown fields take part in equality, so two messages with the same known values but
    // different extra bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(dark_status_type, o.dark_status_type)
        && Internal.equals(leave_dark_time, o.leave_dark_time);
  }

  @Override
  public int hashCode() {
    // Uses the inherited cached hashCode, where 0 means not yet computed; caching is sound because
    // all fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (dark_status_type != null ? dark_status_type.hashCode() : 0);
      result = result * 37 + (leave_dark_time != null ? leave_dark_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (dark_status_type != null) builder.append(", dark_status_type=").append(dark_status_type);
    if (leave_dark_time != null) builder.append(", leave_dark_time=").append(leave_dark_time);
    // Each present field adds a leading ", name=value", and replace(0, 2, ...) swaps the first ",
    // " for the class prefix. For example, type NotIn and time 5 give
    // DarkStatus{dark_status_type=DarkStatusTypeNotIn, leave_dark_time=5}. With both fields null
    // the buffer is empty, replace only inserts, and the result is DarkStatus{}.
    return builder.replace(0, 2, "DarkStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DarkStatus, Builder> {
    public DarkStatusType dark_status_type;

    public Long leave_dark_time;

    public Builder() {
      // Starts from the proto defaults, so a built message has non-null fields unless a setter is
      // given null.
      dark_status_type = DarkStatusType.DarkStatusTypeUnknown;
      leave_dark_time = 0L;
    }

    public Builder dark_status_type(DarkStatusType dark_status_type) {
      this.dark_status_type = dark_status_type;
      return this;
    }

    public Builder leave_dark_time(Long leave_dark_time) {
      this.leave_dark_time = leave_dark_time;
      return this;
    }

    @Override
    public DarkStatus build() {
      return new DarkStatus(dark_status_type, leave_dark_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DarkStatus extends ProtoAdapter<DarkStatus> {
    public ProtoAdapter_DarkStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, DarkStatus.class);
    }

    @Override
    public int encodedSize(DarkStatus value) {
      return DarkStatusType.ADAPTER.encodedSizeWithTag(1, value.dark_status_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.leave_dark_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DarkStatus value) throws IOException {
      DarkStatusType.ADAPTER.encodeWithTag(writer, 1, value.dark_status_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.leave_dark_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DarkStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields after the
      // loop; nextTag returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.dark_status_type(DarkStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no DarkStatusType constant is kept as an unknown varint under
              // tag 1 instead of failing. In that case dark_status_type keeps the Builder default
              // DarkStatusTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.leave_dark_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DarkStatus redact(DarkStatus value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; both known fields are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

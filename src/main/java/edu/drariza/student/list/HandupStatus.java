/*
 * Holds one immutable record of two StatusType values and a time string, and converts it to and
 * from protobuf bytes. Records come from the constructors, from Builder.build, or from
 * ADAPTER.decode, which fills a Builder tag by tag; newBuilder copies a record back into a Builder
 * for edits. ADAPTER also backs CREATOR, so parcelling uses the same encode and decode path. Enum
 * numbers that StatusType does not know are kept as unknown fields and are written back out on
 * encode.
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

public final class HandupStatus extends AndroidMessage<HandupStatus, HandupStatus.Builder> {
  /**
   * Must stay above CREATOR, which reads it. Static fields initialise in textual order, so moving
   * CREATOR above this line would pass null to newCreator.
   */
  public static final ProtoAdapter<HandupStatus> ADAPTER = new ProtoAdapter_HandupStatus();

  public static final Parcelable.Creator<HandupStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final StatusType DEFAULT_STATUS = StatusType.StatusTypeUnknown;

  public static final String DEFAULT_HANDUP_TIME = "";

  public static final StatusType DEFAULT_PICKUP_STATUS = StatusType.StatusTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType status;

  /**
   * 举手时间
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String handup_time;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType pickup_status;

  public HandupStatus(StatusType status, String handup_time, StatusType pickup_status) {
    this(status, handup_time, pickup_status, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, with no null check. equals, hashCode and toString therefore handle
   * null fields explicitly.
   */
  public HandupStatus(StatusType status, String handup_time, StatusType pickup_status,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status = status;
    this.handup_time = handup_time;
    this.pickup_status = pickup_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status = status;
    builder.handup_time = handup_time;
    builder.pickup_status = pickup_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HandupStatus)) return false;
    HandupStatus o = (HandupStatus) other;
    // Unknown fields take part in equality, so two records with the same three values but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(status, o.status)
        && Internal.equals(handup_time, o.handup_time)
        && Internal.equals(pickup_status, o.pickup_status);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
    // record whose hash really is 0 is recomputed on every call and gives the same answer each
    // time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (handup_time != null ? handup_time.hashCode() : 0);
      result = result * 37 + (pickup_status != null ? pickup_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (status != null) builder.append(", status=").append(status);
    if (handup_time != null) builder.append(", handup_time=").append(handup_time);
    if (pickup_status != null) builder.append(", pickup_status=").append(pickup_status);
    // Each present field adds a leading ", " and replacing the first two characters swaps that for
    // the prefix. With only status set to StatusTypeEnable, ", status=StatusTypeEnable" becomes
    // "HandupStatus{status=StatusTypeEnable}". With every field null, the empty builder yields
    // "HandupStatus{}".
    return builder.replace(0, 2, "HandupStatus{").append('}').toString();
  }

  private static final class ProtoAdapter_HandupStatus extends ProtoAdapter<HandupStatus> {
    public ProtoAdapter_HandupStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, HandupStatus.class);
    }

    @Override
    public int encodedSize(HandupStatus value) {
      // Must count exactly the bytes that encode writes, and a null field adds nothing. For
      // example, status StatusTypeEnable costs 2 bytes: one key byte for tag 1 and one byte for
      // the value 1.
      return StatusType.ADAPTER.encodedSizeWithTag(1, value.status)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.handup_time)
          + StatusType.ADAPTER.encodedSizeWithTag(3, value.pickup_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HandupStatus value) throws IOException {
      StatusType.ADAPTER.encodeWithTag(writer, 1, value.status);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.handup_time);
      StatusType.ADAPTER.encodeWithTag(writer, 3, value.pickup_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HandupStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields after the
      // loop. That call closes this message and returns the bytes collected by readUnknownField.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The adapter throws when the number has no StatusType constant. The number is then
              // kept as a varint unknown field under the same tag instead of failing the decode,
              // and status keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.handup_time(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.pickup_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public HandupStatus redact(HandupStatus value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<HandupStatus, Builder> {
    public StatusType status;

    public String handup_time;

    public StatusType pickup_status;

    public Builder() {
      status = StatusType.StatusTypeUnknown;
      handup_time = "";
      pickup_status = StatusType.StatusTypeUnknown;
    }

    public Builder status(StatusType status) {
      this.status = status;
      return this;
    }

    /**
     * 举手时间
     */
    public Builder handup_time(String handup_time) {
      this.handup_time = handup_time;
      return this;
    }

    public Builder pickup_status(StatusType pickup_status) {
      this.pickup_status = pickup_status;
      return this;
    }

    @Override
    public HandupStatus build() {
      return new HandupStatus(status, handup_time, pickup_status, super.buildUnknownFields());
    }
  }
}

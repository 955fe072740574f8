/*
 * Defines an immutable Wire protocol-buffer message holding a status enum, a sequence number, a
 * byte payload and a payload-type enum, along with its Builder, two WireEnum types and the
 * ProtoAdapter that encodes and decodes the four tagged fields. Changes go through newBuilder(),
 * which copies every field and the preserved unknown fields, followed by build(). The shared
 * ADAPTER handles encoding, decoding, sizing and redaction. CREATOR reuses it, so Parcel transport
 * goes through the same protobuf bytes. Tags or enum numbers the adapter does not recognize are
 * kept as unknown fields rather than dropped.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class FsmField extends AndroidMessage<FsmField, FsmField.Builder> {
  /**
   * Must be declared before CREATOR: static fields initialize in textual order, and the reverse
   * order would pass null to newCreator.
   */
  public static final ProtoAdapter<FsmField> ADAPTER = new ProtoAdapter_FsmField();

  public static final Parcelable.Creator<FsmField> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants mirror the Builder's starting values; the constructors do not apply
   * them and store whatever they receive, null included.
   */
  public static final FieldStatus DEFAULT_STATUS = FieldStatus.FieldStatusUnknown;

  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

  public static final DataType DEFAULT_DATA_TYPE = DataType.DataTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.FsmField$FieldStatus#ADAPTER"
  )
  public final FieldStatus status;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString data;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.FsmField$DataType#ADAPTER"
  )
  public final DataType data_type;

  public FsmField(FieldStatus status, Long seq_id, ByteString data, DataType data_type) {
    this(status, seq_id, data, data_type, ByteString.EMPTY);
  }

  public FsmField(FieldStatus status, Long seq_id, ByteString data, DataType data_type,
      ByteString unknownFields) {
    // The superclass keeps the unknown-field bytes, which unknownFields() later returns for
    // equals, hashCode, encoding and newBuilder.
    super(ADAPTER, unknownFields);
    this.status = status;
    this.seq_id = seq_id;
    this.data = data;
    this.data_type = data_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status = status;
    builder.seq_id = seq_id;
    builder.data = data;
    builder.data_type = data_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmField)) return false;
    FsmField o = (FsmField) other;
    // Unknown fields take part in equality, so two messages with the same four fields but
    // different unrecognized bytes are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(status, o.status)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(data, o.data)
        && Internal.equals(data_type, o.data_type);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose hash really is 0 recomputes it on each call, giving the same value because
    // every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null adding 0, so field
      // order affects the result.
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      result = result * 37 + (data_type != null ? data_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field gets a leading comma and space, and the replace below swaps the first one
    // for the class name. For example, status=QuizOn and seq_id=5 give FsmField{status=QuizOn,
    // seq_id=5}. With every field null, the empty builder becomes FsmField{}, because replace
    // clamps the end index to the length.
    if (status != null) builder.append(", status=").append(status);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (data != null) builder.append(", data=").append(data);
    if (data_type != null) builder.append(", data_type=").append(data_type);
    return builder.replace(0, 2, "FsmField{").append('}').toString();
  }

  /**
   * Each constant carries the number written on the wire; fromValue must list exactly these
   * numbers, since decoding recognizes only the values found there.
   */
  public enum FieldStatus implements WireEnum {
    FieldStatusUnknown(0),

    QuizOff(10),

    QuizOn(11),

    VoteClose(21),

    VoteBegin(22),

    VoteEnd(23),

    BuzzerClose(31),

    BuzzerBegin(32),

    BuzzerEnd(33),

    SignOff(41),

    SignOn(42),

    ChatOff(51),

    ChatOn(52),

    PlayerOff(61),

    PlayerOn(62),

    LinkMicOff(71),

    LinkMicOn(72),

    FollowOff(81),

    FollowOn(82),

    CloseInfoNormal(91),

    CloseInfoForce(92),

    CloseInfoFallback(93),

    CloseInfoAudit(94),

    SurveyOff(101),

    SurveyOn(102),

    BallotBegin(111),

    BallotEnd(112),

    BallotClose(113),

    TrainOn(121),

    TrainOff(122),

    CompeteOn(131),

    CompeteOff(132),

    CompeteSettle(133),

    CompeteSettleReady(134),

    SaleOff(141),

    SaleOn(142),

    GameOff(151),

    GameOn(152),

    EnvelopeOff(161),

    EnvelopeOn(162),

    GestureOff(171),

    GestureOn(172),

    StopwatchOff(181),

    StopwatchOn(182),

    ClickerBegin(191),

    ClickerFinish(192),

    ClickerClose(193),

    BoardOff(201),

    BoardOn(202),

    AuditRoomNormal(301),

    AuditRoomInterrupt(302),

    PrivateChatClose(311),

    PrivateChatOpen(312),

    PrivateChatInProcess(313),

    PhotoWallClose(321),

    PhotoWallOpen(322),

    PhotoWallStopCollect(323),

    RoomModeSelfStudy(401),

    RoomModeInteractive(402),

    RoomModeAFK(403);

    public static final ProtoAdapter<FieldStatus> ADAPTER = new ProtoAdapter_FieldStatus();

    private final int value;

    FieldStatus(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number not listed, including the gaps between groups; the adapter turns
     * that null into EnumConstantNotFoundException, which decode catches.
     */
    public static FieldStatus fromValue(int value) {
      switch (value) {
        case 0: return FieldStatusUnknown;
        case 10: return QuizOff;
        case 11: return QuizOn;
        case 21: return VoteClose;
        case 22: return VoteBegin;
        case 23: return VoteEnd;
        case 31: return BuzzerClose;
        case 32: return BuzzerBegin;
        case 33: return BuzzerEnd;
        case 41: return SignOff;
        case 42: return SignOn;
        case 51: return ChatOff;
        case 52: return ChatOn;
        case 61: return PlayerOff;
        case 62: return PlayerOn;
        case 71: return LinkMicOff;
        case 72: return LinkMicOn;
        case 81: return FollowOff;
        case 82: return FollowOn;
        case 91: return CloseInfoNormal;
        case 92: return CloseInfoForce;
        case 93: return CloseInfoFallback;
        case 94: return CloseInfoAudit;
        case 101: return SurveyOff;
        case 102: return SurveyOn;
        case 111: return BallotBegin;
        case 112: return BallotEnd;
        case 113: return BallotClose;
        case 121: return TrainOn;
        case 122: return TrainOff;
        case 131: return CompeteOn;
        case 132: return CompeteOff;
        case 133: return CompeteSettle;
        case 134: return CompeteSettleReady;
        case 141: return SaleOff;
        case 142: return SaleOn;
        case 151: return GameOff;
        case 152: return GameOn;
        case 161: return EnvelopeOff;
        case 162: return EnvelopeOn;
        case 171: return GestureOff;
        case 172: return GestureOn;
        case 181: return StopwatchOff;
        case 182: return StopwatchOn;
        case 191: return ClickerBegin;
        case 192: return ClickerFinish;
        case 193: return ClickerClose;
        case 201: return BoardOff;
        case 202: return BoardOn;
        case 301: return AuditRoomNormal;
        case 302: return AuditRoomInterrupt;
        case 311: return PrivateChatClose;
        case 312: return PrivateChatOpen;
        case 313: return PrivateChatInProcess;
        case 321: return PhotoWallClose;
        case 322: return PhotoWallOpen;
        case 323: return PhotoWallStopCollect;
        case 401: return RoomModeSelfStudy;
        case 402: return RoomModeInteractive;
        case 403: return RoomModeAFK;
        default: return null;
      }
    }

    private static final class ProtoAdapter_FieldStatus extends EnumAdapter<FieldStatus> {
      ProtoAdapter_FieldStatus() {
        super(FieldStatus.class);
      }

      @Override
      protected FieldStatus fromValue(int value) {
        return FieldStatus.fromValue(value);
      }
    }
  }

  public enum DataType implements WireEnum {
    DataTypeUnknown(0),

    Json(1),

    Proto(2);

    public static final ProtoAdapter<DataType> ADAPTER = new ProtoAdapter_DataType();

    private final int value;

    DataType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    public static DataType fromValue(int value) {
      switch (value) {
        case 0: return DataTypeUnknown;
        case 1: return Json;
        case 2: return Proto;
        default: return null;
      }
    }

    private static final class ProtoAdapter_DataType extends EnumAdapter<DataType> {
      ProtoAdapter_DataType() {
        super(DataType.class);
      }

      @Override
      protected DataType fromValue(int value) {
        return DataType.fromValue(value);
      }
    }
  }

  /**
   * Mutable staging object with public fields; each setter returns this so calls can be chained.
   */
  public static final class Builder extends Message.Builder<FsmField, Builder> {
    public FieldStatus status;

    public Long seq_id;

    public ByteString data;

    public DataType data_type;

    public Builder() {
      // These starting values equal the DEFAULT_ constants, so a freshly built message has no null
      // fields and encodes all four: one key byte plus one value or length byte each, 8 bytes in
      // total.
      status = FieldStatus.FieldStatusUnknown;
      seq_id = DEFAULT_SEQ_ID;
      data = DEFAULT_DATA;
      data_type = DataType.DataTypeUnknown;
    }

    public Builder status(FieldStatus status) {
      this.status = status;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    public Builder data_type(DataType data_type) {
      this.data_type = data_type;
      return this;
    }

    @Override
    public FsmField build() {
      // Unknown fields gathered through addUnknownField or addUnknownFields are packed into one
      // ByteString here and travel with the new message.
      return new FsmField(status, seq_id, data, data_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmField extends ProtoAdapter<FsmField> {
    public ProtoAdapter_FsmField() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmField.class);
    }

    @Override
    public int encodedSize(FsmField value) {
      // Must add up exactly what encode writes: a null field adds 0, and unknown bytes count at
      // their raw size. For example, status QuizOn and seq_id 5 with the other fields null total 2
      // + 2 = 4 bytes.
      return FieldStatus.ADAPTER.encodedSizeWithTag(1, value.status)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.seq_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.data)
          + DataType.ADAPTER.encodedSizeWithTag(4, value.data_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmField value) throws IOException {
      // Fields are written in tag order, and the unknown bytes are appended unchanged afterward,
      // so a decode and re-encode keeps data this class does not understand.
      FieldStatus.ADAPTER.encodeWithTag(writer, 1, value.status);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.seq_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.data);
      DataType.ADAPTER.encodeWithTag(writer, 4, value.data_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmField decode(ProtoReader reader) throws IOException {
      // Starting from a Builder means any tag absent from the input keeps the Builder default
      // rather than becoming null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up; a repeated tag overwrites the
      // earlier value through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.status(FieldStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number fromValue does not know, such as 12, leaves status at its default
              // and is stored as a varint unknown field under tag 1, so the number is written
              // again on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.data(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: {
            try {
              builder.data_type(DataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognized tags are skipped here but retained by the reader, which returns them
            // from endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmField redact(FsmField value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so redaction only drops the unknown fields and keeps every
      // known value.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

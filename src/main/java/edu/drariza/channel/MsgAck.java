/*
 * Immutable Wire protobuf message with ten fields: a channel kind, message type and id, data and
 * push kinds, a send time, a clock-error flag with a receive time, and two optional nested extras.
 * Objects come from the Builder, which starts every scalar field at a default, or from
 * ProtoAdapter_MsgAck.decode, which fills a Builder from the wire. ADAPTER drives size counting,
 * encoding, decoding and redaction, and CREATOR reuses it for Android Parcel transport.
 * Unrecognised tags and unmatched enum numbers travel in unknownFields, so they survive a decode
 * and re-encode.
 */
package edu.drariza.channel;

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

public final class MsgAck extends AndroidMessage<MsgAck, MsgAck.Builder> {
  /**
   * Shared codec, passed to the superclass in the constructor and used by CREATOR, so Parcel
   * transport and protobuf bytes use one format.
   */
  public static final ProtoAdapter<MsgAck> ADAPTER = new ProtoAdapter_MsgAck();

  public static final Parcelable.Creator<MsgAck> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants name the same values the Builder constructor assigns, but Builder
   * writes them as literals, so a change to one must be copied to the other by hand.
   */
  public static final ChannelType DEFAULT_CHANNEL_TYPE = ChannelType.ChannelTypeUnknown;

  public static final String DEFAULT_MSG_TYPE = "";

  public static final String DEFAULT_MSG_ID = "";

  public static final ChannelDataType DEFAULT_DATA_TYPE = ChannelDataType.ChannelDataTypeUnknown;

  public static final Long DEFAULT_SEND_TIME_MS = 0L;

  public static final ChannelPushType DEFAULT_PUSH_TYPE = ChannelPushType.ChannelPushTypeUnknown;

  public static final Boolean DEFAULT_NTP_ERROR = false;

  public static final Long DEFAULT_RECEIVE_NTP_TIME_MS = 0L;

  /**
   * channel type
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.channel.ChannelType#ADAPTER"
  )
  public final ChannelType channel_type;

  /**
   * msg type
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_type;

  /**
   * msg id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_id;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.channel.ChannelDataType#ADAPTER"
  )
  public final ChannelDataType data_type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long send_time_ms;

  /**
   * Declared, sized and encoded between tags 5 and 6, so tag 10 is written before tag 6; decode
   * accepts it in any position because it dispatches on the tag number.
   */
  @WireField(
      tag = 10,
      adapter = "edu.drariza.channel.ChannelPushType#ADAPTER"
  )
  public final ChannelPushType push_type;

  /**
   * is ntp time error
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean ntp_error;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long receive_ntp_time_ms;

  /**
   * The two nested messages have no Builder default, so they stay null unless set or present on
   * the wire; a null here is left out of size, encoding and toString.
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.channel.FsmExtra#ADAPTER"
  )
  public final FsmExtra fsm_extra;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.channel.UserStateExtra#ADAPTER"
  )
  public final UserStateExtra user_state_extra;

  public MsgAck(ChannelType channel_type, String msg_type, String msg_id, ChannelDataType data_type,
      Long send_time_ms, ChannelPushType push_type, Boolean ntp_error, Long receive_ntp_time_ms,
      FsmExtra fsm_extra, UserStateExtra user_state_extra) {
    // Delegates with an empty unknown-field buffer, so a message built this way carries only its
    // ten declared fields.
    this(channel_type, msg_type, msg_id, data_type, send_time_ms, push_type, ntp_error, receive_ntp_time_ms, fsm_extra, user_state_extra, ByteString.EMPTY);
  }

  public MsgAck(ChannelType channel_type, String msg_type, String msg_id, ChannelDataType data_type,
      Long send_time_ms, ChannelPushType push_type, Boolean ntp_error, Long receive_ntp_time_ms,
      FsmExtra fsm_extra, UserStateExtra user_state_extra, ByteString unknownFields) {
    // Registers ADAPTER and the preserved unknown bytes with the Wire base class, which serves
    // them through unknownFields() and uses the adapter for encoding.
    super(ADAPTER, unknownFields);
    this.channel_type = channel_type;
    this.msg_type = msg_type;
    this.msg_id = msg_id;
    this.data_type = data_type;
    this.send_time_ms = send_time_ms;
    this.push_type = push_type;
    this.ntp_error = ntp_error;
    this.receive_ntp_time_ms = receive_ntp_time_ms;
    this.fsm_extra = fsm_extra;
    this.user_state_extra = user_state_extra;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so newBuilder().build() gives an equal message;
    // redact starts from this copy before changing the nested extras.
    Builder builder = new Builder();
    builder.channel_type = channel_type;
    builder.msg_type = msg_type;
    builder.msg_id = msg_id;
    builder.data_type = data_type;
    builder.send_time_ms = send_time_ms;
    builder.push_type = push_type;
    builder.ntp_error = ntp_error;
    builder.receive_ntp_time_ms = receive_ntp_time_ms;
    builder.fsm_extra = fsm_extra;
    builder.user_state_extra = user_state_extra;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MsgAck)) return false;
    MsgAck o = (MsgAck) other;
    // Unknown fields take part in equality, so two messages with the same declared fields differ
    // if one kept an unrecognised tag from decoding.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(channel_type, o.channel_type)
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(data_type, o.data_type)
        && Internal.equals(send_time_ms, o.send_time_ms)
        && Internal.equals(push_type, o.push_type)
        && Internal.equals(ntp_error, o.ntp_error)
        && Internal.equals(receive_ntp_time_ms, o.receive_ntp_time_ms)
        && Internal.equals(fsm_extra, o.fsm_extra)
        && Internal.equals(user_state_extra, o.user_state_extra);
  }

  @Override
  public int hashCode() {
    // hashCode is the lazily filled cache inherited from Message; 0 marks it unset, so a message
    // whose true hash is 0 recomputes on each call. Caching holds because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, a null counting as 0, in
      // declaration order, so reordering these lines changes the value.
      result = result * 37 + (channel_type != null ? channel_type.hashCode() : 0);
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (data_type != null ? data_type.hashCode() : 0);
      result = result * 37 + (send_time_ms != null ? send_time_ms.hashCode() : 0);
      result = result * 37 + (push_type != null ? push_type.hashCode() : 0);
      result = result * 37 + (ntp_error != null ? ntp_error.hashCode() : 0);
      result = result * 37 + (receive_ntp_time_ms != null ? receive_ntp_time_ms.hashCode() : 0);
      result = result * 37 + (fsm_extra != null ? fsm_extra.hashCode() : 0);
      result = result * 37 + (user_state_extra != null ? user_state_extra.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field appends ", name=value"; the final replace swaps the first two characters
    // for the prefix. Example: only msg_id "a" set gives ", msg_id=a", then "MsgAck{msg_id=a}".
    // With no field set, replace on the empty buffer still yields "MsgAck{}".
    StringBuilder builder = new StringBuilder();
    if (channel_type != null) builder.append(", channel_type=").append(channel_type);
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (data_type != null) builder.append(", data_type=").append(data_type);
    if (send_time_ms != null) builder.append(", send_time_ms=").append(send_time_ms);
    if (push_type != null) builder.append(", push_type=").append(push_type);
    if (ntp_error != null) builder.append(", ntp_error=").append(ntp_error);
    if (receive_ntp_time_ms != null) builder.append(", receive_ntp_time_ms=").append(receive_ntp_time_ms);
    if (fsm_extra != null) builder.append(", fsm_extra=").append(fsm_extra);
    if (user_state_extra != null) builder.append(", user_state_extra=").append(user_state_extra);
    return builder.replace(0, 2, "MsgAck{").append('}').toString();
  }

  /**
   * Public fields may be written directly or through the chained setters; build() reads them as
   * they stand, so a setter given null yields a message with that field null rather than its
   * default.
   */
  public static final class Builder extends Message.Builder<MsgAck, Builder> {
    public ChannelType channel_type;

    public String msg_type;

    public String msg_id;

    public ChannelDataType data_type;

    public Long send_time_ms;

    public ChannelPushType push_type;

    public Boolean ntp_error;

    public Long receive_ntp_time_ms;

    public FsmExtra fsm_extra;

    public UserStateExtra user_state_extra;

    /**
     * Scalar and enum fields start at their defaults so decode can leave absent tags untouched;
     * the two extras start null.
     */
    public Builder() {
      channel_type = ChannelType.ChannelTypeUnknown;
      msg_type = "";
      msg_id = "";
      data_type = ChannelDataType.ChannelDataTypeUnknown;
      send_time_ms = 0L;
      push_type = ChannelPushType.ChannelPushTypeUnknown;
      ntp_error = false;
      receive_ntp_time_ms = 0L;
    }

    /**
     * channel type
     */
    public Builder channel_type(ChannelType channel_type) {
      this.channel_type = channel_type;
      return this;
    }

    /**
     * msg type
     */
    public Builder msg_type(String msg_type) {
      this.msg_type = msg_type;
      return this;
    }

    /**
     * msg id
     */
    public Builder msg_id(String msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    public Builder data_type(ChannelDataType data_type) {
      this.data_type = data_type;
      return this;
    }

    public Builder send_time_ms(Long send_time_ms) {
      this.send_time_ms = send_time_ms;
      return this;
    }

    public Builder push_type(ChannelPushType push_type) {
      this.push_type = push_type;
      return this;
    }

    /**
     * is ntp time error
     */
    public Builder ntp_error(Boolean ntp_error) {
      this.ntp_error = ntp_error;
      return this;
    }

    public Builder receive_ntp_time_ms(Long receive_ntp_time_ms) {
      this.receive_ntp_time_ms = receive_ntp_time_ms;
      return this;
    }

    public Builder fsm_extra(FsmExtra fsm_extra) {
      this.fsm_extra = fsm_extra;
      return this;
    }

    public Builder user_state_extra(UserStateExtra user_state_extra) {
      this.user_state_extra = user_state_extra;
      return this;
    }

    @Override
    public MsgAck build() {
      // Passes on the unknown fields gathered by addUnknownField and addUnknownFields, which is
      // how decode keeps unmatched enum numbers.
      return new MsgAck(channel_type, msg_type, msg_id, data_type, send_time_ms, push_type, ntp_error, receive_ntp_time_ms, fsm_extra, user_state_extra, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MsgAck extends ProtoAdapter<MsgAck> {
    public ProtoAdapter_MsgAck() {
      // LENGTH_DELIMITED because, when nested in another message, this one is written as a
      // byte-length prefix followed by its fields.
      super(FieldEncoding.LENGTH_DELIMITED, MsgAck.class);
    }

    @Override
    public int encodedSize(MsgAck value) {
      // Must sum exactly what encode writes, with the same tags and adapters, plus the raw unknown
      // bytes; a null field adds 0. Wire writes this size as the length prefix before the body, so
      // a mismatch corrupts the stream.
      return ChannelType.ADAPTER.encodedSizeWithTag(1, value.channel_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.msg_id)
          + ChannelDataType.ADAPTER.encodedSizeWithTag(4, value.data_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.send_time_ms)
          + ChannelPushType.ADAPTER.encodedSizeWithTag(10, value.push_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.ntp_error)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.receive_ntp_time_ms)
          + FsmExtra.ADAPTER.encodedSizeWithTag(8, value.fsm_extra)
          + UserStateExtra.ADAPTER.encodedSizeWithTag(9, value.user_state_extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MsgAck value) throws IOException {
      ChannelType.ADAPTER.encodeWithTag(writer, 1, value.channel_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.msg_id);
      ChannelDataType.ADAPTER.encodeWithTag(writer, 4, value.data_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.send_time_ms);
      ChannelPushType.ADAPTER.encodeWithTag(writer, 10, value.push_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.ntp_error);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.receive_ntp_time_ms);
      FsmExtra.ADAPTER.encodeWithTag(writer, 8, value.fsm_extra);
      UserStateExtra.ADAPTER.encodeWithTag(writer, 9, value.user_state_extra);
      // Unknown bytes go last, already in tag-value form, so they are copied unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MsgAck decode(ProtoReader reader) throws IOException {
      // A fresh Builder means any tag absent from the input keeps its default; a repeated tag
      // overwrites the earlier value because its case calls the setter again.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds opened by beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.channel_type(ChannelType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant leaves channel_type at its default and
              // stores the raw number under tag 1 as a varint. Example: wire value 99 decodes to
              // ChannelTypeUnknown plus unknown field 1=99, and encode writes both back out.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.msg_type(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.msg_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.data_type(ChannelDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Same unknown-enum handling as tag 1, applied to data_type under tag 4.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.send_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 10: {
            try {
              builder.push_type(ChannelPushType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Same unknown-enum handling, applied to push_type under tag 10.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.ntp_error(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.receive_ntp_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 8: builder.fsm_extra(FsmExtra.ADAPTER.decode(reader)); break;
          case 9: builder.user_state_extra(UserStateExtra.ADAPTER.decode(reader)); break;
          default: {
            // Skips any other tag and buffers it inside the reader, to be collected by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop with the token from beginMessage; it closes this message's bounds
      // and returns the bytes buffered by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MsgAck redact(MsgAck value) {
      // Keeps every scalar and enum field, since none is marked redacted, recurses into the two
      // extras and drops unknown fields, so unrecognised data is not carried into the result.
      Builder builder = value.newBuilder();
      if (builder.fsm_extra != null) builder.fsm_extra = FsmExtra.ADAPTER.redact(builder.fsm_extra);
      if (builder.user_state_extra != null) builder.user_state_extra = UserStateExtra.ADAPTER.redact(builder.user_state_extra);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

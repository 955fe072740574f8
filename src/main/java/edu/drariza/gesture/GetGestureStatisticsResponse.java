/*
 * Defines an immutable protobuf message on the Wire runtime that holds an error code, an error
 * text, a 64-bit count and two string-to-int32 maps under tags 1 to 5. A message comes either from
 * the Builder, which starts with the same values as the DEFAULT_ constants, or from
 * ADAPTER.decode, which reads tags from a ProtoReader into a Builder and then calls build. ADAPTER
 * writes the known fields in tag order and then any bytes it did not recognise, and CREATOR reuses
 * ADAPTER, so Android parceling uses the same encoding. The WireField tags, encodedSize, encode
 * and the decode switch must be changed together.
 */
package edu.drariza.gesture;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

/**
 * Every field is final and both maps are stored as immutable copies, so a built instance never
 * changes; newBuilder is the way to derive an altered copy.
 */
public final class GetGestureStatisticsResponse extends AndroidMessage<GetGestureStatisticsResponse, GetGestureStatisticsResponse.Builder> {
  /**
   * ADAPTER must stay above CREATOR, because static fields initialise in textual order and
   * newCreator would otherwise receive a null adapter.
   */
  public static final ProtoAdapter<GetGestureStatisticsResponse> ADAPTER = new ProtoAdapter_GetGestureStatisticsResponse();

  public static final Parcelable.Creator<GetGestureStatisticsResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants match the Builder's starting values but are not applied by the constructors,
   * so a message made directly can hold null for err_no, err_tips or the count.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Long DEFAULT_ROOM_JOIN_GESTURE_CNT = 0L;

  /**
   * A null value here is simply not written by the adapter, so the field is absent on the wire.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long room_join_gesture_cnt;

  /**
   * Unlike the scalar fields, both maps are never null once constructed, which lets equals,
   * hashCode and toString call methods on them directly.
   */
  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<String, Integer> group_join_gesture_cnt;

  @WireField(
      tag = 5,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<String, Integer> group_online_cnt;

  public GetGestureStatisticsResponse(ErrNo err_no, String err_tips, Long room_join_gesture_cnt,
      Map<String, Integer> group_join_gesture_cnt, Map<String, Integer> group_online_cnt) {
    // Delegates with ByteString.EMPTY, so a message built this way carries no unrecognised bytes.
    this(err_no, err_tips, room_join_gesture_cnt, group_join_gesture_cnt, group_online_cnt, ByteString.EMPTY);
  }

  public GetGestureStatisticsResponse(ErrNo err_no, String err_tips, Long room_join_gesture_cnt,
      Map<String, Integer> group_join_gesture_cnt, Map<String, Integer> group_online_cnt,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.room_join_gesture_cnt = room_join_gesture_cnt;
    // immutableCopyOf throws NullPointerException naming the field when the map is null, and the
    // copy keeps later changes to the caller's map from reaching the message.
    this.group_join_gesture_cnt = Internal.immutableCopyOf("group_join_gesture_cnt", group_join_gesture_cnt);
    this.group_online_cnt = Internal.immutableCopyOf("group_online_cnt", group_online_cnt);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.room_join_gesture_cnt = room_join_gesture_cnt;
    // Mutable copies let the builder's maps be edited without touching this message's immutable
    // ones.
    builder.group_join_gesture_cnt = Internal.copyOf(group_join_gesture_cnt);
    builder.group_online_cnt = Internal.copyOf(group_online_cnt);
    // Carrying the unknown bytes over keeps fields from a newer schema through a newBuilder and
    // build round trip.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGestureStatisticsResponse)) return false;
    GetGestureStatisticsResponse o = (GetGestureStatisticsResponse) other;
    // Unrecognised bytes take part in equality, so two messages with identical known fields but
    // different unknown data are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(room_join_gesture_cnt, o.room_join_gesture_cnt)
        && group_join_gesture_cnt.equals(o.group_join_gesture_cnt)
        && group_online_cnt.equals(o.group_online_cnt);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (room_join_gesture_cnt != null ? room_join_gesture_cnt.hashCode() : 0);
      result = result * 37 + group_join_gesture_cnt.hashCode();
      result = result * 37 + group_online_cnt.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present part starts with ", "; the final replace swaps the first two characters for the
    // class prefix, so Builder defaults give "GetGestureStatisticsResponse{err_no=SUCCESS,
    // err_tips=, room_join_gesture_cnt=0}". With nothing present the result is
    // "GetGestureStatisticsResponse{}".
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (room_join_gesture_cnt != null) builder.append(", room_join_gesture_cnt=").append(room_join_gesture_cnt);
    if (!group_join_gesture_cnt.isEmpty()) builder.append(", group_join_gesture_cnt=").append(group_join_gesture_cnt);
    if (!group_online_cnt.isEmpty()) builder.append(", group_online_cnt=").append(group_online_cnt);
    return builder.replace(0, 2, "GetGestureStatisticsResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetGestureStatisticsResponse extends ProtoAdapter<GetGestureStatisticsResponse> {
    /**
     * Each map adapter encodes or decodes one key/value entry per tagged record, so a map with
     * three entries becomes three tag-4 records.
     */
    private final ProtoAdapter<Map<String, Integer>> group_join_gesture_cnt = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT32);

    private final ProtoAdapter<Map<String, Integer>> group_online_cnt = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT32);

    public ProtoAdapter_GetGestureStatisticsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGestureStatisticsResponse.class);
    }

    @Override
    public int encodedSize(GetGestureStatisticsResponse value) {
      // Must add up exactly what encode writes; null scalars and empty maps add 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.room_join_gesture_cnt)
          + group_join_gesture_cnt.encodedSizeWithTag(4, value.group_join_gesture_cnt)
          + group_online_cnt.encodedSizeWithTag(5, value.group_online_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGestureStatisticsResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.room_join_gesture_cnt);
      group_join_gesture_cnt.encodeWithTag(writer, 4, value.group_join_gesture_cnt);
      group_online_cnt.encodeWithTag(writer, 5, value.group_online_cnt);
      // The unknown bytes are already tag-prefixed, so they are appended raw after the known
      // fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGestureStatisticsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token has to be handed back to endMessageAndGetUnknownFields to close this message and
      // collect what readUnknownField kept.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message; tags may arrive in any order, and a repeated
      // scalar tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // An enum number with no ErrNo constant is kept as an unknown varint under tag 1, so
              // re-encoding preserves it, while err_no keeps its current builder value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.room_join_gesture_cnt(ProtoAdapter.INT64.decode(reader)); break;
          // Each record decodes to one entry that putAll merges in, so a key seen twice keeps its
          // later value.
          case 4: builder.group_join_gesture_cnt.putAll(group_join_gesture_cnt.decode(reader)); break;
          case 5: builder.group_online_cnt.putAll(group_online_cnt.decode(reader)); break;
          default: {
            // Skipped fields are recorded by the reader and returned at
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGestureStatisticsResponse redact(GetGestureStatisticsResponse value) {
      // Only unknown bytes are dropped; no field is marked redacted, so all known values stay.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetGestureStatisticsResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Long room_join_gesture_cnt;

    public Map<String, Integer> group_join_gesture_cnt;

    public Map<String, Integer> group_online_cnt;

    /**
     * These defaults mean a decoded message has SUCCESS, "", 0 and empty maps for any tag absent
     * on the wire, never null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      room_join_gesture_cnt = 0L;
      group_join_gesture_cnt = Internal.newMutableMap();
      group_online_cnt = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder room_join_gesture_cnt(Long room_join_gesture_cnt) {
      this.room_join_gesture_cnt = room_join_gesture_cnt;
      return this;
    }

    public Builder group_join_gesture_cnt(Map<String, Integer> group_join_gesture_cnt) {
      // Rejects a map holding null keys or values, then keeps the caller's map itself rather than
      // a copy until build makes the immutable copy.
      Internal.checkElementsNotNull(group_join_gesture_cnt);
      this.group_join_gesture_cnt = group_join_gesture_cnt;
      return this;
    }

    public Builder group_online_cnt(Map<String, Integer> group_online_cnt) {
      Internal.checkElementsNotNull(group_online_cnt);
      this.group_online_cnt = group_online_cnt;
      return this;
    }

    @Override
    public GetGestureStatisticsResponse build() {
      // buildUnknownFields gathers the bytes added through addUnknownFields and addUnknownField.
      return new GetGestureStatisticsResponse(err_no, err_tips, room_join_gesture_cnt, group_join_gesture_cnt, group_online_cnt, super.buildUnknownFields());
    }
  }
}

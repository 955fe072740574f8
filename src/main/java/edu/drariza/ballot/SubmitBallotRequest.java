/*
 * Holds one ballot submission as an immutable Wire protobuf message: room and ballot identifiers
 * plus a list of chosen option numbers. Callers fill a Builder, which starts from empty strings
 * and an empty mutable list, and build() freezes that list into an unmodifiable copy. Decoding
 * goes through the same Builder, appending one option per tag 3 read. The private adapter handles
 * sizing, encoding, decoding and redaction, and unrecognised tags are kept in unknownFields for
 * re-encoding.
 */
package edu.drariza.ballot;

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
import java.util.List;

import okio.ByteString;

public final class SubmitBallotRequest extends AndroidMessage<SubmitBallotRequest, SubmitBallotRequest.Builder> {
  public static final ProtoAdapter<SubmitBallotRequest> ADAPTER = new ProtoAdapter_SubmitBallotRequest();

  public static final Parcelable.Creator<SubmitBallotRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These equal the Builder's starting values; the constructors do not apply them.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_BALLOT_ID = "";

  /**
   * 房间id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 投票id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ballot_id;

  /**
   * 选择的选项
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> select_options;

  public SubmitBallotRequest(String room_id, String ballot_id, List<Integer> select_options) {
    this(room_id, ballot_id, select_options, ByteString.EMPTY);
  }

  public SubmitBallotRequest(String room_id, String ballot_id, List<Integer> select_options,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.ballot_id = ballot_id;
    // Copies into an unmodifiable list, so later changes to the caller's or a builder's list never
    // reach this message; a null list is rejected with an exception.
    this.select_options = Internal.immutableCopyOf("select_options", select_options);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.ballot_id = ballot_id;
    // A mutable copy, so builder edits neither touch this message nor fail on its unmodifiable
    // list.
    builder.select_options = Internal.copyOf(select_options);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitBallotRequest)) return false;
    SubmitBallotRequest o = (SubmitBallotRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(ballot_id, o.ballot_id)
        && select_options.equals(o.select_options);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (ballot_id != null ? ballot_id.hashCode() : 0);
      result = result * 37 + select_options.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (ballot_id != null) builder.append(", ballot_id=").append(ballot_id);
    // An empty list is left out, while empty strings still print, so a default request prints
    // SubmitBallotRequest{room_id=, ballot_id=}.
    if (!select_options.isEmpty()) builder.append(", select_options=").append(select_options);
    return builder.replace(0, 2, "SubmitBallotRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitBallotRequest, Builder> {
    public String room_id;

    public String ballot_id;

    public List<Integer> select_options;

    public Builder() {
      room_id = "";
      ballot_id = "";
      // Must be mutable, because decode appends to this list directly.
      select_options = Internal.newMutableList();
    }

    /**
     * 房间id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 投票id
     */
    public Builder ballot_id(String ballot_id) {
      this.ballot_id = ballot_id;
      return this;
    }

    /**
     * 选择的选项
     */
    public Builder select_options(List<Integer> select_options) {
      // Rejects a null list or a null element at once; the list itself is stored uncopied, so the
      // caller's later changes show up until build copies it.
      Internal.checkElementsNotNull(select_options);
      this.select_options = select_options;
      return this;
    }

    @Override
    public SubmitBallotRequest build() {
      return new SubmitBallotRequest(room_id, ballot_id, select_options, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitBallotRequest extends ProtoAdapter<SubmitBallotRequest> {
    public ProtoAdapter_SubmitBallotRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitBallotRequest.class);
    }

    @Override
    public int encodedSize(SubmitBallotRequest value) {
      // The repeated adapter sizes each element with its own tag; for example, options [2, 5] take
      // 2 bytes each, 4 in total, and an empty list adds 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ballot_id)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.select_options)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitBallotRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ballot_id);
      // Writes one tag 3 entry per option in list order, so decoding rebuilds the same order.
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.select_options);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitBallotRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed back to endMessageAndGetUnknownFields to close this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ballot_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 3 appends one value instead of replacing the list, so [2, 5] written as two
          // entries decodes back to [2, 5].
          case 3: builder.select_options.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skipped bytes are collected after the loop as unknown fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitBallotRequest redact(SubmitBallotRequest value) {
      // Only unknown fields are dropped; identifiers and options pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

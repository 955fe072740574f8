/*
 * Carries a room id and a list of mark ids as a protocol-buffer message that can be encoded,
 * decoded and parceled. The mark ids are a repeated field. The constructor stores them through
 * Internal.immutableCopyOf, and the Builder holds a mutable list that decode appends to. The
 * adapter writes the room id under tag 1 and one tag-2 record per id in list order, followed by
 * the kept unknown bytes.
 */
package edu.drariza.mark;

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

public final class DeleteMarkRequest extends AndroidMessage<DeleteMarkRequest, DeleteMarkRequest.Builder> {
  public static final ProtoAdapter<DeleteMarkRequest> ADAPTER = new ProtoAdapter_DeleteMarkRequest();

  public static final Parcelable.Creator<DeleteMarkRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * REPEATED means each id is its own tag-2 entry on the wire, and decoding rebuilds the list in
   * the order the entries arrive.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> mark_id;

  public DeleteMarkRequest(String room_id, List<String> mark_id) {
    this(room_id, mark_id, ByteString.EMPTY);
  }

  public DeleteMarkRequest(String room_id, List<String> mark_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    // The list goes through Internal.immutableCopyOf under the name "mark_id", which is the name
    // used in any error it raises.
    this.mark_id = Internal.immutableCopyOf("mark_id", mark_id);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.mark_id = Internal.copyOf(mark_id);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DeleteMarkRequest)) return false;
    DeleteMarkRequest o = (DeleteMarkRequest) other;
    // List.equals compares order as well as contents, so ["a","b"] and ["b","a"] are different
    // requests.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && mark_id.equals(o.mark_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      // Unlike room_id, the list has no null check here. The hash depends on element order, just
      // as equals does.
      result = result * 37 + mark_id.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // An empty list is left out, so a message with only room_id "r" prints as
    // "DeleteMarkRequest{room_id=r}".
    if (!mark_id.isEmpty()) builder.append(", mark_id=").append(mark_id);
    return builder.replace(0, 2, "DeleteMarkRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DeleteMarkRequest, Builder> {
    public String room_id;

    public List<String> mark_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      // The list starts empty and mutable, because decode appends to it directly through the
      // field.
      mark_id = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * The caller's list is checked for null elements and then stored as is, not copied. Changes
     * the caller makes to it before build are included.
     */
    public Builder mark_id(List<String> mark_id) {
      Internal.checkElementsNotNull(mark_id);
      this.mark_id = mark_id;
      return this;
    }

    @Override
    public DeleteMarkRequest build() {
      return new DeleteMarkRequest(room_id, mark_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DeleteMarkRequest extends ProtoAdapter<DeleteMarkRequest> {
    public ProtoAdapter_DeleteMarkRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, DeleteMarkRequest.class);
    }

    @Override
    public int encodedSize(DeleteMarkRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.mark_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeleteMarkRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.mark_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeleteMarkRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 entry is appended, not set. Two entries "a" then "b" give ["a","b"].
          case 2: builder.mark_id.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DeleteMarkRequest redact(DeleteMarkRequest value) {
      // Only the unknown bytes are removed; room_id and the mark id list are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

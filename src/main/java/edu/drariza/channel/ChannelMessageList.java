/*
 * Wraps a list of ChannelMessage values in one protobuf message whose only field, tag 1, repeats
 * once per element, so a batch travels as a single payload. Decoding reads each tag-1 entry with
 * ChannelMessage.ADAPTER and appends it in wire order; encoding writes the entries back in list
 * order, followed by any unknown fields.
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
import java.util.List;

import okio.ByteString;

public final class ChannelMessageList extends AndroidMessage<ChannelMessageList, ChannelMessageList.Builder> {
  /**
   * Must stay above CREATOR, which is built from it during static initialization.
   */
  public static final ProtoAdapter<ChannelMessageList> ADAPTER = new ProtoAdapter_ChannelMessageList();

  public static final Parcelable.Creator<ChannelMessageList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.channel.ChannelMessage#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChannelMessage> MsgList;

  public ChannelMessageList(List<ChannelMessage> MsgList) {
    this(MsgList, ByteString.EMPTY);
  }

  public ChannelMessageList(List<ChannelMessage> MsgList, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // MsgList must be non-null, because equals, hashCode and toString call list methods on it
    // without a null check.
    this.MsgList = Internal.immutableCopyOf("MsgList", MsgList);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.MsgList = Internal.copyOf(MsgList);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelMessageList)) return false;
    ChannelMessageList o = (ChannelMessageList) other;
    return unknownFields().equals(o.unknownFields())
        && MsgList.equals(o.MsgList);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field as in ChannelMessage, with 0 meaning not yet
    // computed; each element's hash feeds in through the list's hashCode.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + MsgList.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty MsgList leaves the buffer empty, so replace(0, 2, ...) produces
    // "ChannelMessageList{}".
    if (!MsgList.isEmpty()) builder.append(", MsgList=").append(MsgList);
    return builder.replace(0, 2, "ChannelMessageList{").append('}').toString();
  }

  private static final class ProtoAdapter_ChannelMessageList extends ProtoAdapter<ChannelMessageList> {
    public ProtoAdapter_ChannelMessageList() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelMessageList.class);
    }

    @Override
    public int encodedSize(ChannelMessageList value) {
      // Uses the same repeated adapter as encode, so the two stay in step; each element's share
      // comes from ChannelMessage's own encodedSize.
      return ChannelMessage.ADAPTER.asRepeated().encodedSizeWithTag(1, value.MsgList)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelMessageList value) throws IOException {
      ChannelMessage.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.MsgList);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelMessageList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence is one whole nested ChannelMessage, so three messages appear as
          // three tag-1 entries and are rebuilt in that order.
          case 1: builder.MsgList.add(ChannelMessage.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChannelMessageList redact(ChannelMessageList value) {
      Builder builder = value.newBuilder();
      // Redacts each element in place on the builder's list, so that list must be modifiable,
      // which is why newBuilder goes through Internal.copyOf. This wrapper's own unknown fields
      // are dropped afterwards.
      Internal.redactElements(builder.MsgList, ChannelMessage.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ChannelMessageList, Builder> {
    public List<ChannelMessage> MsgList;

    public Builder() {
      MsgList = Internal.newMutableList();
    }

    /**
     * Rejects null elements, then keeps the caller's list by reference; decode instead appends to
     * the list the constructor created.
     */
    public Builder MsgList(List<ChannelMessage> MsgList) {
      Internal.checkElementsNotNull(MsgList);
      this.MsgList = MsgList;
      return this;
    }

    @Override
    public ChannelMessageList build() {
      return new ChannelMessageList(MsgList, super.buildUnknownFields());
    }
  }
}

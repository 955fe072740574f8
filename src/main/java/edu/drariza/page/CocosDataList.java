/*
 * Wraps an ordered, repeated list of CocosData messages under tag 1 as its own Wire protobuf
 * message, with the same Builder, adapter, Parcel and unknown-field handling as CocosData. The
 * message holds an unmodifiable copy of the list, while its Builder works on a mutable list that
 * decode appends to, one element per tag-1 entry.
 */
package edu.drariza.page;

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

public final class CocosDataList extends AndroidMessage<CocosDataList, CocosDataList.Builder> {
  public static final ProtoAdapter<CocosDataList> ADAPTER = new ProtoAdapter_CocosDataList();

  public static final Parcelable.Creator<CocosDataList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.CocosData#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CocosData> cocos_data_list;

  public CocosDataList(List<CocosData> cocos_data_list) {
    this(cocos_data_list, ByteString.EMPTY);
  }

  public CocosDataList(List<CocosData> cocos_data_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copies into an unmodifiable list, so later changes to the caller's list do not reach the
    // message. A null list or a null element is rejected with an exception.
    this.cocos_data_list = Internal.immutableCopyOf("cocos_data_list", cocos_data_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy, so builder edits never touch the message's unmodifiable list.
    builder.cocos_data_list = Internal.copyOf(cocos_data_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CocosDataList)) return false;
    CocosDataList o = (CocosDataList) other;
    // The list is never null after construction, so it is compared directly. Element order
    // matters.
    return unknownFields().equals(o.unknownFields())
        && cocos_data_list.equals(o.cocos_data_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + cocos_data_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is omitted, giving "CocosDataList{}".
    if (!cocos_data_list.isEmpty()) builder.append(", cocos_data_list=").append(cocos_data_list);
    return builder.replace(0, 2, "CocosDataList{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CocosDataList, Builder> {
    public List<CocosData> cocos_data_list;

    public Builder() {
      // Starts with an empty mutable list so decode can append to it directly.
      cocos_data_list = Internal.newMutableList();
    }

    public Builder cocos_data_list(List<CocosData> cocos_data_list) {
      // Rejects a null list or null elements up front. The list itself is kept by reference until
      // build() copies it, so the caller should not modify it in between.
      Internal.checkElementsNotNull(cocos_data_list);
      this.cocos_data_list = cocos_data_list;
      return this;
    }

    @Override
    public CocosDataList build() {
      return new CocosDataList(cocos_data_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CocosDataList extends ProtoAdapter<CocosDataList> {
    public ProtoAdapter_CocosDataList() {
      super(FieldEncoding.LENGTH_DELIMITED, CocosDataList.class);
    }

    @Override
    public int encodedSize(CocosDataList value) {
      return CocosData.ADAPTER.asRepeated().encodedSizeWithTag(1, value.cocos_data_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CocosDataList value) throws IOException {
      // Writes each element as its own length-delimited tag-1 entry, in list order; encodedSize
      // above must mirror this.
      CocosData.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.cocos_data_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CocosDataList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence appends one element, so repeated entries accumulate in wire
          // order instead of overwriting.
          case 1: builder.cocos_data_list.add(CocosData.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CocosDataList redact(CocosDataList value) {
      Builder builder = value.newBuilder();
      // Redacts each element in place on the builder's copy, using CocosData's redact for nested
      // fields.
      Internal.redactElements(builder.cocos_data_list, CocosData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

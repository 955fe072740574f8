/*
 * Holds an activity id and an ordered list of activity_banke_ids as an immutable protobuf message
 * that can be encoded, decoded and parcelled on Android. Instances come from the constructors or
 * from Builder, and either way the list is frozen. ADAPTER writes fields 1 and 2 and then any
 * unknown bytes, and it decodes them back through a fresh Builder. newBuilder and build form a
 * round trip, so to edit a message you copy it into a Builder, change it and build a new instance.
 */
package edu.drariza.sale;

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

public final class EvSaleInfo extends AndroidMessage<EvSaleInfo, EvSaleInfo.Builder> {
  /**
   * Declared before CREATOR because static fields initialise in textual order. CREATOR reads this
   * field, so moving it below would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<EvSaleInfo> ADAPTER = new ProtoAdapter_EvSaleInfo();

  public static final Parcelable.Creator<EvSaleInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This is only the Builder's starting value. The constructors apply no default, so a message
   * built directly with null keeps null.
   */
  public static final String DEFAULT_ACTIVITY_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String activity_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> activity_banke_ids;

  public EvSaleInfo(String activity_id, List<String> activity_banke_ids) {
    this(activity_id, activity_banke_ids, ByteString.EMPTY);
  }

  /**
   * unknownFields holds tags this class does not model, so a decode followed by an encode keeps
   * them. The list is stored as an unmodifiable copy, so later edits to the caller's or a
   * Builder's list never reach the message.
   */
  public EvSaleInfo(String activity_id, List<String> activity_banke_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.activity_id = activity_id;
    this.activity_banke_ids = Internal.immutableCopyOf("activity_banke_ids", activity_banke_ids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.activity_id = activity_id;
    // The Builder gets its own mutable copy because the message's list is unmodifiable and any add
    // on it would fail.
    builder.activity_banke_ids = Internal.copyOf(activity_banke_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EvSaleInfo)) return false;
    EvSaleInfo o = (EvSaleInfo) other;
    // Unknown bytes take part in equality, and list comparison is ordered, so the same ids in a
    // different order give unequal messages.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(activity_id, o.activity_id)
        && activity_banke_ids.equals(o.activity_banke_ids);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A hash
    // that really comes out as 0 is simply recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      result = result * 37 + activity_banke_ids.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (!activity_banke_ids.isEmpty()) builder.append(", activity_banke_ids=").append(activity_banke_ids);
    // Each present field adds a ", name=value" piece, and replace swaps the first two characters
    // for the class prefix. For id "a" with no ids in the list this gives
    // EvSaleInfo{activity_id=a}. With nothing present, the empty buffer becomes EvSaleInfo{}.
    return builder.replace(0, 2, "EvSaleInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_EvSaleInfo extends ProtoAdapter<EvSaleInfo> {
    public ProtoAdapter_EvSaleInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, EvSaleInfo.class);
    }

    @Override
    public int encodedSize(EvSaleInfo value) {
      // This must equal the bytes encode writes, part for part, because the size prefixes this
      // message when it is nested as a length-delimited field.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.activity_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.activity_banke_ids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EvSaleInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.activity_id);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.activity_banke_ids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EvSaleInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of this message. A repeated tag 1 overwrites the
      // earlier value, while every tag 2 appends, so the ids keep their wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.activity_banke_ids.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips the field but records it in the reader, so endMessageAndGetUnknownFields can
            // return it below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EvSaleInfo redact(EvSaleInfo value) {
      // No field is marked for redaction, so redacting only drops the unknown bytes and keeps both
      // known fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EvSaleInfo, Builder> {
    public String activity_id;

    public List<String> activity_banke_ids;

    public Builder() {
      activity_id = DEFAULT_ACTIVITY_ID;
      // Starts mutable because decode appends to this list directly.
      activity_banke_ids = Internal.newMutableList();
    }

    public Builder activity_id(String activity_id) {
      this.activity_id = activity_id;
      return this;
    }

    public Builder activity_banke_ids(List<String> activity_banke_ids) {
      // After the element check, the caller's list itself is stored rather than a copy, and the
      // copy is made only in build.
      Internal.checkElementsNotNull(activity_banke_ids);
      this.activity_banke_ids = activity_banke_ids;
      return this;
    }

    @Override
    public EvSaleInfo build() {
      return new EvSaleInfo(activity_id, activity_banke_ids, super.buildUnknownFields());
    }
  }
}

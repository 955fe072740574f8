/*
 * Represents an immutable protobuf message with four fields and any unrecognised bytes, kept as
 * unknown fields. Tag 1 is a CocosMsgType enum, tag 2 one CocosData, tag 3 a HandleAttr enum and
 * tag 4 a repeated CocosData list. Instances come from the constructors or from Builder, and
 * ProtoAdapter_CocosPayload turns them into wire bytes and back. The same adapter backs CREATOR,
 * so an Android parcel carries the encoded bytes. decode and redact both run through Builder and
 * build, and newBuilder gives redact its starting values.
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

public final class CocosPayload extends AndroidMessage<CocosPayload, CocosPayload.Builder> {
  /**
   * Must stay above CREATOR because static fields are set up top-down, and newCreator would
   * otherwise be handed a null adapter.
   */
  public static final ProtoAdapter<CocosPayload> ADAPTER = new ProtoAdapter_CocosPayload();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<CocosPayload> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Matches the value Builder gives msg_type at the start; the constructors accept null instead,
   * and a null field is left out of the encoding.
   */
  public static final CocosMsgType DEFAULT_MSG_TYPE = CocosMsgType.CocosMsgTypeUnknown;

  public static final HandleAttr DEFAULT_HANDLE_ATTR = HandleAttr.HandleAttrUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.CocosMsgType#ADAPTER"
  )
  public final CocosMsgType msg_type;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.CocosData#ADAPTER"
  )
  public final CocosData cocos_data;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.HandleAttr#ADAPTER"
  )
  public final HandleAttr handle_attr;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.CocosData#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CocosData> cocos_data_list;

  public CocosPayload(CocosMsgType msg_type, CocosData cocos_data, HandleAttr handle_attr,
      List<CocosData> cocos_data_list) {
    // Convenience form that carries no unknown fields.
    this(msg_type, cocos_data, handle_attr, cocos_data_list, ByteString.EMPTY);
  }

  public CocosPayload(CocosMsgType msg_type, CocosData cocos_data, HandleAttr handle_attr,
      List<CocosData> cocos_data_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_type = msg_type;
    this.cocos_data = cocos_data;
    this.handle_attr = handle_attr;
    // The stored list cannot be modified afterwards, and a null list is rejected here instead of
    // being stored.
    this.cocos_data_list = Internal.immutableCopyOf("cocos_data_list", cocos_data_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_type = msg_type;
    builder.cocos_data = cocos_data;
    builder.handle_attr = handle_attr;
    builder.cocos_data_list = Internal.copyOf(cocos_data_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // Each present field is written with a leading ", ", then the first two characters are
    // overwritten by the class name. For example, only handle_attr set gives ", handle_attr=X" and
    // then "CocosPayload{handle_attr=X}". With nothing set, the empty buffer becomes
    // "CocosPayload{}", and an empty list is never printed.
    StringBuilder builder = new StringBuilder();
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (cocos_data != null) builder.append(", cocos_data=").append(cocos_data);
    if (handle_attr != null) builder.append(", handle_attr=").append(handle_attr);
    if (!cocos_data_list.isEmpty()) builder.append(", cocos_data_list=").append(cocos_data_list);
    return builder.replace(0, 2, "CocosPayload{").append('}').toString();
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CocosPayload)) return false;
    CocosPayload o = (CocosPayload) other;
    // Unknown fields count toward equality, so two payloads with equal known fields but different
    // retained bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(cocos_data, o.cocos_data)
        && Internal.equals(handle_attr, o.handle_attr)
        && cocos_data_list.equals(o.cocos_data_list);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field of the base message, and 0 means not yet computed, so a hash that
    // really is 0 is recomputed on each call. Fields are folded in declaration order with
    // multiplier 37, the same fields that equals compares.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (cocos_data != null ? cocos_data.hashCode() : 0);
      result = result * 37 + (handle_attr != null ? handle_attr.hashCode() : 0);
      result = result * 37 + cocos_data_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CocosPayload, Builder> {
    public CocosMsgType msg_type;

    public CocosData cocos_data;

    public HandleAttr handle_attr;

    public List<CocosData> cocos_data_list;

    /**
     * Both enums start at their Unknown constants and the list starts empty but non-null, while
     * cocos_data starts null and stays out of the encoding unless set.
     */
    public Builder() {
      msg_type = CocosMsgType.CocosMsgTypeUnknown;
      handle_attr = HandleAttr.HandleAttrUnknown;
      cocos_data_list = Internal.newMutableList();
    }

    public Builder msg_type(CocosMsgType msg_type) {
      this.msg_type = msg_type;
      return this;
    }

    public Builder cocos_data(CocosData cocos_data) {
      this.cocos_data = cocos_data;
      return this;
    }

    public Builder handle_attr(HandleAttr handle_attr) {
      this.handle_attr = handle_attr;
      return this;
    }

    public Builder cocos_data_list(List<CocosData> cocos_data_list) {
      // Throws at once on a null list or a null element, before the list can reach the message
      // constructor.
      Internal.checkElementsNotNull(cocos_data_list);
      this.cocos_data_list = cocos_data_list;
      return this;
    }

    @Override
    public CocosPayload build() {
      return new CocosPayload(msg_type, cocos_data, handle_attr, cocos_data_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CocosPayload extends ProtoAdapter<CocosPayload> {
    public ProtoAdapter_CocosPayload() {
      // LENGTH_DELIMITED makes a payload nested in another message travel as a length-prefixed
      // block.
      super(FieldEncoding.LENGTH_DELIMITED, CocosPayload.class);
    }

    @Override
    public int encodedSize(CocosPayload value) {
      // Must match encode byte for byte; null fields add 0 and retained unknown bytes are counted
      // as they stand.
      return CocosMsgType.ADAPTER.encodedSizeWithTag(1, value.msg_type)
          + CocosData.ADAPTER.encodedSizeWithTag(2, value.cocos_data)
          + HandleAttr.ADAPTER.encodedSizeWithTag(3, value.handle_attr)
          + CocosData.ADAPTER.asRepeated().encodedSizeWithTag(4, value.cocos_data_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CocosPayload value) throws IOException {
      // Known fields go out in tag order and then the unknown bytes, so decoding and re-encoding
      // keeps fields this class does not recognise.
      CocosMsgType.ADAPTER.encodeWithTag(writer, 1, value.msg_type);
      CocosData.ADAPTER.encodeWithTag(writer, 2, value.cocos_data);
      HandleAttr.ADAPTER.encodeWithTag(writer, 3, value.handle_attr);
      CocosData.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.cocos_data_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CocosPayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. Tags may come in any order or more
      // than once, so two tag 2 fields leave the later CocosData in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.msg_type(CocosMsgType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number that CocosMsgType does not map throws while decoding. It is kept as a
              // varint unknown field under tag 1, so msg_type keeps its builder default and
              // re-encoding still writes the original number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.cocos_data(CocosData.ADAPTER.decode(reader));
            break;
          }
          case 3: {
            try {
              builder.handle_attr(HandleAttr.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            // Each tag 4 field appends one element, so the list order follows the wire order.
            builder.cocos_data_list.add(CocosData.ADAPTER.decode(reader));
            break;
          }
          default: {
            // The reader records skipped fields, and endMessageAndGetUnknownFields returns them
            // below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Runs after the loop, so the reader's skipped fields come after any unmapped enum numbers
      // added above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CocosPayload redact(CocosPayload value) {
      Builder builder = value.newBuilder();
      if (builder.cocos_data != null) builder.cocos_data = CocosData.ADAPTER.redact(builder.cocos_data);
      Internal.redactElements(builder.cocos_data_list, CocosData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

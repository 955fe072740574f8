/*
 * Represents an immutable protobuf message that pairs one gesture type with a list of integer
 * action numbers, and it can also be passed through Android parcels. Values are collected in the
 * Builder, and build() passes them to the constructor, which freezes the list. ADAPTER encodes tag
 * 1, then tag 2, then any unknown bytes. Decoding fills a fresh Builder and tolerates enum numbers
 * the local GestureType does not define by keeping them as unknown fields, so they survive a
 * decode followed by an encode.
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

import edu.drariza.common.GestureType;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GestureTypeConfig extends AndroidMessage<GestureTypeConfig, GestureTypeConfig.Builder> {
  /**
   * This is declared before CREATOR because static initialisers run top to bottom, and newCreator
   * needs the codec to be set.
   */
  public static final ProtoAdapter<GestureTypeConfig> ADAPTER = new ProtoAdapter_GestureTypeConfig();

  public static final Parcelable.Creator<GestureTypeConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This is the Builder's start value, so decoded input lacking tag 1 gets GestureTypeUnknown
   * instead of null. The constructors keep whatever is passed, null included.
   */
  public static final GestureType DEFAULT_GESTURE_TYPE = GestureType.GestureTypeUnknown;

  /**
   *  手势类型字段
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.GestureType#ADAPTER"
  )
  public final GestureType gesture_type;

  /**
   *  手势编号信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> gesture_action_id_list;

  public GestureTypeConfig(GestureType gesture_type, List<Integer> gesture_action_id_list) {
    this(gesture_type, gesture_action_id_list, ByteString.EMPTY);
  }

  public GestureTypeConfig(GestureType gesture_type, List<Integer> gesture_action_id_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gesture_type = gesture_type;
    // The message holds its own immutable copy of the action numbers, so callers and builders
    // cannot change it afterwards.
    this.gesture_action_id_list = Internal.immutableCopyOf("gesture_action_id_list", gesture_action_id_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gesture_type = gesture_type;
    // The builder receives a mutable copy, so adding numbers to it does not alter this message.
    builder.gesture_action_id_list = Internal.copyOf(gesture_action_id_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureTypeConfig)) return false;
    GestureTypeConfig o = (GestureTypeConfig) other;
    // Unknown fields count toward equality, so an unrecognised enum number kept during decoding
    // makes otherwise equal configs unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gesture_type, o.gesture_type)
        && gesture_action_id_list.equals(o.gesture_action_id_list);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means "not yet computed". Each field then folds in as result * 37 +
    // hash. For example, a running value of 2 and a field hash of 7 give 81.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (gesture_type != null ? gesture_type.hashCode() : 0);
      result = result * 37 + gesture_action_id_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (gesture_type != null) builder.append(", gesture_type=").append(gesture_type);
    if (!gesture_action_id_list.isEmpty()) builder.append(", gesture_action_id_list=").append(gesture_action_id_list);
    // The leading ", " of the first appended field is replaced by the class name and brace, so ",
    // gesture_type=X" becomes GestureTypeConfig{gesture_type=X}. When both fields are absent or
    // empty, the result is GestureTypeConfig{}.
    return builder.replace(0, 2, "GestureTypeConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_GestureTypeConfig extends ProtoAdapter<GestureTypeConfig> {
    public ProtoAdapter_GestureTypeConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureTypeConfig.class);
    }

    @Override
    public int encodedSize(GestureTypeConfig value) {
      // This size must equal what encode writes, part for part.
      return GestureType.ADAPTER.encodedSizeWithTag(1, value.gesture_type)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(2, value.gesture_action_id_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureTypeConfig value) throws IOException {
      GestureType.ADAPTER.encodeWithTag(writer, 1, value.gesture_type);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 2, value.gesture_action_id_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureTypeConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number with no GestureType constant throws instead of decoding. The catch stores
              // that number as a VARINT unknown field under tag 1, and gesture_type keeps its
              // default. For example, an undefined value 99 leaves the type as GestureTypeUnknown
              // and still re-encodes as 99.
              builder.gesture_type(GestureType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each occurrence appends one number, so repeated tags accumulate in wire order instead
          // of overwriting each other.
          case 2: builder.gesture_action_id_list.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This must follow the loop, since it closes the message opened by beginMessage and returns
      // the bytes the default branch skipped.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureTypeConfig redact(GestureTypeConfig value) {
      Builder builder = value.newBuilder();
      // Redaction changes neither known field. Only unknown fields, including any kept enum
      // numbers, are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GestureTypeConfig, Builder> {
    public GestureType gesture_type;

    public List<Integer> gesture_action_id_list;

    public Builder() {
      gesture_type = DEFAULT_GESTURE_TYPE;
      gesture_action_id_list = Internal.newMutableList();
    }

    /**
     *  手势类型字段
     */
    public Builder gesture_type(GestureType gesture_type) {
      this.gesture_type = gesture_type;
      return this;
    }

    /**
     *  手势编号信息
     */
    public Builder gesture_action_id_list(List<Integer> gesture_action_id_list) {
      // Null elements are refused, but the caller's list is stored without copying until build()
      // freezes it.
      Internal.checkElementsNotNull(gesture_action_id_list);
      this.gesture_action_id_list = gesture_action_id_list;
      return this;
    }

    @Override
    public GestureTypeConfig build() {
      return new GestureTypeConfig(gesture_type, gesture_action_id_list, super.buildUnknownFields());
    }
  }
}

/*
 * Holds the reply to a gesture configuration request (an error code, an error tip, a list of
 * per-type gesture configs and resource info) and converts it to and from the protobuf wire
 * format. Instances are immutable. Changes go through Builder: newBuilder fills one from an
 * existing message and build turns it back into a message. The nested adapter does all encoding,
 * decoding and redaction, and CREATOR reuses it so parcels carry the same bytes. Fields the
 * decoder does not recognise are kept as unknown fields and written back out on encode.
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
import java.util.List;

import okio.ByteString;

public final class GetGestureConfigResponse extends AndroidMessage<GetGestureConfigResponse, GetGestureConfigResponse.Builder> {
  /**
   * Declared before CREATOR, which is built from it in static initialisation order.
   */
  public static final ProtoAdapter<GetGestureConfigResponse> ADAPTER = new ProtoAdapter_GetGestureConfigResponse();

  public static final Parcelable.Creator<GetGestureConfigResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Same values the Builder starts with, so a decoded reply lacking tag 1 or 2 reports SUCCESS and
   * an empty tip.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 手势配置
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.gesture.GestureTypeConfig#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GestureTypeConfig> gesture_type_config_list;

  /**
   * 资源信息
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.gesture.GestureResourceInfo#ADAPTER"
  )
  public final GestureResourceInfo gesture_resource_info;

  public GetGestureConfigResponse(ErrNo err_no, String err_tips,
      List<GestureTypeConfig> gesture_type_config_list,
      GestureResourceInfo gesture_resource_info) {
    this(err_no, err_tips, gesture_type_config_list, gesture_resource_info, ByteString.EMPTY);
  }

  public GetGestureConfigResponse(ErrNo err_no, String err_tips,
      List<GestureTypeConfig> gesture_type_config_list,
      GestureResourceInfo gesture_resource_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Stored as an immutable copy, so later edits to the caller's or a builder's list do not reach
    // this message.
    this.gesture_type_config_list = Internal.immutableCopyOf("gesture_type_config_list", gesture_type_config_list);
    this.gesture_resource_info = gesture_resource_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // A mutable copy, so builder edits such as decode's add calls leave this message untouched.
    builder.gesture_type_config_list = Internal.copyOf(gesture_type_config_list);
    builder.gesture_resource_info = gesture_resource_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGestureConfigResponse)) return false;
    GetGestureConfigResponse o = (GetGestureConfigResponse) other;
    // Unknown fields take part in the comparison, so replies with equal known fields but different
    // unrecognised tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && gesture_type_config_list.equals(o.gesture_type_config_list)
        && Internal.equals(gesture_resource_info, o.gesture_resource_info);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with zero meaning not yet computed; a
    // hash that really is zero is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + gesture_type_config_list.hashCode();
      result = result * 37 + (gesture_resource_info != null ? gesture_resource_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", ", and the replace below swaps the first two
    // characters for the class name. With only err_no set, ", err_no=SUCCESS" becomes
    // "GetGestureConfigResponse{err_no=SUCCESS}". With nothing set, the empty buffer becomes
    // "GetGestureConfigResponse{}".
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!gesture_type_config_list.isEmpty()) builder.append(", gesture_type_config_list=").append(gesture_type_config_list);
    if (gesture_resource_info != null) builder.append(", gesture_resource_info=").append(gesture_resource_info);
    return builder.replace(0, 2, "GetGestureConfigResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetGestureConfigResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<GestureTypeConfig> gesture_type_config_list;

    public GestureResourceInfo gesture_resource_info;

    /**
     * The list starts empty and mutable so that decode can append to it directly.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      gesture_type_config_list = Internal.newMutableList();
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 手势配置
     */
    public Builder gesture_type_config_list(List<GestureTypeConfig> gesture_type_config_list) {
      // Null elements are rejected here, but the list itself is kept by reference until build
      // copies it.
      Internal.checkElementsNotNull(gesture_type_config_list);
      this.gesture_type_config_list = gesture_type_config_list;
      return this;
    }

    /**
     * 资源信息
     */
    public Builder gesture_resource_info(GestureResourceInfo gesture_resource_info) {
      this.gesture_resource_info = gesture_resource_info;
      return this;
    }

    @Override
    public GetGestureConfigResponse build() {
      return new GetGestureConfigResponse(err_no, err_tips, gesture_type_config_list, gesture_resource_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetGestureConfigResponse extends ProtoAdapter<GetGestureConfigResponse> {
    public ProtoAdapter_GetGestureConfigResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGestureConfigResponse.class);
    }

    @Override
    public int encodedSize(GetGestureConfigResponse value) {
      // Must match encode in adapters, tags and unknown-field bytes, or a length prefix written
      // around this message will not fit its bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + GestureTypeConfig.ADAPTER.asRepeated().encodedSizeWithTag(3, value.gesture_type_config_list)
          + GestureResourceInfo.ADAPTER.encodedSizeWithTag(4, value.gesture_resource_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGestureConfigResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      GestureTypeConfig.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.gesture_type_config_list);
      GestureResourceInfo.ADAPTER.encodeWithTag(writer, 4, value.gesture_resource_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGestureConfigResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds: nextTag returns -1 at its end, and the same token
      // collects the unknown fields afterwards.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number not known here is kept as a varint unknown field instead of
              // failing, so it survives re-encoding, while err_no stays at its SUCCESS default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            // Each occurrence of tag 3 appends one element, so three tag-3 records give a
            // three-element list in wire order.
            builder.gesture_type_config_list.add(GestureTypeConfig.ADAPTER.decode(reader));
            break;
          }
          case 4: {
            builder.gesture_resource_info(GestureResourceInfo.ADAPTER.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGestureConfigResponse redact(GetGestureConfigResponse value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted by their own adapters and unknown fields are dropped, while
      // err_no and err_tips pass through unchanged.
      Internal.redactElements(builder.gesture_type_config_list, GestureTypeConfig.ADAPTER);
      if (builder.gesture_resource_info != null) builder.gesture_resource_info = GestureResourceInfo.ADAPTER.redact(builder.gesture_resource_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

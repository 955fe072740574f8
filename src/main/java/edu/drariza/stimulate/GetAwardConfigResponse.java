/*
 * Defines an immutable protobuf message holding an ErrNo code (tag 1), an error text (tag 2) and a
 * repeated list of AwardConfig messages (tag 3). Wire encodes, decodes and parcels it through
 * ADAPTER. Decoding fills a Builder, appending one AwardConfig per tag-3 record, and build then
 * freezes the list into the message. newBuilder gives each builder its own mutable copy of the
 * list, so edits never reach the source message. Unknown tags, and ErrNo numbers the enum lacks,
 * are kept as unknown fields and re-emitted by encode.
 */
package edu.drariza.stimulate;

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

public final class GetAwardConfigResponse extends AndroidMessage<GetAwardConfigResponse, GetAwardConfigResponse.Builder> {
  public static final ProtoAdapter<GetAwardConfigResponse> ADAPTER = new ProtoAdapter_GetAwardConfigResponse();

  public static final Parcelable.Creator<GetAwardConfigResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These two constants match the values a fresh Builder starts from.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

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
      adapter = "edu.drariza.stimulate.AwardConfig#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<AwardConfig> config_list;

  public GetAwardConfigResponse(ErrNo err_no, String err_tips, List<AwardConfig> config_list) {
    this(err_no, err_tips, config_list, ByteString.EMPTY);
  }

  public GetAwardConfigResponse(ErrNo err_no, String err_tips, List<AwardConfig> config_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The list passes through Internal.immutableCopyOf. equals, hashCode and toString then use
    // config_list with no null check, unlike the other two fields.
    this.config_list = Internal.immutableCopyOf("config_list", config_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder gets a mutable copy of the list, so appending to builder.config_list or editing
    // it does not change this message.
    builder.config_list = Internal.copyOf(config_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetAwardConfigResponse)) return false;
    GetAwardConfigResponse o = (GetAwardConfigResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && config_list.equals(o.config_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // Fields are folded in declaration order with multiplier 37. Reordering them changes every
      // hash value, but equality is not affected.
      result = result * 37 + config_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty list is left out of the text entirely, while err_no and err_tips print whenever
    // they are non-null.
    if (!config_list.isEmpty()) builder.append(", config_list=").append(config_list);
    return builder.replace(0, 2, "GetAwardConfigResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetAwardConfigResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<AwardConfig> config_list;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      // The list starts out mutable because decode appends each tag-3 element straight onto it.
      config_list = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder config_list(List<AwardConfig> config_list) {
      // A list containing null is rejected. The caller's list object itself is then stored, so
      // changes the caller makes to it before build are seen by build.
      Internal.checkElementsNotNull(config_list);
      this.config_list = config_list;
      return this;
    }

    @Override
    public GetAwardConfigResponse build() {
      return new GetAwardConfigResponse(err_no, err_tips, config_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetAwardConfigResponse extends ProtoAdapter<GetAwardConfigResponse> {
    ProtoAdapter_GetAwardConfigResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetAwardConfigResponse.class);
    }

    @Override
    public int encodedSize(GetAwardConfigResponse value) {
      // This must match encode field for field, with the same tags and adapters. A mismatch makes
      // a nested length prefix disagree with the bytes actually written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + STRING.encodedSizeWithTag(2, value.err_tips)
          + AwardConfig.ADAPTER.asRepeated().encodedSizeWithTag(3, value.config_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetAwardConfigResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      STRING.encodeWithTag(writer, 2, value.err_tips);
      // Each element is written as its own tag-3 record, in list order.
      AwardConfig.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.config_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetAwardConfigResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number missing from ErrNo throws EnumConstantNotFoundException. The raw number
              // is then stored as an unknown VARINT under tag 1, err_no keeps its SUCCESS default,
              // and a later encode still emits the original number.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(STRING.decode(reader)); break;
          // A repeated field arrives as one tag per element, so three tag-3 records produce a
          // three-element list in the order they were read.
          case 3: builder.config_list.add(AwardConfig.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetAwardConfigResponse redact(GetAwardConfigResponse value) {
      Builder builder = value.newBuilder();
      // Each AwardConfig is passed through its own adapter's redact, and the error fields are kept
      // as they are.
      Internal.redactElements(builder.config_list, AwardConfig.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

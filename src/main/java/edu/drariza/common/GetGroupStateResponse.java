/*
 * Represents a reply carrying an error code, an error text and a nested GroupState, and converts
 * it to and from protobuf bytes and Android parcels. The nested adapter handles the GroupState
 * through GroupState's own adapter under tag 3. Size, encoding, decoding and redaction of that
 * field are therefore all handed to that type. Decoding fills a Builder that starts at SUCCESS and
 * an empty error text but no group state, and then builds the immutable message.
 */
package edu.drariza.common;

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

import okio.ByteString;

public final class GetGroupStateResponse extends AndroidMessage<GetGroupStateResponse, GetGroupStateResponse.Builder> {
  public static final ProtoAdapter<GetGroupStateResponse> ADAPTER = new ProtoAdapter_GetGroupStateResponse();

  public static final Parcelable.Creator<GetGroupStateResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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

  /**
   * No default exists for this field; it stays null whenever the reply carried no tag 3.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.GroupState#ADAPTER"
  )
  public final GroupState group_state;

  /**
   * A null group_state is allowed and means the field is absent.
   */
  public GetGroupStateResponse(ErrNo err_no, String err_tips, GroupState group_state) {
    this(err_no, err_tips, group_state, ByteString.EMPTY);
  }

  public GetGroupStateResponse(ErrNo err_no, String err_tips, GroupState group_state,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.group_state = group_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.group_state = group_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGroupStateResponse)) return false;
    GetGroupStateResponse o = (GetGroupStateResponse) other;
    // The nested group state is compared through GroupState's equals, after the unknown bytes and
    // the two scalar fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(group_state, o.group_state);
  }

  @Override
  public int hashCode() {
    // For a null group_state the last step adds 0, so with unknown-field hash u the result is
    // ((u*37 + a)*37 + b)*37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (group_state != null ? group_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (group_state != null) builder.append(", group_state=").append(group_state);
    return builder.replace(0, 2, "GetGroupStateResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetGroupStateResponse extends ProtoAdapter<GetGroupStateResponse> {
    public ProtoAdapter_GetGroupStateResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGroupStateResponse.class);
    }

    @Override
    public int encodedSize(GetGroupStateResponse value) {
      // The tagged size from GroupState's adapter includes the key and the nested length prefix; a
      // null group_state adds nothing.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + GroupState.ADAPTER.encodedSizeWithTag(3, value.group_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGroupStateResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      GroupState.ADAPTER.encodeWithTag(writer, 3, value.group_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGroupStateResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // If tag 3 appears more than once, the later GroupState replaces the earlier one rather
          // than being merged into it.
          case 3: builder.group_state(GroupState.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGroupStateResponse redact(GetGroupStateResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses so GroupState's adapter applies its own redaction to the nested value;
      // the null check skips an absent field.
      if (builder.group_state != null) builder.group_state = GroupState.ADAPTER.redact(builder.group_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetGroupStateResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public GroupState group_state;

    /**
     * group_state is left null here, so a decoded reply without tag 3 has no group state, while
     * err_no and err_tips fall back to SUCCESS and empty.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder group_state(GroupState group_state) {
      this.group_state = group_state;
      return this;
    }

    @Override
    public GetGroupStateResponse build() {
      // The Builder's current GroupState reference is passed into the message as is, along with
      // the collected unknown fields.
      return new GetGroupStateResponse(err_no, err_tips, group_state, super.buildUnknownFields());
    }
  }
}

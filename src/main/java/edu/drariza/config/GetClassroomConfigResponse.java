/*
 * Holds the reply to a classroom-config request as an immutable Wire protobuf message: an ErrNo
 * status at tag 1, a tips string at tag 2 and a repeated list of Config at tag 3, plus any
 * unrecognised bytes. Instances are built through Builder, whose defaults match the DEFAULT_
 * constants, and newBuilder copies an instance back into a Builder for edits. The nested adapter
 * is the codec behind both ADAPTER and the Parcelable CREATOR; it sizes, writes and reads the
 * fields in tag order and carries unknown fields through unchanged.
 */
package edu.drariza.config;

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

public final class GetClassroomConfigResponse extends AndroidMessage<GetClassroomConfigResponse, GetClassroomConfigResponse.Builder> {
  /**
   * Must be initialised before CREATOR, since static fields initialise in textual order and
   * newCreator receives this value.
   */
  public static final ProtoAdapter<GetClassroomConfigResponse> ADAPTER = new ProtoAdapter_GetClassroomConfigResponse();

  public static final Parcelable.Creator<GetClassroomConfigResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.config.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.config.Config#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Config> configs;

  public GetClassroomConfigResponse(ErrNo err_no, String err_tips, List<Config> configs) {
    this(err_no, err_tips, configs, ByteString.EMPTY);
  }

  public GetClassroomConfigResponse(ErrNo err_no, String err_tips, List<Config> configs,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The list is copied so that later changes to the caller's or builder's list cannot reach this
    // message.
    this.configs = Internal.immutableCopyOf("configs", configs);
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // A mutable copy, so that edits made through the builder leave this instance's list untouched.
    builder.configs = Internal.copyOf(configs);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetClassroomConfigResponse)) return false;
    GetClassroomConfigResponse o = (GetClassroomConfigResponse) other;
    // Unknown fields count toward equality, so two messages with the same known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && configs.equals(o.configs);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed; a hash that
    // works out to exactly 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + configs.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!configs.isEmpty()) builder.append(", configs=").append(configs);
    // Each part starts with ", ", and the first two characters are swapped for the prefix; for
    // example, SUCCESS with empty tips gives "GetClassroomConfigResponse{err_no=SUCCESS,
    // err_tips=}".
    return builder.replace(0, 2, "GetClassroomConfigResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetClassroomConfigResponse extends ProtoAdapter<GetClassroomConfigResponse> {
    public ProtoAdapter_GetClassroomConfigResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetClassroomConfigResponse.class);
    }

    @Override
    public int encodedSize(GetClassroomConfigResponse value) {
      // Must add up to exactly the bytes that encode writes, because length-delimited parents use
      // this size as the prefix.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Config.ADAPTER.asRepeated().encodedSizeWithTag(3, value.configs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetClassroomConfigResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Config.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.configs);
      // Unrecognised fields are written back after the known ones, so a decode-then-encode round
      // trip keeps data this class does not model.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetClassroomConfigResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message began and is handed back at the end to collect the
      // unknown fields read in between.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A status number with no ErrNo constant is kept as a raw varint unknown field, so
              // err_no keeps its SUCCESS default but the value survives re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 3 holds one Config and is appended, so three such entries on
          // the wire give a three-element list in wire order.
          case 3: builder.configs.add(Config.ADAPTER.decode(reader)); break;
          default: {
            // The reader stores unrecognised tags itself, and they come back from
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetClassroomConfigResponse redact(GetClassroomConfigResponse value) {
      Builder builder = value.newBuilder();
      // Each Config is replaced by its redacted form, while err_no and err_tips are kept as they
      // are.
      Internal.redactElements(builder.configs, Config.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetClassroomConfigResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<Config> configs;

    /**
     * Defaults equal DEFAULT_ERR_NO and DEFAULT_ERR_TIPS, so a decoded message that lacks tag 1 or
     * 2 reports SUCCESS and empty tips.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      configs = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * Null elements are checked here, but the given list object is stored as is; build copies it,
     * so any changes made before build still show.
     */
    public Builder configs(List<Config> configs) {
      Internal.checkElementsNotNull(configs);
      this.configs = configs;
      return this;
    }

    @Override
    public GetClassroomConfigResponse build() {
      return new GetClassroomConfigResponse(err_no, err_tips, configs, super.buildUnknownFields());
    }
  }
}

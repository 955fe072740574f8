/*
 * Holds an immutable protobuf response with an error code, an error text and three repeated lists
 * of awards, honors and medals, and converts it to and from bytes, Android parcels and builders.
 * decode collects tags into a Builder that starts from defaults, encode writes tags 1 to 5
 * followed by preserved unknown bytes, and encodedSize must add up to exactly what encode writes.
 * redact copies the message through newBuilder, redacts each list element with its own adapter and
 * drops unknown bytes.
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

import edu.drariza.common.Award;
import edu.drariza.common.ErrNo;
import edu.drariza.common.Honor;
import edu.drariza.common.Medal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GetUserStimulateStatisticResponse extends AndroidMessage<GetUserStimulateStatisticResponse, GetUserStimulateStatisticResponse.Builder> {
  public static final ProtoAdapter<GetUserStimulateStatisticResponse> ADAPTER = new ProtoAdapter_GetUserStimulateStatisticResponse();

  public static final Parcelable.Creator<GetUserStimulateStatisticResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what the Builder starts with. The public constructors do not apply them,
   * so the error fields of a directly built message may be null.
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
      adapter = "edu.drariza.common.Award#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Award> awards;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.Honor#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Honor> honors;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.Medal#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Medal> medals;

  public GetUserStimulateStatisticResponse(ErrNo err_no, String err_tips, List<Award> awards,
      List<Honor> honors, List<Medal> medals) {
    this(err_no, err_tips, awards, honors, medals, ByteString.EMPTY);
  }

  public GetUserStimulateStatisticResponse(ErrNo err_no, String err_tips, List<Award> awards,
      List<Honor> honors, List<Medal> medals, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Each list is copied into an unmodifiable list, so the message stays unchanged if the builder
    // or caller later edits the list it passed; a null list makes Wire throw here.
    this.awards = Internal.immutableCopyOf("awards", awards);
    this.honors = Internal.immutableCopyOf("honors", honors);
    this.medals = Internal.immutableCopyOf("medals", medals);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.awards = Internal.copyOf(awards);
    builder.honors = Internal.copyOf(honors);
    builder.medals = Internal.copyOf(medals);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserStimulateStatisticResponse)) return false;
    GetUserStimulateStatisticResponse o = (GetUserStimulateStatisticResponse) other;
    // Unknown bytes take part in equality, and the lists compare element by element in order, so
    // the same awards in a different order make two messages unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && awards.equals(o.awards)
        && honors.equals(o.honors)
        && medals.equals(o.medals);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with zero meaning not yet computed. Each
    // step multiplies by 37 and adds the next part; for example, parts 1, 2, 3 give (1*37+2)*37+3
    // = 1446.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + awards.hashCode();
      result = result * 37 + honors.hashCode();
      result = result * 37 + medals.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!awards.isEmpty()) builder.append(", awards=").append(awards);
    if (!honors.isEmpty()) builder.append(", honors=").append(honors);
    if (!medals.isEmpty()) builder.append(", medals=").append(medals);
    // The leading ", " of the first appended part is replaced by the class name. When every field
    // is null or empty, the result is GetUserStimulateStatisticResponse{}.
    return builder.replace(0, 2, "GetUserStimulateStatisticResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserStimulateStatisticResponse extends ProtoAdapter<GetUserStimulateStatisticResponse> {
    public ProtoAdapter_GetUserStimulateStatisticResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserStimulateStatisticResponse.class);
    }

    @Override
    public int encodedSize(GetUserStimulateStatisticResponse value) {
      // Each repeated adapter sizes every element with its own tag and length prefix, and a null
      // singular field adds zero. This total must equal the bytes encode writes, so adding a field
      // means changing both methods.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Award.ADAPTER.asRepeated().encodedSizeWithTag(3, value.awards)
          + Honor.ADAPTER.asRepeated().encodedSizeWithTag(4, value.honors)
          + Medal.ADAPTER.asRepeated().encodedSizeWithTag(5, value.medals)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserStimulateStatisticResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Award.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.awards);
      Honor.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.honors);
      Medal.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.medals);
      // Unknown bytes go last and unchanged, so a decode-then-encode round trip keeps tags this
      // class does not handle.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserStimulateStatisticResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number that is not a known ErrNo constant is stored as an unknown varint under
              // tag 1 rather than failing the decode, and err_no keeps its previous value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 3, 4 or 5 record appends one element to its own list. For example, two award
          // records separated by honor records still give a two-item awards list in wire order.
          case 3: builder.awards.add(Award.ADAPTER.decode(reader)); break;
          case 4: builder.honors.add(Honor.ADAPTER.decode(reader)); break;
          case 5: builder.medals.add(Medal.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here, and their bytes come back from
            // endMessageAndGetUnknownFields, which must get the token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserStimulateStatisticResponse redact(GetUserStimulateStatisticResponse value) {
      Builder builder = value.newBuilder();
      // Each list is redacted in place on the builder's own copy, which leaves the message passed
      // in untouched.
      Internal.redactElements(builder.awards, Award.ADAPTER);
      Internal.redactElements(builder.honors, Honor.ADAPTER);
      Internal.redactElements(builder.medals, Medal.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserStimulateStatisticResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<Award> awards;

    public List<Honor> honors;

    public List<Medal> medals;

    /**
     * Starting all three lists empty rather than null lets decode add to them directly and lets
     * build succeed when no records arrived.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      awards = Internal.newMutableList();
      honors = Internal.newMutableList();
      medals = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder awards(List<Award> awards) {
      // Rejects a list that holds any null element. The list itself is stored without copying
      // until build copies it.
      Internal.checkElementsNotNull(awards);
      this.awards = awards;
      return this;
    }

    public Builder honors(List<Honor> honors) {
      Internal.checkElementsNotNull(honors);
      this.honors = honors;
      return this;
    }

    public Builder medals(List<Medal> medals) {
      Internal.checkElementsNotNull(medals);
      this.medals = medals;
      return this;
    }

    @Override
    public GetUserStimulateStatisticResponse build() {
      return new GetUserStimulateStatisticResponse(err_no, err_tips, awards, honors, medals, super.buildUnknownFields());
    }
  }
}

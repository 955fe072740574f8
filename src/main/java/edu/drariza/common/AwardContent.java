/*
 * Holds an award identifier and two lists of Award messages as an immutable Wire protobuf message
 * that can also be passed through Android parcels. The nested adapter decodes bytes into a Builder
 * one field at a time and then calls build. encode and encodedSize walk the same three tags in the
 * same order. newBuilder and build convert between the immutable message and a mutable Builder.
 * Tags the adapter does not recognise are kept as unknown fields, so encoding the message again
 * writes them back.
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
import java.util.List;

import okio.ByteString;

public final class AwardContent extends AndroidMessage<AwardContent, AwardContent.Builder> {
  public static final ProtoAdapter<AwardContent> ADAPTER = new ProtoAdapter_AwardContent();

  /**
   * Parcel support goes through ADAPTER, so a parcelled message is its protobuf encoding and
   * round-trips exactly as the wire form does.
   */
  public static final Parcelable.Creator<AwardContent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This is the empty string a fresh Builder starts award_id with. The constructors do not apply
   * it, so a message built directly can hold a null award_id.
   */
  public static final String DEFAULT_AWARD_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String award_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.Award#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Award> obtained_awards;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.Award#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Award> total_awards;

  public AwardContent(String award_id, List<Award> obtained_awards, List<Award> total_awards) {
    this(award_id, obtained_awards, total_awards, ByteString.EMPTY);
  }

  /**
   * The lists go through immutableCopyOf, which rejects a null list, so later edits to the
   * caller's or a Builder's list cannot change this message.
   */
  public AwardContent(String award_id, List<Award> obtained_awards, List<Award> total_awards,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.award_id = award_id;
    this.obtained_awards = Internal.immutableCopyOf("obtained_awards", obtained_awards);
    this.total_awards = Internal.immutableCopyOf("total_awards", total_awards);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.award_id = award_id;
    // The lists are mutable copies, so edits made through the builder leave this message
    // untouched.
    builder.obtained_awards = Internal.copyOf(obtained_awards);
    builder.total_awards = Internal.copyOf(total_awards);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AwardContent)) return false;
    AwardContent o = (AwardContent) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(award_id, o.award_id)
        && obtained_awards.equals(o.obtained_awards)
        && total_awards.equals(o.total_awards);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache inherited from the message base, where 0 means not yet computed; a
    // message whose real hash is 0 is simply recomputed on each call. Each field is folded in as
    // result * 37 + fieldHash, with a null award_id counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (award_id != null ? award_id.hashCode() : 0);
      result = result * 37 + obtained_awards.hashCode();
      result = result * 37 + total_awards.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (award_id != null) builder.append(", award_id=").append(award_id);
    if (!obtained_awards.isEmpty()) builder.append(", obtained_awards=").append(obtained_awards);
    if (!total_awards.isEmpty()) builder.append(", total_awards=").append(total_awards);
    // Every appended part begins with ", ", so replacing the first two characters drops the
    // leading separator. For example, award_id "a" with empty lists gives
    // "AwardContent{award_id=a}". With nothing appended, the replace works on an empty buffer and
    // yields "AwardContent{}".
    return builder.replace(0, 2, "AwardContent{").append('}').toString();
  }

  private static final class ProtoAdapter_AwardContent extends ProtoAdapter<AwardContent> {
    public ProtoAdapter_AwardContent() {
      super(FieldEncoding.LENGTH_DELIMITED, AwardContent.class);
    }

    @Override
    public int encodedSize(AwardContent value) {
      // This must agree byte for byte with encode. Each repeated Award is counted as its own
      // tagged, length-prefixed entry, and the retained unknown bytes are added last.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.award_id)
          + Award.ADAPTER.asRepeated().encodedSizeWithTag(2, value.obtained_awards)
          + Award.ADAPTER.asRepeated().encodedSizeWithTag(3, value.total_awards)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AwardContent value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.award_id);
      Award.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.obtained_awards);
      Award.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.total_awards);
      // Unknown fields are written after the known ones, matching the last term of encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AwardContent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag appends one Award per occurrence, so elements keep their wire order. If tag
      // 1 appears twice, the last string wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.award_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.obtained_awards.add(Award.ADAPTER.decode(reader)); break;
          case 3: builder.total_awards.add(Award.ADAPTER.decode(reader)); break;
          default: {
            // The reader skips and records the field. endMessageAndGetUnknownFields later returns
            // everything recorded this way so the builder can keep it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AwardContent redact(AwardContent value) {
      Builder builder = value.newBuilder();
      // No field here is marked redacted, so redaction only recurses into each list element and
      // strips the unknown fields, whose content cannot be inspected.
      Internal.redactElements(builder.obtained_awards, Award.ADAPTER);
      Internal.redactElements(builder.total_awards, Award.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AwardContent, Builder> {
    public String award_id;

    public List<Award> obtained_awards;

    public List<Award> total_awards;

    public Builder() {
      award_id = "";
      obtained_awards = Internal.newMutableList();
      total_awards = Internal.newMutableList();
    }

    public Builder award_id(String award_id) {
      this.award_id = award_id;
      return this;
    }

    public Builder obtained_awards(List<Award> obtained_awards) {
      // checkElementsNotNull throws for a null list or a null element. The list is kept by
      // reference, not copied, until build copies it.
      Internal.checkElementsNotNull(obtained_awards);
      this.obtained_awards = obtained_awards;
      return this;
    }

    public Builder total_awards(List<Award> total_awards) {
      Internal.checkElementsNotNull(total_awards);
      this.total_awards = total_awards;
      return this;
    }

    @Override
    public AwardContent build() {
      return new AwardContent(award_id, obtained_awards, total_awards, super.buildUnknownFields());
    }
  }
}

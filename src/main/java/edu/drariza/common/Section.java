/*
 * Protobuf message holding a section's length in seconds and its SectionType, with Wire code to
 * encode, decode, parcel, compare and redact it. Its fields are final, so changes go through
 * newBuilder(): it loads both values and the unknown-field bytes into a Builder, and build() makes
 * a fresh Section. ProtoAdapter_Section writes tag 1, then tag 2, then any unknown bytes. On
 * decode it keeps unrecognised tags and unrecognised enum numbers as unknown fields, so they
 * survive a re-encode. CREATOR parcels through that same adapter.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Section extends AndroidMessage<Section, Section.Builder> {
  public static final ProtoAdapter<Section> ADAPTER = new ProtoAdapter_Section();

  public static final Parcelable.Creator<Section> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from these defaults, so a Section that is built or decoded without tag 1 or
   * 2 gets 0 and Unknown rather than null. Only the public constructors can leave these fields
   * null.
   */
  public static final Integer DEFAULT_DURATION_SECOND = 0;

  public static final SectionType DEFAULT_SECTION_TYPE = SectionType.Unknown;

  /**
   * 课程时长 单位:秒
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration_second;

  /**
   * 课程阶段类型
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.Section$SectionType#ADAPTER"
  )
  public final SectionType section_type;

  public Section(Integer duration_second, SectionType section_type) {
    this(duration_second, section_type, ByteString.EMPTY);
  }

  public Section(Integer duration_second, SectionType section_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.duration_second = duration_second;
    this.section_type = section_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.duration_second = duration_second;
    builder.section_type = section_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Section)) return false;
    Section o = (Section) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(duration_second, o.duration_second)
        && Internal.equals(section_type, o.section_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose hash really is 0 is recomputed on every call. The fields combine as
    // ((unknown*37)+duration)*37+type, with a null field counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (duration_second != null ? duration_second.hashCode() : 0);
      result = result * 37 + (section_type != null ? section_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (duration_second != null) builder.append(", duration_second=").append(duration_second);
    if (section_type != null) builder.append(", section_type=").append(section_type);
    // Each present field adds a leading ", " pair, and replace(0, 2, ...) swaps the first pair for
    // the class name. On an empty builder it just inserts the name, giving Section{}.
    return builder.replace(0, 2, "Section{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Section, Builder> {
    public Integer duration_second;

    public SectionType section_type;

    public Builder() {
      duration_second = DEFAULT_DURATION_SECOND;
      section_type = DEFAULT_SECTION_TYPE;
    }

    /**
     * 课程时长 单位:秒
     */
    public Builder duration_second(Integer duration_second) {
      this.duration_second = duration_second;
      return this;
    }

    /**
     * 课程阶段类型
     */
    public Builder section_type(SectionType section_type) {
      this.section_type = section_type;
      return this;
    }

    @Override
    public Section build() {
      return new Section(duration_second, section_type, super.buildUnknownFields());
    }
  }

  public enum SectionType implements WireEnum {
    Unknown(0),

    Teaching(1),

    Rest(2);

    public static final ProtoAdapter<SectionType> ADAPTER = new ProtoAdapter_SectionType();

    private final int value;

    SectionType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static SectionType fromValue(int value) {
      switch (value) {
        case 0: return Unknown;
        case 1: return Teaching;
        case 2: return Rest;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_SectionType extends EnumAdapter<SectionType> {
      ProtoAdapter_SectionType() {
        super(SectionType.class);
      }

      @Override
      protected SectionType fromValue(int value) {
        return SectionType.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_Section extends ProtoAdapter<Section> {
    public ProtoAdapter_Section() {
      super(FieldEncoding.LENGTH_DELIMITED, Section.class);
    }

    @Override
    public int encodedSize(Section value) {
      // A null field adds nothing to the size. Example: duration_second 90 and Teaching each cost
      // one tag byte plus one varint byte, so 4 bytes in all, plus any unknown bytes. A duration
      // of 300 seconds needs a two-byte varint, giving 5.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.duration_second)
          + SectionType.ADAPTER.encodedSizeWithTag(2, value.section_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Section value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.duration_second);
      SectionType.ADAPTER.encodeWithTag(writer, 2, value.section_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Section decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.duration_second(ProtoAdapter.INT32.decode(reader)); break;
          case 2: {
            try {
              builder.section_type(SectionType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that fromValue doesn't know, say 7, throws here. It is kept as an
              // unknown varint under tag 2 so that encode writes it back, while section_type keeps
              // its earlier value, which is Unknown by default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognised tags are read off here, and endMessageAndGetUnknownFields below returns
            // them as bytes.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Section redact(Section value) {
      // No field is marked redacted, so redaction only drops the unknown-field bytes and keeps
      // both values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds four competition settings in an immutable protobuf message that can be encoded, decoded
 * and passed through Android parcels. The nested adapter decodes by filling a Builder tag by tag
 * and building it at the end. Tags it doesn't recognise are kept as raw unknownFields bytes, which
 * encode writes back after the known fields, so a decode/encode round trip loses nothing.
 * newBuilder() copies a message into a Builder for edits, since the message itself never changes.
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
import java.util.Map;

import okio.ByteString;

public final class CompetitionConfig extends AndroidMessage<CompetitionConfig, CompetitionConfig.Builder> {
  /**
   * Declared before CREATOR because static fields initialise in order and newCreator takes this
   * adapter; placed after it, CREATOR would receive null.
   */
  public static final ProtoAdapter<CompetitionConfig> ADAPTER = new ProtoAdapter_CompetitionConfig();

  public static final Parcelable.Creator<CompetitionConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These seed a new Builder, so a decoded message lacking a tag gets the default instead of null;
   * the constructors pass nulls through as given.
   */
  public static final Boolean DEFAULT_COMPETE_SWITCH = false;

  public static final String DEFAULT_GROUP_NAME = "";

  public static final CompetitionMode DEFAULT_COMPETITION_MODE = CompetitionMode.CompetitionModeClass;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean compete_switch;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.PhraseList#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<Integer, PhraseList> phrase_map;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.CompetitionMode#ADAPTER"
  )
  public final CompetitionMode competition_mode;

  public CompetitionConfig(Boolean compete_switch, String group_name,
      Map<Integer, PhraseList> phrase_map, CompetitionMode competition_mode) {
    this(compete_switch, group_name, phrase_map, competition_mode, ByteString.EMPTY);
  }

  public CompetitionConfig(Boolean compete_switch, String group_name,
      Map<Integer, PhraseList> phrase_map, CompetitionMode competition_mode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.compete_switch = compete_switch;
    this.group_name = group_name;
    // Keeps an unmodifiable copy, so later edits to the caller's map or a Builder's map don't
    // reach this message.
    this.phrase_map = Internal.immutableCopyOf("phrase_map", phrase_map);
    this.competition_mode = competition_mode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.compete_switch = compete_switch;
    builder.group_name = group_name;
    // A mutable copy, so changes made through the builder leave this message's map untouched.
    builder.phrase_map = Internal.copyOf(phrase_map);
    builder.competition_mode = competition_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CompetitionConfig)) return false;
    CompetitionConfig o = (CompetitionConfig) other;
    // Unknown bytes count too, so equal known fields with different unrecognised tags compare
    // unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(compete_switch, o.compete_switch)
        && Internal.equals(group_name, o.group_name)
        && phrase_map.equals(o.phrase_map)
        && Internal.equals(competition_mode, o.competition_mode);
  }

  @Override
  public int hashCode() {
    // A 0 in the inherited hashCode field means the hash is not yet computed. A hash that works
    // out to exactly 0 is recomputed on each call, which gives the same answer because no field
    // changes.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (compete_switch != null ? compete_switch.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + phrase_map.hashCode();
      result = result * 37 + (competition_mode != null ? competition_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (compete_switch != null) builder.append(", compete_switch=").append(compete_switch);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (!phrase_map.isEmpty()) builder.append(", phrase_map=").append(phrase_map);
    if (competition_mode != null) builder.append(", competition_mode=").append(competition_mode);
    // Each present field was appended with a leading ", ", and replacing the first two characters
    // turns that into the prefix. Example: compete_switch=true and group_name="a" give ",
    // compete_switch=true, group_name=a", then "CompetitionConfig{compete_switch=true,
    // group_name=a}". With nothing present the buffer is empty and the result is
    // "CompetitionConfig{}".
    return builder.replace(0, 2, "CompetitionConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_CompetitionConfig extends ProtoAdapter<CompetitionConfig> {
    /**
     * Map fields travel as repeated tag-3 entries, each an INT32 key paired with a PhraseList
     * value; this one adapter sizes, writes and reads those entries.
     */
    private final ProtoAdapter<Map<Integer, PhraseList>> phrase_map = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, PhraseList.ADAPTER);

    public ProtoAdapter_CompetitionConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, CompetitionConfig.class);
    }

    @Override
    public int encodedSize(CompetitionConfig value) {
      // Must add up to exactly what encode writes, field for field; null fields add 0 here and are
      // skipped by encode.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.compete_switch)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + phrase_map.encodedSizeWithTag(3, value.phrase_map)
          + CompetitionMode.ADAPTER.encodedSizeWithTag(4, value.competition_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CompetitionConfig value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.compete_switch);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      phrase_map.encodeWithTag(writer, 3, value.phrase_map);
      CompetitionMode.ADAPTER.encodeWithTag(writer, 4, value.competition_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CompetitionConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.compete_switch(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          // putAll merges, so several tag-3 entries build up one map, and a repeated key keeps the
          // value read last.
          case 3: builder.phrase_map.putAll(phrase_map.decode(reader)); break;
          case 4: {
            try {
              builder.competition_mode(CompetitionMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A mode number with no CompetitionMode constant (say 7) is kept as an unknown
              // varint on tag 4, so re-encoding writes the 7 back. competition_mode keeps what it
              // held before, CompetitionModeClass by default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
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
    public CompetitionConfig redact(CompetitionConfig value) {
      Builder builder = value.newBuilder();
      // Redacts each PhraseList value with its own adapter and drops the unknown bytes; the other
      // three fields are kept as they are.
      Internal.redactElements(builder.phrase_map, PhraseList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CompetitionConfig, Builder> {
    public Boolean compete_switch;

    public String group_name;

    public Map<Integer, PhraseList> phrase_map;

    public CompetitionMode competition_mode;

    public Builder() {
      compete_switch = DEFAULT_COMPETE_SWITCH;
      group_name = DEFAULT_GROUP_NAME;
      phrase_map = Internal.newMutableMap();
      competition_mode = DEFAULT_COMPETITION_MODE;
    }

    public Builder compete_switch(Boolean compete_switch) {
      this.compete_switch = compete_switch;
      return this;
    }

    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    public Builder phrase_map(Map<Integer, PhraseList> phrase_map) {
      // Rejects null keys or values up front. The map is stored as given, not copied, so changes
      // to it before build() still show up; build() then takes its own copy.
      Internal.checkElementsNotNull(phrase_map);
      this.phrase_map = phrase_map;
      return this;
    }

    public Builder competition_mode(CompetitionMode competition_mode) {
      this.competition_mode = competition_mode;
      return this;
    }

    @Override
    public CompetitionConfig build() {
      return new CompetitionConfig(compete_switch, group_name, phrase_map, competition_mode, super.buildUnknownFields());
    }
  }
}

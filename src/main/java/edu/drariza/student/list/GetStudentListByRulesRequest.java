/*
 * Defines an immutable protobuf message, built on the Wire runtime, that asks for a room's student
 * list using filter rules, sort rules, a count, requested extra data types and a set of special
 * users. Instances are made through Builder, whose constructor fills in the proto defaults, or
 * decoded by the nested adapter, which fills a Builder field by field and then calls build(). The
 * constructor freezes every repeated field into an immutable copy, and newBuilder() turns them
 * back into mutable copies. The same adapter handles wire encoding, size calculation, redaction
 * and, through CREATOR, Android parcelling.
 */
package edu.drariza.student.list;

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

public final class GetStudentListByRulesRequest extends AndroidMessage<GetStudentListByRulesRequest, GetStudentListByRulesRequest.Builder> {
  /**
   * The single adapter instance used for encoding, decoding, sizing and redacting; it is declared
   * before CREATOR because static fields initialize in order, and newCreator would otherwise
   * receive null.
   */
  public static final ProtoAdapter<GetStudentListByRulesRequest> ADAPTER = new ProtoAdapter_GetStudentListByRulesRequest();

  public static final Parcelable.Creator<GetStudentListByRulesRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are repeated by the Builder constructor but are not applied by the message
   * constructor, so a message built directly from its constructor can still hold null in room_id,
   * list_num or filter_rules_relation.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final Integer DEFAULT_LIST_NUM = 0;

  public static final FilterRulesRelation DEFAULT_FILTER_RULES_RELATION = FilterRulesRelation.FilterRulesRelationAND;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.student.list.FilterRules#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<FilterRules> filter_rules;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.SortRules#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SortRules> sort_rules;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer list_num;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.student.list.ExtraDataType#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ExtraDataType> extra_data_type;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.student.list.FilterRulesRelation#ADAPTER"
  )
  public final FilterRulesRelation filter_rules_relation;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> special_users;

  /**
   * Convenience form for a message with no unknown fields.
   */
  public GetStudentListByRulesRequest(String room_id, List<FilterRules> filter_rules, List<SortRules> sort_rules, Integer list_num, List<ExtraDataType> extra_data_type, FilterRulesRelation filter_rules_relation, List<String> special_users) {
    this(room_id, filter_rules, sort_rules, list_num, extra_data_type, filter_rules_relation, special_users, ByteString.EMPTY);
  }

  /**
   * Each list is frozen with Internal.immutableCopyOf, which fails on a null list or a null
   * element, so the repeated fields are never null after construction; the scalar fields are
   * stored as given and may be null.
   */
  public GetStudentListByRulesRequest(String room_id, List<FilterRules> filter_rules, List<SortRules> sort_rules, Integer list_num, List<ExtraDataType> extra_data_type, FilterRulesRelation filter_rules_relation, List<String> special_users, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.filter_rules = Internal.immutableCopyOf("filter_rules", filter_rules);
    this.sort_rules = Internal.immutableCopyOf("sort_rules", sort_rules);
    this.list_num = list_num;
    this.extra_data_type = Internal.immutableCopyOf("extra_data_type", extra_data_type);
    this.filter_rules_relation = filter_rules_relation;
    this.special_users = Internal.immutableCopyOf("special_users", special_users);
  }

  @Override
  public Builder newBuilder() {
    // Lists are handed over as mutable copies so edits through the builder leave this immutable
    // message unchanged; unknown fields are carried over so a rebuilt message re-encodes them.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.filter_rules = Internal.copyOf(filter_rules);
    builder.sort_rules = Internal.copyOf(sort_rules);
    builder.list_num = list_num;
    builder.extra_data_type = Internal.copyOf(extra_data_type);
    builder.filter_rules_relation = filter_rules_relation;
    builder.special_users = Internal.copyOf(special_users);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unrecognized bytes are not equal; scalars use null-tolerant Internal.equals, while
    // lists are compared directly because construction rules out null lists.
    if (other == this) return true;
    if (!(other instanceof GetStudentListByRulesRequest)) return false;
    GetStudentListByRulesRequest o = (GetStudentListByRulesRequest) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && filter_rules.equals(o.filter_rules)
        && sort_rules.equals(o.sort_rules)
        && Internal.equals(list_num, o.list_num)
        && extra_data_type.equals(o.extra_data_type)
        && Internal.equals(filter_rules_relation, o.filter_rules_relation)
        && special_users.equals(o.special_users);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really works out to 0 is recomputed on every call. The cache stays valid
    // because all fields are final and the lists immutable.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 before adding the next field's hash, so field
      // order changes the result; null scalars contribute 0.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + filter_rules.hashCode();
      result = result * 37 + sort_rules.hashCode();
      result = result * 37 + (list_num != null ? list_num.hashCode() : 0);
      result = result * 37 + extra_data_type.hashCode();
      result = result * 37 + (filter_rules_relation != null ? filter_rules_relation.hashCode() : 0);
      result = result * 37 + special_users.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field is written with a leading ", " and the final replace swaps the first two
    // characters for the class prefix; with only list_num=5 set, ", list_num=5" becomes
    // GetStudentListByRulesRequest{list_num=5}, and with nothing present the result is
    // GetStudentListByRulesRequest{}.
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (!filter_rules.isEmpty()) builder.append(", filter_rules=").append(filter_rules);
    if (!sort_rules.isEmpty()) builder.append(", sort_rules=").append(sort_rules);
    if (list_num != null) builder.append(", list_num=").append(list_num);
    if (!extra_data_type.isEmpty()) builder.append(", extra_data_type=").append(extra_data_type);
    if (filter_rules_relation != null) builder.append(", filter_rules_relation=").append(filter_rules_relation);
    if (!special_users.isEmpty()) builder.append(", special_users=").append(special_users);
    return builder.replace(0, 2, "GetStudentListByRulesRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetStudentListByRulesRequest extends ProtoAdapter<GetStudentListByRulesRequest> {
    public ProtoAdapter_GetStudentListByRulesRequest() {
      // LENGTH_DELIMITED because an embedded message is written as a length-prefixed block of
      // bytes.
      super(FieldEncoding.LENGTH_DELIMITED, GetStudentListByRulesRequest.class);
    }

    @Override
    public int encodedSize(GetStudentListByRulesRequest value) {
      // Must add up to exactly the bytes encode writes, since a writer enclosing this message
      // prefixes it with this length; repeated fields add one tagged entry per element and a null
      // scalar adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + FilterRules.ADAPTER.asRepeated().encodedSizeWithTag(2, value.filter_rules)
          + SortRules.ADAPTER.asRepeated().encodedSizeWithTag(3, value.sort_rules)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.list_num)
          + ExtraDataType.ADAPTER.asRepeated().encodedSizeWithTag(5, value.extra_data_type)
          + FilterRulesRelation.ADAPTER.encodedSizeWithTag(6, value.filter_rules_relation)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.special_users)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetStudentListByRulesRequest value) throws IOException {
      // Known fields go out in tag order and the retained unknown bytes are appended last, so
      // unknown fields read from input come after the known ones when re-encoded.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      FilterRules.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.filter_rules);
      SortRules.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.sort_rules);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.list_num);
      ExtraDataType.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.extra_data_type);
      FilterRulesRelation.ADAPTER.encodeWithTag(writer, 6, value.filter_rules_relation);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.special_users);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetStudentListByRulesRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is needed by endMessageAndGetUnknownFields to close this
      // nested message and collect the unknown fields skipped inside it; nextTag returns -1 once
      // the message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a scalar tag appears more than once, each later occurrence overwrites the builder
          // value so the last one wins, whereas repeated tags append.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.filter_rules.add(FilterRules.ADAPTER.decode(reader)); break;
          case 3: builder.sort_rules.add(SortRules.ADAPTER.decode(reader)); break;
          case 4: builder.list_num(ProtoAdapter.INT32.decode(reader)); break;
          case 5: {
            // An enum number with no matching constant is not dropped: it is stored as a VARINT
            // unknown field under the same tag, so it survives re-encoding, though it is left out
            // of extra_data_type and written after the known fields.
            try {
              builder.extra_data_type.add(ExtraDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: {
            try {
              // Same unknown-enum handling as tag 5; in that case the builder keeps
              // FilterRulesRelationAND unless an earlier tag 6 set a known value.
              builder.filter_rules_relation(FilterRulesRelation.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: builder.special_users.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are read past; their bytes are returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetStudentListByRulesRequest redact(GetStudentListByRulesRequest value) {
      // Only the filter_rules and sort_rules elements go through their own adapters' redaction;
      // room_id, list_num, extra_data_type, filter_rules_relation and special_users are copied
      // unchanged, and unknown fields are dropped.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.filter_rules, FilterRules.ADAPTER);
      Internal.redactElements(builder.sort_rules, SortRules.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging area whose public fields may be set directly or through the chaining setters;
   * build() checks and freezes them.
   */
  public static final class Builder extends Message.Builder<GetStudentListByRulesRequest, Builder> {
    public String room_id;

    public List<FilterRules> filter_rules;

    public List<SortRules> sort_rules;

    public Integer list_num;

    public List<ExtraDataType> extra_data_type;

    public FilterRulesRelation filter_rules_relation;

    public List<String> special_users;

    /**
     * Starts from the proto defaults (empty string, 0, FilterRulesRelationAND, empty lists), so a
     * decoded message missing a field gets these values rather than null.
     */
    public Builder() {
      room_id = "";
      filter_rules = Internal.newMutableList();
      sort_rules = Internal.newMutableList();
      list_num = 0;
      extra_data_type = Internal.newMutableList();
      filter_rules_relation = FilterRulesRelation.FilterRulesRelationAND;
      special_users = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder filter_rules(List<FilterRules> filter_rules) {
      // List setters reject null elements but keep the caller's list itself, so changes the caller
      // makes to it before build() still show up; build() then takes the immutable copy.
      Internal.checkElementsNotNull(filter_rules);
      this.filter_rules = filter_rules;
      return this;
    }

    public Builder sort_rules(List<SortRules> sort_rules) {
      Internal.checkElementsNotNull(sort_rules);
      this.sort_rules = sort_rules;
      return this;
    }

    public Builder list_num(Integer list_num) {
      this.list_num = list_num;
      return this;
    }

    public Builder extra_data_type(List<ExtraDataType> extra_data_type) {
      Internal.checkElementsNotNull(extra_data_type);
      this.extra_data_type = extra_data_type;
      return this;
    }

    public Builder filter_rules_relation(FilterRulesRelation filter_rules_relation) {
      this.filter_rules_relation = filter_rules_relation;
      return this;
    }

    public Builder special_users(List<String> special_users) {
      Internal.checkElementsNotNull(special_users);
      this.special_users = special_users;
      return this;
    }

    @Override
    public GetStudentListByRulesRequest build() {
      // Collected unknown fields are merged into one ByteString here; the constructor then copies
      // and checks every list, so a null put straight into a public list field fails at this
      // point.
      return new GetStudentListByRulesRequest(room_id, filter_rules, sort_rules, list_num, extra_data_type, filter_rules_relation, special_users, super.buildUnknownFields());
    }
  }
}

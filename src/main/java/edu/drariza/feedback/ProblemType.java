/*
 * Immutable protobuf message describing a feedback category: an id, a name, a selectable flag and
 * a list of child categories of the same type, so categories form a tree. The nested adapter
 * encodes, decodes and redacts that tree recursively through ProblemType.ADAPTER, one level per
 * call. Builder collects values, starting from the DEFAULT_ constants and an empty list, before
 * build makes the message. Unknown tags met while decoding are kept at their own level and written
 * back after the known fields on encode.
 */
package edu.drariza.feedback;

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

public final class ProblemType extends AndroidMessage<ProblemType, ProblemType.Builder> {
  public static final ProtoAdapter<ProblemType> ADAPTER = new ProtoAdapter_ProblemType();

  public static final Parcelable.Creator<ProblemType> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_TYPE_ID = 0;

  public static final String DEFAULT_TYPE_NAME = "";

  /**
   * Builder starts from these values; the constructors take arguments as given, so null scalars
   * stay null there.
   */
  public static final Boolean DEFAULT_ENABLE_SELECTED = false;

  /**
   * 反馈类型ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer type_id;

  /**
   * 反馈类别名称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String type_name;

  /**
   * 反馈类型是否可被用户选择
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_selected;

  /**
   * 子反馈分类
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.feedback.ProblemType#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ProblemType> problem_type_list;

  public ProblemType(Integer type_id, String type_name, Boolean enable_selected,
      List<ProblemType> problem_type_list) {
    this(type_id, type_name, enable_selected, problem_type_list, ByteString.EMPTY);
  }

  public ProblemType(Integer type_id, String type_name, Boolean enable_selected,
      List<ProblemType> problem_type_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type_id = type_id;
    this.type_name = type_name;
    this.enable_selected = enable_selected;
    // The message keeps the immutable copy made by Internal.immutableCopyOf, so later changes to
    // the caller's list do not reach it and the stored list cannot be modified.
    this.problem_type_list = Internal.immutableCopyOf("problem_type_list", problem_type_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type_id = type_id;
    builder.type_name = type_name;
    builder.enable_selected = enable_selected;
    // Internal.copyOf gives the builder its own mutable list, so adding to it or redacting its
    // elements leaves this message's list untouched.
    builder.problem_type_list = Internal.copyOf(problem_type_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ProblemType)) return false;
    ProblemType o = (ProblemType) other;
    // List equality compares children element by element, so equality walks the whole subtree;
    // unknown fields at this level also count.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type_id, o.type_id)
        && Internal.equals(type_name, o.type_name)
        && Internal.equals(enable_selected, o.enable_selected)
        && problem_type_list.equals(o.problem_type_list);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with zero meaning not computed; the list hash folds
    // in each child's hashCode, so the first call on a large tree visits every node.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type_id != null ? type_id.hashCode() : 0);
      result = result * 37 + (type_name != null ? type_name.hashCode() : 0);
      result = result * 37 + (enable_selected != null ? enable_selected.hashCode() : 0);
      result = result * 37 + problem_type_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type_id != null) builder.append(", type_id=").append(type_id);
    if (type_name != null) builder.append(", type_name=").append(type_name);
    if (enable_selected != null) builder.append(", enable_selected=").append(enable_selected);
    // An empty child list is left out, so a leaf prints like "ProblemType{type_id=3,
    // type_name=Audio, enable_selected=false}".
    if (!problem_type_list.isEmpty()) builder.append(", problem_type_list=").append(problem_type_list);
    return builder.replace(0, 2, "ProblemType{").append('}').toString();
  }

  private static final class ProtoAdapter_ProblemType extends ProtoAdapter<ProblemType> {
    public ProtoAdapter_ProblemType() {
      super(FieldEncoding.LENGTH_DELIMITED, ProblemType.class);
    }

    @Override
    public int encodedSize(ProblemType value) {
      // The repeated field's size is the sum over the children, each measured recursively by this
      // same adapter; it must match what encode writes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.type_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.type_name)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.enable_selected)
          + ProblemType.ADAPTER.asRepeated().encodedSizeWithTag(4, value.problem_type_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ProblemType value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.type_name);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enable_selected);
      // Each child is written as its own length-delimited tag-4 entry, in list order.
      ProblemType.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.problem_type_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ProblemType decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.type_id(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.type_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.enable_selected(ProtoAdapter.BOOL.decode(reader)); break;
          // Each tag-4 entry appends one decoded child, so two such entries give a two-element
          // list in input order; the recursive decode call handles that child's own nested list.
          case 4: builder.problem_type_list.add(ProblemType.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ProblemType redact(ProblemType value) {
      Builder builder = value.newBuilder();
      // Every child is replaced by its redacted copy, so unknown fields are cleared at every depth
      // while known values stay, since no field is marked redacted.
      Internal.redactElements(builder.problem_type_list, ProblemType.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ProblemType, Builder> {
    /**
     * 反馈类型ID
     */
    public Integer type_id;

    /**
     * 反馈类别名称
     */
    public String type_name;

    /**
     * 反馈类型是否可被用户选择
     */
    public Boolean enable_selected;

    /**
     * 子反馈分类
     */
    public List<ProblemType> problem_type_list;

    public Builder() {
      type_id = DEFAULT_TYPE_ID;
      type_name = DEFAULT_TYPE_NAME;
      enable_selected = DEFAULT_ENABLE_SELECTED;
      // An empty mutable list, which decode appends to directly.
      problem_type_list = Internal.newMutableList();
    }

    /**
     * 反馈类型ID
     */
    public Builder type_id(Integer type_id) {
      this.type_id = type_id;
      return this;
    }

    /**
     * 反馈类别名称
     */
    public Builder type_name(String type_name) {
      this.type_name = type_name;
      return this;
    }

    /**
     * 反馈类型是否可被用户选择
     */
    public Builder enable_selected(Boolean enable_selected) {
      this.enable_selected = enable_selected;
      return this;
    }

    /**
     * 子反馈分类
     */
    public Builder problem_type_list(List<ProblemType> problem_type_list) {
      // Rejects a list with null elements but stores the caller's list itself; build copies it
      // later, so changes made between this call and build are included.
      Internal.checkElementsNotNull(problem_type_list);
      this.problem_type_list = problem_type_list;
      return this;
    }

    @Override
    public ProblemType build() {
      return new ProblemType(type_id, type_name, enable_selected, problem_type_list, super.buildUnknownFields());
    }
  }
}

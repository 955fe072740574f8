/*
 * Immutable Wire protobuf message for one answer tied to an option: an answer type, a repeated
 * list of result strings and an option key. The nested adapter decodes tags 1 to 3 into a Builder,
 * appending every tag 2 entry to the builder's list. It encodes the same tags in the same order,
 * followed by any unknown-field bytes. Messages come from that decoder or from callers using the
 * Builder, and CREATOR sends them through Android Parcels using the same adapter.
 */
package edu.drariza.quiz;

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

public final class OptionAnswer extends AndroidMessage<OptionAnswer, OptionAnswer.Builder> {
  public static final ProtoAdapter<OptionAnswer> ADAPTER = new ProtoAdapter_OptionAnswer();

  public static final Parcelable.Creator<OptionAnswer> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ANSWER_TYPE = "";

  public static final String DEFAULT_OPTION_KEY = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String answer_type;

  /**
   * On the wire each element is its own tag 2 entry, written in list order.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> answer_result;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String option_key;

  public OptionAnswer(String answer_type, List<String> answer_result, String option_key) {
    this(answer_type, answer_result, option_key, ByteString.EMPTY);
  }

  public OptionAnswer(String answer_type, List<String> answer_result, String option_key,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.answer_type = answer_type;
    // equals, hashCode and toString use answer_result without a null check, so this constructor
    // expects a list, possibly empty, and never null.
    this.answer_result = Internal.immutableCopyOf("answer_result", answer_result);
    this.option_key = option_key;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.answer_type = answer_type;
    builder.answer_result = Internal.copyOf(answer_result);
    builder.option_key = option_key;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OptionAnswer)) return false;
    OptionAnswer o = (OptionAnswer) other;
    // Unknown bytes count toward equality, and the lists are compared element by element in order,
    // so [a, b] and [b, a] differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(answer_type, o.answer_type)
        && answer_result.equals(o.answer_result)
        && Internal.equals(option_key, o.option_key);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (answer_type != null ? answer_type.hashCode() : 0);
      result = result * 37 + answer_result.hashCode();
      result = result * 37 + (option_key != null ? option_key.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (answer_type != null) builder.append(", answer_type=").append(answer_type);
    // An empty list is left out of the text; for example, a message with only answer_type x and
    // empty strings elsewhere prints OptionAnswer{answer_type=x, option_key=}.
    if (!answer_result.isEmpty()) builder.append(", answer_result=").append(answer_result);
    if (option_key != null) builder.append(", option_key=").append(option_key);
    return builder.replace(0, 2, "OptionAnswer{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<OptionAnswer, Builder> {
    public String answer_type;

    public List<String> answer_result;

    public String option_key;

    public Builder() {
      answer_type = "";
      option_key = "";
      // The builder starts with an empty mutable list because decode appends to answer_result
      // directly, not through the setter.
      answer_result = Internal.newMutableList();
    }

    public Builder answer_type(String answer_type) {
      this.answer_type = answer_type;
      return this;
    }

    public Builder option_key(String option_key) {
      this.option_key = option_key;
      return this;
    }

    /**
     * Runs Internal.checkElementsNotNull on the list, then stores that same list object in the
     * builder.
     */
    public Builder answer_result(List<String> answer_result) {
      Internal.checkElementsNotNull(answer_result);
      this.answer_result = answer_result;
      return this;
    }

    @Override
    public OptionAnswer build() {
      return new OptionAnswer(answer_type, answer_result, option_key, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OptionAnswer extends ProtoAdapter<OptionAnswer> {
    public ProtoAdapter_OptionAnswer() {
      super(FieldEncoding.LENGTH_DELIMITED, OptionAnswer.class);
    }

    @Override
    public int encodedSize(OptionAnswer value) {
      // Must match what encode writes. Each element costs one key byte, one length byte and its
      // UTF-8 bytes, so [a, b] adds 3 + 3 = 6 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.answer_type)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.answer_result)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.option_key)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OptionAnswer value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.answer_type);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.answer_result);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.option_key);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OptionAnswer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.answer_type(ProtoAdapter.STRING.decode(reader)); break;
          // Entries are appended in arrival order, so a list of n strings arrives as n separate
          // tag 2 entries.
          case 2: builder.answer_result.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.option_key(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OptionAnswer redact(OptionAnswer value) {
      // No field is marked redacted and there is no nested message, so redaction only drops the
      // unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds a protobuf reply with a status code and error text, a flag telling whether stream data
 * should keep being sent, a feedback level and feedback wording, together with the Wire adapter
 * that reads and writes it. Messages are immutable: they are built by the nested Builder, which
 * starts from the DEFAULT_ constants, and newBuilder copies a message back for edits. The adapter
 * writes tags 1 to 5 in order. On decode it keeps unknown tags, and unrecognised values of either
 * enum field, as raw unknown fields, so both are emitted again on encode.
 */
package edu.drariza.follow;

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

import okio.ByteString;

public final class FollowPushStreamResponse extends AndroidMessage<FollowPushStreamResponse, FollowPushStreamResponse.Builder> {
  public static final ProtoAdapter<FollowPushStreamResponse> ADAPTER = new ProtoAdapter_FollowPushStreamResponse();

  /**
   * Parcelable support is built from ADAPTER, so ADAPTER has to be initialised first, which the
   * declaration order guarantees.
   */
  public static final Parcelable.Creator<FollowPushStreamResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_STIMULATE_CONTENT = "";

  /**
   * A fresh Builder holds SUCCESS. A decoded response that omits tag 1, or carries an err_no
   * number that ErrNo does not list, therefore reads as SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  /**
   * Used by the Builder, so a decoded response that lacks tag 3 reports need_continue as false.
   */
  public static final Boolean DEFAULT_NEED_CONTINUE = false;

  /**
   * Builder default for level, which also stays in place when the level number on the wire is not
   * a FollowLevel constant.
   */
  public static final FollowLevel DEFAULT_LEVEL = FollowLevel.UnknownLevel;

  /**
   * 状态码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 是否需要继续上传流数据
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean need_continue;

  /**
   * 反馈等级
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.follow.FollowLevel#ADAPTER"
  )
  public final FollowLevel level;

  /**
   * 反馈话术
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stimulate_content;

  /**
   * Attaches no unknown fields. A null argument stays null here, whereas Builder would have
   * supplied the default.
   */
  public FollowPushStreamResponse(ErrNo err_no, String err_tips, Boolean need_continue, FollowLevel level, String stimulate_content) {
    this(err_no, err_tips, need_continue, level, stimulate_content, ByteString.EMPTY);
  }

  public FollowPushStreamResponse(ErrNo err_no, String err_tips, Boolean need_continue, FollowLevel level, String stimulate_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.need_continue = need_continue;
    this.level = level;
    this.stimulate_content = stimulate_content;
  }

  /**
   * Copies every field and the unknown bytes, so building the copy unchanged gives an equal
   * message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.need_continue = need_continue;
    builder.level = level;
    builder.stimulate_content = stimulate_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowPushStreamResponse)) return false;
    FollowPushStreamResponse o = (FollowPushStreamResponse) other;
    // Preserved unknown bytes count toward equality together with the five known fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(need_continue, o.need_continue)
        && Internal.equals(level, o.level)
        && Internal.equals(stimulate_content, o.stimulate_content);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; each
    // field folds in as result * 37 plus its hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (need_continue != null ? need_continue.hashCode() : 0);
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + (stimulate_content != null ? stimulate_content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (need_continue != null) builder.append(", need_continue=").append(need_continue);
    if (level != null) builder.append(", level=").append(level);
    if (stimulate_content != null) builder.append(", stimulate_content=").append(stimulate_content);
    // Every present field adds a leading ", ", and replace swaps the first one for the type name.
    // With all fields null the output is FollowPushStreamResponse{}.
    return builder.replace(0, 2, "FollowPushStreamResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowPushStreamResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Boolean need_continue;

    public FollowLevel level;

    public String stimulate_content;

    /**
     * Non-null defaults mean a decoded message reports SUCCESS, empty strings, false and
     * UnknownLevel for any tag it lacks.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      need_continue = DEFAULT_NEED_CONTINUE;
      level = DEFAULT_LEVEL;
      stimulate_content = DEFAULT_STIMULATE_CONTENT;
    }

    /**
     * 状态码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误信息
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 是否需要继续上传流数据
     */
    public Builder need_continue(Boolean need_continue) {
      this.need_continue = need_continue;
      return this;
    }

    /**
     * 反馈等级
     */
    public Builder level(FollowLevel level) {
      this.level = level;
      return this;
    }

    /**
     * 反馈话术
     */
    public Builder stimulate_content(String stimulate_content) {
      this.stimulate_content = stimulate_content;
      return this;
    }

    @Override
    public FollowPushStreamResponse build() {
      // The unknown bytes gathered during decode, or copied by newBuilder, travel into the built
      // message.
      return new FollowPushStreamResponse(err_no, err_tips, need_continue, level, stimulate_content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowPushStreamResponse extends ProtoAdapter<FollowPushStreamResponse> {
    public ProtoAdapter_FollowPushStreamResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowPushStreamResponse.class);
    }

    @Override
    public int encodedSize(FollowPushStreamResponse value) {
      // This must equal what encode writes: the tagged size of each field, where a null field
      // counts nothing, plus the unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.need_continue)
          + FollowLevel.ADAPTER.encodedSizeWithTag(4, value.level)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.stimulate_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowPushStreamResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.need_continue);
      FollowLevel.ADAPTER.encodeWithTag(writer, 4, value.level);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.stimulate_content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowPushStreamResponse decode(ProtoReader reader) throws IOException {
      FollowPushStreamResponse.Builder builder = new FollowPushStreamResponse.Builder();
      // The token must be returned to endMessageAndGetUnknownFields after the loop to close this
      // message and collect the unknown tags read inside it.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An err_no number that ErrNo does not list is kept as an unknown varint under tag
              // 1, while err_no stays at SUCCESS.
              builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(e.value));
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.need_continue(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: {
            try {
              builder.level(FollowLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A level number that FollowLevel does not list is kept the same way under tag 4,
              // while level stays at UnknownLevel.
              builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(e.value));
            }
            break;
          }
          case 5: builder.stimulate_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader buffers the skipped tag, and the loop's end attaches it through
            // addUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowPushStreamResponse redact(FollowPushStreamResponse value) {
      // No field is marked for redaction, so every known value survives and only the unknown bytes
      // are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds one response of a page lookup as an immutable Protocol Buffers message built on Wire: an
 * error code, an error tip string and a map from string keys to Page messages. The nested ADAPTER
 * writes fields in tag order 1, 2, 3 followed by any unknown fields. Its decode fills a Builder
 * tag by tag, and Builder.build calls the full constructor, which freezes the map. CREATOR turns
 * this adapter into an Android Parcelable creator, so parcelling runs through the same byte
 * encoding.
 */
package edu.drariza.page;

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
import java.util.Map;

import okio.ByteString;

public final class MGetPageResponse extends AndroidMessage<MGetPageResponse, MGetPageResponse.Builder> {
  public static final ProtoAdapter<MGetPageResponse> ADAPTER = new ProtoAdapter_MGetPageResponse();

  public static final Parcelable.Creator<MGetPageResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the value the Builder constructor assigns; the constructors themselves apply no
   * defaults.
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
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.page.Page#ADAPTER"
  )
  public final Map<String, Page> page_map;

  public MGetPageResponse(ErrNo err_no, String err_tips, Map<String, Page> page_map) {
    this(err_no, err_tips, page_map, ByteString.EMPTY);
  }

  public MGetPageResponse(ErrNo err_no, String err_tips, Map<String, Page> page_map,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // An immutable copy is stored, so later changes to the caller's or a Builder's map cannot
    // reach this message; equals, hashCode and toString use page_map without a null check.
    this.page_map = Internal.immutableCopyOf("page_map", page_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.page_map = Internal.copyOf(page_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MGetPageResponse)) return false;
    MGetPageResponse o = (MGetPageResponse) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && page_map.equals(o.page_map);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose real hash is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + page_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!page_map.isEmpty()) builder.append(", page_map=").append(page_map);
    // Every field adds a leading ", " that is replaced by the class prefix. For example, err_no
    // SUCCESS and err_tips "" give "MGetPageResponse{err_no=SUCCESS, err_tips=}". With nothing
    // appended, replace on the empty builder just inserts the prefix, giving "MGetPageResponse{}".
    return builder.replace(0, 2, "MGetPageResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_MGetPageResponse extends ProtoAdapter<MGetPageResponse> {
    private final ProtoAdapter<Map<String, Page>> page_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, Page.ADAPTER);

    public ProtoAdapter_MGetPageResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, MGetPageResponse.class);
    }

    @Override
    public int encodedSize(MGetPageResponse value) {
      // Must count exactly the bytes encode writes, in the same tags, or the length prefix of an
      // enclosing message would be wrong.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + page_map.encodedSizeWithTag(3, value.page_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MGetPageResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      page_map.encodeWithTag(writer, 3, value.page_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MGetPageResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An err_no number with no ErrNo constant is kept as a raw varint under tag 1, so
              // re-encoding keeps it, while err_no itself stays at the Builder default SUCCESS.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each map entry arrives as its own tag-3 record, so entries are merged one at a time; a
          // repeated key keeps the later Page.
          case 3: builder.page_map.putAll(page_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MGetPageResponse redact(MGetPageResponse value) {
      Builder builder = value.newBuilder();
      // Each Page value goes through Page.ADAPTER.redact, err_no and err_tips are kept as they
      // are, and unknown fields are dropped.
      Internal.redactElements(builder.page_map, Page.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<MGetPageResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, Page> page_map;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      page_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder page_map(Map<String, Page> page_map) {
      // Rejects a map with null keys or values; the map is stored by reference and only copied
      // when build runs.
      Internal.checkElementsNotNull(page_map);
      this.page_map = page_map;
      return this;
    }

    @Override
    public MGetPageResponse build() {
      return new MGetPageResponse(err_no, err_tips, page_map, super.buildUnknownFields());
    }
  }
}

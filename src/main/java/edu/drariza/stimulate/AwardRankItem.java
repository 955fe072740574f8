/*
 * Defines an immutable protobuf message for one ranking entry, carrying a user id, an
 * AwardCurrency value, an int32 number, a repeated list of Honor messages, the entry's rank index,
 * a user name and an avatar URL in tags 1 through 7. Builder starts every scalar at a default
 * (empty strings, zero, AwardCurrencyUnknown) and honors at an empty list, and build passes all
 * seven fields plus the collected unknown fields to the constructor. The private adapter encodes
 * in tag order followed by the preserved unknown bytes, decodes through a Builder, keeps
 * unrecognised currency numbers as unknown fields, and backs both CREATOR and redact.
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

import edu.drariza.common.AwardCurrency;
import edu.drariza.common.Honor;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class AwardRankItem extends AndroidMessage<AwardRankItem, AwardRankItem.Builder> {
  public static final ProtoAdapter<AwardRankItem> ADAPTER = new ProtoAdapter_AwardRankItem();

  /**
   * Relies on ADAPTER being initialised first, since static fields initialise in source order.
   */
  public static final Parcelable.Creator<AwardRankItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  /**
   * The Builder assigns the same constant itself instead of reading this field, so the two must
   * change together, and the same holds for the other DEFAULT_ values.
   */
  public static final AwardCurrency DEFAULT_CURRENCY = AwardCurrency.AwardCurrencyUnknown;

  /**
   * number and index are boxed, so null is possible and such a field is left out of the encoding,
   * while the Builder starts both at 0 and therefore writes them out.
   */
  public static final Integer DEFAULT_NUMBER = 0;

  public static final Integer DEFAULT_INDEX = 0;

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_AVATAR_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.AwardCurrency#ADAPTER"
  )
  public final AwardCurrency currency;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer number;

  /**
   * 积分榜动态奖章
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.Honor#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Honor> honors;

  /**
   * 积分榜排名位次
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer index;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  public AwardRankItem(String user_id, AwardCurrency currency, Integer number,
      List<Honor> honors, Integer index, String user_name, String avatar_url) {
    this(user_id, currency, number, honors, index, user_name, avatar_url, ByteString.EMPTY);
  }

  public AwardRankItem(String user_id, AwardCurrency currency, Integer number,
      List<Honor> honors, Integer index, String user_name, String avatar_url,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.currency = currency;
    this.number = number;
    // honors must be non-null here, because equals, hashCode and toString use it without a null
    // check.
    this.honors = Internal.immutableCopyOf("honors", honors);
    this.index = index;
    this.user_name = user_name;
    this.avatar_url = avatar_url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.currency = currency;
    builder.number = number;
    // As with the other fields, the builder receives its list through Internal.copyOf, since
    // decode appends to Builder.honors in place.
    builder.honors = Internal.copyOf(honors);
    builder.index = index;
    builder.user_name = user_name;
    builder.avatar_url = avatar_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AwardRankItem)) return false;
    AwardRankItem o = (AwardRankItem) other;
    // Honors compare element by element and in order, so a reordered list makes two items unequal;
    // the boxed numbers compare by value, with null matching only null.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(currency, o.currency)
        && Internal.equals(number, o.number)
        && honors.equals(o.honors)
        && Internal.equals(index, o.index)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(avatar_url, o.avatar_url);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (currency != null ? currency.hashCode() : 0);
      result = result * 37 + (number != null ? number.hashCode() : 0);
      // Each step multiplies the running hash by 37 and adds the next field's hash; for example, a
      // running value of 2 followed by number 5 gives 2*37+5 = 79, and int overflow simply wraps.
      result = result * 37 + honors.hashCode();
      result = result * 37 + (index != null ? index.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (currency != null) builder.append(", currency=").append(currency);
    if (number != null) builder.append(", number=").append(number);
    // Only an empty honors list is skipped, so a default-built item still prints every scalar,
    // because the Builder gives all of them non-null defaults.
    if (!honors.isEmpty()) builder.append(", honors=").append(honors);
    if (index != null) builder.append(", index=").append(index);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    return builder.replace(0, 2, "AwardRankItem{").append('}').toString();
  }

  private static final class ProtoAdapter_AwardRankItem extends ProtoAdapter<AwardRankItem> {
    public ProtoAdapter_AwardRankItem() {
      super(FieldEncoding.LENGTH_DELIMITED, AwardRankItem.class);
    }

    @Override
    public int encodedSize(AwardRankItem value) {
      // Must total exactly what encode writes, field for field, because it is used to
      // length-prefix this message when it is nested; null values add nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + AwardCurrency.ADAPTER.encodedSizeWithTag(2, value.currency)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.number)
          + Honor.ADAPTER.asRepeated().encodedSizeWithTag(4, value.honors)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.index)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.avatar_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AwardRankItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      // The enum adapter writes currency as its numeric value under tag 2.
      AwardCurrency.ADAPTER.encodeWithTag(writer, 2, value.currency);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.number);
      // Each honor is written as its own tag-4 record, in list order.
      Honor.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.honors);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.index);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.avatar_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AwardRankItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          // An unrecognised currency number does not fail decoding: its raw value is kept as an
          // unknown varint field under tag 2, so re-encoding writes it out again. currency
          // meanwhile keeps what it already held, which is AwardCurrencyUnknown from the Builder
          // unless an earlier tag 2 set it.
          case 2: {
            try {
              builder.currency(AwardCurrency.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated scalar tag overwrites the earlier value, so the last number on the wire
          // wins.
          case 3: builder.number(ProtoAdapter.INT32.decode(reader)); break;
          // Honors accumulate, with each tag-4 record adding one element in wire order.
          case 4: builder.honors.add(Honor.ADAPTER.decode(reader)); break;
          case 5: builder.index(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Appends the reader's skipped tags after any unknown currency values the tag-2 branch has
      // already put on the builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AwardRankItem redact(AwardRankItem value) {
      Builder builder = value.newBuilder();
      // Every honor is redacted through Honor.ADAPTER, while the strings, numbers and currency
      // pass through unchanged; unknown fields are cleared, including any preserved currency
      // numbers.
      Internal.redactElements(builder.honors, Honor.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AwardRankItem, Builder> {
    public String user_id;

    public AwardCurrency currency;

    public Integer number;

    public List<Honor> honors;

    public Integer index;

    public String user_name;

    public String avatar_url;

    public Builder() {
      user_id = "";
      // Because of this default, a decoded item with no tag 2, or with only an unrecognised one,
      // builds with AwardCurrencyUnknown instead of null.
      currency = AwardCurrency.AwardCurrencyUnknown;
      number = 0;
      // A mutable list is required, because decode appends through honors.add instead of the
      // honors(...) setter.
      honors = Internal.newMutableList();
      index = 0;
      user_name = "";
      avatar_url = "";
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder currency(AwardCurrency currency) {
      this.currency = currency;
      return this;
    }

    public Builder number(Integer number) {
      this.number = number;
      return this;
    }

    /**
     * 积分榜动态奖章
     */
    public Builder honors(List<Honor> honors) {
      // Null elements are rejected, but the caller's list is kept as is rather than copied, so
      // later edits to it reach this builder until build.
      Internal.checkElementsNotNull(honors);
      this.honors = honors;
      return this;
    }

    /**
     * 积分榜排名位次
     */
    public Builder index(Integer index) {
      // The rank position is stored as given, with no range check, so zero or negative values are
      // accepted.
      this.index = index;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    @Override
    public AwardRankItem build() {
      // The Builder fields are public and can be assigned directly, which bypasses the setters'
      // element checks; build passes on whatever they hold.
      return new AwardRankItem(user_id, currency, number, honors, index, user_name, avatar_url, super.buildUnknownFields());
    }
  }
}

/*
 * Holds two string identifiers as an immutable protobuf message that can also travel through an
 * Android Parcel. Values are collected in the nested Builder and fixed by build(). The private
 * adapter behind ADAPTER turns them into wire bytes and back, and CREATOR reuses that same adapter
 * for parceling. Fields with tags the adapter does not know are kept as raw bytes, so a decode
 * followed by an encode does not lose them.
 */
package edu.drariza.classgame;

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

import okio.ByteString;

public final class GameFsmData extends AndroidMessage<GameFsmData, GameFsmData.Builder> {
  /**
   * Single adapter instance used by the constructor, by CREATOR and by any caller that encodes or
   * decodes this type. It is declared before CREATOR, so it is already set when CREATOR is built
   * from it.
   */
  public static final ProtoAdapter<GameFsmData> ADAPTER = new ProtoAdapter_GameFsmData();

  public static final Parcelable.Creator<GameFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Defaults are only what a fresh Builder starts with; a message made through the public
   * constructors can still hold null here.
   */
  public static final String DEFAULT_GAME_ID = "";

  public static final String DEFAULT_GAME_APP_ID = "";

  /**
   * 游戏id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String game_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String game_app_id;

  /**
   * Form for values created in code, with no unknown fields attached.
   */
  public GameFsmData(String game_id, String game_app_id) {
    this(game_id, game_app_id, ByteString.EMPTY);
  }

  public GameFsmData(String game_id, String game_app_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.game_id = game_id;
    this.game_app_id = game_app_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.game_id = game_id;
    builder.game_app_id = game_app_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GameFsmData)) return false;
    GameFsmData o = (GameFsmData) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(game_id, o.game_id)
        && Internal.equals(game_app_id, o.game_app_id);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field, where 0 means not yet computed; a set of
    // values whose hash really is 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (game_id != null ? game_id.hashCode() : 0);
      result = result * 37 + (game_app_id != null ? game_app_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (game_id != null) builder.append(", game_id=").append(game_id);
    if (game_app_id != null) builder.append(", game_app_id=").append(game_app_id);
    // Every appended piece starts with ", ", so the first two characters are swapped for the type
    // name. With game_id "g1" and a null game_app_id the result is "GameFsmData{game_id=g1}", and
    // with both null the empty buffer becomes "GameFsmData{}".
    return builder.replace(0, 2, "GameFsmData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GameFsmData, Builder> {
    public String game_id;

    public String game_app_id;

    public Builder() {
      game_id = DEFAULT_GAME_ID;
      game_app_id = DEFAULT_GAME_APP_ID;
    }

    /**
     * 游戏id
     */
    public Builder game_id(String game_id) {
      this.game_id = game_id;
      return this;
    }

    public Builder game_app_id(String game_app_id) {
      this.game_app_id = game_app_id;
      return this;
    }

    @Override
    public GameFsmData build() {
      return new GameFsmData(game_id, game_app_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GameFsmData extends ProtoAdapter<GameFsmData> {
    public ProtoAdapter_GameFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, GameFsmData.class);
    }

    @Override
    public int encodedSize(GameFsmData value) {
      // Size of the tagged fields plus the raw unknown bytes. For example, tag 1 holding the
      // string "ab" counts one key byte, one length byte and two data bytes, so 4.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.game_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.game_app_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GameFsmData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.game_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.game_app_id);
      // Unknown fields are written after the known ones, so bytes kept from an earlier decode are
      // passed on unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GameFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds; a tag seen twice just overwrites
      // the earlier value through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.game_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.game_app_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are not dropped: the reader buffers them and
            // endMessageAndGetUnknownFields hands them back below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GameFsmData redact(GameFsmData value) {
      // Redaction keeps both ids and removes only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

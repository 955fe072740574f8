/*
 * Two board kinds, page and room, carried as 0 and 1; ADAPTER lets Wire messages read and write
 * them through fromValue.
 */
package edu.drariza.board;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum BoardType implements WireEnum {
    BoardTypePage(0),
    BoardTypeRoom(1);

    public static final ProtoAdapter<BoardType> ADAPTER = new ProtoAdapter_BoardType();

    private final int value;

    public static BoardType fromValue(int value) {
        switch (value) {
            case 0: return BoardTypePage;
            case 1: return BoardTypeRoom;
            // Any number other than 0 or 1 gives null, so decoded values must be checked.
            default: return null;
        }
    }

    BoardType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    private static final class ProtoAdapter_BoardType extends EnumAdapter<BoardType> {
        ProtoAdapter_BoardType() {
            super(BoardType.class);
        }

        @Override
        protected BoardType fromValue(int value) {
            return BoardType.fromValue(value);
        }
    }
}

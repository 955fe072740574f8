/*
 * Lists the answer states as protocol buffer enum constants with wire numbers 0 to 4, and ADAPTER
 * maps between those numbers and the constants through fromValue.
 */
package edu.drariza.vote;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VoteAnswerState implements WireEnum {
    VoteAnswerStateUnknown(0),

    VoteAnswerStateRight(1),

    VoteAnswerStatePartRight(2),

    VoteAnswerStateEmpty(3),

    VoteAnswerStateWrong(4);

    public static final ProtoAdapter<VoteAnswerState> ADAPTER = new ProtoAdapter_VoteAnswerState();

    private final int value;

    VoteAnswerState(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Numbers outside 0 to 4 give null, which the adapter treats as an unmapped number. Vote and
     * VoteData decode catch that case for VoteType and keep the number as an unknown field.
     */
    public static VoteAnswerState fromValue(int value) {
        switch (value) {
            case 0: return VoteAnswerStateUnknown;
            case 1: return VoteAnswerStateRight;
            case 2: return VoteAnswerStatePartRight;
            case 3: return VoteAnswerStateEmpty;
            case 4: return VoteAnswerStateWrong;
            default: return null;
        }
    }

    private static final class ProtoAdapter_VoteAnswerState extends EnumAdapter<VoteAnswerState> {
        ProtoAdapter_VoteAnswerState() {
            super(VoteAnswerState.class);
        }

        @Override
        protected VoteAnswerState fromValue(int value) {
            return VoteAnswerState.fromValue(value);
        }
    }
}

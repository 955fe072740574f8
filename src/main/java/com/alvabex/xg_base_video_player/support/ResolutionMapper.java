/*
 * Converts between the video engine's Resolution enum and integer codes 0 through 18; the two
 * methods invert each other for every listed resolution.
 */
package com.alvabex.xg_base_video_player.support;

import com.ss.ttvideoengine.Resolution;

public class ResolutionMapper {
    /**
     * A null resolution throws NullPointerException, as any switch on an enum does.
     */
    public static int toCode(Resolution resolution){
        switch (resolution){
            case Standard:
                return 0;
            case High:
                return 1;
            case ExtremelyHigh:
                // ExtremelyHigh is 3, not 2; code 2 belongs to SuperHigh in the default branch.
                return 3;
            case FourK:
                return 4;
            case HDR:
                return 5;
            case Auto:
                // Auto has its own code, 6, so an automatic choice survives the round trip.
                return 6;
            case L_Standard:
                return 7;
            case H_High:
                return 8;
            case TwoK:
                return 9;
            case ExtremelyHigh_50F:
                // The frame-rate variants come in blocks of three per rate (50, 60, 120), ordered
                // ExtremelyHigh, TwoK, FourK: code 10 is ExtremelyHigh_50F and 13 is
                // ExtremelyHigh_60F.
                return 10;
            case TwoK_50F:
                return 11;
            case FourK_50F:
                return 12;
            case ExtremelyHigh_60F:
                return 13;
            case TwoK_60F:
                return 14;
            case FourK_60F:
                return 15;
            case ExtremelyHigh_120F:
                return 16;
            case TwoK_120F:
                return 17;
            case FourK_120F:
                return 18;
            // SuperHigh shares code 2 with every unlisted value, so Undefine also becomes 2 and
            // comes back from fromCode as SuperHigh.
            case SuperHigh:
            default:
                return 2;
        }
    }
    /**
     * Codes outside 0 to 18, such as -1 or 19, give Undefine.
     */
    public static Resolution fromCode(int resolutionCode){
        switch (resolutionCode){
            case 0:
                return Resolution.Standard;
            case 1:
                return Resolution.High;
            case 2:
                return Resolution.SuperHigh;
            case 3:
                return Resolution.ExtremelyHigh;
            case 4:
                return Resolution.FourK;
            case 5:
                return Resolution.HDR;
            case 6:
                return Resolution.Auto;
            case 7:
                return Resolution.L_Standard;
            case 8:
                return Resolution.H_High;
            case 9:
                return Resolution.TwoK;
            case 10:
                return Resolution.ExtremelyHigh_50F;
            case 11:
                return Resolution.TwoK_50F;
            case 12:
                return Resolution.FourK_50F;
            case 13:
                return Resolution.ExtremelyHigh_60F;
            case 14:
                return Resolution.TwoK_60F;
            case 15:
                return Resolution.FourK_60F;
            case 16:
                return Resolution.ExtremelyHigh_120F;
            case 17:
                return Resolution.TwoK_120F;
            case 18:
                return Resolution.FourK_120F;
            default:
                return Resolution.Undefine;
        }
    }
}

/*
 * Maps each Oner video profile enum value to the fixed integer profile code the Byte RTC engine
 * expects, falling back to a default for any profile without a case.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte.video;

import com.ss.video.rtc.oner.video.OnerVideoProfile;

public class OnerByteVideoProfile {

    public static int getByteRTCVideoProfile(OnerVideoProfile.VideoProfile videoProfile) {
        // Default returned for any profile that has no case below.
        int result = 30;

        // Switching on an enum throws NullPointerException when videoProfile is null, so callers
        // must pass a value. Each case assigns once and breaks, for example VIDEO_PROFILE_720P_3
        // gives 52.
        switch (videoProfile) {
            case VIDEO_PROFILE_120P: {
                result = 0;
                break;
            }

            case VIDEO_PROFILE_120P_3: {
                result = 2;
                break;
            }
            case VIDEO_PROFILE_180P: {
                result = 10;
                break;
            }
            case VIDEO_PROFILE_180P_3: {
                result = 12;
                break;
            }
            case VIDEO_PROFILE_180P_4: {
                result = 13;
                break;
            }
            case VIDEO_PROFILE_240P: {
                result = 20;
                break;
            }
            case VIDEO_PROFILE_240P_3: {
                result = 22;
                break;
            }
            case VIDEO_PROFILE_240P_4: {
                result = 23;
                break;
            }
            // No case here names a plain 360P profile, so any constant like that keeps the default
            // 30.
            case VIDEO_PROFILE_360P_3: {
                result = 32;
                break;
            }
            case VIDEO_PROFILE_360P_4: {
                result = 33;
                break;
            }
            case VIDEO_PROFILE_360P_6: {
                result = 35;
                break;
            }
            case VIDEO_PROFILE_360P_7: {
                result = 36;
                break;
            }
            case VIDEO_PROFILE_360P_8: {
                result = 37;
                break;
            }
            case VIDEO_PROFILE_480P: {
                result = 40;
                break;
            }
            case VIDEO_PROFILE_480P_3: {
                result = 42;
                break;
            }
            case VIDEO_PROFILE_480P_4: {
                result = 43;
                break;
            }
            case VIDEO_PROFILE_480P_6: {
                result = 45;
                break;
            }
            case VIDEO_PROFILE_480P_8: {
                result = 47;
                break;
            }
            case VIDEO_PROFILE_480P_9: {
                result = 48;
                break;
            }
            case VIDEO_PROFILE_720P: {
                result = 50;
                break;
            }
            case VIDEO_PROFILE_720P_3: {
                result = 52;
                break;
            }
            case VIDEO_PROFILE_720P_5: {
                result = 54;
                break;
            }
            case VIDEO_PROFILE_720P_6: {
                result = 55;
                break;
            }
            case VIDEO_PROFILE_1080P: {
                result = 60;
                break;
            }
            case VIDEO_PROFILE_1080P_3: {
                result = 62;
                break;
            }
            case VIDEO_PROFILE_1080P_5: {
                result = 64;
                break;
            }
            case VIDEO_PROFILE_1440P: {
                result = 66;
                break;
            }
            case VIDEO_PROFILE_1440P_2: {
                result = 67;
                break;
            }
            case VIDEO_PROFILE_4K: {
                result = 70;
                break;
            }
            case VIDEO_PROFILE_4K_3: {
                result = 72;
                break;
            }

        }
        // Constants added to the enum later also return 30 until a case is added for them here.
        return result;
    }
}

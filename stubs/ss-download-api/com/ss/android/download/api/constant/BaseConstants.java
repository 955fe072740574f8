// Stand-in for the ad download SDK's com.ss.android.download.api.constant.BaseConstants (not
// served): the base of the ad constants interface AdBaseConstants, which uses none of its members.
package com.ss.android.download.api.constant;

public interface BaseConstants {
}

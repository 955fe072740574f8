package com.bytedance.ttnet.d;

/**
 * Stand-in for the maker's network stack (not served): the network type a request went over, as
 * the image monitor's network callback receives it. Nothing in this build reads its members.
 */
public class b_2 {
}

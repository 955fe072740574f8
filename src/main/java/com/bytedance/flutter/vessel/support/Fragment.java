/*
 * A subclass of the AndroidX fragment that adds nothing of its own.
 */
package com.bytedance.flutter.vessel.support;

public class Fragment extends androidx.fragment.app.Fragment {


}

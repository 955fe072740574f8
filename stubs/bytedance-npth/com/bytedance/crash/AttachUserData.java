package com.bytedance.crash;

import java.util.Map;

/** Stand-in for part of the maker's crash SDK (npth): user data added to a crash report. */
public interface AttachUserData {
    Map<? extends String, ? extends String> getUserData(CrashType type);
}

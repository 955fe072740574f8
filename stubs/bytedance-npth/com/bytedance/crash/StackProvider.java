package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth): gives a script engine's current stack. */
public interface StackProvider {
    String getStack();
}

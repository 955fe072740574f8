package com.bytedance.bpea.basics;

/** Stand-in for part of the maker's privacy-compliance SDK (bpea), which is not served: the outcome of checking a call's certificate. */
public class CheckResult {
}

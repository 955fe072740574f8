package com.bytedance.bpea.basics;

/** Stand-in for part of the maker's privacy-compliance SDK (bpea), which is not served: a privacy-sensitive call refused by its rule. */
public class BPEAException extends Exception {
    public BPEAException(String message) {
        super(message);
    }
}

package com.bytedance.bpea.basics;

/** Stand-in for part of the maker's privacy-compliance SDK (bpea), which is not served: the certificate a privacy-sensitive call carries, named by its token. */
public interface Cert {
    String certToken();
}

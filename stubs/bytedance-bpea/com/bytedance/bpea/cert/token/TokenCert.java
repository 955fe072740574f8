package com.bytedance.bpea.cert.token;

import com.bytedance.bpea.basics.Cert;

/** Stand-in for part of the maker's privacy-compliance SDK (bpea), which is not served: a certificate that is just its token. */
public class TokenCert implements Cert {
    private final String token;

    private TokenCert(String token) {
        this.token = token;
    }

    public static TokenCert with(String token) {
        return new TokenCert(token);
    }

    @Override
    public String certToken() {
        return token;
    }
}

package com.bytedance.timon.clipboard.suite;

import android.content.ClipData;
import android.content.ClipDescription;

import com.bytedance.bpea.basics.BPEAException;
import com.bytedance.bpea.cert.token.TokenCert;

/**
 * Stand-in for part of the maker's privacy SDK (timon), which is not served: clipboard access checked against the suite's policy. The policy and its runtime are not
 * rebuilt, so no call is allowed: each one is refused with BPEAException.
 */
public final class ClipboardSuite {
    private ClipboardSuite() {
    }

    private static BPEAException refused(TokenCert cert) {
        return new BPEAException("clipboard access refused: no policy for " + (cert == null ? "a call without cert" : cert.certToken()));
    }

    public static ClipData getPrimaryClip(TokenCert cert) throws BPEAException {
        throw refused(cert);
    }

    public static ClipDescription getPrimaryClipDescription(TokenCert cert) throws BPEAException {
        throw refused(cert);
    }

    public static void setPrimaryClip(TokenCert cert, ClipData clipData) throws BPEAException {
        throw refused(cert);
    }
}

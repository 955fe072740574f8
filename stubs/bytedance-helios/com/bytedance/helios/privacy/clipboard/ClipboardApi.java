package com.bytedance.helios.privacy.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.Log;

import com.bytedance.bpea.basics.BPEAException;
import com.bytedance.bpea.cert.token.TokenCert;
import com.bytedance.timon.clipboard.suite.ClipboardSuite;

/**
 * Stand-in for the maker's privacy SDK's clipboard proxy (helios, not served): each write is
 * checked by the clipboard suite with the caller's certificate and goes to the clipboard only if
 * the suite allows it. The suite has no policy here (see its stand-in), so writes are refused and
 * logged.
 */
public final class ClipboardApi {
    private ClipboardApi() {
    }

    public static void setPrimaryClip(ClipboardManager manager, ClipData clip, TokenCert cert) {
        try {
            ClipboardSuite.setPrimaryClip(cert, clip);
            manager.setPrimaryClip(clip);
        } catch (BPEAException e) {
            Log.w("ClipboardApi", e.getMessage());
        }
    }
}

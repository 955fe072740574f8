/*
 * A base for payment sessions. start checks an RSA signature over the request before the subclass
 * sends it. notifyResult passes the provider's raw result to the subclass's onPayResult and then
 * removes the session from SSPayManager, whether or not a callback was still reachable.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.Logger;
import com.bytedance.flutter.resources.Res;

import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

abstract class BasePaySession implements SSPaySession {
    /**
     * Base64 text of an X.509-encoded RSA public key, used by verify. setPubKey replaces it for
     * every session validated afterwards.
     */
    private static String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOZZ7iAkS3oN970+yDONe5TPhPrLHoNOZOjJjackEtgbptdy4PYGBGdeAUAz75TO7YUGESCM+JbyOz1YzkMfKl2HwYdoePEe8qzfk5CPq6VAhYJjDFA/M+BAZ6gppWTjKnwMcHVK4l2qiepKmsw6bwf/kkLTV9l13r6Iq5U+vrmwIDAQAB";
    private WeakReference<SSPayCallback> mCallbackRef;
    protected PayRequest mRequest;

    protected boolean validateRequest() {
        // Needs a request with a non-empty sign and validateStr, then checks ttSign against
        // validateStr. Any missing part fails validation.
        return this.mRequest != null && !TextUtils.isEmpty(this.mRequest.sign) && !TextUtils.isEmpty(this.mRequest.validateStr) ? this.verify(PUB_KEY, this.mRequest.ttSign, this.mRequest.validateStr) : false;
    }

    public static void setPubKey(String pubKey) {
        PUB_KEY = pubKey;
    }

    /**
     * A failed check, or a PayException from sendRequest, ends the session in SSPayManager before
     * rethrowing, so the manager does not keep a dead session.
     */
    public final void start() throws PayException {
        try {
            if (!this.validateRequest()) {
                throw new PayException(Res.string.pay_validate_failed);
            } else {
                this.sendRequest();
            }
        } catch (PayException e) {
            SSPayManager.inst().endSession(this);
            throw e;
        }
    }

    public final void notifyResult(String result) {
        // The callback is held weakly; if it has been collected, the result is only logged, but
        // the session still ends below.
        if (this.mCallbackRef != null && this.mCallbackRef.get() != null) {
            this.onPayResult(result, (SSPayCallback) this.mCallbackRef.get());
        } else if (Logger.debug()) {
            Logger.w("PaySession", "callback is null or destroyed");
        }

        SSPayManager.inst().endSession(this);
    }

    protected abstract void onPayResult(String result, SSPayCallback callback);

    protected abstract void sendRequest() throws PayException;

    BasePaySession(PayRequest request, SSPayCallback callBack) {
        this.mRequest = request;
        this.mCallbackRef = new WeakReference(callBack);
    }

    /**
     * Checks a Base64 SHA1withRSA signature of source against the Base64 public key. Any
     * exception, such as bad Base64 or a null signature, gives false. source is encoded with the
     * platform default charset.
     */
    private boolean verify(String pubKey, String signBase64, String source) {
        try {
            byte[] keyBytes = Base64.decode(pubKey.getBytes("utf-8"), 0);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);
            signature.update(source.getBytes());
            return signature.verify(Base64.decode(signBase64, 0));
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}

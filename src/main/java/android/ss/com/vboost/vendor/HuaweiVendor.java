/*
 * Registers the app with Huawei's vendor SDK and adapts that SDK's thumbnail decoder to
 * ThumbnailSource. register must run first, because it creates the SDK object and stores the
 * context. Until then, getThumbnailSource returns null. Each later call looks up an SDK instance
 * for the stored context and wraps the object returned by a(3). The wrapper's decodeThumbnail
 * forwards its five arguments unchanged.
 */
package android.ss.com.vboost.vendor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.ss.com.vboost.ThumbnailProvider.ThumbnailSource;

import com.ss.android.agilelogger.ALog;

public class HuaweiVendor implements PunchCardController {

    private com.huawei.a.a.b.a.a.a_2 sdk;
    private Context context;

    public ThumbnailSource getThumbnailSource() {
        if (sdk == null) {
            return null;
        }
        // This local shadows the field, so the field here only signals that register has run.
        com.huawei.a.a.a.b_2 sdk = com.huawei.a.a.a.b_2.a(context);
        if (null != sdk) {
            com.huawei.a.a.a.a.a_2 thumb = (com.huawei.a.a.a.a.a_2)sdk.a(3);
            return new SdkThumbnailSource(thumb);
        }
        return null;
    }

    @Override
    public boolean register(Context context, String publisher) {
        sdk = new com.huawei.a.a.b.a.a.a_2();
        this.context = context;
        // The flag is logged and returned, and sdk and context stay set even when it is false.
        boolean success = sdk.a(publisher);
        ALog.i("CHRYKit", "注册厂商sdk合作 : " + success);
        return success;
    }

    public static class SdkThumbnailSource implements ThumbnailSource {

        private final com.huawei.a.a.a.a.a_2 delegate;

        public SdkThumbnailSource(
                com.huawei.a.a.a.a.a_2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public Bitmap decodeThumbnail(int id, long mediaId, int width, int height,
                BitmapFactory.Options opts) {
            return delegate.a(
                    id, mediaId, width, height, opts);
        }
    }
}

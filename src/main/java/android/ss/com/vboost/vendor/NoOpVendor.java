/*
 * A fallback that keeps the context, registers nothing and always reports failure.
 */
package android.ss.com.vboost.vendor;

import android.content.Context;

public class NoOpVendor implements PunchCardController {

    private Context context;

    @Override
    public boolean register(Context context, String publisher) {
        this.context = context;
        // do nothing
        return false;
    }
}

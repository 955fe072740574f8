/*
 * The contract for registering the app with a vendor SDK under a publisher.
 */
package android.ss.com.vboost.vendor;

import android.content.Context;

public interface PunchCardController {

    boolean register(Context appContext, String publisher);

}

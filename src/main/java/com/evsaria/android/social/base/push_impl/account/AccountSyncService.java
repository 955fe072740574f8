/*
 * Bound service that hands the system a sync adapter whose sync pass only writes a log line and
 * touches no account data.
 */
package com.evsaria.android.social.base.push_impl.account;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.bytedance.common.utility.i_2;

public class AccountSyncService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a new adapter on the application context with auto-initialize set, then
        // returns that adapter's binder.
        AbstractThreadedSyncAdapter adapter = new SyncAdapter(getApplicationContext(), true);
        return adapter.getSyncAdapterBinder();
    }

    private static class SyncAdapter extends AbstractThreadedSyncAdapter {
        private static final String TAG = SyncAdapter.class.getSimpleName();

        SyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
            // Nothing is synced and syncResult is left untouched.
            i_2.c(TAG, "onSync");
        }
    }
}

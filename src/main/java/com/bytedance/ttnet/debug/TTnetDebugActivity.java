package com.bytedance.ttnet.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bytedance.ttnet.R;
import com.bytedance.ttnet.TTNetInit;

/**
 * Debug screen for toggling TTNet logging and x86 support; it closes itself in the release
 * environment.
 */
public class TTnetDebugActivity extends Activity {
    private CheckBox logSwitcher;
    private CheckBox x86Support;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_ttnet_inner_debug_activity);
        checkReleaseEnv();
    }

    /**
     * Release builds never build the switchers, so no setting can be changed from here.
     */
    private void checkReleaseEnv() {
        if (TTNetInit.getEnv() == TTNetInit.ENV.RELEASE) {
            finish();
        } else {
            initSwitchers();
        }
    }

    private void initSwitchers() {
        logSwitcher = findViewById(R.id.log_switcher);
        logSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean wasEnabled = TTnetDebugHelper.isLogEnabled(TTnetDebugActivity.this);
                TTnetDebugHelper.setLogEnabled(TTnetDebugActivity.this, isChecked);
                // A restart follows only a switch from off to on; turning it off just stores the flag.
                if (isChecked && !wasEnabled) {
                    RestartHelper.restart();
                }
            }
        });
        x86Support = findViewById(R.id.x86_support);
        x86Support.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TTnetDebugHelper.setX86Enabled(TTnetDebugActivity.this, isChecked);
            }
        });
        // Listeners are attached before the stored state is applied, so setChecked here also runs
        // them; with logging already enabled, opening the screen writes the flag again but does
        // not restart.
        if (TTnetDebugHelper.isLogEnabled(this)) {
            logSwitcher.setChecked(true);
        }
        if (TTnetDebugHelper.isX86Enabled(this)) {
            x86Support.setChecked(true);
        }
    }
}

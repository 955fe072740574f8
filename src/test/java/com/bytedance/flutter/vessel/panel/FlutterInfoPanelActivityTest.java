/*
 * Opens FlutterInfoPanelActivity after starting VesselManager with direct executors, then checks
 * the first row, the engine section. The row's title must be the label in the assertion, and its
 * content starts hidden. Each click on the switcher flips the content between GONE and VISIBLE.
 * While the row is open, the switcher shows the collapse label and the content begins with
 * isDynamic: false followed by a revision line.
 */
package com.bytedance.flutter.vessel.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ep.R;
import com.bytedance.flutter.vessel.VesselManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterInfoPanelActivityTest {

    @Test
    public void panelShowsTheEngineInfoFoldedUntilItIsOpened() {
        Application app = RuntimeEnvironment.getApplication();
        // Each pool runs tasks at once on the caller's thread, so anything queued through
        // VesselManager is done before the call that queued it returns.
        Executor direct = Runnable::run;
        VesselManager.getInstance().initVessel(new VesselManager.InitParamsGetter() {
            @Override
            public VesselManager.IThreadPoolGetter threadPoolGetter() {
                return new VesselManager.IThreadPoolGetter() {
                    @Override
                    public Executor getCpuThreadPool() {
                        return direct;
                    }

                    @Override
                    public Executor getIOThreadPool() {
                        return direct;
                    }

                    @Override
                    public Executor getSerialThreadPool() {
                        return direct;
                    }
                };
            }

            @Override
            public Map<String, String> appInfo() {
                return new HashMap<>();
            }

            @Override
            public Context context() {
                return app;
            }
        });

        // setup() takes the activity through create, start and resume, so its rows exist before
        // findViewById runs.
        FlutterInfoPanelActivity panel = Robolectric.buildActivity(FlutterInfoPanelActivity.class).setup().get();
        LinearLayout rows = panel.findViewById(R.id.flutter_panel_container);
        // Child 0 of the container is the engine row; looking up title, content and switcher
        // inside it keeps them from matching views of other rows.
        View engine = rows.getChildAt(0);
        assertEquals("Engine信息", ((TextView) engine.findViewById(R.id.flutter_panel_title)).getText().toString());
        TextView content = engine.findViewById(R.id.flutter_panel_content);
        TextView switcher = engine.findViewById(R.id.flutter_panel_switcher);
        assertEquals(View.GONE, content.getVisibility());

        switcher.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("收起", switcher.getText().toString());
        // The message argument prints the whole content if the prefix check fails.
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("isDynamic: false\nrevision: "));
        switcher.performClick();
        assertEquals(View.GONE, content.getVisibility());
    }
}

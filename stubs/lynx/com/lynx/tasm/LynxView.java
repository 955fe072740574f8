package com.lynx.tasm;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Lynx engine's view (a renderer, not rebuilt): it takes the template it is
 * given and, instead of running it, shows its url as text.
 */
public class LynxView extends FrameLayout {
    private final TextView text;
    private String templateUrl;
    private String templateData;
    private boolean destroyed;

    public LynxView(Context context) {
        super(context);
        text = new TextView(context);
        addView(text);
    }

    public void renderTemplateUrl(String url, String data) {
        if (destroyed) {
            return;
        }
        templateUrl = url;
        templateData = data;
        text.setText(url);
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getTemplateData() {
        return templateData;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

/*
 * Adapts a MediaModel to the IChooserModel interface: each getter and setFilePath forwards to the
 * wrapped model, and the static wrapper turns a list of models into a list of adapters in the same
 * order. Every method except the constructor first calls PatchProxy.proxy. When the returned
 * result reports isSupported, that result is used instead and the model is never touched.
 */
package com.bytedance.ep.m_chooser.impl.image;

import com.bytedance.ep.MediaModel;
import com.bytedance.ep.i_chooser.IChooserModel;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class ChooserModelImpl implements IChooserModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    /**
     * Held by reference, not copied. So setFilePath on this wrapper changes the same MediaModel
     * the caller still holds, and any change made to that model elsewhere shows up in these
     * getters.
     */
    public MediaModel model;

    public ChooserModelImpl(MediaModel model) {
        this.model = model;
    }

    @Override
    public long getDuration() {
        // The proxy result's value is cast to Long and unboxed, so a supported result must carry a
        // Long. Each getter repeats this pattern, casting to its own return type.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6299);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return model.getDuration();
    }

    @Override
    public String getMimeType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6298);
        if (result.isSupported) {
            return (String) result.result;
        }
        return model.getMimeType();
    }

    @Override
    public int getType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6301);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return model.getType();
    }

    @Override
    public long getId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6302);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return model.getId();
    }

    @Override
    public int getWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6304);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return model.getWidth();
    }

    @Override
    public long getFileSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6305);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return model.getFileSize();
    }

    @Override
    public String getFilePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6306);
        if (result.isSupported) {
            return (String) result.result;
        }
        return model.getFilePath();
    }

    @Override
    public void setFilePath(String path) {
        // A supported proxy result skips the write entirely, leaving the model's path unchanged.
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 6300).isSupported) {
            return;
        }
        model.setFilePath(path);
    }

    @Override
    public long getDate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6307);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return model.getDate();
    }

    @Override
    public String getThumbnail() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6308);
        if (result.isSupported) {
            return (String) result.result;
        }
        return model.getThumbnail();
    }

    @Override
    public int getHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6309);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return model.getHeight();
    }

    @Override
    public String getEditorFilePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6310);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads getEditFilePath on the model even though the interface method has a different
        // name; the value is passed through unchanged.
        return model.getEditFilePath();
    }

    public static List<IChooserModel> wrapper(List<MediaModel> list) {
        // This method is static, so null goes in place of an instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 6303);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Builds a fresh list with one new wrapper per entry, in input order. An empty input gives
        // an empty list, and a model listed twice gets two separate wrappers around the same
        // instance. Later adds or removals on the input list don't affect the result.
        List<IChooserModel> entityList = new ArrayList<>();
        for (MediaModel entity : list) {
            entityList.add(new ChooserModelImpl(entity));
        }
        return entityList;
    }
}

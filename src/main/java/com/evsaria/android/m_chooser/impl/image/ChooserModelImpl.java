/*
 * Adapts a MediaModel to the IChooserModel interface by holding it and forwarding each getter to
 * it, so values always reflect the wrapped model's current state.
 */
package com.evsaria.android.m_chooser.impl.image;

import com.ss.android.socialbase.mediamanager.MediaModel;
import com.evsaria.android.i_chooser.IChooserModel;

import java.util.ArrayList;
import java.util.List;

public class ChooserModelImpl implements IChooserModel {
    private static final long serialVersionUID = 1L;
    /**
     * Public and reassignable; each getter reads it at call time, so a null model makes every
     * getter throw NullPointerException.
     */
    public MediaModel model;

    public ChooserModelImpl(MediaModel model) {
        this.model = model;
    }

    /**
     * Builds a new ArrayList with one adapter per input element in the same order; a null list
     * throws, while null elements are wrapped and only fail when a getter is called.
     */
    public static List<IChooserModel> wrapper(List<MediaModel> models){
        List<IChooserModel> results = new ArrayList<>();
        for(MediaModel model :models){
            results.add(new ChooserModelImpl(model));
        }
        return results;
    }

    @Override
    public long getDate() {
        return model.getDate();
    }

    @Override
    public long getDuration() {
        return model.getDuration();
    }

    @Override
    public String getEditorFilePath() {
        return model.getEditFilePath();
    }

    @Override
    public String getFilePath() {
        return model.getFilePath();
    }

    @Override
    public long getFileSize() {
        return model.getFileSize();
    }

    @Override
    public int getHeight() {
        return model.getHeight();
    }

    @Override
    public long getId() {
        return model.getId();
    }

    @Override
    public String getMimeType() {
        return model.getMimeType();
    }

    @Override
    public String getThumbnail() {
        return model.getThumbnail();
    }

    @Override
    public int getType() {
        return model.getType();
    }

    @Override
    public int getWidth() {
        return model.getWidth();
    }
}

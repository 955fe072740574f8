/*
 * Holds settings for a media chooser screen, assembled through the nested Builder and afterwards
 * only read through getters. Each Builder setter stores one value and returns the builder for
 * chaining. build() hands the builder to the constructor, which copies its fields across, unless
 * PatchProxy supplies the config instead. Several config fields are fed by builder fields with
 * other names, so the constructor's mapping decides what each getter reports.
 */
package com.bytedance.ep.i_chooser;

import com.bytedance.ep.MediaModel;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Map;

public class ChooserConfig {
    private String title;
    private String confirmText;
    private boolean singleChoice;
    private boolean showCamera;
    private boolean allowVideo;
    private int maxCount;
    private int columnCount;
    private int thumbSize;
    private int previewCount;
    private String hint;
    private int defaultType;
    private int selectLimit;
    private Map<String, Object> extras;
    private ChooseFinishedListener callback;
    private ArrayList<MediaModel> media;

    public ArrayList<MediaModel> getMedia() {
        return media;
    }

    public String getTitle() {
        return title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getThumbSize() {
        return thumbSize;
    }

    public int getPreviewCount() {
        return previewCount;
    }

    public String getHint() {
        return hint;
    }

    public int getDefaultType() {
        return defaultType;
    }

    public ChooseFinishedListener getCallback() {
        return callback;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Copies fields with no validation; the map, list and listener are shared by reference, so
     * later changes to them show through.
     */
    public ChooserConfig(Builder builder) {
        this.title = builder.title;
        this.confirmText = builder.confirmText;
        this.singleChoice = builder.singleChoice;
        // Builder.allowVideo defaults to true; setCameraMode sets it.
        this.showCamera = builder.allowVideo;
        this.maxCount = builder.maxCount;
        this.columnCount = builder.columnCount;
        // Builder has no setter for thumbSize, hint or media; they stay 0 or null unless code in
        // this package assigns the fields directly.
        this.thumbSize = builder.thumbSize;
        // previewCount comes from Builder.minCount, which likewise has no setter and stays 0 by
        // default.
        this.previewCount = builder.minCount;
        this.hint = builder.hint;
        this.defaultType = builder.defaultType;
        this.callback = builder.callback;
        // allowVideo takes allowVideoDefault, which setAllowVideo sets and which starts false.
        this.allowVideo = builder.allowVideoDefault;
        this.selectLimit = builder.selectLimit;
        this.media = builder.media;
        this.extras = builder.extras;
    }

    /**
     * Fields start at Java defaults except allowVideo (true), allowVideoDefault (false) and
     * defaultType (1); setters may be called in any order, and the last call wins.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        String title;
        String confirmText;
        boolean singleChoice;
        boolean allowVideo = true;
        boolean allowVideoDefault = false;
        int maxCount;
        int columnCount;
        int minCount;
        int thumbSize;
        String hint;
        int defaultType = 1;
        int selectLimit;
        //随便传什么对象作为额外参数
        Map<String, Object> extras;
        ChooseFinishedListener callback;
        ArrayList<MediaModel> media;


        /**
         * Writes the builder field that the constructor copies to showCamera; it has no effect on
         * isAllowVideo().
         */
        public Builder setCameraMode(boolean cameraMode) {
            this.allowVideo = cameraMode;
            return this;
        }

        /**
         * Each call builds a new config from the builder's current state, so one builder can
         * produce several configs.
         */
        public ChooserConfig build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3353);
            if (proxy.isSupported) {
                return (ChooserConfig) proxy.result;
            }
            return new ChooserConfig(this);
        }

        /**
         * Counts are stored as given with no range check, so zero or negative values reach the
         * config unchanged.
         */
        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public Builder setDefaultType(int type) {
            this.defaultType = type;
            return this;
        }

        public Builder setSelectLimit(int limit) {
            selectLimit = limit;
            return this;
        }

        public Builder setCallback(ChooseFinishedListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * This, not setCameraMode, controls isAllowVideo().
         */
        public Builder setAllowVideo(boolean allowVideo) {
            this.allowVideoDefault = allowVideo;
            return this;
        }

        public Builder setExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setSingleChoice(boolean singleChoice) {
            this.singleChoice = singleChoice;
            return this;
        }
    }
}

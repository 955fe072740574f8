/*
 * Holds the settings for a download alert dialog: title, message, button texts, icon, theme,
 * cancel behaviour, an optional custom view and a listener for show, click and dismiss. Instances
 * are created only through Builder, whose build() hands itself to the private constructor, which
 * copies each builder field into the public fields here.
 */
package com.ss.android.download.api.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadAlertDialogInfo {
    public Context context;
    public @Scene
    int theme;
    public String title;//消息对话框标题
    public String message;//消息对话框内容
    public String positiveText;//正按钮文本
    public String negativeText;//负按钮文本
    /**
     * This initializer never survives construction, because the constructor always overwrites it
     * with the builder's value. The builder's own field starts false, so a dialog built without
     * setCancelable is not cancelable.
     */
    public boolean cancelable = true;//点击外部是否可以退出
    public Drawable icon;//icon信息
    public DialogEventListener listener;//监听
    public View customView;

    /**
     * Private so that Builder is the only way to create an instance. Field values are copied once,
     * so setter calls on the builder after build() do not change an info already built.
     */
    private DownloadAlertDialogInfo(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.cancelable = builder.cancelable;
        this.icon = builder.icon;
        this.listener = builder.listener;
        this.customView = builder.customView;
        this.theme = builder.theme;
    }

    /**
     * Source-only marker for the theme int. It declares no values and has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Scene {
    }

    public interface DialogEventListener {
        /**
         * 显示对话框回调
         *
         * @param dialog 显示的Dialog
         */
        void onShow(DialogInterface dialog);

        /**
         * 确认的回调
         *
         * @param dialog 点击的Dialog
         */
        void onClick(DialogInterface dialog);

        /**
         * 消失的回调
         *
         * @param dialog 消失的Dialog
         */
        void onDismiss(DialogInterface dialog);
    }

    public static final class Builder {
        private Context context;
        public @Scene
        int theme;
        private String title;//消息对话框标题
        private String message;//消息对话框内容
        private String positiveText;//正按钮文本
        private String negativeText;//负按钮文本
        private boolean cancelable;//点击外部是否可以退出
        private Drawable icon;//icon信息
        private DialogEventListener listener;//监听
        /**
         * customView has no setter and, like theme, is public, so callers assign it directly
         * before build(); theme can also be set through setTheme.
         */
        public View customView;

        /**
         * 必填上下文
         *
         * @param context 用于创建弹窗
         */
        public Builder(Context context) {
            // The context is stored as given, with no null check here.
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * 消息弹窗信息
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 消息弹窗的标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 消息弹窗确认按钮文本
         */
        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * 消息弹窗取消按钮文本
         */
        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * 消息弹窗是否可以取消
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 消息弹窗的icon信息
         */
        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * 添加各种时机的回调
         */
        public Builder setListener(DialogEventListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadAlertDialogInfo build() {
            return new DownloadAlertDialogInfo(this);
        }
    }
}

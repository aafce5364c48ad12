/*
 * Holds title-bar settings that a screen builds once and reads back through getters.
 * ContentViewBuilder can set only hasBackBtn, the title resource, the layout and the two drawable
 * resources. The remaining fields keep their defaults of null, 0 or false.
 */
package com.fentavik.view;

import android.graphics.drawable.Drawable;

/**
 * Title-bar settings for BaseActivity.setContentView(ContentView), made with ContentViewBuilder.
 */
public class ContentView {
    private boolean hasBackBtn;
    private int titleResId;
    private CharSequence title;
    private int layout;
    private Drawable drawable;
    private int drawableRes;
    private Drawable drawable2;
    private int drawableRes2;
    private CharSequence rightText;
    private int rightTextResId;
    private boolean finish;
    private int touchViewId;

    /**
     * The getters only read. The class has no setters, so every field is written solely through
     * the nested builder.
     */
    public boolean isHasBackBtn() {
        return hasBackBtn;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getLayout() {
        return layout;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public Drawable getDrawable2() {
        return drawable2;
    }

    public int getDrawableRes2() {
        return drawableRes2;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public int getRightTextResId() {
        return rightTextResId;
    }

    public boolean isFinish() {
        return finish;
    }

    public int getTouchViewId() {
        return touchViewId;
    }

    public static class ContentViewBuilder {
        /**
         * build() returns this same instance rather than a copy, so builder calls made after
         * build() still change the ContentView already handed out.
         */
        private final ContentView contentView = new ContentView();

        public ContentViewBuilder hasBackBtn(boolean hasBackBtn) {
            contentView.hasBackBtn = hasBackBtn;
            return this;
        }

        public ContentViewBuilder setTitleId(int titleResId) {
            contentView.titleResId = titleResId;
            return this;
        }

        public ContentViewBuilder setlayout(int layout) {
            contentView.layout = layout;
            return this;
        }

        /**
         * The drawables are stored only as resource ids, so getDrawable() and getDrawable2() stay
         * null for anything made with this builder.
         */
        public ContentViewBuilder setFirstDrawableId(int drawableRes) {
            contentView.drawableRes = drawableRes;
            return this;
        }

        public ContentViewBuilder setSecondDrawableId(int drawableRes2) {
            contentView.drawableRes2 = drawableRes2;
            return this;
        }

        public ContentView build() {
            return contentView;
        }
    }
}

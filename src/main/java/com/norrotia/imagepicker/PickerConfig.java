/*
 * Holds the app-wide picker settings: the context, the image loader and the theme colour. Only the
 * nested Builder can set them, and its build returns the one instance it has been filling, so a
 * setter called on the same builder after build still changes that returned config.
 */
package com.norrotia.imagepicker;

import android.content.Context;

/**
 * Settings the picker keeps for the whole app: its context, image loader and theme colour.
 */
public class PickerConfig {
    /**
     * Stays null until the builder sets it, as does the image loader; the theme colour stays 0.
     */
    private Context context;
    private ImageLoader imageLoader;
    private int themeColor;

    public Context getContext() {
        return context;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public static class Builder {
        /**
         * Created with the builder and handed out as-is by build.
         */
        private final PickerConfig config = new PickerConfig();

        public Builder context(Context context) {
            config.context = context;
            return this;
        }

        public Builder imageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder themeColor(int themeColor) {
            config.themeColor = themeColor;
            return this;
        }

        public PickerConfig build() {
            return config;
        }
    }
}

package com.norrotia.imagepicker;

/**
 * Entry of the image picker.
 */
public class ImagePicker {
    /**
     * Null until init is called; ImagePickerActivity reads it in onCreate.
     */
    private static PickerConfig config;

    /**
     * Called once when the app starts, before any picker opens.
     */
    public static void init(PickerConfig pickerConfig) {
        config = pickerConfig;
    }

    public static PickerConfig getConfig() {
        return config;
    }
}

package com.norrotia.imagepicker;

import android.support.v4.content.FileProvider;

/**
 * Shares the file a camera app writes a capture into; its own class so that its manifest entry
 * does not clash with another FileProvider of the app.
 */
public class PickerFileProvider extends FileProvider {
}

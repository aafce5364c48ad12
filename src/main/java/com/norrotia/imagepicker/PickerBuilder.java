package com.norrotia.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the picker: {@code PickerBuilder.from(activity).mode(...).maxCount(...).start(requestCode)}.
 * The result reaches the caller's onActivityResult with RESULT_OK,
 * {@link ImagePickerActivity#EXTRA_RESULT_SELECTION} (the chosen file paths) and
 * {@link ImagePickerActivity#EXTRA_RESULT_ORIGINAL}.
 */
public class PickerBuilder {
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    private final Activity activity;
    private final Fragment fragment;
    /**
     * Defaults: multiple mode, no capture tile, up to 9 images in 4 columns, and no capture
     * directory.
     */
    private boolean showCamera = false;
    private int mode = MODE_MULTIPLE;
    private int confirmTextRes = R.string.common_confirm;
    private int maxCount = 9;
    private int columnCount = 4;
    private String captureDir;

    private PickerBuilder(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PickerBuilder from(Activity activity) {
        return new PickerBuilder(activity, null);
    }

    /**
     * The result goes to the fragment's onActivityResult.
     */
    public static PickerBuilder from(Fragment fragment) {
        // The activity is read from the fragment here, not in start(), so the fragment must
        // already be attached when the builder is made.
        return new PickerBuilder(fragment.getActivity(), fragment);
    }

    /**
     * Puts a capture tile first in the grid.
     */
    public PickerBuilder showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /**
     * MODE_MULTIPLE (1): tap to select up to the max count, then confirm; MODE_SINGLE (2): a tap
     * returns that image.
     */
    public PickerBuilder mode(int mode) {
        this.mode = mode;
        return this;
    }

    public PickerBuilder confirmText(int confirmTextRes) {
        this.confirmTextRes = confirmTextRes;
        return this;
    }

    public PickerBuilder maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PickerBuilder columnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    /**
     * The directory a capture is written to; without one, the app's external pictures directory.
     */
    public PickerBuilder captureDir(String captureDir) {
        this.captureDir = captureDir;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(ImagePickerActivity.EXTRA_MODE, mode);
        intent.putExtra(ImagePickerActivity.EXTRA_CONFIRM_TEXT, confirmTextRes);
        // Single mode always passes a maximum of 1, whatever maxCount() set; maxCount(9) with
        // MODE_SINGLE still sends 1.
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, mode == MODE_SINGLE ? 1 : maxCount);
        intent.putExtra(ImagePickerActivity.EXTRA_COLUMN_COUNT, columnCount);
        intent.putExtra(ImagePickerActivity.EXTRA_CAPTURE_DIR, captureDir);
        // A fragment-built picker starts from the fragment, so the result arrives in the
        // fragment's onActivityResult.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

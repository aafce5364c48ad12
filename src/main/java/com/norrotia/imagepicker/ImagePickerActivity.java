/*
 * Reads its options from the intent, substituting defaults for any that are missing. It then wires
 * the album spinner, the image grid loader and the confirm button together. Choosing an album
 * reloads the grid, and each selection change redraws the confirm label. A single tap, the confirm
 * button or a finished capture ends the screen with the paths. A capture's file path is kept
 * across recreation so the photo is not lost. ImagePicker.init must have run before this screen
 * opens, because onCreate reads the theme colour from its config.
 */
package com.norrotia.imagepicker;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.norrotia.imagepicker.adapter.ImageAdapter;
import com.norrotia.imagepicker.loader.AlbumSpinner;
import com.norrotia.imagepicker.loader.ImageListLoader;
import com.norrotia.imagepicker.model.Album;
import com.norrotia.imagepicker.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker screen: an album spinner, the image grid of the chosen album with an optional capture
 * tile, and the confirm button. Opened through PickerBuilder; returns RESULT_OK with the chosen
 * paths in EXTRA_RESULT_SELECTION and the "original" choice in EXTRA_RESULT_ORIGINAL.
 */
public class ImagePickerActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT_SELECTION = "EXTRA_RESULT_SELECTION";
    public static final String EXTRA_RESULT_ORIGINAL = "EXTRA_RESULT_ORIGINAL";

    static final String EXTRA_SHOW_CAMERA = "EXTRA_SHOW_CAMERA";
    static final String EXTRA_MODE = "EXTRA_MODE";
    static final String EXTRA_CONFIRM_TEXT = "EXTRA_CONFIRM_TEXT";
    static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    static final String EXTRA_COLUMN_COUNT = "EXTRA_COLUMN_COUNT";
    static final String EXTRA_CAPTURE_DIR = "EXTRA_CAPTURE_DIR";

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_CAPTURE_FILE = "STATE_CAPTURE_FILE";

    private final AlbumSpinner albumSpinner = new AlbumSpinner();
    private final ImageListLoader imageListLoader = new ImageListLoader();
    private TextView confirmView;
    private CheckBox originalView;
    private int mode;
    private int maxCount;
    private int confirmTextRes;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app can take over long enough for this activity to be destroyed. Without the
        // restored path, onActivityResult would find captureFile null and drop the photo.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAPTURE_FILE) != null) {
            captureFile = new File(savedInstanceState.getString(STATE_CAPTURE_FILE));
        }
        setContentView(R.layout.activity_image_picker);
        Intent intent = getIntent();
        // The defaults are multiple mode, at most 9 images and 4 columns.
        mode = intent.getIntExtra(EXTRA_MODE, PickerBuilder.MODE_MULTIPLE);
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 9);
        confirmTextRes = intent.getIntExtra(EXTRA_CONFIRM_TEXT, R.string.common_confirm);
        int columnCount = intent.getIntExtra(EXTRA_COLUMN_COUNT, 4);

        // A null config from ImagePicker.getConfig() would throw here.
        findViewById(R.id.ll_picker_title_bar).setBackgroundColor(ImagePicker.getConfig().getThemeColor());
        findViewById(R.id.tv_picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        originalView = (CheckBox) findViewById(R.id.cb_picker_original);
        confirmView = (TextView) findViewById(R.id.tv_picker_confirm);
        // A single pick returns on the tap itself, so only the multiple mode has a confirm button.
        confirmView.setVisibility(mode == PickerBuilder.MODE_SINGLE ? View.GONE : View.VISIBLE);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(imageListLoader.getSelectedPaths());
            }
        });
        // Starts disabled, with a count of zero.
        updateConfirm(0);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_picker_images);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        CaptureListener captureListener = null;
        // captureListener stays null unless the caller asked for the camera, and it is then passed
        // to the loader as null.
        if (intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            captureListener = new CaptureListener() {
                @Override
                public void onCapture() {
                    capture();
                }
            };
        }
        imageListLoader.init(this, recyclerView, new ImageAdapter.OnImageSelectedListener() {
            @Override
            public void onImageSelected(String path) {
                // In single mode the first selection ends the screen with the selection as the
                // loader holds it.
                if (mode == PickerBuilder.MODE_SINGLE) {
                    finishWithResult(imageListLoader.getSelectedPaths());
                }
            }

            @Override
            public void onSelectLimit(int maxSelectable) {
                Toast.makeText(ImagePickerActivity.this, getString(R.string.picker_select_limit, maxSelectable), Toast.LENGTH_SHORT).show();
            }
        }, maxCount, columnCount, DisplayUtils.getScreenWidth(), captureListener);
        imageListLoader.setChangeListener(new SelectionChangeListener() {
            @Override
            public void onSelectionChanged(int selectedCount) {
                updateConfirm(selectedCount);
            }
        });

        albumSpinner.init(this, (AppCompatSpinner) findViewById(R.id.sp_picker_album), new AlbumSpinner.OnAlbumSelectedListener() {
            @Override
            public void onAlbumSelected(Album album) {
                imageListLoader.reselectAlbum(album);
            }
        });
        // Albums load into the spinner while the grid starts on all images.
        albumSpinner.startLoader();
        imageListLoader.selectAllAlbum(this);
    }

    private void updateConfirm(int selectedCount) {
        // The button is enabled only when at least one image is chosen.
        confirmView.setEnabled(selectedCount > 0);
        confirmView.setText(getString(R.string.picker_confirm_count, getString(confirmTextRes), selectedCount, maxCount));
    }

    /**
     * Asks a camera app for a photo written into the capture directory; refused when the
     * selection is already full, since the photo joins it.
     */
    private void capture() {
        // With maxCount 9 and 9 images already chosen, this shows the limit toast and never opens
        // the camera.
        if (imageListLoader.getSelectedPaths().size() >= maxCount) {
            Toast.makeText(this, getString(R.string.picker_select_limit, maxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stops with a toast when no installed app handles the capture intent.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.picker_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        String dir = getIntent().getStringExtra(EXTRA_CAPTURE_DIR);
        // An empty or missing directory extra falls back to the app's external Pictures folder.
        File directory = TextUtils.isEmpty(dir) ? getExternalFilesDir(Environment.DIRECTORY_PICTURES) : new File(dir);
        directory.mkdirs();
        captureFile = new File(directory, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".imagepicker.provider", captureFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app permission to write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one that wrote no file, leaves the screen open with the
        // selection unchanged.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captureFile != null && captureFile.exists()) {
            // Scans the file so the media store indexes the new photo.
            MediaScannerConnection.scanFile(this, new String[]{captureFile.getAbsolutePath()}, null, null);
            ArrayList<String> paths = imageListLoader.getSelectedPaths();
            // The photo is appended to the current selection. capture() refuses to start when the
            // selection is already full.
            paths.add(captureFile.getAbsolutePath());
            finishWithResult(paths);
        }
    }

    private void finishWithResult(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION, paths);
        // The result is always RESULT_OK, and the original flag is the checkbox's state at this
        // moment.
        result.putExtra(EXTRA_RESULT_ORIGINAL, originalView.isChecked());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            // Saving the path is what onCreate restores after recreation.
            outState.putString(STATE_CAPTURE_FILE, captureFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both loaders when the screen is destroyed.
        albumSpinner.stopLoader();
        imageListLoader.stopLoader();
    }
}

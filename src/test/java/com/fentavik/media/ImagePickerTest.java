/*
 * Tests the image picker against a device image store holding three images, opening it with the
 * exact intent the builder starts and tapping grid cells. open makes a throwaway caller activity,
 * catches the intent it starts, builds the picker from it and waits for the grid to fill. Grid
 * position 0 is the capture tile, then positions 1 to 3 are the three images in install order.
 * Results are read from the picker's shadow once it finishes.
 */
package com.fentavik.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.fentavik.R;
import com.norrotia.imagepicker.ImagePickerActivity;
import com.norrotia.imagepicker.PickerBuilder;

import com.fentavik.stubserver.ImageStore;
import com.fentavik.stubserver.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Before
    public void setUp() {
        // The device's images: three in two albums.
        ImageStore.install(new String[] {"/sdcard/DCIM/a.jpg", "b1", "相机"}, new String[] {"/sdcard/DCIM/b.jpg", "b1", "相机"},
                new String[] {"/sdcard/Pictures/c.jpg", "b2", "截图"});
        Screens.settle();
    }

    /** Opens the picker with the intent the builder sends and waits for its grid to load. */
    private static ImagePickerActivity open(int mode, int maxCount) {
        // The caller exists only so start(5) has an activity to launch from; 5 is the request
        // code.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PickerBuilder.from(caller).showCamera(true).mode(mode).confirmText(R.string.common_confirm).maxCount(maxCount).start(5);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_picker_images);
        // Four items are the capture tile plus the three images; loading is asynchronous, so
        // tapping earlier could find no view holder.
        Screens.waitFor(() -> grid.getAdapter().getItemCount() >= 4);
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static void tap(ImagePickerActivity picker, int position) {
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_picker_images);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void multipleModeReturnsTheSelectedPathsAndRefusesMoreThanTheMax() {
        ImagePickerActivity picker = open(PickerBuilder.MODE_MULTIPLE, 2);
        // Position 0 is the capture tile.
        tap(picker, 1);
        tap(picker, 3);
        tap(picker, 2);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the picker open, and only the two accepted paths are returned on
        // confirm.
        assertFalse(picker.isFinishing());

        picker.findViewById(R.id.tv_picker_confirm).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra(ImagePickerActivity.EXTRA_RESULT_SELECTION);
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/Pictures/c.jpg"), paths);
    }

    @Test
    public void singleModeReturnsTheTappedImage() {
        ImagePickerActivity picker = open(PickerBuilder.MODE_SINGLE, 9);
        // Position 2 is the second image; in single mode the tap alone finishes the picker,
        // without the confirm button.
        tap(picker, 2);
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(ImagePickerActivity.EXTRA_RESULT_SELECTION));
    }
}

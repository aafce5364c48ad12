package com.norrotia.imagepicker;

/**
 * Told when the capture tile at the head of the image grid is tapped.
 */
public interface CaptureListener {
    /**
     * Called on each tap; the listener decides whether a photo may be taken.
     */
    void onCapture();
}

/*
 * Backs the image grid with a MediaStore image cursor. Each cell is a square of itemSize pixels.
 * It holds an image view made by the configured ImageLoader and a checkbox that shows whether the
 * row's file path is in selectedPaths. A tap goes through toggle, which keeps the selection within
 * maxSelectable. It then tells the OnImageSelectedListener about a selection or a refused tap, and
 * the SelectionChangeListener about the new count. The selection is kept by file path, not by
 * position, so swapping the cursor keeps it.
 */
package com.norrotia.imagepicker.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrotia.imagepicker.ImageLoader;
import com.norrotia.imagepicker.ImagePicker;
import com.norrotia.imagepicker.R;
import com.norrotia.imagepicker.SelectionChangeListener;

import java.util.ArrayList;

/**
 * The image grid: one square cell per row of the image cursor; a tap selects or deselects the
 * image, and no more than maxSelectable images can be selected at once.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    public interface OnImageSelectedListener {
        /**
         * A tap selected the image at this path.
         */
        void onImageSelected(String path);

        /**
         * A tap was refused because maxSelectable images are already selected.
         */
        void onSelectLimit(int maxSelectable);
    }

    private final Context context;
    /**
     * Cell side in pixels: 1080 wide with 4 columns gives 270.
     */
    private final int itemSize;
    private Cursor cursor;
    /**
     * Caps selectedPaths in toggle; 1 until setMaxSelectable is called.
     */
    private int maxSelectable = 1;
    /**
     * File paths in the order they were selected.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private OnImageSelectedListener imageSelectedListener;
    private SelectionChangeListener selectionChangeListener;

    public ImageAdapter(Context context, Cursor cursor, int screenWidth, int columnCount) {
        this.context = context;
        this.cursor = cursor;
        // Math.max keeps a column count of 0 or less from dividing by zero, treating it as one
        // column.
        this.itemSize = screenWidth / Math.max(columnCount, 1);
    }

    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        this.imageSelectedListener = listener;
    }

    public void setSelectionChangeListener(SelectionChangeListener listener) {
        this.selectionChangeListener = listener;
    }

    public void setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        selectedPaths.clear();
        selectedPaths.addAll(paths);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedPaths() {
        // A copy, so callers cannot change the adapter's selection through it.
        return new ArrayList<>(selectedPaths);
    }

    @Override
    public int getItemCount() {
        // A missing or closed cursor shows an empty grid instead of failing on getCount.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_picker_image, parent, false);
        // The height is set to the same itemSize the loader is asked to decode at in
        // onBindViewHolder.
        view.getLayoutParams().height = itemSize;
        ImageLoader imageLoader = ImagePicker.getConfig().getImageLoader();
        ImageView imageView = imageLoader.createImageView(context);
        ((FrameLayout) view.findViewById(R.id.fl_picker_image)).addView(imageView, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ImageHolder(view, imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        cursor.moveToPosition(position);
        // The DATA column's file path is the key used for selection and for the picker's result.
        final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
        ImagePicker.getConfig().getImageLoader().displayImage(holder.imageView,
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), itemSize, itemSize);
        holder.checkBox.setChecked(selectedPaths.contains(path));
        // The path is bound here, not looked up by adapter position, because a header wrapper
        // shifts the positions the RecyclerView reports.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(path);
            }
        });
    }

    /**
     * Handles three cases. A selected path is removed. A new path is refused once the selection is
     * full: with maxSelectable 3 and 3 selected, onSelectLimit(3) fires and nothing changes.
     * Otherwise the path is added.
     */
    private void toggle(String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() >= maxSelectable) {
            if (imageSelectedListener != null) {
                imageSelectedListener.onSelectLimit(maxSelectable);
            }
            // Returns early, so a refused tap neither redraws the grid nor reports a count change.
            return;
        } else {
            selectedPaths.add(path);
            if (imageSelectedListener != null) {
                imageSelectedListener.onImageSelected(path);
            }
        }
        // Redraws every cell so each checkbox follows the selection.
        notifyDataSetChanged();
        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectionChanged(selectedPaths.size());
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final CheckBox checkBox;

        ImageHolder(View itemView, ImageView imageView) {
            super(itemView);
            this.imageView = imageView;
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cb_picker_check);
        }
    }
}

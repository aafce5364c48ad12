/*
 * Builds a bottom sheet of three NumberPicker wheels fed from one parsed JSON tree. The first
 * wheel lists the top entries, the second the "city" children of the first wheel's current entry,
 * and the third the "area" children of the second's. Turning an upper wheel refills the wheels
 * below it from position 0, and setSelectedItems walks the same chain by name. Every lookup goes
 * through children and fill, so a missing level or bad JSON becomes one blank entry rather than an
 * empty wheel.
 */
package com.fentavik.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.fentavik.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Bottom popup with up to three linked wheels, read from JSON in the level pickers' shape:
 * [{"name":..,"city":[{"name":..,"area":[{"name":..}]}]}]; levels says how many wheels show.
 * Confirm hands the chosen names and positions to the listener; a level without names gives "".
 */
public class DatePopup extends PopupWindow {
    private JSONArray data;
    private NumberPicker firstPicker;
    private NumberPicker secondPicker;
    private NumberPicker thirdPicker;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(String first, String second, String third, int firstIndex, int secondIndex, int thirdIndex);
    }

    public DatePopup(Context context, String json, int levels) {
        super(context);
        try {
            // JSON that fails to parse falls back to an empty tree, so every wheel shows one blank
            // entry and confirm reports "" and index 0 for each level.
            data = new JSONArray(json);
        } catch (JSONException e) {
            data = new JSONArray();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.date_popup_layout, null, false);
        firstPicker = (NumberPicker) view.findViewById(R.id.np_first);
        secondPicker = (NumberPicker) view.findViewById(R.id.np_second);
        thirdPicker = (NumberPicker) view.findViewById(R.id.np_third);
        // Hidden wheels are still filled from the tree and still reported on confirm; levels only
        // decides which ones are visible.
        secondPicker.setVisibility(levels > 1 ? View.VISIBLE : View.GONE);
        thirdPicker.setVisibility(levels > 2 ? View.VISIBLE : View.GONE);
        // The listeners ignore the new value and read getValue() inside fillSecond and fillThird,
        // so the lower wheels always follow the upper wheel's current entry and restart at 0.
        firstPicker.setOnValueChangedListener((picker, oldValue, newValue) -> fillSecond(0, 0));
        secondPicker.setOnValueChangedListener((picker, oldValue, newValue) -> fillThird(0));
        fill(firstPicker, data, 0);
        fillSecond(0, 0);

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.onSelect(name(firstPicker), name(secondPicker), name(thirdPicker),
                        firstPicker.getValue(), secondPicker.getValue(), thirdPicker.getValue());
            }
            dismiss();
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * Turns the wheels to the given names; an empty or unknown name selects the first entry.
     */
    public void setSelectedItems(String first, String second, String third) {
        firstPicker.setValue(indexOf(data, first));
        // Order matters because each level's children are looked up from the wheel above after
        // that wheel was set. For example, if "B" is the top entry at index 1, the first wheel
        // selects 1, the second name is searched among B's cities, and the third among the chosen
        // city's areas.
        fillSecond(indexOf(children(data, firstPicker.getValue(), "city"), second), 0);
        fillThird(indexOf(children(children(data, firstPicker.getValue(), "city"), secondPicker.getValue(), "area"), third));
    }

    private void fillSecond(int secondIndex, int thirdIndex) {
        fill(secondPicker, children(data, firstPicker.getValue(), "city"), secondIndex);
        fillThird(thirdIndex);
    }

    private void fillThird(int thirdIndex) {
        JSONArray second = children(data, firstPicker.getValue(), "city");
        fill(thirdPicker, children(second, secondPicker.getValue(), "area"), thirdIndex);
    }

    /**
     * Shows the names of the entries on the wheel; an empty level shows one blank entry.
     */
    private static void fill(NumberPicker picker, JSONArray entries, int index) {
        // At least one slot, so an empty level still shows one blank entry; when there are
        // entries, the loop overwrites names[0].
        String[] names = new String[Math.max(entries.length(), 1)];
        names[0] = "";
        for (int i = 0; i < entries.length(); i++) {
            names[i] = entries.optJSONObject(i) == null ? "" : entries.optJSONObject(i).optString("name");
        }
        // The old names are cleared before the range changes, so the previous array, which may be
        // shorter or longer, is never paired with the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Clamped to the last entry: index 4 on a level of 2 entries selects 1. Callers pass 0 or
        // an indexOf result, so the index is never negative.
        picker.setValue(Math.min(index, names.length - 1));
    }

    private static String name(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    private static JSONArray children(JSONArray entries, int index, String key) {
        // A missing entry or key gives an empty array instead of null, and fill turns that into
        // one blank entry.
        JSONArray children = entries.optJSONObject(index) == null ? null : entries.optJSONObject(index).optJSONArray(key);
        return children == null ? new JSONArray() : children;
    }

    private static int indexOf(JSONArray entries, String name) {
        // An empty name skips the loop. No match also gives 0, the first entry.
        for (int i = 0; !TextUtils.isEmpty(name) && i < entries.length(); i++) {
            if (entries.optJSONObject(i) != null && name.equals(entries.optJSONObject(i).optString("name"))) {
                return i;
            }
        }
        return 0;
    }
}

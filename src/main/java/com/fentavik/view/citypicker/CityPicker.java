package com.fentavik.view.citypicker;

import android.content.Context;
import android.util.AttributeSet;

import com.fentavik.R;
import com.fentavik.view.levelpicker.ScrollPicker;

/**
 * Province, city and county wheels over the address tree of R.string.city_data; the three-level
 * ScrollPicker with that tree loaded.
 */
public class CityPicker extends ScrollPicker {

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing 3 shows all three wheels; the tree is read once, at construction.
        setDataInfo(context.getString(R.string.city_data), 3);
    }
}

/*
 * Shows option names in a full-width popup and highlights one of them. The caller handles taps
 * through setOnItemClickListener and reports the chosen position back with setSelectedIndex, which
 * redraws the rows.
 */
package com.fentavik.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;

/**
 * Drop-down list of a filter's options under the filter bar; the selected option is drawn in the
 * theme colour, a tap outside closes it.
 */
public class FilterPopupWindow extends PopupWindow {
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private int selectedIndex = 0;

    public FilterPopupWindow(final Context context, String[] names) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.filter_popup_layout, null, false);
        listView = (ListView) view.findViewById(R.id.lv_filter);
        adapter = new ArrayAdapter<String>(context, R.layout.filter_popup_item, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row from ArrayAdapter is recoloured on every bind, so a recycled row never
                // keeps an old highlight.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(context.getResources().getColor(position == selectedIndex
                        ? R.color.theme_color : R.color.content_text_gray));
                return textView;
            }
        };
        listView.setAdapter(adapter);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside touch so the PopupWindow can dismiss
        // on taps outside it on older platform versions.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Only the colours change, so notifyDataSetChanged re-runs getView to repaint the old and
        // new selected rows.
        adapter.notifyDataSetChanged();
    }
}

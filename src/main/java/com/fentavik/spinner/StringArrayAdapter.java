/*
 * Backs a list or spinner with a plain string array, one single-text row per string. setItems
 * swaps the array without notifying any observer; getCount returns 0 while no array is set, and
 * getView reuses rows through a holder kept in the view's tag.
 */
package com.fentavik.spinner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavik.R;

public class StringArrayAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] items;

    public StringArrayAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        // The item id is the position itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemHolder holder;
        // A new row is inflated only when none is offered for reuse; its TextView is looked up
        // once and kept in the tag.
        if (view == null) {
            holder = new ItemHolder();
            view = inflater.inflate(R.layout.single_textview, null, false);
            holder.textView = (TextView) view.findViewById(R.id.tv_select_item);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        String name = (String) getItem(i);
        // Null or empty strings skip setText, so a recycled row keeps the text it showed before.
        if (!TextUtils.isEmpty(name)) {
            holder.textView.setText(name);
        }
        return view;
    }

    private class ItemHolder {
        public TextView textView;
    }
}

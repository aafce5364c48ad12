/*
 * Popup that shows string options in a four-column grid with one highlighted entry over a dimmed
 * backdrop. The constructor builds the views only when items is non-null. The adapter reads items
 * and selectedIndex on each getView, so setSelectedIndex refreshes the highlight by notifying the
 * adapter. Item clicks go to the GridView listener set through setOnItemClickListener, and a tap
 * on the touch view outside the grid dismisses the popup.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.utils.ScreenUtils;

public class GridPopup extends PopupWindow {
    View contentView;
    Context context;
    private GridView gridView;//表格
    private ItemAdapter adapter;//表格适配器
    private final int columns = 4;
    /**
     * Starts at 0, so the first item is highlighted until setSelectedIndex is called; an index
     * outside 0..length-1 highlights nothing.
     */
    private int selectedIndex;
    String[] items;
    AdapterView.OnItemClickListener itemClickListener;

    public GridPopup(Context context, String[] items) {
        this.items = items;
        // With null items no view, adapter or size is set up, which leaves gridView and adapter
        // null.
        if (this.items != null) {
            this.context = context;
            contentView = View.inflate(this.context, R.layout.single_gridview, null);
            gridView = (GridView) contentView.findViewById(R.id.gv_single_gridview);
            //设置适配器
            adapter = new ItemAdapter();
            gridView.setAdapter(adapter);
            //设置“弹出框”监听器
            contentView.findViewById(R.id.ll_touch_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 点击空白区域,弹出框消失
                    dismiss();
                }
            });
            super.setContentView(contentView);
            //设置尺寸
            //高度设置：每行高度40，行间距10，另加30
            if(items.length % columns == 0){
                setHeight(ScreenUtils.dpToPx(this.context, (items.length / columns) * 40 + 30
                        + (items.length / columns - 1) * 10));//dp
            } else {
                setHeight(ScreenUtils.dpToPx(this.context, (items.length / columns + 1) * 40 + 30
                        + (items.length / columns) * 10));//dp
            }
            // Takes the full screen width in pixels, so the dimmed backdrop spans the whole width.
            setWidth(ScreenUtils.getScreenWidth(this.context));
            setHeight(ScreenUtils.getScreenHeight(this.context));
            // Being focusable and outside-touchable lets the back key or a tap outside the popup
            // close it.
            setFocusable(true);
            setOutsideTouchable(true);
            // An alpha of 0x63 (99 of 255, about 39%) over black gives a translucent dark overlay
            // behind the grid.
            setBackgroundDrawable(new ColorDrawable(Color.argb(0x63, 0x00, 0x00, 0x00)));
        }
    }

    public void setSelectedIndex(int index){
        // Stores the index and redraws the visible cells; when items was null the adapter is null
        // and only the field changes.
        selectedIndex = index;
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
        gridView.setOnItemClickListener(this.itemClickListener);
    }

    //表格内容适配器
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null-guarded, although the adapter is only ever created when items is non-null.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            // A recycled cell keeps its holder in the tag, so findViewById runs once per cell
            // view.
            if (convertView == null) {
                holder = new GridViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.single_textview_s12_center, parent, false);
                holder.label = (TextView)convertView.findViewById(R.id.tv_single_textview_s12_center);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            // The color is set on every bind, not only for the selected cell, because a recycled
            // cell may still carry another position's highlight; for example, with selectedIndex
            // 2, a view reused from position 2 for position 6 is reset to black_light here.
            if(selectedIndex == position){
                holder.label.setTextColor(context.getResources().getColor(R.color.theme_color));
            } else {
                holder.label.setTextColor(context.getResources().getColor(R.color.black_light));
            }
            String info = (String)getItem(position);
            holder.label.setText(info);
            return convertView;
        }
    }

    private class GridViewHolder {
        TextView label;//标题
    }
}

/*
 * Dropdown menu of icon-and-label rows shown as a fixed-width ListView popup. The constructor
 * takes parallel label and icon arrays, sizes the popup from the icon count and installs the
 * adapter. Each row gets its own click handler, which forwards to the listener set through
 * setOnItemClickListener and then dismisses. setMenuIcons swaps the icon array and redraws the
 * rows.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentavik.R;
import com.fentavik.utils.ScreenUtils;

/**
 * 功能：图标菜单
 */
public class IconMenuPopup extends PopupWindow {

    /**
     * This is the array the constructor received as menuIcons; getCount and getItem read this one,
     * while getView reads menuIcons.
     */
    int[] menuIds;
    View contentView;
    Context context;
    private ListView listView;
    private MenuAdapter adapter;
    /**
     * Indexed in parallel with labels, so labels needs at least as many entries as there are rows.
     */
    private int[] menuIcons;//接收icon菜单图标
    private String[] labels;//接收标签菜单标签
    AdapterView.OnItemClickListener itemClickListener;


    /**
     * 一、构造函数
     *
     * @param context:上下文
     * @param labels：标签信息数组
     * @param menuIcons：菜单图标数组
     */
    public IconMenuPopup(Context context, String[] labels, int[] menuIcons) {
        this.menuIds = menuIcons;
        this.context = context;
        this.labels = labels;
        contentView = View.inflate(this.context, R.layout.single_listview, null);
        contentView.setBackgroundResource(R.drawable.round_gray_stroke_bg);
        listView = (ListView) contentView
                .findViewById(R.id.comListView);
        //绑定适配器
        adapter = new MenuAdapter();
        listView.setAdapter(adapter);

        this.menuIcons = menuIcons;

        super.setContentView(contentView);

        // One 50 dp row per icon, so three icons give a 150 dp popup; a null icon array throws
        // here.
        setHeight(ScreenUtils.dpToPx(this.context, this.menuIcons.length * 50));
        setWidth(ScreenUtils.dpToPx(this.context, 150.0F));
        setFocusable(true);
        setOutsideTouchable(true);
        // Color 0 is fully transparent, so only the rounded stroke background of contentView
        // shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 监听器监听item点击事件
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Registered on the ListView as well, but the per-row handler below also calls this
        // listener directly.
        listView.setOnItemClickListener(this.itemClickListener);
    }

    /**
     * 二、设置菜单图标
     */
    public void setMenuIcons(int[] icons) {
        // The row count is still taken from menuIds, so the new array needs at least that many
        // entries.
        this.menuIcons = icons;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 三、内部适配器
     */
    public class MenuAdapter extends BaseAdapter {

        public MenuAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return menuIds.length;
        }

        @Override
        public Object getItem(int position) {
            return menuIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            MenuViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.title_menu_item_layout, null);
                holder = new MenuViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MenuViewHolder) convertView.getTag();
            }
            // Appending "" turns a null label into the text "null" instead of throwing.
            holder.label.setText(labels[position] + "");
            // A new handler is attached on every bind, so a recycled row reports its current
            // position rather than the position it was first built for.
            holder.layout.setOnClickListener(new ItemClickListener(position));
            holder.icon.setImageResource(menuIcons[position]);
            return convertView;
        }

        private class ItemClickListener implements View.OnClickListener {
            int position;

            public ItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View arg0) {
                // Without a listener a row tap neither reports the click nor dismisses the popup.
                if (itemClickListener != null) {
                    // The tapped row layout is passed as the view and 0 as the id; getItemId is
                    // not consulted here.
                    itemClickListener.onItemClick(listView, arg0, position, 0);
                    dismiss();// 消失
                }
            }
        }

        private class MenuViewHolder {
            LinearLayout layout;
            Button label;
            ImageView icon;

            public MenuViewHolder(View view) {
                layout = (LinearLayout) view
                        .findViewById(R.id.ll_menu_spinner);
                label = (Button) view
                        .findViewById(R.id.label);
                icon = (ImageView) view
                        .findViewById(R.id.icon);
            }
        }
    }
}

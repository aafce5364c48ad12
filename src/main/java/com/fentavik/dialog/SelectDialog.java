/*
 * List dialog that shows a title and string items and reports the tapped item's position and text.
 * The setters store the title and items, and onCreate hands them to a StringArrayAdapter on first
 * show, so both must be set before show. The dialog handles its own ListView item clicks, calls
 * the listener and closes, and a tap outside also cancels it.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.spinner.StringArrayAdapter;

/*
 * 选择框
 */
public class SelectDialog extends StyledDialog implements AdapterView.OnItemClickListener{

    private Context context;

    private TextView titleView;//标题

    private ListView listView;//列表

    private String[] items;

    private String titleText = "";

    private StringArrayAdapter adapter;

    private OnItemSelectListener listener;

    public SelectDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.select_layout, null, false);
        setContentView(root);
        titleView = (TextView) root.findViewById(R.id.tv_select_title);
        listView = (ListView) root.findViewById(R.id.lv_select_list);
        // The default title is an empty string, which replaces any text the layout gives this
        // view.
        titleView.setText(titleText);
        adapter = new StringArrayAdapter(context);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener){
        this.listener = listener;
    }

    public void setTitleText(String title){
        titleText = title;
    }

    public void setItems(String[] items){
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item text is taken from the adapter, which received items in initViews, so it
        // matches the tapped row.
        String item = (String)adapter.getItem(position);
        if(listener != null){
            listener.onItemSelected(position,item);
        }
        // The dialog is dismissed even when no listener is set, so a tap always closes it.
        dismiss();
    }

    public static interface OnItemSelectListener{
        void onItemSelected(int position,String item);
    }
}

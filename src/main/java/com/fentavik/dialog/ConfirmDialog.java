/*
 * Single-button message dialog whose title and content are fixed in the constructor, which also
 * builds the views at once. The confirm button closes the dialog and notifies the listener
 * registered through setOnConfirmListener.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

/*
 * 确认框
 */
public class ConfirmDialog extends StyledDialog {

    private String titleText;//标题文本

    private String contentText;//内容文本

    private TextView titleView;//标题

    private TextView contentView;//内容

    private TextView confirmView;//确认按钮

    private Context context;

    private OnConfirmListener listener;

    public ConfirmDialog(Context context, String titleText, String contentText) {
        super(context);
        this.context = context;
        this.titleText = titleText;
        this.contentText = contentText;
        //初始化组件
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_layout, null, false);
        setContentView(root);
        titleView = (TextView) root.findViewById(R.id.tv_dialog_title);
        contentView = (TextView) root.findViewById(R.id.tv_dialog_content);
        confirmView = (TextView) root.findViewById(R.id.tv_dialog_confirm);
        //设置文本
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }
        contentView.setText(contentText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered the button does nothing, not even dismiss, so a
                // listener must be set before showing if the button should close the dialog.
                if(listener != null) {
                    // Dismissing first means the dialog is already closing when click() runs.
                    dismiss();
                    listener.click();
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener){
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void click();
    }
}

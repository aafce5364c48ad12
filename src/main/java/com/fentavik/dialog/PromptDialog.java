/*
 * Two-button prompt with an optional title and message that reports through a ConfirmCallback. The
 * constructors and setters store the text, colors and callback, and onCreate copies them into the
 * views on first show, so the dialog must be configured before show. The left button maps to
 * cancel and the right one to confirm, and each is followed by dismiss.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.callback.ConfirmCallback;

/*
 * 提示框
 */
public class PromptDialog extends StyledDialog {

    private Context context;

    private TextView titleView;//标题
    private TextView contentView;//说明

    private TextView leftView;//左侧按钮
    private TextView rightView;//右侧按钮

    private String titleText = "";//标题文本
    private String contentText = "";//内容文本
    private String leftText = "";//左侧按钮文本
    private String rightText = "";//右侧按钮文本
    /**
     * A value of 0 means the layout color is kept; no setter changes leftColor, so the left button
     * always keeps its layout color.
     */
    private int leftColor = 0;
    private int rightColor = 0;

    private ConfirmCallback callback;

    public PromptDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PromptDialog(Context context,String titleText,String contentText,
                        String leftText,String rightText) {
        super(context);
        this.context = context;
        this.titleText = titleText;
        this.contentText = contentText;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.prompt_dialog, null, false);
        setContentView(root);

        titleView = (TextView) root.findViewById(R.id.tv_prompt_title);
        contentView = (TextView) root.findViewById(R.id.tv_prompt_content);
        leftView = (TextView) root.findViewById(R.id.tv_prompt_left);
        rightView = (TextView) root.findViewById(R.id.tv_prompt_right);

        leftView.setText(leftText);
        rightView.setText(rightText);

        // Because 0 is the unset marker, a fully transparent color value cannot be applied to
        // either button.
        if(leftColor != 0){
            leftView.setTextColor(leftColor);
        }
        if(rightColor != 0){
            rightView.setTextColor(rightColor);
        }

        //设置文本
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(contentText);
        } else {
            contentView.setVisibility(View.GONE);
        }

        //设置监听器
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, neither button closes the dialog.
                if(callback != null){
                    callback.cancel();
                    dismiss();
                }
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    // Confirm carries an empty Bundle, so nothing from the dialog is passed back.
                    Bundle bundle = new Bundle();
                    // The callback runs before dismiss, so it sees the dialog still showing.
                    callback.confirm(bundle);
                    dismiss();
                }
            }
        });
    }


    /**
     * 设置右侧按钮字体颜色
     * @param color
     */
    public void setRightColor(int color){
        rightColor = color;
    }

    public void setCallback(ConfirmCallback callback){
        this.callback = callback;
    }

    public void setTitleText(String titleText){
        this.titleText = titleText;
    }

    public void setRightText(String rightText){
        this.rightText = rightText;
    }

    public void setLeftText(String leftText){
        this.leftText = leftText;
    }

    public void setContentText(String contentText){
        this.contentText = contentText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}

/*
 * Stand-in for the NIM call kit's join request dialog (call stand-in, see
 * com.netease.nimlib.sdk.avchat.AVChatManager): a plain dialog with the request text and two
 * buttons; either button closes it and tells the listener.
 */
package com.netease.nim.avchatkit.keyi;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JoinRequestDialog extends Dialog {
    private OnclickListener onclickListener;

    public JoinRequestDialog(Context context, String content, String cancelText, String confirmText) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onclickListener != null) {
                    onclickListener.cancle();
                }
            }
        });
        buttons.addView(cancelButton);
        Button confirmButton = new Button(context);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onclickListener != null) {
                    onclickListener.confirm();
                }
            }
        });
        buttons.addView(confirmButton);
        root.addView(buttons);
        setContentView(root);
    }

    public void setOnclickListener(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    public interface OnclickListener {
        void cancle();

        void confirm();
    }
}

/*
 * Builds a download progress dialog from the download_progress_dialog layout. The constructor
 * fills in the title, message and button text. The button calls the optional OnButtonClickListener
 * and then dismisses the dialog.
 */
package com.velmetia.middleplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmetia.middleplugin.R;

/**
 * Shows that a download runs: a title (hidden when empty), a message and a spinning bar, and a
 * button that puts the dialog away while the download goes on.
 */
public class DownloadProgressDialog extends Dialog {
    private OnButtonClickListener onButtonClickListener;

    public DownloadProgressDialog(Context context, String title, String message, String buttonText) {
        super(context);
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.download_progress_dialog);
        TextView titleView = (TextView) findViewById(R.id.tv_download_progress_title);
        titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so both hide the title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_download_progress_message)).setText(message);
        TextView button = (TextView) findViewById(R.id.tv_download_progress_button);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the button is clicked, so setting it after
                // construction still works; without one the button only dismisses.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonClick();
                }
                // Runs after the listener, whether or not one is set.
                dismiss();
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }
}

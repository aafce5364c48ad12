/*
 * Base dialog that applies the app's shared my_dialog_styles theme to every subclass.
 */
package com.fentavik.dialog;

import android.app.Dialog;
import android.content.Context;

import com.fentavik.R;

/*
 * 自定义样式dialog
 */
public class StyledDialog extends Dialog {

    public StyledDialog(Context context) {
        super(context, R.style.my_dialog_styles);
    }
}

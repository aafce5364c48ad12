/*
 * Dialog that shows a frame-by-frame loading animation, using its own loading style rather than
 * StyledDialog's. The view and the animation are set up entirely in the constructor.
 */
package com.fentavik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fentavik.R;

/*
 * 自定义加载中样式dialog
 */
public class LoadingDialog extends Dialog {

    private LayoutInflater inflater;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog_styles);
        inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.loading_progressbar_layout, null);
        //使用ImageView显示动画
        ImageView loadingAnimImage = (ImageView) root.findViewById(R.id.loading_progressbar);
        // The ImageView's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimImage.getBackground();
        animationDrawable.start();
        setContentView(root);
    }
}

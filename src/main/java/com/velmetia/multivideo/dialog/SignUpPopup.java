/*
 * Shows a popup form for signing up to a session, prefilled with the logged-in user's name and
 * mobile. The close label only dismisses the popup. The submit label checks the name and mobile,
 * packs the trimmed values into a Bundle and dismisses the popup. It then hands the Bundle to the
 * listener set with setOnSignUpListener.
 */
package com.velmetia.multivideo.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ToastUtils;
import com.velmetia.multivideo.R;

/**
 * 报名弹窗: the name, mobile and company of who signs up for a session, filled in with the
 * logged-in user's name and mobile.
 */
public class SignUpPopup extends PopupWindow {
    private final EditText nameEdit;
    private final EditText phoneEdit;
    private final EditText companyEdit;
    private OnSignUpListener listener;

    public interface OnSignUpListener {
        /**
         * The entered values under "name", "phone" and "companyName".
         */
        void onSignUp(Bundle bundle);
    }

    public SignUpPopup(Activity activity) {
        // Inflated with no parent, so the size comes from here: full width, with the height
        // wrapping the form.
        super(LayoutInflater.from(activity).inflate(R.layout.sign_up_popup_layout, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = getContentView();
        // A transparent background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        nameEdit = (EditText) root.findViewById(R.id.et_sign_up_name);
        phoneEdit = (EditText) root.findViewById(R.id.et_sign_up_phone);
        companyEdit = (EditText) root.findViewById(R.id.et_sign_up_company);
        nameEdit.setText(LoginSession.getTrueName());
        // Prefilled only once, at construction; reopening the same popup keeps whatever was last
        // typed.
        phoneEdit.setText(LoginSession.getMobile());
        root.findViewById(R.id.tv_sign_up_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.tv_sign_up_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void setOnSignUpListener(OnSignUpListener listener) {
        this.listener = listener;
    }

    /**
     * A name and a valid mobile are needed; the company may stay empty.
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Checked after trimming, so a name of only spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.sign_up_name_tip);
            return;
        }
        // Stops here on an invalid mobile; the company is never checked.
        if (!CommonUtils.isValidPhone(phone)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("phone", phone);
        bundle.putString("companyName", companyEdit.getText().toString().trim());
        // Dismissed before the callback, so the listener runs with the popup already closed. With
        // no listener set, the values are dropped.
        dismiss();
        if (listener != null) {
            listener.onSignUp(bundle);
        }
    }
}

/*
 * Text-entry dialog with a title, an optional description, and cancel and confirm buttons that
 * report through a ConfirmCallback. The setters only store values; the views are inflated and
 * filled in onCreate, which runs when the dialog is first shown. Every setter must therefore be
 * called before show, because later calls do not reach the views. Confirm hands the edited text to
 * the callback in a Bundle, and neither button dismisses the dialog here, so the callback has to
 * close it.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.callback.ConfirmCallback;

/**
 * 输入框
 */
public class InputDialog extends StyledDialog implements View.OnClickListener {

    private EditText inputEdit;//输入框
    private TextView titleView;//标题
    private TextView describeView;//描述
    private TextView confirmView;//确认
    private TextView cancelView;//取消
    private String titleText = "";
    private String inputText = "";
    private String describeText = "";
    /**
     * Only true changes the input type; false keeps whatever type the layout declares.
     */
    private boolean numberInput = false;

    private Context context;
    private ConfirmCallback callback;

    public InputDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.input_text_dialog, null, false);
        setContentView(root);
        titleView = (TextView)root.findViewById(R.id.tv_input_text_title);
        inputEdit = (EditText)root.findViewById(R.id.et_input_text_content);
        describeView = (TextView)root.findViewById(R.id.tv_input_text_describe);
        cancelView = (TextView)root.findViewById(R.id.tv_input_text_cancel);
        confirmView = (TextView)root.findViewById(R.id.tv_input_text_confirm);
        //设置标题
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        //设置输入内容
        if(!TextUtils.isEmpty(inputText)){
            // Prefills the edit box with an existing value; empty input leaves the box as the
            // layout defines it.
            inputEdit.setText(inputText);
        }
        //是否为数字型输入
        if(numberInput){
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        //设置描述
        if(!TextUtils.isEmpty(describeText)){
            describeView.setVisibility(View.VISIBLE);
            describeView.setText(describeText);
        } else {
            describeView.setVisibility(View.GONE);
        }
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setTitleText(String titleText){
        this.titleText = titleText;
    }

    /**
     * 输入框里输入内容为数值型
     * @param numberInput
     */
    public void setNumberInput(boolean numberInput){
        this.numberInput = numberInput;
    }

    public void setInputText(String inputText){
        this.inputText = inputText;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_input_text_cancel:
                // Cancel only notifies the callback; the dialog stays open unless the callback
                // dismisses it.
                if(callback != null){
                    callback.cancel();
                }
                break;
            case R.id.tv_input_text_confirm:
                if(callback != null){
                    // The result is trimmed and sent under the key "com.fentavik.string"; the
                    // receiver must read that same key.
                    String inputedText = inputEdit.getText().toString().trim();
                    Bundle bundle = new Bundle();
                    bundle.putString("com.fentavik.string", inputedText);
                    callback.confirm(bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}

/*
 * Shows a paged list of appraisals from the appraise list endpoint and lets the user pick one of
 * three responses for each row. The base adapter gets everything it needs through the on*
 * overrides: the URL, the response class, a fixed page size of 10 and the name of the page key.
 * onRefreshData returns the parsed rows that become mDataList. Binding copies four text fields
 * into each row and tags the three response buttons with the row position. One shared onClick
 * turns the tapped button into a type code and shows a confirmation dialog, and only a confirm
 * reports the id and type to the registered AppraiseListener.
 */
package com.fentavik.appraise;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.AppraiselistResponse;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：评价列表适配器
 */
public class AppraiseListAdapter extends MyRefreshRecyclerBaseAdapter implements View.OnClickListener {

    /**
     * Receives confirmed choices, set through setListener. It may stay null, and then a confirm
     * does nothing.
     */
    private AppraiseListener listener;
    private Context context;
    /**
     * Created lazily and set back to null on dismiss, so the first showConfirmDialog after a
     * dismiss builds a new PromptDialog.
     */
    private PromptDialog confirmDialog;
    private LayoutInflater inflater;

    public AppraiseListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Looks up the seven text views once per inflated row, so binding never searches the layout
     * again.
     */
    private class AppraiseViewHolder extends RecyclerView.ViewHolder {

        private TextView sourceText;
        private TextView timeText;
        private TextView showNameText;
        private TextView titleText;

        private TextView considerCooperationText;
        private TextView keepContactText;
        private TextView notMatchText;

        public AppraiseViewHolder(View itemView) {
            super(itemView);
            sourceText = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_source);
            timeText = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_time);
            showNameText = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_showname);
            titleText = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_title);
            considerCooperationText = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_consider_cooperation);
            keepContactText = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_keep_contact);
            notMatchText = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_not_match);
        }
    }

    /**
     * Sets the title, the button texts and the callback on each call, so a reused dialog always
     * reports the row and type of the latest tap. The listener field is read when confirm fires,
     * not when the dialog opens. Both values become strings by concatenation; for example id 57
     * with type 2 is reported as "57", "2".
     */
    private void showConfirmDialog(final int type, final AppraiselistResponse.AppraiseInfo info) {
        if (confirmDialog == null) {
            confirmDialog = new PromptDialog(context);
        }
        confirmDialog.setTitleText(context.getResources().getString(R.string.make_sure_comment));
        confirmDialog.setLeftText(context.getResources().getString(R.string.common_cancel));
        confirmDialog.setRightText(context.getResources().getString(R.string.common_confirm));
        confirmDialog.setRightColor(context.getResources().getColor(R.color.blue));
        confirmDialog.setCallback(new ConfirmCallback() {

            @Override
            public void confirm(Bundle arguments) {
                if (listener != null) {
                    listener.onAppraiseSelected("" + info.id, "" + type);
                }
            }

            @Override
            public void cancel() {

            }
        });
        // Dropping the reference here makes the next tap construct a new dialog instead of reusing
        // the dismissed one.
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                confirmDialog = null;
            }
        });
        confirmDialog.show();
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.appraiseListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return AppraiselistResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        // The page argument is not used here; only the page size goes into the params, and
        // onGetPageParameterKey supplies the key name "pageIndex" separately.
        params.put("pageSize", "10");
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        // The cast relies on the response having been parsed as the class from onGetResponseType.
        // A null response or null data gives null, not an empty list.
        AppraiselistResponse appraiseResponse = (AppraiselistResponse) response;
        if (appraiseResponse != null) {
            if (appraiseResponse.data != null) {
                return appraiseResponse.data;
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.appraise_list_item, parent, false);
        return new AppraiseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppraiseViewHolder appraiseViewHolder = (AppraiseViewHolder) holder;
        // If the entry at this position is null, all binding is skipped and the row keeps whatever
        // its views already held.
        AppraiselistResponse.AppraiseInfo info = (AppraiselistResponse.AppraiseInfo) mDataList.get(position);
        if (info != null) {
            // Empty or null fields are written as "" so that a recycled row never shows the
            // previous item's text.
            if (!TextUtils.isEmpty(info.source)) {
                appraiseViewHolder.sourceText.setText(info.source);
            } else {
                appraiseViewHolder.sourceText.setText("");
            }
            if (!TextUtils.isEmpty(info.time)) {
                appraiseViewHolder.timeText.setText(info.time);
            } else {
                appraiseViewHolder.timeText.setText("");
            }
            if (!TextUtils.isEmpty(info.showName)) {
                appraiseViewHolder.showNameText.setText(info.showName);
            } else {
                appraiseViewHolder.showNameText.setText("");
            }
            if (!TextUtils.isEmpty(info.title)) {
                appraiseViewHolder.titleText.setText(info.title);
            } else {
                appraiseViewHolder.titleText.setText("");
            }
            // The adapter itself is the only click handler for all three buttons. The position
            // tags set below are how onClick finds the row, and they are reset on every bind so
            // that a recycled holder points at its new position.
            appraiseViewHolder.considerCooperationText.setOnClickListener(this);
            appraiseViewHolder.keepContactText.setOnClickListener(this);
            appraiseViewHolder.notMatchText.setOnClickListener(this);
            appraiseViewHolder.considerCooperationText.setTag(position);
            appraiseViewHolder.keepContactText.setTag(position);
            appraiseViewHolder.notMatchText.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is always an Integer because onBindViewHolder is the only place that sets it on
        // these views.
        int position = (Integer) v.getTag();
        AppraiselistResponse.AppraiseInfo info = (AppraiselistResponse.AppraiseInfo) mDataList.get(position);
        // Maps the button id to a type code: consider cooperation is 1, keep contact is 2, not
        // match is 3. For example, tapping keep contact on row 0 opens the dialog with type 2 for
        // mDataList.get(0). Views with any other id do nothing.
        switch (v.getId()) {
            case R.id.tv_appraise_list_item_consider_cooperation:
                showConfirmDialog(1, info);
                break;
            case R.id.tv_appraise_list_item_keep_contact:
                showConfirmDialog(2, info);
                break;
            case R.id.tv_appraise_list_item_not_match:
                showConfirmDialog(3, info);
                break;
        }
    }


    /**
     * The host implements this to act on a confirmed choice. Both arguments arrive as decimal
     * strings.
     */
    public interface AppraiseListener {
        void onAppraiseSelected(String id, String type);
    }

    public void setListener(AppraiseListener listener) {
        this.listener = listener;
    }


}

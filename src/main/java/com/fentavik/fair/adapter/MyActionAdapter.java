/*
 * Shows a paged list of the user's fair registrations for one status filter. Each row shows the
 * audit result. A rejected entry can show its reason in a dialog and, when the list status is 3, a
 * sign-up button. Registration and fair-detail screens are started through the hosting fragment
 * rather than the context, so a registration result goes back to that fragment. The status given
 * to the constructor is sent as the filter and forwarded to the detail screen.
 */
package com.fentavik.fair.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
import com.fentavik.activity.action.RegistrationActionActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.MyActionResponse;
import com.fentavik.task.protocol.data.MyActionResponse.MyActionInfor;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 期会列表适配器
 *
 */
public class MyActionAdapter extends MyRefreshRecyclerBaseAdapter {
	private Context context;

	/**
	 * Sent as the "eStatus" request parameter; value 3 enables the sign-up button on rejected
	 * rows.
	 */
	private int status;

	private Fragment fragment;

	public MyActionAdapter(Context context, Fragment fragment, int status) {
		super(context, context.getResources().getString(R.string.no_data_tip));
		this.context = context;
		this.status = status;
		this.fragment = fragment;
	}

	/**
	 * 打开報名頁面
	 * @param fairId
	 */
	private void openRegistration(int fairId) {
		// The fair id is passed as a string, built by concatenating it to "".
		Intent intent = new Intent();
		intent.setClass(context, RegistrationActionActivity.class);
		intent.putExtra("com.fentavik.fairId", "" + fairId);
		// Started through the fragment with REQUIRE_INTERNT_SIGN_UP, so the result goes to the
		// fragment's onActivityResult.
		fragment.startActivityForResult(intent,BaseActivity.REQUIRE_INTERNT_SIGN_UP);
	}

	/**
	 * 打開展會詳情頁
	 * @param myActionInfor
	 */
	private void openFairDetail(MyActionInfor myActionInfor) {
		// Opens the fair's detail screen with its id as a string, its name and this list's status.
		Intent intent = new Intent();
		intent.setClass(context, FairDetailActivity.class);
		intent.putExtra("com.fentavik.fairId", "" + myActionInfor.eId);
		intent.putExtra("com.fentavik.title", myActionInfor.eName);
		intent.putExtra("com.fentavik.status", status);
		fragment.startActivity(intent);
	}

	/**
	 * Shows the rejection reason with a single confirm button; its null listener means the button
	 * just closes the dialog.
	 */
	private void showReasonDialog(String reason) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setMessage(reason);
		builder.setPositiveButton(context.getString(R.string.common_confirm), null);
		builder.show();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyActionInfor action = (MyActionInfor)this.mDataList.get(position);
        final MyActionViewHolder viewHolder = (MyActionViewHolder)holder;
        // When the entry is null, nothing in the row is bound.
        if(action !=null){
        	viewHolder.title.setText(action.eName);
        	viewHolder.timeText.setText(action.eTime);
        	
        	// Audit states: 0 means waiting for review, 1 means registered, 2 means rejected; each
        	// maps to its own label.
        	if(action.auditState==0){
        		viewHolder.auditStateText.setText(context.getString(R.string.wait_checking));
        	}
        	else if(action.auditState==1){
        		viewHolder.auditStateText.setText(context.getString(R.string.registrate_successfully));
        	}
        	else if(action.auditState==2){
        		viewHolder.auditStateText.setText(context.getString(R.string.check_no_pass));
        	}
        	
        	// The reason link shows only for a rejected entry that has a non-empty reason.
        	if(TextUtils.isEmpty(action.reason)||action.auditState!=2)
        		viewHolder.reasonText.setVisibility(View.GONE);
        	else
        		viewHolder.reasonText.setVisibility(View.VISIBLE);
        	
        	// Sign-up is offered only when the entry was rejected and the list status is 3. For
        	// example, auditState 2 with status 1 keeps the button hidden.
        	if(action.auditState==2&&status==3){
        		viewHolder.signUpButton.setVisibility(View.VISIBLE);
        	}
        	else{
        		viewHolder.signUpButton.setVisibility(View.GONE);
        	}
        	
        	// 設置監聽事件
    		viewHolder.reasonText.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// The reason is checked again at click time, so an empty reason never opens an
    				// empty dialog.
    				if(!TextUtils.isEmpty(action.reason))
    					showReasonDialog(action.reason);
    			}
    		});
    		
    		// 設置監聽事件
    		viewHolder.signUpButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Opens registration for the same fair again.
    				openRegistration(action.eId);
    			}
    		});
    		
    		// 設置監聽事件
    		viewHolder.container.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				openFairDetail(action);
    			}
    		});
        }
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
		// Inflating against the parent without attaching it gives the row the RecyclerView's
		// layout params.
		View view = this.mInflater.inflate(R.layout.my_action_item_layout, viewgroup,false);
		MyActionViewHolder holder = new MyActionViewHolder(view);
	    return holder;
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageIndex";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return MyActionResponse.class;
	}

	@Override
	public String onGetUrl() {
		return ApiUrls.getMyExhListUrl;
	}

	@Override
	public ArrayList<? extends BaseData> onRefreshData(BaseResponse baseResponse, int pageIndex) {
		MyActionResponse response = (MyActionResponse) baseResponse;
        // Returns the row list, or null when there is no response or no data.
        return (response != null && response.data != null ? response.data : null);
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> header, int pageIndex) {
		 // Asks for registrations with this status, 10 per page; the base adapter adds the page
		 // index under "pageIndex".
		 header.put("eStatus", status + "");
	     header.put("pageSize", "10");
	}
	
	private class MyActionViewHolder extends RecyclerView.ViewHolder {
		private TextView title;
		private TextView timeText;
		private TextView reasonText;
		private TextView signUpButton;
		private TextView auditStateText;
		private LinearLayout container;

		public MyActionViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.tv_my_action_item_title);
			timeText = (TextView) view.findViewById(R.id.tv_my_action_item_time);
			reasonText = (TextView) view.findViewById(R.id.tv_my_action_item_reson);
			signUpButton = (TextView) view.findViewById(R.id.tv_my_action_item_sign_up);
			auditStateText = (TextView) view.findViewById(R.id.tv_my_action_item_audit_state);
			container = (LinearLayout) view.findViewById(R.id.ll_my_action_item);
		}
	}
}

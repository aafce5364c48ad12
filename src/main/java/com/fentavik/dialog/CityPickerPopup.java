/*
 * Full-screen popup that hosts a CityPicker and reports the chosen province, city and county. The
 * constructor inflates the layout, applies the animation style and wires the three clickable
 * areas, so the popup is ready once built. The caller registers a listener, may preset an address,
 * and then shows the popup. Confirm reads the picker's current names into the three fields before
 * calling back, while cancel and the blank area only dismiss.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.view.citypicker.CityPicker;

public class CityPickerPopup extends PopupWindow {

	private Context context;
	private View contentView;
	private CityPicker cityPicker;//城市选择
	private TextView confirmButton;//确定按钮
	private TextView cancelButton;//取消按钮
	private RelativeLayout closeLayout;//空白区域
	private OnAddressSelectedListener listener;
	/**
	 * These three fields hold the last confirmed selection and stay empty until confirm has been
	 * pressed at least once.
	 */
	private String province = "";//省份
	private String city = "";//地级市
	private String county = "";//区、县、县级市
	
	public CityPickerPopup(Context context) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.citypicker_layout, null, false);
		super.setContentView(contentView);
		//初始化动画
    	setAnimationStyle(R.style.citypicker_Animation);
        //初始化UI控件
		initViews();
		//设置尺寸
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Matching the parent in both directions lets the popup cover the screen, so the blank
		// area of the layout, closeLayout, fills whatever the picker leaves and can catch taps.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void initViews() {
	    cityPicker = (CityPicker)contentView.findViewById(R.id.citypicker);
		confirmButton = (TextView) contentView.findViewById(R.id.confirm);
		cancelButton = (TextView) contentView.findViewById(R.id.cancel);
		closeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_close_view);
		//设置确定按钮监听器
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // The names are read when confirm is clicked, not tracked while the picker
			    // changes, so the callback gets what is on screen at that moment.
			    province = cityPicker.getPrivinceName();
			    city = cityPicker.getCityName();
			    county = cityPicker.getCountryName();
				// Without a listener the selection is still stored in the fields and the popup
				// still closes.
				if(listener != null) listener.onAddressSelected(province,city,county);
				dismiss();
			}
		});
		//设置取消按钮监听器
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    dismiss();
			}
		});
		//设置空白区域监听器
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    dismiss();
			}
		});
	}
	
	/**
	 * 监听器，用户选择城市后将会回调
	 */
	public static interface OnAddressSelectedListener{
		/**
		 * 
		 * @param province 省份名称
		 * @param city 地级市名称
		 * @param county 区、县、县级市名称
		 */
		void onAddressSelected(String province,String city,String county);
	}
	
	public void setAddressListener(OnAddressSelectedListener listener){
		this.listener = listener;
	}
	
	public void setAddress(String province,String city,String county){
		// Passes the three names straight to the picker; the stored fields do not change until the
		// next confirm.
		cityPicker.updateAddress(province, city, county);
	}
}

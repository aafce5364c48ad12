/*
 * Inflates the step-three registration layout into the inherited layout field and returns it.
 * setupViews binds nothing.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;

public class RegistrationActionStep3Fragment extends BaseFragment {
	private void setupViews() {
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.registration_action_step3_fragment, container, false);
        setupViews();
		return layout;
	}
}

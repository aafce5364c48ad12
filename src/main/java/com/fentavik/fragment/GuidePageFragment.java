/*
 * Shows one guide page whose image takes the background resource set in backgroundResId, and keeps
 * that id across recreation through the saved state.
 */
package com.fentavik.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentavik.R;

/**
 * 引导页fragment
 *
 */
@SuppressLint("ValidFragment")
public class GuidePageFragment extends Fragment {

    public int backgroundResId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current value when the key is absent; after recreation the public
            // field starts at 0, so the saved id is what restores the page.
            backgroundResId = savedInstanceState.getInt("backgroundResId", backgroundResId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("backgroundResId", backgroundResId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.guide_page_fragment, null);
        ImageView backgroundImage = (ImageView) rootView.findViewById(R.id.iv_guide_page_image);
        // 0 means no image was set, leaving the layout's own background.
        if (backgroundResId != 0) {
            backgroundImage.setBackgroundResource(backgroundResId);
        }
        return rootView;
    }

}

/*
 * Shows one page of the home industry grid. newInstance packs up to ten names and their icon ids
 * into the arguments; onCreateView reads them back, and populateIndustries lays them out as two
 * rows of five cells, each a fifth of the screen wide. Tapping a cell turns its name into a code
 * through IndustryDict and sends that code in a broadcast, leaving any reaction to whatever
 * receives that action.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.dictionary.IndustryDict;
import com.fentavik.utils.ScreenUtils;
import de.hdodenhof.circleimageview.CircleImageView;

public class IndustryFragment extends BaseFragment {

    private LinearLayout container;

    private String[] industryNames = null;

    /**
     * Parallel to industryNames: index i holds the icon for name i, so it needs at least as many
     * entries.
     */
    private int[] industryIcons = null;

    public static IndustryFragment newInstance(String[] industryNames, int[] iconIds) {
        IndustryFragment fragment = new IndustryFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("industry", industryNames);
        bundle.putIntArray("industryIcon", iconIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void populateIndustries() {
        // Rebuilding starts by removing earlier children, so repeated calls do not stack duplicate
        // rows.
        if (null != container) {
            container.removeAllViews();
            if (null != industryNames && industryNames.length > 0) {
                int count = industryNames.length;
                int itemWidth = ScreenUtils.getScreenWidth(getActivity()) / 5;
                LinearLayout linearLayout1 = new LinearLayout(getActivity());
                LinearLayout linearLayout2 = new LinearLayout(getActivity());
                // Two horizontal rows are always added, even when every name fits in the first.
                android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(20) + itemWidth);
                container.addView(linearLayout1, layoutParams);
                container.addView(linearLayout2, layoutParams);

                for (int i = 0; i < count; ++i) {
                    View layout = LayoutInflater.from(getActivity()).inflate(
                            R.layout.industry_item_layout, null, false);
                    CircleImageView imageView = (CircleImageView) layout.findViewById(R.id.iv_industry_icon);
                    imageView.setImageResource(industryIcons[i]);
                    TextView text = (TextView) layout.findViewById(R.id.tv_industry_text);
                    text.setText(industryNames[i]);
                    ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
                    // Changes the image view's own layout params object to a square-ish icon 10dp
                    // narrower than the cell and 10dp shorter again.
                    layoutParams1.width = itemWidth - ScreenUtils.dpToPx(10);
                    layoutParams1.height = layoutParams1.width - ScreenUtils.dpToPx(10);
                    layout.setLayoutParams(layoutParams1);
                    ViewGroup.LayoutParams layoutParams2 = text.getLayoutParams();
                    layoutParams2.width = itemWidth;
                    layoutParams2.height = ScreenUtils.dpToPx(25);
                    text.setLayoutParams(layoutParams2);
                    // The cell's final size comes from these params passed to addView: itemWidth
                    // wide and itemWidth plus 30dp tall.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, ScreenUtils.dpToPx(30) + itemWidth);

                    // Indexes 0 to 4 fill the first row and the rest go to the second, so a page
                    // holds ten cells in two rows of five.
                    if (i < 5) {
                        linearLayout1.addView(layout, params);
                    } else {
                        linearLayout2.addView(layout, params);
                    }

                    final String industryName = industryNames[i];

                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The name is turned into a code only at tap time, and the broadcast
                            // carries that code under "industryId".
                            String industryId = IndustryDict.nameToCode(industryName);
                            Intent intent = new Intent("action.key.tab.change");
                            intent.putExtra("industryId", industryId);
                            getActivity().sendBroadcast(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.single_linearlayout_h, null, false);
        this.container = (LinearLayout) layout.findViewById(R.id.ll_linearlayout);
        Bundle args = getArguments();
        industryNames = args.getStringArray("industry");
        industryIcons = args.getIntArray("industryIcon");

        // Cells are built only when both arrays came back from the arguments; otherwise the page
        // stays empty.
        if (null != industryNames && null != industryIcons) {
            populateIndustries();
        }

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

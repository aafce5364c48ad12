/*
 * Adapts the colleges taking part in a fair for a list view. The fair id, title and status are
 * fixed at construction and passed on to each college's detail screen. setData swaps in a whole
 * new list and redraws. Each row shows the logo, name and contact, and its video button hands the
 * college's user id and contact to the listener the owner sets.
 */
package com.fentavik.adapter.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.action.FairCollegeDetailActivity;
import com.fentavik.protocol.data.OnlineActionCollegeListResponse.OnlineActionCollegeInfo;
import com.fentavik.utils.FacePhotoLoader;

import java.util.ArrayList;

/**
 * The colleges of a fair: a row opens the college's page, and while the fair is on (status 4) its
 * video button calls the college's contact through the listener.
 */
public class FairCollegeAdapter extends BaseAdapter {
    private Context context;
    private String fairId;
    private String title;
    /**
     * Fixed for the adapter's life. It decides whether rows show the video button and is passed on
     * to the detail screen.
     */
    private int status;
    private ArrayList<OnlineActionCollegeInfo> colleges = new ArrayList<OnlineActionCollegeInfo>();
    private OnVideoCallListener onVideoCallListener;

    public interface OnVideoCallListener {
        /**
         * touser is the college's user id and nickname is its contact name, as getView passes
         * them.
         */
        void onVideoCall(String touser, String nickname);
    }

    public FairCollegeAdapter(Context context, String fairId, String title, int status) {
        this.context = context;
        this.fairId = fairId;
        this.title = title;
        this.status = status;
    }

    public void setOnVideoCallListener(OnVideoCallListener listener) {
        this.onVideoCallListener = listener;
    }

    public void setData(ArrayList<OnlineActionCollegeInfo> colleges) {
        // The list is kept by reference, so later changes to it show only after another
        // notifyDataSetChanged.
        this.colleges = colleges;
        notifyDataSetChanged();
    }

    private void openCollegeDetail(OnlineActionCollegeInfo college) {
        Intent intent = new Intent(context, FairCollegeDetailActivity.class);
        // Sends the college page's url, share data and user id along with the fair's id, status
        // and title, so the detail screen has both the college and the fair.
        intent.putExtra("title", college.collegeName);
        intent.putExtra("com.fentavik.string", college.url);
        intent.putExtra("shareImage", college.shareImg);
        intent.putExtra("shareUrl", college.shareUrl);
        intent.putExtra("com.fentavik.fairId", fairId);
        intent.putExtra("com.fentavik.status", status);
        intent.putExtra("com.fentavik.title", title);
        intent.putExtra("userId", college.userId);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return colleges.size();
    }

    @Override
    public Object getItem(int position) {
        return colleges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set again, including both click listeners.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fair_college_list_item, null);
        }
        final OnlineActionCollegeInfo college = colleges.get(position);
        ImageView logoView = (ImageView) convertView.findViewById(R.id.iv_fair_college_logo);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_fair_college_name);
        TextView contactView = (TextView) convertView.findViewById(R.id.tv_fair_college_contact);
        TextView videoView = (TextView) convertView.findViewById(R.id.tv_fair_college_video);
        FacePhotoLoader.getInstance().loadImage(college.logo, logoView);
        nameView.setText(college.collegeName);
        contactView.setText(college.contact);
        // Status 4 shows the button and any other status hides it, so a recycled row never keeps
        // an older state.
        videoView.setVisibility(status == 4 ? View.VISIBLE : View.GONE);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the video button does nothing.
                if (onVideoCallListener != null) {
                    onVideoCallListener.onVideoCall(college.userId, college.contact);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCollegeDetail(college);
            }
        });
        return convertView;
    }
}

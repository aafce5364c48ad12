/*
 * Extends the paged loader in DockUserFetcher with a row layout and a host-only selection of
 * people to call. The screen feeds it three settings: the host flag, the session state and the
 * joined accounts. Each setting affects rows only when they are next bound. Ticked accounts live
 * in selectedAccounts, outside the views, so ticks survive row recycling; they are read back with
 * getSelectedAccounts.
 */
package com.velmetia.multivideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentavik.utils.FacePhotoLoader;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.task.data.mode.DockUserInfo;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The people signed up for a session. While the session runs (state 2) its host can tick the
 * ones to call; people already in the call are marked instead.
 */
public class DockUserAdapter extends DockUserFetcher {
    private boolean isHost;
    /**
     * Starts at 1 (not started), so the tick boxes stay hidden until the screen sets state 2.
     */
    private int dockState = 1;
    private ArrayList<String> joinedAccounts = new ArrayList<>();
    private final ArrayList<String> selectedAccounts = new ArrayList<>();

    public DockUserAdapter(Context context) {
        super(context);
    }

    public void setHost(boolean isHost) {
        this.isHost = isHost;
    }

    public void setDockState(int dockState) {
        this.dockState = dockState;
    }

    /**
     * The accounts already in the call; null for none.
     */
    public void setJoinedAccounts(ArrayList<String> joinedAccounts) {
        // The given list is kept, not copied, so later changes to it show on the next bind.
        this.joinedAccounts = joinedAccounts == null ? new ArrayList<String>() : joinedAccounts;
    }

    /**
     * A copy of the ticked accounts, in the order they were ticked.
     */
    public ArrayList<String> getSelectedAccounts() {
        // A copy, so callers can't change which accounts are ticked.
        return new ArrayList<>(selectedAccounts);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(mInflater.inflate(R.layout.dock_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userHolder = (UserViewHolder) holder;
        final DockUserInfo user = (DockUserInfo) mDataList.get(position);
        FacePhotoLoader.getInstance().displayFacePhoto(user.facePhoto, userHolder.faceImage);
        userHolder.nameText.setText(user.trueName);
        userHolder.companyText.setText(user.companyName);
        userHolder.hostText.setVisibility(user.isHost ? View.VISIBLE : View.GONE);
        // userId is matched as the chat account. For example, with joined accounts [a, b], a row
        // for b shows the joined label and no box.
        boolean joined = joinedAccounts.contains(user.userId);
        userHolder.joinedText.setVisibility(joined ? View.VISIBLE : View.GONE);
        // All four conditions must hold: the viewer hosts, the session runs (state 2), and the row
        // is neither the host nor already joined.
        userHolder.selectBox.setVisibility(isHost && dockState == 2 && !user.isHost && !joined ? View.VISIBLE : View.GONE);
        // The checked state is restored from the list before the click listener is set; otherwise
        // a recycled box would keep the previous row's tick. setChecked does not fire an
        // OnClickListener, so this line leaves the list unchanged.
        userHolder.selectBox.setChecked(selectedAccounts.contains(user.userId));
        userHolder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state.
                if (((CheckBox) v).isChecked()) {
                    selectedAccounts.add(user.userId);
                } else {
                    selectedAccounts.remove(user.userId);
                }
            }
        });
    }

    private static class UserViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView faceImage;
        private final TextView nameText;
        private final TextView companyText;
        private final TextView hostText;
        private final TextView joinedText;
        private final CheckBox selectBox;

        UserViewHolder(View v) {
            super(v);
            faceImage = (CircleImageView) v.findViewById(R.id.cv_face_photo);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            companyText = (TextView) v.findViewById(R.id.tv_company);
            hostText = (TextView) v.findViewById(R.id.tv_host);
            joinedText = (TextView) v.findViewById(R.id.tv_joined);
            selectBox = (CheckBox) v.findViewById(R.id.cb_select);
        }
    }
}

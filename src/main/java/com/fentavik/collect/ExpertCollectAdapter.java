/*
 * Lists the user's collected experts in swipe rows with a delete action. The base adapter loads
 * ResExpertInfo records selected by type "1" and the current user id. Binding shows the face
 * photo, name, subject and an address line that is hidden when there is nothing to show. A tap on
 * the content opens a detail screen that depends on expertType, and a tap on delete passes the
 * bound position to the hosting context, which must implement CollectDeleteCallbackInterface.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.swipe.ActionViewHolder;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.ResExpertInfo;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.LoginSession;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

public class ExpertCollectAdapter extends RefreshRecyclerWithDeleteBaseAdapter {

    private Context context;
    private CollectDeleteCallbackInterface callback;

    public ExpertCollectAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        this.context = context;
        // The cast requires the hosting context to implement CollectDeleteCallbackInterface, or
        // construction throws ClassCastException.
        callback = (CollectDeleteCallbackInterface) context;
    }

    public class ExpertViewHolder extends ActionViewHolder {

        public CircleImageView photoImage;
        public TextView nameText;
        public TextView addressText;
        public TextView worksText;

        public ExpertViewHolder(View itemView) {
            super(itemView);
            photoImage = (CircleImageView) itemView.findViewById(R.id.cv_experts_list_photo);
            nameText = (TextView) itemView.findViewById(R.id.tv_experts_list_name);
            addressText = (TextView) itemView.findViewById(R.id.tv_experts_list_adress);
            worksText = (TextView) itemView.findViewById(R.id.tv_experts_list_works);
        }

    }

    /**
     * Both targets receive the same extras: type, expert user id, the full ResExpertInfo and
     * from=true. expertType 1 opens ExpertDetailActivity. Any other value resolves
     * AskExpertDetailActivity by name at run time. If that lookup fails, the trace is printed and
     * execution still continues to startActivity.
     */
    private void openExpertDetail(ResExpertInfo expert) {
        Intent intent = new Intent();
        intent.putExtra("type", expert.expertType);
        intent.putExtra("id", expert.expertUserId);
        intent.putExtra("com.fentavik.content", expert);
        intent.putExtra("from", true);
        if (expert.expertType == 1) {
            intent.setClass(context, ExpertDetailActivity.class);
        } else {
            try {
                Class cl = Class.forName("com.fentavik.activity.AskExpertDetailActivity");
                intent.setClass(context, cl);
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        context.startActivity(intent);
    }


    /**
     * 获取的数据类型
     */
    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return ResExpertInfo.class;
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"type", "userId"};
    }

    @Override
    public String[] setSelectionArgs() {
        // The type "1" value pairs with the "type" column from setSqlType, and the login id pairs
        // with "userId".
        return new String[]{"1", LoginSession.getUserId()};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = mInflater.inflate(R.layout.experts_list_with_delete_item, parent, false);
        return new ExpertViewHolder(view);
    }

    /**
     * 数据交互
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ResExpertInfo expert = ((ResExpertInfo) mDataList.get(position));
        if (expert != null) {
            ExpertViewHolder expertViewHolder = (ExpertViewHolder) holder;
            //设置头像
            FacePhotoLoader.getInstance().displayFacePhoto(expert.facePhoto, expertViewHolder.photoImage);
            //设置地址
            if (TextUtils.isEmpty(expert.province) && TextUtils.isEmpty(expert.city)) {
                expertViewHolder.addressText.setVisibility(View.GONE);
            } else {
                expertViewHolder.addressText.setVisibility(View.VISIBLE);
                expertViewHolder.addressText.setText(expert.province + " " + expert.city);
            }
            expertViewHolder.nameText.setText(expert.showName);//名字
            expertViewHolder.worksText.setText(expert.subject);//作品
            expertViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openExpertDetail(expert);
                }
            });
            // The delete tap passes the bound position to the hosting context, which removes the
            // row.
            expertViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.deleteCallback(position);
                    }
                }
            });

        }

    }
}

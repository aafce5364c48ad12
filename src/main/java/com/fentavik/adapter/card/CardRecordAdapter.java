/*
 * Feeds a paged list of card exchange records into a recycler view: the overrides give the base
 * adapter the record list address, the response class, the page key pageNo and a page size of ten,
 * and pull the entries out of the response. Each row shows the other user's photo, name and
 * company, and a state text picked from the record's state and requester flag. A tap passes the
 * card id and the user id to the listener the screen has set. updateCardState lets that screen
 * mark an entry as exchanged in place.
 */
package com.fentavik.adapter.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.protocol.ProtocolConfig;
import com.velmetia.middleplugin.task.ExchangeCardListResponse;
import com.velmetia.middleplugin.task.mode.ExchangeCardInfo;

import java.util.ArrayList;
import java.util.HashMap;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 交换名片记录：the card exchanges the logged-in user asked for or was asked for, newest first.
 */
public class CardRecordAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Optional, and rows read it when tapped rather than when bound, so it may be set before or
     * after the data loads.
     */
    private OnItemClickListener onItemClickListener;

    public CardRecordAdapter(Context context) {
        super(context, context.getString(R.string.no_card_record_tip));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Marks the exchange as done (state 2) after the user agreed to it on another screen.
     */
    public void updateCardState(int cardId) {
        // Every entry is cast to ExchangeCardInfo, so the list must hold nothing else. The loop
        // does not stop at the first match, so entries that share a cardId all change.
        for (BaseData data : mDataList) {
            ExchangeCardInfo card = (ExchangeCardInfo) data;
            if (card.cardId == cardId) {
                card.state = 2;
            }
        }
    }

    @Override
    public String onGetUrl() {
        return ProtocolConfig.getInstance().cardRecordListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return ExchangeCardListResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageNo";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        params.put("pageSize", "10");
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        ExchangeCardListResponse result = (ExchangeCardListResponse) response;
        // A null response yields null rather than an empty list.
        return result == null ? null : result.data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(mInflater.inflate(R.layout.card_record_item, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExchangeCardInfo card = (ExchangeCardInfo) mDataList.get(position);
        RecordHolder recordHolder = (RecordHolder) holder;
        FacePhotoLoader.getInstance().displayFacePhoto(card.facePhoto, recordHolder.facePhoto);
        recordHolder.name.setText(card.userName);
        recordHolder.company.setText(card.compName);
        // State 2 wins over the requester flag: state 2 with isRequestor 1 still shows
        // card_state_exchanged. Otherwise isRequestor 1 shows card_state_waiting, and isRequestor
        // 0 with any state but 2 shows card_state_to_agree.
        if (card.state == 2) {
            recordHolder.state.setText(R.string.card_state_exchanged);
        } else if (card.isRequestor == 1) {
            recordHolder.state.setText(R.string.card_state_waiting);
        } else {
            recordHolder.state.setText(R.string.card_state_to_agree);
        }
        // The handler reads the final card captured in this bind, so a recycled holder reports the
        // row it now shows, never an earlier one.
        recordHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(card.cardId, card.userId);
                }
            }
        });
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        CircleImageView facePhoto;
        TextView name;
        TextView company;
        TextView state;

        RecordHolder(View itemView) {
            super(itemView);
            facePhoto = (CircleImageView) itemView.findViewById(R.id.iv_card_record_facephoto);
            name = (TextView) itemView.findViewById(R.id.tv_card_record_name);
            company = (TextView) itemView.findViewById(R.id.tv_card_record_company);
            state = (TextView) itemView.findViewById(R.id.tv_card_record_state);
        }
    }

    public interface OnItemClickListener {
        /** A tap on an exchange: its id and the other user's id. */
        void onItemClick(int cardId, String userId);
    }
}

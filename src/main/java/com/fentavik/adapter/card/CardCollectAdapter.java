/*
 * Feeds a refreshable RecyclerView with the user's collected cards by answering the paging base
 * class's hooks: the list url, the response type, the page key pageNo and a page size of 10.
 * onBindViewHolder reads the rows from the base class's mDataList. Each bound row shows the card
 * and reports taps through OnCardItemListener.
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
 * 名片夹：the cards the logged-in user collected.
 */
public class CardCollectAdapter extends MyRefreshRecyclerBaseAdapter {
    private OnCardItemListener onCardItemListener;

    public CardCollectAdapter(Context context) {
        super(context, context.getString(R.string.no_card_collect_tip));
    }

    public void setOnCardItemListener(OnCardItemListener onCardItemListener) {
        this.onCardItemListener = onCardItemListener;
    }

    @Override
    public String onGetUrl() {
        return ProtocolConfig.getInstance().cardCollectListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return ExchangeCardListResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        // Names the request parameter for the page number. onSetRequestParams does not add the
        // page number itself, only the page size.
        return "pageNo";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        // Every page asks for 10 cards.
        params.put("pageSize", "10");
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        ExchangeCardListResponse result = (ExchangeCardListResponse) response;
        // A null response yields null rather than an empty list; otherwise the response's data
        // list is returned as it is.
        return result == null ? null : result.data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(mInflater.inflate(R.layout.card_collect_item, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds as long as mDataList holds only what onRefreshData returned, which is the
        // card response's data.
        final ExchangeCardInfo card = (ExchangeCardInfo) mDataList.get(position);
        CardHolder cardHolder = (CardHolder) holder;
        FacePhotoLoader.getInstance().displayFacePhoto(card.facePhoto, cardHolder.facePhoto);
        cardHolder.name.setText(card.userName);
        cardHolder.company.setText(card.compName);
        cardHolder.phone.setText(card.mobile);
        // A tap on the phone goes to onCallPhone rather than to the row's click handler.
        cardHolder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCardItemListener != null) {
                    onCardItemListener.onCallPhone(card.mobile);
                }
            }
        });
        // Nothing happens on a tap until a listener is set. Both listeners are set again on each
        // bind, so a recycled holder always reports its current card.
        cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCardItemListener != null) {
                    onCardItemListener.onItemClick(card.identityType, card.userId, card.userName, card.compName,
                            card.facePhoto, card.expertType);
                }
            }
        });
    }

    /**
     * Looks up the four row views once per holder, so binding only sets their content.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        CircleImageView facePhoto;
        TextView name;
        TextView company;
        TextView phone;

        CardHolder(View itemView) {
            super(itemView);
            facePhoto = (CircleImageView) itemView.findViewById(R.id.iv_card_collect_facephoto);
            name = (TextView) itemView.findViewById(R.id.tv_card_collect_name);
            company = (TextView) itemView.findViewById(R.id.tv_card_collect_company);
            phone = (TextView) itemView.findViewById(R.id.tv_card_collect_phone);
        }
    }

    public interface OnCardItemListener {
        /**
         * A tap on a card: the owner's kind (1 person, 2 expert, 3 college), id, name, unit, photo
         * and, for an expert, 1 when he is an expert rather than an advisory one.
         */
        void onItemClick(int type, String id, String showName, String compName, String facePhoto, int isExpert);

        /** A tap on the card's phone number. */
        void onCallPhone(String number);
    }
}

/*
 * Shows a custom-attachment chat message as a bubble with a name line and a text line, and makes
 * the whole item clickable. The layout is inflated first, and the three views are cached in
 * fields. Binding then fills them from the current message. The name comes from a per-session
 * nickname cache for incoming messages and from the login session for outgoing ones.
 */
package com.velmetia.middleplugin.nim.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.R;
import com.velmetia.middleplugin.nim.session.extension.CardAttachment;
import com.fentavik.utils.LoginSession;
import com.ky.syntask.utils.ConversationCache;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderCard extends MsgViewHolderBase {

    private LinearLayout llItem;
    private TextView tvNick;
    private TextView tvText;

    public MsgViewHolderCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_card;
    }

    @Override
    protected void inflateContentView() {
        // bindContentView reads these fields without null checks, so inflation must have run
        // before any bind.
        llItem = (LinearLayout) view.findViewById(R.id.ll_item);
        tvNick = (TextView) view.findViewById(R.id.tv_nick);
        tvText = (TextView) view.findViewById(R.id.tv_text);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes every message routed here carries a CardAttachment; any other
        // attachment type throws ClassCastException.
        CardAttachment attachment = (CardAttachment) message.getAttachment();
        tvText.setText(message.getContent());

        if (isReceivedMessage()) {
            // The cached session nickname wins over the attachment title. If both are empty,
            // tvNick keeps whatever text it already showed.
            if (!TextUtils.isEmpty(ConversationCache.getNick(message.getSessionId()))) {
                tvNick.setText(ConversationCache.getNick(message.getSessionId()));
            } else if (!TextUtils.isEmpty(attachment.getTitle())) {
                tvNick.setText(attachment.getTitle());
            }
        } else {
            if(!TextUtils.isEmpty(LoginSession.getShowName())){
                tvNick.setText(LoginSession.getShowName());
            }else{
                tvNick.setText(LoginSession.getShowName());
            }
        }

        // A tap anywhere on the item row goes to the base class's onItemClick.
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }

    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_item_right_white_selector;
    }
}

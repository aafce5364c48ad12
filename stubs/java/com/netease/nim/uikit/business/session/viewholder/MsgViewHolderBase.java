/*
 * Stand-in for the NIM UI kit's message item holder (NIM UI kit stand-in, see
 * com.netease.nim.uikit.api.NimUIKit). A subclass names its content layout, finds its views and
 * binds the message; the base inflates the layout once, gives received and sent messages the
 * subclass's left and right backgrounds, and sends taps to onItemClick.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    private final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /**
     * Background of a received message; 0 keeps the layout's own.
     */
    protected int leftBackground() {
        return 0;
    }

    /**
     * Background of a sent message; 0 keeps the layout's own.
     */
    protected int rightBackground() {
        return 0;
    }

    protected void onItemClick() {
    }

    /**
     * True when the message came from another account than the logged-in one.
     */
    protected boolean isReceivedMessage() {
        return !TextUtils.equals(message.getFromAccount(), NIMClient.getCurrentAccount());
    }

    protected BaseMultiItemFetchLoadAdapter getMsgAdapter() {
        return adapter;
    }

    /**
     * The item view showing the message, made in the parent's context on first use and bound
     * again on each call.
     */
    public View convert(ViewGroup parent, IMMessage message) {
        this.message = message;
        if (view == null) {
            context = parent.getContext();
            view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });
            inflateContentView();
        }
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        bindContentView();
        return view;
    }
}

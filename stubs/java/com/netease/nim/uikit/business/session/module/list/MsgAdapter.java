/*
 * Stand-in for the NIM UI kit's message list adapter (NIM UI kit stand-in, see
 * com.netease.nim.uikit.api.NimUIKit): the NIM messages of one session, oldest first. A message
 * whose attachment class has an item holder registered (NimUIKit.registerMsgItemViewHolder) is
 * shown by a holder of its own, made for it; any other message as its sender and text.
 */
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter {
    private final List<IMMessage> messages = new ArrayList<>();

    /**
     * Adds the message at the end unless the list already holds it (any copy of it).
     */
    public void add(IMMessage message) {
        for (IMMessage m : messages) {
            if (m.isTheSame(message)) {
                return;
            }
        }
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Each message is its own view type, so its view is made once, by its own holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        IMMessage message = messages.get(position);
        Class<? extends MsgViewHolderBase> holderClass = NimUIKit.getMsgItemViewHolder(message.getAttachment());
        View view;
        if (holderClass == null) {
            TextView text = new TextView(parent.getContext());
            text.setText(message.getFromAccount() + ": " + message.getContent());
            view = text;
        } else {
            try {
                MsgViewHolderBase holder = holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
                view = holder.convert(parent, message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't make " + holderClass.getName(), e);
            }
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Nothing to do: the view was bound to its message when it was made.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}

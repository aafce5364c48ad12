/*
 * Stand-in for the NIM UI kit's message list adapter base (NIM UI kit stand-in, see
 * com.netease.nim.uikit.api.NimUIKit). The list adapter that extends it shows each message through
 * a MsgViewHolderBase; the base keeps the transfer progress of the messages' attachments.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** message uuid -> fraction of its attachment transferred, 0 to 1 */
    private final Map<String, Float> progresses = new HashMap<>();

    public void putProgress(IMMessage message, float progress) {
        progresses.put(message.getUuid(), progress);
    }

    /**
     * 0 for a message whose transfer has not reported progress.
     */
    public float getProgress(IMMessage message) {
        Float progress = progresses.get(message.getUuid());
        return progress == null ? 0 : progress;
    }
}

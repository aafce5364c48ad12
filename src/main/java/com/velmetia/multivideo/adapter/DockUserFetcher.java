/*
 * Base for the list of people signed up for a session: it supplies the URL, the reply class
 * VideoDockUserResponse, the page key and the params for paging by dockId. Each reply passes
 * through onRefreshData. That method first hands the raw reply to the listener, so the screen can
 * read the session's state and start time, and then returns its userList as the page's rows.
 * Subclasses add the row views.
 */
package com.velmetia.multivideo.adapter;

import android.content.Context;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.protocol.ProtocolConfig;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.task.data.VideoDockUserResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the people signed up for a session page by page and hands each loaded reply, with the
 * session's state, to the listener before its rows are shown.
 */
public abstract class DockUserFetcher extends MyRefreshRecyclerBaseAdapter {
    protected int dockId;
    private DockUserListener dockUserListener;

    public interface DockUserListener {
        /**
         * @param response the VideoDockUserResponse loaded
         * @param state    1: loaded
         */
        void onDockUsersLoaded(BaseResponse response, int state);
    }

    public DockUserFetcher(Context context) {
        super(context, context.getString(R.string.no_dock_user_tip));
    }

    public void setDockId(int dockId) {
        // Must be set before the first load; until then 0 is sent.
        this.dockId = dockId;
    }

    public void setDockUserListener(DockUserListener listener) {
        this.dockUserListener = listener;
    }

    @Override
    public String onGetUrl() {
        return ProtocolConfig.getInstance().dockUserListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return VideoDockUserResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        // Twenty people per page, where the session lists use ten.
        params.put("pageSize", "20");
        params.put("dockId", String.valueOf(dockId));
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        if (dockUserListener != null) {
            // Called before the reply is checked, so the listener can receive null and must handle
            // it; the state passed is always 1.
            dockUserListener.onDockUsersLoaded(response, 1);
        }
        VideoDockUserResponse userResponse = (VideoDockUserResponse) response;
        // Null when the reply or its data is missing.
        return userResponse == null || userResponse.data == null ? null : userResponse.data.userList;
    }
}

/*
 * Shows a header of six saved-item counts for the logged-in user, read from the local collect
 * database, and below it a rotating list of recommended fairs, policies or demands fetched from
 * the server. The counts are queried on a plain background thread and passed to the handler, which
 * tallies them by item type and writes the six count views. Each call to requestData moves
 * requestType through 1, 2, 3 and back to 1 and sends one request. On success, handleResponse
 * passes the reply to the matching show method, which replaces the rows; empty replies chain
 * further requests, and failures show the empty view. Header taps open the matching saved list
 * after a login check, and two broadcast actions either reload the counts or fetch the next list.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;
import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.activity.collect.CollectActionsListActivity;
import com.fentavik.activity.collect.CollectCollegesListActivity;
import com.fentavik.activity.collect.CollectDemandsListActivity;
import com.fentavik.activity.collect.CollectExpertsListActivity;
import com.fentavik.activity.collect.CollectPolicysListActivity;
import com.fentavik.activity.collect.CollectResultsListActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.ChangeActionResponse;
import com.fentavik.task.protocol.data.ChangeDemandResponse;
import com.fentavik.task.protocol.data.ChangePolicyResponse;
import com.fentavik.task.protocol.data.mode.DemandInfo;
import com.fentavik.task.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.task.protocol.data.mode.PolicyInfor;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.ClickGuard;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * inflateLayout must run before initViews, since both work on rootView. initViews must run before
 * loadData, because the handler and the show methods write to views that initViews looks up.
 */
public class CollectFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Holds both the hidden empty view and the inflated rows; removeAllViews in the show methods
     * clears every child, the empty view included, before rows are added.
     */
    private LinearLayout guessListLayout;

    /**
     * Inflated once in initEmptyView and kept hidden until showEmptyState makes it visible after a
     * failed request.
     */
    private View       emptyView;
    private ImageButton emptyImageButton;
    private TextView    emptyTextView;

    private SwipeRefreshLayout refreshLayout;

    // #1 上面 head的view
    private LinearLayout resultsHeadLayout;
    private LinearLayout expertsHeadLayout;
    private LinearLayout collegesHeadLayout;
    private LinearLayout demandsHeadLayout;
    private LinearLayout actionsHeadLayout;
    private LinearLayout policyHeadLayout;

    private TextView resultsCountView;
    private TextView expertsCountView;
    private TextView collegesCountView;
    private TextView demandsCountView;
    private TextView actionsCountView;
    private TextView policyCountView;

    private TextView changeTextView;

    private int           unusedCount    = 0;
    /**
     * Per-folder tallies rebuilt from scratch by the handler on each local query; item types 0 to
     * 5 map in the order results, experts, colleges, demands, actions, policy.
     */
    private int           resultsCount   = 0;
    private int           expertsCount   = 0;
    private int           collegesCount  = 0;
    private int           demandsCount   = 0;
    private int           actionsCount   = 0;
    private int           policyCount    = 0;
    /**
     * Starts at 0 so the first requestData moves it to 1; after that it only holds 1, 2 or 3.
     */
    private int           requestType    = 0; // 1.展会列表，2.政策列表，3、需求列表
    /**
     * Counts consecutive empty or missing replies across all three list types; any non-empty reply
     * resets it to 0, and the third empty one in a row also resets it and ends the chain.
     */
    private int           emptyReplies   = 0;
    /**
     * Registered on the host activity in inflateLayout and unregistered in onDestroy; it stays
     * null until inflateLayout runs.
     */
    private DeleteBroadcastReceiver deleteReceiver;

    /**
     * 更新本地的收藏文件夹的计数
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // what 0 carries the user's saved items as obj and recounts them; what 1 has no
            // payload and zeroes every count, which loadLocalCollects sends when the query returns
            // null or nothing.
            switch (msg.what) {
                case 0:
                    List<CollectItem> items = (List<CollectItem>) msg.obj;
                    // Counts are reset first so that a repeated query replaces the previous
                    // tallies rather than adding to them.
                    actionsCount = 0;
                    collegesCount = 0;
                    demandsCount = 0;
                    expertsCount = 0;
                    resultsCount = 0;
                    policyCount = 0;
                    for (Iterator<CollectItem> iterator = items.iterator(); iterator.hasNext(); ) {
                        CollectItem item = iterator.next();
                        // Items whose type is outside 0 to 5 are skipped and counted nowhere. For
                        // example, types [0, 0, 3, 7] give results 2, demands 1 and every other
                        // count 0.
                        switch (item.type) {
                            case 0:
                                resultsCount++;
                                break;
                            case 1:
                                expertsCount++;
                                break;
                            case 2:
                                collegesCount++;
                                break;
                            case 3:
                                demandsCount++;
                                break;
                            case 4:
                                actionsCount++;
                                break;
                            case 5:
                                policyCount++;
                                break;
                        }
                    }
                    updateCountViews();
                    break;
                case 1:
                    actionsCount = 0;
                    collegesCount = 0;
                    demandsCount = 0;
                    expertsCount = 0;
                    resultsCount = 0;
                    policyCount = 0;
                    updateCountViews();
                    break;
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing for
            // this plain Handler, so the effect is the same as consuming the message.
            return false;
        }
    });

    @Override
    protected void loadData() {
        // Starts the local count query and the first recommendation request side by side; neither
        // waits for the other.
        loadLocalCollects();
        requestData();
    }

    @Override
    protected void initViews() {
        // Looks up views in rootView, so inflateLayout must already have set it.
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.wrl_collect_refresh);
        refreshLayout.setOnRefreshListener(this);
        // The pull must travel 100 pixels to trigger onRefresh, and the spinner moves from 100 to
        // 200 pixels down while scaling.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        refreshLayout.setProgressViewOffset(true, 100, 200);

        guessListLayout = (LinearLayout) rootView.findViewById(R.id.ll_collect_guess_list);

        // Must follow the lookup above, since initEmptyView adds the empty view into
        // guessListLayout.
        initEmptyView();

        // Head views have to be found before bindListeners attaches listeners to them, or those
        // calls would hit null fields.
        findHeadViews();
        bindListeners();
    }

    private void initEmptyView() {
        // Inflated with no parent, so the root's XML layout params are not applied; the
        // MATCH_PARENT params given when it is added below are used instead.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.pull_to_refresh_empty, null, false);

        RelativeLayout emptyMiddleLayout = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);
        emptyImageButton = (ImageButton) emptyView.findViewById(R.id.imageButton1);
        int height = ScreenUtils.getScreenHeight(getContext());
        // Pushes the no-data block down by a sixth of the screen height, for example 320 pixels on
        // a 1920-pixel-tall screen. The cast requires rl_no_data to sit inside a LinearLayout in
        // pull_to_refresh_empty.
        int top = height / 6;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyMiddleLayout.getLayoutParams();
        layoutParams.setMargins(0, top, 0, 0);
        emptyMiddleLayout.setLayoutParams(layoutParams);

        emptyTextView = (TextView) emptyView.findViewById(R.id.no_data);

        emptyView.setVisibility(View.GONE);
        // Retrying from the empty view calls requestData, which moves on to the next list type
        // rather than repeating the failed one.
        emptyImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        guessListLayout.addView(emptyView, layoutParams2);
    }

    /**
     * Dispatches on the type captured when the request was built; the casts hold because
     * requestData set the matching response class for that same type. Any other value drops the
     * reply.
     */
    private void handleResponse(int requestType, BaseResponse response) {
        switch (requestType) {
            case 1:
                showActionList((ChangeActionResponse) response);
                break;
            case 2:
                showPolicyList((ChangePolicyResponse) response);
                break;
            case 3:
                showDemandList((ChangeDemandResponse) response);
                break;
            default:
                break;
        }
    }

    private void showActionList(ChangeActionResponse response) {
        // An empty or missing reply moves on to the next list type. If every type comes back
        // empty in a row, the chain stops.
        if (response == null || response.data.size() == 0) {
            // With emptyReplies at 0, three empty replies in a row take it to 1, 2, then 3: the
            // first two each fire one more request for the next type, and the third resets it and
            // stops, so a chain sends at most three requests.
            if (++emptyReplies < 3) {
                requestData();
            } else {
                emptyReplies = 0;
            }
        } else {
            emptyReplies = 0;

            ArrayList<FairAbsInfoNew> dataSource = response.data;
            int size = dataSource.size();
            // On this branch size is always above 0, so the old rows are always cleared before the
            // new ones go in.
            if (size > 0) {
                guessListLayout.removeAllViews();
            }
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < size; i++) {
                final FairAbsInfoNew fair = dataSource.get(i);
                // Inflated without a parent and appended with addView, so each row gets
                // guessListLayout's default layout params, not those on the row's XML root.
                View view = inflater.inflate(R.layout.fair_lv_item, null, false);
                ImageView userImage = (ImageView) view.findViewById(R.id.iv_fair_img);
                TextView fairTile = (TextView) view.findViewById(R.id.tv_fair_title);
                TextView fairTime = (TextView) view.findViewById(R.id.tv_fair_time);
                TextView fairUnit = (TextView) view.findViewById(R.id.tv_fair_unit);
                TextView fairJoinNumber = (TextView) view.findViewById(R.id.tv_fair_join_number);
                TextView fairFlovers = (TextView) view.findViewById(R.id.tv_fair_flovers);
                TextView fairCgs = (TextView) view.findViewById(R.id.tv_fair_congratulations);
                TextView fairStatus = (TextView) view.findViewById(R.id.tv_fair_status);
                View touchHelper = view.findViewById(R.id.touch_helper_item);
                // Missing or empty names and sponsors show as blank text.
                if (!TextUtils.isEmpty(fair.eName)) {
                    fairTile.setText(fair.eName);
                } else {
                    fairTile.setText("");
                }
                if (!TextUtils.isEmpty(fair.sponsor)) {
                    fairUnit.setText(fair.sponsor);
                } else {
                    fairUnit.setText("");
                }
                fairTime.setText(fair.eTime);
                // Numbers are joined to an empty string because TextView.setText(int) would read
                // an int as a string resource id.
                fairJoinNumber.setText("" + fair.joinNum);

                ViewGroup.LayoutParams lp;
                lp = userImage.getLayoutParams();
                // The image is a third of the screen wide at a 3:2 ratio, for example 360 by 240
                // pixels on a 1080-pixel-wide screen.
                lp.width = ScreenUtils.getScreenWidth(getContext()) / 3;
                lp.height = lp.width * 2 / 3;
                userImage.setLayoutParams(lp);
                userImage.setVisibility(View.VISIBLE);

                fairFlovers.setText("" + fair.flowerNum);
                fairCgs.setText("" + fair.congratulationNum);

                FacePhotoLoader.getInstance().loadImage(fair.eLogo, userImage);

                // Statuses 2 and 3 share the registration label in blue, and 4 and 5 use the
                // secondary text color; any other status leaves the label as the layout defines
                // it.
                switch (fair.eStatus) {
                    case 2:
                    case 3:
                        fairStatus.setText(getResources().getString(R.string.action_status_registrate));
                        fairStatus.setTextColor(getResources().getColor(R.color.blue));
                        break;
                    case 4:
                        fairStatus.setTextColor(getResources().getColor(R.color.attached_word_color));
                        fairStatus.setText(getResources().getString(R.string.action_status_starting));
                        break;
                    case 5:
                        fairStatus.setTextColor(getResources().getColor(R.color.attached_word_color));
                        fairStatus.setText(getResources().getString(R.string.action_status_end));
                        break;
                    default:
                        break;
                }

                // The click is taken by touch_helper_item rather than the row root; fair is final
                // so each listener opens its own row's item.
                touchHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openFairDetail(fair);
                    }
                });

                guessListLayout.addView(view);
            }
        }

    }

    private void showDemandList(ChangeDemandResponse response) {
        // Uses the same empty-reply chaining as showActionList, sharing the one emptyReplies
        // counter across all three types.
        if (response == null || response.data.size() == 0) {
            if (++emptyReplies < 3) {
                requestData();
            } else {
                emptyReplies = 0;
            }
        } else {
            emptyReplies = 0;

            ArrayList<DemandInfo> dataSource = response.data;
            int size = dataSource.size();
            if (size > 0) {
                guessListLayout.removeAllViews();
            }
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < size; i++) {
                final DemandInfo demand = dataSource.get(i);
                View view = inflater.inflate(R.layout.demands_list_item, null, false);
                View touchHelper = view.findViewById(R.id.touch_helper_item);
                TextView title = (TextView) view.findViewById(R.id.tv_demands_list_title);
                TextView adress = (TextView) view.findViewById(R.id.tv_demands_list_adress);
                TextView price = (TextView) view.findViewById(R.id.tv_demands_list_price);
                /** Demand Adress */

                adress.setText(demand.province + " " + demand.city);

                title.setText(demand.title);

                /** Demand Price */

                if (!"面议".equals(demand.price)) {
                    price.setText("¥" + demand.price);
                } else {
                    price.setText(demand.price);
                }

                Drawable d = null;

                // demandType 1 to 4 each pick an icon; other values leave d null and the title
                // without an icon.
                switch (demand.demandType) {
                    case 1:
                        d = getResources().getDrawable(R.drawable.ic_problem_require);
                        break;
                    case 2:
                        d = getResources().getDrawable(R.drawable.ic_investment_require);
                        break;
                    case 3:
                        d = getResources().getDrawable(R.drawable.ic_consultation_require);
                        break;
                    case 4:
                        d = getResources().getDrawable(R.drawable.ic_patent_require);
                        break;
                }

                if (d != null) {
                    // setCompoundDrawables draws with the drawable's current bounds, so they are
                    // set to its minimum size first; with bounds left at zero the icon would not
                    // show.
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    title.setCompoundDrawables(d, null, null, null);
                    title.setCompoundDrawablePadding(10);
                }

                touchHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openDemandDetail(demand);
                    }
                });

                guessListLayout.addView(view);
            }
        }

    }

    private void showPolicyList(ChangePolicyResponse response) {
        if (response == null || response.data.size() == 0) {
            if (++emptyReplies < 3) {
                requestData();
            } else {
                emptyReplies = 0;
            }
        } else {
            emptyReplies = 0;

            ArrayList<PolicyInfor> dataSource = response.data;
            int size = dataSource.size();
            if (size > 0) {
                guessListLayout.removeAllViews();
            }
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < size; i++) {
                final PolicyInfor policy = dataSource.get(i);
                View view = inflater.inflate(R.layout.policy_list_item, null, false);
                View touchHelper = view.findViewById(R.id.touch_helper_item);
                TextView title = (TextView) view.findViewById(R.id.tv_policy_list_title);
                TextView name = (TextView) view.findViewById(R.id.tv_policy_list_agency_name);

                title.setText(policy.title);
                name.setText(policy.source);

                // Every policy row gets the same icon, unlike demand rows, whose icon depends on
                // demandType.
                Drawable d = getResources().getDrawable(R.drawable.ic_policy_icon);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                title.setCompoundDrawables(d, null, null, null);
                title.setCompoundDrawablePadding(10);

                touchHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openPolicyDetail(policy);
                    }
                });

                guessListLayout.addView(view);
            }
        }
    }

    /**
     * 跳转到需求详情页面
     */
    private void openDemandDetail(DemandInfo demand) {
        Intent intent = new Intent(getContext(), ResultsAndDemandsDetailActivity.class);
        // The id goes as a String and type as the int 1, while openPolicyDetail sends its id
        // unconverted and type as a String; each detail screen must read these extras with the
        // matching types.
        intent.putExtra("id", "" + demand.id);
        intent.putExtra("type", 1);
        intent.putExtra("com.fentavik.content", demand);
        startActivity(intent);
    }

    /**
     * 跳转到展会详情页面
     */
    private void openFairDetail(FairAbsInfoNew fain) {
        Intent intent = new Intent();
        intent.setClass(getContext(), FairDetailActivity.class);
        // The fair id is turned into a String before it is put in the intent.
        intent.putExtra("com.fentavik.fairId", "" + fain.eId);
        intent.putExtra("com.fentavik.title", fain.eName);
        intent.putExtra("com.fentavik.status", fain.eStatus);
        startActivity(intent);
    }

    /**
     * 跳转到政策详情页面
     */
    private void openPolicyDetail(PolicyInfor infor) {

        Intent intent = new Intent();

        intent.putExtra("id", infor.id);
        intent.putExtra("type", "policy");
        intent.putExtra("com.fentavik.content", infor);
        intent.setClass(getContext(), InformationDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到指定的页面
     */
    private void openActivity(Class<? extends BaseActivity> class1) {
        Intent intent = new Intent(getContext(), class1);
        startActivity(intent);
    }

    /**
     * 得到推荐中心的半页面的GUESS列表内容，一个循环，先请求展会数据，然后请求政策数据，最后请求需求数据
     */
    private void requestData() {

        // The type is advanced before the request is built, so every call, including
        // pull-to-refresh, the change link and retry, fetches a different type from the previous
        // one.
        nextRequestType();

        // No parameters are sent; the map stays empty.
        final HashMap<String, String> params = new HashMap<String, String>();
        final JsonPostProtocol request = new JsonPostProtocol();
        switch (requestType) {
            case 1:
                request.setUrl(ApiUrls.changeListExhUrl);
                request.setResponseClass(ChangeActionResponse.class);
                break;
            case 2:
                request.setUrl(ApiUrls.changeListPolicyUrl);
                request.setResponseClass(ChangePolicyResponse.class);
                break;
            case 3:
                request.setUrl(ApiUrls.changeListDemandUrl);
                request.setResponseClass(ChangeDemandResponse.class);
                break;
        }
        request.setParams(params);
        final int type = requestType;

        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int taskType, KyException e, Bundle data) {
                // The spinner is stopped whichever way the request ends.
                refreshLayout.setRefreshing(false);
                hideKeyboard();

                // taskType 1 marks success; any other value is handled as a failure, and the
                // exception's message becomes the empty-view text.
                if (taskType == 1) {
                    // Uses the type captured when this request was built, so the reply is handled
                    // under the same type even if requestType has advanced meanwhile.
                    handleResponse(type, request.getResponse());
                } else {
                    handleRequestError(taskType, e);
                    showEmptyState(e.getMessage());
                }
            }
        });

        trackThread((Thread) thread);

    }

    private void nextRequestType() {
        // Cycles 1, 2, 3, 1: a value of 3 is reset to 0 before the increment, and the initial 0
        // becomes 1.
        if (requestType > 2) {
            requestType = 0;
        }
        requestType++;
    }

    /**
     * 读取本地的收藏列表计数
     */
    private void loadLocalCollects() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Only the logged-in user's rows are read, with the id passed as a bound selection
                // argument.
                String where = "userId=?";
                String[] selectionArgs = {LoginSession.getUserId()};
                // A new database object is created on each call on the worker thread; the result
                // reaches the views only through the handler.
                CollectDatabase db = new CollectDatabase(getContext());

                List<CollectItem> items = db.query(null, where, selectionArgs, null, null, null, null);
                // A null or empty result sends what 1, so every count drops to 0 instead of
                // keeping stale values.
                if (items != null && items.size() > 0) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = items;

                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.sendToTarget();
                }

            }
        }).start();

    }

    private void updateCountViews() {
        // Called only from the handler, after all six counts have been set.
        actionsCountView.setText(actionsCount + "");
        collegesCountView.setText(collegesCount + "");
        resultsCountView.setText(resultsCount + "");
        demandsCountView.setText(demandsCount + "");
        expertsCountView.setText(expertsCount + "");
        policyCountView.setText(policyCount + "");
    }

    private void bindListeners() {
        resultsHeadLayout.setOnClickListener(this);
        expertsHeadLayout.setOnClickListener(this);
        collegesHeadLayout.setOnClickListener(this);
        demandsHeadLayout.setOnClickListener(this);
        actionsHeadLayout.setOnClickListener(this);
        policyHeadLayout.setOnClickListener(this);
        // The change link fetches the next list type, just as a pull to refresh does.
        changeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                requestData();
            }
        });
    }

    private void findHeadViews() {
        resultsHeadLayout = (LinearLayout) rootView.findViewById(R.id.rl_collect_head_results);
        expertsHeadLayout = (LinearLayout) rootView.findViewById(R.id.rl_collect_head_experts);
        collegesHeadLayout = (LinearLayout) rootView.findViewById(R.id.rl_collect_head_colleges);
        demandsHeadLayout = (LinearLayout) rootView.findViewById(R.id.rl_collect_head_demands);
        actionsHeadLayout = (LinearLayout) rootView.findViewById(R.id.rl_collect_head_actions);
        policyHeadLayout = (LinearLayout) rootView.findViewById(R.id.rl_collect_head_policy);

        resultsCountView = (TextView) rootView.findViewById(R.id.tv_collect_head_results_count);
        expertsCountView = (TextView) rootView.findViewById(R.id.tv_collect_head_experts_count);
        collegesCountView = (TextView) rootView.findViewById(R.id.tv_collect_head_colleges_count);
        demandsCountView = (TextView) rootView.findViewById(R.id.tv_collect_head_demands_count);
        actionsCountView = (TextView) rootView.findViewById(R.id.tv_collect_head_actions_count);
        policyCountView = (TextView) rootView.findViewById(R.id.tv_collect_head_policy_count);

        changeTextView = (TextView) rootView.findViewById(R.id.tv_collect_head_change);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collect_fragment, container, false);
        // The receiver is registered on the host activity and stays registered there until
        // onDestroy.
        deleteReceiver = new DeleteBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // DeleteBroadcastReceiver.onReceive tells these two actions apart.
        filter.addAction("action.refresh.collect");
        filter.addAction("action.refresh.collect_change");
        this.getActivity().registerReceiver(deleteReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment restored with the activity and removed before its view was made never
        // registered it.
        if (deleteReceiver != null) {
            this.getActivity().unregisterReceiver(deleteReceiver);
        }
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are reloaded on every resume, so changes made in the saved-list screens show on
        // return.
        loadLocalCollects();
    }

    private void openLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // Request code 1 is the one matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 reloads the counts, now for the user who has
        // just logged in.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                loadLocalCollects();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored before anything else, including the login redirect.
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Without a login, every header tap goes to the login screen, whichever folder was tapped.
        if (!LoginSession.isLoggedIn()) {// 如果没有登陆就跳转到登陆界面
            openLogin();
            return;
        }
        switch (v.getId()) {
            case R.id.rl_collect_head_results:
                openActivity(CollectResultsListActivity.class);
                break;
            case R.id.rl_collect_head_experts:
                openActivity(CollectExpertsListActivity.class);
                break;
            case R.id.rl_collect_head_colleges:
                openActivity(CollectCollegesListActivity.class);
                break;
            case R.id.rl_collect_head_demands:
                openActivity(CollectDemandsListActivity.class);
                break;
            case R.id.rl_collect_head_actions:
                openActivity(CollectActionsListActivity.class);
                break;
            case R.id.rl_collect_head_policy:
                openActivity(CollectPolicysListActivity.class);
                break;

        }

    }

    /**
     * 收到收藏变更的广播后刷新计数或推荐列表
     */
    public class DeleteBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // "action.refresh.collect" reloads the local counts, "action.refresh.collect_change"
            // fetches the next recommended list, and any other action is ignored.
            if (action.equals("action.refresh.collect")) {
                loadLocalCollects();
            } else if (action.equals("action.refresh.collect_change")) {
                requestData();
            }

        }
    }

    public void showEmptyState(String desc) {
        emptyView.setVisibility(View.VISIBLE);
        emptyTextView.setText(desc);
        // The error text is always shown; the icon depends on connectivity, with no network giving
        // the no-service icon and otherwise the no-data icon.
        if (!NetworkUtil.isNetworkAvailable()) {
            emptyImageButton.setImageResource(R.drawable.ic_no_service);
        } else {// 不确定加载失败的原因可能是数据为零
            emptyImageButton.setImageResource(R.drawable.ic_no_data);
        }
    }
}

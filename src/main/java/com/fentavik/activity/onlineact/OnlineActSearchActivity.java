/*
 * Search screen for online activities. onCreate reads the "type" extra, which defaults to 0 when
 * there are no extras, sets the layout and calls initViews. initViews attaches ProjectListAdapter
 * for type 0 or SearchAdapter for type 1 to the refreshable list. Pressing the keyboard's search
 * action hides the keyboard, trims the input into keyword, passes it to the active adapter and
 * refreshes. An empty keyword only shows a toast. Both the cancel view and finish hide the
 * keyboard.
 */
package com.fentavik.activity.onlineact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fentavik.utils.ToastUtils;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.onlineact.ProjectListAdapter;
import com.fentavik.adapter.onlineact.SearchAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * @brief 线上活动搜索界面入口
 */
public class OnlineActSearchActivity extends SideTransitionBaseActivity {
    //搜索词
    private EditText searchInput;
    //搜索关键字
    private String keyword = "";

    //搜索类型
    private int searchType = 0;

    //列表
    private MyRefreshRecyclerView recyclerView;
    //列表适配器
    private ProjectListAdapter listAdapter;
    //搜索适配器
    private SearchAdapter searchAdapter;

    /**
     * @brief 初始化界面
     */
    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_content);

        findViewById(R.id.cancel).setOnClickListener(view -> finish());

        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Any type other than 0 or 1 attaches no adapter, and searches then do nothing.
        if (searchType == 0) {
            listAdapter = new ProjectListAdapter(this);
            listAdapter.initRecyclerView(recyclerView);
        } else if (searchType == 1) {
            searchAdapter = new SearchAdapter(this);
            searchAdapter.initRecyclerView(recyclerView);
        }

        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean flag = true;

            //搜索键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //关闭软键盘
                hideKeyboard();

                // The keyboard is hidden before the text is read. The text is trimmed, so input of
                // only spaces counts as empty.
                keyword = searchInput.getText().toString().trim();

                if (!TextUtils.isEmpty(keyword)) {
                    if (searchType == 0 && listAdapter != null) {
                        listAdapter.setSearchKey(keyword);
                        // The key is set before the refresh so the reload queries with it.
                        recyclerView.setRefresh(true);
                    } else {
                        if (searchType == 1 && searchAdapter != null) {
                            searchAdapter.setSearchKey(keyword);
                            recyclerView.setRefresh(true);
                        }
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.please_input_search_content));
                }
            } else {
                //如果不是搜索就跳过
                flag = false;
            }

            // Returning true consumes the search action. false lets other editor actions fall
            // through to default handling.
            return flag;
        });
    }

    /**
     * @brief 收起软键盘
     */
    private void hideKeyboard() {
        // Skips when the soft input mode equals SOFT_INPUT_STATE_HIDDEN, or when there is no
        // focused view with a window token.
        int mode = getWindow().getAttributes().softInputMode;
        if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();

        //收起输入法
        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // AllOnlineActActivity opens this screen with type 0.
            searchType = bundle.getInt("type");
        }

        setContentView(R.layout.online_act_search_activity_layout);
        initViews();
    }
}

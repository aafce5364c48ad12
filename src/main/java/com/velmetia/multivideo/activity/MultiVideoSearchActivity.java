/*
 * Lets the user type a keyword and run a search over docking videos in a refreshable list. The IME
 * search action passes the trimmed keyword to the adapter and starts a list refresh, so the
 * adapter loads results for the new key. The cancel button simply closes the screen.
 */
package com.velmetia.multivideo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.fentavik.activity.SideTransitionBaseActivity;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.adapter.MultiVideoSearchAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

public class MultiVideoSearchActivity extends SideTransitionBaseActivity implements OnClickListener{
    
    private EditText searchInput;
    
    private MyRefreshRecyclerView recyclerView;
    
    private MultiVideoSearchAdapter adapter;
    
    /**
     * Hides the soft keyboard using the window token of the view that currently holds focus,
     * normally the search field.
     */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);        
    }
    
    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_multi_video_search);
        searchInput.setOnEditorActionListener(new OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the search action is handled; an empty keyword after trimming is still
                // passed on and refreshed. Returning false lets the editor's default handling
                // continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKeyWord = searchInput.getText().toString().trim();
                    if(adapter != null){
                        adapter.setSearchKey(searchKeyWord);
                        recyclerView.startRefresh();                      
                    }
                    hideKeyboard();
                }
                return false;
            }
        });
        
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_recyclerview);
        AnimRFLinearLayoutManager layoutManager = new  AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiVideoSearchAdapter(this);
        // The adapter attaches itself to the list, so the refresh started from the search action
        // runs through it.
        adapter.initRecyclerView(recyclerView);
        bindCancelClick();
    }
    
    private void bindCancelClick() {
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            this.finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls read from it.
        setContentView(R.layout.multi_video_search_layout);
        initViews();
    }

}

/*
 * Robolectric tests of MyRefreshRecyclerView with a MyRefreshRecyclerBaseAdapter subclass, against
 * a stub server route that pages a shared list of row titles and records each page index it is
 * asked for. Each test fills the rows with serveRows, starts a load by setting refresh, scrolling
 * or clicking, and settles before checking item counts, visible text and the pages requested.
 * setUp clears both static lists, so each test's data and request log start empty. The adapter's
 * page key and page size must match the parameter names the route reads for paging to work.
 */
package com.fentavik.view.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydario.rfview.manager.AnimRFLinearLayoutManager;
import com.fentavik.R;
import com.fentavik.activity.collect.CollectPolicysListActivity;
import com.fentavik.collect.PolicyCollectAdapter;
import com.fentavik.fair.adapter.RegistrationProjectAdapter;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The paged list that most screens use: pull-to-refresh loads page 1, reaching the end loads the
 * next page, a short page ends the list, and an empty list shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRefreshRecyclerViewTest {
    /**
     * Static and shared by the route and the tests; cleared in setUp because they outlive each
     * test instance.
     */
    private static final List<String> rows = new ArrayList<>();
    private static final List<String> pagesAsked = new ArrayList<>();

    public static class Row extends BaseData {
        public String title;
    }

    public static class RowsResponse extends BaseResponse {
        public ArrayList<Row> data;
    }

    /** A list screen's adapter as the screens write theirs. */
    static class RowsAdapter extends MyRefreshRecyclerBaseAdapter {
        RowsAdapter(Context context) {
            super(context, "");
        }

        @Override
        public String onGetUrl() {
            return "http://api.example/test/lists/rows";
        }

        @Override
        public Class<? extends BaseResponse> onGetResponseType() {
            return RowsResponse.class;
        }

        @Override
        public String onGetPageParameterKey() {
            // Must match the name the route reads, or every request falls back to the route's
            // default of page 1.
            return "pageIndex";
        }

        @Override
        public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
            // A page size of 10, the same as the route's default, which is why 13 rows split into
            // pages of 10 and 3.
            params.put("pageSize", "10");
        }

        @Override
        public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
            // Returns only the rows of the page just loaded; the test shows that a page shorter
            // than the size ends the list.
            return ((RowsResponse) response).data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A fixed height of 100 px per row, so scrollToEnd's scroll of 100000 goes far past
            // any loaded page.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Positions run over all loaded pages; after two pages of 10 and 3, position 12 is the
         * thirteenth title.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(((Row) mDataList.get(position)).title);
        }
    }

    private Activity activity;
    private MyRefreshRecyclerView list;
    private RowsAdapter adapter;

    @Before
    public void setUp() {
        StubServer.start().route("/test/lists/rows", call -> {
            // Records the page parameter as sent, so tests can check which pages were asked for
            // and in what order.
            pagesAsked.add(call.param("pageIndex"));
            List<Row> page = new ArrayList<>();
            // StubServer.page cuts the shared rows into pages; with 13 rows and size 10, page 1
            // holds 10 titles and page 2 holds 3.
            for (String title : StubServer.page(rows, call.intParam("pageIndex", 1), call.intParam("pageSize", 10))) {
                Row row = new Row();
                row.title = title;
                page.add(row);
            }
            return page;
        });
        // Cleared before any request is made, since both lists are static.
        rows.clear();
        pagesAsked.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new MyRefreshRecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new AnimRFLinearLayoutManager(activity));
        adapter = new RowsAdapter(activity);
        // The one-argument form sets up the empty view that the empty-list test relies on; the
        // test further down uses the false flag to do without it.
        adapter.initRecyclerView(list);
    }

    private void serveRows(int count) {
        for (int i = 1; i <= count; i++) {
            // Titles are numbered from 1, so a visible title shows which rows were loaded.
            rows.add("第" + i + "条");
        }
    }

    private void scrollToEnd() {
        // Scrolls far beyond the content so the end is always reached, then settles so the page
        // request finishes.
        list.getAnimRFRecyclerView().scrollBy(0, 100000);
        Screens.settle();
    }

    @Test
    public void reachingTheEndLoadsTheNextPageUntilAShortPageEndsTheList() {
        serveRows(13);
        list.setRefresh(true);
        Screens.settle();
        assertEquals(10, adapter.getItemCount());
        assertTrue(Screens.visibleText(activity).contains("第1条"));

        scrollToEnd();
        // Reaching the end asked for page 2 after page 1, and the 3 new rows were added to the 10.
        assertEquals("[1, 2]", pagesAsked.toString());
        assertEquals(13, adapter.getItemCount());

        // The list has ended: the end asks for nothing more, a pull starts again at page 1.
        scrollToEnd();
        // Page 2 held 3 rows, fewer than 10, so the list is ended and this second scroll sends no
        // request.
        assertEquals(2, pagesAsked.size());
        assertTrue(Screens.visibleText(activity).contains("第13条"));
        assertTrue(Screens.visibleText(activity).contains(activity.getString(R.string.rf_footer_no_more)));
        list.startRefresh();
        Screens.settle();
        // A pull after the end restarts at page 1 and replaces the rows, so the count drops back
        // from 13 to 10.
        assertEquals("1", pagesAsked.get(2));
        assertEquals(10, adapter.getItemCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyViewWhoseButtonLoadsAgain() {
        // No rows are served, so the first page comes back empty.
        list.setRefresh(true);
        Screens.settle();
        // With no data the recycler hides and the empty tip shows instead.
        assertEquals(View.GONE, list.getAnimRFRecyclerView().getVisibility());
        assertTrue(Screens.visibleText(activity).contains(activity.getString(R.string.no_data_tip)));

        serveRows(3);
        // iBtn is the empty view's button; clicking it loads again, now that rows exist.
        adapter.iBtn.performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, list.getAnimRFRecyclerView().getVisibility());
        assertFalse(Screens.visibleText(activity).contains(activity.getString(R.string.no_data_tip)));
        assertTrue(Screens.visibleText(activity).contains("第3条"));
    }

    @Test
    public void listsSetUpWithoutAnEmptyViewStillLoad() {
        serveRows(3);
        MyRefreshRecyclerView plain = new MyRefreshRecyclerView(activity);
        activity.setContentView(plain);
        plain.setLayoutManager(new AnimRFLinearLayoutManager(activity));
        RowsAdapter rowsAdapter = new RowsAdapter(activity);
        // false sets the list up without the empty view; loading still fills it.
        rowsAdapter.initRecyclerView(plain, false);
        plain.setRefresh(true);
        Screens.settle();
        assertEquals(3, rowsAdapter.getItemCount());
        assertTrue(Screens.visibleText(activity).contains("第3条"));

        // The fair's project list and the collect lists take the same flag.
        new RegistrationProjectAdapter(activity).initRecyclerView(new MyRefreshRecyclerView(activity), false);
        Activity collect = Robolectric.buildActivity(CollectPolicysListActivity.class).setup().get();
        new PolicyCollectAdapter(collect).initRecyclerView(new MyRefreshRecyclerView(collect), false);
    }
}

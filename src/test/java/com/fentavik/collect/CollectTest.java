/*
 * Checks the collection tab, whose favourites live in the app's local CollectDatabase rather than
 * on the stub server; each row there has a numeric kind and a user id. saveFrom writes rows only
 * through the real detail screens and polls until that kind's count for the user grows by one. The
 * tests then open MainActivity on the tab and read its counts, folders and rows, and the detail
 * screens those rows open. The kinds used are 0 results, 1 experts, 2 colleges, 3 demands, 4 fairs
 * and 5 policies. Helpers locate the RecyclerView inside a list and the nth entry row by its
 * touch_helper_item, and drive a swipe with touch events to uncover the delete action.
 */
package com.fentavik.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.activity.MainActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.activity.collect.CollectExpertsListActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.task.protocol.data.mode.CollegeInfo;
import com.fentavik.task.protocol.data.mode.DemandInfo;
import com.fentavik.task.protocol.data.mode.PolicyInfor;
import com.fentavik.task.protocol.data.mode.ResExpertInfo;
import com.google.gson.Gson;
import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The collection tab: its counts per kind and the six lists of the favourites the detail screens
 * keep in the local store, per user, with swipe to delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
    }

    /**
     * Reads the local store directly, filtered by kind and user; the kind is passed as its decimal
     * string.
     */
    private static List<CollectItem> saved(int type, String userId) {
        return new CollectDatabase(RuntimeEnvironment.getApplication()).query(null, "type=? and userId=?",
                new String[]{"" + type, userId}, null, null, null, null);
    }

    /** A server record as the lists hand it to the detail screens. */
    private static <T> T record(String table, String id, Class<T> type) {
        // Converts the stub server's JSON record into the model class that the detail screen
        // expects as its content extra.
        return new Gson().fromJson(StubServer.start().find(table, "id", id), type);
    }

    /** Opens the detail screen and taps its favourite button, as the logged-in user. */
    private static void saveFrom(Class<? extends Activity> screen, Intent intent, int button, int type, String userId) {
        // The count is taken first so the wait below needs exactly one new row, whatever the user
        // saved before. For example, saving a second result for u1001 waits for the count to go
        // from 1 to 2.
        int before = saved(type, userId).size();
        // setClass sets the component on the caller's intent, so one builder shape serves every
        // screen.
        Activity detail = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        Screens.settle();
        Screens.allowClicks();
        detail.findViewById(button).performClick();
        // The store is polled until the new row appears, rather than read once straight after the
        // tap.
        Screens.waitFor(() -> saved(type, userId).size() == before + 1);
    }

    private static void saveResult(String id, String userId) {
        // Results and demands share one detail screen, and the int type extra (0 or 1) selects
        // between them; in the store the same two are kinds 0 and 3.
        saveFrom(ResultsAndDemandsDetailActivity.class, new Intent().putExtra("id", id).putExtra("type", 0)
                .putExtra("com.fentavik.content", record("results", id, AchievementInfo.class)), R.id.iv_title_bar_right_btn1, 0, userId);
    }

    private static void saveExpert(String id) {
        // Experts are saved for u1001 only, and the expert's id is both the intent id and the
        // server record id.
        saveFrom(ExpertDetailActivity.class, new Intent().putExtra("type", 1).putExtra("id", id)
                .putExtra("com.fentavik.content", record("experts", id, ResExpertInfo.class)), R.id.iv_expert_detail_titlebar_collection, 1, "u1001");
    }

    private static void saveDemand(String id, String userId) {
        saveFrom(ResultsAndDemandsDetailActivity.class, new Intent().putExtra("id", id).putExtra("type", 1)
                .putExtra("com.fentavik.content", record("demands", id, DemandInfo.class)), R.id.iv_title_bar_right_btn1, 3, userId);
    }

    /** The main screen on the collection tab, once the counts of the logged-in user are read. */
    private static MainActivity collectTab(String resultsCount) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The collection tab is reached by tapping its tab on a freshly set-up main screen.
        main.findViewById(R.id.tv_main_tab_collect).performClick();
        Screens.settle();
        // The results count serves as the sign that the counts have been read, so callers pass the
        // value they expect ("0" when no result was saved) and wait for any other count
        // separately.
        Screens.waitFor(() -> count(main, R.id.tv_collect_head_results_count).equals(resultsCount));
        return main;
    }

    private static String count(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the folder and starts the list it opens, once its rows are read. */
    private static Activity openFolder(Activity main, int head) {
        Screens.allowClicks();
        main.findViewById(head).performClick();
        Activity list = Screens.follow(main);
        // A list counts as ready once either the empty-state view is visible or the recycler holds
        // at least one child.
        Screens.waitFor(() -> list.findViewById(R.id.no_data).getVisibility() == View.VISIBLE || rows(list).getChildCount() > 0);
        return list;
    }

    private static RecyclerView rows(Activity list) {
        // rv_com_recyclerview may be a wrapper, so the RecyclerView is searched for beneath it.
        return findRecycler(list.findViewById(R.id.rv_com_recyclerview));
    }

    /**
     * A depth-first search that returns the first RecyclerView found, the view itself included, or
     * null when there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row's content and starts the detail screen it opens. */
    private static Activity openRow(Activity list, int row) {
        // Taps the row's content part, the view that opens the detail, rather than the row as a
        // whole.
        rowView(list, row).findViewById(R.id.touch_helper_item).performClick();
        return Screens.follow(list);
    }

    /** The row view of the entry at the position (the list's header views come first). */
    private static View rowView(Activity list, int row) {
        RecyclerView recycler = rows(list);
        int shown = 0;
        // Only children currently attached to the recycler are walked, so the wanted row must be
        // laid out. Children without touch_helper_item, such as headers, are skipped, and shown
        // advances only on entry rows. Example with row 1 wanted: child 0 is a header and is
        // skipped; child 1 compares shown 0 with 1 and shown becomes 1; child 2 compares 1 with 1
        // and is returned.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (child.findViewById(R.id.touch_helper_item) != null && shown++ == row) {
                return child;
            }
        }
        // The failure message includes the visible text, to show which rows were there.
        throw new AssertionError("no row " + row + " in\n" + Screens.visibleText(list));
    }

    @Test
    public void eachListShowsTheEntriesSavedFromTheDetailScreensAndOpensTheirDetail() {
        // Saves two results and one entry of every other kind, all for u1001.
        saveResult("3001", "u1001");
        saveResult("3002", "u1001");
        saveExpert("u2001");
        saveFrom(CollegeDetailActivity.class, new Intent().putExtra("id", "u3001")
                .putExtra("com.fentavik.content", record("colleges", "u3001", CollegeInfo.class)), R.id.iv_college_detail_titlebar_collection, 2, "u1001");
        saveDemand("5002", "u1001");
        // The fair screen is given only its id and loads the rest itself.
        saveFrom(FairDetailActivity.class, new Intent().putExtra("com.fentavik.fairId", "101"), R.id.iv_title_bar_right_btn1, 4, "u1001");
        // The policy's id is an int extra, unlike the string ids used for the other kinds.
        saveFrom(InformationDetailActivity.class, new Intent().putExtra("id", 7602).putExtra("type", "policy")
                .putExtra("com.fentavik.content", record("news", "7602", PolicyInfor.class)), R.id.iv_title_bar_right_btn1, 5, "u1001");

        // Waiting for the results count of 2 ensures the tab has read the store before the other
        // five counts are checked.
        MainActivity main = collectTab("2");
        assertEquals("1", count(main, R.id.tv_collect_head_experts_count));
        assertEquals("1", count(main, R.id.tv_collect_head_colleges_count));
        assertEquals("1", count(main, R.id.tv_collect_head_demands_count));
        assertEquals("1", count(main, R.id.tv_collect_head_actions_count));
        assertEquals("1", count(main, R.id.tv_collect_head_policy_count));

        // Rows come in the order they were saved.
        Activity results = openFolder(main, R.id.rl_collect_head_results);
        String shown = Screens.visibleText(results);
        assertTrue(shown, shown.indexOf("低功耗物联网传感节点") >= 0 && shown.indexOf("低功耗物联网传感节点") < shown.indexOf("石墨烯导热膜制备工艺"));
        // Row 1 is the second saved result, so its detail must receive id 3002.
        Activity detail = openRow(results, 1);
        assertTrue(detail instanceof ResultsAndDemandsDetailActivity);
        assertEquals("3002", detail.getIntent().getStringExtra("id"));

        // Each pair holds the text a folder must show and the id that its first row's detail must
        // receive; folders, heads and screens line up by index.
        String[][] folders = {{"王建华", "u2001"}, {"福州大学", "u3001"}, {"智能装备产线项目寻求投资", "5002"}, {"2024海峡两岸技术转移对接会", "101"},
                {"海峡两岸科技合作专项资金申报通知", "7602"}};
        int[] heads = {R.id.rl_collect_head_experts, R.id.rl_collect_head_colleges, R.id.rl_collect_head_demands, R.id.rl_collect_head_actions, R.id.rl_collect_head_policy};
        Class<?>[] screens = {ExpertDetailActivity.class, CollegeDetailActivity.class, ResultsAndDemandsDetailActivity.class, FairDetailActivity.class,
                InformationDetailActivity.class};
        for (int i = 0; i < heads.length; i++) {
            Activity list = openFolder(main, heads[i]);
            assertTrue(Screens.visibleText(list), Screens.visibleText(list).contains(folders[i][0]));
            detail = openRow(list, 0);
            assertEquals(screens[i], detail.getClass());
            Intent intent = detail.getIntent();
            // Most screens take an id extra that may be an int or a string, so it is read as an
            // Object and compared as a string; the fair screen has only its fairId. For example,
            // the policy's int 7602 becomes "7602".
            Object id = intent.hasExtra("id") ? intent.getExtras().get("id") : intent.getStringExtra("com.fentavik.fairId");
            assertEquals(folders[i][1], String.valueOf(id));
        }
    }

    /** Drags the row leftwards across the list with a finger, as far as the list is wide. */
    private static void swipe(RecyclerView recycler, View row) {
        // The touch runs through the row's vertical middle and starts 5 pixels inside the list's
        // right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = recycler.getWidth() - 5;
        long start = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of x/10 each, 16 ms apart, carry the finger from x to 0. At step 10, x -
            // 10 * x / 10 is 0.
            recycler.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16, MotionEvent.ACTION_MOVE, x - step * x / 10, y, 0));
            Screens.wait(Duration.ofMillis(16));
            // The frame the screen would draw: the list's touch helper moves the row's content.
            recycler.draw(new Canvas(Bitmap.createBitmap(recycler.getWidth(), recycler.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        // The finger lifts at x 0 at 176 ms, after the last move at 160 ms, and the wait that
        // follows lets the swipe finish.
        recycler.dispatchTouchEvent(MotionEvent.obtain(start, start + 176, MotionEvent.ACTION_UP, 0, y, 0));
        Screens.wait(Duration.ofMillis(500));
    }

    @Test
    public void aSwipeShowsTheDeleteActionWhichDeletesTheEntryFromStorageAndTheList() {
        saveExpert("u2001");
        saveExpert("u2002");
        MainActivity main = collectTab("0");
        Screens.waitFor(() -> count(main, R.id.tv_collect_head_experts_count).equals("2"));
        Activity list = openFolder(main, R.id.rl_collect_head_experts);

        View row = rowView(list, 0);
        swipe(rows(list), row);
        View delete = row.findViewById(R.id.view_list_repo_action_delete);
        // After the swipe, the row's content stays shifted left by the delete action's width so
        // that the action is uncovered; the check allows half a pixel of error.
        assertEquals(-delete.getWidth(), row.findViewById(R.id.touch_helper_item).getTranslationX(), 0.5f);

        delete.performClick();
        // Deleting the first row removes that expert from the store and leaves the second expert.
        Screens.waitFor(() -> saved(1, "u1001").size() == 1);
        assertEquals("u2002", saved(1, "u1001").get(0).typeId);
        Screens.waitFor(() -> !Screens.visibleText(list).contains("王建华"));
        assertTrue(Screens.visibleText(list).contains("李秀英"));
        // The collection tab counts again on the list's broadcast.
        Screens.waitFor(() -> count(main, R.id.tv_collect_head_experts_count).equals("1"));
    }

    @Test
    public void aDoubleTapOnDeleteRemovesOnlyThatEntry() throws InterruptedException {
        saveExpert("u2001");
        saveExpert("u2002");
        MainActivity main = collectTab("0");
        Screens.waitFor(() -> count(main, R.id.tv_collect_head_experts_count).equals("2"));
        Activity list = openFolder(main, R.id.rl_collect_head_experts);

        View row = rowView(list, 0);
        swipe(rows(list), row);
        View delete = row.findViewById(R.id.view_list_repo_action_delete);
        // Two taps in a row on the same delete action must remove only the swiped entry, not the
        // next one that moves into its place.
        delete.performClick();
        delete.performClick();
        Screens.waitFor(() -> !Screens.visibleText(list).contains("王建华"));
        // Both deletes have reached the screen once their threads are done.
        Thread.sleep(300);
        Screens.wait(Duration.ofMillis(100));
        // The second expert is still stored and is still the first row of its kind.
        assertEquals("u2002", saved(1, "u1001").get(0).typeId);
        assertTrue(Screens.visibleText(list).contains("李秀英"));
    }

    @Test
    public void anotherUsersEntriesNeverShow() {
        // Two demands are saved as a second user, u1002, before the log-in switches back and u1001
        // saves one.
        Screens.logIn("13900000002", "pass456", 2);
        saveDemand("5001", "u1002");
        saveDemand("5003", "u1002");
        Screens.logIn("13800000001", "abc123", 1);
        saveDemand("5004", "u1001");

        MainActivity main = collectTab("0");
        // The tab counts only u1001's single demand.
        Screens.waitFor(() -> count(main, R.id.tv_collect_head_demands_count).equals("1"));
        String shown = Screens.visibleText(openFolder(main, R.id.rl_collect_head_demands));
        assertTrue(shown, shown.contains("求购锂电池隔膜专利"));
        // Neither of u1002's demands appears in u1001's list.
        assertFalse(shown, shown.contains("寻求高效印染污水处理技术") || shown.contains("果蔬保鲜技术咨询"));
    }

    @Test
    public void anEmptyListShowsTheEmptyState() {
        // Opening the experts list directly, with no experts saved, shows the empty tip and hides
        // the recycler.
        Activity list = Robolectric.buildActivity(CollectExpertsListActivity.class).setup().get();
        Screens.waitFor(() -> list.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.no_data_tip), ((TextView) list.findViewById(R.id.no_data)).getText().toString());
        assertEquals(View.GONE, rows(list).getVisibility());
    }

    @Test
    public void withoutALogInAFolderOpensTheLogIn() {
        Screens.logOut();
        MainActivity main = collectTab("0");
        Screens.allowClicks();
        main.findViewById(R.id.rl_collect_head_demands).performClick();
        // Without a user, the folder tap starts the log-in screen; only the recorded intent is
        // checked.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The titles the guess list shows now, one a row. */
    private static String guessTitles(Activity main, int titleId) {
        // Each child of the guess list is one row. A row that lacks the title view of the expected
        // kind is written as "-", so a "-" in the result means a row of another kind.
        ViewGroup guess = (ViewGroup) main.findViewById(R.id.ll_collect_guess_list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < guess.getChildCount(); i++) {
            TextView title = (TextView) guess.getChildAt(i).findViewById(titleId);
            titles.append(title == null ? "-" : title.getText()).append('\n');
        }
        return titles.toString();
    }

    @Test
    public void theGuessListChangesFromFairsToPoliciesToDemandsAndOpensThem() {
        MainActivity main = collectTab("0");
        String fairs = guessTitles(main, R.id.tv_fair_title);
        // The guess list starts on fairs.
        assertTrue(fairs, fairs.contains("2024海峡两岸技术转移对接会\n") && !fairs.contains("-"));

        // Each tap of change moves to the next kind: first policies, then demands.
        main.findViewById(R.id.tv_collect_head_change).performClick();
        Screens.settle();
        String policies = guessTitles(main, R.id.tv_policy_list_title);
        // split drops the trailing empty piece, so 3 pieces means exactly three policy rows.
        assertEquals(policies, 3, policies.split("\n").length);
        assertFalse(policies, policies.contains("-"));
        ViewGroup guess = (ViewGroup) main.findViewById(R.id.ll_collect_guess_list);
        guess.getChildAt(0).findViewById(R.id.touch_helper_item).performClick();
        Activity detail = Screens.follow(main);
        assertTrue(detail instanceof InformationDetailActivity);
        // The opened policy's int id is looked up on the server, and its title must equal the
        // first row's title.
        assertEquals(policies.split("\\n")[0], StubServer.start().find("news", "id", "" + detail.getIntent().getIntExtra("id", 0)).get("title").getAsString());

        main.findViewById(R.id.tv_collect_head_change).performClick();
        Screens.settle();
        String demands = guessTitles(main, R.id.tv_demands_list_title);
        assertFalse(demands, demands.contains("-"));
        guess.getChildAt(0).findViewById(R.id.touch_helper_item).performClick();
        detail = Screens.follow(main);
        assertTrue(detail instanceof ResultsAndDemandsDetailActivity);
        // The same check for demands, whose id arrives as a string extra.
        assertEquals(demands.split("\n")[0], StubServer.start().find("demands", "id", detail.getIntent().getStringExtra("id")).get("title").getAsString());
    }
}

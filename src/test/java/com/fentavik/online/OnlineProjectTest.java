/*
 * Robolectric tests drive the online-activity screens against the stub server. They cover
 * reporting a project and a demand from an activity's detail, listing and searching passed ones,
 * and filtering and following important projects. Each test starts the server, deep-copies every
 * table named in OnlineActTest.TABLES and logs in. tearDown puts those copies back, so rows a test
 * adds don't reach the next test. Screens are chained by clicking a view and then calling
 * Screens.follow on the screen that started the next one. A child screen's result is handed back
 * by hand with the shadow's receiveResult.
 */
package com.fentavik.online;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.onlineact.MyOnlineImportantProjectActivity;
import com.fentavik.activity.onlineact.OnlineActDetailH5Activity;
import com.fentavik.activity.onlineact.OnlineImportantProjectListActivity;
import com.fentavik.activity.onlineact.OnlineProjectListActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.fentavik.online.OnlineActTest.click;
import static com.fentavik.online.OnlineActTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Projects and demands of the online activities, reported ones and important ones.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineProjectTest {
    private StubServer server;
    /**
     * One snapshot per entry of OnlineActTest.TABLES, kept at the same index so tearDown can match
     * each table to its copy.
     */
    private JsonArray[] saved = new JsonArray[OnlineActTest.TABLES.length];

    @Before
    public void setUp() {
        server = StubServer.start();
        for (int i = 0; i < saved.length; i++) {
            // The copy is deep, so rows the test later adds to or removes from the live table do
            // not change the snapshot.
            saved[i] = server.table(OnlineActTest.TABLES[i]).deepCopy();
        }
        Screens.logIn("13800000001", "abc123", 1);
    }

    @After
    public void tearDown() {
        for (int i = 0; i < saved.length; i++) {
            JsonArray table = server.table(OnlineActTest.TABLES[i]);
            // The table is emptied and refilled in place, which keeps the same JsonArray object
            // that server.table returned instead of swapping in a new one.
            while (table.size() > 0) {
                table.remove(0);
            }
            table.addAll(saved[i]);
        }
    }

    /** The list row that shows the text. */
    static View row(Activity activity, String text) {
        // Starts at the view showing the text and climbs to the ancestor whose parent is the
        // RecyclerView, which is the whole row, so a click reaches the row's own listener; the
        // text must sit inside a RecyclerView or the climb runs past the decor view.
        View view = Screens.find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aProjectAndADemandAreReportedFromMyListsOfAnActivity() {
        Activity detail = start(OnlineActDetailH5Activity.class, "id", "2102");
        // buttons and forms are parallel: forms[i] holds label and value pairs for fill, and
        // forms[i][1] is the name the list must show afterwards.
        int[] buttons = {R.id.tv_project, R.id.tv_demand};
        String[][] forms = {{"项目名称", "海洋牧场智能投喂系统", "申报单位", "福州大学", "联系人", "林晓峰", "联系电话", "13800000001"},
                {"需求名称", "水产养殖病害快速检测", "需求单位", "福州大学", "联系人", "林晓峰", "联系电话", "13800000001"}};
        for (int i = 0; i < buttons.length; i++) {
            click(detail.findViewById(buttons[i]));
            Activity mine = Screens.follow(detail);
            click(mine.findViewById(R.id.tv_title_bar_right));
            // The intent is peeked before follow because receiveResult below needs the same intent
            // to match the pending request.
            Intent applyIntent = shadowOf(mine).peekNextStartedActivityForResult().intent;
            Activity apply = Screens.follow(mine);
            OnlineActTest.fill(apply, forms[i]);
            click(apply.findViewById(R.id.tv_sumbit));
            assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
            // Stands in for the form screen finishing with RESULT_OK, which is what brings the
            // list screen to show the new entry.
            shadowOf(mine).receiveResult(applyIntent, Activity.RESULT_OK, null);
            Screens.settle();
            String text = Screens.visibleText(mine);
            // The row shows the name, then the pending status 待审核, then unit and contact joined by
            // two spaces.
            assertTrue(text, text.contains(forms[i][1] + "\n待审核\n福州大学  林晓峰"));
        }
    }

    @Test
    public void passedProjectsAndDemandsAreListedAndSearched() {
        Activity list = start(OnlineProjectListActivity.class);
        assertTrue(Screens.visibleText(list).contains("新型抗肿瘤靶向药物"));
        click(list.findViewById(R.id.ll_search));
        Activity search = Screens.follow(list);
        ((EditText) search.findViewById(R.id.et_content)).setText("血糖");
        ((EditText) search.findViewById(R.id.et_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the search triggered by the IME action finish before the results are read.
        Screens.settle();
        String text = Screens.visibleText(search);
        assertTrue(text, text.contains("便携式血糖监测仪"));
        assertFalse(text.contains("新型抗肿瘤靶向药物"));

        // Switches the indicator to the 需求 tab of the same list screen; the search screen is left
        // open.
        click(Screens.find(list.findViewById(R.id.magic_indicator), "需求"));
        assertTrue(Screens.visibleText(list).contains("中药提取工艺优化"));
    }

    /**
     * Opens the way filter popup and clicks the entry at that position; by the test's own comment,
     * position 0 is 不限.
     */
    private static void pickWay(Activity list, int position) {
        click(list.findViewById(R.id.tv_way));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_filter)).performItemClick(null, position, position);
        Screens.settle();
    }

    @Test
    public void theFilterNarrowsImportantProjectsAndFollowingOneMovesItToMyFollowedList() {
        Activity list = start(OnlineImportantProjectListActivity.class);
        assertTrue(Screens.visibleText(list).contains("石墨烯导热膜规模化制备"));
        // Entry 3 of the level popup is the one the assertions below check as 国内领先: only its
        // projects stay, and 石墨烯导热膜规模化制备 goes.
        click(list.findViewById(R.id.tv_level));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_filter)).performItemClick(null, 3, 3);
        Screens.settle();
        String text = Screens.visibleText(list);
        assertTrue(text, text.contains("国内领先") && text.contains("工业机器人视觉定位系统") && text.contains("海洋生物活性多肽提取"));
        assertFalse(text.contains("石墨烯导热膜规模化制备"));
        // A second filter stacks on the first: 新工艺 has no 国内领先 project, and 不限 brings back
        // the 国内领先 ones only.
        pickWay(list, 2);
        text = Screens.visibleText(list);
        assertFalse(text, text.contains("石墨烯导热膜规模化制备") || text.contains("工业机器人视觉定位系统"));
        pickWay(list, 0);
        text = Screens.visibleText(list);
        assertTrue(text, text.contains("工业机器人视觉定位系统") && text.contains("海洋生物活性多肽提取"));
        assertFalse(text.contains("石墨烯导热膜规模化制备"));

        // The row, not the text view, carries the click that opens the project's detail.
        click(row(list, "工业机器人视觉定位系统"));
        Activity detail = Screens.follow(list);
        TextView follow = (TextView) detail.findViewById(R.id.tv_title_bar_right);
        assertEquals("关注", follow.getText().toString());
        click(follow);
        // The same title-bar view toggles between 关注 and 已关注.
        assertEquals("已关注", follow.getText().toString());

        Activity mine = start(MyOnlineImportantProjectActivity.class);
        text = Screens.visibleText(mine);
        assertTrue(text, text.contains("工业机器人视觉定位系统") && text.contains("海洋生物活性多肽提取"));
        // Unfollowing from my list takes the row away.
        click(row(mine, "工业机器人视觉定位系统"));
        // Peeked for the same reason as applyIntent: the detail's result must be matched back to
        // this request.
        Intent detailIntent = shadowOf(mine).peekNextStartedActivityForResult().intent;
        detail = Screens.follow(mine);
        click(detail.findViewById(R.id.tv_title_bar_right));
        // The detail is finished by hand and its result code and intent are forwarded, so the list
        // reacts as it would to a real return.
        detail.finish();
        shadowOf(mine).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Screens.settle();
        assertFalse(Screens.visibleText(mine).contains("工业机器人视觉定位系统"));
        // Following one project and then unfollowing it leaves exactly one projectFocus row for
        // u1001 on the server.
        assertEquals(1, server.findAll("projectFocus", "userId", "u1001").size());
    }
}

/*
 * Robolectric tests cover the detail screens the resource tab opens: expert, consultant expert,
 * college, lab, result and demand. A test reaches a detail either through resTab and open, which
 * click through MainActivity as a user would, or by building the activity straight from an Intent
 * with the extras it reads. Shared helpers check three things: the favourite kept in
 * CollectDatabase for user u1001, the chat screen opened with the record's user, and the share
 * title. Other tests cover a logged-out user and an unknown id. Screens.allowClicks is called
 * before most clicks.
 */
package com.fentavik.res;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.fentavik.R;
import com.fentavik.activity.AskExpertDetailActivity;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.CollegeResearchDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.MainActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.task.protocol.data.mode.DemandInfo;
import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screens the resource tab opens: each shows its record, keeps the local favourite of
 * the logged-in user, shares and opens the chat with the record's user.
 */
@RunWith(RobolectricTestRunner.class)
public class ResDetailsTest {

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
    }

    /** Clicks the row showing the text, as a finger would, and starts the screen it opens. */
    private static Activity open(Activity from, String shown) {
        // Climbs from the view showing the text to the nearest ancestor with a click listener, so
        // the click goes to the row and not to a bare label; at least one ancestor must have a
        // listener, or the climb leaves the view tree.
        View view = Screens.find(from.getWindow().getDecorView(), shown);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The started intent is turned into a running activity by Screens.follow on the screen
        // that started it.
        return Screens.follow(from);
    }

    /** The main screen on the resource tab, showing the list of that kind. */
    private static MainActivity resTab(int kindTab) {
        // setup takes the activity through create, start and resume before the tabs are clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_tab_res).performClick();
        main.findViewById(kindTab).performClick();
        // Gives the list of the chosen kind a short time to load, so open can find its rows.
        Screens.wait(Duration.ofMillis(100));
        return main;
    }


    private static List<CollectItem> saved(int type, String typeId) {
        // Reads the local favourites with no column projection, matching type (passed as a
        // string), the fixed user u1001 and the record's typeId; an empty list means not saved.
        return new CollectDatabase(RuntimeEnvironment.getApplication()).query(null, "type=? and userId =? and typeId=?",
                new String[]{"" + type, "u1001", typeId}, null, null, null, null);
    }

    /** The first click saves the favourite of this user, the second removes it. */
    private static void assertFavouriteToggles(View button, final int type, final String typeId) {
        Screens.allowClicks();
        button.performClick();
        // Polls until exactly one row exists, so a duplicate save would keep this condition false.
        Screens.waitFor(() -> saved(type, typeId).size() == 1);
        // The screen reads the saved row back on its own thread (it deletes by its id).
        try {
            // A real sleep gives the screen's own thread time to read the row back, and
            // Screens.wait then lets the main looper catch up; without both, the second click may
            // come before the row's id is known.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // Rethrown unchecked so the helper needs no throws clause.
            throw new IllegalStateException(e);
        }
        Screens.wait(Duration.ofMillis(600));
        Screens.allowClicks();
        button.performClick();
        // The second click on the same button must delete the row saved by the first.
        Screens.waitFor(() -> saved(type, typeId).isEmpty());
        Screens.allowClicks();
    }

    private static void assertChatOpens(Activity screen, View button, String userId, String showName) {
        Screens.allowClicks();
        button.performClick();
        Activity chat = Screens.follow(screen);
        assertTrue(chat instanceof ChatActivity);
        // The chat is keyed by the record's user id passed as the userId extra, not by the shown
        // name.
        assertEquals(userId, chat.getIntent().getStringExtra("userId"));
        // The name shown is the first line of the chat screen's text.
        assertTrue(Screens.visibleText(chat).startsWith(showName + "\n"));
    }

    private static void assertShares(View button, String title) {
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the share dialog is picked, and the title of the share it builds is then read
        // from OnekeyShare.getLastShare.
        shadowOf(dialog).clickOnItem(0);
        Screens.settle();
        assertEquals(title, OnekeyShare.getLastShare().getTitle());
    }

    @Test
    public void expertDetailShowsTheExpertKeepsTheFavouriteAndOpensTheChat() {
        Activity detail = open(resTab(R.id.tv_expert), "王建华");
        assertTrue(detail instanceof ExpertDetailActivity);
        String shown = Screens.visibleText(detail);
        assertTrue(shown, shown.contains("王建华\n福州大学物理与信息工程学院\n"));
        assertTrue(shown, shown.contains("福建省 福州市\n最高学历\n博士\n毕业院校\n清华大学\n从业时间\n2006年\n"));

        // Expert favourites use type 1 and the expert's user id as typeId.
        assertFavouriteToggles(detail.findViewById(R.id.iv_expert_detail_titlebar_collection), 1, "u2001");
        assertChatOpens(detail, detail.findViewById(R.id.iv_expert_detail_talk), "u2001", "王建华");
        // assertShares does not call allowClicks itself, so it is called here after the chat
        // click.
        Screens.allowClicks();
        assertShares(detail.findViewById(R.id.iv_expert_detail_titlebar_share), "专家：王建华");
    }

    @Test
    public void consultantExpertOpensHisOwnDetailWithFavouriteAndShare() {
        MainActivity main = resTab(R.id.tv_expert);
        // Switches the expert list to 咨询专家, which lists consultant experts such as 张丽华.
        ResListsTest.pick(main, R.id.tv_expert_type, "咨询专家");
        Activity detail = open(main, "张丽华");
        assertTrue(detail instanceof AskExpertDetailActivity);
        String shown = Screens.visibleText(detail);
        assertTrue(shown, shown.contains("张丽华\n福建省农业科学院\n研究领域\n茶树栽培与病虫害绿色防控\n"
                + "企业服务经历\n为安溪二十余家茶企提供病虫害绿色防控方案。\n主要成果\n获福建省科技进步二等奖。\n"));

        assertFavouriteToggles(detail.findViewById(R.id.iv_ask_expert_detail_titlebar_collection), 1, "u2004");
        assertShares(detail.findViewById(R.id.iv_ask_expert_detail_titlebar_share), "咨询专家：张丽华");
    }

    @Test
    public void collegeDetailShowsTheCollegeKeepsTheFavouriteAndOpensTheChat() {
        Activity detail = open(resTab(R.id.tv_college), "福州大学");
        assertTrue(detail instanceof CollegeDetailActivity);
        String shown = Screens.visibleText(detail);
        assertTrue(shown, shown.contains("福州大学\n福建省 福州市\n"));
        assertTrue(shown, shown.contains("在物联网、新材料等领域拥有多个省级重点实验室"));

        // College favourites use type 2 with the college's user id.
        assertFavouriteToggles(detail.findViewById(R.id.iv_college_detail_titlebar_collection), 2, "u3001");
        assertChatOpens(detail, detail.findViewById(R.id.iv_college_detail_talk), "u3001", "福州大学");
    }

    @Test
    public void collegePagesListItsResultsExpertsAndLabsAndALabOpensItsDetail() {
        Activity detail = open(resTab(R.id.tv_college), "福州大学");
        ViewPager pages = (ViewPager) detail.findViewById(R.id.vp_college_detail);
        String[] expected = {"低功耗物联网传感节点", "王建华", "福建省物联网感知重点实验室"};
        String[] others = {"抗肿瘤中药提取物", "李秀英", "厦门大学天然药物研究中心"};
        // Pages 1 to 3 match expected and others by index: each page must show 福州大学's own item and
        // not 厦门大学's matching one.
        for (int page = 1; page <= 3; page++) {
            pages.setCurrentItem(page);
            Screens.settle();
            String shown = Screens.visibleText(detail);
            assertTrue(shown, shown.contains(expected[page - 1]) && !shown.contains(others[page - 1]));
        }
        // Read while the last page is current: 福州大学 has a second lab, shown with its size, level
        // and field.
        assertTrue(Screens.visibleText(detail).contains("福州大学新材料研究所\n研究人员二十余人\n校级研究所\n材料科学\n"));

        Activity lab = open(detail, "福建省物联网感知重点实验室");
        assertTrue(lab instanceof CollegeResearchDetailActivity);
        assertTrue(Screens.visibleText(lab).contains("福建省物联网感知重点实验室\n面向智慧农业与工业监测"));
        // The lab's chat goes to its college's user, u3001, but the chat is titled with the lab's
        // name.
        assertChatOpens(lab, lab.findViewById(R.id.tv_college_research_detail_chat), "u3001", "福建省物联网感知重点实验室");
    }

    @Test
    public void resultDetailShowsItsPageKeepsTheFavouriteAndChatsWithItsOwner() {
        Activity detail = open(resTab(R.id.tv_achievements), "低功耗物联网传感节点");
        assertTrue(detail instanceof ResultsAndDemandsDetailActivity);
        WebView page = (WebView) detail.findViewById(R.id.wv_com_webview);
        // The result detail loads a web page built from the record's id, 3001.
        assertEquals("http://www.site.example/bbs/apppage/tecInfo/3001", shadowOf(page).getLastLoadedUrl());

        // Result favourites use type 0 with the numeric record id.
        assertFavouriteToggles(detail.findViewById(R.id.iv_title_bar_right_btn1), 0, "3001");
        assertChatOpens(detail, detail.findViewById(R.id.talkBtn), "u2001", "王建华");
        assertShares(detail.findViewById(R.id.iv_title_bar_right_btn2), "低功耗物联网传感节点");
    }

    @Test
    public void demandDetailShowsItsPageKeepsTheFavouriteAndChatsWithItsOwner() {
        DemandInfo demand = new DemandInfo();
        demand.id = 5002;
        demand.title = "智能装备产线项目寻求投资";
        // The demand is opened directly: the extras carry the id, type 1 and a DemandInfo under
        // the com.fentavik.content key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsAndDemandsDetailActivity.class)
                .putExtra("id", "5002").putExtra("type", 1).putExtra("com.fentavik.content", demand);
        Activity detail = Robolectric.buildActivity(ResultsAndDemandsDetailActivity.class, intent).setup().get();
        Screens.settle();
        WebView page = (WebView) detail.findViewById(R.id.wv_com_webview);
        assertEquals("http://www.site.example/bbs/apppage/demandInfo/5002", shadowOf(page).getLastLoadedUrl());

        // The same screen class stores a demand's favourite as type 3, and the next line checks
        // that nothing was stored as a result with the same id.
        assertFavouriteToggles(detail.findViewById(R.id.iv_title_bar_right_btn1), 3, "5002");
        assertTrue(saved(0, "5002").isEmpty());
        assertChatOpens(detail, detail.findViewById(R.id.talkBtn), "u1002", "闽台科技有限公司");
    }

    @Test
    public void withoutALogInFavouriteAndChatAskForItFirst() {
        // With no log-in, both the favourite and the chat buttons start LoginActivity instead of
        // acting.
        Screens.logOut();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity.class)
                .putExtra("type", 1).putExtra("id", "u2001");
        Activity detail = Robolectric.buildActivity(ExpertDetailActivity.class, intent).setup().get();
        Screens.settle();
        Screens.allowClicks();
        detail.findViewById(R.id.iv_expert_detail_titlebar_collection).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        Screens.allowClicks();
        detail.findViewById(R.id.iv_expert_detail_talk).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownRecordShowsTheServersMessage() {
        // u9999 is not in the seed, so the screen shows the server's not-found message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeDetailActivity.class).putExtra("id", "u9999");
        Activity detail = Robolectric.buildActivity(CollegeDetailActivity.class, intent).setup().get();
        Screens.settle();
        assertTrue(Screens.visibleText(detail).contains("高校不存在"));
    }

    @Test
    public void chatOnARecordThatDidNotLoadOpensNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeDetailActivity.class).putExtra("id", "u9999");
        Activity college = Robolectric.buildActivity(CollegeDetailActivity.class, intent).setup().get();
        Screens.settle();
        college.findViewById(R.id.iv_college_detail_talk).performClick();
        // No activity is started when the record never loaded.
        assertNull(shadowOf(college).getNextStartedActivity());

        intent = new Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity.class).putExtra("type", 1).putExtra("id", "u9999");
        Activity expert = Robolectric.buildActivity(ExpertDetailActivity.class, intent).setup().get();
        Screens.settle();
        Screens.allowClicks();
        expert.findViewById(R.id.iv_expert_detail_talk).performClick();
        assertNull(shadowOf(expert).getNextStartedActivity());
    }
}

/*
 * Checks under Robolectric that the fair sign-up screens refuse bad input. The project and demand
 * editors refuse to save and name the first missing or wrong field in a toast. The registration
 * screen checks the unit name and the source on step 1 and wants a demand on step 2. A user who is
 * not logged in is sent to log in. Each test starts the stub server, then logs in or out through
 * Screens before building activities. The editors are built straight from the intent that editor()
 * returns, and the stub tables are read to prove that no record was sent.
 */
package com.fentavik.fair;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.action.AddProjectActivity;
import com.fentavik.activity.action.AddProjectDemandActivity;
import com.fentavik.activity.action.RegistrationActionActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.task.protocol.data.UserSignInfoResponse;
import com.fentavik.utils.CachePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FairRulesTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Resets this static flag before each test so that a value set by another test does not
        // carry into these screens.
        CachePaths.setCancelled(false);
    }

    /** The intent the sign-up's step 2 opens an editor with, for fair 101. */
    private static Intent editor(Class<? extends Activity> type) {
        // A single industry, with id 3 and the name that the tests later tap, is enough for the
        // editors to offer one selectable industry.
        ArrayList<UserSignInfoResponse.IndustryType> industries = new ArrayList<>();
        UserSignInfoResponse.IndustryType industry = new UserSignInfoResponse.IndustryType();
        industry.id = 3;
        industry.name = "新材料";
        industries.add(industry);
        // Both editors read the fair id as a string and the industry list under these keys, and
        // the class argument plays no part in the intent.
        return new Intent().putExtra("com.fentavik.fairId", "101").putExtra("com.fentavik.object", industries);
    }

    /**
     * Taps save, then expects the given message as the newest toast with the editor still open,
     * which is how a refused save shows.
     */
    private static void assertToast(Activity activity, int message) {
        Screens.tap(activity, activity.getString(R.string.common_save));
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        // A save that passes finishes the editor, as ProjectTest waits for, so an editor that is
        // still open proves the refusal.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theEditorsNameTheFirstMissingOrWrongFieldAndSendNothing() {
        Screens.logIn("13800000001", "abc123", 1);
        // The row count before any save, compared at the end to prove that the refused saves added
        // nothing.
        int projects = server.table("fairUserProjects").size();
        Activity project = Robolectric.buildActivity(AddProjectActivity.class, editor(AddProjectActivity.class)).setup().get();
        // On an empty form the project name is the first rule checked.
        assertToast(project, R.string.project_name_null_tip);
        Taps.type(project, R.id.et_add_project_name, "石墨烯散热膜");
        Screens.tap(project, "新材料");
        Screens.tap(project, "发明专利");
        // Once this patent kind is chosen, a patent number becomes required.
        assertToast(project, R.string.please_input_patent_no);
        Taps.type(project, R.id.et_patent_no, "ZL202010000001.1");
        Screens.tap(project, "通过中试");
        Screens.tap(project, "技术许可");
        Taps.type(project, R.id.et_change_price_min, "80");
        Taps.type(project, R.id.et_change_price_max, "30");
        // A minimum of 80 above a maximum of 30 is refused before the detail is checked.
        assertToast(project, R.string.max_lager_min);
        Taps.type(project, R.id.et_change_price_max, "90");
        Taps.type(project, R.id.et_project_detail, "导热系数高。");
        // A one-line detail is refused for its length, and the passing save in ProjectTest types
        // at least 150 characters.
        assertToast(project, R.string.project_detail_length_tip);
        assertEquals(projects, server.table("fairUserProjects").size());

        // A demand editor for the same fair, checked on its own rules.
        Activity demand = Robolectric.buildActivity(AddProjectDemandActivity.class, editor(AddProjectDemandActivity.class)).setup().get();
        Taps.type(demand, R.id.et_add_project_demand_name, "散热材料需求");
        Taps.type(demand, R.id.et_add_project_demand_explain, "需要散热膜");
        // A short explanation fails the length check, and the longer text typed next passes it.
        assertToast(demand, R.string.project_require_input_descript_long_hint);
        Taps.type(demand, R.id.et_add_project_demand_explain, "需要用于手机与平板电脑的高导热石墨烯散热膜材料。");
        Screens.tap(demand, "新材料");
        // With name, explanation and industry set but no investment sum, the investment hint comes
        // next.
        assertToast(demand, R.string.project_require_input_investMoney_hint);
        // The demand table is compared with zero, so it has to start this test empty.
        assertEquals(0, server.table("fairUserDemands").size());
    }

    @Test
    public void stepOneChecksTheUnitNameAndSourceAndStepTwoNeedsADemand() {
        Screens.logIn("13800000001", "abc123", 1);
        Activity registration = Robolectric.buildActivity(RegistrationActionActivity.class,
                new Intent().putExtra("com.fentavik.fairId", "101")).setup().get();
        // Lets the form finish loading before the test types into it.
        Screens.settle();
        // A two-character unit name gets the length tip.
        Taps.type(registration, R.id.et_unit_name, "福大");
        Screens.tap(registration, registration.getString(R.string.registration_next));
        assertEquals(registration.getString(R.string.unit_name_length_tip), ShadowToast.getTextOfLatestToast());
        Taps.type(registration, R.id.et_unit_name, "福州大学技术转移中心");
        Screens.tap(registration, registration.getString(R.string.registration_next));
        // With a valid name but no source chosen, next is refused with the source prompt.
        assertEquals(registration.getString(R.string.please_select_project_from), ShadowToast.getTextOfLatestToast());

        Screens.tap(registration, registration.getString(R.string.registration_action_require));
        // Demand is the source, so step 2 is reached and submitting there without a demand gets
        // project_require_hint.
        Screens.tap(registration, registration.getString(R.string.registration_next));
        Screens.tap(registration, registration.getString(R.string.common_submit));
        assertEquals(registration.getString(R.string.project_require_hint), ShadowToast.getTextOfLatestToast());
        // A sign-up record is in the table by now, since remove(0) would throw on an empty array,
        // and removing it keeps it from being read by tests that take index 0.
        server.table("fairSignups").remove(0);
    }

    @Test
    public void signingUpWithoutALogInAsksForIt() {
        Screens.logOut();
        Activity page = Robolectric.buildActivity(FairDetailActivity.class,
                new Intent().putExtra("com.fentavik.fairId", "101")).setup().get();
        Screens.settle();
        Screens.tap(page, page.getString(R.string.fair_detail_sign_up));
        // Without a log-in, the sign-up tap starts LoginActivity rather than registration.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Building the registration screen straight away, still logged out, is expected to show a
        // dialog that asks for a log-in.
        Robolectric.buildActivity(RegistrationActionActivity.class, new Intent().putExtra("com.fentavik.fairId", "101")).setup();
        Screens.settle();
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content);
        assertEquals("请先登录", content.getText().toString());
    }
}

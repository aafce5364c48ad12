/*
 * Runs whole sign-ups against the stub server for the logged-in user. One test takes a demand
 * sign-up through its three steps and finds the fair in the user's list as awaiting checking. The
 * other test changes a stored expert sign-up without picking a new photo. openFair builds the
 * detail page for a fair id and lets it settle, and each sign-up starts from that page's button.
 * tearDown empties fairSignups and fairUserDemands, so every test starts with neither table
 * holding a record.
 */
package com.fentavik.fair;

import android.app.Activity;

import com.fentavik.R;
import com.fentavik.activity.action.AddProjectDemandActivity;
import com.fentavik.activity.action.MyActionKindListActivity;
import com.fentavik.activity.action.RegistrationActionActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
    }

    @After
    public void tearDown() {
        for (String table : new String[]{"fairSignups", "fairUserDemands"}) {
            JsonArray records = server.table(table);
            while (records.size() > 0) {
                records.remove(0);
            }
        }
    }

    private static Activity openFair(String fairId) {
        Intent intent = new Intent().putExtra("com.fentavik.fairId", fairId);
        Activity page = Robolectric.buildActivity(FairDetailActivity.class, intent).setup().get();
        Screens.settle();
        return page;
    }

    @Test
    public void aSignUpWithADemandGoesThroughTheThreeStepsAndShowsInMyFairs() {
        Activity page = openFair("101");
        Screens.tap(page, page.getString(R.string.fair_detail_sign_up));
        Activity registration = Screens.follow(page);
        assertTrue(registration instanceof RegistrationActionActivity);
        // The form starts from the profile.
        String form = Screens.visibleText(registration);
        // Province, city and district come from the profile and are joined by spaces.
        assertTrue(form, form.contains("福建省 福州市 鼓楼区"));

        // Demand is chosen as the source, so step 2 offers the add-demand button.
        Screens.tap(registration, registration.getString(R.string.registration_action_require));
        Screens.tap(registration, registration.getString(R.string.registration_next));
        Screens.tap(registration, registration.getString(R.string.add_project_demand));
        Activity editor = Screens.follow(registration);
        assertTrue(editor instanceof AddProjectDemandActivity);
        Taps.type(editor, R.id.et_add_project_demand_name, "光伏电站运维需求");
        Taps.type(editor, R.id.et_add_project_demand_explain, "需要一套光伏电站无人机巡检与故障诊断的整体方案。");
        Taps.type(editor, R.id.et_add_project_demand_price, "300");
        Screens.tap(editor, "新材料");
        Screens.tap(editor, "1至3年");
        Screens.tap(editor, editor.getString(R.string.common_save));
        // Unlike the project editor, this one finishes at once after the tap, with no waitFor.
        assertTrue(editor.isFinishing());
        Taps.returnResult(registration, editor);
        assertTrue(Screens.visibleText(registration).contains("光伏电站运维需求"));

        Screens.tap(registration, registration.getString(R.string.common_submit));
        assertTrue(Screens.visibleText(registration).contains(registration.getString(R.string.registration_done)));
        // On submit the registration screen sets RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());

        // The user's fair list reads the sign-up just stored, and shows it with the
        // waiting-for-check status.
        Activity mine = Robolectric.buildActivity(MyActionKindListActivity.class).setup().get();
        Screens.settle();
        String text = Screens.visibleText(mine);
        assertTrue(text, text.contains("2024海峡两岸技术转移对接会"));
        assertTrue(text, text.contains(mine.getString(R.string.wait_checking)));
    }

    @Test
    public void changingAnExpertSignUpWithoutANewPhotoSendsTheSavedPhoto() {
        // Builds a stored expert sign-up for fair 101 that is already submitted and keeps a
        // relative face photo path.
        JsonObject signup = new JsonObject();
        String[][] fields = {{"id", "s1"}, {"userId", "u1001"}, {"eId", "101"}, {"companyName", "福州大学技术转移中心"},
                {"contact", "林晓峰"}, {"province", "福建省"}, {"city", "福州市"}, {"area", "鼓楼区"},
                {"mobile", "13800000001"}, {"subject", "农业物联网"}, {"introduction", "从事农业物联网研究。"},
                {"facePhoto", "image/face/u1001.jpg"}};
        for (String[] field : fields) {
            signup.addProperty(field[0], field[1]);
        }
        signup.addProperty("signType", 3);
        signup.addProperty("submitted", true);
        // With this record in the table, the detail page shows the signed-up button instead of
        // sign-up.
        server.table("fairSignups").add(signup);

        Activity page = openFair("101");
        Screens.tap(page, page.getString(R.string.fair_detail_signed_up));
        Activity registration = Screens.follow(page);
        // Step 1 keeps its stored values and goes straight on.
        Screens.tap(registration, registration.getString(R.string.registration_next));
        Taps.type(registration, R.id.et_regist_action_expert_introduction, "从事农业物联网研究二十年。");
        Screens.tap(registration, registration.getString(R.string.common_submit));
        assertTrue(Screens.visibleText(registration).contains(registration.getString(R.string.registration_done)));
        assertEquals("从事农业物联网研究二十年。", signup.get("introduction").getAsString());
        // No new photo was picked, so the saved relative path is sent back unchanged, and it is
        // read from the same object the record was updated in.
        assertEquals("image/face/u1001.jpg", signup.get("facePhoto").getAsString());
    }
}

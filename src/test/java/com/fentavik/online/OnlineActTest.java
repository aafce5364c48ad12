/*
 * Tests the online activity screens as the first seed user: month filter and keyword search on the
 * list, applying from the detail with an uploaded attachment, the logged-out apply redirect, and
 * the form's checks. setUp deep-copies four server tables and grants camera and storage
 * permissions. tearDown empties each table in place and refills it from its copy, so applications
 * and uploads made here are gone for later tests. The static helpers start, click, field and fill
 * are also used by other test classes in the package.
 */
package com.fentavik.online;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.activity.onlineact.AllOnlineActActivity;
import com.fentavik.activity.onlineact.OnlineActApplyActivity;
import com.fentavik.activity.onlineact.OnlineActDetailH5Activity;
import com.fentavik.fragment.MyOnlineActListFragment;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrotia.imagepicker.ImagePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Online activities: the list by date and keyword, the detail, the apply form and my activities.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineActTest {
    /**
     * saved is indexed in step with this array, so the order must stay matched between setUp and
     * tearDown.
     */
    static final String[] TABLES = {"onlineApplications", "onlineProjects", "onlineDemands", "projectFocus"};
    private StubServer server;
    private JsonArray[] saved = new JsonArray[TABLES.length];

    @Before
    public void setUp() {
        server = StubServer.start();
        for (int i = 0; i < TABLES.length; i++) {
            saved[i] = server.table(TABLES[i]).deepCopy();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.logIn("13800000001", "abc123", 1);
    }

    @After
    public void tearDown() {
        for (int i = 0; i < TABLES.length; i++) {
            JsonArray table = server.table(TABLES[i]);
            // Emptied in place rather than replaced, because server.table hands back the array the
            // server itself serves.
            while (table.size() > 0) {
                table.remove(0);
            }
            table.addAll(saved[i]);
        }
    }

    /** Starts the screen with the extras its caller sends: names and String or int values. */
    static <T extends Activity> T start(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle();
        return activity;
    }

    static void click(View view) {
        // Every click goes through Screens.allowClicks first and settles afterwards, so any
        // request the click fires has finished before the next step.
        Screens.allowClicks();
        view.performClick();
        Screens.settle();
    }

    /** The view of the apply form's field with the given title. */
    static View field(Activity apply, String title) {
        // Scans only the direct children of the form; a child without a tv_title is skipped, and
        // the first title that matches wins.
        ViewGroup form = (ViewGroup) apply.findViewById(R.id.ll_content);
        for (int i = 0; i < form.getChildCount(); i++) {
            TextView titleView = (TextView) form.getChildAt(i).findViewById(R.id.tv_title);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return form.getChildAt(i);
            }
        }
        throw new AssertionError("no field " + title);
    }

    static void fill(Activity apply, String... titlesAndValues) {
        for (int i = 0; i < titlesAndValues.length; i += 2) {
            ((EditText) field(apply, titlesAndValues[i]).findViewById(R.id.et_content)).setText(titlesAndValues[i + 1]);
        }
    }

    /**
     * findAll can return other users' applications for the same activity, so the user id picks
     * this test's one; null when there is none.
     */
    private JsonObject application(String eid) {
        for (JsonObject application : server.findAll("onlineApplications", "eid", eid)) {
            if ("u1001".equals(application.get("userId").getAsString())) {
                return application;
            }
        }
        return null;
    }

    @Test
    public void theListNarrowsByStartMonthAndTheSearchByKeyword() {
        Activity list = start(AllOnlineActActivity.class);
        assertTrue(Screens.visibleText(list).contains("智能制造线上项目征集"));

        click(list.findViewById(R.id.tv_time));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        NumberPicker year = (NumberPicker) popup.getContentView().findViewById(R.id.np_first);
        NumberPicker month = (NumberPicker) popup.getContentView().findViewById(R.id.np_second);
        // NumberPicker.setValue does not notify the listener, so the year change is passed to the
        // listener by hand; the month is set after it.
        year.setValue(2);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 0, 2);
        month.setValue(3);
        click(popup.getContentView().findViewById(R.id.tv_confirm));
        String text = Screens.visibleText(list);
        // Year index 2 and month 3 put the month shown here in the label, and the list keeps only
        // activities starting in that month.
        assertTrue(text, text.contains("2021年3月") && text.contains("2021海峡科技成果线上对接会"));
        assertFalse(text.contains("生物医药专场线上路演"));

        click(list.findViewById(R.id.iv_title_bar_right_btn1));
        Activity search = Screens.follow(list);
        ((EditText) search.findViewById(R.id.et_content)).setText("路演");
        ((EditText) search.findViewById(R.id.et_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        text = Screens.visibleText(search);
        assertTrue(text, text.contains("生物医药专场线上路演"));
        assertFalse(text.contains("2021海峡科技成果线上对接会"));
    }

    @Test
    public void applyingWithAnAttachmentShowsInMyActivities() throws Exception {
        Activity detail = start(OnlineActDetailH5Activity.class, "id", "2101");
        click(detail.findViewById(R.id.tv_apply));
        Activity apply = Screens.follow(detail);
        assertTrue(apply instanceof OnlineActApplyActivity);
        fill(apply, "姓名", "林晓峰", "手机号码", "13800000001", "电子邮箱", "linxf@portal.example");

        LinearLayout pictures = (LinearLayout) field(apply, "相关附件").findViewById(R.id.ll_upload_picture);
        click(pictures.findViewById(R.id.iv_upload_image));
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.jpg");
        Files.write(image.toPath(), "plan".getBytes(StandardCharsets.UTF_8));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getPath());
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImagePickerActivity.EXTRA_RESULT_SELECTION, paths));
        // The attachment uploads behind a progress dialog; waiting until it closes means the form
        // holds the uploaded URL before submit.
        Screens.waitFor(() -> !((OnlineActApplyActivity) apply).imageProgressDialog.isShowing());

        click(apply.findViewById(R.id.tv_sumbit));
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        // The form's fields are stored under in_ keys, with the attachment as an uploaded URL.
        JsonObject fields = application("2101").getAsJsonObject("fields");
        assertEquals("linxf@portal.example", fields.get("in_email").getAsString());
        assertTrue(fields.toString(), fields.get("in_pics").getAsString().startsWith("http://upload.example/"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyOnlineActListFragment mine = new MyOnlineActListFragment();
        // Marked visible before it is attached, then committed at once with commitNow.
        mine.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        Screens.settle();
        String text = Screens.visibleText(host);
        // The new application shows as pending beside the user's earlier, already approved one.
        assertTrue(text, text.contains("2021海峡科技成果线上对接会\n待审核") && text.contains("生物医药专场线上路演\n审核通过"));
    }

    @Test
    public void loggedOutTheApplyButtonOpensTheLogIn() {
        Screens.logOut();
        Activity detail = start(OnlineActDetailH5Activity.class, "id", "2101");
        click(detail.findViewById(R.id.tv_apply));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBadPhoneOrEmailOrAnEmptyRequiredFieldIsRefusedWithoutARequest() {
        Activity apply = start(OnlineActApplyActivity.class, "id", "2101", "type", 1);
        fill(apply, "姓名", "林晓峰", "手机号码", "1234567", "电子邮箱", "linxf@portal.example");
        // Each case is field, wrong value and expected toast. After each case phone and email are
        // restored, so for example the third case fails only on the empty name, and in the fourth
        // every field is valid and only the missing attachment is refused.
        String[][] cases = {{"手机号码", "1234567", "请输入正确的手机号码"}, {"电子邮箱", "linxf@", "请输入正确的邮箱"},
                {"姓名", "", "请输入姓名"}, {"姓名", "林晓峰", "请上传相关附件图片"}};
        for (String[] wrong : cases) {
            fill(apply, wrong[0], wrong[1]);
            click(apply.findViewById(R.id.tv_sumbit));
            assertEquals(wrong[2], ShadowToast.getTextOfLatestToast());
            fill(apply, "手机号码", "13800000001", "电子邮箱", "linxf@portal.example");
        }
        assertFalse(apply.isFinishing());
        // No application row exists, so none of the refused submits reached the server.
        assertEquals(null, application("2101"));
    }
}

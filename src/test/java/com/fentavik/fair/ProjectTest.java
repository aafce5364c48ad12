/*
 * Walks the fair 101 sign-up through FairDetailActivity to step 2 and checks four cases end to end
 * against the stub server. A project with a picked photo is saved, edited and deleted; a price of
 * only "." is refused; a signed-up result needs an industry; and an expert submits an uploaded
 * face photo. setUp writes a photo file into the app cache, installs it in ImageStore, grants the
 * camera permission and logs in, and tearDown empties fairSignups. stepTwo goes from the detail
 * page through the source choice and next, and pickPhoto goes through the picker that an upload
 * tile opens and hands its result back.
 */
package com.fentavik.fair;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.action.AddProjectActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.stubserver.ImageStore;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectTest {
    private File photo;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        // Writes real bytes at the path that ImageStore lists, so the photo the picker returns
        // exists on disk.
        Files.write(photo.toPath(), "照片".getBytes(StandardCharsets.UTF_8));
        ImageStore.install(new String[] {photo.getPath(), "b1", "相机"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.logIn("13800000001", "abc123", 1);
    }

    @After
    public void tearDown() {
        // Tests read fairSignups at index 0, so any record left behind would be read by the next
        // test.
        JsonArray signups = server.table("fairSignups");
        while (signups.size() > 0) {
            signups.remove(0);
        }
    }

    /** Signs up for fair 101 with projects, from college, up to step 2. */
    private static Activity stepTwo() {
        // Most tests sign up as the college source.
        return stepTwo(R.string.registration_from_college);
    }

    /** Signs up for fair 101 up to step 2, after tapping the tab or source with the text. */
    private static Activity stepTwo(int choice) {
        Intent intent = new Intent().putExtra("com.fentavik.fairId", "101");
        Activity page = Robolectric.buildActivity(FairDetailActivity.class, intent).setup().get();
        Screens.settle();
        Screens.tap(page, page.getString(R.string.fair_detail_sign_up));
        // The registration screen is the activity that the sign-up tap started.
        Activity registration = Screens.follow(page);
        // The choice is a string resource, and its text is what gets tapped, whether a source or a
        // tab such as expert.
        Screens.tap(registration, registration.getString(choice));
        Screens.tap(registration, registration.getString(R.string.registration_next));
        return registration;
    }

    /** Picks the photo in the picker that a tap on the add tile opens. */
    private static void pickPhoto(Activity editor, int panel) {
        // The panel's first child either holds the upload tile itself or is a container whose last
        // child holds it, and the fallback below covers the second layout.
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(panel)).getChildAt(0);
        if (row.findViewById(R.id.iv_upload_image) == null) {
            row = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        }
        row.findViewById(R.id.iv_upload_image).performClick();
        Activity picker = Screens.follow(editor);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_picker_images);
        // The grid fills after the picker opens, so the test waits until the capture tile and at
        // least one photo are present.
        Screens.waitFor(() -> grid.getAdapter().getItemCount() >= 2);
        // Position 0 is the capture tile.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A single pick may already close the picker, so confirm is tapped only while it is still
        // open.
        if (!picker.isFinishing()) {
            picker.findViewById(R.id.tv_picker_confirm).performClick();
        }
        // The picked photo reaches the editor only through the result handed back here.
        Taps.returnResult(editor, picker);
    }

    @Test
    public void aProjectWithAPickedPhotoIsUploadedAddedEditedAndDeleted() throws Exception {
        Activity registration = stepTwo();
        Screens.tap(registration, registration.getString(R.string.add_project));
        Activity editor = Screens.follow(registration);
        assertTrue(editor instanceof AddProjectActivity);
        Taps.type(editor, R.id.et_add_project_name, "智能温室控制系统");
        Screens.tap(editor, "现代农业");
        Screens.tap(editor, "非专利技术");
        Screens.tap(editor, "可以量产");
        Screens.tap(editor, "技术转让");
        Taps.type(editor, R.id.et_change_price_min, "10");
        Taps.type(editor, R.id.et_change_price_max, "50");
        StringBuilder detail = new StringBuilder();
        // Repeats the phrase until the detail has at least 150 characters, which clears the length
        // rule that FairRulesTest shows being refused.
        while (detail.length() < 150) {
            detail.append("温室环境多参数采集与自动调控，");
        }
        Taps.type(editor, R.id.et_project_detail, detail.toString());
        pickPhoto(editor, R.id.ll_upload_picture);
        Screens.tap(editor, editor.getString(R.string.common_save));
        // Saving goes through the photo upload, so the test waits until the editor finishes.
        Screens.waitFor(editor::isFinishing);
        JsonArray projects = server.table("fairUserProjects");
        // The new project is expected as the last row of the table.
        JsonObject project = projects.get(projects.size() - 1).getAsJsonObject();
        assertEquals("智能温室控制系统", project.get("title").getAsString());
        // The tapped patent kind and industry labels are stored as numeric codes, not as text.
        assertEquals(9, project.get("patentType").getAsInt());
        assertEquals(5, project.get("industryType").getAsInt());
        String pic = project.get("pics").getAsJsonArray().get(0).getAsString();
        // The stored picture is the upload URL and not the local file path.
        assertTrue(pic, pic.startsWith("http://upload.example/"));
        // The registration list shows the new project only after the editor's result is handed
        // back.
        Taps.returnResult(registration, editor);
        assertTrue(Screens.visibleText(registration).contains("智能温室控制系统"));

        Screens.tap(registration, registration.getString(R.string.common_edit));
        editor = Screens.follow(registration);
        assertEquals("智能温室控制系统", ((android.widget.EditText) editor.findViewById(R.id.et_add_project_name)).getText().toString());
        // The maximum typed as 50 comes back as "50.0", so the price goes through a floating-point
        // value on its way back to the form.
        assertEquals("50.0", ((android.widget.EditText) editor.findViewById(R.id.et_change_price_max)).getText().toString());
        Taps.type(editor, R.id.et_add_project_name, "智能温室环境控制系统");
        Screens.tap(editor, editor.getString(R.string.common_save));
        // The object fetched before the edit is read again, so the edit must change the existing
        // record in place rather than add a new one.
        assertEquals("智能温室环境控制系统", project.get("title").getAsString());
        Taps.returnResult(registration, editor);
        assertTrue(Screens.visibleText(registration).contains("智能温室环境控制系统"));

        Screens.tap(registration, registration.getString(R.string.common_delete));
        // Delete asks for confirmation first, and the test taps the dialog's right-hand button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        // Runs the work posted to the main looper by the confirmation before the screen settles.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.settle();
        assertFalse(projects.contains(project));
        assertFalse(Screens.visibleText(registration).contains("智能温室环境控制系统"));
    }

    @Test
    public void aPriceThatIsOnlyADecimalPointIsRefused() {
        Activity registration = stepTwo();
        Screens.tap(registration, registration.getString(R.string.add_project));
        Activity editor = Screens.follow(registration);
        Taps.type(editor, R.id.et_add_project_name, "智能温室控制系统");
        Screens.tap(editor, "现代农业");
        Screens.tap(editor, "非专利技术");
        Screens.tap(editor, "可以量产");
        Screens.tap(editor, "技术转让");
        // A minimum price made of only a decimal point is refused with the minimum-price prompt,
        // and the editor stays open.
        Taps.type(editor, R.id.et_change_price_min, ".");
        Taps.type(editor, R.id.et_change_price_max, "50");
        Screens.tap(editor, editor.getString(R.string.common_save));
        assertEquals(editor.getString(R.string.please_input_min_price), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aResultSignedUpWithNeedsAnIndustryAndIsStoredWithIt() {
        Activity registration = stepTwo();
        Screens.tap(registration, registration.getString(R.string.common_submit));
        // Submitting with no record picked gets please_select_project.
        assertEquals(registration.getString(R.string.please_select_project), ShadowToast.getTextOfLatestToast());

        Screens.tap(registration, "高效光伏组件封装技术");
        Screens.tap(registration, registration.getString(R.string.common_submit));
        // A picked result without an industry gets please_select_project_type.
        assertEquals(registration.getString(R.string.please_select_project_type), ShadowToast.getTextOfLatestToast());

        Screens.tap(registration, "新材料");
        Screens.tap(registration, registration.getString(R.string.common_submit));
        assertTrue(Screens.visibleText(registration).contains(registration.getString(R.string.registration_done)));
        JsonObject signup = server.table("fairSignups").get(0).getAsJsonObject();
        // idTypes pairs the picked result with the picked industry in one underscore-joined
        // string.
        assertEquals("801_3", signup.get("idTypes").getAsString());
        assertEquals(2, signup.get("source").getAsInt());
    }

    @Test
    public void anExpertSignsUpWithAnUploadedFacePhoto() {
        Activity registration = stepTwo(R.string.registration_action_expert);
        Screens.tap(registration, registration.getString(R.string.common_submit));
        // Submitting as an expert with no face photo is refused with qiniu_is_empty.
        assertEquals(registration.getString(R.string.qiniu_is_empty), ShadowToast.getTextOfLatestToast());

        Taps.type(registration, R.id.et_regist_action_work, "农业机械");
        Taps.type(registration, R.id.et_regist_action_expert_introduction, "从事丘陵山地农机研究二十年。");
        // The face photo panel uses the same upload tile and picker as the project editor.
        pickPhoto(registration, R.id.ll_upload_face_photo);
        Screens.tap(registration, registration.getString(R.string.common_submit));
        // Submitting uploads the photo first, so the test waits for the done text.
        Screens.waitFor(() -> Screens.visibleText(registration).contains(registration.getString(R.string.registration_done)));
        JsonObject signup = server.table("fairSignups").get(0).getAsJsonObject();
        assertEquals(3, signup.get("signType").getAsInt());
        assertEquals("农业机械", signup.get("subject").getAsString());
        // The stored face photo is an upload URL whose path carries the kind and the user id.
        assertTrue(signup.get("facePhoto").getAsString().startsWith("http://upload.example/facePhoto/u1001/"));
    }
}

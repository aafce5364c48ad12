/*
 * Drives the session-creation form end to end against the stub server. In the first test, a
 * logged-in user picks a cover through the image picker, fills the theme, times, type and intro,
 * and confirms. The test then checks the stored record, the started screen and the new row under
 * "mine", and edits the title. The second test feeds the form bad input one field at a time and
 * reads the toast each check shows. pickTime and pickType read ShadowDialog.getLatestDialog, so
 * each must act right after the click that opens its dialog, with no other dialog shown in
 * between.
 */
package com.fentavik.video;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.stubserver.Screens;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.google.gson.JsonObject;
import com.norrotia.imagepicker.ImagePickerActivity;
import com.velmetia.multivideo.activity.CreateMultiVideoActivity;
import com.velmetia.multivideo.activity.MultiVideoActivity;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a session: the form's checks, the cover upload, the new session under "mine", and its
 * edit.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateMultiVideoTest extends VideoTestBase {
    /**
     * Shared by the new session and the edit intent, so it must stay at or above the form's
     * 30-character minimum for the intro; the refusal test trips that check only with its own
     * short text.
     */
    private static final String INTRO = "面向海洋装备企业介绍水下机器人导航定位技术成果，在线交流技术参数、转化方式与合作条件。";

    /**
     * Replaces the field's whole text; passing an empty string clears a value the edit form came
     * prefilled with.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks the time on the form's date picker: year, month, day, hour, minute. */
    private static void pickTime(Activity screen, int field, int... time) {
        // The click opens the picker, which is then taken as the latest dialog; time must hold at
        // least five values in the wheel order below, or the loop throws
        // ArrayIndexOutOfBoundsException.
        click(screen, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Values go on the wheels as shown to the user, e.g. 2027, 12, 1, 9, 0 is stored as begin
        // time "2027-12-01 09:00".
        int[] wheels = {R.id.np_year, R.id.np_month, R.id.np_day, R.id.np_hour, R.id.np_minute};
        for (int i = 0; i < wheels.length; i++) {
            ((NumberPicker) picker.findViewById(wheels[i])).setValue(time[i]);
        }
        // The select button applies the wheel values to the field that was clicked.
        picker.findViewById(R.id.tv_picker_select).performClick();
    }

    private static void pickType(Activity screen, int position) {
        click(screen, R.id.tv_contact_type);
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_list);
        // Clicks the row at position in the type list dialog; position 1 is stored by the server
        // as dockType "2".
        types.performItemClick(null, position, position);
    }

    /** The row of the list that shows the title. */
    private static View row(RecyclerView list, String title) {
        // Scans only the rows the RecyclerView has laid out, which is why the base config asks for
        // a tall screen; a title further down would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = (TextView) list.getChildAt(i).findViewById(R.id.tv_video_item_title);
            // contentEquals compares with any CharSequence, so a styled text matches too; rows
            // without a title view are skipped.
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return list.getChildAt(i);
            }
        }
        // Fails with the missing title instead of returning null to the caller.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aSessionIsCreatedWithItsCoverFoundUnderMineAndEdited() throws Exception {
        // The later lookups by userId u1001 assume this account.
        Screens.logIn("13800000001", "abc123", 1);
        // Both permissions are granted before the cover click, so the click leads straight to the
        // picker that the next lines expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity create = open(CreateMultiVideoActivity.class, new Intent());
        click(create, R.id.ll_pic_pick);
        // Kept so that the picker's result can be routed back to the same request.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        // Gives the form a real image file to upload; the relative path resolves against the
        // directory the tests run in.
        Files.copy(Paths.get("src/main/res/drawable/ic_no_data.png"), cover.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(cover.getPath());
        // The picker's result is a list of file paths under its selection extra, here with one
        // entry.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImagePickerActivity.EXTRA_RESULT_SELECTION, paths));
        // Waits until the cover image view turns visible, the sign that the picked file was taken
        // in, before filling the rest.
        Screens.waitFor(() -> create.findViewById(R.id.iv_multi_video_img).getVisibility() == View.VISIBLE);

        type(create, R.id.et_multi_video_theme, "水下机器人导航技术对接");
        pickTime(create, R.id.tv_start_time, 2027, 12, 1, 9, 0);
        // Same day, two and a half hours after the start, so the end-after-start check passes.
        pickTime(create, R.id.tv_end_time, 2027, 12, 1, 11, 30);
        pickType(create, 1);
        type(create, R.id.tv_contact_intro, INTRO);
        click(create, R.id.tv_create);
        // A create asks for confirmation first; only the dialog's confirm button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle();
        assertTrue(create.isFinishing());
        // Index 1 is the second of this user's sessions, the first being the one already in the
        // stub data.
        JsonObject dock = server.findAll("videoDocks", "userId", "u1001").get(1);
        // The form then starts a screen with the new dockId in the same int extra the detail
        // screens read.
        assertEquals(dock.get("dockId").getAsInt(), shadowOf(create).getNextStartedActivity().getIntExtra("com.fentavik.int", 0));
        assertEquals("2027-12-01 09:00", dock.get("dockBeginTime").getAsString());
        assertEquals("2", dock.get("dockType").getAsString());
        // The stored image is an upload URL, not the local path, which shows the cover went
        // through the upload; the failure message prints the value.
        assertTrue(dock.get("dockImg").getAsString(), dock.get("dockImg").getAsString().startsWith("http://upload.example/"));

        // A new list screen is opened, so it loads the user's sessions from the server.
        Activity mine = open(MultiVideoActivity.class, new Intent());
        click(mine, R.id.rl_multi_video_mine);
        // The new session's row shows its title, type name, begin time, owner, the pending-review
        // state and the edit action.
        assertTrue(Screens.visibleText(mine).contains("水下机器人导航技术对接\n产学研合作\n2027-12-01 09:00\n林晓峰\n待审核\n编辑"));
        // The pager's page holds a refreshable wrapper; the RecyclerView with the rows is taken
        // from inside it.
        RecyclerView created = ((MyRefreshRecyclerView) mine.findViewById(R.id.vp_my_multi_video).findViewById(R.id.rv_recyclerview)).getAnimRFRecyclerView();
        row(created, "水下机器人导航技术对接").findViewById(R.id.tv_video_item_edit).performClick();
        // The editor is started for a result so the list can refresh once the editor reports back.
        ShadowActivity.IntentForResult edit = shadowOf(mine).getNextStartedActivityForResult();
        // Built from the same intent, so the editor opens with the session prefilled.
        Activity editor = open(CreateMultiVideoActivity.class, edit.intent);
        assertEquals("水下机器人导航技术对接", ((EditText) editor.findViewById(R.id.et_multi_video_theme)).getText().toString());
        type(editor, R.id.et_multi_video_theme, "水下机器人导航定位技术对接");
        click(editor, R.id.tv_create);
        // An edit saves on the click alone and reports with a toast, without the confirm dialog a
        // create shows.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // dock is the object held in the server's table, so it already reflects the edit without a
        // new lookup.
        assertEquals("水下机器人导航定位技术对接", dock.get("dockTitle").getAsString());
        // Robolectric does not route results between screens, so the editor's result is handed to
        // the list by hand.
        shadowOf(mine).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Screens.settle();
        assertTrue(Screens.visibleText(mine).contains("水下机器人导航定位技术对接\n产学研合作"));
    }

    /** The edit of a session as "mine" opens it. */
    private static Intent editIntent(int dockId, String beginTime) {
        MultiVideoInfo info = new MultiVideoInfo();
        info.dockId = dockId;
        info.dockTitle = "已有的视频对接";
        info.dockImg = "http://upload.example/image/video/cover.jpg";
        info.dockBeginTime = beginTime;
        info.dockEndTime = "2027-12-01 11:00";
        info.dockType = 1;
        info.dockTypeDesc = "成果转化";
        info.dockContent = INTRO;
        return new Intent().putExtra("com.fentavik.object", info);
    }

    @Test
    public void theFormRefusesMissingOrWrongFieldsWithItsOwnMessages() {
        Screens.logIn("13800000001", "abc123", 1);
        Activity create = open(CreateMultiVideoActivity.class, new Intent());
        // An empty new form is refused on its cover first.
        click(create, R.id.tv_create);
        assertEquals("请上传封面图片", ShadowToast.getTextOfLatestToast());

        // The edit intent already holds a cover, so the remaining checks can be reached one at a
        // time.
        Activity edit = open(CreateMultiVideoActivity.class, editIntent(2, "2027-12-01 09:00"));
        type(edit, R.id.et_multi_video_theme, "");
        click(edit, R.id.tv_create);
        assertEquals("请输入对接主题", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_multi_video_theme, "智慧农业物联网产学研合作洽谈");
        // An end at 08:00 lies before the 09:00 begin, so the order check fails.
        pickTime(edit, R.id.tv_end_time, 2027, 12, 1, 8, 0);
        click(edit, R.id.tv_create);
        assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
        // 10:00 is after 09:00 again, which leaves the four-character intro below the 30-character
        // minimum as the next failure.
        pickTime(edit, R.id.tv_end_time, 2027, 12, 1, 10, 0);
        type(edit, R.id.tv_contact_intro, "介绍太短");
        click(edit, R.id.tv_create);
        assertEquals("对接简介不能少于30个字", ShadowToast.getTextOfLatestToast());

        // Session 1 is another user's, so the save is refused and the server keeps record 1's
        // title.
        Activity other = open(CreateMultiVideoActivity.class, editIntent(1, "2027-12-01 09:00"));
        click(other, R.id.tv_create);
        assertEquals("只能修改自己发起的视频对接", ShadowToast.getTextOfLatestToast());
        assertEquals("新型锂电池正极材料技术对接会", server.find("videoDocks", "dockId", "1").get("dockTitle").getAsString());
    }
}

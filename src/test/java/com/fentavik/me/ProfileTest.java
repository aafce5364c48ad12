/*
 * Robolectric tests drive the profile and profession screens against a stub server as the third
 * seed user, then reopen the screens to check that saved values come back. setUp starts the
 * server, keeps live references to that user's users and profiles records, deep-copies both, and
 * logs in. tearDown writes the copies back into those same objects so the next test sees seed
 * data. Tests edit the live records to set up a case, or read them to see what a save sent. The
 * helpers open the profile, press the title-bar save, or drag a picker wheel, and each idles or
 * settles afterwards.
 */
package com.fentavik.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentavik.R;
import com.fentavik.activity.baseinfo.BaseInfoActivity;
import com.fentavik.activity.baseinfo.ProfessionActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ScreenUtils;
import com.google.gson.JsonObject;
import com.norrotia.imagepicker.ImagePickerActivity;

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
import java.util.ArrayList;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile (name, city, avatar) and the profession screen, saved on the server and shown again
 * on reopening. The tests change the third seed user and put his records back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StubServer server;
    /**
     * Same object the server reads and writes, so edits here change what the screens load, and
     * saves show up here without another request.
     */
    private JsonObject user;
    private JsonObject profile;
    /**
     * Deep copies taken before any test runs, read only by tearDown.
     */
    private JsonObject savedUser;
    private JsonObject savedProfile;

    @Before
    public void setUp() {
        server = StubServer.start();
        user = server.find("users", "userId", "u1003");
        profile = server.find("profiles", "userId", "u1003");
        // A deep copy is needed because user is the live record; a plain reference would change
        // along with it.
        savedUser = user.deepCopy();
        savedProfile = profile.deepCopy();
        Screens.logIn("13700000003", "start789", 1);
    }

    @After
    public void tearDown() {
        restore(user, savedUser);
        restore(profile, savedProfile);
    }

    /**
     * Empties the record in place and refills it from the copy instead of swapping objects, so
     * anything else holding this JsonObject sees the seed values again; keys a test added, such as
     * a new facePhoto, are dropped as well.
     */
    static void restore(JsonObject record, JsonObject saved) {
        // The key set is copied to a list first, since removing keys while iterating the live key
        // set would throw ConcurrentModificationException.
        for (String key : new ArrayList<>(record.keySet())) {
            record.remove(key);
        }
        for (Map.Entry<String, com.google.gson.JsonElement> entry : saved.entrySet()) {
            record.add(entry.getKey(), entry.getValue());
        }
    }

    private static BaseInfoActivity openProfile() {
        // setup() runs create, start and resume; settle then lets the screen's load request finish
        // before the caller reads text.
        BaseInfoActivity screen = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        Screens.settle();
        return screen;
    }

    private static void save(Activity screen) {
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        Screens.settle();
    }

    /** Drags the wheel by whole rows; a positive count moves to earlier rows. */
    private static void drag(View wheel, int rows) {
        // Each wheel row is taken as 40dp; for example, one row at density 1 moves the finger from
        // y=100 to y=140, a downward drag.
        float distance = rows * ScreenUtils.dpToPx(wheel.getContext(), 40);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100 + distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100 + distance, 0));
        // Idling runs whatever the wheel posted in response to the gesture, so the new row is
        // selected before the caller confirms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileShowsTheUserAndSavesTheNewNameAndCity() {
        BaseInfoActivity screen = openProfile();
        String text = Screens.visibleText(screen);
        assertTrue(text, text.contains("黄丽娟") && text.contains("女") && text.contains("福建省 泉州市 丰泽区")
                && text.contains("13700000003"));

        screen.findViewById(R.id.ll_base_info_showname).performClick();
        // Idling first makes sure anything the click posted has run before the latest dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_text_content)).setText("黄丽华");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_input_text_confirm).performClick();

        // The picker opens on the saved address; one row up on the city wheel is 厦门市, whose
        // first district the county wheel then shows.
        screen.findViewById(R.id.ll_base_info_address).performClick();
        // The address picker is a PopupWindow, read from the application shadow rather than from
        // the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        drag(popup.getContentView().findViewById(R.id.city), 1);
        // Confirming only fills the screen's address; nothing reaches the server until save()
        // below.
        popup.getContentView().findViewById(R.id.confirm).performClick();
        save(screen);
        assertEquals(screen.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
        // The session copy of the name is updated by the save, not only the server record.
        assertEquals("黄丽华", LoginSession.getShowName());

        // A new activity loads from the server, so this proves the values were stored and not just
        // kept in the old screen's views.
        text = Screens.visibleText(openProfile());
        assertTrue(text, text.contains("黄丽华") && text.contains("福建省 厦门市 思明区"));
    }

    @Test
    public void pickedAvatarIsUploadedAndItsUrlSaved() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        // Four known bytes, compared byte for byte with what the uploaded URL serves at the end.
        Files.write(photo.toPath(), "face".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseInfoActivity screen = openProfile();
        screen.findViewById(R.id.iv_upload_image).performClick();
        // The avatar click starts the picker for a result; this call also removes that intent from
        // the queue.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());

        Intent result = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        result.putStringArrayListExtra(ImagePickerActivity.EXTRA_RESULT_SELECTION, paths);
        // Feeds the picked path straight into the screen's result handling, as if the picker had
        // returned it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        save(screen);
        // The upload is asynchronous, so this polls until the live record's facePhoto becomes an
        // http URL instead of the old value.
        Screens.waitFor(() -> user.get("facePhoto").getAsString().startsWith("http"));
        String url = user.get("facePhoto").getAsString();
        assertTrue(url, url.startsWith("http://upload.example/facePhoto/u1003/"));
        assertEquals(url, LoginSession.getFacePhoto());
        // Fetching the saved URL must return the photo's bytes, showing the upload carried the
        // file contents and not just a name.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), response.body().bytes());
        }
    }

    @Test
    public void aProfileWithoutAnAddressIsRefused() {
        // All three address parts are blanked on the live record before opening, so the screen
        // loads a profile with no address and save is refused with the address tip.
        user.addProperty("province", "");
        user.addProperty("city", "");
        user.addProperty("area", "");
        save(openProfile());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_select_address_tip),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void professionOpensFromTheProfileAndSavesThePickedEducationAndTitle() {
        // The helper returns the same profile activity so follow can pick up the profession screen
        // it started.
        Activity screen = Screens.follow(clickVocationalAbility(openProfile()));
        assertTrue(screen instanceof ProfessionActivity);
        String text = Screens.visibleText(screen);
        assertTrue(text, text.contains("博士") && text.contains("福建农林大学") && text.contains("研究员"));

        screen.findViewById(R.id.ll_profession_highest_education).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_list);
        // Picks list position 2 (id 2); the profile then stores education 3, and reopening shows a
        // different degree label than before.
        options.performItemClick(null, 2, 2);
        screen.findViewById(R.id.ll_profession_job_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_text_content)).setText("副研究员");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_input_text_confirm).performClick();
        save(screen);
        assertEquals(screen.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(3, profile.get("education").getAsInt());

        // Opened directly rather than from the profile, so the shown values come only from what
        // the server stored.
        Activity reopened = Robolectric.buildActivity(ProfessionActivity.class).setup().get();
        Screens.settle();
        text = Screens.visibleText(reopened);
        assertTrue(text, text.contains("硕士") && text.contains("副研究员"));
    }

    private static Activity clickVocationalAbility(Activity profile) {
        profile.findViewById(R.id.ll_base_info_vocational_ability).performClick();
        return profile;
    }
}

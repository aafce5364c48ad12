/*
 * Checks the splash start-up path against the stub server: permissions, a version lookup in the
 * server's version table, an optional or forced update prompt, and then a one-second wait. After
 * the wait, start-up moves to the guide on a first run or to the main screen on later runs. setUp
 * grants the splash permissions and resets the stored first-run flag, permission flag and version
 * code. tearDown refills the version table from the copy taken in setUp, because serveVersion adds
 * rows to that shared table. startSplash builds the splash and settles, and each test advances
 * time with Screens.wait before following the next screen.
 */
package com.fentavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.session.AppPreferences;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: splash, version check, guide on the first run, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;
    /**
     * Deep copy of the version table taken before any test adds rows, used by tearDown to restore
     * it.
     */
    private JsonArray versions;

    @Before
    public void setUp() {
        server = StubServer.start();
        // The copy must be deep so rows added to the shared table later cannot reach it.
        versions = server.table("version").deepCopy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivity.requiredPermissions);
        // With the first-run flag cleared, every test starts as a first run, so the screen after
        // the splash is the guide unless the test skips it first.
        AppPreferences.setHasOpen(false);
        AppPreferences.setPermission(false);
        // Resetting the stored version code keeps a version skipped in one test from suppressing
        // the prompt in another.
        AppPreferences.setVersionCode(0);
    }

    @After
    public void tearDown() {
        JsonArray table = server.table("version");
        while (table.size() > 0) {
            table.remove(0);
        }
        table.addAll(versions);
    }

    private Activity startSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.settle();
        return splash;
    }

    /**
     * Appends one version row; strongUp 1 gives the forced, non-cancelable prompt seen in
     * aForcedUpdateCannotBeSkipped, and 0 an optional one that can be skipped.
     */
    private void serveVersion(int versionCode, int strongUp) {
        JsonObject version = new JsonObject();
        version.addProperty("versionName", "2.0");
        version.addProperty("versionCode", versionCode);
        version.addProperty("downloadUrl", "http://www.portal.example/download/haixia.apk");
        version.addProperty("updateContent", "新增视频对接");
        version.addProperty("strongUp", strongUp);
        server.table("version").add(version);
    }

    @Test
    public void firstRunShowsGuideThenMainAndLaterRunsGoStraightToMain() {
        Activity splash = startSplash();
        // Nothing is started before the one-second wait, so the splash stays up at least that
        // long.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Screens.wait(Duration.ofSeconds(1));
        Activity guide = Screens.follow(splash);
        assertTrue(guide instanceof GuidePageActivity);

        guide.findViewById(R.id.tv_guide_page_skip).performClick();
        Activity main = Screens.follow(guide);
        assertTrue(main instanceof MainActivity);
        // Skipping the guide sets the first-run flag, which is why the second start below goes
        // straight to the main screen.
        assertTrue(AppPreferences.isHasOpen());

        splash = startSplash();
        Screens.wait(Duration.ofSeconds(1));
        assertTrue(Screens.follow(splash) instanceof MainActivity);
    }

    @Test
    public void missingPermissionsAreAskedForBeforeTheVersionCheck() {
        // Denying replaces the grant made in setUp, so the splash finds its permissions missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(SplashActivity.requiredPermissions);
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.settle();
        SplashActivity splash = controller.get();
        // All three required permissions are requested in a single request.
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // Pops whatever the splash had started so far, so the peek below only sees a start made
        // during the wait.
        shadowOf(splash).getNextStartedActivity();
        Screens.wait(Duration.ofSeconds(1));
        // With the permissions still denied, the splash does not move on even after the wait.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivity.requiredPermissions);
        // Request code 1 with three results of 0, which is PackageManager.PERMISSION_GRANTED,
        // reports all three permissions as granted.
        splash.onRequestPermissionsResult(1, SplashActivity.requiredPermissions, new int[]{0, 0, 0});
        // The pause and resume cycle follows the grant, as it does when the system permission
        // dialog closes, before time is advanced.
        controller.pause().resume();
        Screens.settle();
        Screens.wait(Duration.ofSeconds(1));
        assertTrue(Screens.follow(splash) instanceof GuidePageActivity);
    }

    @Test
    public void aFailedVersionCheckStillGoesOn() {
        // The version request is made to fail by setting the http.proxyPort system property to 1;
        // the old value is restored in finally so later tests reach the stub server again.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            Activity splash = startSplash();
            // The failed check shows the default error toast, and start-up still continues to the
            // guide.
            assertEquals(splash.getString(R.string.exception_default), ShadowToast.getTextOfLatestToast());
            Screens.wait(Duration.ofSeconds(1));
            assertTrue(Screens.follow(splash) instanceof GuidePageActivity);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void skippingAnOptionalUpdateStoresItsVersionAndGoesOn() {
        // Version code 2 with strongUp 0 is an optional update above the stored code 0, so a
        // prompt showing the server's update text appears.
        serveVersion(2, 0);
        Activity splash = startSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新增视频对接", ((TextView) dialog.findViewById(R.id.tv_prompt_content)).getText().toString());

        // The left button skips the update, and the skipped version code 2 is stored.
        dialog.findViewById(R.id.tv_prompt_left).performClick();
        assertEquals(2, AppPreferences.getVersionCode());
        Screens.wait(Duration.ofSeconds(1));
        assertTrue(Screens.follow(splash) instanceof GuidePageActivity);

        // The skipped version is not offered again.
        splash = startSplash();
        assertFalse(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        Screens.wait(Duration.ofSeconds(1));
        assertTrue(Screens.follow(splash) instanceof GuidePageActivity);
    }

    @Test
    public void aForcedUpdateCannotBeSkipped() {
        // strongUp 1 marks version 3 as a forced update.
        serveVersion(3, 1);
        Activity splash = startSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A forced prompt cannot be dismissed by cancel, and it shows the fixed version_tip text
        // instead of the server's update notes.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(splash.getString(R.string.version_tip),
                ((TextView) dialog.findViewById(R.id.tv_prompt_content)).getText().toString());
        Screens.wait(Duration.ofSeconds(1));
        // While a forced update is pending, the splash never moves on, even after the wait.
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}

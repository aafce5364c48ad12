/*
 * Drives the main screen's tab bar against the stub server, with each test starting logged out.
 * openTab builds a fresh MainActivity, settles, clicks the given tab and settles again. The tests
 * then check which pager page and tab view are selected. They also check that the Me tab's name
 * field sends a logged-out user to log in, and that after a login the tab shows the user's name
 * and its settings entry opens the settings screen.
 */
package com.fentavik.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.activity.setting.SettingActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs and the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before each test, so every test starts against the stub server with no logged-in
     * session.
     */
    @Before
    public void setUp() {
        StubServer.start();
        Screens.logOut();
    }

    /**
     * Each call builds a new activity, so a session created after one call only shows on the
     * screen returned by a later call.
     */
    private static MainActivity openTab(int tabId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        main.findViewById(tabId).performClick();
        Screens.settle();
        return main;
    }

    @Test
    public void aTabClickShowsItsPage() {
        MainActivity main = openTab(R.id.tv_main_tab_my);
        // The pager's current page must equal the Me tab's index constant once its tab view is
        // clicked.
        assertEquals(MainActivity.TAB_MY, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_main_tab_my).isSelected());
        // Selection moves from the home tab to the Me tab rather than being added to it.
        assertFalse(main.findViewById(R.id.tv_main_tab_home).isSelected());
    }

    @Test
    public void meTabAsksToLogInThenShowsTheUserAndOpensItsEntries() {
        MainActivity main = openTab(R.id.tv_main_tab_my);
        main.findViewById(R.id.tv_my_fragment_showname).performClick();
        // While logged out, tapping the name field starts LoginActivity; only the started intent
        // is checked and the login screen itself is not run.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The login runs on its own screen, so the Me tab is reopened on a new activity to pick up
        // the stored session.
        Screens.logIn("13800000001", "abc123", 1);
        main = openTab(R.id.tv_main_tab_my);
        assertTrue(Screens.visibleText(main).contains("林晓峰\n"));
        main.findViewById(R.id.ll_my_fragment_setting).performClick();
        // Screens.follow returns the activity started from main by the settings entry, which must
        // be the settings screen.
        Activity setting = Screens.follow(main);
        assertTrue(setting instanceof SettingActivity);
    }
}

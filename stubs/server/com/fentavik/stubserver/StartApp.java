/*
 * The app's start under Robolectric with the server stand-in: launches SplashActivity from the
 * manifest, goes on to the main screen and prints each screen reached with its visible text.
 * Run it with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.fentavik.stubserver;

import android.app.Activity;

import com.fentavik.R;
import com.fentavik.activity.GuidePageActivity;
import com.fentavik.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivity.requiredPermissions);

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.settle();
        Screens.print(screen);
        Screens.wait(Duration.ofSeconds(1));
        screen = Screens.follow(screen);
        Screens.print(screen);
        if (screen instanceof GuidePageActivity) {
            screen.findViewById(R.id.tv_guide_page_skip).performClick();
            screen = Screens.follow(screen);
            Screens.print(screen);
        }
    }
}

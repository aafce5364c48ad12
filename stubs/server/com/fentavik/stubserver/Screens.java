/*
 * Drives the app's screens under Robolectric for the start command and the tests: lets the
 * background requests to the server stand-in finish, follows the screen an activity starts,
 * reads a screen's visible text and taps a shown text.
 */
package com.fentavik.stubserver;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.dialog.SelectDialog;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.XThread;
import com.fentavik.utils.ClickGuard;
import com.fentavik.utils.LoginSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Screens {

    /**
     * Runs the main thread's work until no request thread is left and nothing is due, so every
     * reply has reached its screen.
     */
    public static void settle() {
        runStartedServices();
        int quietRounds = 0;
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (requestsRunning()) {
                quietRounds = 0;
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            } else if (++quietRounds == 3) {
                return;
            }
        }
        throw new IllegalStateException("requests still running");
    }

    /** Lets the given time pass on the main thread's clock, then settles. */
    public static void wait(Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
    }

    /**
     * Lets the app's own threads and the main thread's clock run until the condition holds, for
     * work that is no request to the server stand-in (databases, files, uploads).
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            wait(Duration.ofMillis(10));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("still not done after 5 s");
        }
    }

    /**
     * Runs the intent services the app started (MyApplication starts InitializeService), as the
     * system would; Robolectric only records the start.
     */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean requestsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof XThread && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the screen that the activity started last, as the system would, or returns null
     * when it started none.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity next = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of every shown text view of the screen, one per line. */
    public static String visibleText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    /** The text of every shown text view from the view down, one per line. */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            if (value != null && value.toString().trim().length() > 0) {
                text.append(value.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** The shown text view whose trimmed text is the text, searched from the view down, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps what a user sees: the nearest view taking clicks around the shown text, far enough from
     * the last tap for the click guard; then settles.
     */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + visibleText(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        allowClicks();
        view.performClick();
        settle();
    }

    /**
     * Logs in through LoginActivity as a user would: mobile, password, user type (1 or 2), then
     * the log-in button. Returns the log-in screen, finished when the log-in succeeded.
     */
    public static Activity logIn(String mobile, String password, int userType) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.tv_user_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelectDialog dialog = (SelectDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lv_select_list);
        list.performItemClick(null, userType - 1, userType - 1);
        login.findViewById(R.id.bt_login_submit).performClick();
        settle();
        return login;
    }

    /** Forgets the logged-in user, as the log-out of the settings screen does. */
    public static void logOut() {
        AppPreferences.clearUserInfo();
        LoginSession.setLoginInfo(null);
        settle();
    }

    /**
     * Forgets ClickGuard's last accepted click, so the next guarded click counts: a user's clicks
     * are seconds apart, a test's only milliseconds, and the guard's time outlives a test.
     */
    public static void allowClicks() {
        try {
            Field last = ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the screen's name and its visible text. */
    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println(visibleText(activity));
    }
}

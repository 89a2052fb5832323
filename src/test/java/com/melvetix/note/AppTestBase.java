/*
 * Gives every screen test class one NoteServer for the class's lifetime, plus helpers that drive
 * the app as a user would. A test starts an activity with start, then polls with waitFor while
 * requests answer off the main thread. When the app starts another activity, follow or nextStarted
 * takes that intent from Robolectric's queue. Per-test hooks clear NetService's static service
 * before each test and idle the main looper after it.
 */
package com.melvetix.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.melvetix.note.mvpandrequest.NetService;
import com.melvetix.note.ui.LoginCodeActivity;
import com.melvetix.note.utils.PsqSavePreference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.server.NoteServer;

import static org.junit.Assert.assertTrue;

/**
 * Shared set-up of the screen tests: the stand-in server of stubs/ for each test class, the app pointed
 * at it, and the steps a user takes between screens (Robolectric records a started activity; the
 * test starts it as the system would).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static NoteServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets each test class's server take a free port; its baseUrl is published through
        // the note.base_url property, which other tests overwrite and restore.
        server = new NoteServer(0);
        server.start();
        System.setProperty("note.base_url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** NetService keeps its service, whose interceptor re-inits the prefs with an old test's context. */
    @Before
    public void freshNetService() throws ReflectiveOperationException {
        // If the field is renamed, getDeclaredField throws NoSuchFieldException and every test
        // fails in set-up.
        Field service = NetService.class.getDeclaredField("dataRequest");
        service.setAccessible(true);
        service.set(null, null);
    }

    /** Lets ButterKnife's click debouncer re-arm, so the next test's clicks are not swallowed. */
    @After
    public void idleAfter() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds: requests answer from worker threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Each round idles the looper so posted callbacks run, checks the condition, then sleeps
        // 20 ms; a condition that never holds fails the assert after about 15 seconds instead of
        // hanging.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> clazz, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() takes the activity through creation to resumed and visible, so its views can be
        // clicked at once.
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** Takes the activity that the app started last and starts it, as the system would. */
    protected static <T extends Activity> T follow(Class<T> clazz) {
        Intent intent = nextStarted(clazz);
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** The next intent the app starts that opens clazz (earlier ones are skipped); waits for answers. */
    protected static Intent nextStarted(Class<?> clazz) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            // getNextStartedActivity removes each intent as it returns it, so the non-matching
            // intents skipped here cannot be found by a later call.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(clazz.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static void clearStarted() {
        // Draining the queue means a later nextStarted sees only activities started after this
        // point.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Signs in through LoginCodeActivity with the code the stand-in SMS service made. */
    protected static LoginCodeActivity signIn(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", mobile);
        LoginCodeActivity activity = start(LoginCodeActivity.class, bundle);
        activity.presenter.getCaptcha(mobile, 8);
        // Polls the server until it holds a code for this number, then types that code and clicks
        // login; sign-in counts as finished once a non-empty token is saved.
        waitFor(() -> server.captchaFor(mobile) != null);
        ((EditText) activity.findViewById(R.id.edt_code)).setText(server.captchaFor(mobile));
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(() -> !PsqSavePreference.getString("token").isEmpty());
        return activity;
    }
}

/*
 * Shared base of the screen tests. Its static helpers open screens, type, click and read the next
 * started intent, so each test drives the real activities end to end. Screens do not start one
 * another here, so a test opens the next screen itself from the intent the previous one started.
 * click always idles the main looper afterwards, so any task the click started has delivered its
 * answer before the test checks toasts or intents.
 */
package com.cyviro.boes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.cyviro.boes.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app's screens under Robolectric against the stand-in server, started once per run.
 * AsyncTasks run on the test's thread, so an answer is in once the main looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible, so onCreate has wired the buttons before
        // the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent nextStarted(Activity activity) {
        // Takes the next recorded started intent off the queue; a second call returns the one
        // after it, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the launcher screen as the stand-in's carrier user. */
    static LoginActivity signIn(String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.email, "carrier@example.com");
        type(login, R.id.password, password);
        click(login, R.id.loginBtn);
        return login;
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Internet_Check report no connection, so later clicks start
        // NoInternetActivity instead of calling the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }
}

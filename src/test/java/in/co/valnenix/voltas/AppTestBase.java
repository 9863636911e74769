package in.co.valnenix.voltas;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import in.co.valnenix.voltas.Login.LoginScreen;
import portal.PortalServer;

/**
 * Starts the server replacement for each test, points the app at it, and drives the app from LoginScreen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected PortalServer server;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps its roots in a static cache; each test has new temporary folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = PortalServer.start();
        server.pointApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (Volley answers, AsyncTask results) until the condition holds, at most 15 s. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish for a while (for checks that something does not happen). */
    protected static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static LoginScreen openLogin() {
        return Robolectric.buildActivity(LoginScreen.class).setup().get();
    }

    /** Types the id and password into LoginScreen and taps login; returns the screen. */
    protected static LoginScreen typeLogin(String empId, String password) {
        LoginScreen login = openLogin();
        ((EditText) login.findViewById(R.id.login_emp_id_edittext)).setText(empId);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Logs in through LoginScreen and opens the home screen it starts. */
    protected static BlankActivity loginAs(String empId, String password) {
        LoginScreen login = typeLogin(empId, password);
        idleUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return startNext(login, BlankActivity.class);
    }

    /** Launches the activity that {@code from} started last, checking its class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps a view of the host's Drawer (or any view) and launches the screen it starts. */
    protected static <T extends Activity> T tapAndOpen(Activity host, int viewId, Class<T> expected) {
        View view = host.findViewById(viewId);
        assertNotNull("no view " + viewId, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return startNext(host, expected);
    }
}

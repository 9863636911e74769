package in.co.valnenix.voltas;

import android.app.Activity;
import android.content.Intent;

import in.co.valnenix.voltas.Login.LoginScreen;

/**
 * Screen inactivity: a screen coming back after more than half an hour away asks for the login again.
 */
public class ScreenOffImplementation {

    static final long INACTIVE_LIMIT_MS = 30 * 60 * 1000L;
    private static long lastActive = System.currentTimeMillis();

    public void ScreenOn() {
        lastActive = System.currentTimeMillis();
    }

    public void ScreenOff(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastActive > INACTIVE_LIMIT_MS) {
            activity.startActivity(new Intent(activity, LoginScreen.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        lastActive = now;
    }
}

/*
 * Lets a click through to onOneClick only when at least 10 seconds have passed since the last
 * accepted click; the first click always passes. lastClickMs is static, so the window is shared by
 * every instance: an accepted click on one button blocks all others for 10 seconds.
 */
package in.co.valnenix.voltas.SalesPackage;

import android.util.Log;
import android.view.View;

public abstract class SafeOnClickListener implements View.OnClickListener {

    private static final long TOO_SOON_DURATION_MS = 10000; // 10 seconds
    private static final String TAG = "SafeOnClickListener";
    private static long lastClickMs;

    @Override
    public final void onClick(View v) {
        long currentUptimeMillis = System.currentTimeMillis();
        if (lastClickMs == 0 || (currentUptimeMillis - lastClickMs) >= TOO_SOON_DURATION_MS) {
            Log.d("onClick: ", currentUptimeMillis + " = " + lastClickMs);
            Log.d("onclick == ", (currentUptimeMillis - lastClickMs) + "");
            Log.d(TAG, "onClick: Ok");
            lastClickMs = currentUptimeMillis;
            onOneClick(v);
        } else {
            Log.d(TAG, "onClick: too soon");
        }
    }

    public abstract void onOneClick(View view);

}

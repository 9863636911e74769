package in.co.valnenix.voltas;

import android.app.Activity;
import android.app.Dialog;

/**
 * Tells a blocked employee that the account is blocked; OK closes the app.
 */
public class MsgForBlockedUsers {

    private final Activity activity;

    public MsgForBlockedUsers(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.msg_for_blocked_users);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.blocked_ok_button).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finishAffinity();
        });
        dialog.show();
    }
}

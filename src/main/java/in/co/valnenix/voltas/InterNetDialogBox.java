/*
 * Builds a fresh error dialog from a layout on every call and fills its title, message and
 * animation according to a type string matched ignoring case. Each of the five known types shows
 * one animation, hides the others and shows the dialog. After that, a connectivity check shows the
 * dialog as well when there is no active Wi-Fi or mobile connection. For an empty or unknown type
 * nothing is changed from the layout, so the dialog appears only through that check. OK dismisses
 * the dialog it was built with.
 */
package in.co.valnenix.voltas;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public class InterNetDialogBox {

    // Dialog box
    Dialog dialog;
    /**
     * Overwritten by each call, like the view fields, so they describe only the latest dialog.
     */
    Context context1;
    Button okButton;

    TextView data_is_not_available,showErrorText;

    /**
     * Each known type makes one of these visible and hides the rest; internet_animation is only
     * ever hidden here, so it shows only as far as the layout's own default allows.
     */
    LottieAnimationView internet_animation, authentication_animation, parse_error_animation, timeOut, server_error_animation, network_error_animation;

    // Shows an error dialog for the given error type, or when there is no network
    public void internetDialogBox(Context con, String error) {

        //creating Custom layout for the dialog box
        dialog = new Dialog(con);
        // The layout is inflated with no parent, which is why width and height are set on the
        // window below.
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Include dialog.xml file
        View dialogView = inflater.inflate(R.layout.internet_dialogbox, null);
        dialog.setContentView(dialogView);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind flag and keeps the window's other flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        //Set layout To View on
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the shape drawn by the layout itself show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Initialized the Ok button on dialog box
        okButton = (Button) dialog.findViewById(R.id.internet_button);

        data_is_not_available = (TextView) dialog.findViewById(R.id.data_is_not_available);

        //Initialized the animation and text for the error
        internet_animation = (LottieAnimationView) dialog.findViewById(R.id.internet_error_animation);
        authentication_animation = (LottieAnimationView) dialog.findViewById(R.id.authentication_fail_animation);
        showErrorText = (TextView) dialog.findViewById(R.id.internet_show_text);
        timeOut = (LottieAnimationView) dialog.findViewById(R.id.time_out_animation);
        server_error_animation = (LottieAnimationView) dialog.findViewById(R.id.server_error_animation);
        network_error_animation = (LottieAnimationView) dialog.findViewById(R.id.network_error_animation);
        parse_error_animation = (LottieAnimationView) dialog.findViewById(R.id.parse_error_animation);

        context1 = con;

        // If error is authentication error the dialog box execute
        if (error.equalsIgnoreCase("authentication")) {
            data_is_not_available.setText("Authentication Failed");
            showErrorText.setText("You entered an incorrect username or password.");
            authentication_animation.setVisibility(View.VISIBLE);
            internet_animation.setVisibility(View.GONE);
            server_error_animation.setVisibility(View.GONE);
            timeOut.setVisibility(View.GONE);
            network_error_animation.setVisibility(View.GONE);
            parse_error_animation.setVisibility(View.GONE);

            dialog.show();
        }

        // If error is server error the dialog box execute
        else if (error.equalsIgnoreCase("server_error")) {
            data_is_not_available.setText("Internal Server Error");
            showErrorText.setText("Server is not responding, please try again after sometime.");
            server_error_animation.setVisibility(View.VISIBLE);
            authentication_animation.setVisibility(View.GONE);
            internet_animation.setVisibility(View.GONE);
            timeOut.setVisibility(View.GONE);
            network_error_animation.setVisibility(View.GONE);
            parse_error_animation.setVisibility(View.GONE);

            dialog.show();
        }

        // If error is timeOut the dialog box execute
        else if (error.equalsIgnoreCase("time_out")) {
            data_is_not_available.setText("Timeout Error");
            showErrorText.setText("Device take a lot of time to fetch data.");
            timeOut.setVisibility(View.VISIBLE);
            server_error_animation.setVisibility(View.GONE);
            authentication_animation.setVisibility(View.GONE);
            internet_animation.setVisibility(View.GONE);
            network_error_animation.setVisibility(View.GONE);
            parse_error_animation.setVisibility(View.GONE);

            dialog.show();
        }

        // If error is Network error the dialog box execute
        else if (error.equalsIgnoreCase("network_error")) {
            data_is_not_available.setText("Network Connection Error");
            showErrorText.setText("An unknown network error has occurred.");
            network_error_animation.setVisibility(View.VISIBLE);
            timeOut.setVisibility(View.GONE);
            server_error_animation.setVisibility(View.GONE);
            authentication_animation.setVisibility(View.GONE);
            internet_animation.setVisibility(View.GONE);
            parse_error_animation.setVisibility(View.GONE);

            dialog.show();
        }

        // If error is Parse error the dialog box execute
        else if (error.equalsIgnoreCase("parse")) {
            data_is_not_available.setText("Parse Error");
            showErrorText.setText("There was a problem while parsing the data.");
            parse_error_animation.setVisibility(View.VISIBLE);
            network_error_animation.setVisibility(View.GONE);
            timeOut.setVisibility(View.GONE);
            server_error_animation.setVisibility(View.GONE);
            authentication_animation.setVisibility(View.GONE);
            internet_animation.setVisibility(View.GONE);

            dialog.show();
        }

        // get ConnectivityManager to get which type of network is connected
        ConnectivityManager connMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        // A null active network, or one that is not connecting, counts as offline and shows the
        // dialog.
        if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
            NetworkInfo wifiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Even with an active network, the dialog is shown when neither Wi-Fi nor mobile is
            // connected, e.g. when the only link is some other network type.
            if ((mobileNetwork == null || !mobileNetwork.isConnectedOrConnecting())
                    && (wifiNetwork == null || !wifiNetwork.isConnectedOrConnecting())) {
                // neither wifi nor mobile data is connected
                dialog.show();
            }
        } else {
            // not connected to the internet
            dialog.show();
        }

        // ok button execute
        final Dialog shownDialog = dialog;
        // The listener dismisses the local shownDialog rather than the field, so OK closes its own
        // dialog even after a later call has replaced the field.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shownDialog.dismiss();
            }
        });
    }
}

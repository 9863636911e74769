/*
 * Reports whether the device has any network in the CONNECTED state, using the Context passed to
 * the constructor to reach the connectivity service.
 */
package in.co.valnenix.voltas.InternetCheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class InternetConnection {
    Context context;


    public InternetConnection(Context appContext){
        this.context = appContext;
    }

    /**
     * Returns true at the first network whose state is CONNECTED; it returns false when none is
     * connected, when the array is null, or when the manager is null, and only that last case also
     * shows a long toast.
     */
    public final boolean internetconnection() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null)
                    for (int i = 0; i < info.length; i++) {

                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }

            } else
                Toast.makeText(context.getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
        }catch (Exception e){
            // Any exception is printed and the method falls through to false, so callers cannot
            // tell a failure from being offline.
            e.printStackTrace();
        }
        return false;
    }

}

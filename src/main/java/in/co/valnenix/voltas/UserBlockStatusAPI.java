/*
 * Asks the server whether an employee is blocked and, when it says so, shows MsgForBlockedUsers
 * over the given activity. isEmpBlock posts the id to the HostFile.empBlock URL on one request
 * queue shared by every instance. Volley delivers the reply on the main thread to the success
 * lambda and any failure to the error lambda, which turns the error type into a key for
 * InterNetDialogBox. Nothing is returned to the caller.
 */
package in.co.valnenix.voltas;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.valnenix.voltas.Host.HostFile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserBlockStatusAPI {
    Activity activity;
    HostFile hostFile = new HostFile();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Built once from the application context on first use and then shared by all instances, so
     * later calls never start a second queue.
     */
    private static RequestQueue sharedQueue;

    public UserBlockStatusAPI(Activity activity) {
        this.activity = activity;
    }

    public void isEmpBlock(final String userID)
    {

        RequestQueue queue;
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        queue = sharedQueue;
        // Clears the queue's entire cache, not only this URL, so entries stored by any other
        // request are dropped as well.
        Cache cache = queue.getCache();
        cache.clear();

        final String isBlockedUrl = hostFile.empBlock();
        System.out.println("Url "+isBlockedUrl);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, isBlockedUrl, s -> {

            System.out.println("XXX is block = "+s);
            try {

                // A reply that is not JSON or lacks empStatus throws here and is only printed;
                // only the exact value Y shows the blocked message.
                JSONObject jsonObject = new JSONObject(s);

                String status = jsonObject.getString("empStatus");
                if(status.equals("Y")){
                    new MsgForBlockedUsers(activity).show();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        },volleyError -> {

            // In Volley, NoConnectionError extends NetworkError, so it must be tested before the
            // NetworkError branch to get its own key; errors that match no branch show nothing.
            if(volleyError instanceof ServerError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(activity,"server_error");
            }else if(volleyError instanceof NoConnectionError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(activity,"");

            }
            else if(volleyError instanceof AuthFailureError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(activity,"authentication");

            }else if(volleyError instanceof TimeoutError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(activity,"time_out");

            }else if(volleyError instanceof NetworkError)
            {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(activity,"network_error");
            }else if(volleyError instanceof ParseError)
            {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(activity,"parse");

            }

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("empId",userID);
                System.out.println("param"+params);
                return params;
            }
        };

        jsonObjectRequest.setShouldCache(false);
        // A 30 s timeout with one retry; with multiplier 1, Volley grows the retry's timeout by
        // its own value, to 60 s, before the error handler runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(jsonObjectRequest);

    }
}

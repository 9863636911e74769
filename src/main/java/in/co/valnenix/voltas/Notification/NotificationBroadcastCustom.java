/*
 * Fetches the user's sales figures for the current month and shows them in an ongoing
 * notification. On each broadcast, onReceive loads the employee id from the stored login. When the
 * client id matches, it builds a month-year stamp and posts it to the server with Volley. The
 * success listener stores the raw response in a field and starts MisAsync. MisAsync parses the
 * response on a background thread, then posts the notification through showNotification on the
 * main thread. contextNew, empIdDb and misResponseFromVolly are shared across these steps, so each
 * must be set before the step that reads it runs.
 */
package in.co.valnenix.voltas.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.MISPackage.MisIsdActivity;
import in.co.valnenix.voltas.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NotificationBroadcastCustom extends BroadcastReceiver {


    /**
     * Assigned at the start of onReceive and read later by misTotalVolly and MisAsync, so it must
     * be set before either of them runs.
     */
    Context contextNew;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    String clientIdDb,empIdDb;
    HostFile hostFile = new HostFile();
    /**
     * misResponseFromVolly carries the raw response text from the Volley success listener to
     * MisAsync, which parses it off the main thread.
     */
    String misTotalUrl,misResponseFromVolly;
    ProgressDialog progressDialog;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    @Override
    public void onReceive(Context context, Intent intent) {

        contextNew = context;

        // The employee id is loaded only when the login table has data; otherwise empIdDb keeps
        // whatever value it already had, unset on a fresh receiver.
        if (db.data_exists("UserLoginVolt"))
        {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;

            System.out.println("XXXX emp id = "+empIdDb);
        }

        // Nothing assigns clientIdDb, so it is null here and matches no client.
        if ("146".equalsIgnoreCase(clientIdDb))
        {
            // The pattern gives a two-digit month followed by a four-digit year with no separator,
            // six characters in total, sent as the DATE parameter.
            SimpleDateFormat sdfs = new SimpleDateFormat("MMyyyy");
            String currentDateandTime = sdfs.format(new Date());

            misTotalVolly(contextNew,currentDateandTime,"VAL");
        }



    }


    /**
     * Fills a custom layout with the figures and makes sure the channel exists on Android O and
     * later. It posts under the fixed id 1, so each call replaces the previous notification rather
     * than adding another. Example: target "5000", achieved "2500", percentage "50" gives "Target:
     * ₹5000" and "Achieved : ₹2500( 50% )".
     */
    public void showNotification(Context context,Intent intent,String target,String achieved,String achievedPercentage)
    {
        RemoteViews contentview = new RemoteViews(context.getPackageName(),R.layout.activity_permanent_notification);
        contentview.setTextViewText(R.id.permanent_target_value,"Target: ₹"+target);
        contentview.setTextViewText(R.id.permanent_ache_value,"Achieved : ₹"+achieved+"( "+achievedPercentage +"% )");


        // This id must match the channel created below, or the notification has no channel on
        // Android O and later.
        String id = "channel-01";

        NotificationManager mNotificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating a channel whose id already exists does not
        // add a second one, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel("channel-01", name,importance);

            mNotificationManager.createNotificationChannel(mChannel);

        }


        // setOngoing(true) together with setAutoCancel(false) keeps the notification in place
        // after a swipe or a tap; cancelNotification with id 1 removes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContent(contentview)
                    .setAutoCancel(false)
                    .setOngoing(true);

        // Tapping the notification opens the given intent with a back stack; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras on each call.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        builder.setContentIntent(resultPendingIntent);

        int id2 = 1;
        mNotificationManager.notify(id2, builder.build());

    }

    /**
     * Posts EMPID, DATE and TARGETTYPE as form parameters. A new queue is built from contextNew on
     * each call and stopped in both callbacks. The context parameter is used only for the error
     * dialogs.
     */
    public void misTotalVolly(Context context,String date,String target)
    {
        RequestQueue requestQueue = Volley.newRequestQueue(contextNew);
        // Clearing the cache here and calling setShouldCache(false) below makes each broadcast
        // fetch fresh figures.
        requestQueue.getCache().clear();

        System.out.println("Url mis = " + misTotalUrl);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, misTotalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                requestQueue.stop();
                misResponseFromVolly = response;
                System.out.println("XXX response = " + response);
                // The response is stored before execute because MisAsync reads the field rather
                // than taking an argument.
                new MisAsync().execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();

                // Each Volley error type maps to a dialog key. NoConnectionError is a subclass of
                // NetworkError, so it must be tested first to get its own message. Error types not
                // listed show no dialog.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "server_error");

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "");

                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "authentication");

                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "time_out");

                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "network_error");

                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "parse");
                }

            }
        }) {
            // Volley calls getParams when it builds the request body, so empIdDb is read at send
            // time, not when the request is created.
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("EMPID", empIdDb);
                params.put("DATE", date);
                params.put("TARGETTYPE", target);


                System.out.println("param = " + params);

                return params;
            }
        };

        stringRequest.setShouldCache(false);

        // With a 30000 ms timeout, 1 retry and a backoff of 1.0, the retry waits 30000 + 30000 ×
        // 1.0 = 60000 ms, so the error listener can fire up to about 90 seconds after the send.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        requestQueue.add(stringRequest);


    }

    /**
     * The id must match the one used in showNotification (1) to remove the ongoing notification.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }



    /**
     * doInBackground fills the figure fields from the stored response, and onPostExecute reads
     * them on the main thread once parsing is done.
     */
    public class MisAsync extends AsyncTask<Void,Void,Void>
    {

        String status,target,achieved,achievedPercetage,balance,balancePercentage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject = new JSONObject(misResponseFromVolly);

                // "Y" and "T" read the same five keys. If a key is missing, getString throws and
                // the catch leaves the earlier fields set and the later ones unset, while status
                // keeps its parsed value.
                status = jsonObject.getString("STATUS");

                if (status.equalsIgnoreCase("Y"))
                {
                     target = jsonObject.getString("TARGET");
                     achieved = jsonObject.getString("ACHIEVED");
                     achievedPercetage = jsonObject.getString("ACHIEVEDPER");
                     balance = jsonObject.getString("BALANCE");
                     balancePercentage = jsonObject.getString("BALANCEPER");

                }
                else if (status.equalsIgnoreCase("T"))
                {
                     target = jsonObject.getString("TARGET");
                     achieved = jsonObject.getString("ACHIEVED");
                     achievedPercetage = jsonObject.getString("ACHIEVEDPER");
                     balance = jsonObject.getString("BALANCE");
                     balancePercentage = jsonObject.getString("BALANCEPER");
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);



            // "Y" and "T" show the parsed figures; any other status, including one left unset by a
            // failed parse, shows "0" for all three values. Every branch opens MisIsdActivity on
            // tap.
            if ("Y".equalsIgnoreCase(status))
            {
                // isd notification

                if (clientIdDb.equalsIgnoreCase("146"))
                {
                    Intent notificationIntent = new Intent(contextNew, MisIsdActivity.class);
                    showNotification(contextNew,notificationIntent,target,achieved,achievedPercetage);
                }


            }
            else if ("T".equalsIgnoreCase(status))
            {
                // isd notification

                if (clientIdDb.equalsIgnoreCase("146"))
                {
                    Intent notificationIntent = new Intent(contextNew, MisIsdActivity.class);
                    showNotification(contextNew,notificationIntent,target,achieved,achievedPercetage);
                }


            }
            else
            {
                // isd notification with empty values

                if (clientIdDb.equalsIgnoreCase("146"))
                {
                    Intent notificationIntent = new Intent(contextNew, MisIsdActivity.class);
                    showNotification(contextNew,notificationIntent,"0","0","0");
                }



            }


        }
    }
}

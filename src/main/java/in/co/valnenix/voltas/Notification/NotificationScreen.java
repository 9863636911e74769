/*
 * Shows the logged-in user's notifications as a scrolling list. onCreate inflates the layout, adds
 * the drawer fragment and wires its toggle to the toolbar, loads the employee and app ids from the
 * stored login, then posts them to the server. NotificatioListAsync parses the response into
 * notificationList on a background thread. Its onPostExecute then shows the list in the
 * RecyclerView or hides it. The progress dialog opened when the request starts is closed on either
 * the error path or after parsing.
 */
package in.co.valnenix.voltas.Notification;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationScreen extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;


    /**
     * appidParam and empIdDb are set from the stored login in onCreate and read by getParams when
     * the request is sent.
     */
    String appidParam,empIdDb, dateAfterWeek, dateCurrent;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    String notificationListUrl,notificatioListResponseFromVolly;
    HostFile hostFile = new HostFile();

    /**
     * Cleared at the start of each request and filled by NotificatioListAsync; the adapter is
     * given this same list object.
     */
    ArrayList<NotificationListDataObject> notificationList = new ArrayList<>();
    /**
     * Because the field is static, it refers to the view of whichever instance last ran
     * iniialization.
     */
    public static RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;

    ProgressDialog progressDialog;
    NofiticationRecyclerAdapter adapter;

    ArrayList<String> spinnerList = new ArrayList<>();

    String  clientIdDb,branchIdParam;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_screen);

       //Initialization
        iniialization();

       // drawer init
        DrawerLayout menu=findViewById(R.id.notification_drawer_layout);

        // The toggle needs the toolbar that iniialization assigned, so that call must come first.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, menu, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        menu.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // When no login data exists, both ids stay unset and are sent that way in the request.
        if (db.data_exists("UserLoginVolt"))
        {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;

            System.out.println("XXXX emp id = "+empIdDb);
        }

        screenInactivity.ScreenOn();



        // This runs after the ids are loaded, because getParams reads them when the request goes
        // out.
        notificationListVolly();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(this);
    }

    /**
     * Looks up the list and toolbar views, puts a new Drawer fragment into the drawer container,
     * and sets the toolbar title.
     */
    public void iniialization() {
        recyclerView = findViewById(R.id.notification_recyclerview);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        // adding menu fragment to drawer layout

        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Drawer drawerFragment=new Drawer();

        // Using replace means a recreated activity swaps in the new fragment instead of stacking a
        // second one on top.
        fragmentTransaction.replace(R.id.drawerFragment,drawerFragment);
        fragmentTransaction.commit();




        //setting toolbar title
        toolbar_title.setText("Notification");


    }

    public void notificationListVolly() {

        // On success the dialog stays up until onPostExecute finishes parsing; on failure the
        // error listener closes it.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");

        RequestQueue requestQueue = Volley.newRequestQueue(NotificationScreen.this);
        requestQueue.getCache().clear();

        // Clearing the list first keeps a repeated call from appending duplicate entries.
        notificationList.clear();

         notificationListUrl = hostFile.notificatioListUrl();

        System.out.println("Url "+notificationListUrl);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, notificationListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The response is stored before the task starts because NotificatioListAsync reads
                // this field.
                notificatioListResponseFromVolly = response;
                requestQueue.stop();

                System.out.println("XXX response = " + response);

                new NotificatioListAsync().execute();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                requestQueue.stop();
                // The same error-to-key mapping as the broadcast receiver; NoConnectionError is
                // tested before its parent NetworkError.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(NotificationScreen.this, "server_error");

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(NotificationScreen.this, "");

                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(NotificationScreen.this, "authentication");

                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(NotificationScreen.this, "time_out");

                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(NotificationScreen.this, "network_error");

                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(NotificationScreen.this, "parse");
                }

            }
        }) {
            // Read at send time, so the ids must already be loaded by then.
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                System.out.println("param= " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);

        // One retry at a doubled timeout (30000 ms, then 60000 ms) means the error listener may
        // take about 90 seconds to fire.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        requestQueue.add(stringRequest);
    }

    /**
     * The fields hold values only for the item being parsed; each loop pass overwrites them, so
     * they end holding the last entry.
     */
    public class NotificatioListAsync extends AsyncTask<Void, Void, Void> {


        String status,date,isView,srNo,description,title;
        boolean parseFailed;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            try {

                JSONObject jsonObject = new JSONObject(notificatioListResponseFromVolly);

                // This response uses lowercase keys, unlike the figures response in the broadcast
                // receiver.
                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("listNotification");

                    // Each array element becomes one list entry in array order, with isView fixed
                    // to "Y". For example, two elements yield two entries, and an empty array
                    // yields an empty list.
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        date = jsonObject1.getString("ndate");
                        isView = "Y";
                        srNo = jsonObject1.getString("srno");
                        description = jsonObject1.getString("description");
                        title = jsonObject1.getString("title");

                        NotificationListDataObject obj = new NotificationListDataObject(date,isView,srNo,description,title);
                        notificationList.add(obj);
                    }

                }


            } catch (Exception e) {
                // Items parsed before a failure stay in the list, but a partial list is not shown.
                parseFailed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            // The list is shown only for a full parse with status "Y"; an empty array still makes
            // the view visible with no rows.
            if (!parseFailed && "Y".equalsIgnoreCase(status)) {

                recyclerView.setVisibility(View.VISIBLE);

                 // A span count of 1 with vertical orientation lays the items out as a single
                 // column, and a new adapter is created on each load.
                 layoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new NofiticationRecyclerAdapter(NotificationScreen.this, notificationList);

                recyclerView.setAdapter(adapter);


            } else {
                // Any status other than "Y" hides the list without a message; a failed parse
                // also reports an error.
                recyclerView.setVisibility(View.GONE);
                if (parseFailed) {
                    interNetDialogBox.internetDialogBox(NotificationScreen.this, "parse");
                }
            }


        }
    }
}

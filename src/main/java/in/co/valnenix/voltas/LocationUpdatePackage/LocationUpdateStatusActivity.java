/*
 * Shows the location-update request status for one dealer. onCreate reads the logged-in employee
 * from the local database and the dealer id from the launching Intent, then statusLocationUpdate
 * posts both to the status endpoint with Volley. The success callback stores the raw response in a
 * field and starts StatusLocationUpdateAsync, which parses it off the main thread into at most one
 * list row. onPostExecute then either binds that list to the RecyclerView through
 * LocationUpdateStatusRecyclerView or shows the "request not sent" view. The response field and
 * the list are shared between the callback and the task, so the task must start only after the
 * response is stored.
 */
package in.co.valnenix.voltas.LocationUpdatePackage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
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

import org.json.JSONObject;

public class LocationUpdateStatusActivity extends AppCompatActivity {

    RecyclerView location_update_recycler_view;
    TextView toolbar_title,toolbar_right_text,requestnotsend;
    Toolbar toolbar;


    //for userEntity
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    StaggeredGridLayoutManager layoutManager;

    //status rows shown in the list
    ArrayList<UpdateLocationStatusListModel>  distributerStatusList = new ArrayList<>();

    //Acess data from Intent
    String intentDealerId,intentDealerName,intentDealerAddress;

    //user details
    String empIdDb,appidParam,branchIdParam;

    //Others
    HostFile hostFile = new HostFile();
    /**
     * Holds the queue of the latest request so that onDestroy and a repeated statusLocationUpdate
     * call can stop it; it stays null until the first request.
     */
    private RequestQueue requestQueue;
    LocationUpdateStatusRecyclerView adapter1;


    //response from volly
    String categoryResponseFromVolly;

    //for internetDialogBox
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    //for logout
    ScreenOffImplementation screenInactivity=new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_update_status);

        location_update_recycler_view = (RecyclerView) findViewById(R.id.location_update_status_recycler_view);
        requestnotsend = (TextView) findViewById(R.id.requestnotsend);


        //toolbar base
        toolbar =  findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
        // The right-hand toolbar text shows only a close icon on its left side and acts as the
        // screen's close button.
        toolbar_right_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_close_white_24dp), null, null, null);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);

        toolbar_right_text.setTypeface(null, Typeface.BOLD);

        // Closing finishes the activity without setting a result.
        toolbar_right_text.setOnClickListener(view -> finish());


        // change the tab title
        toolbar_title.setText("Location Update Status");


        //for navigation drawer
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawerLayout = findViewById(R.id.location_update_status);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        //for user detail
        if (db.data_exists("UserLoginVolt")) {
            // The stored login row is read with key "1"; when no login data exists, empIdDb,
            // appidParam and branchIdParam stay null.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;

            System.out.println("XXXX appid = "+appidParam);
            System.out.println(" response branchidparam = "+branchIdParam);

        }

        //get data from Intent
        Intent intentGetValue = getIntent();
        // The dealer id is required: the check below ends the screen when it is an empty string.
        intentDealerId = intentGetValue.getStringExtra("did");
        intentDealerName = intentGetValue.getStringExtra("dname");
        intentDealerAddress = intentGetValue.getStringExtra("daddress");


        System.out.println(" dealerId    " + intentDealerId);

        //check connection
        interNetDialogBox.internetDialogBox(LocationUpdateStatusActivity.this,"");

        // An empty dealer id closes the screen with a toast instead of sending a request; finish()
        // does not return from onCreate, so screenInactivity.ScreenOn() still runs afterwards.
        if (intentDealerId.equalsIgnoreCase("")){
            Toast.makeText(this, "Dealer Id not found, Please check.", Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            statusLocationUpdate();
        }

        screenInactivity.ScreenOn();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so no request from it is processed
        // after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }



    //request the location update status for the dealer
    public void statusLocationUpdate() {

        // A previous queue is stopped before a new one replaces it, so repeated calls do not leave
        // older dispatcher threads running.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        RequestQueue queue = Volley.newRequestQueue(this);  // this = context
        requestQueue = queue;
        // Together with setShouldCache(false) below, clearing the cache makes every call reach the
        // server rather than reuse an earlier answer.
        queue.getCache().clear();

        // The list is emptied before the request so a repeated call does not add a second row next
        // to the old one.
        distributerStatusList.clear();


        String url = hostFile.updateLocationStatus();

        System.out.println("Url " + url);

        // Volley delivers this callback on the main thread; the response is stored in the shared
        // field first because the task reads it from there.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, s -> {

            categoryResponseFromVolly = s;

            System.out.println("distributoreResponce "+categoryResponseFromVolly);

            // A new task instance is needed each time because an AsyncTask can be executed only
            // once.
            new StatusLocationUpdateAsync().execute();

        }, volleyError -> {
            // Every failure type is logged, and a short message tells the user the status
            // could not be loaded.
            Toast.makeText(LocationUpdateStatusActivity.this, "Unable to load status, please try again.", Toast.LENGTH_SHORT).show();
            // NoConnectionError is a subclass of NetworkError, so it is tested before NetworkError
            // to reach its own branch; each branch only prints the stack trace.
            if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();

                param.put("empId", empIdDb);
                param.put("dealerId",intentDealerId);

                System.out.println("param = " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);

        // Example: the first attempt waits 30000 ms; with Volley's default of one retry and a
        // backoff multiplier of 1, the retry waits 30000 + 30000 × 1 = 60000 ms before the error
        // listener runs.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);

    }

    //parses the status response and fills the list
    public class StatusLocationUpdateAsync extends AsyncTask<Void, Void, Void> {

        //string pass object
        String status;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The response is a single JSON object, not an array, so each parse yields at most
                // one row.
                JSONObject jsonObject = new JSONObject(categoryResponseFromVolly);

                //Check response data Available or not
                status=jsonObject.getString("STATUS");
                // Rows are built only when STATUS equals "Y" in any letter case; every other value
                // leaves the list empty.
                if (status.equalsIgnoreCase("Y")){

                    UpdateLocationStatusListModel updateLocationStatusListModel = new UpdateLocationStatusListModel();

                    //for Dealer Id
                    updateLocationStatusListModel.setDistributorId(jsonObject.getString("dealerId"));

                    //for Dealer name
                    updateLocationStatusListModel.setDistributorName(jsonObject.getString("dealerName"));

                    //for Address
                    updateLocationStatusListModel.setAddress(jsonObject.getString("address"));

                    //for Status
                    updateLocationStatusListModel.setStatus(jsonObject.getString("hostatus"));

                    //for Image Link
                    updateLocationStatusListModel.setImageLink(jsonObject.getString("glink"));



                    //store the value to arraylist
                    distributerStatusList.add(updateLocationStatusListModel);
                }

            } catch (Exception e) {
                // Any JSON error, such as a missing key, is printed and swallowed. If STATUS was
                // already read as "Y" before a later key failed, no row is added, yet
                // onPostExecute still takes the "Y" branch and shows an empty list.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Comparing from the literal handles a null status, which happens when parsing failed
            // before STATUS was read, by falling to the else branch.
            if ("Y".equalsIgnoreCase(status)){

                // set layout manager
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                // A new adapter is created on each successful load and is given the activity's own
                // list, not a copy.
                adapter1 = new LocationUpdateStatusRecyclerView(LocationUpdateStatusActivity.this, distributerStatusList);
                location_update_recycler_view.setLayoutManager(layoutManager);
                location_update_recycler_view.setAdapter(adapter1);

                requestnotsend.setVisibility(View.GONE);
            }

            else {
                // Shown both for a non-"Y" status and for a response that could not be parsed.
                requestnotsend.setVisibility(View.VISIBLE);
                Toast.makeText(LocationUpdateStatusActivity.this, "You have not sent the location update request with this Dealer.", Toast.LENGTH_SHORT).show();
            }

        }
    }

}

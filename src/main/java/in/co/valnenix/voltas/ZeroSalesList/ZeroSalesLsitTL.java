/*
 * Lists the employees with zero sales reported for the logged-in user. onCreate sets up the
 * toolbar and drawer and loads the stored login record. skuListVolly then posts the employee id to
 * the zero-sales endpoint. The response string is kept in a field, and SkuDisplayListAsync parses
 * it on a background thread into skuDisplayList. Its onPostExecute closes the progress dialog and
 * then either attaches a one-column adapter over that list or shows a toast. The activity shares
 * one request queue and stops it in onDestroy.
 */
package in.co.valnenix.voltas.ZeroSalesList;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.android.volley.Response;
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

public class ZeroSalesLsitTL extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    RecyclerView skurecyclerview;
    /**
     * skudisplayListResponse carries the raw body from the Volley callback to the background
     * parser. onResponse sets it before starting the task.
     */
    String skudisplayListResponse, skudisplayListUrl;
    String getIntentString;
    StaggeredGridLayoutManager layoutManager;
    ZeroSalesLsitRecyclerAdapter adapter;
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    /**
     * This same list object is handed to the adapter, so clearing or filling it changes the data
     * the RecyclerView draws from.
     */
    ArrayList<ZeroSalesVisaListDataObject> skuDisplayList = new ArrayList<ZeroSalesVisaListDataObject>();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    String categorySelected;
        ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
    /**
     * Created on the first request and reused afterwards; it is null again after onDestroy.
     */
    RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_sales_list);
        skurecyclerview = (RecyclerView) findViewById(R.id.zerosales_recyclerview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        getIntentString = getIntent().getStringExtra("from");

        toolbar_title.setText("Zero Sales Employees");
        DrawerLayout drawer = findViewById(R.id.zerosales_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(ZeroSalesLsitTL.this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(this.getColor(R.color.white));
        if (db.data_exists("UserLoginVolt")) {

            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        screenInactivity.ScreenOn();
        // The request starts only after the login fields are filled, because getParams reads
        // empIdDb.
        skuListVolly();

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(ZeroSalesLsitTL.this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers. Setting it to null makes skuListVolly build a
        // fresh queue if it is called again.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    public void skuListVolly() {
        // This dialog is dismissed in the error listener or, on success, only after parsing
        // finishes in onPostExecute.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.getCache().clear();
        // Cleared before each request so that a repeated call does not append a second copy of the
        // rows.
        skuDisplayList.clear();
        skudisplayListUrl = hostFile.ZeroSalesVISAListUrl();
        System.out.println("Url " + skudisplayListUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, skudisplayListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                skudisplayListResponse = response;
                System.out.println("XXX response = " + response);
                // Parsing runs off the main thread. The response goes through a field because the
                // task takes no arguments.
                new SkuDisplayListAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //display error value
                progressDialog.dismiss();
                // Each error type passes its own key to the dialog helper. NoConnectionError is
                // tested before NetworkError because it is a subclass and would otherwise get the
                // network_error key. An error of none of these types only closes the progress
                // dialog.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ZeroSalesLsitTL.this, "server_error");

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ZeroSalesLsitTL.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ZeroSalesLsitTL.this, "authentication");

                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ZeroSalesLsitTL.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ZeroSalesLsitTL.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ZeroSalesLsitTL.this, "parse");

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                // Read when Volley builds the body; the value is null if no login record was
                // found.
                params.put("empId", empIdDb);

                System.out.println("param = " + params);
                //Returning parameters
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // The first attempt times out after 30,000 ms; the retry count and backoff use Volley's
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2 * 15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        queue.add(stringRequest);
    }

    /**
     * Parses the stored response in doInBackground and updates the screen in onPostExecute. Its
     * fields carry the status and the current row's values between these steps.
     */
    public class SkuDisplayListAsync extends AsyncTask<Void, Void, Void> {
        /**
         * status is set in the background and read on the main thread in onPostExecute. The other
         * fields are overwritten for each array element.
         */
        String status, empid, reason, address, empName, mobile,remarks,zeroDate;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                JSONObject jsonObject1 = new JSONObject(skudisplayListResponse);
                status = jsonObject1.getString("status");
                // Expects an object with "status" and an array "listZeroDetails" whose objects
                // carry the seven keys read below.
                JSONArray jsonArray = jsonObject1.getJSONArray("listZeroDetails");

                for (int j = 0; j < jsonArray.length(); j++) {
                    // getString throws when a key is missing, and the catch below then ends the
                    // loop, keeping the rows already added.
                    JSONObject jsonObject = jsonArray.getJSONObject(j);

                    empid = jsonObject.getString("empId");
                    reason = jsonObject.getString("reason");
                    address = jsonObject.getString("address");
                    empName = jsonObject.getString("empName");
                    mobile = jsonObject.getString("mobile");
                    remarks = jsonObject.getString("remarks");
                    zeroDate = jsonObject.getString("zeroDate");
                    skuDisplayList.add(new ZeroSalesVisaListDataObject(empid, reason, address, empName, mobile,remarks,zeroDate));

                }

            } catch (Exception e) {
                // If the failure comes before status is read, status stays null and onPostExecute
                // shows the toast. If it comes later with status "Y", the rows parsed before the
                // error are shown.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // "Y".equalsIgnoreCase(status) returns false for null, so no null check is needed, and
            // "y" also counts as success.
            if ("Y".equalsIgnoreCase(status)) {
                // One column in vertical orientation, so the rows stack as a plain list.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                // Each success builds a new adapter over the shared skuDisplayList.
                adapter = new ZeroSalesLsitRecyclerAdapter(ZeroSalesLsitTL.this, skuDisplayList);
                skurecyclerview.setLayoutManager(layoutManager);
                skurecyclerview.setAdapter(adapter);
            } else {
                // Shown for any status other than Y, a failed parse included.
                Toast.makeText(ZeroSalesLsitTL.this,"No VISA Marked Zero Sales", Toast.LENGTH_SHORT).show();
            }
        }


    }


}

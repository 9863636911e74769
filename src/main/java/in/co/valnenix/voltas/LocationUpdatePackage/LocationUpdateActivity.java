/*
 * Loads the dealers of the logged-in employee's branch from the server, lists them, and narrows
 * the list as the user types a search text. onCreate reads the employee and branch ids from the
 * stored login row. It then calls distributoreVolley, which posts those ids and keeps the string
 * reply in a field. DistributerAsynkTast parses that reply off the main thread, and its
 * onPostExecute fills distributerList and binds it to the RecyclerView. The TextWatcher copies
 * matching dealers from distributerList into arrayList1 on each change and binds a fresh adapter
 * to them, so a search finds nothing until the load has finished.
 */
package in.co.valnenix.voltas.LocationUpdatePackage;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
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

public class LocationUpdateActivity extends AppCompatActivity {
    StaggeredGridLayoutManager layoutManager;
    RecyclerView location_update_recycler_view;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    LocationUpdateDealerListRecyclerView adapter;
    LocationUpdateStatusRecyclerView adapter1;
    /**
     * categoryResponseFromVolly holds the raw reply of the last dealer request, and
     * DistributerAsynkTast reads it from its background thread, so it must be assigned before the
     * task is executed, as the response listener does.
     */
    String empIdDb,tlIddb,appidParam,branchIdParam,dealerId,categoryResponseFromVolly,categoryResponseFromVolly1;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * distributerList is the full dealer list built by DistributerAsynkTast and the source every
     * search filters from; arrayList1 holds the matches of the current search text and is refilled
     * on each change.
     */
    ArrayList<UpdateLocationDealerListModel> distributerList = new ArrayList<>();
    ArrayList<UpdateLocationDealerListModel> arrayList1 = new ArrayList<>();
    ArrayList<UpdateLocationStatusListModel> distributerStatusList = new ArrayList<>();
    ArrayList<UpdateLocationDealerListModel> arrayListStatus = new ArrayList<>();
    HostFile hostFile = new HostFile();
    EditText tracker_pcs_dealer_edtview;
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
    TextView locationupdatetextview, locationupdatestatustextview;
    LinearLayout locationupdatelayout, locationupdatestatuslayout, searchoption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_update);
        location_update_recycler_view = findViewById(R.id.location_update_recycler_view);
        tracker_pcs_dealer_edtview = findViewById(R.id.tracker_pcs_dealer_edtview11);
        searchoption = findViewById(R.id.searchoption);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Puts the navigation drawer's fragment into the drawerFragment container of this layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        textView.setText("Update Location");
        interNetDialogBox.internetDialogBox(LocationUpdateActivity.this, "");
        final DrawerLayout drawerLayout;
        drawerLayout =(DrawerLayout)findViewById(R.id.location_update);
        // The toggle ties the toolbar's menu icon to the drawer: tapping it opens or closes the
        // drawer, and syncState draws the icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Without a stored login row the ids stay null, and getParams later puts those null values
        // into the request.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            tlIddb = loginData.tl_Id;
            dealerId = loginData.dealer_id;
            System.out.println("XXXX appid = " + appidParam);
            System.out.println(" response branchidparam = " + branchIdParam);
            System.out.println(" response tlid = " + tlIddb);
        }

        screenInactivity.ScreenOn();

        // The request is started only after the ids are read, because getParams reads empIdDb and
        // branchIdParam when Volley builds the request body.
        distributoreVolley();

        tracker_pcs_dealer_edtview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!(tracker_pcs_dealer_edtview.getText().equals(""))) {
                    System.out.println("XX in if loop");
                    // search text entered by the user
                    String getAutoCompleteText = tracker_pcs_dealer_edtview.getText().toString();

                    layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    // arrayList1 is cleared before each scan so that matches of the previous
                    // search text do not stay in the list.
                    arrayList1.clear();

                    for (int arrayPosition = 0; arrayPosition < distributerList.size(); arrayPosition++) {
                        // Matching rows are the dealers from distributerList themselves, so the
                        // list shown after filtering keeps latitude, longitude, state and region.
                        UpdateLocationDealerListModel updateLocationDealerListModel = new UpdateLocationDealerListModel();

                        String distributorIdSplit = distributerList.get(arrayPosition).getDistributorId();
                        String distributorNameSplit = distributerList.get(arrayPosition).getDistributorName();
                        String addressSplit = distributerList.get(arrayPosition).getAddress();
                        String locationUpdateRequest = distributerList.get(arrayPosition).getLocationUpdateRequest();

                                // A match on name, address or id is enough, and the lower-cased
                                // checks make it case-insensitive: typing "dlr" matches a dealer
                                // id "DLR01". An empty search text matches every dealer, because
                                // any string contains "", so clearing the field shows the full
                                // list again.
                                if (distributorNameSplit.contains(getAutoCompleteText) || distributorNameSplit.toLowerCase().contains(getAutoCompleteText.toLowerCase()) ||
                                        addressSplit.contains(getAutoCompleteText) || addressSplit.toLowerCase().contains(getAutoCompleteText.toLowerCase()) ||
                                        distributorIdSplit.contains(getAutoCompleteText) || distributorIdSplit.toLowerCase().contains(getAutoCompleteText.toLowerCase())){

                                    updateLocationDealerListModel.setDistributorName(distributorNameSplit);
                                    updateLocationDealerListModel.setDistributorId(distributorIdSplit);
                                    updateLocationDealerListModel.setAddress(addressSplit);
                                    updateLocationDealerListModel.setLocationUpdateRequest(locationUpdateRequest);

                                    arrayList1.add(distributerList.get(arrayPosition));
                                }

                    }
                    // Displaying only the dealers
                    // which contain the entered text.
                    adapter = new LocationUpdateDealerListRecyclerView(LocationUpdateActivity.this, arrayList1);
                    // A new adapter and layout manager are bound on every text change, and the
                    // list redraws from the refilled arrayList1.
                    location_update_recycler_view.setLayoutManager(layoutManager);
                    location_update_recycler_view.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                }

        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the activity comes back after being stopped, not on first launch.
        screenInactivity.ScreenOff(LocationUpdateActivity.this);
    }

    /**
     * Builds a new request queue on each call and posts the employee and branch ids to the
     * dealer-list endpoint. The reply is handed to DistributerAsynkTast, which appends the parsed
     * dealers to distributerList.
     */
    public void distributoreVolley() {
        StringRequest request;
        RequestQueue queue = Volley.newRequestQueue(LocationUpdateActivity.this);
        Cache cache = queue.getCache();
        // Clearing the queue's cache, together with setShouldCache(false), makes every load go to
        // the server instead of reusing an earlier reply.
        cache.clear();

        // Emptying distributerList before the request keeps a repeated call from adding the same
        // dealers twice, because onPostExecute appends to the list rather than replacing it.
        distributerList.clear();

        String url = hostFile.getdealerListBranch();

        System.out.println("Url " + url);

        // Volley calls this listener on the main thread, so the JSON is parsed in an AsyncTask to
        // keep the interface responsive.
        request = new StringRequest(Request.Method.POST, url, response -> {
            categoryResponseFromVolly = response;
            System.out.println("distributoreResponce " + response);

            DistributerAsynkTast distributerAsynkTast = new DistributerAsynkTast();
            distributerAsynkTast.execute();

        }, error -> {
            if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> pa = new HashMap<>();
                pa.put("empId", empIdDb);
                pa.put("branchId", branchIdParam);
                System.out.println("param = " + pa);
                return pa;
            }
        };

        request.setShouldCache(false);
        // Waits 30 seconds for a reply and retries once, with a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        queue.add(request);
    }

    /**
     * Inner task that reads categoryResponseFromVolly and writes to distributerList, both fields
     * of the enclosing activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class DistributerAsynkTast extends AsyncTask<Void, Void, Void> {

        String status;
        /**
         * The parsed dealers are gathered here on the background thread and only added to
         * distributerList in onPostExecute on the main thread, so the list the adapter reads is
         * never changed from another thread.
         */
        ArrayList<UpdateLocationDealerListModel> parsedList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                //getting the whole json object from the response
                JSONObject obj = new JSONObject(categoryResponseFromVolly);
                // Any missing key or malformed JSON throws and is caught below. If the throw
                // happens partway through the array, the dealers parsed so far stay in
                // parsedList, are added to distributerList and are shown.
                status = obj.getString("status");
                // Dealers are parsed only when the status is "Y", compared without regard to case;
                // for any other status parsedList stays empty.
                if (status.equalsIgnoreCase("Y")) {

                    //the dealers are in the array named listBranchDealer
                    JSONArray dealerArray = obj.getJSONArray("listBranchDealer");

                    //now looping through all the elements of the json array
                    for (int i = 0; i < dealerArray.length(); i++) {
                        //getting the json object of the particular index inside the array
                        JSONObject dealerObject = dealerArray.getJSONObject(i);

                        //creating a dealer object and giving it the values from json object
                        UpdateLocationDealerListModel dealer = new UpdateLocationDealerListModel();
                        dealer.setDistributorId(dealerObject.getString("dealerId"));
                        dealer.setDistributorName(dealerObject.getString("dealerName"));
                        dealer.setAddress(dealerObject.getString("address"));
                        dealer.setLat(dealerObject.getString("latitude"));
                        dealer.setLon(dealerObject.getString("longitude"));
                        dealer.setState(dealerObject.getString("state"));
                        dealer.setRegion(dealerObject.getString("region"));
                        dealer.setLocationUpdateRequest(dealerObject.getString("locationUpdateRequest"));

                        //adding the dealer to the list
                        parsedList.add(dealer);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            distributerList.addAll(parsedList);
            if ("Y".equalsIgnoreCase(status)) {
                //creating adapter object and setting it to recyclerview
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new LocationUpdateDealerListRecyclerView(LocationUpdateActivity.this, distributerList);
                location_update_recycler_view.setLayoutManager(layoutManager);
                location_update_recycler_view.setAdapter(adapter);
            } else if (status != null) {
                Toast.makeText(LocationUpdateActivity.this, "Distributor not found", Toast.LENGTH_SHORT).show();
            }
        }

    }
}

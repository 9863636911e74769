/*
 * Shows a screen that loads competitor sales rows for the logged-in employee and lists them under
 * expandable product-title groups. onCreate sets up the toolbar and drawer, reads the employee id
 * from the local login table and starts competationVolly, which posts that id to the server. The
 * raw response is kept in a field and parsed by CompetationAysnc off the main thread into
 * mainArraylist, listHashMapmid and listHashMap, all keyed by the Title string. onPostExecute then
 * hands those same three objects to CompetationExpandableAdapter, which reads them and later
 * removes groups from the list, so the activity and adapter share this state.
 */
package in.co.valnenix.voltas.Competation;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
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

public class CompetationActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    ExpandableListView competation_expandableview;

    /**
     * empIdDb stays null when the login table has no data, and null is then passed to
     * hostFile.competationUrl and sent as empId. competationResponseFromVolly carries the raw
     * response from the Volley listener to the background task.
     */
    String empIdDb, empNameDb, clientIdDb, usertypeDb, competationUrl, competationResponseFromVolly;
    ProgressDialog progressDialog;
    CompetationExpandableAdapter listAdapter;
    StaggeredGridLayoutManager layoutManager1;
    /**
     * Working lists that are replaced for each item and each Title while parsing; after the loop
     * they refer to the last ones built.
     */
    ArrayList<CompetationListInsideRecyclerDataObject> insideItemArraylist;
    ArrayList<CompetationListInsideRecyclerDOMid> insideItemArraylistmid;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * One entry per Title in response order; this same list object becomes the adapter's group
     * list, so a group the adapter removes disappears from it too.
     */
    ArrayList<CompetationListMainRecyclerDataObject> mainArraylist = new ArrayList<>();
    /**
     * Maps each Title to every value row of that Title, flattened across its items; the adapter
     * takes child counts and child rows from here.
     */
    HashMap<String, ArrayList<CompetationListInsideRecyclerDataObject>> listHashMap = new HashMap<String, ArrayList<CompetationListInsideRecyclerDataObject>>();
    /**
     * Maps each Title to one wrapper per item, each holding that item's value rows; the adapter
     * reads it only for logging.
     */
    HashMap<String, ArrayList<CompetationListInsideRecyclerDOMid>> listHashMapmid = new HashMap<String, ArrayList<CompetationListInsideRecyclerDOMid>>();

    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competation);

        competation_expandableview = (ExpandableListView) findViewById(R.id.competation_expandableview);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView)toolbar.findViewById(R.id.toolbar_right_text);

        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Competition Sales");

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.comp_drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(this.getColor(R.color.white));

        // Login data is read only when the UserLoginVolt table has data, and the row is fetched
        // with the key "1".
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empNameDb = loginData.name;


            System.out.println("XXXX emp id = " + empIdDb);
            System.out.println("XXXX usertype = " + usertypeDb);
        }

        // ScreenOn runs once at creation, ScreenOff each time the activity comes back through
        // onRestart after being stopped.
        screenInactivity.ScreenOn();

        // The load starts only from onCreate, so returning to the activity does not reload the
        // list.
        competationVolly();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(CompetationActivity.this);

    }
    public void competationVolly() {
        // Every finished request closes this dialog: the error listener dismisses it, and on
        // success CompetationAysnc.onPostExecute does, even when parsing failed.
        progressDialog = ProgressDialog.show(CompetationActivity.this, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(CompetationActivity.this);
        requestQueue.getCache().clear();

        competationUrl = hostFile.competationUrl(empIdDb);
        System.out.println("Url " + competationUrl);
        // POST to a URL built from empIdDb; the form body from getParams carries the same id as
        // empId.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, competationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley calls this listener on the main thread; the JSON parsing is moved to
                // CompetationAysnc, which reads the response from this field.
                competationResponseFromVolly = response;
                System.out.println("XXX response  comp= " + response);
                new CompetationAysnc().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure closes the dialog, logs the error and shows a message; the list stays
                // empty and no retry is made.
                progressDialog.dismiss();
                Toast.makeText(CompetationActivity.this, "Unable to load data. Please try again.", Toast.LENGTH_LONG).show();
                // Whatever the error type, the user sees the same toast; the known types only add
                // a printed stack trace.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                System.out.println("param reponse = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // A new queue is made per call and its cache cleared; each attempt waits up to 30000 ms,
        // with Volley's default retry count and backoff multiplier, and setShouldCache(false)
        // keeps the response out of the cache.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses competationResponseFromVolly in doInBackground and builds the list in onPostExecute
     * on the main thread. Its fields hold the values of the last row parsed, and status decides
     * whether an adapter is set at all.
     */
    public class CompetationAysnc extends AsyncTask<Void, Void, Void> {

        String status, title, compId, compName, qty,value;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Expected shape: status plus listCompetationSales, an array of objects with Title
                // and items, each item holding a value array of competitionId, competitorName and
                // qty. Bad JSON or a missing key throws, is caught below and stops parsing; groups
                // finished before the failure stay in the collections. For example, a Title whose
                // two items hold 2 and 1 value rows yields one group, two wrappers in
                // listHashMapmid and three rows in listHashMap.
                JSONObject mainJsonObject = new JSONObject(competationResponseFromVolly);
                status = mainJsonObject.getString("status");

                // Compared ignoring case, so "y" also counts; any other status leaves the
                // collections as they were and onPostExecute sets no adapter.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray mainArray = mainJsonObject.getJSONArray("listCompetationSales");

                    for (int a = 0; a < mainArray.length(); a++) {
                        JSONObject jsonObject = mainArray.getJSONObject(a);
                        title = jsonObject.getString("Title");
                        // Fresh lists per Title, so each map value and each group keeps only its
                        // own rows.
                        insideItemArraylistmid = new ArrayList<CompetationListInsideRecyclerDOMid>();
                        ArrayList<CompetationListInsideRecyclerDataObject> titleItems = new ArrayList<CompetationListInsideRecyclerDataObject>();

                        JSONArray jsonArray = jsonObject.getJSONArray("items");
                        for (int b = 0; b < jsonArray.length(); b++) {
                            JSONObject jsonInside = jsonArray.getJSONObject(b);
                            System.out.println("xxx aaa title "+title);
                            System.out.println("xxx aaa items "+jsonInside);

                            // Fresh list per item; this one list is both copied into titleItems
                            // and wrapped in a DOMid object.
                            insideItemArraylist = new ArrayList<CompetationListInsideRecyclerDataObject>();
                            JSONArray jsonArray1 = jsonInside.getJSONArray("value");
                            for (int c = 0; c < jsonArray1.length(); c++) {
                                  JSONObject jsonObject1 = jsonArray1.getJSONObject(c);
                                 // getString coerces numbers to text, so qty arrives as a string;
                                 // a missing key throws JSONException and ends the parse.
                                 compId = jsonObject1.getString("competitionId");
                                compName = jsonObject1.getString("competitorName");
                                qty = jsonObject1.getString("qty");
                                System.out.println("xxx aaa a"+compId+compName+qty);
                                CompetationListInsideRecyclerDataObject competationListInsideRecyclerDataObject = new CompetationListInsideRecyclerDataObject(compId, compName, qty);
                                insideItemArraylist.add(competationListInsideRecyclerDataObject);


                            }
                            System.out.println("xxx aaa out"+compId+compName+qty);
                            titleItems.addAll(insideItemArraylist);
                            CompetationListInsideRecyclerDOMid competationListInsideRecyclerDOMid = new CompetationListInsideRecyclerDOMid(insideItemArraylist);
                            insideItemArraylistmid.add(competationListInsideRecyclerDOMid);
                        }
                        // Put once per Title, also for an empty items array. A repeated Title
                        // replaces the earlier map entry, while mainArraylist keeps both groups.
                        listHashMapmid.put(title, insideItemArraylistmid);
                        System.out.println("xxx aaa out out"+compId+compName+qty);
                        CompetationListMainRecyclerDataObject mainRecyclerDataObject = new CompetationListMainRecyclerDataObject(title, insideItemArraylistmid);
                        mainArraylist.add(mainRecyclerDataObject);
                        // The child map gets the value lists of all entries of this Title. With an
                        // empty items array it gets an empty list.
                        listHashMap.put(title, titleItems);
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
            // Dismissed whether or not parsing succeeded, since doInBackground catches every
            // exception.
            progressDialog.dismiss();
            // Constant first because status is null when the response was not JSON or lacked the
            // status key; then no adapter is set and the list stays empty.
            if ("Y".equalsIgnoreCase(status)) {
                // The adapter receives the activity's own list and maps, not copies.
                listAdapter = new CompetationExpandableAdapter(CompetationActivity.this, mainArraylist, listHashMapmid,listHashMap);
                layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

                competation_expandableview.setAdapter(listAdapter);
                // Keep only one group expanded: collapse the previously expanded one
                competation_expandableview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    // previousGroup is the last expanded position; flag is false only until the
                    // first expansion, so that one never collapses position -1. Example: expand 0,
                    // then 2: group 0 collapses and previousGroup becomes 2. Expanding again the
                    // group that was last expanded collapses nothing.
                    int previousGroup = -1;
                    boolean flag = false;

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        Log.e("keshav", "onGroupClick is -> " + groupPosition);

                        if (groupPosition != previousGroup){
                            if (flag)
                                competation_expandableview.collapseGroup(previousGroup);
                        }
                        previousGroup = groupPosition;
                        flag = true;


                    }
                });
            }
        }
    }

}

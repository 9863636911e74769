/*
 * Shows either a sales-in list or a counter-visit list for the logged-in employee, depending on
 * the "type" extra the activity is started with. onCreate reads that title and the stored login
 * row, sets up the toolbar, drawer and two trade tabs, then calls counterVisitSummaryVolly. That
 * method POSTs the employee ID (plus a trade code for sales) to one of two host URLs. It stores
 * the raw reply in counterVisitSummaryFromResponse and starts counterVisitSummaryAsync, which
 * parses it into the shared arrayList off the main thread and then binds a fresh adapter or
 * reports the outcome. Tab clicks change tradeparam and re-run the same request.
 */
package in.co.valnenix.voltas.CounterVisitPKG;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

public class CounterVisitSummary extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    StaggeredGridLayoutManager layoutManager;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String empIdDb,branchIdParam,dealeridParam, appidParam, counterVisitSummaryUrl,counterVisitSummaryFromResponse,givenTitle;
    HostFile hostFile = new HostFile();
    /**
     * Shared by the request method (which clears it), the background parser (which fills it) and
     * the adapter (which displays it).
     */
    ArrayList<CVSummaryDataObject> arrayList = new ArrayList<CVSummaryDataObject>();
    CounterVisitSmryRecyclerAdapter adapter;
    LinearLayout tabFirstMainLayout,tabSecondMainLayout;
    TextView tabFirsttextview,tabSecondtextview,voltas,voltasBeko;
    View tabFirstview,tabSecondview;
    /**
     * Defaults to the first tab's trade, matching the bold styling the first tab gets in onCreate,
     * so the initial sales request asks for "VOLTAS".
     */
    String tradeparam="VOLTAS";
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
    /**
     * Created lazily on the first request and reused by later tab switches; onDestroy stops it and
     * resets it to null.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counter_visit_summary);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        recyclerView = findViewById(R.id.counter_visit_summary_recyclerview);

        tabFirstMainLayout = findViewById(R.id.upper_tab_layout_two_seg_first_linear_layout);
        tabFirsttextview = findViewById(R.id.upper_tab_layout_two_seg_first_textview);
        tabFirstview = findViewById(R.id.upper_tab_layout_two_seg_first_view);

        tabSecondMainLayout = findViewById(R.id.upper_tab_layout_two_seg_second_linear_layout);
        tabSecondtextview = findViewById(R.id.upper_tab_layout_two_seg_second_textview);
        tabSecondview = findViewById(R.id.upper_tab_layout_two_seg_second_view);


        // Puts the navigation drawer fragment into its container; the toggle ties the drawer to
        // the toolbar, and syncState makes the icon match the drawer's current open or closed
        // state.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawerLayout = findViewById(R.id.counter_visit_summary_drawer_id);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // The "type" extra is required: a missing extras bundle or a null title would throw here
        // or at the first equalsIgnoreCase below.
        givenTitle=getIntent().getExtras().getString("type");
        System.out.println("xxx a "+givenTitle);
        toolbar_title.setText(givenTitle);

        // When "UserLoginVolt" has data, the IDs come from the login record fetched with key "1";
        // otherwise all four stay null. Only empIdDb is sent by the request.
        if(db.data_exists("UserLoginVolt"))
        {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }

// The trade tabs only make sense for the sales view, because only that request carries a trade
// parameter.
if(givenTitle.equalsIgnoreCase("Sales In Summary"))
{
    tabFirstMainLayout.setVisibility(View.VISIBLE);
    tabSecondMainLayout.setVisibility(View.VISIBLE);
}
else
{
    tabFirstMainLayout.setVisibility(View.GONE);
    tabSecondMainLayout.setVisibility(View.GONE);
}

        // Both underline views start hidden even though the first tab is styled as selected; an
        // underline appears only after a tab is clicked.
        tabFirstview.setVisibility(View.GONE);
        tabSecondview.setVisibility(View.GONE);

        tabFirsttextview.setText("VOLTAS");
        tabSecondtextview.setText("VOLTAS.Beko");

        tabFirsttextview.setTypeface(null,Typeface.BOLD);
        tabSecondtextview.setTypeface(null,Typeface.NORMAL);

        // loginbtncolor marks the selected tab and blue_top_bar the unselected one; the click
        // handlers swap these two colours.
        tabFirstMainLayout.setBackgroundResource(R.color.loginbtncolor);
        tabSecondMainLayout.setBackgroundResource(R.color.blue_top_bar);

        tabFirstMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tabFirstview.setVisibility(View.VISIBLE);
                tabSecondview.setVisibility(View.GONE);
                tabFirstMainLayout.setBackgroundResource(R.color.loginbtncolor);
                tabSecondMainLayout.setBackgroundResource(R.color.blue_top_bar);

                tabFirsttextview.setTypeface(null,Typeface.BOLD);
                tabSecondtextview.setTypeface(null,Typeface.NORMAL);

                // Replaces the toolbar title with the trade name. givenTitle itself is unchanged,
                // so the request and parser still take the sales branch.
                toolbar_title.setText("VOLTAS");
                tradeparam="VOLTAS";
                counterVisitSummaryVolly();
            }
        });

        tabSecondMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabFirstview.setVisibility(View.GONE);
                tabSecondview.setVisibility(View.VISIBLE);

                tabFirsttextview.setTypeface(null,Typeface.NORMAL);
                tabSecondtextview.setTypeface(null,Typeface.BOLD);
                toolbar_title.setText("VOLTAS.Beko");

                tabFirstMainLayout.setBackgroundResource(R.color.blue_top_bar);
                tabSecondMainLayout.setBackgroundResource(R.color.loginbtncolor);

                // The server receives "BEKO" as the trade code, while the tab and toolbar show
                // "VOLTAS.Beko".
                tradeparam="BEKO";
                counterVisitSummaryVolly();
            }
        });

        screenInactivity.ScreenOn();
        counterVisitSummaryVolly();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(CounterVisitSummary.this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so pending requests are not processed after the
        // activity is gone; nulling it lets a later call build a new one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    public void counterVisitSummaryVolly()
    {
        // Each call opens a new dialog and reuses one queue. The dialog is dismissed either in the
        // error listener or in onPostExecute.
        progressDialog = ProgressDialog.show(CounterVisitSummary.this,"","Please Wait...");
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(CounterVisitSummary.this);
        }
        // Cleared before every request so results for a newly chosen tab do not append to the
        // previous tab's rows.
        arrayList.clear();
        // This title check is repeated in getParams and doInBackground; all three must agree, or
        // the reply is parsed under the wrong array name and fails.
        if(givenTitle.equalsIgnoreCase("Sales In Summary"))
        {
            counterVisitSummaryUrl = hostFile.listRSOSalesIn();
        }
        else
        {
            counterVisitSummaryUrl = hostFile.counterVisitSummary();
        }

        System.out.println("Url " + counterVisitSummaryUrl);

        // The success listener runs on the main thread and only stores the reply, handing the JSON
        // work to the AsyncTask.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, counterVisitSummaryUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        counterVisitSummaryFromResponse=response;
                        System.out.println("XXX response onduty= "+response);
                        new counterVisitSummaryAsync().execute();

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // before NetworkError to get its own message. An error matching none of these
                // branches only dismisses the dialog and shows nothing.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    String message = "server_error";
                    interNetDialogBox.internetDialogBox(CounterVisitSummary.this, message);
                } else if (error instanceof NoConnectionError) {

                    error.printStackTrace();
                    String message = "";
                    interNetDialogBox.internetDialogBox(CounterVisitSummary.this, message);
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    String message = "authentication";
                    interNetDialogBox.internetDialogBox(CounterVisitSummary.this, message);
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    String message = "time_out";
                    interNetDialogBox.internetDialogBox(CounterVisitSummary.this, message);
                }else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    String message = "network_error";
                    interNetDialogBox.internetDialogBox(CounterVisitSummary.this, message);
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    String message = "parse";
                    interNetDialogBox.internetDialogBox(CounterVisitSummary.this, message);
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // Map keys are unique, so the repeated puts below leave a single empId entry; the
                // only real difference between the two branches is that sales adds "trade".
                params.put("empId", empIdDb);
                if(givenTitle.equalsIgnoreCase("Sales In Summary"))
                {
                    params.put("empId", empIdDb);
                    params.put("trade", tradeparam);
                    
                }
                else
                {
                    params.put("empId", empIdDb);
                    
                }


                System.out.println("param = " + params);
                return params;
            }
        };
        // Caching is off so each tab switch fetches fresh data.
        stringRequest.setShouldCache(false);
        // Timeout 30000 ms, one retry, backoff multiplier 1.0: the retry's timeout grows by 30000
        // × 1.0 to 60000 ms, so a dead server takes about 90 s to produce a TimeoutError.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * A new instance is made per response, so its fields start empty each time: parseFailed false
     * and status null.
     */
    public class counterVisitSummaryAsync extends AsyncTask<Void,Void,Void>
    {
        String status,date,storeName,storeAddress,dealerId,fisDeployed,inTime,outTime,inLongitude,outLongitude,outLatitude,inLatitude,
                remarks,file,invoicedate;
        boolean parseFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                // Any malformed body or missing key throws into the catch below and sets
                // parseFailed. A status other than "Y" skips the arrays entirely.
                JSONObject counterVisitSummaryObject = new JSONObject(counterVisitSummaryFromResponse);
                status=counterVisitSummaryObject.getString("status");
                if(status.equalsIgnoreCase("Y"))
                {
                    if(givenTitle.equalsIgnoreCase("Sales In Summary"))
                    {
                        // Sales entries reuse the visit object's slots (e.g. invoice date in place of remarks)
                        JSONArray jsonArray = counterVisitSummaryObject.getJSONArray("listRSOSales");
                        // If one element lacks a key, the exception stops the loop with earlier
                        // rows already added; onPostExecute then clears them. For example, three
                        // rows where the second lacks "qty" leave one row, which is then
                        // discarded.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            invoicedate=jsonObject.getString("invoiceDate");
                            date=jsonObject.getString("createdon");
                            storeName=jsonObject.getString("dealerName");
                            dealerId=jsonObject.getString("dealerId");
                            file=jsonObject.getString("file");
                            // Sales values go into visit-named slots: outstanding as inTime,
                            // collectionAmount as outTime, modelNo as storeAddress, pmode as
                            // fisDeployed; price, qty, partyId and invoiceNo fill the four
                            // coordinate slots.
                            inTime=jsonObject.getString("outstanding");
                            outTime=jsonObject.getString("collectionAmount");
                            storeAddress=jsonObject.getString("modelNo");
                            fisDeployed=jsonObject.getString("pmode");
                            inLongitude=jsonObject.getString("price");
                            outLongitude=jsonObject.getString("qty");
                            outLatitude=jsonObject.getString("partyId");
                            inLatitude=jsonObject.getString("invoiceNo");

                            // givenTitle is passed first so the data object and adapter can tell
                            // which slot meanings apply.
                            CVSummaryDataObject counterVisitSummaryDataObjectvar = new CVSummaryDataObject(givenTitle,fisDeployed,date,storeName,storeAddress,dealerId,invoicedate,inTime,outTime,inLongitude,outLongitude,outLatitude,inLatitude);
                            arrayList.add(counterVisitSummaryDataObjectvar);
                        }

                    }
                    else
                    {
                        // Visit rows map fields one to one into the same constructor, with remarks
                        // in the position sales rows use for the invoice date.
                        JSONArray jsonArray = counterVisitSummaryObject.getJSONArray("counterVisitdetails");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            date=jsonObject.getString("date");
                            storeName=jsonObject.getString("dealerName");
                            storeAddress=jsonObject.getString("address");
                            dealerId=jsonObject.getString("dealerId");
                            fisDeployed=jsonObject.getString("fisDeployed");
                            inTime=jsonObject.getString("inTime");
                            file=jsonObject.getString("file");
                            inLongitude=jsonObject.getString("inLongitude");
                            outLongitude=jsonObject.getString("outLongitude");
                            outLatitude=jsonObject.getString("outLatitude");
                            inLatitude=jsonObject.getString("inLatitude");
                            remarks=jsonObject.getString("remarks");
                            outTime=jsonObject.getString("outTime");
                            CVSummaryDataObject counterVisitSummaryDataObjectvar = new CVSummaryDataObject(givenTitle,fisDeployed,date,storeName,storeAddress,dealerId,remarks,inTime,outTime,inLongitude,outLongitude,outLatitude,inLatitude);
                            arrayList.add(counterVisitSummaryDataObjectvar);
                        }

                    }
                }
            }
            catch (Exception e)
            {
                parseFailed = true;
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Runs on the main thread, so it can touch views; it is the success path's only
            // dismissal of the dialog opened by the request.
            progressDialog.dismiss();

            // On a failed parse, any partly filled rows are dropped and an existing adapter is
            // told the list changed, so stale rows from an earlier load also vanish. The same
            // "parse" dialog as Volley's ParseError is shown.
            if(parseFailed)
            {
                arrayList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                interNetDialogBox.internetDialogBox(CounterVisitSummary.this, "parse");
            }
            else if("Y".equalsIgnoreCase(status))
            {
                // A new one-column vertical staggered grid, acting as a plain list, and a new
                // adapter are made on each successful load, both over the same arrayList instance.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new CounterVisitSmryRecyclerAdapter(CounterVisitSummary.this,arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
            else
            {
                // Reached when the reply parsed but its status was not "Y".
                Toast.makeText(CounterVisitSummary.this, "No visit is found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

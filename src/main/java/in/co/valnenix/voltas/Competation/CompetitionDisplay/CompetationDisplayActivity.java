/*
 * Shows the competition display screen. It sets up the toolbar and navigation drawer, reads the
 * logged-in employee id from the local database, then fetches that employee's competition data
 * with a Volley GET request. Gson maps the JSON reply onto Model, and its list of sales goes to
 * the Adapter behind the ExpandableListView. The adapter must be attached before the reply is
 * handled, since setList writes into it; onCreate starts the request and attaches the adapter in
 * the same pass. Failures are sorted by Volley error type and shown through InterNetDialogBox.
 */
package in.co.valnenix.voltas.Competation.CompetitionDisplay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.co.valnenix.voltas.Competation.CompetitionDisplay.adapter.Adapter;
import in.co.valnenix.voltas.Competation.expandableview.model.ListCompetationSale;
import in.co.valnenix.voltas.Competation.expandableview.model.Model;
import in.co.valnenix.voltas.Competation.network.NetworkConst;
import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CompetationDisplayActivity extends AppCompatActivity{
    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_rightTextview;
    ArrayList<CompetationDisplayListInsideRecyclerDataObject> insideItemArraylist;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    ProgressDialog progressDialog;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    ArrayList<CompetationDisplayListMainRecyclerDataObject> mainArraylist1 = new ArrayList<>();
    HashMap<String, ArrayList<CompetationDisplayListInsideRecyclerDataObject>> listHashMap1 = new HashMap<>();
    String competationUrl,competationResponseFromVolly;
    ExpandableListView competation_expandableview1;
    CompetationDisplayExpandableAdapter listAdapter;
    StaggeredGridLayoutManager layoutManager1;
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
    String empIdDb,usertypeDb,empNameDb,clientIdDb;

    /**
     * Created by setAdapter and filled later by setList; it is null until onCreate has called
     * setAdapter.
     */
    private Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competation);

        competation_expandableview1 = (ExpandableListView) findViewById(R.id.competation_expandableview);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView) toolbar.findViewById(R.id.toolbar_right_text);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Competition Display");

        DrawerLayout comp_drawer_layout = (DrawerLayout) findViewById(R.id.comp_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, comp_drawer_layout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        comp_drawer_layout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // The stored login row is read only when one exists; otherwise empIdDb stays null and is
        // passed as null to the URL builder.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empNameDb = loginData.name;
            System.out.println("XXXX emp id = "+empIdDb);
            System.out.println("XXXX usertype = "+usertypeDb);

        }

        screenInactivity.ScreenOn();
        // Starting the request before setAdapter still works: Volley delivers replies on the main
        // thread, which is busy in onCreate, so onResponse cannot run until setAdapter has
        // attached the adapter.
        competationVolly(this);
        setAdapter();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(this);
    }

    public  void competationVolly(final Context competationDisplayActivity) {
        // A new queue is built on each call and stopped in either callback, so its worker threads
        // do not outlive this single request.
        final RequestQueue queue = Volley.newRequestQueue(competationDisplayActivity);

        Cache cache = queue.getCache();

        // Clearing the cache, together with setShouldCache(false) below, means the reply always
        // comes from the server and never from a stored copy.
        cache.clear();

        String url = hostFile.competationDisplayUrl(empIdDb);
        System.out.println("xxx url = "+url);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener< JSONObject >() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                try {
                    Gson gson = new Gson();
                    Type getMyTypeListMain = new TypeToken< Model>() {
                    }.getType();

                    // A reply that does not fit Model is only logged, and setList is then not
                    // called, so the list shown stays as it was.
                    Model listA = gson.fromJson(response.toString(), getMyTypeListMain);
                    setList(listA.getListCompetationSales());

                } catch (Exception e) {
                    Log.e("Exception:",""+e);
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();

                Log.e("error:",""+error.getMessage());

                // Each error type maps to a key string for the dialog. NoConnectionError is a
                // subclass of NetworkError in Volley, so it has to be tested first, or a lost
                // connection would be reported as "network_error". An error of none of these types
                // is only logged.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(CompetationDisplayActivity.this,"server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();

                    interNetDialogBox.internetDialogBox(CompetationDisplayActivity.this,"");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();

                    interNetDialogBox.internetDialogBox(CompetationDisplayActivity.this,"authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();

                    interNetDialogBox.internetDialogBox(CompetationDisplayActivity.this,"time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();

                    interNetDialogBox.internetDialogBox(CompetationDisplayActivity.this,"network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();

                    interNetDialogBox.internetDialogBox(CompetationDisplayActivity.this,"parse");
                }
            }
        });

        jsonObjectRequest.setShouldCache(false);
        // Waits NetworkConst.TIME_OUT milliseconds per attempt and retries with the library's
        // default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkConst.TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(jsonObjectRequest);
    }

    public void setAdapter() {
        // Binds a fresh Adapter to the list view; a later call would replace it along with
        // whatever list it held.
        adapter = new Adapter(this);
        competation_expandableview1.setAdapter(adapter);
    }

    public void setList(final List<ListCompetationSale> list) {
        // Hands the parsed sales list to the adapter and asks the view to redraw its groups.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows a read-only preview of one survey's scored answers. On creation it reads the saved login
 * row and the test id from the launch Intent, then posts them to the score-list endpoint with
 * Volley. The response body is parsed off the main thread by the inner AsyncTask into arrayList,
 * which is then handed to SPreviewRecyclerView. A progress dialog opened before the request is
 * closed by the error listener or by the task's onPostExecute, whichever path the request takes.
 * The request queue is created lazily and stopped in onDestroy.
 */
package in.co.valnenix.voltas.SurveyStar;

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

public class PreviewActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    StaggeredGridLayoutManager layoutManager;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * testIDdd holds the launch extra "where", sent as testId; counterVisitSummaryFromResponse
     * carries the raw response body from the Volley listener to the AsyncTask, which takes no
     * arguments.
     */
    String counterVisitSummaryUrl,empIdDb, dealeridParam, branchIdParam,appidParam, NDWDCodeParam,
            testIDdd,counterVisitSummaryFromResponse;

    /**
     * Filled by the AsyncTask and passed by reference to the adapter; it is never cleared, so each
     * successful parse appends after any rows already present.
     */
    ArrayList<SPreviewDataObject> arrayList=new ArrayList<>();
    HostFile hostFile=new HostFile();
    RecyclerView recyclerView;
    SPreviewRecyclerView adapter;
    ScreenOffImplementation screenInactivity=new ScreenOffImplementation();
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        recyclerView=findViewById(R.id.preview_recyclerview);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView)toolbar.findViewById(R.id.toolbar_right_text);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        // Only when a saved login row exists; otherwise empIdDb and appidParam stay null when
        // getParams reads them.
        if (db.data_exists("UserLoginVolt"))
        {
            loginData=loginDataMapper.getInfo("1");

            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;

            System.out.println("XXXX emp id = "+empIdDb);
        }

        final DrawerLayout drawer =  findViewById(R.id.preview_drawer_id);
        final ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        toolbar_title.setText("Survey Preview");
        // The launching Intent must carry extras; getExtras() returns null without them and this
        // line throws. It must run before the request below, whose getParams reads testIDdd.
        testIDdd=getIntent().getExtras().getString("where");

        screenInactivity.ScreenOn();
        // Started last so every field that getParams reads is already set.
        counterVisitSummaryVolly();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(this);
    }

    @Override
    protected void onDestroy() {
        // The queue exists only after counterVisitSummaryVolly has run. Stopping it halts its
        // dispatchers, and clearing the reference lets a later call build a fresh queue.
        if (requestQueue != null)
        {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
    //Fetches the score list for the survey preview
    public void counterVisitSummaryVolly()
    {
        //Progress Dialog
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        //creating request
        if (requestQueue == null)
        {
            // Created once and reused on later calls; built with the application context rather
            // than the activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        counterVisitSummaryUrl = hostFile.vbsr_listScore();
        System.out.println("Url "+counterVisitSummaryUrl);

        StringRequest request = new StringRequest(Request.Method.POST,counterVisitSummaryUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // Kept in a field because the AsyncTask reads it in doInBackground instead of
                // taking it as a parameter.
                counterVisitSummaryFromResponse=response;
                System.out.println("XXX response onduty= " + response);
                new counterVisitSummaryAsync().execute();
            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Dismissed first so the dialog closes for every error, including types that match
                // none of the branches below and show nothing else.
                progressDialog.dismiss();

                if (error instanceof ServerError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(PreviewActivity.this,"server_error");
                }
                else if (error instanceof NoConnectionError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(PreviewActivity.this,"");

                } else if (error instanceof AuthFailureError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(PreviewActivity.this,"authentication");

                } else if (error instanceof TimeoutError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(PreviewActivity.this,"time_out");

                } else if (error instanceof NetworkError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(PreviewActivity.this,"network_error");

                } else if (error instanceof ParseError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(PreviewActivity.this,"parse");

                }
            }}) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String,String> param=new HashMap<>();
                param.put("empId",empIdDb);
                param.put("testId",testIDdd);
                param.put("appId",appidParam);
                System.out.println("param = "+param);
                return param;
            }
        };
        // Each opening of the screen fetches fresh scores instead of a cached reply.
        request.setShouldCache( false );
        // Each attempt has a 30 s timeout, with Volley's default retry count and backoff
        // multiplier. With one retry and a multiplier of 1, the second attempt's timeout grows to
        // 30000 + 30000 × 1 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    public class counterVisitSummaryAsync extends AsyncTask<Void,Void,Void>
    {

        /**
         * status is read by onPostExecute. The other four are scratch values that hold only the
         * entry parsed last.
         */
        String status,testId,question,givenAnswer,correctAnswer;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If the body is not valid JSON, this throws before status is set, so status stays
                // null and onPostExecute takes the "not available" branch.
                JSONObject jsonObject=new JSONObject(counterVisitSummaryFromResponse);
                status=jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y"))
                {
                    JSONArray array=jsonObject.getJSONArray("listScore");
                    // Each entry needs all four keys. For example, with status "Y" and three
                    // entries where the third lacks correctAnswer, two objects are added, the
                    // exception ends the loop, and status is still "Y", so two rows are shown.
                    for (int i=0;i<array.length();i++)
                    {
                        JSONObject object=array.getJSONObject(i);
                        question = object.getString("question");
                        testId = object.getString("testId");
                        givenAnswer = object.getString("givenAnswer");
                        correctAnswer =object.getString("correctAnswer");

                        arrayList.add(new SPreviewDataObject(question,testId,givenAnswer,correctAnswer));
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
            // Runs on the main thread, so the dialog and the RecyclerView can be touched here.
            progressDialog.dismiss();

            // Constant-first comparison, so a null status from a failed parse shows the toast
            // instead of throwing.
            if ("Y".equalsIgnoreCase(status))
            {
                // One span with orientation 1 (StaggeredGridLayoutManager.VERTICAL) gives a
                // single-column vertical list.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter=new SPreviewRecyclerView(PreviewActivity.this,arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
            else {
                Toast.makeText(PreviewActivity.this, "Questions are not available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

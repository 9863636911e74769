/*
 * Screen with two tabs, QUIZ and SCORE, that loads quiz rows from the server and lists them
 * through SRecyclerView. Choosing a tab sets the static tradepar to "1" or "2", which the adapter
 * reads while binding, and calls CategoryVolly with the same flag. CategoryVolly posts the stored
 * app and employee ids to the survey URL on a shared Volley queue. The response is stored in
 * modelcategoryFromVolly and parsed by SalesModelCategoryAsync, whose onPostExecute dismisses the
 * dialog and installs a new adapter over arrayList. The login record is read in onCreate before
 * the first request because getParams sends those ids.
 */
package in.co.valnenix.voltas.SurveyStar.Survey;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class SurveyFrag extends AppCompatActivity {
    LinearLayout tabFirstMainLayout, tabSecondMainLayout;
    TextView toolbar_title, tabFirsttextview, tabSecondtextview, toolbar_rightTextview;
    View tabFirstview, tabSecondview;
    RecyclerView recyclerView;
    Toolbar toolbar;
    StaggeredGridLayoutManager layoutManager;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * A single list instance shared with every adapter created here; it is cleared and refilled,
     * never replaced.
     */
    ArrayList<SurveyDataObject> arrayList = new ArrayList<>();
    ArrayList<SurveyDataObject> monthlyScorearrayList = new ArrayList<>();
    String empIdDb, appidParam, branchIdParam,NDWDCodeParam;
    HostFile hostFile = new HostFile();
    SRecyclerView adapter;
    /**
     * Created by the first CategoryVolly call, reused by later calls, and stopped in onDestroy.
     */
    com.android.volley.RequestQueue requestQueue;

    String modelcategoryUrl, modelcategoryFromVolly;
    String monthlyScoreUrl, monthlyScoreFromVolly;
    //tab Change Param
    public static String tradepar = "";
    String dealeridParam;
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.survey_frag);

        recyclerView = (RecyclerView) findViewById(R.id.survey_recyclerview);



        tabFirstMainLayout = (LinearLayout) findViewById(R.id.upper_tab_layout_two_seg_first_linear_layout);
        tabFirsttextview = (TextView) findViewById(R.id.upper_tab_layout_two_seg_first_textview);
        tabFirstview = (View) findViewById(R.id.upper_tab_layout_two_seg_first_view);
        tabSecondMainLayout = (LinearLayout) findViewById(R.id.upper_tab_layout_two_seg_second_linear_layout);
        tabSecondtextview = (TextView) findViewById(R.id.upper_tab_layout_two_seg_second_textview);
        tabSecondview = (View) findViewById(R.id.upper_tab_layout_two_seg_second_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView) toolbar.findViewById(R.id.toolbar_right_text);


        // Puts the navigation drawer fragment into the drawerFragment container.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        //getting from database

        if (db.data_exists("UserLoginVolt"))
        {
            // Loads login record "1"; if no UserLoginVolt data exists, empIdDb and appidParam stay
            // null when getParams later reads them.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);

        }

        DrawerLayout surveyDrawer = (DrawerLayout) findViewById(R.id.survey_id);

        // Links the toolbar icon to the drawer. syncState matches the icon to the drawer's current
        // open state, and the arrow is tinted white.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, surveyDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        surveyDrawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        toolbar_title.setText("QUIZ");

        tabFirstview.setVisibility(View.GONE);
        tabSecondview.setVisibility(View.GONE);

        tabFirsttextview.setText("QUIZ");
        tabSecondtextview.setText("SCORE");



        tabFirsttextview.setTypeface(null, Typeface.BOLD);
        tabSecondtextview.setTypeface(null, Typeface.NORMAL);


        tabFirstMainLayout.setBackgroundResource(R.color.loginbtncolor);
        tabSecondMainLayout.setBackgroundResource(R.color.blue_top_bar);
        // The screen starts on the QUIZ tab, so tradepar must be "1" before the adapter binds;
        // this keeps untaken tests visible.
        tradepar = "1";

        "1".replace("", "1");
        tradepar.replace("2","1");
        screenInactivity.ScreenOn();
        // Loads the QUIZ list as soon as the screen is created.
        CategoryVolly("1");







        //first tab
        tabFirstMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the list before switching tabs; CategoryVolly clears it again and
                // notifies the adapter.
                arrayList.clear();
                tradepar = "1";
                "1".replace("", "1");
                tradepar.replace("2","1");
                tabFirstview.setVisibility(View.VISIBLE);
                tabSecondview.setVisibility(View.GONE);

                tabFirstMainLayout.setBackgroundResource(R.color.loginbtncolor);
                tabSecondMainLayout.setBackgroundResource(R.color.blue_top_bar);

                tabFirsttextview.setTypeface(null, Typeface.BOLD);
                tabSecondtextview.setTypeface(null, Typeface.NORMAL);




                toolbar_title.setText("QUIZ");

                CategoryVolly("1");

            }
        });

        // second tab
        tabSecondMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                arrayList.clear();

                // With tradepar "2", the adapter hides rows whose tests were never attempted, so
                // SCORE lists only tests that were taken.
                tradepar = "2";
                tradepar.replace("1","2");
               "".replace("", "2");

                 tabFirstview.setVisibility(View.GONE);
                tabSecondview.setVisibility(View.VISIBLE);


                tabFirsttextview.setTypeface(null, Typeface.NORMAL);
                tabSecondtextview.setTypeface(null, Typeface.BOLD);


                toolbar_title.setText("SCORE");



                tabFirstMainLayout.setBackgroundResource(R.color.blue_top_bar);
                tabSecondMainLayout.setBackgroundResource(R.color.loginbtncolor);


                CategoryVolly("2");
            }
        });


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(SurveyFrag.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before any request was made; stop halts the
        // queue's dispatcher threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Fetches the rows for the given flag and shows a blocking dialog until parsing finishes or
     * the request fails. The request queue is built on the first call and reused.
     */
    public void CategoryVolly(String tradeparam) {
        // A new dialog is created on each call, and progressDialog then refers to it; the error
        // listener or onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(SurveyFrag.this, "", "Please Wait...");

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(SurveyFrag.this);
        }
        // Clears the queue's cache so no stored earlier response is served; the request below also
        // turns caching off.
        requestQueue.getCache().clear();

        // Empties the shared list and notifies the current adapter, if there is one, so the
        // previous tab's rows disappear while the request runs.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
          modelcategoryUrl = hostFile.survey_test_type();



        System.out.println("Url " + modelcategoryUrl);
        // POST whose form body comes from getParams: appId, empId and flag, where flag is the tab
        // value passed in.
        StringRequest stringRequest = new StringRequest(
                com.android.volley.Request.Method.POST,
                modelcategoryUrl,
                new com.android.volley.Response.Listener<String>() {
                    public void onResponse(String s) {
                        // The raw body is kept in a field that the task reads when it runs; it is
                        // not passed to the task as an argument.
                        modelcategoryFromVolly = s;
                        System.out.println("XXX response onduty category= " + s);
                        SalesModelCategoryAsync salesModelCategoryAsync = new SalesModelCategoryAsync();
                        salesModelCategoryAsync.execute();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        // Dismisses the dialog first so every error path unblocks the screen. Each
                        // recognised Volley error type maps to a key for the shared dialog, and an
                        // error of any other type shows nothing. NoConnectionError is checked
                        // before NetworkError because it is a subclass; moving it later would
                        // report it as "network_error".
                        progressDialog.dismiss();

                        if (volleyError instanceof ServerError) {
                            volleyError.printStackTrace();
                            interNetDialogBox.internetDialogBox(SurveyFrag.this, "server_error");
                        } else if (volleyError instanceof NoConnectionError) {
                            volleyError.printStackTrace();
                            interNetDialogBox.internetDialogBox(SurveyFrag.this, "");
                        } else if (volleyError instanceof AuthFailureError) {
                            volleyError.printStackTrace();
                            interNetDialogBox.internetDialogBox(SurveyFrag.this, "authentication");
                        } else if (volleyError instanceof TimeoutError) {
                            volleyError.printStackTrace();
                            interNetDialogBox.internetDialogBox(SurveyFrag.this, "time_out");
                        } else if (volleyError instanceof NetworkError) {
                            volleyError.printStackTrace();
                            interNetDialogBox.internetDialogBox(SurveyFrag.this, "network_error");
                        } else if (volleyError instanceof ParseError) {
                            volleyError.printStackTrace();
                            interNetDialogBox.internetDialogBox(SurveyFrag.this, "parse");
                        }
                    }
                }) {
            // Volley calls this when it builds the body; tradeparam is captured from this call.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("appId", appidParam);
                param.put("empId", empIdDb);
                param.put("flag", tradeparam);
                System.out.println("param = " + param);

                return param;
            }
        };

        stringRequest.setShouldCache(false);
        // Allows 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the most recent response off the main thread, then fills arrayList and sets a fresh
     * adapter on the main thread.
     */
    public class SalesModelCategoryAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Scratch variables reused for each array element; status stays null if parsing fails
         * before it is read.
         */
        String status, trade, category, startd, eD,testId,wrongAnswer,correctAnswer,unattemptedQuestion,totalQuestion;
        /**
         * Rows are collected here in the background and added to arrayList only on the main
         * thread, so the adapter's list is never changed off the UI thread.
         */
        ArrayList<SurveyDataObject> parsed = new ArrayList<>();

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            try {
                // Expects an object with status and, when status is "Y" in any case, an array
                // listTrade whose elements each carry the eight keys. getString throws on a
                // missing key, and the catch keeps the rows parsed before it, so a bad third
                // element still leaves two rows.
                JSONObject jsonObject = new JSONObject(modelcategoryFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray liveAttendance = jsonObject.getJSONArray("listTrade");
                    for (int i = 0; i < liveAttendance.length(); i++) {
                        JSONObject obj = liveAttendance.getJSONObject(i);
                        category = obj.getString("testname");
                        startd = obj.getString("testsdate");
                        eD = obj.getString("testedate");
                        testId = obj.getString("testId");
                        wrongAnswer = obj.getString("wrongAnswer");
                        correctAnswer = obj.getString("correctAnswer");
                        unattemptedQuestion = obj.getString("unattemptedQuestion");
                        totalQuestion = obj.getString("totalQuestion");


                        parsed.add(new SurveyDataObject(category, startd, eD,testId,wrongAnswer,
                                correctAnswer,unattemptedQuestion,totalQuestion));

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
            // Runs on the main thread after parsing, so dismissing the dialog and changing views
            // is allowed here.
            progressDialog.dismiss();

            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                // A fresh layout manager and adapter are installed on each successful load, even
                // when listTrade was empty.
                arrayList.addAll(parsed);
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new SRecyclerView(SurveyFrag.this, arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            } else {
                // Any status other than "Y", or an unparseable response, clears the list and
                // installs an empty adapter, so no rows are shown.
                arrayList.clear();
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new SRecyclerView(SurveyFrag.this, arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
        }
    }
}

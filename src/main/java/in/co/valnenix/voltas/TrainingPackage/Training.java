/*
 * Shows a list of training items fetched from the server, filtered by a category the user picks
 * from a dropdown. onCreate reads the logged-in user's ids from the local database and picks the
 * module type from intent extras. It then calls CategoryVolly, which posts the trade to the
 * category endpoint. SalesModelCategoryAsync parses that reply, requests the unfiltered list
 * through trainingListVolly and wires up the category field, and picking a category calls
 * trainingListVolly again with it. Each list reply is parsed by trainingListAsync into
 * trainingList and bound to the RecyclerView, and raw replies pass between stages through activity
 * fields.
 */
package in.co.valnenix.voltas.TrainingPackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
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

/**
 * The list request reads appidParam, dealeridParam and trackertyp from fields filled in onCreate,
 * so no request may be sent before onCreate has run.
 */
public class Training extends AppCompatActivity
{
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;
    RecyclerView trainingrecyclerview;
    /**
     * trainingListResponse carries the raw list reply from the Volley callback to
     * trainingListAsync, which reads it on a background thread.
     */
    String trainingListUrl, trainingCategoryUrl, trainingListResponse;
    /**
     * The id fields are filled only when the UserLoginVolt table has data; otherwise they stay
     * null. trackertyp is set only by the module checks in onCreate.
     */
    String appidParam, empIdDb, dealeridParam, branchIdParam, trackertyp;
    ProgressDialog progressDialog;

    TrainingRecyclerAdapter adapter;
    StaggeredGridLayoutManager layoutManager;

    /**
     * file is overwritten for each parsed training item, so after the loop only the last item's
     * value remains in it.
     */
    String file, NDWDCodeParam;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * These defaults are replaced in onCreate by the intent extras with the matching keys.
     * storeDisplay5 is the trade sent with every request.
     */
    String storeDisplay = "xyz", storeDisplay1 = "xyz", storeDisplay2 = "xyz", storeDisplay3 = "xyz", storeDisplay4 = "xyz", storeDisplay5 = "xyz";
    /**
     * Filled by trainingListAsync and handed to TrainingRecyclerAdapter. trainingListVolly swaps
     * in a new list before each request.
     */
    ArrayList<TrainingListDataObject> trainingList = new ArrayList<>();
    ArrayAdapter<String> categoryArrayAdapter;
    AutoCompleteTextView trainingCategory;
    /**
     * catArrayList holds the parsed category models, and categoryArralist holds their plain names
     * for the dropdown adapter.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    ArrayList<TrainingCategoryDataModel> catArrayList = new ArrayList<>();
    /**
     * modelcategoryFromVolly carries the raw category reply to SalesModelCategoryAsync.
     * categorySelected is the last picked dropdown entry.
     */
    String modelcategoryFromVolly, categorySelected;
    ProgressDialog contestProgressDialog;
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        trainingrecyclerview = findViewById(R.id.training_recyclerview);
        trainingCategory = findViewById(R.id.training_category_autocomplete_textview);

        // The drawer fragment goes into drawerFragment before the toggle is tied to the
        // DrawerLayout and toolbar.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawer = findViewById(R.id.hradmin_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Only the row with key "1" is read, and only when the login table has data.
        if (db.data_exists("UserLoginVolt") == true) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        Intent intent = getIntent();
        // Each extra holds a module name when the caller chose that module, and the checks below
        // compare against those names.
        storeDisplay = intent.getStringExtra("Product Module");
        storeDisplay1 = intent.getStringExtra("Training Module");
        storeDisplay2 = intent.getStringExtra("Offers and Schemes");
        storeDisplay3 = intent.getStringExtra("Campaign Module");
        storeDisplay4 = intent.getStringExtra("Planogram");
        storeDisplay5 = intent.getStringExtra("Trade");
        System.out.println("store  = " + storeDisplay + " andddd = " + storeDisplay1);
        // The checks run in order, and each one that matches overwrites the title and trackertyp,
        // so when several extras match the last one wins. For example, with both the Product and
        // Planogram extras set, trackertyp ends as "Planogram" and the title as "Planogram
        // Module".
        if (storeDisplay.equalsIgnoreCase("Product Module"))
        {
            toolbar_title.setText("Product Module");
            trackertyp = storeDisplay.toString().trim();
            Toast.makeText(Training.this, storeDisplay, Toast.LENGTH_SHORT).show();
        }
        if (storeDisplay1.equalsIgnoreCase("Training Module"))
        {
            toolbar_title.setText("Training Module");
            trackertyp = storeDisplay1.toString().trim();
            Toast.makeText(Training.this, storeDisplay1, Toast.LENGTH_SHORT).show();
        }
        // This matches only when the extra's value is "Offers and Schemes Module". That value, not
        // the toolbar title, becomes trackertyp.
        if (storeDisplay2.equalsIgnoreCase("Offers and Schemes Module"))
        {
            toolbar_title.setText("Offers and Schemes");
            trackertyp = storeDisplay2.toString().trim();
            Toast.makeText(Training.this, storeDisplay2, Toast.LENGTH_SHORT).show();
        }
        if (storeDisplay3.equalsIgnoreCase("Campaign Module"))
        {
            toolbar_title.setText("Campaign Module");
            trackertyp = storeDisplay3.toString().trim();
            Toast.makeText(Training.this, storeDisplay3, Toast.LENGTH_SHORT).show();
        }
        if (storeDisplay4.equalsIgnoreCase("Planogram"))
        {
            toolbar_title.setText("Planogram Module");
            trackertyp = storeDisplay4.toString().trim();
            Toast.makeText(Training.this, storeDisplay4, Toast.LENGTH_SHORT).show();
        }
        // Called after the views, drawer and module type are set up. onRestart pairs it with
        // ScreenOff when the user returns to this screen.
        screenInactivity.ScreenOn();

        // Both category lists are emptied before the category request, which starts the chain:
        // categories first, then the unfiltered list.
        catArrayList.clear();
        categoryArralist.clear();
        CategoryVolly(storeDisplay5);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        screenInactivity.ScreenOff(Training.this);
    }

    private RequestQueue volleyQueue;

    /**
     * The queue is created lazily on first use and shared by both requests, so one queue and its
     * cache serve the whole activity.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads. Nulling it lets getVolleyQueue build a
        // fresh queue if a request is made afterwards.
        if (volleyQueue != null) {
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroy();
    }

    private ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 1;
    Intent intent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the file chooser request code is handled; every other result just reaches the
        // superclass.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == this.mUploadMessage) {
                return;
            }

            // A cancelled or failed pick yields a null Uri, which is still delivered to the
            // callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();

            // The callback is answered once and then dropped, so a later result cannot reach it
            // again.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
    }


    /**
     * Posts appId, dealerId, module type, trade and category to the list endpoint, where an empty
     * category means no filter. The progress dialog opened here is closed either by the error
     * listener or by trainingListAsync.onPostExecute.
     */
    public void trainingListVolly(final String tradeparam, final String category) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = getVolleyQueue();
        // The cache is cleared here and caching is turned off below, so every call reaches the
        // server instead of reusing an earlier reply.
        requestQueue.getCache().clear();
        System.out.println("i m here in 1");
        // trainingListAsync only appends, so a new, empty list is started before a new
        // request.
        trainingList = new ArrayList<>();
        trainingListUrl = hostFile.trainingListUrl();
        System.out.println("Url " + trainingListUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, trainingListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String trainingListVolly) {
                trainingListResponse = trainingListVolly;
                System.out.println("XXX response = " + trainingListVolly);
                // Parsing runs off the main thread, and the dialog stays up until that task
                // finishes.
                new trainingListAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed before the error type is checked. Error types not listed
                // below therefore close it without showing any toast.
                progressDialog.dismiss();
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(Training.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(Training.this, "No Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(Training.this, "Auth failure", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(Training.this, "Time out", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(Training.this, "Network error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(Training.this, "Parse error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("dealerId", dealeridParam);
                params.put("mistype", trackertyp);
                params.put("trade", tradeparam);
                params.put("category", category);

                System.out.println("training Params "+params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // With one retry and a multiplier of 1.0, Volley waits up to 50 s. It then retries with
        // the timeout grown to 50000 + 50000 × 1.0 = 100 s before reporting a TimeoutError.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }


    /**
     * Posts only the trade to the category endpoint. The reply is parsed by
     * SalesModelCategoryAsync, which in turn requests the training list. Failures call
     * interNetDialogBox.internetDialogBox with a key per error type, and no list request follows.
     */
    public void CategoryVolly(final String trades) {
        RequestQueue requestQueue = getVolleyQueue();
        requestQueue.getCache().clear();
        trainingCategoryUrl = hostFile.trainingCategoryUrl();
        System.out.println("Url " + trainingCategoryUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, trainingCategoryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                modelcategoryFromVolly = response;
                System.out.println("XXX response onduty category= " + response);
                new Training.SalesModelCategoryAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Training.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Training.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Training.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Training.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Training.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Training.this, "parse");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("trade", trades);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // This uses the same policy shape as the list request: a 30 s first attempt and one retry
        // at 60 s.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }


    /**
     * Turns the category reply into dropdown entries. When status is "Y", it requests the
     * unfiltered list and sets up the category field's adapter and listeners.
     */
    public class SalesModelCategoryAsync extends AsyncTask<Void, Void, Void> {
        String category;
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before parsing, so both lists start empty and parsing only
            // appends to them.
            categoryArralist.clear();
            catArrayList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject baseJson = new JSONObject(modelcategoryFromVolly);
                status = baseJson.getString("status");
                // Categories are read only when status is "Y"; any other status leaves the lists
                // empty. If parsing fails, the error is printed and status keeps whatever was read
                // before the failure, possibly null.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray subCatListArray = baseJson.getJSONArray("listCategory");
                    for (int i = 0; i < subCatListArray.length(); i++) {
                        JSONObject jobj = subCatListArray.getJSONObject(i);
                        category = jobj.getString("category");
                        catArrayList.add(new TrainingCategoryDataModel(category));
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
            // Putting the literal first means a null status from a failed parse yields false
            // instead of throwing.
            if ("Y".equalsIgnoreCase(status))
            {
                // The unfiltered list is requested before the dropdown is built; the empty
                // category string applies no filter.
                trainingListVolly(storeDisplay5,"");
                for (int i = 0; i < catArrayList.size(); i++) {
                    categoryArralist.add(catArrayList.get(i).getCategory());
                    // Each pass builds a new adapter over a copy of the names gathered so far, so
                    // the adapter set on the last pass holds every category. With no categories
                    // the loop never runs, and no adapter or listeners are set.
                    categoryArrayAdapter = new ArrayAdapter<String>(Training.this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(categoryArralist)) {
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View mView = super.getDropDownView(position, convertView, parent);
                            TextView mTextView = (TextView) mView;
                            mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                            // The first category in the adapter is drawn gray. Every other row
                            // uses black_54_percont, which is set just above and again in the else
                            // branch.
                            if (position == 0) {
                                // Set the hint text color gray
                                mTextView.setTextColor(Color.GRAY);
                            } else {
                                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                            }
                            return mView;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View mView = super.getView(position, convertView, parent);
                            TextView mTextView = (TextView) mView;
                            // The closed field shows its text centered at 14 sp, while the
                            // dropdown rows keep the default size.
                            mTextView.setTextSize(14);
                            mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));

                            return mView;
                        }

                    };
                    trainingCategory.setAdapter(categoryArrayAdapter);
                    System.out.println("xyzaaaaaaaaaaacategoryArrayadapter = " + categoryArrayAdapter);
                    // A tap opens the full list without typing, and setThreshold(1) makes a single
                    // typed character enough to filter it.
                    trainingCategory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trainingCategory.showDropDown();
                        }
                    });
                    trainingCategory.setThreshold(1);
                    trainingCategory.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // Reset first so that a pick which is not a String leaves no stale
                            // choice from an earlier pick.
                            categorySelected = null;
                            Object item = parent.getItemAtPosition(position);
                            if (item instanceof String)
                            {
                                categorySelected = (String) item;
                            }
                            System.out.println("xyzaaaaaaaaaaacategorySelected = " + categorySelected);
                            // The chosen text is written back, and the cursor is moved to its end.
                            trainingCategory.setText(categorySelected);
                            trainingCategory.setSelection(trainingCategory.getText().length());
                            // Both lists are emptied after a pick. The adapter holds its own
                            // copy of categoryArralist.
                            categoryArralist.clear();
                            catArrayList.clear();
                            // An empty pick sends no request, and the current list stays on
                            // screen.
                            if (!categorySelected.equalsIgnoreCase(""))
                            {
                                trainingListVolly(storeDisplay5,categorySelected);
                            }
                        }
                    });
                    // When the field loses focus, free text is kept only if it exactly equals an
                    // adapter entry; otherwise a toast shows and the field is cleared.
                    trainingCategory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                System.out.println("xyzaaaaaaaaaaa");
                                // Clear the text when it does not match any listed category
                                String text = trainingCategory.getText().toString();
                                ListAdapter adapter = trainingCategory.getAdapter();
                                boolean containsValue = false;
                                for (int i = 0; i < adapter.getCount(); i++) {
                                    // compareTo is case-sensitive, so typing "abc" when the entry
                                    // is "ABC" counts as not found and clears the text. A blank
                                    // field also fails unless some entry is empty, so leaving it
                                    // blank shows the toast too.
                                    if (text.compareTo(adapter.getItem(i).toString()) == 0) {
                                        containsValue = true;
                                        break;
                                    }
                                }

                                if (containsValue == false) {
                                    Toast.makeText(Training.this, "Category not found.", Toast.LENGTH_SHORT).show();
                                    trainingCategory.setText("");
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    //training list async
    public class trainingListAsync extends AsyncTask<Void, Void, Void> {
        /**
         * title, description and thumb hold the current item while parsing. status also decides
         * what onPostExecute binds.
         */
        String status;
        String title,description,thumb;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // status is read before listTraining. A reply with a status but no list still sets
                // status, and then the missing array throws and the error is only printed.
                JSONObject baseJsonResponse = new JSONObject(trainingListResponse);
                status = baseJsonResponse.getString("status");
                JSONArray subCatListArray = baseJsonResponse.getJSONArray("listTraining");
                for (int i = 0; i < subCatListArray.length(); i++) {
                    JSONObject jobj = subCatListArray.getJSONObject(i);
                    file = jobj.getString("file");
                    description = jobj.getString("description");
                    title = jobj.getString("title");
                    thumb = jobj.getString("thumbfile");
                    // Items are appended, in reply order, to the fresh list made in
                    // trainingListVolly.
                    trainingList.add(new TrainingListDataObject(file, description,title,thumb));
                    System.out.println("file ==   " + file);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed on every outcome, since trainingListVolly opened it before
            // this task ran.
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                // A span count of 1 with orientation 1, which is vertical, gives a single column
                // of items.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new TrainingRecyclerAdapter(Training.this, trainingList);
                trainingrecyclerview.setLayoutManager(layoutManager);
                trainingrecyclerview.setAdapter(adapter);
            } else {
                // On any status other than "Y", the partly filled list is emptied and an empty
                // adapter is bound, so items from a previous filter disappear.
                trainingList.clear();
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new TrainingRecyclerAdapter(Training.this, trainingList);
                trainingrecyclerview.setLayoutManager(layoutManager);
                trainingrecyclerview.setAdapter(adapter);
            }
        }
    }
}

/*
 * Shows a dealer's product display entries fetched from the server and lets the user add an entry
 * through a dialog that walks from category to model to quantity. Each of the four network calls
 * (list, category, model, save) follows the same chain: a Volley POST stores the raw reply in a
 * String field, an AsyncTask parses that field on a background thread, and onPostExecute applies
 * the result to the views. Login values read in onCreate feed the request parameters. The dialog
 * must exist before category and model replies arrive, because their onPostExecute methods attach
 * adapters to its fields. A successful save calls skuListVolly again, so the list is rebuilt from
 * the server rather than patched locally.
 */
package in.co.valnenix.voltas.ProductDisplayPackage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * One activity instance holds all request state in plain fields, so overlapping requests of the
 * same kind overwrite each other's reply strings and list contents.
 */
public class SkuDisplay extends AppCompatActivity{

    /**
     * Every request method replaces this with a new dialog, and every success or error path
     * dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;

    /**
     * Rebuilt on each tap of the add button; SkuDisplaySaveAsync dismisses it through this field
     * after a successful save.
     */
    Dialog skuDailog;

    Toolbar toolbar;

    TextView toolbar_title,toolbar_rightTextview;

    AutoCompleteTextView dialogCategoryAutocompleteTextview,dialogModelAutocompleteTextview;

    EditText dialogQuantityEdittext;

    LinearLayout dialogsaveLayout,dialogDeleteLayout;

    Button dialogDeleteButton,dialogSaveButton,addStockButton;

    /**
     * Static, so it is shared by every instance of this activity and reachable from other classes;
     * onDestroy clears it only when it still belongs to the instance being destroyed.
     */
    public static RecyclerView skurecyclerview;

    /**
     * Created lazily by getRequestQueue and stopped and cleared in onDestroy.
     */
    private RequestQueue requestQueue;

    SkuDisplayRecyclerAdapter adapter;
    StaggeredGridLayoutManager layoutManager;

    /**
     * Filled from the stored login row in onCreate and sent as request parameters; they stay null
     * when no login row exists.
     */
    String appidParam,empIdDb,branchIdParam,dealeridParam;

    String categorySelected;

    String NDWDCodeParam;

    /**
     * Reply strings are written by a Volley listener on the main thread and read by the matching
     * AsyncTask, which is started right after the write.
     */
    String categoryResponseFromVolly;

    String skudisplaySaveResponse;

    String skudisplayListResponse;

    String skudisplayListUrl;

    String skudisplaySaveUrl;

    /**
     * Holds the "from" intent extra; nothing shown here reads it after onCreate.
     */
    String  getIntentString,categoryUrl,modelUrl;

    String modelResponseFromVolly;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    /**
     * Cleared at the start of categoryVolly, filled by SkuCategoryAsync, backed by the category
     * adapter and used by the save button to check the typed category.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();

    /**
     * Cleared by the category item click before each model request, filled by
     * ModelWithRespectCategoryAsync and used by the save check.
     */
    ArrayList<String> modelNoArralist = new ArrayList<>();

    HostFile hostFile = new HostFile();

    /**
     * Cleared by skuListVolly and filled by SkuDisplayListAsync; the recycler adapter is given
     * this same list object.
     */
    ArrayList<SkuDisplayListDataObject> skuDisplayList = new ArrayList<>();

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * ScreenOn is called in onCreate and ScreenOff in onRestart.
     */
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sku_display);

        addStockButton = (Button)findViewById(R.id.sku_display_add_stock_button);
        skurecyclerview = (RecyclerView)findViewById(R.id.sku_display_recyclerview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView)toolbar.findViewById(R.id.toolbar_right_text);

        // Puts a Drawer fragment into the drawerFragment container of this layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        getIntentString = getIntent().getStringExtra("from");
        toolbar_title.setText("Product Display");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.sku_display_drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Login values are loaded only when the "UserLoginVolt" data exists; otherwise every
        // parameter field stays null and is still sent as-is by the requests below.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            // A "dealer" extra, when present, replaces the dealer id from the login row, so the
            // list and save requests use the passed dealer instead.
            if (getIntent().getStringExtra("dealer") != null) dealeridParam = getIntent().getStringExtra("dealer");
            System.out.println("XXXX emp id = " +empIdDb);
        }

        screenInactivity.ScreenOn();

        // The list request starts immediately, so the screen shows the progress dialog while the
        // first list loads.
        skuListVolly();

        addStockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skuDialogbox();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Called only on restart, not on the first start, since onCreate already called ScreenOn.
        screenInactivity.ScreenOff(SkuDisplay.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and dropping the queue here means a later getRequestQueue call would build a
        // fresh one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        // The context check stops a destroyed instance from clearing a view that a newer instance
        // has already stored in the shared static field.
        if (skurecyclerview != null && skurecyclerview.getContext() == this) {
            skurecyclerview = null;
        }
    }

    /**
     * Returns one queue per activity, building it on first use so every request method shares the
     * same queue and cache.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Builds a fresh entry dialog on each call, starts the category request, then wires the save
     * button that validates and submits the entry.
     */
    public void skuDialogbox() {
        skuDailog = new Dialog(this);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.sku_product_entry_dialog, null);
        skuDailog.setContentView(dialogView);

        Window window = skuDailog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and leaves every other window flag as it was.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        skuDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close the dialog, so it closes only through a successful save
        // or the back key.
        skuDailog.setCanceledOnTouchOutside(false);

        skuDailog.show();
        // The views below are looked up right after this call; that works because Volley posts its
        // reply later on the main thread, after this method has returned and the fields are set.
        categoryVolly();
        dialogCategoryAutocompleteTextview = (AutoCompleteTextView) skuDailog.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        dialogModelAutocompleteTextview = (AutoCompleteTextView) skuDailog.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview);
        dialogQuantityEdittext = (EditText)skuDailog.findViewById(R.id.sku_entry_dialog_qty_edittext);
        dialogsaveLayout = (LinearLayout)skuDailog.findViewById(R.id.sku_entry_dialog_save_layout);
        dialogDeleteButton = (Button) skuDailog.findViewById(R.id.sku_entry_dialog_delete_button);
        dialogDeleteLayout = (LinearLayout)skuDailog.findViewById(R.id.sku_entry_dialog_delete_layout);
        dialogSaveButton = (Button) skuDailog.findViewById(R.id.sku_entry_dialog_save_button);

        // The delete row is hidden because this dialog only adds entries.
        dialogDeleteLayout.setVisibility(View.GONE);

        dialogSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String getCategory = dialogCategoryAutocompleteTextview.getText().toString().trim();
                String getModel = dialogModelAutocompleteTextview.getText().toString().trim();
                String getQty = dialogQuantityEdittext.getText().toString().trim();

                // Checks run in order category, model, quantity, and only the first failing one
                // shows a toast.
                if(getCategory.isEmpty()){
                    Toast.makeText(SkuDisplay.this,"Please select category",Toast.LENGTH_SHORT).show();
                }else if(getModel.isEmpty()){
                    Toast.makeText(SkuDisplay.this,"Please select model",Toast.LENGTH_SHORT).show();
                }else if(getQty.isEmpty() || getQty.equalsIgnoreCase("0") || getQty.equalsIgnoreCase("00") || getQty.equalsIgnoreCase("000") || getQty.equalsIgnoreCase("0000")){
                    Toast.makeText(SkuDisplay.this,"Please enter quantity",Toast.LENGTH_SHORT).show();
                }else{
                    String categoryAT = dialogCategoryAutocompleteTextview.getText().toString().trim();
                    // The typed category must equal a fetched category ignoring case; for list
                    // ["AC","Cooler"] and input "cooler", i=0 sets the error, i=1 clears it and
                    // moves on to the model check.
                    for(int i=0;i<categoryArralist.size();i++){
                        String categoryArray = categoryArralist.get(i).toString().trim();
                        if(categoryArray.equalsIgnoreCase(categoryAT)){
                            dialogCategoryAutocompleteTextview.setError(null);

                            String ModelAT = dialogModelAutocompleteTextview.getText().toString().trim();
                            // Same case-insensitive match against the fetched models; the first
                            // match sends the save and closes the dialog, while each mismatch
                            // before it sets the error text.
                            for(int j=0;j<modelNoArralist.size();j++){
                                String ModelArray = modelNoArralist.get(j).toString().trim();
                                System.out.println("ModelArray = " + ModelArray);
                                System.out.println("ModelAT = " + ModelAT);
                                if(ModelArray.equalsIgnoreCase(ModelAT)) {
                                    dialogModelAutocompleteTextview.setError(null);
                                    // Sends the text as typed in the model field, not the list
                                    // entry it matched.
                                    skuSaveVolly(getModel,getQty);
                                    skuDailog.dismiss();
                                    break;
                                }else {
                                    dialogModelAutocompleteTextview.setError("Invalid model selection");
                                }
                            }
                            // Stops after the first matching category whether or not a model
                            // matched; if no category matches, the last mismatch leaves the error
                            // set and nothing is sent.
                            break;
                        }else{
                            dialogCategoryAutocompleteTextview.setError("Invalid category selection");
                        }
                    }
                }
            }
        });
    }


    //category voly
    public void categoryVolly() {
        // The progress dialog opened here is dismissed in the error listener or in
        // SkuCategoryAsync.onPostExecute.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        // Each call clears the queue's cache and disables caching on the request, so
        // every call goes to the server.
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();

        // Cleared before the request so the reply replaces the old categories instead of appending
        // to them.
        categoryArralist.clear();
        categoryUrl = hostFile.modelCategory();
        System.out.println("Url " + categoryUrl);

        StringRequest sr = new StringRequest(Request.Method.POST, categoryUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        categoryResponseFromVolly = response;
                        System.out.println("XXX response onduty= " + response);
                        // Parsing runs off the main thread; the adapter is attached later in
                        // onPostExecute.
                        new SkuCategoryAsync().execute();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed first so the dialog chosen below is not covered by the
                        // progress dialog.
                        progressDialog.dismiss();
                        // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                        // tested before NetworkError to get its own empty key; any error type not
                        // listed only dismisses the progress dialog.
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SkuDisplay.this, "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SkuDisplay.this, "");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SkuDisplay.this, "authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SkuDisplay.this, "time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SkuDisplay.this, "network_error");
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SkuDisplay.this, "parse");
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                // Only the app id is sent; the server chooses the categories from it.
                param.put("appId", appidParam);
                System.out.println("param = " + param);
                return param;
            }
        };
        sr.setShouldCache(false);
        // Each attempt waits 30000 ms before timing out, with Volley's default retry count and
        // backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }


    /**
     * Parses categoryResponseFromVolly into categoryArralist and then attaches the category
     * adapter and listeners to the dialog field.
     */
    public class SkuCategoryAsync extends AsyncTask<Void,Void,Void>{

        String status,category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject json_data = new JSONObject(categoryResponseFromVolly);
                status = json_data.getString("status");

                // Items are read only when status is "Y" in any case; each entry must have a
                // "category" key.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray listAttendance = json_data.getJSONArray("listCategory");

                    for (int i = 0; i < listAttendance.length(); i++) {
                        JSONObject listCategory = listAttendance.getJSONObject(i);
                        category = listCategory.getString("category");
                        categoryArralist.add(category);
                    }
                }

            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // A null status, from bad JSON or a missing key, fails this test and leaves the field
            // without an adapter.
            if("Y".equalsIgnoreCase(status)){
                int spinner_dd_item = android.R.layout.simple_spinner_dropdown_item;
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(SkuDisplay.this,spinner_dd_item,categoryArralist){
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;

                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));

                        // Only the first row in the list is drawn grey.
                        if (position == 0) {

                            mTextView.setTextColor(Color.GRAY);
                        } else {

                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }

                        return mView;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);

                        TextView tv = (TextView) view;
                        tv.setTextSize(14f);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                        return view;
                    }
                };

                // The adapter is backed by categoryArralist itself, not a copy.
                dialogCategoryAutocompleteTextview.setAdapter(categoryAdapter);

                // A tap opens the whole list without typing.
                dialogCategoryAutocompleteTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogCategoryAutocompleteTextview.showDropDown();
                    }
                });

                // Suggestions start after one typed character.
                dialogCategoryAutocompleteTextview.setThreshold(1);
                // Picking a category both fills the field and starts the model request for it.
                dialogCategoryAutocompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Object item = parent.getItemAtPosition(position);
                        // categorySelected keeps its previous value if the item is not a String.
                        if (item instanceof String) {
                             categorySelected = (String) item;
                        }

                        dialogCategoryAutocompleteTextview.setText(categorySelected);
                        dialogCategoryAutocompleteTextview.setSelection(dialogCategoryAutocompleteTextview.getText().length());

                        // The model list must be cleared here because
                        // modelWithRespectCategoryVolly does not clear it; otherwise models of the
                        // earlier category would remain.
                        modelNoArralist.clear();
                        modelWithRespectCategoryVolly(categorySelected);
                    }
                });

                // On leaving the field, text that does not exactly match an adapter item is wiped.
                dialogCategoryAutocompleteTextview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasfocus) {
                        if(!hasfocus){
                            String input_text= dialogCategoryAutocompleteTextview.getText().toString();
                            ListAdapter list_adapter= dialogCategoryAutocompleteTextview.getAdapter();
                            int a = 0;
                            boolean state=false;
                            // Comparison is exact and case-sensitive, unlike the save check; for
                            // "ac" against an item "AC" the field is cleared.
                            while((a<list_adapter.getCount()) && !state)
                            {
                                String temp = list_adapter.getItem(a).toString();
                                if(input_text.compareTo(temp)==0)
                                {
                                    state = true;
                                    break;
                                }a++;
                            }
                            // Clearing the model too keeps a model from one category from staying
                            // beside a different or empty category.
                            if(!state){
                                Toast.makeText(SkuDisplay.this,"Category not found.",Toast.LENGTH_SHORT).show();
                                //Force the autocompletetextview to erase what was written
                                dialogCategoryAutocompleteTextview.setText("");
                                dialogModelAutocompleteTextview.setText("");
                            }
                        }
                    }
                });
            }
        }
    }


    //model with respect category voly

    public void modelWithRespectCategoryVolly(final String getCategory){
        // Shares the progress dialog field with the other requests; this one is dismissed by the
        // error listener or ModelWithRespectCategoryAsync.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();

        // Callers must clear modelNoArralist before calling, as the category item click does.
        modelUrl = hostFile.model();

        System.out.println("Url "+modelUrl);

        StringRequest sr=new StringRequest(Request.Method.POST,modelUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                modelResponseFromVolly = response;
                System.out.println("XXX response onduty= " +response);
                // The parsed models are attached to the model field in onPostExecute.
                new ModelWithRespectCategoryAsync().execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Same error mapping as the category request: NoConnectionError before its parent
                // NetworkError, and unlisted types only dismiss the progress dialog.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "parse");
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String,String>();
                param.put("appId",appidParam);
                // The category chosen in the drop-down is sent with the app id.
                param.put("category",getCategory);
                System.out.println("param = "+param);
                return param;
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Parses modelResponseFromVolly into modelNoArralist and then attaches a new model adapter and
     * listeners, replacing those from any earlier category.
     */
    public class ModelWithRespectCategoryAsync extends AsyncTask<Void,Void,Void>{

        String status,modelNumber;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject json_data = new JSONObject(modelResponseFromVolly);
                status = json_data.getString("status");

                if (status.equalsIgnoreCase("Y")) {
                    JSONArray listAttendance = json_data.getJSONArray("listModel");

                    for (int i = 0; i < listAttendance.length(); i++) {
                        JSONObject listCategory = listAttendance.getJSONObject(i);
                        modelNumber = listCategory.getString("model");
                        modelNoArralist.add(modelNumber);
                    }
                }

            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // The model field gets an adapter only when the server reports "Y"; otherwise it keeps
            // any adapter from an earlier category.
            if("Y".equalsIgnoreCase(status)){
                int spinner_dd_item = android.R.layout.simple_spinner_dropdown_item;
                ArrayAdapter<String> modelAdapter = new ArrayAdapter<String>(SkuDisplay.this,spinner_dd_item,modelNoArralist){
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;

                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }

                        return mView;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);

                        TextView tv = (TextView) view;
                        tv.setTextSize(14f);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                        return view;
                    }
                };

                // The adapter is backed by modelNoArralist itself.
                dialogModelAutocompleteTextview.setAdapter(modelAdapter);

                dialogModelAutocompleteTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogModelAutocompleteTextview.showDropDown();
                    }
                });

                dialogModelAutocompleteTextview.setThreshold(1);
                // Picking a model only fills the field; the save button later checks it against
                // modelNoArralist.
                dialogModelAutocompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Object item = parent.getItemAtPosition(position);
                        // A non-String item gives null, which is passed to setText.
                        String modelSelected = item instanceof String ? (String) item : null;
                        dialogModelAutocompleteTextview.setText(modelSelected);
                    }
                });

                // On focus loss, model text that does not exactly match an adapter item, case
                // included, is wiped.
                dialogModelAutocompleteTextview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasfocus) {
                        if(!hasfocus){
                            String input_text= dialogModelAutocompleteTextview.getText().toString();
                            ListAdapter list_adapter= dialogModelAutocompleteTextview.getAdapter();
                            int a = 0;
                            boolean state=false;
                            while((a<list_adapter.getCount()) && !state)
                            {
                                String temp = list_adapter.getItem(a).toString();
                                if(input_text.compareTo(temp)==0)
                                {
                                    state = true;
                                    break;
                                }a++;
                            }
                            // Only the model field is cleared here; the category stays as chosen.
                            if(!state){
                                Toast.makeText(SkuDisplay.this,"Model not found.",Toast.LENGTH_SHORT).show();
                                //Force the autocompletetextview to erase what was written
                                dialogModelAutocompleteTextview.setText("");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts one new display entry with the model and quantity typed in the dialog plus the login
     * and dealer values loaded in onCreate.
     */
    public void skuSaveVolly(final String getModel,final String getQty){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        // The URL is read again on every save.
        skudisplaySaveUrl = hostFile.skudisplaysaveUrl();
        System.out.println("Url "+skudisplaySaveUrl);
        StringRequest sr=new StringRequest(Request.Method.POST,skudisplaySaveUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                skudisplaySaveResponse = response;
                System.out.println("XXX response = " +response);
                // The reply's "msg" value decides success in SkuDisplaySaveAsync.
                new SkuDisplaySaveAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // Same error mapping as the other requests; on error the entry dialog stays closed
                // because the save button already dismissed it.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "parse");
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String,String>();
                param.put("appId",appidParam);
                param.put("empId",empIdDb);
                param.put("branchId",branchIdParam);
                param.put("dealerId",dealeridParam);
                param.put("modelNo",getModel);
                param.put("qty",getQty);
                // Always sends "Y" for noChange.
                param.put("noChange","Y");
                return param;
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Reads the save reply and, on success, reloads the list from the server.
     */
    public class SkuDisplaySaveAsync extends AsyncTask<Void,Void,Void>{

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject json_data = new JSONObject(skudisplaySaveResponse);
                // The result is taken from "msg", not from a "status" key as the other replies
                // use.
                status = json_data.getString("msg");

            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // Success only when msg equals "Success" ignoring case; a missing key or bad JSON
            // leaves status null and shows the generic failure toast.
            if("Success".equalsIgnoreCase(status)){
                Toast.makeText(SkuDisplay.this,"Save Successfully",Toast.LENGTH_SHORT).show();
                // The dialog field may already be dismissed by the save button; this call closes
                // it if it is still showing.
                skuDailog.dismiss();
                // The list is fetched again rather than adding the saved entry locally.
                skuListVolly();
            } else{
                Toast.makeText(SkuDisplay.this,"oops!! Something is wrong.Try again after sometime",Toast.LENGTH_SHORT).show();
            }
        }
    }




    /**
     * Requests the display entries for the app id and dealer id, then hands the reply to
     * SkuDisplayListAsync.
     */
    public void skuListVolly(){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();

        queue.getCache().clear();
        // Cleared before the request so the reply replaces the shown entries instead of adding to
        // them.
        skuDisplayList.clear();

        skudisplayListUrl = hostFile.skudisplayListUrl();
        System.out.println("Url "+skudisplayListUrl);
        StringRequest sr=new StringRequest(Request.Method.POST,skudisplayListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                skudisplayListResponse = response;
                System.out.println("XXX response = " +response);
                // Parsing and building the list rows happen off the main thread.
                new SkuDisplayListAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // Same error mapping as the other requests; on error the list stays empty since it
                // was cleared above.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(SkuDisplay.this, "parse");
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String,String>();
                param.put("appId",appidParam);
                param.put("dealerId",dealeridParam);
                System.out.println("param = "+param);
                return param;
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Parses skudisplayListResponse into skuDisplayList and shows it in the static RecyclerView.
     */
    public class SkuDisplayListAsync extends AsyncTask<Void,Void,Void>{

        String status,empid,srNo,qty,modelNo,category,date;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject json_data = new JSONObject(skudisplayListResponse);
                // Read but not checked here; entries are added whatever the status, and only
                // onPostExecute tests it.
                status = json_data.getString("status");

                // Each entry needs all six keys; a missing one throws, ending the loop with the
                // earlier entries kept.
                JSONArray listCallType = json_data.getJSONArray("listSKUDisplay");

                for(int i=0;i<listCallType.length();i++){
                    JSONObject listData = listCallType.getJSONObject(i);
                    empid = listData.getString("empId");
                    srNo = listData.getString("srno");
                    qty = listData.getString("qty");
                    modelNo = listData.getString("modelNo");
                    category = listData.getString("category");
                    date = listData.getString("lastUpdatedDate");
                    // Field order passed is empId, srno, qty, modelNo, category, lastUpdatedDate.
                    skuDisplayList.add(new SkuDisplayListDataObject(empid,srNo,qty,modelNo,category,date));
                }
            }

            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // The RecyclerView gets a new adapter only when status is "Y" and the screen has not
            // been destroyed. Otherwise the screen keeps what it had before.
            if("Y".equalsIgnoreCase(status) && skurecyclerview != null){
                // One column, vertical, so entries appear as a single scrolling list.
                layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                // A new adapter is built on every reload around the same skuDisplayList object.
                adapter = new SkuDisplayRecyclerAdapter(SkuDisplay.this,skuDisplayList);
                skurecyclerview.setLayoutManager(layoutManager);
                skurecyclerview.setAdapter(adapter);

                // Hides the soft keyboard using the add button's window token, since that button
                // is always in this window.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(addStockButton.getWindowToken(), 0);
            }
        }
    }
}

/*
 * Shows a dealer's stock entries for a date range and lets the user add an entry through a dialog
 * of category, model and quantity. onCreate reads the logged-in user's ids from the local
 * database, fills both date text views and loads the list; each date pick reloads it with both
 * text views read back as ddMMyyyy. Opening the dialog loads categories, picking a category loads
 * its models, and Save posts the model and quantity, then on success closes the dialog and reloads
 * the list. All four requests go through one lazily built Volley queue, and each shows a
 * ProgressDialog that either the error listener or the task's onPostExecute dismisses.
 */
package in.co.valnenix.voltas.AddStockEntry;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_MonthlyPackage.MisInvoiceMonthly;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that lists stock entries for a date range and adds entries through a dialog. Each server
 * call is a POST whose reply is stored in a field and parsed by an AsyncTask. The lists are filled
 * in doInBackground, except the entry list, which is filled in onPostExecute, where the views are
 * updated.
 */
public class AddStockEntryActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    String getIntentString;

    Database db;
    UserTable userTable;
    LoginData loginData;
    LoginDataMapper loginDataMapper;

    /**
     * Request parameters copied from the login row in onCreate; they stay null when the
     * UserLoginVolt table has no data, and every request's getParams puts them into its map as
     * they are.
     */
    String appidParam,empIdDb,branchIdParam,NDWDCodeParam,dealeridParam;
    /**
     * Shows the failure dialog; each error listener passes it a key string chosen by the Volley
     * error type.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Reassigned by each request method, so a dismiss acts on the most recently shown dialog; the
     * error listeners and the AsyncTask onPostExecute methods close it.
     */
    ProgressDialog progressDialog;
    /**
     * Category names from the last category reply; cleared by categoryVolly before each request
     * and filled in SkuCategoryAsync. The dropdown adapter and the Save check both read this same
     * list.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    /**
     * Model names for the picked category; cleared in the category item-click listener before each
     * model request and filled in ModelWithRespectCategoryAsync.
     */
    ArrayList<String> modelNoArralist = new ArrayList<>();
    HostFile hostFile = new HostFile();
    ScreenOffImplementation screenInactivity;

    //volly
    String categoryUrl,categoryResponseFromVolly,modelUrl,modelResponseFromVolly,skudisplaySaveUrl,skudisplaySaveResponse,skudisplayListUrl,skudisplayListResponse;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy; all four request methods
     * share it.
     */
    RequestQueue requestQueue;

    //async parser
    String categorySelected,lastUpdatedDate;
    /**
     * Backing list of the recycler adapter; this class changes it only in skuListVolly and in
     * SkuDisplayListAsync.onPostExecute, both on the main thread, while the adapter reads it.
     */
    ArrayList<AddStockEntryDataObject> addStockEntryList = new ArrayList<>();

    Button addStockButton;
    /**
     * Static, so it outlives this instance; onDestroy nulls it only if it still holds this
     * activity's view.
     */
    public static RecyclerView skurecyclerview;
    /**
     * Null until the first list reply with status Y; before that the notify calls in the list
     * methods are skipped.
     */
    AddStockEntryRecyclerAdapter adapter;
    StaggeredGridLayoutManager layoutManager;

    //dialog
    Dialog skuDailog;
    AutoCompleteTextView dialogCategoryAutocompleteTextview,dialogModelAutocompleteTextview;
    EditText dialogQuantityEdittext;
    Button dialogSaveButton,dialogDeleteButton;
    LinearLayout dialogsaveLayout,dialogDeleteLayout;
    ImageView deleteImage;

    //filter
    TextView fromdateTextview,todateTextview;
    /**
     * dateFromParam and dateToParam hold the first load's range as ddMMyyyy digits; later loads
     * read the text views instead.
     */
    String currentDate,dateFromParam,dateToParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stock_entry);
        //initialize
        db = new Database();
        userTable = new UserTable();
        loginData = new LoginData();
        loginDataMapper = new LoginDataMapper();
        screenInactivity = new ScreenOffImplementation();

        addStockButton = findViewById(R.id.add_stock_entry_button);
        skurecyclerview = findViewById(R.id.add_stock_entry_recyclerview);
        toolbar = findViewById(R.id.toolbar);//toolbar
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        fromdateTextview = findViewById(R.id.stock_entry_search_from_date_textview);
        todateTextview = findViewById(R.id.stock_entry_search_to_date_textview);

        //drawer
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.drawerFragment, new Drawer()).commit();
        getIntentString = getIntent().getStringExtra("from");
        toolbar_title.setText("Stock Entry");
        DrawerLayout drawer = findViewById(R.id.add_stock_entry_drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon; syncState draws the icon
        // for the drawer's current state, and the arrow drawable is then tinted white.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        //get userLogin data from DB table
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // Each click builds a new dialog and starts a fresh category load.
        addStockButton.setOnClickListener((view)->
                skuDialogbox()
        );//add stock btn.........

        //from_date_filter
        String fromDate = MisInvoiceMonthly.getCalculatedFromDate("dd-MM-yyyy", 0);
        fromdateTextview.setText("" + fromDate);
        // The to date is today in dd-MM-yyyy for the device's default locale, the same pattern the
        // pickers write, so removing the dashes gives ddMMyyyy for the server.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String toDate = df.format(new Date());
        System.out.println("date = " + toDate.replaceAll("-", ""));
        todateTextview.setText("" + toDate);
        // Dashes are stripped for the request, e.g. day 7 of month 9 shows "07-09-" plus the
        // four-digit year and is sent as "0709" plus that year, eight digits in all.
        dateFromParam = fromDate.replaceAll("-", "");
        dateToParam = toDate.replaceAll("-", "");

        //from_date_listener
        fromdateTextview.setOnClickListener((view)->
        {
            // The from picker opens on the first day of the current month, whatever date the text
            // view shows.
            final Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, 1);
            int mYear = c.get(Calendar.YEAR); // current year
            final int mMonth = c.get(Calendar.MONTH); // current month
            int mDay = c.get(Calendar.DAY_OF_MONTH); // first day of the month
            // date picker dialog
            DatePickerDialog picker = new DatePickerDialog(AddStockEntryActivity.this,

                    (view1,year,monthOfYear,dayOfMonth)->{
                            Log.d("Orignal", "Got clicked");
                            String date_textview = "", month_textview = "";
                            // DatePickerDialog months start at 0, so one is added; a day or month
                            // below 10 gets a leading zero, e.g. monthOfYear 8 and day 7 become
                            // "09" and "07", matching the dd-MM-yyyy text set at startup.
                            int curr_month = monthOfYear + 1;
                            int curr_date = dayOfMonth;
                            if (curr_date < 10) {
                                date_textview = "0" + curr_date;
                            }
                            else {
                                date_textview = String.valueOf(curr_date);
                            }
                            if (curr_month < 10) {
                                month_textview = "0" + curr_month;
                            } else {
                                month_textview = String.valueOf(curr_month);
                            }
                            fromdateTextview.setText(date_textview + "-" + month_textview + "-" + year);
                            // Both bounds are read back from the text views, so the reload keeps
                            // the other date as last shown and sends both in ddMMyyyy form.
                            String fromDat = fromdateTextview.getText().toString().trim();
                            String todat = todateTextview.getText().toString().trim();
                            String fromDatParm = fromDat.replaceAll("-", "");
                            String todatParm = todat.replaceAll("-", "");
                            skuListVolly(fromDatParm, todatParm);
                    }
                    , mYear, mMonth, mDay);
            picker.show();
        });
        //to_date_listener
        todateTextview.setOnClickListener((view)->
        {
            // The to picker opens on today.
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // current year
            int mMonth = c.get(Calendar.MONTH); // current month
            int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
            // date picker dialog
            DatePickerDialog picker = new DatePickerDialog(AddStockEntryActivity.this,
                    (view1,year,monthOfYear,dayOfMonth)->{
                            String date_textview = "", month_textview = "";
                            // Same padding as the from picker, so both text views keep the
                            // dd-MM-yyyy form that every reload strips to digits.
                            int curr_month = monthOfYear + 1;
                            int curr_date = dayOfMonth;
                            if (curr_date < 10) {
                                date_textview = "0" + curr_date;
                            }
                            else {
                                date_textview = String.valueOf(curr_date);
                            }
                            if (curr_month < 10) {
                                month_textview = "0" + curr_month;
                            } else {
                                month_textview = String.valueOf(curr_month);
                            }
                            todateTextview.setText(date_textview + "-" + month_textview + "-" + year);
                            String fromDat = fromdateTextview.getText().toString().trim();
                            String todat = todateTextview.getText().toString().trim();
                            String fromDatParm = fromDat.replaceAll("-", "");
                            String todatParm = todat.replaceAll("-", "");
                            skuListVolly(fromDatParm, todatParm);
                    }
                    , mYear, mMonth, mDay);
            picker.show();
        });

        screenInactivity.ScreenOn();
        //volly
        skuListVolly(dateFromParam,dateToParam);
    }//on create

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(AddStockEntryActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps pending replies from reaching listeners that would touch this
        // destroyed activity's views.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        // The static field is cleared only if it still refers to this instance's view; a newer
        // instance may already have stored its own view there, and that one must stay.
        if (skurecyclerview == findViewById(R.id.add_stock_entry_recyclerview)) {
            skurecyclerview = null;
        }
        super.onDestroy();
    }

    private RequestQueue getRequestQueue() {
        // Built once on the application context, so the queue does not hold this activity; later
        // calls reuse it until onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }


    public void skuDialogbox()
    {
        // A new Dialog is made on every call and the dialog view fields below are reassigned to
        // it, so the async callbacks update the latest dialog.
        skuDailog = new Dialog(AddStockEntryActivity.this);
        LayoutInflater inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =inflater.inflate(R.layout.add_stock_entry_dialog, null);
        skuDailog.setContentView(view);
        Window window = skuDailog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clearing FLAG_BLUR_BEHIND leaves the activity unblurred behind the dialog; the window
        // then spans the screen width and wraps its height.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        skuDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touches outside do not close it, so the typed entry is kept until Save succeeds or the
        // dialog is cancelled.
        skuDailog.setCanceledOnTouchOutside(false);
        skuDailog.show();

        //category volly
        categoryVolly();
        // categoryVolly runs before these lookups, which still works: Volley delivers its reply on
        // the main thread after this method has returned, so SkuCategoryAsync.onPostExecute finds
        // the autocomplete fields set.
        dialogCategoryAutocompleteTextview = skuDailog.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        dialogModelAutocompleteTextview    = skuDailog.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview);
        dialogQuantityEdittext             = skuDailog.findViewById(R.id.sku_entry_dialog_qty_edittext);
        dialogsaveLayout                   = skuDailog.findViewById(R.id.sku_entry_dialog_save_layout);
        dialogDeleteButton                 = skuDailog.findViewById(R.id.sku_entry_dialog_delete_button);
        dialogDeleteLayout                 = skuDailog.findViewById(R.id.sku_entry_dialog_delete_layout);
        dialogSaveButton                   = skuDailog.findViewById(R.id.sku_entry_dialog_save_button);
        // The delete row is hidden because this dialog only adds entries.
        dialogDeleteLayout.setVisibility(View.GONE);

        dialogSaveButton.setOnClickListener((view1)->
        {
            // Checks run in order: empty category, empty model, then quantity, where empty text or
            // a string of one to four zeros counts as missing; only the first failing check shows
            // a toast.
            String category = dialogCategoryAutocompleteTextview.getText().toString().trim();
            String modelno = dialogModelAutocompleteTextview.getText().toString().trim();
            String qty = dialogQuantityEdittext.getText().toString().trim();
            if (category.isEmpty())
            {   Toast.makeText(this, "Please select category", Toast.LENGTH_SHORT).show();
            }
            else if(modelno.isEmpty())
            {   Toast.makeText(this, "Please select model", Toast.LENGTH_SHORT).show();}
            else if(qty.isEmpty()||qty.equalsIgnoreCase("0")||qty.equalsIgnoreCase("00")||qty.equalsIgnoreCase("000")||qty.equalsIgnoreCase("0000"))
            {   Toast.makeText(this, "Please enter quantity", Toast.LENGTH_SHORT).show();}
            else
            {
                // The category must equal a loaded name ignoring case and outer spaces. Each
                // mismatch before a match sets an error that a later match clears, e.g. with
                // categories A and B and input "b", index 0 sets the error and index 1 clears it.
                // With an empty list nothing is checked and nothing is saved.
                String category1 = dialogCategoryAutocompleteTextview.getText().toString().trim();
                for (int i = 0; i<categoryArralist.size(); i++)
                {
                    String categoryAt = categoryArralist.get(i).toString().trim();
                    if (categoryAt.equalsIgnoreCase(category1))
                    {
                        dialogCategoryAutocompleteTextview.setError(null);
                        String modelNAt = dialogModelAutocompleteTextview.getText().toString().trim();
                        for (int k = 0 ; k<modelNoArralist.size(); k++)
                        {
                            String modelAl = modelNoArralist.get(k).trim();
                            System.out.println("ModelArray = " + modelAl);
                            System.out.println("ModelAT = " + modelNAt);
                            // The first matching model sends the save with the text read above and
                            // returns; if none matches, the error from the last mismatch stays and
                            // the outer return stops the category loop as well.
                            if (modelAl.equalsIgnoreCase(modelNAt))
                            {
                                dialogModelAutocompleteTextview.setError(null);
                                //savevolly
                                skuSaveVolly(modelno,qty);
                                return;
                            }
                            else
                            {
                                dialogModelAutocompleteTextview.setError("Invalid model selection");
                            }
                        }
                        return;
                    }
                    else
                    {
                        dialogCategoryAutocompleteTextview.setError("Invalid category selection");
                    }
                }
            }
        });

    }//dialog

    //Skucategory volly
    public void categoryVolly() {

        // The progress dialog is closed by the error listener or by
        // SkuCategoryAsync.onPostExecute, whichever runs.
        progressDialog = ProgressDialog.show(AddStockEntryActivity.this, "", "Please Wait...");
        // The shared queue's cache is cleared and, together with setShouldCache(false), every
        // load goes to the server.
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        // The list is emptied before the request so the reply's names replace the old ones instead
        // of being appended to them.
        categoryArralist.clear();
        categoryUrl = hostFile.modelCategory();
        System.out.println("Url " + categoryUrl);

        StringRequest request = new StringRequest(Request.Method.POST, categoryUrl, response ->
        {
            // The reply is kept in a field because the AsyncTask takes no arguments and reads it
            // from there in doInBackground.
            categoryResponseFromVolly = response;
            System.out.println("XXX response onduty= " + categoryResponseFromVolly);
            new SkuCategoryAsync().execute();

        }, error ->
        {
            // The progress dialog is closed first, then each Volley error type picks a key for
            // InterNetDialogBox. NoConnectionError is tested before NetworkError because it is a
            // subclass of it; an error of any other type only closes the progress dialog.
            progressDialog.dismiss();
            if (error instanceof ServerError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                        "server_error");
            } else if (error instanceof NoConnectionError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                        "");
            } else if (error instanceof AuthFailureError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                        "authentication");
            } else if (error instanceof TimeoutError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                        "time_out");
            } else if (error instanceof NetworkError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                        "network_error");

            } else if (error instanceof ParseError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this, "parse");
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // The category list depends only on the app id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId",appidParam);
                System.out.println("param = " + params);
                return params;
            }

        };
        request.setShouldCache(false);
        int socketTimeout = 30000;
        // 30000 ms first timeout, one retry and a backoff multiplier of 1.0, so Volley adds 30000
        // × 1.0 to the timeout and the retry waits up to 60000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    public class SkuCategoryAsync extends AsyncTask<Void, Void, Void>
    {
        /**
         * Fields let doInBackground hand status to onPostExecute; category only holds the name
         * being added.
         */
        String category,status;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // Names are added only when status is "Y"; a malformed reply or missing key is
                // caught, so status may stay null and names added before the failure stay in the
                // list.
                JSONObject jsonObject = new JSONObject(categoryResponseFromVolly);
                status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y"))
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("listCategory");
                    for (int i = 0; i<jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        category = object.getString("category");
                        categoryArralist.add(category);
                    }
                }
            }catch (Exception e){e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The constant is the receiver, so a null status left by a failed parse just skips the
            // setup instead of throwing.
            if("Y".equalsIgnoreCase(status))
            {
                // The adapter is built on categoryArralist itself, so a later clear in
                // categoryVolly changes the data this adapter shows.
                ArrayAdapter<String> Category_adapter = new ArrayAdapter<String>(AddStockEntryActivity.this, android.R.layout.simple_spinner_dropdown_item, categoryArralist)
                {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent)
                    {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        // The first dropdown row is drawn gray and every other row in
                        // black_54_percont; recycled views get their color set again either way.
                        if (position == 0)
                        {
                            tv.setTextColor(Color.GRAY);
                        }
                        else
                        {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent)
                    {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        // setTextSize(int) takes scaled pixels, so the chosen item shows at 14 sp,
                        // centred.
                        tv.setTextSize(14);
                        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };

                dialogCategoryAutocompleteTextview.setAdapter(Category_adapter);
                // A tap shows the full list, and threshold 1 starts filtering after one typed
                // character.
                dialogCategoryAutocompleteTextview.setOnClickListener((view)->dialogCategoryAutocompleteTextview.showDropDown());
                dialogCategoryAutocompleteTextview.setThreshold(1);
                dialogCategoryAutocompleteTextview.setOnItemClickListener((parent,vieww,position,id)->
                {
                    // If the item is not a String, categorySelected keeps its previous value,
                    // which is then written back and used for the model request.
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof String) {
                        categorySelected = (String) item;
                    }
                    dialogCategoryAutocompleteTextview.setText(categorySelected);
                    dialogCategoryAutocompleteTextview.setSelection(dialogCategoryAutocompleteTextview.getText().length());
                    // The model list is cleared here rather than in modelWithRespectCategoryVolly,
                    // so models of the old category are dropped before the new reply is added.
                    modelNoArralist.clear();
                    modelWithRespectCategoryVolly(categorySelected);
                });

                // On focus loss the text must equal an adapter item exactly, case included, or
                // both category and model are cleared with a toast; a match returns early. The
                // Save check ignores case instead.
                dialogCategoryAutocompleteTextview.setOnFocusChangeListener((view, b) ->
                {
                    if (!b)
                    {
                        String str = dialogCategoryAutocompleteTextview.getText().toString();
                        ListAdapter listAdapter = dialogCategoryAutocompleteTextview.getAdapter();
                        for (int i = 0; i < listAdapter.getCount(); i++)
                        {
                            String temp = listAdapter.getItem(i).toString();
                            if (str.compareTo(temp) == 0)
                            {
                                return;
                            }
                        }
                        Toast.makeText(AddStockEntryActivity.this, "Category not found.", Toast.LENGTH_SHORT).show();
                        dialogCategoryAutocompleteTextview.setText("");
                        dialogModelAutocompleteTextview.setText("");
                    }
                });//setOnFocusChangeListener
            }//status
        }//post
    }//async


    //model  volly
    public void modelWithRespectCategoryVolly(String category) {

        // Same request pattern as categoryVolly, posting the app id and the picked category.
        progressDialog = ProgressDialog.show(AddStockEntryActivity.this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        modelUrl = hostFile.model();
        System.out.println("Url " + modelUrl);

        StringRequest request = new StringRequest(Request.Method.POST, modelUrl, response ->
        {
            modelResponseFromVolly = response;
            System.out.println("XXX response onduty= " + modelResponseFromVolly);
            new ModelWithRespectCategoryAsync().execute();

        }, error ->
        {
            // Same error mapping as the category request, so NoConnectionError again precedes
            // NetworkError.
            progressDialog.dismiss();
            if (error instanceof ServerError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                        "server_error");
            } else if (error instanceof NoConnectionError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                        "");
            } else if (error instanceof AuthFailureError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                        "authentication");
            } else if (error instanceof TimeoutError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                        "time_out");
            } else if (error instanceof NetworkError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                        "network_error");

            } else if (error instanceof ParseError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockEntryActivity.this, "parse");
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId",appidParam);
                params.put("category",category);
                System.out.println("param = " + params);
                return params;
            }

        };
        request.setShouldCache(false);
        int socketTimeout = 30000;
        // Same 30000 ms timeout with one retry that waits up to 60000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        queue.add(request);
    }


    public class ModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void>
    {
        String modelNumber,status;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // Models are added only for status "Y", into the list the category click already
                // emptied; a parse failure is caught and may leave status null.
                JSONObject jsonObject = new JSONObject(modelResponseFromVolly);
                status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y"))
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("listModel");
                    for (int i = 0; i<jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        modelNumber = object.getString("model");
                        modelNoArralist.add(modelNumber);
                    }
                }
            }catch (Exception e){e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // A null status from a failed parse skips the setup, leaving the previous adapter and
            // listeners on the field.
            if("Y".equalsIgnoreCase(status))
            {
                // Built on modelNoArralist itself, with the same row styling as the category
                // adapter.
                ArrayAdapter<String> Model_adapter = new ArrayAdapter<String>(AddStockEntryActivity.this, android.R.layout.simple_spinner_dropdown_item, modelNoArralist)
                {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent)
                    {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0)
                        {
                            tv.setTextColor(Color.GRAY);
                        }
                        else
                        {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent)
                    {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };

                dialogModelAutocompleteTextview.setAdapter(Model_adapter);
                dialogModelAutocompleteTextview.setOnClickListener((view)->dialogModelAutocompleteTextview.showDropDown());
                dialogModelAutocompleteTextview.setThreshold(1);
                dialogModelAutocompleteTextview.setOnItemClickListener((parent,vieww,position,id)->
                {
                    // A non-String item leaves modelsearch null, so the field is given null text.
                    Object item = parent.getItemAtPosition(position);
                    String modelsearch = null ;
                    if (item instanceof String) {
                        modelsearch = (String) item;
                    }
                    dialogModelAutocompleteTextview.setText(modelsearch);
                });

                // On focus loss a value that is not an exact, case-sensitive adapter item clears
                // only the model field, with a toast.
                dialogModelAutocompleteTextview.setOnFocusChangeListener((view, b) ->
                {
                    if (!b)
                    {
                        String str = dialogModelAutocompleteTextview.getText().toString();
                        ListAdapter listAdapter = dialogModelAutocompleteTextview.getAdapter();
                        for (int i = 0; i < listAdapter.getCount(); i++)
                        {
                            String temp = listAdapter.getItem(i).toString();
                            if (str.compareTo(temp) == 0)
                            {
                                return;
                            }
                        }
                        Toast.makeText(AddStockEntryActivity.this, "Model not found.", Toast.LENGTH_SHORT).show();
                        dialogModelAutocompleteTextview.setText("");
                    }
                });//setOnFocusChangeListener
            }//status
        }//post
    }//async

    //savevolly
    public void skuSaveVolly(String modelno,String qty)
    {
        // The caller has already checked category, model and quantity; this posts the login ids,
        // the model, the quantity and noChange, which is always "Y".
        progressDialog = ProgressDialog.show(AddStockEntryActivity.this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        skudisplaySaveUrl = hostFile.addStockEntryUrl();
        System.out.println("Url " + skudisplaySaveUrl);

        StringRequest request = new StringRequest(Request.Method.POST, skudisplaySaveUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // Stored for SkuDisplaySaveAsync, which reads the "msg" key rather than "status".
                skudisplaySaveResponse = response;

                System.out.println("XXX response = " + skudisplaySaveResponse);
                new SkuDisplaySaveAsync().execute();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Same error mapping; the entry dialog stays open, so the user can press Save
                // again.
                progressDialog.dismiss();

                if (error instanceof ServerError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                            "server_error");
                } else if (error instanceof NoConnectionError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                            "");
                } else if (error instanceof AuthFailureError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                            "authentication");
                } else if (error instanceof TimeoutError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                            "time_out");
                } else if (error instanceof NetworkError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                            "network_error");

                } else if (error instanceof ParseError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this, "parse");
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> param = new HashMap<String, String>();
                param.put("appId",appidParam);
                param.put("empId" , empIdDb);
                param.put("branchId",branchIdParam);
                param.put("dealerId",dealeridParam);
                param.put("modelNo",modelno);
                param.put("qty",qty);
                param.put("noChange","Y");
                return param;
            }
        };
        request.setShouldCache(false);
        int socketTimeout = 30000;
        // This POST is not retried, so an attempt that timed out is not sent a second time.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    //skusavelasync
    public class SkuDisplaySaveAsync extends AsyncTask<Void, Void, Void>
    {
        String status;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // Any parse failure leaves status null, which the check below treats as a failure.
                JSONObject jsonObject = new JSONObject(skudisplaySaveResponse);
                status = jsonObject.getString("msg");
            }catch (Exception e){e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Only a "Success" msg, ignoring case, closes the dialog and reloads; anything else
            // shows a toast and keeps the dialog and its input.
            if ("Success".equalsIgnoreCase(status))
            {
                Toast.makeText(AddStockEntryActivity.this, "Save Successfully", Toast.LENGTH_SHORT).show();
                skuDailog.dismiss();
                // This reloads with the range shown in the date text views.
                skuListVolly(fromdateTextview.getText().toString().trim().replaceAll("-", ""),
                        todateTextview.getText().toString().trim().replaceAll("-", ""));

            }
            else
            {
                Toast.makeText(AddStockEntryActivity.this, "oops!! Something is wrong.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //SKULISTVOLLY
    public void skuListVolly(String fromdate,String todate)
    {
        // Called from onCreate, each date pick and each successful save; fromdate and todate are
        // ddMMyyyy strings.
        progressDialog = ProgressDialog.show(AddStockEntryActivity.this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        // Old rows are removed and the adapter notified before the request, so no stale rows show
        // during the load or after a failed one.
        addStockEntryList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        skudisplayListUrl = hostFile.stockEntryListUrl();
        System.out.println("Url " + skudisplayListUrl);

        StringRequest request = new StringRequest(Request.Method.POST, skudisplayListUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                skudisplayListResponse = response;
                System.out.println("XXX response = " + skudisplayListResponse);
                new SkuDisplayListAsync().execute();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();
                if (error instanceof ServerError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                            "server_error");
                } else if (error instanceof NoConnectionError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                            "");
                } else if (error instanceof AuthFailureError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                            "authentication");
                } else if (error instanceof TimeoutError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                            "time_out");
                } else if (error instanceof NetworkError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this,
                            "network_error");

                } else if (error instanceof ParseError)
                {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AddStockEntryActivity.this, "parse");
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // The list is selected by app id, dealer id and the two dates.
                Map<String, String> param = new HashMap<String, String>();
                param.put("appId",appidParam);
                param.put("dealerId",dealeridParam);
                param.put("from" , fromdate);
                param.put("to",todate);
                System.out.println("param = 11111  " + param);

                return param;
            }
        };
        request.setShouldCache(false);
        int socketTimeout = 30000;
        // Same 30000 ms timeout with one retry that waits up to 60000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    public class SkuDisplayListAsync extends AsyncTask<Void, Void, Void>
    {
       /**
        * Per-row values are task fields overwritten on each loop pass; each pass wraps them in a
        * new data object.
        */
       String empid,srNo,qty,modelNo,category,date,status;
       /**
        * Local to the task so the background thread does not touch addStockEntryList, which the
        * adapter reads on the main thread.
        */
       ArrayList<AddStockEntryDataObject> rows = new ArrayList<>();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // Rows are parsed whatever the status is; a missing listSKUDisplay key or a bad
                // row ends the loop, keeping the rows read so far.
                JSONObject jsonObject = new JSONObject(skudisplayListResponse);
                status   = jsonObject.getString("status");

                JSONArray jsonArray = jsonObject.getJSONArray("listSKUDisplay");
                for (int i=0;i<jsonArray.length();i++)
                {
                    JSONObject object = jsonArray.getJSONObject(i);
                    empid         = object.getString("empId");
                    srNo          = object.getString("srno");
                    qty           = object.getString("qty");
                    modelNo       = object.getString("modelNo");
                    category      = object.getString("category");
                    date          = object.getString("lastUpdatedDate");
                    // After the loop lastUpdatedDate holds the last row's value.
                    lastUpdatedDate = date;
                    rows.add(new AddStockEntryDataObject(empid,srNo,qty,modelNo,category,date));
                }
            }catch (Exception e){e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Rows are added even when status is not "Y"; then only an existing adapter is
            // notified, and before the first "Y" reply no adapter shows them.
            addStockEntryList.addAll(rows);
            if (adapter != null) adapter.notifyDataSetChanged();
            if ("Y".equalsIgnoreCase(status))
            {
                // Span count 1 with orientation 1, which is VERTICAL, gives one vertical column;
                // each "Y" reply sets a new adapter on the same list.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new AddStockEntryRecyclerAdapter(AddStockEntryActivity.this,addStockEntryList);
                skurecyclerview.setLayoutManager(layoutManager);
                skurecyclerview.setAdapter(adapter);

                // The keyboard left open by the dialog is hidden through the add button's window
                // token.
                InputMethodManager imm = (InputMethodManager) AddStockEntryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(addStockButton.getWindowToken(), 0);
            }
        }
    }

}//activity

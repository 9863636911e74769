/*
 * Shows the dealers mapped to the logged-in employee's branch as a checkable list, lets the user
 * filter them by text and pick a visit date, and leaves the saving to BeatPlanByOutletRecyAdpt.
 * onCreate reads the stored login row and takes an optional "todate" extra as the preset date. It
 * then calls getDealerList, whose POST response fills distributerList and installs the first
 * adapter. The submit button and the chosen-date string are static fields, so the adapter can read
 * useDate and attach the submit handler while binding rows. Each filter keystroke builds a fresh
 * adapter over arrayList1, a filtered copy of distributerList.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeatPlanByOutletActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title,toolbar_right_text;
    static EditText select_date;
    /**
     * Static so the adapter can set its click handler. Each new instance of this activity
     * overwrites it with its own view.
     */
    static TextView submit_button;
    DatePickerDialog datePicker;
    /**
     * Chosen visit date as dd/MM/yyyy, or null while none is set. The adapter's submit handler
     * refuses to save while it is null.
     */
    static String useDate;
    String EmployeeId, appidParam, branchIdParam, tlIddb,empIdDb, dateParam;
    RecyclerView recyclerView;
    BeatPlanByOutletRecyAdpt adapter;
    StaggeredGridLayoutManager layoutManager;
    SharedPreferences sh;
    String token;
    String dealerId;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    EditText tracker_pcs_dealer_edtview;
    /**
     * Full dealer list from the server. It is only ever appended to, never cleared, and the search
     * filter reads from it.
     */
    ArrayList<PJPDealerListModel> distributerList = new ArrayList<>();
    /**
     * Rows shown while searching. It is cleared and refilled on every text change.
     */
    ArrayList<PJPDealerListModel> arrayList1 = new ArrayList<>();
    Database db=new Database();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beat_plan_by_outlet);

        select_date = findViewById(R.id.date_select);
        submit_button = findViewById(R.id.submit_button);
        recyclerView = findViewById(R.id.beat_plan_by_outlet_recyclerview);
        tracker_pcs_dealer_edtview = findViewById(R.id.tracker_pcs_dealer_edtview1);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_right_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_close_white_24dp), null, null, null);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setOnClickListener(v -> finish());
        toolbar_title.setText("Beat Plan By Outlet");

        // These ids are set only when a stored login row exists. Otherwise they are still null
        // when getParams reads them.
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


        Intent intent = getIntent();
        System.out.println(" intent data " + intent.getStringExtra("todate"));
        // The todate extra presets the visit date. Without it useDate is reset to null, which also
        // drops any value left in the static field by an earlier instance.
        if (intent.getStringExtra("todate") != null) {
            select_date.setText(intent.getStringExtra("todate"));
            useDate = select_date.getText().toString();
        } else {
            select_date.setText("");
            useDate = null;
        }
        screenInactivity.ScreenOn();
        // Runs asynchronously, so the list appears only once the response arrives.
        getDealerList();


        Date date = new Date();
        // Today as dd/MM/yyyy: the dashes from the first pattern are swapped for slashes.
        dateParam = new SimpleDateFormat("dd-MM-yyyy").format(date).replaceAll("-", "/");
        System.out.println("date " + dateParam);

        final Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        // Computed once when onCreate runs, so the picker's minimum is fixed to the day the screen
        // was opened.
        final String date1 = dateFormatter.format(currentDate.getTime());

        select_date.setOnClickListener(v -> {

            try {
                // The picker opens on the current day each time, not on a date already chosen.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);


                //Launch DatePicker Dialog
                datePicker = new DatePickerDialog(BeatPlanByOutletActivity.this,
                        (view1, year1, monthOfYear, dayOfMonth) -> {
                            String days, month1;
                            if (dayOfMonth < 10) {
                                days = "0" + dayOfMonth;
                            } else {
                                days = String.valueOf(dayOfMonth);
                            }
                            // monthOfYear is zero-based, so it is shifted by one, and both parts
                            // are padded to two digits. For example, day 5 and monthOfYear 2 give
                            // "05/03/" followed by the year.
                            if ((monthOfYear + 1) < 10) {
                                month1 = "0" + (monthOfYear + 1);
                            } else {
                                month1 = String.valueOf(monthOfYear + 1);
                            }
                            select_date.setText(days + "/" + month1 + "/" + year1);
                            // Stored exactly as shown, so the adapter's submit handler sees the
                            // same dd/MM/yyyy string.
                            useDate = select_date.getText().toString();

                        }, year, month, day);


                datePicker.show();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // today's date string is used as the pattern, so it is formatted back as literal text
                Date minDate = sdf.parse(getCalculatedDate(date1, 0));
                // The parsed value is the start of today, so earlier days cannot be picked. A date
                // passed in through the todate extra is not checked against this minimum.
                datePicker.getDatePicker().setMinDate(minDate.getTime());

            } catch (Exception e) {
                // A failure here is only logged. The picker is already showing by then, just
                // without a minimum date.
                e.printStackTrace();
            }
        });

        tracker_pcs_dealer_edtview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!tracker_pcs_dealer_edtview.getText().equals("")) {
                    System.out.println("XX in if loop");
                    String text = tracker_pcs_dealer_edtview.getText().toString();
                    // A new layout manager is created each time because it is attached to the
                    // RecyclerView together with the new adapter.
                    layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    arrayList1.clear();
                    for (int i = 0; i < distributerList.size(); i++) {
                        // Only the id, name and address are copied, so filtered rows carry no
                        // location, coordinates, state or region.
                        PJPDealerListModel model = new PJPDealerListModel();
                        String id = distributerList.get(i).getDealerId();
                        String name = distributerList.get(i).getDealerName();
                        String address = distributerList.get(i).getAddress();

                        // Case-insensitive substring match on name, address or id. For example,
                        // typing "abc" keeps a dealer named "ABC Traders". An empty query keeps
                        // every dealer, since every string contains the empty string.
                        if (name.contains(text) || name.toLowerCase().contains(text.toLowerCase()) || address.contains(text) || address.toLowerCase().contains(text.toLowerCase()) || id.contains(text) || id.toLowerCase().contains(text.toLowerCase())) {

                            model.setDealerName(name);
                            model.setDealerId(id);
                            model.setAddress(address);
                            arrayList1.add(model);
                        }
                    }
                    // Check marks live in the adapter, so replacing it here starts the filtered
                    // list with nothing checked. Selections made before typing are no longer what
                    // submit sends.
                    adapter = new BeatPlanByOutletRecyAdpt(BeatPlanByOutletActivity.this,arrayList1);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the activity returns from being stopped.
        screenInactivity.ScreenOff(BeatPlanByOutletActivity.this);
    }

    /**
     * Formats the current time plus the given number of days, using dateFormat as the
     * SimpleDateFormat pattern. With days 0 it is just now in that pattern, and a negative value
     * goes back in time.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    //   get dealer list from server
    public void getDealerList() {
        // Blocks the screen until one of the two callbacks dismisses it.
        progressDialog = ProgressDialog.show(BeatPlanByOutletActivity.this, "", "Please Wait...");
        // A new queue is made per call and stopped in both callbacks once its single request
        // finishes.
        RequestQueue queue = Volley.newRequestQueue(BeatPlanByOutletActivity.this);
        queue.getCache().clear();
        String Url = hostFile.getTLDealerList();

        System.out.println("Url " + Url);
        StringRequest postRequest = new StringRequest(Request.Method.POST, Url,
                response -> {
                    progressDialog.dismiss();
                    queue.stop();
                    System.out.println("getMappedDelaerList " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String statusCode = jsonObject.getString("status");
                        // Only status "Y", in any letter case, fills the list. Any other status
                        // shows a toast and sets no adapter.
                        if (statusCode.equalsIgnoreCase("Y")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("listBranchDealer");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                PJPDealerListModel model = new PJPDealerListModel();
                                // A missing key throws JSONException, which is reported below as a
                                // parse error. Dealers parsed before it stay in distributerList, but
                                // no adapter is set.
                                model.setDealerId(object.getString("dealerId"));
                                model.setDealerName(object.getString("dealerName"));
                                model.setAddress(object.getString("address"));
                                model.setLocation(object.getString("location"));
                                model.setLongitude(object.getString("longitude"));
                                model.setLatitude(object.getString("latitude"));
                                model.setState(object.getString("state"));
                                model.setRegion((object.getString("region")));
                                // Appended without clearing first. getDealerList is called only
                                // from onCreate here, so the list is filled once per instance.
                                distributerList.add(model);
                            }

                            // The adapter is created only after every row is parsed, because it
                            // sizes its checked-state array from the list length at construction.
                            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            adapter = new BeatPlanByOutletRecyAdpt(BeatPlanByOutletActivity.this,distributerList);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        } else {

                            Toast.makeText(BeatPlanByOutletActivity.this, "Dealer not found", Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        interNetDialogBox.internetDialogBox(BeatPlanByOutletActivity.this, "parse");
                    }

                }, error -> {
            progressDialog.dismiss();
            queue.stop();
            // Error types not matched below only dismiss the dialog and stop the queue, with no
            // message to the user.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BeatPlanByOutletActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BeatPlanByOutletActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BeatPlanByOutletActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BeatPlanByOutletActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BeatPlanByOutletActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BeatPlanByOutletActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, after onCreate has read these
                // values from the login row.
                params.put("empId", empIdDb);
                params.put("branchId", branchIdParam);
                System.out.println("param" + params);
                return params;
            }
        };

        postRequest.setShouldCache(false);
        // 30 seconds per attempt, using Volley's default retry count and backoff multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }
}

/*
 * Lets the logged-in employee request leave by picking a from date, a to date and a reason, then
 * posting them with the stored login details. onCreate loads the login row, reads the "where"
 * extra, sets up toolbar and drawer, and installs touch listeners that open date pickers; picking
 * a from date reveals the to date field, whose picker cannot go earlier than the from date. Submit
 * validates the fields and calls saveLeaveRequestVolly, which shows a progress dialog and sends a
 * Volley POST. The response text is kept in a field and parsed by LeaveRequestAysnc, which
 * dismisses the dialog and either finishes the screen or shows the server message.
 */
package in.co.valnenix.voltas.LeaveFISPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeaveFISActivity extends AppCompatActivity {
    //internet dialog box create
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    TextView empidTextview, empnameTextview;
    EditText fromDateEdittext, todateEdittext, reasonEdittext;
    Button submitButton;
    DatePickerDialog datePickerDialog;
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * ScreenOn is called in onCreate and ScreenOff in onRestart, so this one instance is shared
     * across those lifecycle calls.
     */
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    //login data
    String empIdDb, empname, appidParam, branchIdParam, NDWDCodeParam, dealeridParam, tlId;

    /**
     * Holds the "where" extra and is checked on success to choose how the screen closes; the
     * launching Intent must carry extras with this key, since getExtras() returning null throws
     * here and a null value throws later in onPostExecute.
     */
    String intentFromScreenString;

    //url and response

    String leaveRequestUrl, leaveRequestResponseFromVolly;
    /**
     * Shown at the start of each submit and dismissed either in the error listener or in
     * onPostExecute, so every response path must reach one of them.
     */
    ProgressDialog progressDialog;
    /**
     * Created on the first submit only, reused after that, and stopped in onDestroy.
     */
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_fis);

        //id find

        empidTextview = (TextView) findViewById(R.id.leave_fis_empid_textview);
        empnameTextview = (TextView) findViewById(R.id.leave_fis_empname_textview);
        fromDateEdittext = (EditText) findViewById(R.id.leave_fis_fromdate_edittext);
        todateEdittext = (EditText) findViewById(R.id.leave_fis_todate_edittext);
        reasonEdittext = (EditText) findViewById(R.id.leave_fis_reason_edittext);
        submitButton = (Button) findViewById(R.id.leave_fis_submit_button);

        toolbar = findViewById(R.id.toolbar);
        // The title and right text views are found inside the toolbar, not the activity root.
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView) toolbar.findViewById(R.id.toolbar_right_text);


        // Replaces whatever is in the drawerFragment container with a new Drawer on every
        // onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer())
                .commit();

        //set toolbar title
        toolbar_title.setText("Leave Request");

        //for drawer
        DrawerLayout drawer = findViewById(R.id.leave_fis_drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon; syncState matches the icon
        // to the drawer's current state before the arrow is tinted white.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        //to get logged id
        if (db.data_exists("UserLoginVolt")) {
            // Runs only when the UserLoginVolt table exists; otherwise these fields stay null, the
            // labels read "Employee ID : null", and null values go into the request params.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empname = loginData.name;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            tlId = loginData.tl_Id;
            System.out.println("XXXX emp id = " + empIdDb);
        }


        // to get intent
        getIntent();
        Bundle extras = getIntent().getExtras();
        intentFromScreenString = extras.getString("where");

        //set todate edit text invisible first when from date is empty

        todateEdittext.setVisibility(View.GONE);
        // The to date field is kept hidden until a from date is chosen, because its picker takes
        // its minimum from the from date; onDateSet below is what shows it.
        String fromdate = fromDateEdittext.getText().toString().trim();
        System.out.println("fromdate " + fromdate);
        if (fromdate.equalsIgnoreCase("")) {
            todateEdittext.setVisibility(View.GONE);
        } else {
            todateEdittext.setVisibility(View.VISIBLE);
        }





        // internet check
        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "");

        //set all the detail from the Db
        empidTextview.setText("Employee ID : " + empIdDb);
        empnameTextview.setText("Employee Name : " + empname);




        // screen on/off implementation
        screenInactivity.ScreenOn();

        //from date picker
        fromDateEdittext.setOnTouchListener((view, motionEvent) -> {
            // Acting only on ACTION_UP opens one dialog per tap; returning false below lets the
            // EditText still handle the touch itself.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                // calender class's instance and get current date , month and year from calendar
                final Calendar c = Calendar.getInstance();
                // The current date is the picker's initial selection.
                System.out.println("ccccccccccccnow" + c);
                // date picker dialog
                datePickerDialog = new DatePickerDialog(LeaveFISActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // set day of month , month and year value in the edit text

                                String dayofmonth,monthofyear;

                                // Day and month are padded to two digits to match dd/MM/yyyy;
                                // monthOfYear is zero-based, so day 5 with monthOfYear 2 becomes
                                // "05" and "03", giving "05/03/" followed by the year.
                                if(dayOfMonth<10)
                                {
                                 dayofmonth = "0"+dayOfMonth;
                                }else {
                                    dayofmonth = String.valueOf(dayOfMonth);
                                }

                                if(monthOfYear+1<10)
                                {
                                    monthofyear ="0"+(monthOfYear + 1);
                                }else {
                                    monthofyear =String.valueOf(monthOfYear+1);
                                }
                                fromDateEdittext.setText(dayofmonth + "/" + monthofyear + "/" + year);
                                // Reveals the to date field only after a from date exists for its
                                // minimum.
                                todateEdittext.setVisibility(View.VISIBLE);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();

                // The minimum date is set only when the shared Drawer status is "Y"; for any other
                // status the picker allows past dates.
                if("Y".equalsIgnoreCase(Drawer.statusstatic))
                {
                    if("Present".equalsIgnoreCase(Drawer.todayAttendanceStatus) || "Weekoff".equalsIgnoreCase(Drawer.todayAttendanceStatus) ||"Holiday".equalsIgnoreCase(Drawer.todayAttendanceStatus) ||"Training".equalsIgnoreCase(Drawer.todayAttendanceStatus) ||"Leave".equalsIgnoreCase(Drawer.todayAttendanceStatus))
                    {
                        // When today's attendance is already Present, Weekoff, Holiday, Training
                        // or Leave, the earliest pick is tomorrow: 1000*60*60*24 = 86,400,000 ms,
                        // which still fits in an int before being added to the long time.
                        long now = new Date().getTime() + 1000 * 60 * 60 * 24;
                        datePickerDialog.getDatePicker().setMinDate(now);
                    }else {
                        long now2 = new Date().getTime();
                        datePickerDialog.getDatePicker().setMinDate(now2);
                    }
                }

            }
            motionEvent.getAction();
            return false;
        });


        //To date picker

        todateEdittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The picker is shown before the from date is parsed, so if the from field is
                // empty or unparseable the parse throws, the catch prints it, and the dialog stays
                // open with no minimum date.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    try {
                        // calender class's instance and get current date , month and year from calendar
                        final Calendar c = Calendar.getInstance();
                        System.out.println("ccccccccccccnow" + c);

                        // date picker dialog
                        datePickerDialog = new DatePickerDialog(LeaveFISActivity.this,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        // set day of month , month and year value in the edit text
                                        String dayofmonth,monthofyear;

                                        if(dayOfMonth<10)
                                        {
                                            dayofmonth = "0"+dayOfMonth;
                                        }else {
                                            dayofmonth = String.valueOf(dayOfMonth);
                                        }
                                        if(monthOfYear+1<10)
                                        {
                                            monthofyear ="0"+(monthOfYear + 1);
                                        }else {
                                            monthofyear =String.valueOf(monthOfYear+1);
                                        }
                                        // Uses the same padded dd/MM/yyyy format so isToBeforeFrom
                                        // and the slash removal on submit can handle both fields
                                        // alike.
                                        todateEdittext.setText(dayofmonth + "/" + monthofyear + "/" + year);

                                    }
                                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));


                        datePickerDialog.show();

                        // code for get from date from edittext and -set min date according to fromdate in to date picker
                        String fromdate = fromDateEdittext.getText().toString().trim();
                        String pattern = "dd/MM/yyyy";
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                        Date date = simpleDateFormat.parse(fromdate);
                        System.out.println("date  to " + date);

                        // The parsed from date is midnight of that day, so the to picker allows
                        // the same day as the from date.
                        datePickerDialog.getDatePicker().setMinDate(date.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                motionEvent.getAction();
                return false;
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ///validation use here
                String fromdateString = fromDateEdittext.getText().toString().trim();
                String todateString = todateEdittext.getText().toString().trim();
                String reasonString = reasonEdittext.getText().toString().trim();
                // Only the first empty field is reported. A to date before the from date is
                // rejected here as well as through the picker minimum.
                if (fromdateString.isEmpty()) {
                    Toast.makeText(LeaveFISActivity.this, "Please enter leave from date", Toast.LENGTH_SHORT).show();
                } else if (todateString.isEmpty()) {
                    Toast.makeText(LeaveFISActivity.this, "Please enter leave to date", Toast.LENGTH_SHORT).show();
                } else if (isToBeforeFrom(fromdateString, todateString)) {
                    Toast.makeText(LeaveFISActivity.this, "Leave to date cannot be before from date", Toast.LENGTH_SHORT).show();
                } else if (reasonString.isEmpty()) {
                    Toast.makeText(LeaveFISActivity.this, "Please enter reason for leave", Toast.LENGTH_SHORT).show();
                } else {
                    // Removing the slashes turns dd/MM/yyyy into eight digits ddMMyyyy, which is
                    // the form sent as fromDate and toDate.
                    String fromdateParam = fromdateString.replaceAll("/", "");
                    String todateParam = todateString.replaceAll("/", "");
                    //send the leave request
                    saveLeaveRequestVolly(fromdateParam, todateParam, reasonString);
                }

            }
        });
    }

    /**
     * Returns true only when the to date is strictly earlier, so a one-day leave with equal dates
     * passes; if either string fails to parse it returns false and lets the request through.
     */
    private boolean isToBeforeFrom(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return format.parse(to).before(format.parse(from));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen is destroyed; the queue is null if nothing
        // was ever submitted.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    protected void onRestart() {
        // Paired with the ScreenOn call made in onCreate.
        super.onRestart();
        //screen on /off activity
        screenInactivity.ScreenOff(LeaveFISActivity.this);
    }

    /**
     * Shows a progress dialog, builds a form POST to the leave request URL with the login fields
     * and the given dates and remark, and adds it to the shared queue; the result arrives later
     * through the listeners, not as a return value.
     */
    public void saveLeaveRequestVolly(final String fromdate, final String todate, final String remark) {
        //progress dialog code
        progressDialog = ProgressDialog.show(LeaveFISActivity.this, "", "Please Wait...");

        //costruction request
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(LeaveFISActivity.this);
        }
        // One queue is reused across submits. The cache is cleared and caching is disabled on
        // the request, so each submit reaches the server.
        requestQueue.getCache().clear();

        //hostfile code this is host file contain project's host
        leaveRequestUrl = hostFile.leaveRequest();
        System.out.println("Url " + leaveRequestUrl);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, leaveRequestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is handed to LeaveRequestAysnc through this field, since
                        // the task takes no arguments.
                        leaveRequestResponseFromVolly = response;
                        System.out.println("XXX response = " + response);
                        // Volley delivers the response on the main thread, and JSON parsing is
                        // moved to the task's background step.
                        new LeaveRequestAysnc().execute();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is dismissed first so the dialog box can replace it; an
                // error of a type not listed below only dismisses it, with no message.
                progressDialog.dismiss();
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "");

                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "authentication");

                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "time_out");

                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "parse");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends eight form fields; dates arrive here already in ddMMyyyy form and the
                // login values come from the fields set in onCreate.
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("tlId", tlId);
                params.put("dealerId", dealeridParam);
                params.put("branchId", branchIdParam);
                params.put("toDate", todate);
                params.put("fromDate", fromdate);
                params.put("remarks", remark);
                System.out.println("param = " + params);
                return params;
            }
        };

        // With a 30000 ms timeout, Volley's default of one retry and backoff multiplier 1, the
        // retry waits 30000 + 30000 × 1 = 60000 ms, so a failing call can take about 90 seconds
        // before the error listener runs.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the saved response off the main thread and then reports the outcome on it; status
     * comes from "msg", and print is read only when msg is "Fail".
     */
    public class LeaveRequestAysnc extends AsyncTask<Void,Void,Void>
    {
        String status,print;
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
                // If the text is not JSON or lacks "msg", the exception is caught, status stays
                // null, and onPostExecute falls to its last branch and shows "null".
                JSONObject jsonObject =  new JSONObject(leaveRequestResponseFromVolly);
                status = jsonObject.getString("msg");
                if(status.equalsIgnoreCase("Fail"))
                {
                    print = jsonObject.getString("print");
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The literal is the receiver, so a null status does not throw here.
            if("Success".equalsIgnoreCase(status))
            {
                Toast.makeText(LeaveFISActivity.this, "Successfully Saved", Toast.LENGTH_SHORT).show();
                // Opened from isdMainScreen, the screen returns result code 33 with MESSAGE
                // "Success" before finishing; any other value just finishes.
                if(intentFromScreenString.equalsIgnoreCase("isdMainScreen"))
                {
                    Intent i = new Intent();
                    i.putExtra("MESSAGE", "Success");
                    setResult(33, i);
                    finish();
                }else if(intentFromScreenString.equalsIgnoreCase("drawer"))
                {
                    finish();
                }
                else
                {
                    finish();
                }

            }else if("Fail".equalsIgnoreCase(status))
            {
                // Concatenation shows "null" if the Fail response had no print value.
                Toast.makeText(LeaveFISActivity.this, ""+print, Toast.LENGTH_SHORT).show();
            }
            else
            {

                // Any other msg value, or null after a parse failure, is shown as is.
                Toast.makeText(LeaveFISActivity.this, ""+status, Toast.LENGTH_SHORT).show();
            }
        }


    }
}

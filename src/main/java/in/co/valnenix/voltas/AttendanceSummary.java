/*
 * Shows the logged-in employee's attendance rows for a date range, starting from the first of the
 * current month through today. onCreate reads the user ids from the local database, fills both
 * date text views and starts the first load. Each date picker rewrites its own text view, then
 * reloads using the text of both views. misFisMonthlyVolly posts the ids and range to the server
 * and keeps the reply in a field; MisIsdMonthlyAsync parses that reply off the main thread and
 * then puts the rows into arrayList behind a new adapter.
 */
package in.co.valnenix.voltas;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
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
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg.MisAttdStatusDataObject;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg.MisIsdAttedWeeklyDataObject;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg.misIsdAttendMonRcycAdpt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceSummary extends AppCompatActivity {

    // error dialog and inactivity handling
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Used only in onRestart, each time the activity comes back from the stopped state.
     */
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
    RecyclerView recyclerView;

    /**
     * Both are rebuilt on every successful load; adapter stays null until the first one, which is
     * why misFisMonthlyVolly checks it before notifying.
     */
    StaggeredGridLayoutManager layoutManager;
    misIsdAttendMonRcycAdpt adapter;

    String dateCurrent,dateAfterWeek;

    TextView toolbar_title,toolbar_rightTextview,fromdateTextview,todateTextview;
    /**
     * Hold only the initial ddMMyyyy range used by onCreate; later loads rebuild the range from
     * the two text views instead.
     */
    String dateFromParam,dateToParam;
    /**
     * Replaced by each load; closed either by the Volley error listener or by
     * MisIsdMonthlyAsync.onPostExecute, so every server reply closes the dialog of its own
     * request.
     */
    ProgressDialog progressDialog;
    Toolbar toolbar;
    /**
     * Backing list handed to the adapter; it is changed only on the main thread, while background
     * parsing fills a separate list.
     */
    ArrayList<MisIsdAttedWeeklyDataObject> arrayList = new ArrayList<>();

    //requesting to  server using volley
    String misFisMonthlyUrl,misFisMonthlyFromResponse;
    /**
     * Created lazily on the first load, reused for later loads and stopped in onDestroy.
     */
    RequestQueue queue;

    // SQL database related class object
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    // Linear layout of attendance summary
    LinearLayout attdstatus_main_layout;

    // Attendance status fetched from url and store in String
    String attdstatusUrl,attdstatusFromResponse;

    // ArrayList declared of type AttdStatusDataObject class
    ArrayList<MisAttdStatusDataObject> attdstatuslist = new ArrayList<>();

    TextView attdSummaryMonthTextview,attdSummaryPresentValueTextview,attdSummaryleaveValueTextview,attdSummaryweekoffValueTextview,
            attdSummaryabsentValueTextview,attdSummarymarketcloseValueTextview,attdSummarytrainingValueTextview,attdSummaryholidayValueTextview;

    // Initialization for employee id
    String empIdDb;
    HostFile hostFile = new HostFile();
    String appidParam;
    String branchIdParam;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_summary);
        recyclerView = (RecyclerView) findViewById(R.id.mis_isd_attendeance_monthly_recyclerview);
        fromdateTextview = (TextView)findViewById(R.id.mis_isd_attendeance_monthly_from_date_textview);
        todateTextview = (TextView)findViewById(R.id.mis_isd_attendeance_monthly_to_date_textview);
        attdstatus_main_layout = (LinearLayout) findViewById(R.id.attdstatus_main_layout);
        attdSummaryMonthTextview = (TextView)findViewById(R.id.attd_summary_month_textview);
        attdSummaryPresentValueTextview = (TextView)findViewById(R.id.attd_summary_present_value_textview);
        attdSummaryleaveValueTextview = (TextView)findViewById(R.id.attd_summary_leave_value_textview);
        attdSummaryweekoffValueTextview = (TextView)findViewById(R.id.attd_summary_week_off_value_textview);
        attdSummaryabsentValueTextview = (TextView)findViewById(R.id.attd_summary_absent_value_textview);
        attdSummarymarketcloseValueTextview = (TextView)findViewById(R.id.attd_summary_market_close_value_textview);
        attdSummarytrainingValueTextview = (TextView)findViewById(R.id.attd_summary_training_value_textview);
        attdSummaryholidayValueTextview = (TextView)findViewById(R.id.attd_summary_holiday_value_textview);

        toolbar = (Toolbar)findViewById(R.id.toolbar);

        toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView)toolbar.findViewById(R.id.toolbar_right_text);

        (getSupportFragmentManager().beginTransaction()).replace(R.id.drawerFragment, new Drawer()).commit();

        toolbar_title.setText("Attendance Summary");
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_summary_id);
        // Links the drawer to the toolbar's navigation button; syncState below draws the indicator
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle  actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

            // read the logged-in user from the Database
            if (db.data_exists("UserLoginVolt")) {
                // Runs only when data_exists reports a saved login; otherwise empIdDb and
                // appidParam stay null and are still put into the request parameters.
                loginData = loginDataMapper.getInfo("1");
                empIdDb = loginData.user_id;
                appidParam = loginData.app_id;
                branchIdParam = loginData.branchid;

                System.out.println("XXXX emp id = " + empIdDb);

            }

            // First day of the current month as dd-MM-yyyy, shown as the default from date.
            String fromSrtingDate = getCalculatedFromDate("dd-MM-yyyy", 0);
            fromdateTextview.setText("" + fromSrtingDate);

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "dd-MM-yyyy", Locale.getDefault());

            String date = dateFormat.format(new Date());
            // The request sends dates as digits only in ddMMyyyy order, so the dashes of the
            // displayed dd-MM-yyyy text are removed.
            String result = date.replaceAll("-", "");
            System.out.println("date = " + result);

            todateTextview.setText("" + date);

            dateFromParam = fromSrtingDate.replaceAll("-", "");
            dateToParam = result;

            // load attendance from the first of the month until today
            misFisMonthlyVolly(dateFromParam,dateToParam);

            // Date picker for the from date and showing automatically starting of praticular month
            fromdateTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar mcurrentTime = Calendar.getInstance();
                    // The picker always opens on the first of the current month, not on the date
                    // the text view currently shows.
                    mcurrentTime.set(Calendar.DATE, 1);
                    int year = mcurrentTime.get(Calendar.YEAR);
                    int month = mcurrentTime.get(Calendar.MONTH);
                    int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(
                            AttendanceSummary.this,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    Log.d("Orignal", "Got clicked");

                                    String day = "";
                                    String month = "";
                                    // Pads to two digits so the text keeps the dd-MM-yyyy shape,
                                    // e.g. dayOfMonth 5 becomes "05".
                                    if(dayOfMonth<10){
                                        day = "0"+dayOfMonth;
                                    }else{
                                        day = String.valueOf(dayOfMonth);
                                    }
                                    // monthOfYear is zero-based, so 8 means September and becomes
                                    // "09" after adding one.
                                    if((monthOfYear+1)<10){
                                        month = "0"+(monthOfYear + 1);
                                    }else{
                                        month = String.valueOf(monthOfYear + 1);
                                    }

                                    fromdateTextview.setText(day+ "-"
                                            + month + "-"
                                            + String.valueOf(year));

                                    // get data of the selected date range
                                    String dateString = fromdateTextview.getText()
                                            .toString().trim();
                                    // The range pairs the newly picked from date with whatever the
                                    // to date text view currently shows, both stripped to
                                    // ddMMyyyy.
                                    String dateAfterDayAdding =  dateString.replaceAll("-", "");

                                    String toDateString = todateTextview.getText()
                                            .toString().trim();
                                    String toDateAfterDayAdding1 = toDateString.replaceAll("-", "");
                                    arrayList.clear();
                                    misFisMonthlyVolly(dateAfterDayAdding,toDateAfterDayAdding1);
                                }

                            }, year, month, day);

                    datePickerDialog.show();
                }
            });

            // To Date picker
        todateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                // Unlike the from picker, this one opens on today's date.
                int year = mcurrentTime.get(Calendar.YEAR);
                int month = mcurrentTime.get(Calendar.MONTH);
                int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(
                        AttendanceSummary.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                String day = "";
                                String month = "";
                                if(dayOfMonth<10){
                                    day = "0"+dayOfMonth;
                                }else{
                                    day = String.valueOf(dayOfMonth);
                                }
                                if((monthOfYear+1)<10){
                                    month = "0"+(monthOfYear + 1);
                                }else{
                                    month = String.valueOf(monthOfYear + 1);
                                }
                                todateTextview.setText(day+ "-"
                                        + month + "-"
                                        + String.valueOf(year));

                                String dateString = todateTextview.getText()
                                        .toString().trim();
                                // Same shaping as the from picker: new to date plus the current
                                // from date text, dashes removed.
                                String toDateAfterDayAdding = dateString.replaceAll(
                                        "-", "");

                                String frmDateString = fromdateTextview.getText()
                                        .toString().trim();
                                String frmDateAfterDayAdding = frmDateString.replaceAll(
                                        "-", "");
                                arrayList.clear();
                                misFisMonthlyVolly(frmDateAfterDayAdding,toDateAfterDayAdding);
                            }

                        }, year, month, day);
                datePickerDialog.show();

            }
        });


    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Called each time the activity returns to the foreground after being stopped.
        screenInactivity.ScreenOff(AttendanceSummary.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads so queued requests are not processed
        // after the activity is gone.
        if (queue != null) {
            queue.stop();
        }
    }

    /**
     * Starts one attendance load for the given range; both dates must be ddMMyyyy digit strings.
     * The result arrives asynchronously through the listeners below, so the caller gets nothing
     * back.
     */
    public void misFisMonthlyVolly(final String datefrom, final String dateTo){

        // Shown before the request and closed only by the error listener or by the parsing task's
        // onPostExecute.
        progressDialog = ProgressDialog.show(AttendanceSummary.this,"", "Please Wait...");
        if (queue == null) {
            queue = Volley.newRequestQueue(AttendanceSummary.this);
        }
        // Together with setShouldCache(false) below, this makes every range go to the server
        // instead of being served from Volley's cache.
        queue.getCache().clear();
        // Emptying the list and notifying the current adapter removes the previous range's rows
        // while the new ones load.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        misFisMonthlyUrl = hostFile.misFisAttendance();

        System.out.println("Url "+misFisMonthlyUrl);

        // A POST whose parameters come from getParams and are sent as form fields.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, misFisMonthlyUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Stored in the field that MisIsdMonthlyAsync.doInBackground reads when it
                        // runs; that task also takes over closing the progress dialog.
                        misFisMonthlyFromResponse = response;
                        System.out.println("XXX response onduty= "+misFisMonthlyFromResponse);
                        // parse the response in the background
                        new MisIsdMonthlyAsync().execute();

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // hiding the progress dialog
                        progressDialog.dismiss();

                        // The order matters because NoConnectionError is a subclass of
                        // NetworkError; checked the other way round, it would show the generic
                        // network dialog. Any other VolleyError subtype only closes the progress
                        // dialog.
                        if (error instanceof ServerError){
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(AttendanceSummary.this,"server_error");
                        }else if (error instanceof NoConnectionError){
                            error.printStackTrace();
                            // An empty type matches no branch in InterNetDialogBox, so that dialog
                            // appears only if its own connectivity check finds no network.
                            interNetDialogBox.internetDialogBox(AttendanceSummary.this,"");

                        }else if (error instanceof AuthFailureError){
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(AttendanceSummary.this,"authentication");
                        }else if (error instanceof TimeoutError){
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(AttendanceSummary.this,"time_out");
                        }else if ((error instanceof NetworkError)){
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(AttendanceSummary.this,"network_error");
                        }else if(error instanceof ParseError)
                        {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(AttendanceSummary.this,"parse");
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", datefrom);
                params.put("to", dateTo);
                params.put("mistype", "2");


                System.out.println("param = " + params);

                return params;
            }


        };

        jsonObjReq.setShouldCache(false);

        // 30000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjReq);

    }


    /**
     * Parses misFisMonthlyFromResponse in doInBackground into its own parsedList, then
     * onPostExecute on the main thread chooses between the parse-error dialog, the list and a
     * toast.
     */
    public class MisIsdMonthlyAsync extends AsyncTask<Void, Void, Void> {

        String status,date,intime,outTime,attendanceType,worktime;
        ArrayList<MisIsdAttedWeeklyDataObject> parsedList = new ArrayList<>();
        /**
         * Set when any step of parsing throws; the onPostExecute check on it comes before the
         * check on status.
         */
        boolean parseFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try{
                // Expects an object with "status" and, when status is Y, a "listMIS" array of
                // objects with the five string keys below. A missing key makes getString throw,
                // which is caught as a parse failure.
                JSONObject jsonObject = new JSONObject(misFisMonthlyFromResponse);
                status = jsonObject.getString("status");
                // Any status other than Y, compared ignoring case, leaves parsedList empty and
                // leads to the toast in onPostExecute.
                if(status.equalsIgnoreCase("Y")){

                    JSONArray jsonArray = jsonObject.getJSONArray("listMIS");
                    for(int len = 0; len<jsonArray.length(); len++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(len);

                        intime = jsonObject1.getString("inTime");
                        worktime = jsonObject1.getString("workTime");
                        outTime = jsonObject1.getString("outTime");
                        date = jsonObject1.getString("date");
                        attendanceType = jsonObject1.getString("attendanceType");

                        // Arguments go in the order in time, work time, out time, date, attendance
                        // type.
                        parsedList.add(new MisIsdAttedWeeklyDataObject(intime,worktime, outTime, date, attendanceType));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                parseFailed = true;
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // A failure partway through discards the rows already parsed, even if status was Y.
            if(parseFailed){
                recyclerView.setVisibility(View.GONE);
                interNetDialogBox.internetDialogBox(AttendanceSummary.this,"parse");
            }else if("Y".equalsIgnoreCase(status)){

                // Copying here rather than in doInBackground keeps arrayList, which the adapter
                // reads, changed only on the main thread.
                arrayList.clear();
                arrayList.addAll(parsedList);
                recyclerView.setVisibility(View.VISIBLE);

                // One span with orientation 1, which is vertical, giving a single-column list.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new misIsdAttendMonRcycAdpt(AttendanceSummary.this, arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }else{
                // Reached for any non-Y status; a Y status with an empty listMIS takes the branch
                // above and shows an empty list instead.
                Toast.makeText(AttendanceSummary.this,"No any attendance is found",Toast.LENGTH_SHORT).show();
                recyclerView.setVisibility(View.GONE);
            }
        }
    }


    // first day of the current month; the day argument is not used
    public static String getCalculatedFromDate(String dateFromat, int day) {
        // Only the day of the month is reset, so the month, year and time of day stay as now; with
        // "dd-MM-yyyy" the result always starts with "01-".
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFromat);
        cal.set(Calendar.DATE,1);

        return dateFormat.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Moves today by day days (negative goes back), e.g. 7 gives the date one week ahead; Calendar
     * carries over month and year ends.
     */
    public static String getCalculatedDate(String dateFromat, int day) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFromat);
        cal.add(Calendar.DAY_OF_YEAR, day);
        return dateFormat.format(new Date(cal.getTimeInMillis()));
    }
}

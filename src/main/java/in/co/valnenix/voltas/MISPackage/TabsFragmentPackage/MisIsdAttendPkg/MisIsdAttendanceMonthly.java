/*
 * Shows one employee's attendance rows for a chosen date range and a summary of monthly attendance
 * counts. onCreateView reads the stored login row, sets the range from the first of the current
 * month to today, and posts two requests through one lazily built Volley queue. Each response
 * string is stored in a field, parsed off the main thread by an AsyncTask, and applied to views in
 * that task's onPostExecute. The date pickers only re-run the rows request, so the summary always
 * covers the current month. The rows request creates the progress dialog, and the error listeners
 * of both requests dismiss it.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisIsdAttendanceMonthly extends Fragment {

    /**
     * Created by misFisMonthlyVolly and dismissed by MisIsdMonthlyAsync or by either request's
     * error listener.
     */
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    EditText audit_list_search_edittext;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Stays null until the first successful rows response, so misFisMonthlyVolly checks for null
     * before notifying it.
     */
    misIsdAttendMonRcycAdpt adapter;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();


    TextView fromdateTextview,todateTextview;
    String dateCurrent,dateAfterWeek;
    /**
     * The adapter is built on this same list, so clearing it and then notifying the adapter
     * empties the screen without creating a new adapter.
     */
    ArrayList<MisIsdAttedWeeklyDataObject> arrayList = new ArrayList<>();

    TextView attdSummaryMonthTextview, attdSummaryPresentValueTextview, attdSummaryleaveValueTextview, attdSummaryweekoffValueTextview,attdSummaryabsentValueTextview,attdSummarymarketcloseValueTextview,attdSummarytrainingValueTextview,attdSummaryholidayValueTextview;
    LinearLayout attdstatus_main_layout;

    /**
     * Holds the latest raw response, which MisIsdMonthlyAsync reads in the background after
     * onResponse stores it.
     */
    String misFisMonthlyUrl, misFisMonthlyFromResponse;
    /**
     * Filled from the stored login row in onCreateView and sent as request parameters; they stay
     * null when no login row exists.
     */
    String appidParam, branchIdParam, dateFromParam, dateToParam, empIdDb;
    String attdstatusUrl, attdstatusFromResponse;
    RequestQueue requestQueue;


    //attdstatus
    ArrayList<MisAttdStatusDataObject> attdstatuslist = new ArrayList<>();



    /**
     * A second set of count views; the five counts shown here are summed into
     * total_visa_textview10 after the status response.
     */
    TextView total_visa_textview10,present_textview20,weekoff,leave,training,absent;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mis_attendance_monthly,container,false);

        recyclerView = (RecyclerView)view.findViewById(R.id.mis_isd_attendeance_monthly_recyclerview);

        fromdateTextview = (TextView)view.findViewById(R.id.mis_isd_attendeance_monthly_from_date_textview);
        todateTextview = (TextView)view.findViewById(R.id.mis_isd_attendeance_monthly_to_date_textview);

        //Attendance Status Summary
        attdstatus_main_layout = (LinearLayout)view.findViewById(R.id.attdstatus_main_layout);
        attdSummaryMonthTextview = (TextView)view.findViewById(R.id.attd_summary_month_textview);
        attdSummaryPresentValueTextview = (TextView)view.findViewById(R.id.attd_summary_present_value_textview);
        attdSummaryleaveValueTextview = (TextView)view.findViewById(R.id.attd_summary_leave_value_textview);
        attdSummaryweekoffValueTextview = (TextView)view.findViewById(R.id.attd_summary_week_off_value_textview);
        attdSummaryabsentValueTextview = (TextView)view.findViewById(R.id.attd_summary_absent_value_textview);
        attdSummarymarketcloseValueTextview = (TextView)view.findViewById(R.id.attd_summary_market_close_value_textview);
        attdSummarytrainingValueTextview = (TextView)view.findViewById(R.id.attd_summary_training_value_textview);
        attdSummaryholidayValueTextview = (TextView)view.findViewById(R.id.attd_summary_holiday_value_textview);



        audit_list_search_edittext = (EditText)view.findViewById(R.id.audit_list_search_edittext);
        total_visa_textview10 = (TextView)view.findViewById(R.id.total_visa_textview10);
        present_textview20 = (TextView)view.findViewById(R.id.target_textview20);
        weekoff = (TextView)view.findViewById(R.id.achieved_textview30);
        leave = (TextView)view.findViewById(R.id.achieved_per_textview40);
        training = (TextView)view.findViewById(R.id.achieved_textview50);
        absent = (TextView)view.findViewById(R.id.achieved_per_textview60);


        // Only a stored login row supplies the employee, app and branch ids; without one, the
        // requests go out with null ids.
        if(db.data_exists("UserLoginVolt")){
            loginData=loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        // App ids 1, 3 and 4 hide the search box; any other value, null included, shows it.
        if("1".equalsIgnoreCase(appidParam)||"3".equalsIgnoreCase(appidParam)||"4".equalsIgnoreCase(appidParam)){
            audit_list_search_edittext.setVisibility(View.GONE);
        }else{
            audit_list_search_edittext.setVisibility(View.VISIBLE);
        }


        // Always the first day of the current month in dd-MM-yyyy, because getCalculatedFromDate
        // ignores its days argument.
        String fromdate = getCalculatedFromDate("dd-MM-yyyy", 0);
        fromdateTextview.setText(""+fromdate);

        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        System.out.println("date = "+date.replaceAll("-",""));
        todateTextview.setText(""+date);

        // Removing the dashes turns dd-MM-yyyy into ddMMyyyy; for example, day 05 of month 03
        // becomes "0503" followed by the four-digit year, the form both requests send.
        dateFromParam = fromdate.replaceAll("-","");
        dateToParam = date.replaceAll("-","");
        misFisMonthlyVolly(dateFromParam,dateToParam);
        // Runs only here, once per view creation; date changes never refresh the summary.
        attdstatusVolly();


        fromdateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The from-date picker opens on the first of the current month, not on the date
                // currently shown.
                c.set(Calendar.DAY_OF_MONTH,1);
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Log.d("Orignal", "Got clicked");

                        // DatePicker months start at 0, so one is added, and day and month are
                        // zero-padded to two digits; day 5 and monthOfYear 2 give "05-03-"
                        // followed by the year.
                        String day_string = "",month_string="";
                        if(dayOfMonth<10){
                            day_string = "0" + dayOfMonth;
                        }else{
                            day_string = String.valueOf(dayOfMonth);
                        }
                        if((monthOfYear+1)<10){
                            month_string = "0" + (monthOfYear + 1);
                        }else{
                            month_string = String.valueOf(monthOfYear + 1);
                        }

                        fromdateTextview.setText(day_string + '-' + month_string + '-' + year);
                        // Both ends are read back from the text views, so the end that was not
                        // picked keeps its shown value.
                        String from_date_param = fromdateTextview.getText().toString().trim().replaceAll("-","");
                        String to_date_param = todateTextview.getText().toString().trim().replaceAll("-","");

                        arrayList.clear();
                        misFisMonthlyVolly(from_date_param,to_date_param);

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });

        todateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to-date picker opens on today, whatever date is currently shown.
                Calendar c = Calendar.getInstance();
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String day_string = "",month_string="";
                        if(dayOfMonth<10){
                            day_string = "0" + dayOfMonth;
                        }else{
                            day_string = String.valueOf(dayOfMonth);
                        }
                        if((monthOfYear+1)<10){
                            month_string = "0" + (monthOfYear + 1);
                        }else{
                            month_string = String.valueOf(monthOfYear + 1);
                        }

                        todateTextview.setText(day_string + '-' + month_string + '-' + year);


                        arrayList.clear();
                        // The from date is re-read from its view, so it keeps any earlier pick.
                        String from_date_param = fromdateTextview.getText().toString().trim().replaceAll("-","");
                        String to_date_param = todateTextview.getText().toString().trim().replaceAll("-","");
                        misFisMonthlyVolly(from_date_param,to_date_param);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });

        return  view;
    }



    /**
     * Posts the date range and reads the listMIS rows, whose handling continues in
     * MisIsdMonthlyAsync. Both dates are expected as ddMMyyyy strings.
     */
    public void misFisMonthlyVolly(final String datefrom,final String dateTo){
        // This blocks interaction until the response is parsed or an error arrives.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        // The cache is cleared and the request below opts out of caching, so every call goes to
        // the server.
        queue.getCache().clear();
        // Old rows vanish at once while the new request is pending; rows arrive later through
        // MisIsdMonthlyAsync.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        misFisMonthlyUrl = hostFile.misFisAttendance();
        System.out.println("Url "+misFisMonthlyUrl);

        StringRequest postRequest = new StringRequest(Request.Method.POST, misFisMonthlyUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        misFisMonthlyFromResponse = response;
                        System.out.println("XXX response onduty= "+response);
                        // Parsing moves off the main thread; the task reads
                        // misFisMonthlyFromResponse, which is why the response is stored in a
                        // field first.
                        MisIsdMonthlyAsync async = new MisIsdMonthlyAsync();
                        async.execute();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // In Volley, NoConnectionError is a subclass of NetworkError, so it must
                        // be tested first or it would be reported as network_error. Error types
                        // outside this chain only dismiss the dialog.
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(), "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            // An empty key is passed for no connection, unlike the named keys for
                            // the other cases.
                            interNetDialogBox.internetDialogBox(getActivity(), "");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(), "authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(), "time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(), "network_error");
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(), "parse");
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();

                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", datefrom);
                params.put("to", dateTo);
                // The mistype value is a fixed literal sent on every rows request.
                params.put("mistype", "2");

                System.out.println("param = "+params);
                return params;
            }
        };

        postRequest.setShouldCache(false);
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }


    /**
     * Moves today's date to day 1 of the same month and formats it with the given pattern; the
     * days argument is not used. The formatter uses the default locale.
     */
    public static String getCalculatedFromDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.set(Calendar.DAY_OF_MONTH,1);
        return s.format(new Date(cal.getTimeInMillis()));
    }
    /**
     * Shifts today by days through Calendar.add, which rolls month and year over; days = -7 gives
     * the date a week before today.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Each task collects into its own rows list in the background and merges it into the shared
     * arrayList only on the main thread in onPostExecute.
     */
    public class MisIsdMonthlyAsync extends AsyncTask<Void,Void,Void>{

        /**
         * Kept null when the response is not valid JSON, which sends onPostExecute to the
         * not-found branch.
         */
        String intime, worktime, outTime, date, attendanceType,status;
        ArrayList<MisIsdAttedWeeklyDataObject> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                JSONObject lhObject = new JSONObject(misFisMonthlyFromResponse);
                status = lhObject.getString("status");

                // Only a status of "Y", in any case, is parsed; any other value leaves rows empty.
                if(status.equalsIgnoreCase("Y")){
                    JSONArray productArray = lhObject.getJSONArray("listMIS");

                    for(int i=0;i<productArray.length();i++){
                        JSONObject jsonObject = productArray.getJSONObject(i);
                        // A row that lacks any of these keys throws a JSONException, which the
                        // catch swallows; rows parsed before it are kept and status keeps the "Y"
                        // already read.
                        intime = jsonObject.getString("inTime");
                        worktime = jsonObject.getString("workTime");
                        outTime = jsonObject.getString("outTime");
                        date = jsonObject.getString("date");
                        attendanceType = jsonObject.getString("attendanceType");


                        // The per-row fields are overwritten on each pass, but each object
                        // receives that row's values at construction.
                        MisIsdAttedWeeklyDataObject misDataObject = new MisIsdAttedWeeklyDataObject(intime,worktime,outTime,date,attendanceType);
                        rows.add(misDataObject);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Every response closes the dialog here, whether or not it has rows.
            progressDialog.dismiss();
            // Added before the status check; on a non-Y status rows is empty, so the list stays
            // empty.
            arrayList.addAll(rows);
            if("Y".equalsIgnoreCase(status)){

                recyclerView.setVisibility(View.VISIBLE);

                // A one-span vertical staggered grid, which lays the rows out as a single column;
                // a new adapter is bound on each successful response.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new misIsdAttendMonRcycAdpt(getActivity(), arrayList);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            }else{
                Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();
                recyclerView.setVisibility(View.GONE);
            }

        }
    }



    /**
     * Both requests share this queue; after onDestroy nulls it, the next call builds a fresh one.
     */
    private RequestQueue getRequestQueue(){
        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers and drops the reference so a new queue can be built later.
        if(requestQueue != null){
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Fetches the monthly status counts for the logged-in employee, using flag "Monthly" and no
     * date range. It shows no dialog of its own.
     */
    public void attdstatusVolly(){
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        // Emptied before each request so the counts of an earlier run are not kept.
        attdstatuslist.clear();

        attdstatusUrl = hostFile.attdstatusMis();
        System.out.println("Url "+attdstatusUrl);

        StringRequest postRequest = new StringRequest(Request.Method.POST, attdstatusUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        attdstatusFromResponse = response;
                        System.out.println("XXX response onduty= "+response);
                        AttdStatusAsync async = new AttdStatusAsync();
                        async.execute();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This dismisses the dialog created by misFisMonthlyVolly, which
                        // onCreateView calls just before this method. Errors here are shown as
                        // toasts, not through InterNetDialogBox.
                        progressDialog.dismiss();
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            Toast.makeText(getActivity(), "No Connection", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            Toast.makeText(getActivity(), "Auth failure", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            Toast.makeText(getActivity(), "Time out", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            Toast.makeText(getActivity(), "Parse error", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();

                params.put("empId", empIdDb);
                params.put("flag", "Monthly");

                System.out.println("param = "+params);
                return params;
            }
        };

        postRequest.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }

    /**
     * Parses the monthly status counts into attdstatuslist, which attdstatusVolly empties before
     * each request.
     */
    public class AttdStatusAsync extends AsyncTask<Void,Void,Void>{

        /**
         * Status stays null if the JSON cannot be read, so onPostExecute hides the summary.
         */
        String attendanceType, count, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                JSONObject lhObject = new JSONObject(attdstatusFromResponse);
                status = lhObject.getString("status");
                if(status.equalsIgnoreCase("Y")){
                    JSONArray productArray = lhObject.getJSONArray("listMISAttendance");
                    for(int i=0;i<productArray.length();i++){
                        JSONObject jsonObject = productArray.getJSONObject(i);

                        attendanceType = jsonObject.getString("attendanceType");
                        count = jsonObject.getString("count");


                        MisAttdStatusDataObject misAttdStatusDataObject = new MisAttdStatusDataObject(attendanceType,count);
                        // Entries go straight into the fragment's attdstatuslist, which
                        // onPostExecute then walks.
                        attdstatuslist.add(misAttdStatusDataObject);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if("Y".equalsIgnoreCase(status)){

                // The label is always the current month in the default locale, full month name and
                // year, whatever range the pickers show.
                String month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(new Date());
                attdSummaryMonthTextview.setText(month);

                // Types are matched on trimmed text, ignoring case. Unknown types are skipped, and
                // a repeated type overwrites the earlier count. Holiday and Market close fill only
                // the summary views; the other five also fill the views that feed the total.
                for(int i=0;i<attdstatuslist.size();i++){

                    String attdtype = attdstatuslist.get(i).getAttdtype().trim();

                    if(attdtype.equalsIgnoreCase("Week Off")){
                        String countValue = attdstatuslist.get(i).getCount().trim();
                        attdSummaryweekoffValueTextview.setText(countValue);
                        weekoff.setText(countValue);

                    }

                    if(attdtype.equalsIgnoreCase("Present")){
                        String countValue = attdstatuslist.get(i).getCount().trim();
                        attdSummaryPresentValueTextview.setText(countValue);
                        present_textview20.setText(countValue);
                    }

                    if(attdtype.equalsIgnoreCase("Holiday")){
                        String countValue = attdstatuslist.get(i).getCount().trim();
                        attdSummaryholidayValueTextview.setText(countValue);
                    }

                    if(attdtype.equalsIgnoreCase("Leave")){
                        String countValue = attdstatuslist.get(i).getCount().trim();
                        attdSummaryleaveValueTextview.setText(countValue);
                        leave.setText(countValue);

                    }

                    if(attdtype.equalsIgnoreCase("Training")){

                        String countValue = attdstatuslist.get(i).getCount().trim();
                        attdSummarytrainingValueTextview.setText(countValue);
                        training.setText(countValue);

                    }
                    if(attdtype.equalsIgnoreCase("Market close")){
                        String countValue = attdstatuslist.get(i).getCount().trim();
                        attdSummarymarketcloseValueTextview.setText(countValue);
                    }
                    if(attdtype.equalsIgnoreCase("Absent")){
                        String countValue = attdstatuslist.get(i).getCount().trim();
                        attdSummaryabsentValueTextview.setText(countValue);
                        absent.setText(countValue);
                    }

                }

                // Each of these five views must hold a whole number, or parseInt throws
                // NumberFormatException. A type absent from the response leaves its view with its
                // earlier text.
                Integer w = Integer.parseInt(weekoff.getText().toString().trim());
                Integer pt = Integer.parseInt(present_textview20.getText().toString().trim());
                Integer l = Integer.parseInt(leave.getText().toString().trim());
                Integer t = Integer.parseInt(training.getText().toString().trim());
                Integer a = Integer.parseInt(absent.getText().toString().trim());

                // Holiday and Market close are not counted; Week Off 4, Present 20, Leave 2,
                // Training 1 and Absent 3 give a total of 30.
                String totalFinal = String.valueOf(w+pt+l+t+a).toString().trim();
                total_visa_textview10.setText(totalFinal);

            }else{

                Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();
                // On a non-Y status the whole summary block is hidden, not just emptied.
                attdstatus_main_layout.setVisibility(View.GONE);
            }

        }
    }
}
